package org.calvelin.service;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.allatra.parser.QueryParser;
import org.allatra.parser.SparqlParser;
import org.allatra.query.model.PatternConstraint;
import org.allatra.query.model.QueryModel;
import org.allatra.query.model.QueryModelText;
import org.allatra.util.XmlHtmlHandler;
import org.belnotor.CustomLoggerFactory;
import org.belnotor.LoggerFactory;
import org.calmebex.tree.TreeNode;
import org.calvelin.call.CallObject;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodInfo;
import org.calvelin.server.LocalServer;
import org.calvelin.server.Run_HttpServer;
import org.calvelin.service.control.TextSearchInterface;
import org.calvelin.stubs.LocalSparqlEndpoint;
import org.calvelin.util.TypeConst;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

/**
 * A TextSearchService on a server on 127.0.0.1, called through its TextSearchInterface as the Web
 * Query window calls it: a SPARQL query sent on to the local stand-in endpoint (stubs/), and a
 * query run on the service of a type on the server.
 */
public class TextSearchServiceTest {

    private static int port;
    private static LocalSparqlEndpoint endpoint;
    private static TextSearchInterface service;

    @BeforeClass
    public static void setUp() throws Exception {
        LoggerFactory.setLoggerFactory(new CustomLoggerFactory());
        endpoint = new LocalSparqlEndpoint(0, "stubs/data/sparql_data.ttl");
        endpoint.start();
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Run_HttpServer.main(new String[] { String.valueOf(port), "no", "pw", "key" });
        for (long end = System.currentTimeMillis() + 10000; !listening() && System.currentTimeMillis() < end;) {
            Thread.sleep(100);
        }
        admin("addService", "pw", "ts", "Web Query", new Vector(), TextSearchService.class.getName(), false,
                new Vector(java.util.List.of("tpw", "tkey")));
        admin("addService", "pw", "info", "Information", new Vector(), InformationService.class.getName(), false,
                new Vector(java.util.List.of("ipw", "ikey", XmlHandler.stringToElement("<Admin/>"))));
        admin("asTypeService", "Information", "info", "key");
        Element handle = Handle.addToHandle(Handle.createNewUrlHandle("http://127.0.0.1:" + port), Handle.asHandleElement("ts"));
        service = new TextSearchInterface(null, Handle.handleToString(handle), "pw", "tkey", "tpw");
    }

    @AfterClass
    public static void tearDown() throws Exception {
        LocalServer.getApi("pw").shutDown();
        endpoint.stop();
    }

    private static boolean listening() {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void admin(String name, Object... params) throws Exception {
        MethodInfo call = new MethodInfo();
        call.setName(name);
        call.setRtnType(TypeConst.BOOLEAN);
        call.setServiceURI(Handle.createNewServerHandle("http://127.0.0.1:" + port));
        call.setServerPassword("pw");
        call.setPassword("pw");
        for (Object param : params) {
            call.addParam(param);
        }
        assertEquals(true, new CallObject().call(call));
    }

    @Test
    public void executeSparqlQueryReturnsTheResultSetOfTheEndpointsData() throws Exception {
        String reply = service.sparqlQuery(endpoint.getUrl(), "PREFIX foaf: <http://xmlns.com/foaf/0.1/> "
                + "SELECT ?n WHERE { ?p foaf:age ?a ; foaf:name ?n FILTER (?a > 30) } ORDER BY ?n");
        TreeNode results = new SparqlParser().parseXML(XmlHtmlHandler.decodeString(reply)).resultSet;
        assertEquals(2, results.getChildNodeKeys().size());
        assertEquals("Bob Stone", results.getChildNode("RS-1").getChildNode("n").getValue());
        assertEquals("Jon Foobar", results.getChildNode("RS-2").getChildNode("n").getValue());
    }

    @Test
    public void executeServerQueryRunsTheCallOnTheServiceOfTheType() throws Exception {
        QueryModelText text = (QueryModelText) QueryModel.createModel("Text");
        PatternConstraint contains = new PatternConstraint("Contains");
        contains.setName("All");
        contains.setBooleans(false, false);
        contains.setValue("apple");
        text.addQueryConstraint(contains);
        MethodInfo query = new MethodInfo();
        query.setName("executeQuery");
        query.setRtnType(TypeConst.ELEMENT);
        query.addParam(new QueryParser().serialize(text));
        query.addParam("an apple\na pear\napple pie");
        assertEquals("an apple\napple pie", service.searchServerQuery("Information", query).getText());
    }
}
