package org.calvelin.security;

import static org.junit.Assert.assertEquals;

import org.calvelin.meta.LicasConfig;
import org.calvelin.parsers.admin.LicasConfigParser;
import org.junit.Test;
import org.melrafen.model.XmlHandler;

public class SecurityWebManagerTest {

	@Test
	public void parsedAccessRightsAreKeptOncePerPathAndWrittenBack() throws Exception {
		String xml = "<Security_Manager><Permissions><Next_Permission Type=\"File\"><File_Path>/a</File_Path>"
				+ "<Access>read</Access><Access>read</Access><Access>write</Access></Next_Permission></Permissions></Security_Manager>";
		SecurityWebManager manager = SecurityWebManager.getInstance();
		manager.clearPermissions("File");
		LicasConfigParser parser = new LicasConfigParser();
		parser.parse(XmlHandler.stringToElement("<Licas_Config>" + xml + "</Licas_Config>"));

		FilePermission permission = (FilePermission) ((PermissionsList) manager.getLocalPermissions().get("File")).get("/a");
		assertEquals("[read, write]", permission.permissions.toString());
		assertEquals(XmlHandler.xmlToString(XmlHandler.stringToElement(xml.replaceFirst("<Access>read</Access>", ""))),
				XmlHandler.xmlToString(parser.serialize(new LicasConfig()).getChild("Security_Manager")));
		manager.clearPermissions("File");
	}
}
