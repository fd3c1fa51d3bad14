package org.calvelin.service.sci;

import java.util.Enumeration;
import java.util.Hashtable;

import org.calvelin.Service;
import org.calvelin.data.gen.DataGenerator;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;

/**
 * A service that holds data: the Data element of its admin information.
 */
public class DataService extends Service {

    /** The type (class name) of the service's data values, or null. */
    protected String dataType;

    /** The elements setData keeps for the service's data, by their IDs. */
    protected Hashtable dataHub = new Hashtable();

    /**
     * Constructor for a service with the password and admin key "anon".
     * 
     * @throws Exception
     *             if initialisation fails.
     */
    public DataService() throws Exception {
        super();
    }

    /**
     * Constructor.
     * 
     * @param password
     *            The password of the service.
     * @param adminKey
     *            The admin key of the service.
     * @throws Exception
     *             if initialisation fails.
     */
    public DataService(String password, String adminKey) throws Exception {
        super(password, adminKey);
    }

    /**
     * Constructor.
     * 
     * @param password
     *            The password of the service.
     * @param adminKey
     *            The admin key of the service.
     * @param admin
     *            The Admin element of the service, holding its Data.
     * @throws Exception
     *             if initialisation fails.
     */
    public DataService(String password, String adminKey, Element admin) throws Exception {
        super(password, adminKey, admin);
    }

    /**
     * @return The Data element of the service, or null.
     */
    public Element getData() {
        return serviceAdmin.getAdminInfo().getData();
    }

    /**
     * Keeps an element under an ID, for the Data element that dataXmlDH makes.
     * 
     * @param id
     *            The ID, such as "WebQuery".
     * @param element
     *            The element.
     * @param adminKey
     *            The admin key of the service.
     * @return true.
     * @throws Exception
     *             PasswordException if the admin key is wrong.
     */
    public boolean setData(String id, Element element, String adminKey) throws Exception {
        checkAdminKey(adminKey);
        dataHub.put(id, element);
        return true;
    }

    /**
     * Makes the Data element of the service, the one getData returns, from the elements setData
     * keeps: an element named by each ID, holding the element kept under it.
     * 
     * @param adminKey
     *            The admin key of the service.
     * @throws Exception
     *             PasswordException if the admin key is wrong.
     */
    public void dataXmlDH(String adminKey) throws Exception {
        checkAdminKey(adminKey);
        Element data = XMLFactory.getInstance().createElement("Data");
        for (Enumeration ids = dataHub.keys(); ids.hasMoreElements();) {
            String id = (String) ids.nextElement();
            Element item = XMLFactory.getInstance().createElement(id);
            item.addContent((Element) ((Element) dataHub.get(id)).clone());
            data.addContent(item);
        }
        serviceAdmin.getAdditional().put("Data", data);
    }

    /**
     * Sets the data of the service to the data its Data_Generator service makes, when it holds
     * one.
     * 
     * @param adminKey
     *            The admin key of the service.
     * @throws Exception
     *             PasswordException if the admin key is wrong.
     */
    public void setGenData(String adminKey) throws Exception {
        checkAdminKey(adminKey);
        if (serviceAdmin.serviceTypes.containsKey("Data_Generator")) {
            DataGenerator generator = (DataGenerator) getService("Data_Generator", passwordHandler.getPassword(), adminKey);
            serviceAdmin.getAdditional().put("Data", generator.generateData());
        }
    }
}
