package org.calvelin.service.sci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.TreeSet;
import java.util.Vector;

import org.belnotor.CustomLoggerFactory;
import org.belnotor.LoggerFactory;
import org.calmebex.eval.metric.MetricDataset;
import org.calvelin.ai_solver.distrib.CompleteLinkService;
import org.calvelin.ai_solver.distrib.ContainsLinkService;
import org.calvelin.ai_solver.distrib.SingleLinkService;
import org.calvelin.call.CallObject;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodInfo;
import org.calvelin.data.DataQuery;
import org.calvelin.meta.MetaFactory;
import org.calvelin.parsers.Parsers;
import org.calvelin.server.LocalServer;
import org.calvelin.server.Run_HttpServer;
import org.calvelin.util.TypeConst;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

/**
 * A LinkService with its own policy, added to a server on 127.0.0.1 as a behaviour script adds it
 * (its Evaluate service to load in its admin), links the services of its type whose data its
 * Evaluate service picks.
 */
public class LinkServiceTest {

	private static final String PW = "pw";
	private static final String KEY = "key";

	private int port;

	@BeforeClass
	public static void setUpLogging() throws Exception {
		LoggerFactory.setLoggerFactory(new CustomLoggerFactory());
	}

	@After
	public void stopServer() throws Exception {
		LocalServer.getApi(PW).shutDown();
	}

	private static Element admin(int value) throws Exception {
		Element admin = MetaFactory.createAdmin();
		admin.addContent(MetaFactory.getFactoryData().createDataTypeValueXML(Integer.class.getName(), String.valueOf(value)));
		return admin;
	}

	private Element handle(String service) {
		return Handle.addToHandle(Handle.createNewUrlHandle(LocalServer.getServerURL()), Handle.asHandleElement(service));
	}

	private Object call(String service, String name, String rtnType, Object... params) throws Exception {
		MethodInfo call = new MethodInfo();
		call.setName(name);
		call.setRtnType(rtnType);
		call.setServiceURI(handle(service));
		call.setServerPassword(PW);
		call.setPassword(PW);
		for (Object param : params) {
			call.addParam(param);
		}
		return new CallObject().call(call);
	}

	private void addService(String uuid, String className, Element admin) throws Exception {
		Vector params = new Vector();
		params.addElement(PW);
		params.addElement(KEY);
		params.addElement(admin);
		assertEquals(Boolean.TRUE, call("HttpServer", "addService", TypeConst.BOOLEAN, PW, uuid, "Point", new Vector(),
				className, Boolean.FALSE, params));
	}

	private void startServer() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Run_HttpServer.main(new String[] { String.valueOf(port), "no", PW, KEY });
		for (int i = 0; i < 100 && !listening(); i++) {
			Thread.sleep(100);
		}
	}

	@Test
	public void linksTheServicesOfItsTypeThatItsEvaluateServicePicks() throws Exception {
		startServer();
		int[] values = { 4, 5, 12, 0 };
		for (int i = 0; i < values.length; i++) {
			addService("p" + values[i], DataService.class.getName(), admin(values[i]));
		}

		// Each round the policy links the one service the Evaluate service names. The clusters
		// name every service in turn, nearest to 10 first; against 10 only 4 is contained, as
		// 10 - 5 gives 5 itself, 10 - 0 gives 10 itself and 12 is larger.
		assertEquals("[p12, p5, p4, p0]", link(SingleLinkService.class.getName()));
		assertEquals("[p12, p5, p4, p0]", link(CompleteLinkService.class.getName()));
		assertEquals("[p4]", link(ContainsLinkService.class.getName()));
	}

	/** An Evaluate service that names every service at once, each with the same difference. */
	public static class AllAtOnceEvaluate extends ContainsLinkService {
		private boolean named;

		public AllAtOnceEvaluate(String docName, String nextURI) throws Exception {
			super(docName, nextURI);
		}

		@Override
		public Element evaluate(DataQuery query) throws Exception {
			if (named) {
				return XMLFactory.getInstance().createElement("Test_Ended");
			}
			named = true;
			Element result = XMLFactory.getInstance().createElement("Result");
			for (Object service : new TreeSet(((Hashtable) query.getParams().get("Datasets")).keySet())) {
				Element dataset = XMLFactory.getInstance().createElement("Dataset");
				dataset.setAttribute("Service", (String) service);
				dataset.setAttribute("DataType", Integer.class.getName());
				dataset.setText("1");
				result.addContent(dataset);
			}
			return result;
		}
	}

	@Test
	public void linksEveryServiceOfOneEvaluation() throws Exception {
		startServer();
		addService("p4", DataService.class.getName(), admin(4));
		addService("p5", DataService.class.getName(), admin(5));

		assertEquals("[p4, p5]", link(AllAtOnceEvaluate.class.getName()));
	}

	/** The admin of a service whose data is a point, a MetricDataset of two Doubles. */
	private static Element admin(double x, double y) throws Exception {
		Element admin = MetaFactory.createAdmin();
		admin.addContent(MetaFactory.getFactoryData().createDataTypeValueXML(MetricDataset.class.getName(),
				Parsers.serializeToElement(MetricDataset.toDataset(null, Double.class.getName(), new double[] { x, y }))));
		return admin;
	}

	@Test
	public void linksTheServicesOfItsTypeByTheDistanceOfTheirDatasets() throws Exception {
		startServer();
		addService("p2", DataService.class.getName(), admin(1.5, 1.2));
		addService("p3", DataService.class.getName(), admin(3.0, 1.0));
		addService("p4", DataService.class.getName(), admin(1.0, 2.0));

		// The clusters name p2 (0.29 = 0.5² + 0.2² away), p4 (1.0) and p3 (4.0) in turn
		assertEquals("[p2, p4, p3]", link(SingleLinkService.class.getName(), admin(1.0, 1.0)));
		assertEquals("[p2, p4, p3]", link(CompleteLinkService.class.getName(), admin(1.0, 1.0)));
	}

	private String link(String evaluateClass) throws Exception {
		return link(evaluateClass, admin(10));
	}

	/**
	 * Adds a LinkService of the admin with the Evaluate service, starts its thread, waits until it
	 * has ended and removes it.
	 * 
	 * @return the services its dynamic links go to, in order
	 */
	private String link(String evaluateClass, Element admin) throws Exception {
		Element load = XMLFactory.getInstance().createElement("Services_To_Load");
		Element services = XMLFactory.getInstance().createElement("Services");
		services.addContent(load);
		admin.addContent(services);
		Vector params = new Vector();
		params.addElement(PW);
		params.addElement(KEY);
		load.addContent(MetaFactory.getFactoryService().createLoadServiceXML("Evaluate", "Evaluate", evaluateClass, new Vector(), params));
		addService("linker", LinkService.class.getName(), admin);
		call("HttpServer", "startAllThreads", TypeConst.BOOLEAN, "links", KEY);
		for (int i = 0; i < 100 && !"false".equals(call("linker", "threadAliveState", TypeConst.STRING)); i++) {
			Thread.sleep(100);
		}
		// No call to the service gets the server password it holds.
		try {
			call("linker", "getServerPassword", TypeConst.STRING);
			fail("a call gets the server password");
		} catch (Exception e) {
		}
		Element links = (Element) call("HttpServer", "getServiceMetaPart", TypeConst.ELEMENT, "linker", KEY,
				"Associated_Link_Service_Meta");
		call("HttpServer", "removeService", TypeConst.BOOLEAN, "linker", KEY);
		Vector linked = new Vector();
		for (int i = 0; links != null && i < links.getChildren().size(); i++) {
			linked.addElement(Handle.getLastServiceHandle(XmlHandler.stringToElement(((Element) links.getChildren().elementAt(i)).getText())));
		}
		return linked.toString();
	}

	private boolean listening() {
		try (Socket socket = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
