package org.calvelin.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.calvelin.meta.model.ModuleInfo;
import org.calvelin.meta.model.ServiceModuleInfo;
import org.junit.Test;
import org.melrafen.model.XmlHandler;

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

	@Test
	public void repositoryGivesMetaOnlyUnderItsPassword() {
		ServiceRepository repository = new ServiceRepository();
		ServiceMeta meta = new ServiceMeta();
		meta.serviceType = "Web";
		repository.addServiceMeta("anon", meta);

		assertSame(meta, repository.getServiceMeta("Web", "anon"));
		assertNull(repository.getServiceMeta("Web", "other"));
	}

	@Test
	public void serviceKeysComeFromTheKeyElementsAndAreEmptyWithout() throws Exception {
		ServiceMeta meta = new ServiceMeta();
		meta.childServiceMeta = XmlHandler.stringToElement(
				"<Child_Service_Meta><Key>c1</Key><Key>c2</Key></Child_Service_Meta>");

		assertEquals("[c1, c2]", meta.getChildServices().toString());
		assertEquals(0, meta.getLinkServices().size());
	}

	private static ServiceModuleInfo info(String type, String module) {
		ServiceModuleInfo info = new ServiceModuleInfo();
		info.serviceType = type;
		info.moduleName = module;
		return info;
	}
}
