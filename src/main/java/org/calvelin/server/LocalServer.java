package org.calvelin.server;

import java.util.Vector;

import org.calvelin.Service;
import org.calvelin.call.CallObject;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodInfo;
import org.calvelin.meta.Contract;
import org.calvelin.util.TypeConst;
import org.calvelin.util.exception.PasswordException;
import org.melrafen.abs.Element;

/**
 * The API of the server running in this program, given to holders of the server password: it
 * sets up the ESB, starts and stops the request thread and reads the services the ESB holds.
 * HttpServer.setHttpServer must have been called first.
 */
public class LocalServer {

	/** The one API. */
	private static LocalServer api = new LocalServer();

	/** The thread that starts the request listener, while the server runs. */
	protected NBLSEME_Handler requestThread;

	/**
	 * @return the API
	 * @throws PasswordException
	 *             if the password is not accepted by the server
	 */
	public static LocalServer getApi(String password) throws Exception {
		if (!isPassword(password)) {
			throw new PasswordException("The server password is not accepted.");
		}
		return api;
	}

	/**
	 * @return the URL of the server, e.g. "http://127.0.0.1:8888"
	 */
	public static String getServerURL() {
		HttpServer server = HttpServer.httpServer;
		return (server.config.getAsHttps() ? "https://" : "http://") + server.config.getServerIP()
				+ ":" + server.config.getServerPort();
	}

	/**
	 * @return true if the password is the server password, or one the ESB gave out
	 */
	public static boolean isPassword(String password) {
		HttpServer server = HttpServer.httpServer;
		return server != null && (server.config.getServerPassword().equals(password)
				|| server.esb != null && server.esb.canAccess(password));
	}

	/**
	 * Asks the ESB ("HttpServer"), or a service it holds, for a password, as a service at the top of
	 * the services on this server does.
	 * 
	 * @param adminKey
	 *            the admin key of the service asking
	 * @return a password, or null if there is no such service or no server
	 * @throws PasswordException
	 *             if the service refuses
	 */
	public static String getServicePassword(String uuid, String adminKey, Contract contract) throws Exception {
		ESB esb = HttpServer.httpServer == null ? null : HttpServer.httpServer.esb;
		Service service = esb == null || uuid.equals(esb.getUUID()) ? esb : esb.heldService(uuid);
		return service == null ? null : service.getPassword(adminKey, contract);
	}

	/**
	 * Makes this server the ESB: a new ESB with the server password and admin key, under the name
	 * and type given.
	 * 
	 * @param contract
	 *            the Admin element with the contract of the ESB, or null
	 */
	public void setESB(String name, String type, Element contract) throws Exception {
		HttpServer server = HttpServer.httpServer;
		server.esb = new ESB(server.config.getServerPassword(), server.config.getServerAdminKey(), contract);
		server.esb.setUUID(name);
		server.esb.setServiceType(type);
	}

	/**
	 * Sets up an ESB for this server, registers this server at the remote ESB as an ESB service of
	 * the name and type given, and sends there the calls for services this server does not hold.
	 * 
	 * @param esbURI
	 *            the URL of the remote ESB's server
	 * @param args
	 *            the password, the admin key and the contract (Admin element) of the service made
	 *            at the remote ESB; the password is also the one the remote server is called with
	 */
	public void setESB(String name, String type, Element contract, String esbURI, Vector args)
			throws Exception {
		setESB(name, type, contract);
		HttpServer.httpServer.esbHandle = Handle.createNewServerHandle(esbURI);
		MethodInfo call = new MethodInfo();
		call.setName("addService");
		call.setRtnType(TypeConst.BOOLEAN);
		call.setServiceURI(HttpServer.httpServer.esbHandle);
		call.setServerPassword((String) args.elementAt(0));
		call.setPassword((String) args.elementAt(0));
		call.addParam(args.elementAt(0));
		call.addParam(name);
		call.addParam(type);
		call.addParam(new Vector());
		call.addParam(ESB.class.getName());
		call.addParam(Boolean.FALSE);
		call.addParam(args);
		new CallObject().call(call);
	}

	/**
	 * Starts listening for calls on the server port.
	 * 
	 * @param adminKey
	 *            the server admin key, which the request handlers reach the HttpServer with
	 */
	public void startRequestThread(String adminKey) throws Exception {
		HttpServer server = HttpServer.httpServer;
		requestThread = new NBLSEME_Handler(server.config.getServerPort(), adminKey,
				server.config.getServerPassword());
		requestThread.start();
	}

	/**
	 * @return true while the request thread has been started and not shut down
	 */
	public boolean isRunning() {
		return requestThread != null;
	}

	/**
	 * Stops the request listener, which frees the port.
	 */
	public void shutDown() {
		if (requestThread != null) {
			requestThread.shutDownListenerThread();
		}
		requestThread = null;
	}

	/**
	 * Stops the request listener if the password is accepted by the server.
	 */
	public void shutDown(String password) {
		if (isPassword(password)) {
			shutDown();
		}
	}

	/**
	 * @return the UUIDs of the services the ESB holds
	 */
	public Vector getServiceNames() {
		return HttpServer.httpServer.esb.getServiceNames();
	}

	/**
	 * @return the UUIDs of the services of the types (Strings) the ESB holds
	 */
	public Vector getServiceNames(Vector types) {
		return HttpServer.httpServer.esb.getServiceNames(types);
	}

	/**
	 * @return the type of a service the ESB holds
	 */
	public String getServiceType(String uuid) {
		return HttpServer.httpServer.esb.heldService(uuid).getServiceType();
	}

	/**
	 * @return the Service_Meta element of a service the ESB holds
	 */
	public Element getServiceMeta(String uuid) throws Exception {
		return HttpServer.httpServer.esb.getServiceMeta(uuid);
	}
}
