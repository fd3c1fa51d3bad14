package org.lorrania.client.modules;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.call.Handle;
import org.calvelin.meta.ServerConfig;
import org.calvelin.server.LocalServer;
import org.belrifen.client.Licas_Client;
import org.belrifen.client.Licas_ClientView;
import org.belrifen.client.interfaces.ServerModuleInterface;
import org.belrifen.control.ServerHandler;
import org.belrifen.control.modules.PluginModule;
import org.belrifen.util.GuiConst;
import org.melrafen.abs.Element;

/**
 * Plugin module for the Server tab. It starts and stops the local server through the client
 * view's server handler with the settings of its fields, which are the server config, and keeps
 * the list of network servers by URL: the local one once started and the remote ones registered.
 * The server selected in that list is the current server every other module calls.
 */
public class ServerModule extends PluginModule implements ServerModuleInterface {
	private static Logger logger=LoggerHandler.getLogger(ServerModule.class.getName());
	static {
		logger.setDebug(false);
	}

	private JPanel jPanelLocalServer;
	private JLabel jLabelPort;
	private JTextField jTextFieldPort;
	private JLabel jLabelServerIP;
	private JTextField jTextFieldServerIP;
	private JLabel jLabelServerPassword;
	private JTextField jTextFieldServerPassword;
	private JLabel jLabelAdminKey;
	private JTextField jTextFieldAdminKey;
	private JLabel jLabelContact;
	private JTextField jTextFieldContact;
	private JCheckBox jCheckBoxPasswordsRequired;
	private JCheckBox jCheckBoxHttps;
	private JButton jButtonStartServer;
	private JButton jButtonStopServer;

	private JPanel jPanelNetwork;
	private JLabel jLabelNetwork;
	private JComboBox jComboBoxNetwork;
	private JButton jButtonTestConnection;
	private JButton jButtonRemoveServer;
	private JLabel jLabelRemoteServer;
	private JTextField jTextFieldRemoteServer;
	private JLabel jLabelRemotePassword;
	private JTextField jTextFieldRemotePassword;
	private JButton jButtonRegisterServer;

	/**
	 * False while the server list is changed from code, so its listener does not redraw for each
	 * change.
	 */
	private boolean isInitialised;

	public ServerModule(Licas_ClientView licasView) {
		super(licasView);
		initialiseValues();
	}

	/**
	 * The fields start with the server handler's defaults, on the loopback address.
	 */
	private void initialiseValues() {
		title="Server";
		moduleComment="Start the local server and register network servers";

		setModuleType("ServerModule");

		isInitialised=true;

		ServerConfig config=new ServerConfig();
		config.setServerPort(8888);
		config.setServerIP("127.0.0.1");
		config.setServerPassword("anon");
		config.setServerAdminKey("anon");
		config.setPasswordsRequired(true);
		setServerConfig(config);

		clearComponents();
	}

	@Override
	public void clearComponents() {
		jTextFieldRemoteServer.setText("");
		jTextFieldRemotePassword.setText("");
	}

	private ServerHandler getServerHandler() {
		return licasGui.getServerHandler();
	}

	@Override
	public void setServerConfig(ServerConfig config) {
		jTextFieldPort.setText(String.valueOf(config.getServerPort()));
		jTextFieldServerIP.setText(config.getServerIP() == null ? "" : config.getServerIP());
		jTextFieldServerPassword.setText(config.getServerPassword());
		jTextFieldAdminKey.setText(config.getServerAdminKey());
		jTextFieldContact.setText(config.getServerContact() == null ? "" : config.getServerContact());
		jCheckBoxPasswordsRequired.setSelected(config.getPasswordsRequired());
		jCheckBoxHttps.setSelected(config.getAsHttps());
	}

	/**
	 * @return a new config from the fields; the port must be a number
	 */
	@Override
	public ServerConfig getServerConfig() throws Exception {
		ServerConfig config=new ServerConfig();
		config.setServerPort(Integer.parseInt(jTextFieldPort.getText().trim()));
		config.setServerIP(jTextFieldServerIP.getText().trim());
		config.setServerPassword(jTextFieldServerPassword.getText().trim());
		config.setServerAdminKey(jTextFieldAdminKey.getText().trim());
		config.setServerContact(jTextFieldContact.getText().trim());
		config.setPasswordsRequired(jCheckBoxPasswordsRequired.isSelected());
		config.setAsHttps(jCheckBoxHttps.isSelected());
		return config;
	}

	/**
	 * Starts the local server with the settings of the fields, keeps its password and admin key
	 * under its handle and lists it as the current server. With register set, it is listed through
	 * registerServer, which first tests the connection, and the outcome is shown.
	 */
	@Override
	public void startServer(boolean register) {
		try {
			if (getServerHandler().serverIsRunning()) {
				licasGui.dialogMessage(
								Licas_Client.getApplication().getMainFrame(),
								"The local server is already running.",
								"Start Server",JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			ServerConfig config=getServerConfig();

			// Positional, as the server handler reads them. The ESB URI stays empty, so the server
			// is its own ESB, and holds its place for the address that follows it.
			Vector args=new Vector();
			args.addElement(String.valueOf(config.getServerPort()));
			args.addElement(config.getAsHttps() ? "yes" : "no");
			args.addElement(config.getServerPassword());
			args.addElement(config.getServerAdminKey());
			args.addElement(config.getServerContact());
			args.addElement(config.getPasswordsRequired() ? "yes" : "no");
			if (!config.getServerIP().equals("")) {
				args.addElement("");
				args.addElement(config.getServerIP());
			}
			getServerHandler().startServer((String[])args.toArray(new String[args.size()]));

			Element serverURI=Handle.createNewServerHandle(LocalServer.getServerURL());
			passwordHandler.addServicePassword(serverURI, config.getServerPassword());
			passwordHandler.addAdminKey(serverURI, config.getServerAdminKey());

			if (!register) {
				addServerURL(LocalServer.getServerURL());
			}
			else if (licasGui.registerServer(serverURI, config.getServerPassword())) {
				licasGui.dialogMessage(
								Licas_Client.getApplication().getMainFrame(),
								"Local server started at "+LocalServer.getServerURL()+".",
								"Start Server",JOptionPane.INFORMATION_MESSAGE);
			}
			else {
				licasGui.dialogMessage(
								Licas_Client.getApplication().getMainFrame(),
								"The local server was started but does not answer at "+LocalServer.getServerURL()+".",
								"Start Server Error",JOptionPane.ERROR_MESSAGE);
			}
			isInitialised=false;
			jComboBoxNetwork.setSelectedItem(LocalServer.getServerURL());
			isInitialised=true;
			licasGui.resetGraphicValues();
			licasGui.updateView();
		}
		catch(Exception ex) {
			licasGui.dialogMessage(
							Licas_Client.getApplication().getMainFrame(),
							"Error: could not start the local server, please check the server details.",
							"Start Server Error",JOptionPane.ERROR_MESSAGE);
			ExceptionHandler.handleException(logger,"Error","startServer", null, ex);
		}
	}

	/**
	 * The server handler shuts the server down and takes it off the network list.
	 */
	private void stopServer() {
		try {
			Element serverURI=getLocalServerURI();
			if (serverURI != null) {
				int answer=JOptionPane.showConfirmDialog(
									Licas_Client.getApplication().getMainFrame(),
									"Stop the local server?",
									"Stop Server", JOptionPane.YES_NO_OPTION);
				if (answer == JOptionPane.YES_OPTION) {
					getServerHandler().stopServer(serverURI, passwordHandler.getServicePassword(serverURI));
					licasGui.updateView();
				}
			}
			else {
				licasGui.dialogMessage(
								Licas_Client.getApplication().getMainFrame(),
								"The local server is not running.",
								"Stop Server",JOptionPane.INFORMATION_MESSAGE);
			}
		}
		catch(Exception ex) {
			licasGui.dialogMessage(
							Licas_Client.getApplication().getMainFrame(),
							"Error: could not stop the local server.",
							"Stop Server Error",JOptionPane.ERROR_MESSAGE);
			ExceptionHandler.handleException(logger,"Error","stopServer", null, ex);
		}
	}

	/**
	 * Lists a server once its connection answers with the password. The password is kept under
	 * the server's handle when none is held yet.
	 */
	@Override
	public boolean registerServer(Element serverXml, String password) {
		boolean isOk=false;
		try {
			String url=Handle.getURL(serverXml);
			Element serverURI=Handle.createNewServerHandle(url);
			isOk=getServerHandler().testServerConnection(serverURI, password, licasGui.getCallTimeout());
			if (isOk) {
				if (!passwordHandler.hasServicePassword(serverURI)) {
					passwordHandler.addServicePassword(serverURI, password);
				}
				addServerURL(url);
			}
		}
		catch(Exception ex) {
			ExceptionHandler.handleException(logger,"Error","registerServer", null, ex);
		}
		return isOk;
	}

	/**
	 * Registers the server of the remote URL field with the remote password field.
	 */
	private void registerRemoteServer() {
		String url=jTextFieldRemoteServer.getText().trim();
		if (!url.equals("")) {
			if (licasGui.registerServer(Handle.createNewServerHandle(url), jTextFieldRemotePassword.getText().trim())) {
				licasGui.dialogMessage(
								Licas_Client.getApplication().getMainFrame(),
								"Server "+url+" registered.",
								"Register Server",JOptionPane.INFORMATION_MESSAGE);
				clearComponents();
				licasGui.updateView();
			}
			else {
				licasGui.dialogMessage(
								Licas_Client.getApplication().getMainFrame(),
								"Could not connect to the server "+url+", please check the address and password.",
								"Register Server",JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Calls the current server with the password held for it.
	 */
	private void testConnection() {
		try {
			Element serverURI=getServerURI();
			if (serverURI != null) {
				boolean isOk=getServerHandler().testServerConnection(serverURI,
									passwordHandler.getServicePassword(serverURI), licasGui.getCallTimeout());
				if (isOk) {
					licasGui.dialogMessage(
									Licas_Client.getApplication().getMainFrame(),
									"The server "+Handle.getURL(serverURI)+" answered.",
									"Test Connection",JOptionPane.INFORMATION_MESSAGE);
				}
				else {
					licasGui.dialogMessage(
									Licas_Client.getApplication().getMainFrame(),
									"The server "+Handle.getURL(serverURI)+" did not answer.",
									"Test Connection",JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		catch(Exception ex) {
			licasGui.dialogMessage(
							Licas_Client.getApplication().getMainFrame(),
							"Error: could not test the server connection, its password may be missing.",
							"Test Connection Error",JOptionPane.ERROR_MESSAGE);
			ExceptionHandler.handleException(logger,"Error","testConnection", null, ex);
		}
	}

	/**
	 * Takes the current server off the list; a running local server keeps running.
	 */
	private void removeServer() {
		if (jComboBoxNetwork.getSelectedItem() != null) {
			int answer=JOptionPane.showConfirmDialog(
								Licas_Client.getApplication().getMainFrame(),
								"Remove the server "+jComboBoxNetwork.getSelectedItem()+" from the network list?",
								"Remove Server", JOptionPane.YES_NO_OPTION);
			if (answer == JOptionPane.YES_OPTION) {
				getServerHandler().removeCurrentServerDetails();
				licasGui.updateView();
			}
		}
	}

	/**
	 * Adds the URL to the server list once; the first one listed becomes the current server.
	 */
	private void addServerURL(String url) {
		if (((DefaultComboBoxModel)jComboBoxNetwork.getModel()).getIndexOf(url) < 0) {
			isInitialised=false;
			jComboBoxNetwork.addItem(url);
			isInitialised=true;
		}
	}

	/**
	 * @return the URL of the first listed server whose address is not one of the rejected ones,
	 *         or null
	 */
	@Override
	public String getNetworkServerURI(Vector<String> rejectIPs) {
		for (int i=0; i < jComboBoxNetwork.getItemCount(); i++) {
			String url=(String)jComboBoxNetwork.getItemAt(i);
			boolean rejected=false;
			for (int j=0; j < rejectIPs.size(); j++) {
				rejected=rejected || url.contains(rejectIPs.elementAt(j));
			}
			if (!rejected) {
				return url;
			}
		}
		return null;
	}

	/**
	 * @return true if the server, or the current one when null, is the running local server
	 */
	@Override
	public boolean serverIsRunning(Element serverElement) throws Exception {
		if (serverElement == null) {
			serverElement=getServerURI();
		}
		return serverElement != null && getServerHandler().serverIsRunning()
				&& LocalServer.getServerURL().equals(Handle.getURL(serverElement));
	}

	@Override
	public Element getServerURI() throws Exception {
		return getServerHandler().getServerURI(null, jComboBoxNetwork);
	}

	/**
	 * @return the handle of the server at the given URL
	 */
	@Override
	public Element getServerURI(String url) throws Exception {
		return getServerHandler().getServerURI(url, jComboBoxNetwork);
	}

	/**
	 * @return the handle of the local server, or null when it is not running
	 */
	@Override
	public Element getLocalServerURI() throws Exception {
		if (getServerHandler().serverIsRunning()) {
			return Handle.createNewServerHandle(LocalServer.getServerURL());
		}
		return null;
	}

	@Override
	public Vector getAllServerURIs() throws Exception {
		Vector uris=new Vector();
		for (int i=0; i < jComboBoxNetwork.getItemCount(); i++) {
			uris.addElement(getServerURI((String)jComboBoxNetwork.getItemAt(i)));
		}
		return uris;
	}

	@Override
	public void removeServerURI(Element currentURI) throws Exception {
		isInitialised=false;
		jComboBoxNetwork.removeItem(Handle.getURL(currentURI));
		isInitialised=true;
	}

	@Override
	public void removeCurrentServerURI() throws Exception {
		if (jComboBoxNetwork.getSelectedItem() != null) {
			isInitialised=false;
			jComboBoxNetwork.removeItem(jComboBoxNetwork.getSelectedItem());
			isInitialised=true;
		}
	}

	/**
	 * A server picked in the list becomes the current one and is drawn.
	 */
	private void changeCurrentServer() {
		if (isInitialised) {
			licasGui.resetGraphicValues();
			licasGui.updateView();
		}
	}

	@Override
	protected void createModuleButton() {
		moduleButton.setText("Server");
		moduleButton.setToolTipText("Server, admin and network display");
	}

	/**
	 * A label and text field pair on one row, the label right aligned.
	 */
	private JTextField createField(JLabel label, String name) {
		label.setName("jLabel"+name);
		label.setPreferredSize(GuiConst.smallLabelSizePlus());
		label.setHorizontalAlignment(JLabel.TRAILING);
		JTextField field=new JTextField();
		field.setName("jTextField"+name);
		field.setPreferredSize(GuiConst.smallMedTextFieldSize());
		return field;
	}

	private JButton createButton(String text, String name, java.awt.Color colour) {
		JButton button=new JButton(text);
		button.setName("jButton"+name);
		button.setForeground(colour);
		button.setPreferredSize(GuiConst.smallButtonSizePlusPlus());
		button.setMinimumSize(GuiConst.smallButtonSizePlusPlus());
		// A narrow margin, so the texts fit the button.
		button.setMargin(new java.awt.Insets(2, 2, 2, 2));
		return button;
	}

	@Override
	protected void createModulePane() {
		GroupLayout layout;

		modulePanel.setName("jPanelServer");

		jPanelLocalServer=new JPanel();
		jPanelLocalServer.setBorder(BorderFactory.createTitledBorder(
								BorderFactory.createLineBorder(
										new java.awt.Color(0, 0, 0)),
										"Local Server"));
		jPanelLocalServer.setName("jPanelLocalServer");

		jPanelNetwork=new JPanel();
		jPanelNetwork.setBorder(BorderFactory.createTitledBorder(
								BorderFactory.createLineBorder(
										new java.awt.Color(0, 0, 0)),
										"Network Servers"));
		jPanelNetwork.setName("jPanelNetwork");

		jLabelPort=new JLabel("Port: ");
		jTextFieldPort=createField(jLabelPort, "Port");
		jLabelServerIP=new JLabel("Server address: ");
		jTextFieldServerIP=createField(jLabelServerIP, "ServerIP");
		jLabelServerPassword=new JLabel("Server password: ");
		jTextFieldServerPassword=createField(jLabelServerPassword, "ServerPassword");
		jLabelAdminKey=new JLabel("Admin key: ");
		jTextFieldAdminKey=createField(jLabelAdminKey, "AdminKey");
		jLabelContact=new JLabel("Contact: ");
		jTextFieldContact=createField(jLabelContact, "Contact");

		jCheckBoxPasswordsRequired=new JCheckBox("Passwords required");
		jCheckBoxPasswordsRequired.setName("jCheckBoxPasswordsRequired");
		jCheckBoxHttps=new JCheckBox("Https");
		jCheckBoxHttps.setName("jCheckBoxHttps");

		jButtonStartServer=createButton("Start Server", "StartServer", GuiConst.LOCALACTION);
		jButtonStartServer.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonStartServerActionPerformed(evt);
			}
		});
		jButtonStopServer=createButton("Stop Server", "StopServer", GuiConst.LOCALACTION);
		jButtonStopServer.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonStopServerActionPerformed(evt);
			}
		});

		jLabelNetwork=new JLabel("Current server: ");
		jLabelNetwork.setName("jLabelNetwork");
		jLabelNetwork.setPreferredSize(GuiConst.smallLabelSizePlus());
		jLabelNetwork.setHorizontalAlignment(JLabel.TRAILING);
		jComboBoxNetwork=new JComboBox();
		jComboBoxNetwork.setName("jComboBoxNetwork");
		jComboBoxNetwork.setPreferredSize(GuiConst.smallMedTextFieldSize());
		jComboBoxNetwork.setMinimumSize(GuiConst.smallComboBoxSize());
		jComboBoxNetwork.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jComboBoxNetworkActionPerformed(evt);
			}
		});

		jButtonTestConnection=createButton("Test Connection", "TestConnection", GuiConst.NETWORKACTION);
		jButtonTestConnection.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonTestConnectionActionPerformed(evt);
			}
		});
		jButtonRemoveServer=createButton("Remove Server", "RemoveServer", GuiConst.LOCALACTION);
		jButtonRemoveServer.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonRemoveServerActionPerformed(evt);
			}
		});

		jLabelRemoteServer=new JLabel("Remote server URL: ");
		jTextFieldRemoteServer=createField(jLabelRemoteServer, "RemoteServer");
		jLabelRemotePassword=new JLabel("Remote password: ");
		jTextFieldRemotePassword=createField(jLabelRemotePassword, "RemotePassword");

		jButtonRegisterServer=createButton("Register Server", "RegisterServer", GuiConst.NETWORKACTION);
		jButtonRegisterServer.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonRegisterServerActionPerformed(evt);
			}
		});

		// local server
		layout=new GroupLayout(jPanelLocalServer);
		jPanelLocalServer.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(ALIGNMENTRIGHT)
							.addComponent(jLabelPort)
							.addComponent(jLabelServerIP)
							.addComponent(jLabelServerPassword)
							.addComponent(jLabelAdminKey)
							.addComponent(jLabelContact)
							.addComponent(jCheckBoxPasswordsRequired)
							.addComponent(jButtonStartServer))
					.addPreferredGap(RELATEDGAP)
					.addGroup(layout.createParallelGroup(ALIGNMENTLEFT)
							.addComponent(jTextFieldPort)
							.addComponent(jTextFieldServerIP)
							.addComponent(jTextFieldServerPassword)
							.addComponent(jTextFieldAdminKey)
							.addComponent(jTextFieldContact)
							.addComponent(jCheckBoxHttps)
							.addComponent(jButtonStopServer))
					.addContainerGap()
		);
		layout.setVerticalGroup(
				layout.createSequentialGroup()
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabelPort)
							.addComponent(jTextFieldPort))
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabelServerIP)
							.addComponent(jTextFieldServerIP))
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabelServerPassword)
							.addComponent(jTextFieldServerPassword))
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabelAdminKey)
							.addComponent(jTextFieldAdminKey))
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabelContact)
							.addComponent(jTextFieldContact))
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jCheckBoxPasswordsRequired)
							.addComponent(jCheckBoxHttps))
					.addPreferredGap(UNRELATEDGAP)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jButtonStartServer)
							.addComponent(jButtonStopServer))
					.addContainerGap(-1, Short.MAX_VALUE)
		);
		jPanelLocalServer.setPreferredSize(new Dimension(GuiConst.groupBoxWidth(),215));
		// end local server

		// network servers
		layout=new GroupLayout(jPanelNetwork);
		jPanelNetwork.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(ALIGNMENTRIGHT)
							.addComponent(jLabelNetwork)
							.addComponent(jButtonTestConnection)
							.addComponent(jLabelRemoteServer)
							.addComponent(jLabelRemotePassword))
					.addPreferredGap(RELATEDGAP)
					.addGroup(layout.createParallelGroup(ALIGNMENTLEFT)
							.addComponent(jComboBoxNetwork)
							.addComponent(jButtonRemoveServer)
							.addComponent(jTextFieldRemoteServer)
							.addComponent(jTextFieldRemotePassword)
							.addComponent(jButtonRegisterServer))
					.addContainerGap()
		);
		layout.setVerticalGroup(
				layout.createSequentialGroup()
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabelNetwork)
							.addComponent(jComboBoxNetwork))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jButtonTestConnection)
							.addComponent(jButtonRemoveServer))
					.addPreferredGap(UNRELATEDGAP)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabelRemoteServer)
							.addComponent(jTextFieldRemoteServer))
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabelRemotePassword)
							.addComponent(jTextFieldRemotePassword))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(jButtonRegisterServer)
					.addContainerGap(-1, Short.MAX_VALUE)
		);
		jPanelNetwork.setPreferredSize(new Dimension(GuiConst.groupBoxWidth(),165));
		// end network servers

		modulePanel.add(jPanelLocalServer,JLayeredPane.DEFAULT_LAYER);
		modulePanel.add(jPanelNetwork,JLayeredPane.DEFAULT_LAYER);
	}

	private void jButtonStartServerActionPerformed(ActionEvent evt) {
		startServer(true);
	}

	private void jButtonStopServerActionPerformed(ActionEvent evt) {
		stopServer();
	}

	private void jComboBoxNetworkActionPerformed(ActionEvent evt) {
		changeCurrentServer();
	}

	private void jButtonTestConnectionActionPerformed(ActionEvent evt) {
		testConnection();
	}

	private void jButtonRemoveServerActionPerformed(ActionEvent evt) {
		removeServer();
	}

	private void jButtonRegisterServerActionPerformed(ActionEvent evt) {
		registerRemoteServer();
	}

}
