/*
 * Concrete factory that returns this package's implementations: NanoXML-backed readers and
 * writers, DocumentImpl, AttributeImpl, NodeImpl and ElementImpl. Callers get each model object
 * through it and see only the abstract types.
 */
package org.melrafen.model;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;

import org.melrafen.abs.Attribute;
import org.melrafen.abs.Document;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;
import org.melrafen.abs.XMLReader;
import org.melrafen.abs.XMLWriter;

/**
 * This class creates the XML specific elements
 */
public class XMLFactoryImpl extends XMLFactory
{

    /**
     * The reader reads from a fixed in-memory string, not from any caller source.
     */
    public XMLReader createReader() throws Exception {
        return new XMLReaderImpl(new StringReader("abc"));
    }

    public XMLReader createReader(InputStream reader) throws Exception {
        return new XMLReaderImpl(reader);
    }

    public XMLReader createReader(String systemID, String filename) throws Exception {
        return new XMLReaderImpl(systemID, filename);
    }

    /**
     * The writer writes into a new in-memory buffer held only by the writer.
     */
    public XMLWriter createWriter() throws Exception {
        return new XMLWriterImpl(new ByteArrayOutputStream());
    }

    public XMLWriter createWriter(OutputStream writer) throws Exception {
        return new XMLWriterImpl(writer);
    }

    /**
     * Can throw because the document creates its NanoXML parser during construction.
     */
    public Document createDocument() throws Exception {
        return new DocumentImpl();
    }

    public Attribute createAttribute(String name, String value) {
        return new AttributeImpl(name, value);
    }

    public Node createNode() {
        return new NodeImpl();
    }

    public Node createNode(String name) {
        return new NodeImpl(name);
    }

    public Element createElement() {
        return new ElementImpl();
    }

    public Element createElement(String name) {
        return new ElementImpl(name);
    }

    /**
     * The namespace is set through NodeImpl's name-and-namespace constructor.
     */
    public Element createElement(String name, String namespace) {
        return new ElementImpl(name, namespace);
    }

}
