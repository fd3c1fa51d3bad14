package org.calvelin.server;

import java.util.Vector;

import org.belnotor.CustomLoggerFactory;
import org.belnotor.LoggerFactory;
import org.belnotor.util.UuidHandler;
import org.calvelin.ServiceAdmin;
import org.calvelin.meta.ServerConfig;
import org.calvelin.service.DefaultServiceFactory;
import org.melrafen.abs.Element;

/**
 * Arguments by position: port, secure flag, server password, admin key, contact, admin-only flag,
 * ESB URI, server IP. Any missing trailing argument keeps its default.
 */
public class Run_HttpServer {

	protected Run_HttpServer(String[] arg) throws Exception {

		runServer(arg);
	}


	protected void runServer(String[] arg) throws Exception {

		int argCount = 0;

		// Set before any sockets are opened so the network stack uses IPv4.
		System.setProperty("java.net.preferIPv4Stack", "true");

		//set a default local port number
		int portNumber = 8888;

		//check if a specific port number has been passed as
		//an argument when executing the command

		if (arg.length > argCount) {

			// If the first argument is not a number, it is skipped and the second is tried as the
			// port. That moves every later argument one position along. If both fail, the port
			// stays 8888.
			try {

				portNumber = Integer.parseInt(arg[argCount]);

			} catch (Exception e) {

				argCount++;

				if (arg.length > argCount) {

					try {

						portNumber = Integer.parseInt(arg[argCount]);

					} catch (Exception mne) {
					}
				}
			}
		}

		argCount++;

		boolean isSecure = false;

		if (arg.length > argCount) {

			// Any value other than "yes" (case ignored) leaves HTTPS off.
			if (arg[argCount].equalsIgnoreCase("yes")) {

				isSecure = true;
			}

		}

		argCount++;


		//set the server password
		
		String encryptionKey = "anon";
		
		if (arg.length > argCount) {

			encryptionKey = arg[argCount];
		}

		argCount++;

		
		//check if admin key has been defined
		
		String adminKey = "anon";

		if (arg.length > argCount) {

			adminKey = arg[argCount];
		}

		argCount++;

		
		String contact = null;

		if (arg.length > argCount) {

			contact = arg[argCount];

		}

		argCount++;


		boolean adminOnly = true;

		if (arg.length > argCount) {

			// Admin-only defaults to true, but any given value other than "yes" turns it off.
			adminOnly = arg[argCount].equalsIgnoreCase("yes");
		}

		argCount++;

		
		String esbURI = null;

		if (arg.length > argCount) {

			esbURI = arg[argCount];
		}

		argCount++;

		
		//set the ip address of local server
		String server = null;
		
		if (arg.length > argCount) {

			server = arg[argCount];
		}
		
		if (server == null) {
			
			//use the local ip address as the default
			server = ServerAddress.getLocalHostLANAddress().getHostAddress();
		}
		

		try {
			
			//set the jlog2 LoggerFactory with respect to log files
			LoggerFactory.setLoggerFactory(new CustomLoggerFactory());
			
			//create the default service factory
			final DefaultServiceFactory factory =
				new DefaultServiceFactory(UuidHandler.getUuid(25));

			Element adminOnlyAcc = null;

			if (adminOnly == true) {
				
				//create a contract for the admin service which only has admin access.

				adminOnlyAcc =
					ServiceAdmin.createAdminOnlyContractYes();
				
			} else {
				
				//create a contract for the admin service so that
				//visitors can access it without needing a password or
				//contract.
				adminOnlyAcc =
					ServiceAdmin.createAdminOnlyContractNo();
			}
			
			final ServerConfig config = new ServerConfig();
			
			config.setServerPort(portNumber);
			config.setServerIP(server);
			config.setServerPassword(encryptionKey);
			config.setServerAdminKey(adminKey);
			config.setServerContact(contact);
			config.setAsHttps(isSecure);

			// The HttpServer is configured before the ESB is set and the request thread is
			// started.
			HttpServer.setHttpServer(config);
			
			if (esbURI == null) {
				
				//if an esb URI has not been set then assume the local server
				//will be the service provider.
				
				LocalServer.getApi(encryptionKey).
					setESB("HttpServer",
						"HttpServer",
						adminOnlyAcc);
				
			} else {
				
				// The remote ESB receives the password, the admin key and the contract, in that
				// order.
				final Vector<Object> serviceArgs = new Vector<Object>();
				
				serviceArgs.addElement(encryptionKey);
				serviceArgs.addElement(adminKey);
				serviceArgs.addElement(adminOnlyAcc);
				
				LocalServer.getApi(encryptionKey).
					setESB("HttpServer",
							"HttpServer",
							null,
							esbURI,
							serviceArgs);
			}

			
			//create a server port and accept requests from clients.
			//use the admin key to enable certain admin requests from clients
			LocalServer.getApi(encryptionKey).startRequestThread(adminKey);

		} catch (Exception e) {
			// Rethrown so that start and main print the stack trace.
			throw e;
		}
	}


	/**
	 * Same as main. A failure is printed and the exception is not passed on.
	 */
	public static void start(String[] arg) {

		try {

			final Run_HttpServer server =
				new Run_HttpServer(arg);
			
		} catch (Exception e) {

			//print stack trace with line numbers
			e.printStackTrace();
		}
	}

	public static void main(String[] arg) {

		try {
			//start the server
			final Run_HttpServer server =
				new Run_HttpServer(arg);
			
		} catch (Exception e) {

			//print stack trace with line numbers
			e.printStackTrace();
		}
	} //end main
} //end class
