package org.belrifen.client;

import static org.belrifen.client.ClientDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.calvelin.call.Handle;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The client window, its Server module and its menus and toolbar, driven as a user does: a local
 * server started from the client and a remote one, a Run_HttpServer in another program. The tests
 * run in name order, each on what the ones before left.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClientTest {

	private static Process remote;
	private static String remoteUrl;
	private static int port;

	@BeforeClass
	public static void startRemoteServerAndClient() throws Exception {
		int remotePort = freePort();
		remoteUrl = "http://127.0.0.1:" + remotePort;
		remote = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), "org.calvelin.server.Run_HttpServer",
				String.valueOf(remotePort), "no", "rpw", "rkey").inheritIO().start();
		start();
		waitFor(() -> listening(remotePort));
	}

	@AfterClass
	public static void stopRemoteServer() throws Exception {
		remote.destroy();
		remote.waitFor();
	}

	/** The window opens with the Server group's tabs and the module bar; Exit asks. */
	@Test
	public void a_windowOpensAndExitAsksToConfirm() throws Exception {
		assertEquals("Server", view.jTextFieldWhichModule.getText());
		assertEquals("Server", view.jTabbedPaneControl.getTitleAt(0));
		assertEquals("Admin", view.jTabbedPaneControl.getTitleAt(1));
		assertTrue(find(view.jPanelModules, JButton.class, "Server").isShowing());
		assertTrue(find(view.jPanelModules, JButton.class, "Service").isShowing());
		confirm = "No";
		click("jMenuItemExit");
		confirm = "Yes";
		assertTrue(lastMessage("Shutdown the application?"));
		assertTrue(view.getFrame().isShowing());
	}

	/** The local server starts with its port and passwords; a remote one is registered, tested, removed. */
	@Test
	public void b_startsTheLocalServerAndRegistersARemoteOne() throws Exception {
		port = freePort();
		type("jTextFieldPort", String.valueOf(port));
		type("jTextFieldServerPassword", "lpw");
		type("jTextFieldAdminKey", "lkey");
		click("Start Server");
		assertTrue(lastMessage("Local server started at http://127.0.0.1:" + port + "."));
		assertTrue(listening(port));

		registerRemote();
		select("jComboBoxNetwork", remoteUrl);
		click("Test Connection");
		assertTrue(lastMessage("The server " + remoteUrl + " answered."));
		click("Remove Server");
		assertEquals(-1, servers().indexOf(remoteUrl));
	}

	private static void registerRemote() throws Exception {
		type("jTextFieldRemoteServer", remoteUrl);
		type("jTextFieldRemotePassword", "rpw");
		click("Register Server");
		assertTrue(lastMessage("Server " + remoteUrl + " registered."));
	}

	private static String servers() throws Exception {
		JComboBox list = get(JComboBox.class, "jComboBoxNetwork");
		return onEdt(() -> {
			StringBuilder urls = new StringBuilder();
			for (int i = 0; i < list.getItemCount(); i++) {
				urls.append(list.getItemAt(i)).append(' ');
			}
			return urls.toString();
		});
	}

	/**
	 * The network panel draws the servers, its popup removes one; its popup
	 * and a click on the other server add and remove a permanent link from the local server.
	 */
	@Test
	public void c_networkPanelLinksAndRemovesAServer() throws Exception {
		registerRemote();
		click("jButtonToolbarView");
		GraphicPanel network = panel(0);
		String local = "http://127.0.0.1:" + port + "<";
		assertEquals("[" + remoteUrl + "]", link(network, "Add Permanent Link", local, remoteUrl));
		// with the remote's admin key it links back, and both servers of the cycle are still drawn
		view.getPasswordHandler().addAdminKey(node(network, remoteUrl).getServiceMeta().serviceUri, "rkey");
		assertEquals("[http://127.0.0.1:" + port + "]", link(network, "Add Permanent Link", remoteUrl, local));
		// removing a link the server does not have keeps the others
		assertEquals("[" + remoteUrl + "]", link(network, "Remove Permanent Link", local, local));
		assertEquals("[]", link(network, "Remove Permanent Link", local, remoteUrl));
		clickNode(network, remoteUrl, true);
		choose(network.popupMenu, "Remove Server");
		assertEquals(-1, servers().indexOf(remoteUrl));
		assertTrue(servers().contains("http://127.0.0.1:" + port));
	}

	/** Adds or removes a link by the popup item and a click on the "to" server; the URLs drawn linked from "from". */
	private static String link(GraphicPanel network, String item, String from, String to) throws Exception {
		clickNode(network, from, true);
		choose(network.popupMenu, item);
		clickNode(network, to, false);
		click("jButtonToolbarView");
		ServiceComponent node = node(network, from);
		return onEdt(() -> node.linksTo.values().stream().map(c -> Handle.getURL(c.getServiceMeta().serviceUri))
				.collect(Collectors.toList()).toString());
	}

	/** File menu, Save and Load of the server, the network and a document. */
	@Test
	public void d_fileMenu() throws Exception {
		File soa = new File(home, "soa");
		soa.mkdir();
		files.add(soa);
		click("Save Server");
		assertTrue(lastMessage("SOA structure saved."));
		assertTrue(soa.list().length > 0);
		files.add(soa);
		click("Load Server");
		assertTrue(lastMessage("SOA loaded."));

		File network = new File(home, "network.xml");
		files.add(network);
		click("Save Network");
		assertTrue(read(network).contains("<Url>http://127.0.0.1:" + port + "</Url>"));
		files.add(network);
		click("Load Network");
		assertTrue(lastMessage("Network loaded."));

		File document = new File(home, "document.txt");
		SwingUtilities.invokeAndWait(() -> view.jTextAreaDocument.setText("first line\nsecond line"));
		files.add(document);
		click("Save Document");
		assertTrue(read(document).contains("first line\nsecond line"));
		SwingUtilities.invokeAndWait(() -> view.jTextAreaDocument.setText(""));
		files.add(document);
		click("Load Document");
		assertEquals("first line\nsecond line", view.getDocument()); // no break after the last line
	}

	/** Admin menu, the config and the passwords, and the glass pane. */
	@Test
	public void e_adminMenu() throws Exception {
		File config = new File(home, "config.xml");
		click("Load Gui Config");
		assertEquals("8888", get(JTextField.class, "jTextFieldPort").getText());
		type("jTextFieldPort", String.valueOf(port));
		click("Save Config"); // the settings of the Server module go into the config
		assertTrue(read(config).contains("<Port>" + port + "</Port>"));
		File other = new File(home, "other.xml");
		files.add(other);
		type("jTextFieldServerPassword", "opw");
		click("Save Config As");
		assertTrue(read(other).contains("<Service_Password>opw</Service_Password>"));
		files.add(config);
		click("Choose Config");
		assertEquals("anon", get(JTextField.class, "jTextFieldServerPassword").getText());
		type("jTextFieldServerPassword", "cpw");
		click("Save Config As"); // the file chooser cancelled: nothing is saved
		assertFalse(read(config).contains("cpw"));

		passwords("Update Passwords", "x1", "p9");
		click("Show Passwords");
		assertTrue(output().contains("p9"));
		passwords("Remove Passwords", "x1", null);
		click("Show Passwords");
		assertFalse(output().contains("p9"));
		passwords("Update Passwords", "x1", "p9");
		click("Clear All Passwords");
		click("Show Passwords");
		assertFalse(output().contains("p9"));
		assertTrue(output().contains("lpw")); // the running server's are kept

		click("Glass Pane");
		assertTrue(view.getFrame().getGlassPane() instanceof GlassPanePanel && view.getFrame().getGlassPane().isVisible());
		SwingUtilities.invokeAndWait(() -> view.getFrame().getGlassPane().setVisible(false));
	}

	private static void passwords(String menu, String serviceId, String password) throws Exception {
		click(menu);
		PasswordsJFrame form = window(PasswordsJFrame.class);
		SwingUtilities.invokeAndWait(() -> {
			find(form, JTextField.class, "jTextFieldServiceID").setText(serviceId);
			find(form, JTextField.class, "jTextFieldPassword").setText(password);
		});
		click(form, "jButtonApply");
		SwingUtilities.invokeAndWait(form::dispose);
	}

	/**
	 * View, Help and the toolbar; the Query, Behaviour and Problem Solver modules open from
	 * the module bar.
	 */
	@Test
	public void f_viewHelpAndToolbar() throws Exception {
		click("Full Screen");
		int full = view.getFrame().getWidth();
		click("Compact View");
		assertTrue(view.getFrame().getWidth() <= 950 && view.getFrame().getWidth() < full);

		click("Query Panel");
		click("Scientific Panel");
		click("Query");
		assertEquals("Query", view.jTabbedPaneControl.getTitleAt(0));
		click("Sci");
		assertEquals(Arrays.asList("Behaviour", "Prob Solver"),
				Arrays.asList(view.jTabbedPaneControl.getTitleAt(0), view.jTabbedPaneControl.getTitleAt(1)));

		click("About");
		assertTrue(lastMessage("About Service Client"));

		click("jButtonSecurityManager");
		SecurityWebManagerJFrame security = window(SecurityWebManagerJFrame.class);
		assertEquals("Security Manager", security.getTitle());
		click(security, "jButtonExit");

		click("jButtonToolbarConsole");
		ServiceConsoleJFrame console = window(ServiceConsoleJFrame.class);
		assertFalse(view.getFrame().isShowing());
		click(console, "Main Window");
		assertTrue(view.getFrame().isShowing() && !console.isShowing());
	}

	/** Stop Server stops the local server, which frees its port. */
	@Test
	public void g_stopsTheLocalServer() throws Exception {
		click("Server");
		click("Stop Server");
		waitFor(() -> !listening(port));
		assertNull(onEdt(() -> get(JComboBox.class, "jComboBoxNetwork").getSelectedItem()));
	}
}
