package org.belrifen.control.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.PasswordHandler;
import org.calvelin.call.CallObject;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodInfo;
import org.calvelin.call.ParamInfo;
import org.calvelin.meta.MetaFactory;
import org.calvelin.util.TypeConst;
import org.calvelin.util.exception.LicasException;
import org.belrifen.client.Licas_ClientView;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

/**
 * Reads and writes the network file and the per-server service access files, passing the stored
 * service password and admin key on each remote call.
 */
public class SoaConfig {

	private static Logger logger = LoggerHandler.getLogger(SoaConfig.class
			.getName());

	private PasswordHandler passwordHandler;

	private ConfigManager configManager;

	static {
		logger.setDebug(false);
	}

	/**
	 * Constructor.
	 * 
	 * @param passwordHandler
	 * @param configManager
	 */
	public SoaConfig(PasswordHandler passwordHandler,
			final ConfigManager configManager) {
		this.passwordHandler = passwordHandler;

		this.configManager = configManager;

		initialiseValues();
	}

	/**
	 * Initialise values.
	 */
	private void initialiseValues() {

	}

	/**
	 * Load the network file from disk.
	 * 
	 * @param fileName
	 * @throws Exception
	 */
	public void loadNetworkDetails(String fileName) throws Exception {
		// Any failure, including the collected-errors exception below, goes through
		// ExceptionHandler and is rethrown as what it returns.
		try {
			// Check for errors.
			String errors = "";
			// Element to hold the local server.
			Element localServer = null;
			// Access to the licas client.
			CallObject co = new CallObject();
			// The local server's URI is compared case-insensitively with each entry's Handle. The
			// matching entry is not registered here; it is sent to the local server after the
			// loop.
			Licas_ClientView clientGui = configManager.parentGui;
			// Get the local server URI.
			String localServerURI = XmlHandler.xmlToString(clientGui
					.getLocalServerURI());

			File networkFile = new File(fileName);
			FileInputStream input = new FileInputStream(networkFile);
			// Each direct child of the root is one server entry. An empty root registers nothing
			// and makes no call.
			Element networkElement = XmlHandler.elementFromStream(input);

			input.close();
			// Get the children elements.
			Vector servers = networkElement.getChildren();
			// If we have some servers.
			for (int i = 0; i < servers.size(); i++) {
				// Get the next server.
				Element server = (Element) servers.elementAt(i);
				// Get the server URI.
				Element serverURI = MetaFactory.getFactoryService().serverMeta(
						server, "Handle");

				// If we have a server URI.
				if (serverURI != null) {
					// Check if the server is the local server.
					String compareURI = XmlHandler.xmlToString(serverURI);

					// If we have the local server.
					if (localServerURI.equalsIgnoreCase(compareURI)) {
						// Save the element.
						localServer = server;
					} else {
						// Get the passwordElement.
						Element password = MetaFactory.getFactoryService()
								.serverMeta(server, "Password");

						// If we have a password element.
						if (password != null) {
							// An entry without a Password element is skipped entirely, so its
							// admin key is not read either.
							String pass = password.getText();
							// Register the server.
							if (!clientGui.registerServer(serverURI, pass)) {
								// Save the error.
								errors += "Could not register the server: "
										+ Handle.toShort(serverURI) + "\n";
							} else {
								// The file's password wins: a differing stored password is removed
								// so the next check stores the file's one. An equal password is
								// left as it is.
								String oldPassword = null;
								// If the server already has a password.
								if (passwordHandler
										.hasServicePassword(serverURI)) {
									// Get the saved password.
									oldPassword = passwordHandler
											.getServicePassword(serverURI);
									// If the passwords do not match.
									if (!oldPassword.equals(pass)) {
										// Remove the old password.
										passwordHandler
												.removeServicePassword(serverURI);
									}
								}

								// If there is no password.
								if (!passwordHandler
										.hasServicePassword(serverURI)) {
									// Add the password.
									passwordHandler.addServicePassword(
											serverURI, pass);
								}

								// Get the admin key.
								Element adminKeyElement = MetaFactory
										.getFactoryService().serverMeta(server,
												"Service_Key");

								// If we have an admin key.
								if (adminKeyElement != null) {
									// The same rule applies to the admin key. A stored key that
									// differs from the file's Service_Key is replaced, and an
									// equal one is kept.
									String currentPassword = null;
									String adminKey = adminKeyElement.getText();

									// If the server already has an admin key.
									if (passwordHandler.hasAdminKey(serverURI)) {
										// Get the saved admin key.
										currentPassword = passwordHandler
												.getAdminKey(serverURI);

										// If it is not correct.
										if (!currentPassword.equals(adminKey)) {
											// Remove the admin key.
											passwordHandler
													.removeAdminKey(serverURI);
										}
									}

									// If we have no admin key.
									if (!passwordHandler.hasAdminKey(serverURI)) {
										// Get the admin key.
										adminKeyElement = MetaFactory
												.getFactoryService().serverMeta(
														server,
														"Service_Key");

										// If we have an admin key.
										if (adminKeyElement != null) {
											String key = adminKeyElement
													.getText();
											passwordHandler.addAdminKey(
													serverURI, key);
										}
									}
								}
							}
						}
					}
				}
			}

			// Setup the local server.
			if (localServer != null) {
				// Get the local server URI element.
				Element localServerElement = clientGui.getLocalServerURI();

				// If we have the local server.
				if (localServerElement != null) {
					// Create the method.
					MethodInfo method = new MethodInfo();
					// Set the method itself.
					method.setName("loadServerDetails");
					// Set the return type.
					method.setRtnType(TypeConst.BOOLEAN);
					// The stored service password of the local server is used as both the server
					// password and the user password.
					method.setServiceURI(localServerElement);
					method.setServerPassword(passwordHandler
							.getServicePassword(localServerElement));
					method.setPassword((passwordHandler
							.getServicePassword(localServerElement)));
					// The parameter order is the local server entry, then the local admin key.
					method.addParam(new ParamInfo(localServer));
					method.addParam(new ParamInfo(passwordHandler
							.getAdminKey(localServerElement)));
					// Call the method and get the result.
					boolean result = ((Boolean) co.call(method))
							.booleanValue();

					// A false result is only recorded. The registrations above stay in place.
					if (!result) {
						// Create the error message.
						errors += "Could not create all server links.\n";
					}
				}
			}

			// If we have an error.
			if (!errors.isEmpty()) {
				// Create an exception about the error.
				String errorMessage = "Network loaded, but with errors: "
						+ errors;
				// Thrown only after every entry has been processed. This exception means the load
				// partly succeeded, not that nothing was applied.
				throw new LicasException(errorMessage);
			}
		} catch (Exception e) {
			throw ExceptionHandler.handleException(logger, "Error",
					"loadNetworkDetails", "", e);
		}
	}

	/**
	 * Save the network details, with the given servers.
	 * 
	 * @param fileName
	 * @param addedServers
	 * @throws Exception
	 */
	public void saveNetworkDetails(String fileName, Vector addedServers)
			throws Exception {
		// Each addedServers entry must be an Element holding a server URI. It is used both as the
		// call target and as the key for its stored password and admin key.
		try {
			// Check for errors.
			String errors = "";
			// Access to the licas client.
			CallObject co = new CallObject();
			Element network = XMLFactory.getInstance().createElement(
					"Network");

			// Servers are queried in vector order, and their details are appended to Network in
			// that order. A non-Element result is added to errors as text, so null appears as
			// "null".
			for (int i = 0; i < addedServers.size(); i++) {
				// Element to hold the server details.
				Element server = (Element) addedServers.elementAt(i);
				// Create the method.
				MethodInfo method = new MethodInfo();
				// Set the method itself.
				method.setName("getServerDetails");
				// Set the return type.
				method.setRtnType(TypeConst.ELEMENT);
				// Set the server to get the details from and decryption info.
				method.setServiceURI(server);
				method
						.setServerPassword(passwordHandler
								.getServicePassword(server));
				method.setPassword((passwordHandler.getServicePassword(server)));
				method.addParam(new ParamInfo(passwordHandler
						.getAdminKey(server)));
				// Call the method and get the result.
				Object result = co.call(method);

				// If we have an element.
				if (result instanceof Element) {
					// Add the element to the network.
					network.addContent((Element) result);
				} else {
					// Save the error messaage.
					errors += result + "\n";
				}
			}

			// The file is written even when every call failed, leaving only an empty Network root.
			File networkFile = new File(fileName);
			// If the file does not already exist.
			if (!networkFile.exists()) {
				networkFile.createNewFile();
			}

			// FileOutputStream truncates an existing file, so the previous network file is
			// replaced rather than appended to.
			FileOutputStream networkOutput = new FileOutputStream(networkFile);
			// getBytes() encodes with the platform default charset.
			networkOutput.write(XmlHandler.xmlToFormattedString(network)
					.getBytes());

			networkOutput.close();

			// If we have an error.
			if (!errors.isEmpty()) {
				// Create an exception about the error.
				String errorMessage = "Network saved, but with errors: "
						+ errors;
				// Thrown after the file is written, so the file holds every server that did
				// answer.
				throw new LicasException(errorMessage);
			}
		} catch (Exception e) {
			throw ExceptionHandler.handleException(logger, "Error",
					"saveNetworkDetails", null, e);
		}
	}

	/**
	 * Load the service oriented access files from disk, and set up the service
	 * access.
	 * 
	 * @param dirLocation
	 * @param server
	 * @throws Exception
	 */
	public void loadServerSOA(String dirLocation, Element server)
			throws Exception {
		// passwords.xml, server.xml and links.xml must all exist in dirLocation. A missing one
		// throws before any remote call is made.
		try {
			// Access to the licas client.
			CallObject co = new CallObject();

			// Get the server URI.
			String serverURI = XmlHandler.xmlToString(server);
			// Hash to hold the setup for the service access.
			Hashtable servicesAccess = new Hashtable();

			// The keys Passwords, Server and Links are the same ones saveServerSOA reads from the
			// getServerSOA result.
			File passwordsFile = new File(dirLocation + "/"
					+ "passwords.xml");
			FileInputStream passwordsInput = new FileInputStream(passwordsFile);
			Element passwordsElement = XmlHandler
					.elementFromStream(passwordsInput);

			passwordsInput.close();
			// Push the passwords into the servicesAccess.
			servicesAccess.put("Passwords", passwordsElement);

			File serversFile = new File(dirLocation + "/"
					+ "server.xml");
			FileInputStream serversInput = new FileInputStream(serversFile);
			Element serversElement = XmlHandler.elementFromStream(serversInput);

			serversInput.close();
			// Push the servers into the servicesAccess.
			servicesAccess.put("Server", serversElement);

			File linksFile = new File(dirLocation + "/" + "links.xml");
			FileInputStream linksInput = new FileInputStream(linksFile);
			Element linksElement = XmlHandler.elementFromStream(linksInput);

			linksInput.close();
			// Push the links into the servicesAccess.
			servicesAccess.put("Links", linksElement);

			// Create the method.
			MethodInfo method = new MethodInfo();
			// Set the method itself.
			method.setName("loadServerSOA");
			// Set the return type.
			method.setRtnType(TypeConst.HASHTABLE);
			// Pass in the server.
			method.setServiceURI(server);
			// Pass in the server password.
			method.setServerPassword(passwordHandler
					.getServicePassword(serverURI));
			// Pass in the user password.
			method.setPassword((passwordHandler.getServicePassword(serverURI)));
			// Pass in the loaded details.
			method.addParam(new ParamInfo(servicesAccess));
			// Pass in the admin key.
			method.addParam(new ParamInfo(passwordHandler
					.getAdminKey(serverURI)));
			// Call the method and get the result.
			Hashtable result = (Hashtable) co.call(method);

			// Internalise the results in the password handler.
			passwordHandler.addPasswords(result);
		} catch (Exception e) {
			throw ExceptionHandler.handleException(logger, "Error",
					"loadServerSOA", "", e);
		}
	}

	/**
	 * Save the service oriented access files for a server to disk.
	 * 
	 * @param dirLocation
	 * @param server
	 * @throws Exception
	 */
	public void saveServerSOA(String dirLocation, Element server)
			throws Exception {
		// A null result from getServerSOA writes nothing and leaves any existing files untouched.
		try {
			// Access to the licas client.
			CallObject co = new CallObject();

			// Get the server URI.
			String serverURI = XmlHandler.xmlToString(server);
			// Create the method.
			MethodInfo method = new MethodInfo();
			// Set the method itself.
			method.setName("getServerSOA");
			// Set the return type.
			method.setRtnType(TypeConst.HASHTABLE);
			// Set the server that we want the service access from.
			method.setServiceURI(server);
			// Set the server password.
			method
					.setServerPassword(passwordHandler
							.getServicePassword(serverURI));
			method.setPassword((passwordHandler.getServicePassword(serverURI)));
			method.addParam(new ParamInfo(passwordHandler
					.getAdminKey(serverURI)));
			// Call the method and get the result.
			Hashtable result = (Hashtable) co.call(method);

			// If we have a result back.
			if (result != null) {
				File fileDir = new File(dirLocation);

				// If the directory doesn't already exist.
				if (!fileDir.exists()) {
					// mkdir creates only the last path level, so the parent directory must already
					// exist.
					fileDir.mkdir();
				}

				// The files are replaced one after another in the order passwords, server, links.
				// A failure part way leaves the earlier files already overwritten.
				Element passwordsElement = (Element) result
						.get("Passwords");
				File passwordsFile = new File(dirLocation + "/"
						+ "passwords.xml");

				// If the file doesn't already exist.
				if (!passwordsFile.exists()) {
					passwordsFile.createNewFile();
				}

				FileOutputStream passwordsOutput = new FileOutputStream(
						passwordsFile);
				try {
					passwordsOutput.write(XmlHandler.xmlToFormattedString(
							passwordsElement).getBytes());
				} finally {
					passwordsOutput.close();
				}

				Element serversElement = (Element) result
						.get("Server");
				File serversFile = new File(dirLocation + "/"
						+ "server.xml");

				// If the file doesn't already exist.
				if (!serversFile.exists()) {
					serversFile.createNewFile();
				}

				FileOutputStream serversOutput = new FileOutputStream(
						serversFile);
				serversOutput.write(XmlHandler
						.xmlToFormattedString(serversElement).getBytes());

				serversOutput.close();

				Element linksElement = (Element) result
						.get("Links");
				File linksFile = new File(dirLocation + "/"
						+ "links.xml");

				// If the file doesn't already exist.
				if (!linksFile.exists()) {
					linksFile.createNewFile();
				}

				FileOutputStream linksOutput = new FileOutputStream(linksFile);
				linksOutput.write(XmlHandler
						.xmlToFormattedString(linksElement).getBytes());

				linksOutput.close();
			}
		} catch (Exception e) {
			throw ExceptionHandler.handleException(logger, "Error",
					"saveServerSOA", null, e);
		}
	}

}
