package org.calvelin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;
import java.util.stream.Collectors;

import org.belnotor.CustomLoggerFactory;
import org.belnotor.LoggerFactory;
import org.belrifen.client.ClientDriver;
import org.calvelin.call.CallObject;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodInfo;
import org.calvelin.meta.Contract;
import org.calvelin.parsers.Parsers;
import org.calvelin.security.FaultDetails;
import org.calvelin.service.JarFactory;
import org.calvelin.service.control.LicasJarFactory;
import org.calvelin.service.resource.info.InfoString;
import org.calvelin.service.sci.DataService;
import org.calvelin.util.ServiceConst;
import org.calvelin.util.TypeConst;
import org.calvelin.util.UriHandler;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

/**
 * Runs servers for real on 127.0.0.1 and calls them through the client side (CallObject).
 */
public class HttpServerTest {

	private static final String PW = "pw";
	private static final String KEY = "key";

	/** A hosted service with its own password and admin key. */
	public static class Adder extends DataService {
		public Adder(String password, String adminKey) throws Exception {
			super(password, adminKey);
		}

		public Integer add(Integer a, Integer b) {
			return a + b;
		}
	}

	private int port;

	@BeforeClass
	public static void setUpLogging() throws Exception {
		LoggerFactory.setLoggerFactory(new CustomLoggerFactory());
	}

	@After
	public void stopServer() throws Exception {
		LocalServer.getApi(PW).shutDown();
		waitFor(port, false);
	}

	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private static boolean listening(int port) {
		try (Socket socket = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static void waitFor(int port, boolean up) throws Exception {
		for (int i = 0; i < 100 && listening(port) != up; i++) {
			Thread.sleep(100);
		}
		assertEquals(up, listening(port));
	}

	/** Starts a server with the README's arguments and any others that follow them. */
	private int start(String... more) throws Exception {
		port = freePort();
		String[] args = new String[4 + more.length];
		System.arraycopy(new String[] { String.valueOf(port), "no", PW, KEY }, 0, args, 0, 4);
		System.arraycopy(more, 0, args, 4, more.length);
		Run_HttpServer.main(args);
		waitFor(port, true);
		return port;
	}

	private static Element handle(int port, String service) {
		return Handle.addToHandle(Handle.createNewUrlHandle("http://127.0.0.1:" + port), Handle.asHandleElement(service));
	}

	private static Object call(Element handle, String serverPassword, String password, String name, String rtnType,
			Object... params) throws Exception {
		MethodInfo method = new MethodInfo();
		method.setName(name);
		method.setRtnType(rtnType);
		method.setServiceURI(handle);
		method.setServerPassword(serverPassword);
		method.setPassword(password);
		method.setCallTimeout(10000);
		for (Object param : params) {
			method.addParam(param);
		}
		return new CallObject().call(method);
	}

	private Object admin(String name, String rtnType, Object... params) throws Exception {
		return call(handle(port, "HttpServer"), PW, PW, name, rtnType, params);
	}

	private static Vector vector(Object... values) {
		Vector vector = new Vector();
		for (Object value : values) {
			vector.addElement(value);
		}
		return vector;
	}

	private Object addInfo(String id, String text) throws Exception {
		Element info = XmlHandler.stringToElement("<Info><Value>" + text + "</Value></Info>");
		return admin("addService", TypeConst.BOOLEAN, PW, id, "Info", new Vector(), InfoString.class.getName(),
				false, vector(id, info));
	}

	@Test
	public void runHttpServerListensOnItsPortAndKeepsServing() throws Exception {
		start();
		assertNotNull(admin("getServiceTypes", TypeConst.VECTOR));
		Thread.sleep(500);
		assertEquals(new Vector(), admin("getServiceNames", TypeConst.VECTOR));
	}

	@Test
	public void adminCallsOnTheServerHandle() throws Exception {
		start();
		assertEquals(true, addInfo("text", "hello"));
		assertEquals(true, admin("addDefaultService", TypeConst.BOOLEAN, "data", "Data", vector("dpw", "dkey"),
				XmlHandler.stringToElement("<Admin/>"), KEY));
		assertEquals(vector("text"), admin("getServiceNames", TypeConst.VECTOR, vector("Info")));
		assertTrue(((Vector) admin("getServiceTypes", TypeConst.VECTOR)).contains("Data"));
		assertEquals(true, admin("hasService", TypeConst.BOOLEAN, "data"));
		assertEquals("org.calvelin.service.resource.info.InfoString",
				((Element) admin("getServiceMetaPart", TypeConst.ELEMENT, "text", KEY, "Class_Name")).getText());
		assertTrue(XmlHandler.xmlToString((Element) admin("getServiceMetaPart", TypeConst.ELEMENT, "HttpServer", KEY, "Services")).contains("<Key>text</Key>"));

		Element xml = (Element) admin("serviceToXml", TypeConst.ELEMENT, KEY, new Vector(), vector("pw2", "key2"));
		assertEquals(true, admin("loadServiceFromXml", TypeConst.BOOLEAN, xml, "anon"));
		assertEquals(true, admin("hasService", TypeConst.BOOLEAN, "HttpServer"));

		assertEquals(true, admin("asTypeService", TypeConst.BOOLEAN, "Info", "text", KEY));
		MethodInfo getInfo = new MethodInfo();
		getInfo.setName("getInfo");
		getInfo.setRtnType(TypeConst.ELEMENT);
		getInfo.addParam(null);
		// The call runs on the Info type's service without that service's password.
		Element data = (Element) admin("executeServiceType", TypeConst.ELEMENT, "Info", getInfo);
		assertTrue(XmlHandler.xmlToString(data).contains("hello"));

		Element server = XmlHandler.stringToElement("<Server><Handle/><Passwords/><Meta><Associated_Link_Service_Meta>"
				+ "<Handle><Url>http://127.0.0.1:1</Url><Service>text</Service></Handle><Password>lpw</Password>"
				+ "</Associated_Link_Service_Meta></Meta></Server>");
		assertEquals(true, admin("loadServerDetails", TypeConst.BOOLEAN, server, KEY));
		Element details = (Element) admin("getServerDetails", TypeConst.ELEMENT, KEY);
		assertEquals("lpw", details.getChild("Meta").getElementChildAtIndex(0).getChild("Password").getText());
		Hashtable soa = (Hashtable) admin("getServerSOA", TypeConst.HASHTABLE, KEY);
		assertEquals(PW, ((Element) soa.get("Passwords")).getChild("Password").getText());
		assertEquals(1, ((Hashtable) admin("loadServerSOA", TypeConst.HASHTABLE, soa, KEY)).size());

		assertEquals(true, admin("removeAllLinksTo", TypeConst.BOOLEAN, "text", KEY));
		assertFalse(((Element) admin("getServerDetails", TypeConst.ELEMENT, KEY)).getChild("Meta").hasChildren());
		assertEquals(true, admin("removeService", TypeConst.BOOLEAN, "data", "dkey"));
		assertEquals(vector(), admin("getServiceNames", TypeConst.VECTOR, vector("Data")));
		assertEquals(true, admin("startAllThreads", TypeConst.BOOLEAN, "script", KEY));

		String temp = (String) call(handle(port, "HttpServer"), null, null, "getPassword", TypeConst.STRING, KEY,
				Contract.getYesContract());
		assertEquals(true, call(handle(port, "HttpServer"), temp, temp, "allowAddService", TypeConst.BOOLEAN, KEY, true));
		assertEquals(true, admin("getAllowAddService", TypeConst.BOOLEAN));

		admin("clearNetwork", "void", KEY);
		assertEquals(new Vector(), admin("getServiceNames", TypeConst.VECTOR));
	}

	@Test
	public void aHostedServiceMethodReturnsItsValue() throws Exception {
		start();
		admin("addService", TypeConst.BOOLEAN, PW, "adder", "Adder", new Vector(), Adder.class.getName(), false,
				vector("apw", "akey"));
		assertEquals(5, call(handle(port, "adder"), PW, "apw", "add", Integer.class.getName(), 2, 3));
	}

	@Test
	public void refusedCallsGetErrorReplies() throws Exception {
		start();
		MethodInfo method = new MethodInfo();
		method.setName("getServiceTypes");
		method.setRtnType(TypeConst.VECTOR);
		method.setServiceURI(handle(port, "HttpServer"));
		method.setServerPassword("wrong");
		method.setPassword("wrong");
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + port).openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(Parsers.serializeToString(method).getBytes("ISO-8859-1"));
		}
		assertEquals(400, conn.getResponseCode());
		assertEquals("*", conn.getHeaderField("Access-Control-Allow-Origin"));
		try (InputStream in = conn.getErrorStream()) {
			assertEquals("The Http Server cannot be accessed.", new String(in.readAllBytes(), "ISO-8859-1"));
		}

		try {
			call(handle(port, "missing"), PW, PW, "getValue", TypeConst.OBJECT);
			fail();
		} catch (Exception e) {
		}
		assertEquals("Service_Missing", ((FaultDetails) HttpServer.httpServer.faults.lastElement()).faultType);
		try {
			admin("noSuchMethod", TypeConst.VECTOR);
			fail();
		} catch (Exception e) {
		}
		admin("allowAddService", TypeConst.BOOLEAN, KEY, false);
		assertEquals(false, addInfo("text", "refused"));
	}

	@Test
	public void aServerWithARemoteEsbRegistersThereAndForwardsCalls() throws Exception {
		int esbPort = freePort();
		Process esb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), Run_HttpServer.class.getName(), String.valueOf(esbPort), "no",
				PW, KEY).inheritIO().start();
		try {
			waitFor(esbPort, true);
			call(handle(esbPort, "HttpServer"), PW, PW, "addService", TypeConst.BOOLEAN, PW, "adder", "Adder",
					new Vector(), Adder.class.getName(), false, vector("apw", "akey"));
			start("contact", "yes", "http://127.0.0.1:" + esbPort, "127.0.0.1");
			assertEquals(true, call(handle(esbPort, "HttpServer"), PW, PW, "hasService", TypeConst.BOOLEAN, "HttpServer"));
			assertEquals(7, call(handle(port, "adder"), PW, "apw", "add", Integer.class.getName(), 3, 4));
		} finally {
			esb.destroy();
			esb.waitFor();
		}
	}

	@Test
	public void aSecondServerLoadsAServiceClassFromTheJarFactoryOfThisOne() throws Exception {
		start();
		File jar = ClientDriver.jar(new File(ServiceConst.MODULESDIR, "adder.jar"), Adder.class);
		JarFactory.setJarFactory(new LicasJarFactory("jkey"), "jkey");
		int otherPort = freePort();
		String classPath = Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator))
				.filter(path -> !path.endsWith("test-classes")).collect(Collectors.joining(File.pathSeparator));
		Process other = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				classPath, Run_HttpServer.class.getName(), String.valueOf(otherPort), "no", PW, KEY).inheritIO().start();
		try {
			waitFor(otherPort, true);
			String jarUri = UriHandler.createJarFactoryUri("http://127.0.0.1:" + port, PW, jar.getName());
			call(handle(otherPort, "HttpServer"), PW, PW, "addService", TypeConst.BOOLEAN, PW, "adder", "Adder",
					vector(jarUri), Adder.class.getName(), false, vector("apw", "akey"));
			assertEquals(5, call(handle(otherPort, "adder"), PW, "apw", "add", Integer.class.getName(), 2, 3));
		} finally {
			other.destroy();
			other.waitFor();
			JarFactory.removeJarFactory("jkey");
			jar.delete();
		}
	}

	@Test
	public void shutDownStopsTheListenerAndFreesThePort() throws Exception {
		start();
		LocalServer.getApi(PW).shutDown();
		waitFor(port, false);
		new ServerSocket(port).close();
	}
}
