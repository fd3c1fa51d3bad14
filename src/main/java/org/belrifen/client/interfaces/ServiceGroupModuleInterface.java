package org.belrifen.client.interfaces;

/**
 * Tells the service group module to reload its service types once a service factory is loaded.
 */
public interface ServiceGroupModuleInterface {

    public abstract void addDefaultServiceInfo();

}
