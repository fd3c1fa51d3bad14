package org.melrafen.model;

import java.io.IOException;
import java.io.Reader;
import java.util.Stack;

import net.n3.nanoxml.IXMLBuilder;

import org.melrafen.abs.Node;
import org.melrafen.abs.XMLBuilder;
import org.melrafen.util.XmlException;

/**
 * Builds the tree in memory.
 */
public class XMLBuilderImpl extends XMLBuilder implements IXMLBuilder
{

    /**
     * Creates a builder, which builds standard elements.
     */
    public XMLBuilderImpl() {
        this(new ElementImpl());
    }

    /**
     * Creates a builder with the given prototype element.
     */
    public XMLBuilderImpl(ElementImpl prototype) {
        super(prototype);
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    public void startBuilding(String systemId, int lineNr) {
        // Fresh stack and root for each document, so a builder can be reused across parses.
        stack = new Stack();
        root = null;
    }

    public void newProcessingInstruction(String target, Reader reader) {
    // unused.
    }

    /**
     * Creates a new element. The new element will be a subclass of
     * XMLElement.
     */
    public void startElement(String name, String nsPrefix, String nsURI,
                             String systemId, int lineNr) {
        // A prefixed name becomes "prefix:name", for example "xs" and "element" give "xs:element".
        String fullName = name;
        if (nsPrefix != null) {
            fullName = nsPrefix + ':' + name;
        }
        // Arguments are the full name, namespace URI, system id and line number.
        ElementImpl elem = new ElementImpl(fullName, nsURI, systemId, lineNr);

        // The first element opened on an empty stack becomes the root. Later elements attach to
        // the element currently open.
        if (stack.empty()) {
            root = elem;
        } else {
            ElementImpl ancestor = (ElementImpl) stack.peek();
            ancestor.addChild((Node) elem);
        }

        // Stays on the stack so that attributes, text and nested elements attach to it until
        // endElement pops it.
        stack.push(elem);
    }

    public void elementAttributesProcessed(String name, String nsPrefix,
                                           String nsURI) {
    // unused
    }

    public void endElement(String name, String nsPrefix, String nsURI)
        throws Exception {
        ElementImpl elem = (ElementImpl) stack.pop();

        // If the element contains only one child which is a
        // XMLNode object that has no name, then it must have
        // been caused by the content of the XML element.
        // Therefore, move the content of the child to the
        // parent element (which is this element).
        // 
        if (elem.getChildrenCount() == 1) {
            // The cast holds because addPCData also creates text as an ElementImpl.
            ElementImpl child = (ElementImpl) elem.getElementChildAtIndex(0);
            // A null name marks a text child from addPCData. Moving its content up lets getText
            // return the element's text.
            if (child.getName() == null) {
                elem.setContent(child.getContent());
                elem.removeChildAtIndex(0);
            }
        }
    }

    public void addAttribute(String key, String nsPrefix, String nsURI,
                             String value, String type)
        throws Exception {
        String fullName = key;
        if (nsPrefix != null) {
            fullName = nsPrefix + ':' + key;
        }

        ElementImpl elem = (ElementImpl) stack.peek();

        // The check uses the prefixed name, but the message reports only the bare key.
        if (elem.hasAttribute(fullName)) {
            throw new XmlException(elem.getSystemID()
                                           + ": " + elem.getLineNr() + ": "
                                           + "Duplicate attribute: " + key);
        } else if (nsPrefix != null) {
            // Prefixed attributes also keep their namespace URI.
            elem.setAttribute(fullName, nsURI, value);
        } else {
            elem.setAttribute(fullName, value);
        }
    }

    public void addPCData(Reader reader, String systemID, int lineNr) {
        // Capacity doubles as text grows: after 2048 characters it becomes 4096, after 4096 it
        // becomes 8192. The read buffer stays 2048.
        int blockSize = 2048;
        int contentLength = 0;

        StringBuffer contentBuf = new StringBuffer(blockSize);
        char[] buf = new char[blockSize];

        for (;;) {
            if (contentLength >= blockSize) {
                blockSize *= 2;
                contentBuf.ensureCapacity(blockSize);
            }

            int charsRead;
            try {
                charsRead = reader.read(buf);
            } catch (IOException e) {
                // An I/O error ends reading, and the text read so far is kept.
                break;
            }
            if (charsRead < 0) {
                break;
            }
            contentBuf.append(buf, 0, charsRead);
            contentLength += charsRead;
        }

        // The null name marks this as text so that endElement can fold it into its parent.
        ElementImpl elem = new ElementImpl(null, systemID, lineNr);
        elem.setContent(contentBuf.toString());

        // Text outside any open element is dropped.
        if (! stack.empty()) {
            ElementImpl ancestor = (ElementImpl) stack.peek();
            ancestor.addChild((Node) elem);
        }
    }

    public Object getResult() {
        return root;
    }

}
