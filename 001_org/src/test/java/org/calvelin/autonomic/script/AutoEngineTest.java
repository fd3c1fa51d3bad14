package org.calvelin.autonomic.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.belnotor.CustomLoggerFactory;
import org.belnotor.LoggerFactory;
import org.calvelin.MessageInfo;
import org.calvelin.meta.MetaFactory;
import org.calvelin.service.sci.LinkService;
import org.calvelin.util.KeyValue;
import org.junit.BeforeClass;
import org.junit.Test;
import org.melrafen.abs.Element;

public class AutoEngineTest {

    @BeforeClass
    public static void setUpLogging() throws Exception {
        LoggerFactory.setLoggerFactory(new CustomLoggerFactory());
    }

    private static KeyValue value(String key, Object value) {
        KeyValue keyValue = new KeyValue();
        keyValue.key = key;
        keyValue.value = value;
        return keyValue;
    }

    private static Vector process(AutoEngine engine, Object difference, Object result) throws Exception {
        Vector message = new Vector();
        message.addElement(value("difference", difference));
        message.addElement(value("Message_Object", result));
        engine.resetEventRuleAction();
        return engine.process(new MessageInfo("c1", message));
    }

    @Test
    public void theLinkPolicyChoosesItsActionsByTheCaseThatHolds() throws Exception {
        AutoEngine none = new AutoEngine(null);
        assertTrue(none.isFinished());
        assertEquals(new Vector(), none.process(new MessageInfo("c1", new Vector())));

        Element admin = MetaFactory.createAdmin();
        admin.addContent(MetaFactory.getFactoryData().createDataTypeValueXML(Integer.class.getName(), "10"));
        LinkService service = new LinkService("pw", "key", admin);
        AutoEngine engine = new AutoEngine(service);
        engine.setEventRuleAction(service.createPolicyScript());

        // No result yet: the first case holds, linking (method3) then keeping the difference (method5).
        Vector replies = process(engine, 6, null);
        assertTrue(engine.isFinished());
        assertEquals(Boolean.TRUE, ((KeyValue) replies.elementAt(0)).value);
        Vector actions = (Vector) ((KeyValue) replies.elementAt(1)).value;
        assertEquals(2, actions.size());
        AutoEngineInfo keep = (AutoEngineInfo) actions.elementAt(1);
        assertEquals("this", keep.actionEntity);
        Vector args = new Vector();
        args.addElement(value("serviceID", "s1"));
        args.addElement(value("difference", 6));
        engine.invokeMethod(keep, args);
        assertEquals(6, service.getResultObj());

        // A larger difference than the result: no case holds, so nothing is done.
        replies = process(engine, 8, 6);
        assertEquals(Boolean.FALSE, ((KeyValue) replies.elementAt(0)).value);
        assertEquals(new Vector(), ((KeyValue) replies.elementAt(1)).value);
    }
}
