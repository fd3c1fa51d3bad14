package org.melrafen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.NodeImpl;
import org.melrafen.model.XmlHandler;

public class XmlRoundTripTest {

    @Test
    public void documentBuiltByFactoryPrintsAndParsesBack() throws Exception {
        Element root = XMLFactory.getInstance().createElement("Service");
        root.setAttribute("type", "info & <data>");
        Element child = XMLFactory.getInstance().createElement("Name");
        child.setText("a \"quoted\" text");
        root.addContent(child);

        String xml = XmlHandler.xmlToString(root);
        Element parsed = XmlHandler.stringToElement(xml);

        assertEquals("Service", parsed.getName());
        assertEquals("info & <data>", parsed.getAttributeValue("type"));
        assertEquals(1, parsed.getChildrenCount());
        assertEquals("a \"quoted\" text", parsed.getChild("Name").getText());
        assertEquals(xml, XmlHandler.xmlToString(XmlHandler.stringToElement(XmlHandler.xmlToFormattedString(root))));
    }

    @Test
    public void cloneCopiesPlainNodeChildren() throws Exception {
        Element root = XMLFactory.getInstance().createElement("Service");
        NodeImpl node = new NodeImpl("Note");
        node.setValue("top");
        root.addChild(node);
        Element child = XMLFactory.getInstance().createElement("Name");
        child.addContent(new NodeImpl("Leaf"));
        root.addContent(child);

        assertEquals(XmlHandler.xmlToString(root), XmlHandler.xmlToString((Element) root.clone()));
    }
}
