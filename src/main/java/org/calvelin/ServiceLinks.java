package org.calvelin;

import java.util.LinkedHashMap;
import java.util.Vector;

import org.melrafen.abs.Element;

/**
 * The links of a service to other services.
 */
public class ServiceLinks {

    /** The handles (Elements) of the services associated with the service. */
    protected Vector serviceAssociations;

    /** The handles (Elements) of the linked services, by service ID, in the order linked. */
    protected LinkedHashMap linksToServices;

    /** The links that are kept, or null until first asked for. */
    protected ServiceLinks permanentLinks;

    /**
     * Constructor.
     */
    public ServiceLinks() {
        serviceAssociations = new Vector();
        linksToServices = new LinkedHashMap();
    }

    /**
     * @return The links that are kept.
     */
    public ServiceLinks getPermanentLinks() {
        if (permanentLinks == null) {
            permanentLinks = new ServiceLinks();
        }
        return permanentLinks;
    }

    /**
     * Links to a service, replacing any earlier link to it; the link goes last.
     * 
     * @param serviceID
     *            The ID of the service.
     * @param servicePath
     *            Its handle.
     */
    public void addLinkToService(String serviceID, Element servicePath) {
        linksToServices.remove(serviceID);
        linksToServices.put(serviceID, servicePath);
    }

    /**
     * @param serviceID
     *            The ID of a linked service; an unknown one changes nothing.
     */
    public void removeLinkToService(String serviceID) {
        linksToServices.remove(serviceID);
    }

    /**
     * @return The IDs of the linked services.
     */
    public Vector getAllLinkToServiceIDs() {
        return new Vector(linksToServices.keySet());
    }

    /**
     * @return The handles (Elements) of the associated services.
     */
    public Vector getServiceAssociations() {
        return serviceAssociations;
    }
}
