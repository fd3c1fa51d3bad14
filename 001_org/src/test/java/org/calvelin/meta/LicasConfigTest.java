package org.calvelin.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.calvelin.meta.model.ModuleInfo;
import org.calvelin.meta.model.ServiceModuleInfo;
import org.junit.Test;

public class LicasConfigTest {

	@Test
	public void removingAModuleRemovesItsServiceTypes() {
		LicasConfig config = new LicasConfig();
		ModuleInfo module = new ModuleInfo();
		module.moduleName = "m.jar";
		config.addModuleInfo(module);
		config.addServiceInfo(info("A", "m.jar"));
		config.addServiceInfo(info("B", "other.jar"));

		assertEquals("[A]", config.removeModuleInfo("m.jar").toString());
		assertNull(config.getModuleInfo("m.jar"));
		assertEquals("[B]", config.getAllServiceInfo().keySet().toString());
	}

	private static ServiceModuleInfo info(String type, String module) {
		ServiceModuleInfo info = new ServiceModuleInfo();
		info.serviceType = type;
		info.moduleName = module;
		return info;
	}
}
