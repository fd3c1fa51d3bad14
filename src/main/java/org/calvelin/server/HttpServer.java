package org.calvelin.server;

import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.calvelin.Service;
import org.calvelin.call.CallObject;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodInfo;
import org.calvelin.meta.ServerConfig;
import org.calvelin.security.FaultDetails;
import org.calvelin.util.ObjectInvoker;
import org.calvelin.util.exception.MethodNotFoundException;
import org.calvelin.util.exception.PasswordException;
import org.calvelin.util.exception.ServiceNotFoundException;
import org.melrafen.abs.Element;

/**
 * The one HTTP server of the program: its settings, its ESB (the service "HttpServer" that holds
 * the services) and, when the ESB is remote, the handle of the remote ESB. The request handlers
 * run each call through it.
 */
public class HttpServer {

	private static Logger logger = LoggerHandler.getLogger(HttpServer.class.getName());

	static {
		logger.setDebug(false);
	}

	/** The server, once setHttpServer has been called. */
	static HttpServer httpServer;

	/** The settings the server was started with. */
	protected ServerConfig config;

	/** The ESB of this server, set by LocalServer.setESB. */
	protected ESB esb;

	/** The server handle of the remote ESB, or null when this server is the only ESB. */
	protected Element esbHandle;

	/** The faults the server has been told of. */
	protected Vector faults;

	protected HttpServer(ServerConfig config) {
		this.config = config;
		faults = new Vector();
	}

	/**
	 * Makes a new server with the settings; the ESB and the request thread are set up after it,
	 * through LocalServer.
	 */
	public static void setHttpServer(ServerConfig config) {
		httpServer = new HttpServer(config);
	}

	/**
	 * @return the server, or null if there is none or the admin key is not its admin key
	 */
	public static HttpServer getHttpServer(String adminKey) {
		if (httpServer != null && httpServer.config.getServerAdminKey().equals(adminKey)) {
			return httpServer;
		}
		return null;
	}

	/**
	 * Runs a call on the ESB itself, such as an admin call on the server's own handle.
	 */
	public Object executeESB(MethodInfo methodInfo) throws Exception {
		return esb.execute(methodInfo, true);
	}

	/**
	 * Runs a call on this server object, with the server password as the call's password.
	 * 
	 * @throws MethodNotFoundException
	 *             if the server has no such method
	 */
	public Object executeServer(MethodInfo methodInfo) throws Exception {
		if (!LocalServer.isPassword(methodInfo.getPassword())) {
			throw new PasswordException("The password is not accepted for the server.");
		}
		if (ObjectInvoker.retrieveMethod(getClass(), methodInfo.getName(), methodInfo.getRtnType(),
				methodInfo.objParameterTypes()) == null) {
			throw new MethodNotFoundException("No method " + methodInfo.getName() + " in the server.");
		}
		return ObjectInvoker.invokeMethod(methodInfo, this);
	}

	/**
	 * Runs a call on the service its handle names first; a service the ESB holds is given the call
	 * as a message first (see ESB.countMessage). A service the ESB does not hold is called on the
	 * remote ESB, when there is one.
	 * 
	 * @throws ServiceNotFoundException
	 *             if no service has the name
	 */
	public Object execute(MethodInfo methodInfo, boolean completion) throws Exception {
		String name = Handle.getFirstServiceHandle((Element) methodInfo.getServiceURI());
		Service service = esb.heldService(name);
		if (service != null) {
			esb.countMessage(service, methodInfo);
			return service.execute(methodInfo, completion);
		}
		if (esbHandle == null) {
			throw new ServiceNotFoundException("No service " + name + " is running on the server.");
		}
		MethodInfo remote = (MethodInfo) methodInfo.clone();
		remote.setServiceURI(Handle.addToHandle(Handle.createNewUrlHandle(Handle.getURL(esbHandle)),
				Handle.asHandleElement(name)));
		return new CallObject().call(remote);
	}

	/**
	 * Keeps and logs a fault, such as a call to a service that is not running.
	 */
	public void notifyOfFault(FaultDetails fault) throws Exception {
		faults.addElement(fault);
		logger.logMessage("Warn", "notifyOfFault", fault.faultType + ": " + fault.event);
	}
}
