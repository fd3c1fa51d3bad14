package org.calvelin;

import java.util.Hashtable;
import java.util.Vector;

import org.calvelin.meta.Contract;
import org.calvelin.meta.MetaFactory;
import org.calvelin.parsers.admin.AdminParser;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

/**
 * The administration of a service: its admin information, its service level contracts and the
 * services it holds.
 */
public class ServiceAdmin {

    /** The service administered. */
    protected Service service;

    /** The admin key of the service. */
    protected String adminKey;

    /** The admin information of the service. */
    protected AdminInfo adminInfo;

    /** The services held, by UUID. */
    public Hashtable services;

    /** The UUIDs of the services held (a Vector), by service type. */
    public Hashtable serviceTypes;

    /**
     * Constructor.
     * 
     * @param service
     *            The service to administer.
     * @param adminKey
     *            The admin key of the service.
     * @param admin
     *            The Admin element of the service, or null for empty admin information.
     * @throws Exception
     *             if the Admin element does not parse.
     */
    public ServiceAdmin(Service service, String adminKey, Element admin) throws Exception {
        this.service = service;
        this.adminKey = adminKey;
        adminInfo = (admin == null) ? new AdminInfo() : new AdminParser().parse(admin);
        services = new Hashtable();
        serviceTypes = new Hashtable();
    }

    public AdminInfo getAdminInfo() {
        return adminInfo;
    }

    /**
     * @return The other admin sections by element name (Data, Other_Meta, Policy).
     */
    public Hashtable getAdditional() {
        return adminInfo.getAdditional();
    }

    /**
     * @return The manager of the service level contracts, which is this admin.
     */
    public ServiceAdmin getContractManager() {
        return this;
    }

    /**
     * Makes the contracts in an Admin element the service level contracts of the service.
     * 
     * @param admin
     *            An Admin element holding contract elements.
     */
    public void parseServiceContracts(Element admin) {
        Element contracts = XMLFactory.getInstance().createElement("Service_Level_Contracts");
        Vector children = admin.getChildren();
        for (int i = 0; i < children.size(); i++) {
            if (children.elementAt(i) instanceof Element) {
                contracts.addContent((Element) ((Element) children.elementAt(i)).clone());
            }
        }
        adminInfo.setServiceLevelContracts(contracts);
    }

    /**
     * Only the admin may get a password for the service unless its service level contracts hold
     * the no contract, as createAdminOnlyContractNo gives.
     * 
     * @return true if only the admin may get a password for the service.
     */
    public boolean isAdminOnly() throws Exception {
        Element contracts = adminInfo.getServicelevelContracts();
        if (contracts != null) {
            String no = XmlHandler.xmlToString(Contract.getNoContract().getContract());
            Vector children = contracts.getChildren();
            for (int i = 0; i < children.size(); i++) {
                if (children.elementAt(i) instanceof Element
                        && XmlHandler.xmlToString((Element) children.elementAt(i)).equals(no)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * @return An Admin element whose contract lets only the admin get a password.
     */
    public static Element createAdminOnlyContractYes() {
        return createAdminContract(Contract.getYesContract());
    }

    /**
     * @return An Admin element whose contract lets visitors get a password.
     */
    public static Element createAdminOnlyContractNo() {
        return createAdminContract(Contract.getNoContract());
    }

    private static Element createAdminContract(Contract contract) {
        Element admin = MetaFactory.createAdmin();
        admin.addContent(contract.getContract());
        return admin;
    }
}
