package org.calvelin.server;

import java.net.Socket;
import java.net.URL;

import org.apache.http.impl.DefaultHttpServerConnection;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.calvelin.call.MethodInfo;

/**
 * Per-connection state: the client address, socket, connection and the password remembered for
 * that client.
 */
public class ServerHandler {

	private static Logger logger = LoggerHandler.getLogger(ServerHandler.class.getName());

	static {

		logger.setDebug(false);
	}

	protected String serverPassword;
	protected String adminKey;
	protected String localURI;
	protected String clientURI;
	protected String[] uriPassword;
	protected Socket socket;
	protected DefaultHttpServerConnection conn;


	//construct local values
	public ServerHandler(String password, String adminKey) throws Exception {

		serverPassword = password;
		this.adminKey = adminKey;

		initialiseValues();
	} //end constructor


	private void initialiseValues() throws Exception {

		final URL url = new URL(LocalServer.getServerURL());
		localURI = url.getHost();

		// Holds {client address, password} from the last call.
		uriPassword = new String[2];
		clientURI = null;
		socket = null;
		conn = null;
	} //end initialiseValues


	/**
	 * Return the password to be used by a thread of the server.
	 */
	public String determineServerPassword(MethodInfo method) {

		// The call's own password is used. A different client from last time resets the pair, and
		// the password is then stored for the current client.
		String password = method.getServerPassword();

		if (clientURI != null) {

			final Object currValue = null;

			String currURI = null;

			if (uriPassword.length == 2) {

				currURI = uriPassword[0];

				if (clientURI.equalsIgnoreCase(currURI) == false) {

					uriPassword = new String[2];
				}
			}

			uriPassword[0] = clientURI;
			uriPassword[1] = password;
		}


		return password;
	}


	/**
	 * Extract the address of the remote client
	 * then set it and the connection in this object.
	 */
	public void setRemote(final Socket simpleSocket, final DefaultHttpServerConnection connection) {

		clientURI =
			connection.getRemoteAddress().
			toString();

		// The address text can start with "/" when no host name is shown. The slash is removed so
		// only the bare address remains.
		if (clientURI.startsWith("/") == true) {

			clientURI = clientURI.substring(1);
		}

		this.socket = simpleSocket;
		this.conn = connection;
	}

}
