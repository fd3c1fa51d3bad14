package org.calvelin.service.control;

import org.calvelin.service.DefaultServiceFactory;

/**
 * The service factory that the GUI config names by default: the program's default service types.
 */
public class LicasServiceFactory extends DefaultServiceFactory {

    /**
     * @param adminKey
     *            the admin key the factory is created with
     */
    public LicasServiceFactory(String adminKey) {
        super(adminKey);
    }
}
