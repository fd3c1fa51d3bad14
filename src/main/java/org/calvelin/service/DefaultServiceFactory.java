package org.calvelin.service;

import org.calvelin.PasswordHandler;
import org.calvelin.def.ServiceDef;
import org.calvelin.meta.model.ServiceModuleInfo;
import org.calvelin.service.link.Linker;
import org.calvelin.service.sci.DataService;
import org.melrafen.abs.Element;

/**
 * The server's service factory, with the default service types of the program: "Data" (a
 * DataService), "Information" (an InformationService, also registered with the server by
 * type) and "Linker" (a Linker, added to a service with its LinkSpec).
 */
public class DefaultServiceFactory extends ServiceFactory {

    /**
     * @param adminKey
     *            the admin key the factory is created with
     */
    public DefaultServiceFactory(String adminKey) {
        super(adminKey);
        addDefaultType("Data", DataService.class.getName(), "Holds data.");
        addDefaultType("Information", InformationService.class.getName(), "Gives information.");
        addDefaultType("Linker", Linker.class.getName(), "Links the service holding it to other services.");
        globalServices.addElement("Information");
    }

    private void addDefaultType(String serviceType, String className, String description) {
        ServiceModuleInfo info = new ServiceModuleInfo();
        info.serviceType = serviceType;
        // Listed under every service category.
        info.serviceCategory = "All";
        info.className = className;
        info.description = description;
        addServiceClass(DEFAULTSERVICES, info);
    }

    /**
     * Creates a "Data" or "Information" service with the password and admin key held under
     * serviceUri, else asks the modules.
     */
    @Override
    public ServiceDef createDefaultService(String serviceUri, String serviceType, Element fileElement,
            PasswordHandler passwordHandler) throws Exception {
        if (serviceType.equals("Data")) {
            return new DataService(passwordHandler.getServicePassword(serviceUri),
                    passwordHandler.getAdminKey(serviceUri), fileElement);
        }
        if (serviceType.equals("Information")) {
            return new InformationService(passwordHandler.getServicePassword(serviceUri),
                    passwordHandler.getAdminKey(serviceUri), fileElement);
        }
        return super.createDefaultService(serviceUri, serviceType, fileElement, passwordHandler);
    }
}
