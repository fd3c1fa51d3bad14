package org.calvelin.server;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.calmebex.util.TextConst;
import org.calvelin.Service;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodInfo;
import org.calvelin.meta.Contract;
import org.calvelin.parsers.Parsers;
import org.calvelin.service.JarFactory;
import org.calvelin.util.ServiceConst;
import org.calvelin.util.exception.PasswordException;
import org.calvelin.util.exception.ServiceException;
import org.melrafen.abs.Element;

/**
 * Handles one request: reads the call (a Method_Info element) from the request body, runs the
 * calls the server answers itself, and writes the reply, the call's return value serialized by
 * Parsers, or an error message. The subclasses run the other calls through the HttpServer.
 */
public abstract class ServerMethodHandler {

	/** The listener params sent as headers of every reply. */
	private static final String[] HEADERS = { "Content-Type", "Access-Control-Allow-Origin" };

	/** The per-connection state of the listener's request handler. */
	protected ServerHandler parentServer;

	/** The server admin key. */
	protected String adminKey;

	/** Chooses the request the reply is written to. */
	protected MonitorServer monitorServer;

	/** The reply to write. */
	protected String reply;

	/** Whether the listener serves one request at a time. */
	protected boolean isBlocking;

	public ServerMethodHandler(ServerHandler parentServer, String adminKey) throws Exception {
		this.parentServer = parentServer;
		this.adminKey = adminKey;
		monitorServer = new MonitorServer();
	}

	/**
	 * Runs the call of the request and writes the reply to a response.
	 */
	public abstract void handleMethodExecution(HttpInfo httpMessage) throws HttpException, IOException;

	/**
	 * @return the call the request body holds, or null if it holds none
	 */
	protected MethodInfo convertRequest(HttpRequest request) throws Exception {
		if (request instanceof HttpEntityEnclosingRequest) {
			Object call = Parsers.parse(EntityUtils.toString(((HttpEntityEnclosingRequest) request).getEntity()));
			if (call instanceof MethodInfo) {
				return (MethodInfo) call;
			}
		}
		return null;
	}

	/**
	 * Answers a call that needs no password: getPassword with an admin key and a contract, on the
	 * server's own handle or on a held service. For any other call the server password to use is
	 * set on the call (see ServerHandler.determineServerPassword).
	 * 
	 * @return true if the call was answered and the reply written to the response
	 */
	protected boolean processLocalCall(MethodInfo method, HttpResponse response) throws Exception {
		Vector values = method.retrieveParamValues();
		if (method.getName().equals("getPassword") && values.size() == 2 && values.elementAt(1) instanceof Contract) {
			HttpServer server = HttpServer.getHttpServer(adminKey);
			String name = Handle.getFirstServiceHandle((Element) method.getServiceURI());
			Service service = name.equals(server.esb.getUUID()) ? server.esb : server.esb.heldService(name);
			reply = Parsers.serializeToString(service.getPassword((String) values.elementAt(0),
					(Contract) values.elementAt(1)));
			convertResponse(response);
			return true;
		}
		method.setServerPassword(parentServer.determineServerPassword(method));
		return false;
	}

	/**
	 * Answers a request of the jar factory path (see UriHandler.createJarFactoryUri) while the jar
	 * factory runs: with the server password, the reply is the jar of the factory's jars that
	 * Jar_File names.
	 * 
	 * @return true if the request was of that path and the jar was written to the response
	 * @throws PasswordException
	 *             if the password is not accepted by the server
	 */
	protected boolean processJarFactoryCall(HttpRequest request, HttpResponse response) throws Exception {
		URI uri = new URI(request.getRequestLine().getUri());
		if (JarFactory.getInstance() == null || !"/JarFactory".equals(uri.getPath())) {
			return false;
		}
		Hashtable values = new Hashtable();
		String[] pairs = uri.getRawQuery().split("&");
		for (int i = 0; i < pairs.length; i++) {
			String[] pair = pairs[i].split("=", 2);
			values.put(pair[0], URLDecoder.decode(pair[1], "UTF-8"));
		}
		if (!LocalServer.isPassword((String) values.get("Password"))) {
			throw new PasswordException("The password is not accepted for the jar factory.");
		}
		String name = new File(((String) values.get("Jar_File")).replace(TextConst.ENDJAR, "")).getName();
		if (!JarFactory.getInstance().getModuleJars().contains(name)) {
			throw new ServiceException("The jar factory holds no jar " + name + ".");
		}
		response.setStatusCode(HttpStatus.SC_OK);
		response.setEntity(new FileEntity(new File(ServiceConst.MODULESDIR + name), "application/java-archive"));
		return true;
	}

	/**
	 * Writes the reply to the response, with status 200.
	 */
	protected void convertResponse(HttpResponse response) throws IOException {
		write(response, HttpStatus.SC_OK, reply);
	}

	/**
	 * Writes the message to the response, with status 400.
	 */
	protected void badRequestResponse(HttpResponse response, String message) throws IOException {
		write(response, HttpStatus.SC_BAD_REQUEST, String.valueOf(message));
	}

	private void write(HttpResponse response, int status, String text) throws IOException {
		response.setStatusCode(status);
		response.setEntity(new StringEntity(text, "ISO-8859-1"));
		for (int i = 0; i < HEADERS.length; i++) {
			Object value = response.getParams().getParameter(HEADERS[i]);
			if (value != null) {
				response.setHeader(HEADERS[i], (String) value);
			}
		}
	}
}
