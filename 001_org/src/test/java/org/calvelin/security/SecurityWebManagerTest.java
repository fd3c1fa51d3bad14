package org.calvelin.security;

import static org.junit.Assert.assertEquals;

import org.calvelin.parsers.admin.SecurityManagerParser;
import org.junit.Test;
import org.melrafen.model.XmlHandler;

public class SecurityWebManagerTest {

	@Test
	public void parsedAccessRightsAreKeptOncePerPathAndWrittenBack() throws Exception {
		String xml = "<Security_Manager><Permissions><Next_Permission Type=\"File\"><File_Path>/a</File_Path>"
				+ "<Access>read</Access><Access>read</Access><Access>write</Access></Next_Permission></Permissions></Security_Manager>";
		SecurityWebManager manager = SecurityWebManager.getInstance();
		manager.clearPermissions("File");
		SecurityManagerParser parser = new SecurityManagerParser();
		parser.parse(XmlHandler.stringToElement(xml));

		FilePermission permission = (FilePermission) ((PermissionsList) manager.getLocalPermissions().get("File")).get("/a");
		assertEquals("[read, write]", permission.permissions.toString());
		assertEquals(XmlHandler.xmlToString(XmlHandler.stringToElement(xml.replaceFirst("<Access>read</Access>", ""))),
				XmlHandler.xmlToString(parser.serialize(manager)));
		manager.clearPermissions("File");
	}
}
