package org.calvelin.autonomic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Vector;

import org.belnotor.CustomLoggerFactory;
import org.belnotor.LoggerFactory;
import org.calvelin.call.CallObject;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodInfo;
import org.calvelin.server.LocalServer;
import org.calvelin.server.Run_HttpServer;
import org.calvelin.service.sci.DataService;
import org.calvelin.util.KeyValue;
import org.calvelin.util.TypeConst;
import org.junit.BeforeClass;
import org.junit.Test;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

public class AutonomicManagerTest {

    /** A service whose thread records that it ran. */
    public static class Managed extends DataService {
        boolean ran;

        public Managed(String password, String adminKey, Element admin) throws Exception {
            super(password, adminKey, admin);
        }

        @Override
        public void run() {
            ran = true;
        }

        public Boolean hasRun() throws InterruptedException {
            join();
            return ran;
        }
    }

    @BeforeClass
    public static void setUpLogging() throws Exception {
        LoggerFactory.setLoggerFactory(new CustomLoggerFactory());
    }

    @Test
    public void messagePassesMonitorAnalyzePlanAndExecute() throws Exception {
        DataService service = new DataService("pw", "key");
        AutonomicManager manager = new AutonomicManager(service);
        Vector parameters = new Vector();
        parameters.addElement(new KeyValue());
        assertTrue(manager.addCommunicationID("c1", parameters));
        assertTrue(manager.addCommunicationID("c2", "text"));
        AM_Module monitor = (AM_Module) manager.modules.get("Monitor");
        assertEquals("text", monitor.evaluationMessage.getMessage());
    }

    private static Object call(int port, String service, String password, String name, String rtnType,
            Object... params) throws Exception {
        MethodInfo method = new MethodInfo();
        method.setName(name);
        method.setRtnType(rtnType);
        method.setServiceURI(Handle.addToHandle(Handle.createNewUrlHandle("http://127.0.0.1:" + port),
                Handle.asHandleElement(service)));
        method.setServerPassword("pw");
        method.setPassword(password);
        for (Object param : params) {
            method.addParam(param);
        }
        return new CallObject().call(method);
    }

    @Test
    public void aHeldServiceWithAnAutonomicManagerIsCountedAndItsPolicyActs() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Run_HttpServer.main(new String[] {String.valueOf(port), "no", "pw", "key"});
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        try {
            // The Execute policy's one event starts the service's thread (ServiceWrapper.run).
            Element admin = XmlHandler.stringToElement("<Admin><Autonomic_Manager><Execute><Policy><process id=\"p\">"
                    + "<sources><source id=\"this\">this</source></sources><reflection><method id=\"m\"><Method>"
                    + "<Method_Name>run</Method_Name></Method></method></reflection><events><invoke id=\"i\" "
                    + "operation=\"m\"><targets><target id=\"t\" linkName=\"this\"/></targets></invoke></events>"
                    + "</process></Policy></Execute></Autonomic_Manager></Admin>");
            call(port, "HttpServer", "pw", "addService", TypeConst.BOOLEAN, "pw", "managed", "Managed", new Vector(),
                    Managed.class.getName(), false, new Vector(Arrays.asList("mpw", "mkey", admin)));
            assertEquals(true, call(port, "managed", "mpw", "hasRun", Boolean.class.getName()));
            long[] sizes = new long[3];
            for (int i = 0; i < 3; i++) {
                if (i > 0) { // a call carrying one letter, then one carrying 500
                    call(port, "managed", "mpw", "setServiceType", "void", "x".repeat(i == 1 ? 1 : 500));
                }
                AM_Metrics metrics = (AM_Metrics) call(port, "HttpServer", "pw", "autoManMetrics",
                        AM_Metrics.class.getName(), "managed", "key");
                assertEquals(i + 1, metrics.messageCount);
                sizes[i] = metrics.messageSize;
            }
            assertTrue(sizes[0] > 0 && sizes[2] - sizes[1] > sizes[1] - sizes[0] + 400);
        } finally {
            LocalServer.getApi("pw").shutDown();
        }
    }
}
