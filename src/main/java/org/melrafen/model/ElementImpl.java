/*
 * Adapts the NanoXML-based NodeImpl to the Element interface, mapping attribute and text calls
 * onto inherited XMLElement methods. Attributes are read through the inherited Properties view and
 * handed out as AttributeImpl pairs, and clone builds a separate tree from those pairs, the
 * content and the children.
 */
package org.melrafen.model;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.melrafen.abs.Element;
import org.melrafen.abs.Node;

public class ElementImpl extends NodeImpl implements Element
{

    public ElementImpl() {}

    public ElementImpl(String name) {
        super(name);
    }

    public ElementImpl(String name, String namespace) {
        super(name, namespace);
    }

    public ElementImpl(String name, String systemID, int lineNr) {
        super(name, systemID, lineNr);
    }

    public ElementImpl(String name, String namespace, String systemID, int lineNr) {
        super(name, namespace, systemID, lineNr);
    }

    /**
     * A null name or a null value is dropped silently, so no attribute is stored and no exception
     * is raised.
     */
    public void setAttribute(String name, String content) {
        if (name != null && content != null) {
            super.setAttribute(name, content);
        }
    }

    /**
     * The hasAttribute check makes an absent name return null.
     */
    public String getAttributeValue(String name) {
        String value = null;
        if (hasAttribute(name)) {
            value = getAttribute(name, null);
        }
        return value;
    }

    /**
     * Builds a fresh list of AttributeImpl snapshots, so later setAttribute calls do not change
     * it, and its order follows the Properties key set rather than the document.
     */
    public List getAttributeList() {
        Vector list = new Vector();

        Properties props = getAttributes();
        Vector keys = new Vector(props.keySet());

        for (int pos = 0; pos < keys.size(); pos++) {
            String name = (String) keys.elementAt(pos);
            String value = getAttributeValue(name);
            AttributeImpl attr = new AttributeImpl(name, value);
            list.addElement(attr);
        }

        return list;
    }

    public void removeAttribute(String name) {
        super.removeAttribute(name);
    }

    public void setText(String content) {
        setContent(content);
    }

    public String getText() {
        return getContent();
    }

    /**
     * Throws ClassCastException if the child at that index is not an Element.
     */
    public Element getElementChildAtIndex(int index) throws Exception {
        return (Element) super.getChildAtIndex(index);
    }

    public void addContent(Element child) {
        super.addContent((NodeImpl) child);
    }

    /**
     * Copies the name, the content, the attributes as plain name and value pairs, and the
     * children, but not the namespace, system ID or line number; element a with x=1 and child b
     * yields a new a with x=1 and a new copy of b.
     */
    public Object clone() {
        ElementImpl copy = new ElementImpl(getName());
        copy.setValue(getValue());

        List list = getAttributeList();
        for (int pos = 0; pos < list.size(); pos++) {
            AttributeImpl attr = (AttributeImpl) list.get(pos);
            copy.setAttribute(attr.getName(), attr.getValue());
        }

        if (hasChildren()) {
            Vector children = getChildren();
            for (int pos1 = 0; pos1 < children.size(); pos1++) {
                // A plain NodeImpl child, for example from XMLFactory.createNode, is copied by its
                // own clone.
                Node child = (Node) children.elementAt(pos1);
                copy.addChild(child instanceof ElementImpl ? cloneNextNode((ElementImpl) child) : (Node) child.clone());
            }
        }
        return copy;
    }

    /**
     * Copies one element subtree recursively in the same way as clone, so descendants at any depth
     * are duplicated rather than shared.
     */
    private Element cloneNextNode(ElementImpl node) {
        ElementImpl copy = new ElementImpl(node.getName());
        copy.setValue(node.getValue());
        List attrs = node.getAttributeList();
        for (int pos = 0; pos < attrs.size(); pos++) {
            AttributeImpl a = (AttributeImpl) attrs.get(pos);
            copy.setAttribute(a.getName(), a.getValue());
        }
        if (node.hasChildren()) {
            Vector children = node.getChildren();
            for (int pos = 0; pos < children.size(); pos++) {
                Node newChild = (Node) children.elementAt(pos);
                copy.addChild(newChild instanceof ElementImpl ? cloneNextNode((ElementImpl) newChild) : (Node) newChild.clone());
            }
        }
        return copy;

    }
}
