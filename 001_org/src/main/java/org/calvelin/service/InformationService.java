package org.calvelin.service;

import org.calvelin.Service;
import org.melrafen.abs.Element;

/**
 * A service that gives information, one of the resource behaviours beside the data and link
 * services. The default service factory creates it for the "Information" type.
 */
public class InformationService extends Service {

    /**
     * Constructor.
     * 
     * @param password
     *            The password of the service.
     * @param adminKey
     *            The admin key of the service.
     * @param admin
     *            The Admin element of the service, or null.
     * @throws Exception
     *             if initialisation fails.
     */
    public InformationService(String password, String adminKey, Element admin) throws Exception {
        super(password, adminKey, admin);
    }
}
