package org.calvelin;

import java.util.Vector;

/**
 * The links of a service to other services.
 */
public class ServiceLinks {

    /** The handles (Elements) of the services associated with the service. */
    protected Vector serviceAssociations;

    /**
     * Constructor.
     */
    public ServiceLinks() {
        serviceAssociations = new Vector();
    }

    /**
     * @return The handles (Elements) of the associated services.
     */
    public Vector getServiceAssociations() {
        return serviceAssociations;
    }
}
