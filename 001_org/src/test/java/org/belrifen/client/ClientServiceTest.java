package org.belrifen.client;

import static org.belrifen.client.ClientDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The client's service jobs, driven as a user does against a server started from the client, with
 * a jar of test classes: a module jar added through the Service Factory, a service type added from
 * it and loaded onto the server, the graphic, a method call, a parser, the server panel's popups and
 * the admin module. The tests run in name order, each on what the ones before left.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClientServiceTest {

	private static File jar;
	private static File config;

	@BeforeClass
	public static void startClientAndServer() throws Exception {
		start();
		jar = jar(new File(home, "echo.jar"), EchoService.class, Note.class, NoteParser.class, EchoModule.class,
				EchoModule.Gui.class);
		config = new File(home, "config.xml");
		click("Load Gui Config");
		int port = freePort();
		type("jTextFieldPort", String.valueOf(port));
		click("Start Server");
		waitFor(() -> listening(port));
	}

	/** The Service Factory's Modules frame adds a module jar and comes back; Icons opens and closes. */
	@Test
	public void a_serviceFactoryFramesAddAModule() throws Exception {
		click("jButtonServiceFactory");
		ServiceFactoryJFrame factory = window(ServiceFactoryJFrame.class);
		click(factory, "Modules");
		ModulesJFrame modules = window(ModulesJFrame.class);
		files.add(new File("").getAbsoluteFile().toPath().relativize(jar.toPath()).toFile()); // relative, as the shipped config's jar
		confirm = "No"; // reference the jar where it is
		click(modules, "jButtonAdd");
		confirm = "Yes";
		click(modules, "jButtonExit");
		assertTrue(factory.isShowing());
		click(factory, "Icons");
		IconsJFrame icons = window(IconsJFrame.class); // closed from its title bar, it closes itself only
		SwingUtilities.invokeAndWait(() -> icons.dispatchEvent(new WindowEvent(icons, WindowEvent.WINDOW_CLOSING)));
		assertTrue(view.getFrame().isShowing() && !icons.isShowing() && !modules.isShowing());
		assertTrue(view.getGuiConfig().getModuleKeys().contains("echo.jar"));
	}

	/** Pick the jar and class, Add As Service, Load Service, Display Metadata; Service Group. */
	@Test
	public void b_addsAServiceTypeAndLoadsTheService() throws Exception {
		click("Service");
		select("jComboBoxJarFiles", "echo.jar");
		select("jComboBoxJarClasses", EchoService.class.getName());
		type("jTextFieldServiceType", "Echo");
		click("Add As Service"); // kept as a default service in the config
		assertTrue(read(config).contains("Name=\"Echo\""));
		select("jComboBoxCategory", "Business"); // the types of category "All" stay listed
		DefaultComboBoxModel types = (DefaultComboBoxModel) get(JComboBox.class, "jComboBoxAllServices").getModel();
		assertTrue(types.getIndexOf("Echo") >= 0 && types.getIndexOf("Data") >= 0);
		int shown = messages.size();
		clickNode(panel(1), "Server", false); // the server, the service to add to, without an error
		assertEquals(shown, messages.size());
		type("jTextFieldServiceID", "echo1");
		select("jComboBoxAllServices", "Echo");
		select("jComboBoxConstructor", "2"); // the password and admin key constructor
		type("jTextFieldInitialiseServiceParameter", "pw1");
		click("Add Value");
		type("jTextFieldInitialiseServiceParameter", "key1");
		click("Add Value");
		click("Load Service");
		assertTrue(lastMessage("Added service echo1 to service HttpServer"));
		click("Display Metadata");
		assertTrue(output().contains("<Class_Name>" + EchoService.class.getName() + "</Class_Name>"));

		JPanel group = get(JPanel.class, "jPanelModuleService");
		SwingUtilities.invokeAndWait(() -> {
			find(group, JComboBox.class, "jComboBoxAllServices").setSelectedItem("Data");
			find(group, JTextField.class, "jTextFieldServicePrefix").setText("data");
			find(group, JTextField.class, "jTextFieldServicesNumber").setText("2");
		});
		click("Add To Network");
		assertTrue(lastMessage("Added default services to the server"));
		click("jButtonToolbarView");
		for (String service : new String[] { "echo1", "data_1", "data_2" }) {
			assertNotNull(service, node(panel(1), service));
		}
	}

	/** Clicking a service in the graphic fills the Service and Service Method modules. */
	@Test
	public void c_clickingAServiceFillsTheModules() throws Exception {
		clickNode(panel(1), "echo1", false);
		assertEquals("echo1", get(JTextField.class, "jTextFieldNetworkService").getText());
		click("Utility Panel");
		click("Utility");
		assertEquals("echo1", get(JTextField.class, "jTextFieldSelectedService").getText());
		select("jComboBoxMethodList", "echo");
		assertEquals("echo", get(JComboBox.class, "jComboBoxMethodList").getSelectedItem());
	}

	/** A method with a value and Other Settings; the reply shows in Output. */
	@Test
	public void d_executesAMethodWithOtherSettings() throws Exception {
		type("jTextFieldMethodParameterValue", "hi");
		click("Add Param Value");
		otherSettings("wrong", "");
		click("Execute"); // the password of the settings goes into the call
		assertTrue(lastMessage("Error: could not execute the service method."));
		otherSettings("pw1", "c7");
		click("Execute");
		assertTrue(output().contains("Communication ID: c7"));
		assertTrue(output().contains("Method Reply\n<Param><Type>java.lang.String</Type><Value>echo hi</Value></Param>"));
	}

	private static void otherSettings(String password, String communicationId) throws Exception {
		click("Add Other Settings");
		MethodInfoJFrame settings = window(MethodInfoJFrame.class);
		SwingUtilities.invokeAndWait(() -> {
			find(settings, JTextField.class, "jTextFieldPassword").setText(password);
			find(settings, JTextField.class, "jTextFieldCommunicationID").setText(communicationId);
		});
		click(settings, "OK");
	}

	/** A parser class registered for an object class is kept in the config and used. */
	@Test
	public void e_registersAParser() throws Exception {
		click("Service");
		select("jComboBoxParserClasses", NoteParser.class.getName());
		select("jComboBoxToParseClasses", Note.class.getName());
		click("Add Parser"); // kept in the config
		assertTrue(lastMessage("Parser " + NoteParser.class.getName() + " added"));
		assertTrue(read(config).contains("<Class_Name>" + NoteParser.class.getName() + "</Class_Name>"));
		select("jComboBoxObjectClasses", Note.class.getName());
		click("Show Template");
		assertTrue(output().contains("<Note Ct=\"" + Note.class.getName() + "\">plain</Note>"));
	}

	/** The server panel's popups on a service, its utility service menu, and on the server. */
	@Test
	public void f_serverPanelPopups() throws Exception {
		GraphicPanel server = panel(1);
		clickNode(server, "echo1", true);
		choose(server.popupMenu, "Gui");
		assertEquals("echo1", window(EchoModule.Gui.class).getTitle());

		click("jToggleButtonToolbarMetadata");
		clickNode(server, "echo1", true);
		choose(server.popupMenu, "Meta Part", "Methods");
		assertTrue(output().contains("<Method_Name>echo</Method_Name>"));

		File saved = new File(home, "echo1.xml");
		files.add(saved);
		clickNode(server, "echo1", true);
		choose(server.popupMenu, "Serialize and save service");
		assertTrue(read(saved).contains(EchoService.class.getName()));

		clickNode(server, "echo1", true);
		choose(server.popupMenu, "Add Utility service", "Linker");
		click(window(LinkerJFrame.class), "jButtonOK");
		click("jButtonToolbarView");
		clickNode(server, "echo1", true);
		choose(server.popupMenu, "Utility service menu", "Linker", "Remove this Service");
		assertTrue(lastMessage("Service removed."));

		clickNode(server, "echo1", true);
		choose(server.popupMenu, "Remove this Service");
		assertTrue(lastMessage("Service removed."));
		click("jButtonToolbarView");
		assertNull(node(server, "echo1"));

		files.add(saved);
		clickNode(server, "Server", true);
		choose(((ServerPanel) server).serverPopupMenu, "Server", "Load serialized service");
		click("jButtonToolbarView");
		assertNotNull(node(server, "echo1"));
	}

	/**
	 * Get Service Types, Start Threads, Allow/Block adding services, the settings saved with
	 * the config, Clear Network.
	 */
	@Test
	public void g_adminModule() throws Exception {
		click("Server");
		click("Get Service Types");
		assertTrue(((DefaultComboBoxModel) get(JComboBox.class, "jComboBoxServiceTypes").getModel()).getIndexOf("Echo") > 0);
		click("Start Threads");
		assertTrue(lastMessage("Services started."));
		click("Block add service");
		assertTrue(lastMessage("Services blocked from being added to the server."));
		click("Allow add service");
		assertTrue(lastMessage("Services can now be added to the server."));
		click("jButtonIncNetworkDepth");
		files.add(config);
		click("Save Admin Details");
		assertTrue(read(config).contains("<Max_Network_Depth>6</Max_Network_Depth>"));
		click("Clear Network");
		assertTrue(lastMessage("The current network has been removed"));
		assertNull(node(panel(1), "data_1"));
	}
}
