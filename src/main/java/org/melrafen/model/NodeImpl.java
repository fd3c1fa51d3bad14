/*
 * Implements Node on top of NanoXML's XMLElement, so every node is also a NanoXML element, and
 * child lists, parents and content come from that class. Most Node methods forward to the
 * inherited ones, with added removal by name, insertion at a position by rebuilding the child
 * list, and a recursive clone.
 */
package org.melrafen.model;

import java.util.Vector;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.XMLElement;

import org.melrafen.abs.Element;
import org.melrafen.abs.Node;

public class NodeImpl extends XMLElement implements Node
{

    public NodeImpl() {
        super();
    }

    public NodeImpl(String name) {
        super(name);
    }

    public NodeImpl(String name, String namespace) {
        super(name);
        setName(name, namespace);
    }

    public NodeImpl(String name, String systemID, int lineNr) {
        super(name, systemID, lineNr);
    }

    public NodeImpl(String name, String namespace, String systemID, int lineNr) {
        super(name, namespace, systemID, lineNr);
    }

    public void setValue(String content) {
        setContent(content);
    }

    public String getValue() {
        return getContent();
    }

    public boolean hasChildren() {
        return super.hasChildren();
    }

    public int getChildrenCount() {
        return super.getChildrenCount();
    }

    public void addChild(Node child) {
        super.addChild((IXMLElement) child);
    }

    public Element getChild(String name) {
        return (Element) getFirstChildNamed(name);
    }

    public Vector getChildren() {
        return super.getChildren();
    }

    /**
     * Removes only the first child with that name and reports whether one was found; the lookup
     * runs twice, once to test and once to remove.
     */
    public boolean removeChild(String name) {
        if (getFirstChildNamed(name) != null) {
            removeChild(getFirstChildNamed(name));
            return true;
        }
        return false;
    }

    public void addContent(Node child) {
        addChild((XMLElement) child);
    }

    /**
     * Empties the child list and adds every child back with the new one inserted, so children [a,
     * b] with position 1 become [a, x, b]; position must lie between 0 and the current child
     * count.
     */
    public void addContent(int position, Node child) {
        Vector childs = new Vector(getChildren());
        while (hasChildren()) {
            removeChildAtIndex(0);
        }
        childs.insertElementAt(child, position);
        for (int pos = 0; pos < childs.size(); pos++) {
            addChild((Node) childs.elementAt(pos));
        }
    }

    /**
     * A node with no parent is returned unchanged.
     */
    public Node detach() {
        if (getParent() != null) {
            getParent().removeChild(this);
        }
        return this;
    }

    /**
     * Copies the names and contents of the whole subtree into new NodeImpl objects; attributes are
     * not copied, and each deeper descendant must be a NodeImpl for the cast in cloneNextNode.
     */
    public Object clone() {
        Node copy = new NodeImpl(getName());
        copy.setValue(getValue());

        if (hasChildren()) {
            Vector children = getChildren();
            for (int pos = 0; pos < children.size(); pos++) {
                Node child = (Node) children.elementAt(pos);
                copy.addChild(cloneNextNode(child));
            }
        }
        return copy;

    }

    private Node cloneNextNode(Node node) {
        Node copy = new NodeImpl(node.getName());
        copy.setValue(node.getValue());

        if (node.hasChildren()) {
            Vector children = node.getChildren();
            for (int pos = 0; pos < children.size(); pos++) {
                NodeImpl child = (NodeImpl) children.elementAt(pos);
                copy.addChild(cloneNextNode(child));
            }
        }
        return copy;
    }

}
