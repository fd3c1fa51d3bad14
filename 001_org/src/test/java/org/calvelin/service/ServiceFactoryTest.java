package org.calvelin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.belnotor.CustomLoggerFactory;
import org.belnotor.LoggerFactory;
import org.calvelin.PasswordHandler;
import org.calvelin.Service;
import org.calvelin.def.ServiceDef;
import org.calvelin.def.ServiceGuiDef;
import org.calvelin.meta.model.ServiceModuleInfo;
import org.calvelin.service.control.LicasServiceFactory;
import org.calvelin.service.sci.DataService;
import org.junit.BeforeClass;
import org.junit.Test;
import org.melrafen.abs.Element;

public class ServiceFactoryTest {

    @BeforeClass
    public static void setUpLogging() throws Exception {
        LoggerFactory.setLoggerFactory(new CustomLoggerFactory());
    }

    /** A module with the types "Echo" and "Data", each made as a DataService. */
    public static class EchoModule extends ModuleServiceFactory {
        protected void setServiceInfo() {
            for (String type : new String[] { "Echo", "Data" }) {
                ServiceModuleInfo info = new ServiceModuleInfo();
                info.serviceType = type;
                info.className = "echo." + type;
                services.put(type, info);
            }
        }

        protected void setGuiInfo() {
        }

        public ServiceDef createDefaultService(String serviceUri, String serviceType, Element fileElement,
                PasswordHandler passwordHandler) throws Exception {
            return services.containsKey(serviceType) ? new DataService("echo", "echo") : null;
        }

        public ServiceGuiDef getServiceGui(String serviceType) {
            return null;
        }

        public String getServiceClass(String serviceType) {
            ServiceModuleInfo info = (ServiceModuleInfo) services.get(serviceType);
            return info == null ? null : info.className;
        }
    }

    private static PasswordHandler handler() throws Exception {
        PasswordHandler handler = new PasswordHandler("serverPw", "serverKey");
        handler.addServicePassword("svc", "svcPw");
        handler.addAdminKey("svc", "svcKey");
        return handler;
    }

    @Test
    public void firstFactoryStaysTheInstanceAndMakesDefaultTypes() throws Exception {
        new DefaultServiceFactory("k1");
        ServiceFactory first = ServiceFactory.getInstance();
        new LicasServiceFactory("k2");
        assertSame(first, ServiceFactory.getInstance());

        Service data = (Service) first.createDefaultService("svc", "Data", null, handler());
        assertEquals(DataService.class, data.getClass());
        assertTrue(data.canAccess("svcPw", "svcKey"));
        Service info = (Service) first.createDefaultService("svc", "Information", null, handler());
        assertEquals(InformationService.class, info.getClass());
        assertNull(first.createDefaultService("svc", "NoSuchType", null, handler()));
    }

    @Test
    public void ownTypesComeBeforeModulesAndConfigTypesCanBeRemoved() throws Exception {
        DefaultServiceFactory factory = new DefaultServiceFactory("k");
        factory.addServiceModule(new EchoModule());

        assertEquals(DataService.class.getName(), factory.getServiceClass("Data"));
        assertEquals("echo.Echo", factory.getServiceClass("Echo"));
        assertTrue(factory.createDefaultService("svc", "Echo", null, handler()).getClass() == DataService.class);
        assertTrue(((Service) factory.createDefaultService("svc", "Data", null, handler())).canAccess("svcPw"));

        ServiceModuleInfo added = new ServiceModuleInfo();
        added.serviceType = "Echo";
        added.className = "config.Echo";
        factory.addServiceClass(ServiceFactory.DEFAULTSERVICES, added);
        assertEquals("config.Echo", factory.getServiceClass("Echo"));
        factory.removeServiceClass(ServiceFactory.DEFAULTSERVICES, added);
        assertEquals("echo.Echo", factory.getServiceClass("Echo"));
        assertNull(factory.getServiceClass("NoSuchType"));

        Vector types = new Vector();
        Vector infos = factory.getDefaultServiceInfo();
        for (int i = 0; i < infos.size(); i++) {
            types.addElement(((ServiceModuleInfo) infos.elementAt(i)).serviceType);
        }
        assertEquals(5, types.size());
        assertTrue(types.indexOf("Information") < types.indexOf("Echo"));
    }
}
