package org.galrirel.query_process;

import static org.junit.Assert.assertEquals;

import org.belnotor.CustomLoggerFactory;
import org.belnotor.LoggerFactory;
import org.calvelin.service.sci.LinkService;
import org.galrirel.query_process.model.Script_Process;
import org.junit.BeforeClass;
import org.junit.Test;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

public class Script_FactoryTest {

    @BeforeClass
    public static void setUpLogging() throws Exception {
        LoggerFactory.setLoggerFactory(new CustomLoggerFactory());
    }

    /** Writes and reads back an element, so both sides carry the namespaces a reader gives. */
    private static String asRead(Element element) throws Exception {
        return XmlHandler.xmlToString(XmlHandler.stringToElement(XmlHandler.xmlToString(element)));
    }

    @Test
    public void aPolicyProcessParsesAndWritesBackTheSameScript() throws Exception {
        Element policy = XmlHandler.stringToElement(XmlHandler.xmlToString(new LinkService("pw", "key").createPolicyScript()));
        Element process = policy.getElementChildAtIndex(0);

        Script_Process parsed = (Script_Process) Script_Factory.elementFromScript(process, null);

        assertEquals(asRead(process), asRead(parsed.toXml()));
    }
}
