package org.calvelin.service;

import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.model.FactoryInfo;
import org.calvelin.PasswordHandler;
import org.calvelin.def.ServiceDef;
import org.calvelin.def.ServiceGuiDef;
import org.melrafen.abs.Element;

/**
 * The service factory of the program: the service types it knows, with their classes, and the
 * module factories added to it. There is one: the first factory created is the instance, and a
 * later one does not replace it.
 */
public abstract class ServiceFactory {

    /** The category of the default service types, whose infos are ServiceModuleInfo. */
    public static final String DEFAULTSERVICES = "Default_Services";

    /** The instance, or null before a factory is created. */
    private static ServiceFactory serviceFactory;

    /** By category, a Hashtable of FactoryInfo by service type. */
    protected Hashtable serviceClasses;

    /** The module factories added. */
    protected Vector serviceModules;

    /** The service types that are also registered with the server by type. */
    protected Vector globalServices;

    /**
     * Makes this factory the instance unless one exists.
     * 
     * @param adminKey
     *            the admin key the factory is created with
     */
    public ServiceFactory(String adminKey) {
        serviceClasses = new Hashtable();
        serviceModules = new Vector();
        globalServices = new Vector();
        synchronized (ServiceFactory.class) {
            if (serviceFactory == null) {
                serviceFactory = this;
            }
        }
    }

    /**
     * @return the service factory, or null if none has been created
     */
    public static ServiceFactory getInstance() {
        return serviceFactory;
    }

    /**
     * Adds or replaces the info of a service type under a category.
     * 
     * @param serviceName
     *            the category, DEFAULTSERVICES for a default service type
     * @param serviceInfo
     *            the info, keyed by its service type
     */
    public void addServiceClass(String serviceName, FactoryInfo serviceInfo) {
        Hashtable table = (Hashtable) serviceClasses.get(serviceName);
        if (table == null) {
            table = new Hashtable();
            serviceClasses.put(serviceName, table);
        }
        table.put(serviceInfo.serviceType, serviceInfo);
    }

    /**
     * Removes the info of the info's service type from a category.
     */
    public void removeServiceClass(String serviceName, FactoryInfo serviceInfo) {
        Hashtable table = (Hashtable) serviceClasses.get(serviceName);
        if (table != null) {
            table.remove(serviceInfo.serviceType);
        }
    }

    /**
     * @param module
     *            a module factory, asked after the factory's own service types
     */
    public void addServiceModule(ModuleServiceFactory module) {
        serviceModules.addElement(module);
    }

    /**
     * @return the ServiceModuleInfo of the default service types, then those of the modules
     */
    public Vector getDefaultServiceInfo() {
        Vector info = new Vector();
        Hashtable table = (Hashtable) serviceClasses.get(DEFAULTSERVICES);
        if (table != null) {
            info.addAll(table.values());
        }
        for (int i = 0; i < serviceModules.size(); i++) {
            info.addAll(((ModuleServiceFactory) serviceModules.elementAt(i)).services.values());
        }
        return info;
    }

    /**
     * @return the class name of a default service type, else of the first module that has the
     *         type, else null
     * @throws Exception
     */
    public String getServiceClass(String serviceType) throws Exception {
        Hashtable table = (Hashtable) serviceClasses.get(DEFAULTSERVICES);
        if (table != null && table.containsKey(serviceType)) {
            return ((FactoryInfo) table.get(serviceType)).className;
        }
        String className = null;
        for (int i = 0; className == null && i < serviceModules.size(); i++) {
            className = ((ModuleServiceFactory) serviceModules.elementAt(i)).getServiceClass(serviceType);
        }
        return className;
    }

    /**
     * @return true if services of the type are also registered with the server by type
     */
    public boolean isGlobalService(String serviceType) {
        return globalServices.contains(serviceType);
    }

    /**
     * @return the GUI of the first module that has one for the type, or null
     * @throws Exception
     */
    public ServiceGuiDef getServiceGui(String serviceType) throws Exception {
        ServiceGuiDef gui = null;
        for (int i = 0; gui == null && i < serviceModules.size(); i++) {
            gui = ((ModuleServiceFactory) serviceModules.elementAt(i)).getServiceGui(serviceType);
        }
        return gui;
    }

    /**
     * Creates a service of a default type through the first module that has the type.
     * 
     * @param serviceUri
     *            the key of the new service's password and admin key in passwordHandler
     * @param serviceType
     *            the service type
     * @param fileElement
     *            the Admin element of the new service
     * @param passwordHandler
     *            holds the new service's password and admin key
     * @return the new service, or null if no module has the type
     * @throws Exception
     *             if the service cannot be created
     */
    public ServiceDef createDefaultService(String serviceUri, String serviceType, Element fileElement,
            PasswordHandler passwordHandler) throws Exception {
        ServiceDef service = null;
        for (int i = 0; service == null && i < serviceModules.size(); i++) {
            service = ((ModuleServiceFactory) serviceModules.elementAt(i)).createDefaultService(serviceUri,
                    serviceType, fileElement, passwordHandler);
        }
        return service;
    }
}
