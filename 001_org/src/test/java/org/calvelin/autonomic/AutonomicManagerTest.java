package org.calvelin.autonomic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.belnotor.CustomLoggerFactory;
import org.belnotor.LoggerFactory;
import org.calvelin.service.sci.DataService;
import org.calvelin.util.KeyValue;
import org.junit.BeforeClass;
import org.junit.Test;

public class AutonomicManagerTest {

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
}
