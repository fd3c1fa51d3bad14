package org.calvelin.service;

import java.util.Hashtable;

import org.calvelin.PasswordHandler;
import org.calvelin.def.ServiceDef;
import org.calvelin.def.ServiceGuiDef;
import org.melrafen.abs.Element;

/**
 * A module jar's service types, added to the service factory: their service infos, their GUI
 * infos, and how to create their services and GUIs.
 */
public abstract class ModuleServiceFactory {

    /** The ServiceModuleInfo of each service type, by service type. */
    protected Hashtable services;

    /** The FactoryInfo of each service type's GUI, by service type. */
    protected Hashtable serviceGuis;

    /**
     * Fills the service and GUI infos.
     */
    public ModuleServiceFactory() {
        services = new Hashtable();
        serviceGuis = new Hashtable();
        setServiceInfo();
        setGuiInfo();
    }

    /**
     * Puts the module's service infos in services.
     */
    protected abstract void setServiceInfo();

    /**
     * Puts the module's GUI infos in serviceGuis.
     */
    protected abstract void setGuiInfo();

    /**
     * @param serviceUri
     *            the key of the new service's password and admin key in passwordHandler
     * @param serviceType
     *            the service type
     * @param fileElement
     *            the Admin element of the new service
     * @param passwordHandler
     *            holds the new service's password and admin key
     * @return the new service, or null if the module has no such type
     * @throws Exception
     */
    public abstract ServiceDef createDefaultService(String serviceUri, String serviceType,
            Element fileElement, PasswordHandler passwordHandler) throws Exception;

    /**
     * @return the GUI of the service type, or null if the module has none
     * @throws Exception
     */
    public abstract ServiceGuiDef getServiceGui(String serviceType) throws Exception;

    /**
     * @return the class name of the service type, or null if the module has no such type
     * @throws Exception
     */
    public abstract String getServiceClass(String serviceType) throws Exception;
}
