package org.calvelin.service.sci;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.Vector;

import org.belnotor.CustomLoggerFactory;
import org.belnotor.LoggerFactory;
import org.calvelin.MessageInfo;
import org.calvelin.Service;
import org.calvelin.ServiceWrapper;
import org.calvelin.ai_solver.distrib.CompleteLinkService;
import org.calvelin.ai_solver.distrib.ContainsLinkService;
import org.calvelin.ai_solver.distrib.SingleLinkService;
import org.calvelin.call.CallObject;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodInfo;
import org.calvelin.meta.MetaFactory;
import org.calvelin.server.LocalServer;
import org.calvelin.server.Run_HttpServer;
import org.calvelin.util.TypeConst;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.melrafen.abs.Element;

/**
 * A LinkService with its own policy links, on a server on 127.0.0.1, the services of its type
 * whose data its Evaluate service picks.
 */
public class LinkServiceTest {

	private static final String PW = "pw";
	private static final String KEY = "key";

	private int port;

	/**
	 * A LinkService given what the server does not hand it yet: the passwords of the server and of
	 * the services, by name and by handle, and its Evaluate service.
	 */
	static class TestLinkService extends LinkService {
		TestLinkService(String type, Element admin) throws Exception {
			super(PW, KEY, admin);
			serviceType = type;
		}

		void holdPassword(Element handle, String password) throws Exception {
			passwordHandler.addServicePassword(Handle.getLastServiceHandle(handle), password);
			passwordHandler.addServicePassword(handle, password);
		}

		void holdEvaluate(Service evaluate) throws Exception {
			ServiceWrapper wrapper = new ServiceWrapper(evaluate);
			wrapper.copyToService(this);
			serviceAdmin.services.put("Evaluate", wrapper);
			Vector uuids = new Vector();
			uuids.addElement("Evaluate");
			serviceAdmin.serviceTypes.put("Evaluate", uuids);
		}
	}

	@BeforeClass
	public static void setUpLogging() throws Exception {
		LoggerFactory.setLoggerFactory(new CustomLoggerFactory());
	}

	@After
	public void stopServer() throws Exception {
		LocalServer.getApi(PW).shutDown();
	}

	private static Element data(int value) throws Exception {
		Element admin = MetaFactory.createAdmin();
		admin.addContent(MetaFactory.getFactoryData().createDataTypeValueXML(Integer.class.getName(), String.valueOf(value)));
		return admin;
	}

	private Element handle(String service) {
		return Handle.addToHandle(Handle.createNewUrlHandle(LocalServer.getServerURL()), Handle.asHandleElement(service));
	}

	private void addDataService(String uuid, int value) throws Exception {
		Vector params = new Vector();
		params.addElement(uuid + "pw");
		params.addElement(uuid + "key");
		params.addElement(data(value));
		MethodInfo call = new MethodInfo();
		call.setName("addService");
		call.setRtnType(TypeConst.BOOLEAN);
		call.setServiceURI(handle("HttpServer"));
		call.setServerPassword(PW);
		call.setPassword(PW);
		call.addParam(PW);
		call.addParam(uuid);
		call.addParam("Point");
		call.addParam(new Vector());
		call.addParam(DataService.class.getName());
		call.addParam(Boolean.FALSE);
		call.addParam(params);
		assertEquals(Boolean.TRUE, new CallObject().call(call));
	}

	@Test
	public void linksTheServicesOfItsTypeThatItsEvaluateServicePicks() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Run_HttpServer.main(new String[] { String.valueOf(port), "no", PW, KEY });
		for (int i = 0; i < 100 && !listening(); i++) {
			Thread.sleep(100);
		}
		int[] values = { 4, 5, 12, 0 };
		for (int i = 0; i < values.length; i++) {
			addDataService("p" + values[i], values[i]);
		}

		// Each round the policy links the one service the Evaluate service names. The clusters
		// name every service in turn; against 10 only 4 is contained, as 10 - 5 gives 5 itself,
		// 10 - 0 gives 10 itself and 12 is larger.
		assertEquals("[p0, p12, p4, p5]", link(new SingleLinkService(PW, KEY), values));
		assertEquals("[p0, p12, p4, p5]", link(new CompleteLinkService(PW, KEY), values));
		assertEquals("[p4]", link(new ContainsLinkService(PW, KEY), values));
	}

	/**
	 * Runs a LinkService with the Evaluate service until it ends.
	 * 
	 * @return the services it has linked to, in order
	 */
	private String link(Service evaluate, int[] values) throws Exception {
		TestLinkService linker = new TestLinkService("Point", data(10));
		linker.holdPassword(handle("HttpServer"), PW);
		for (int i = 0; i < values.length; i++) {
			linker.holdPassword(handle("p" + values[i]), "p" + values[i] + "pw");
		}
		linker.holdEvaluate(evaluate);
		for (int i = 0; i <= values.length; i++) {
			linker.evaluateBehaviour(new MessageInfo(null));
		}
		Vector links = linker.getServiceLinks().getPermanentLinks().getAllLinkToServiceIDs();
		Collections.sort(links);
		return links.toString();
	}

	private boolean listening() {
		try (Socket socket = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
