package org.melrafen.model;

import java.io.InputStream;

import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.IXMLReader;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLParserFactory;

import org.melrafen.abs.Document;
import org.melrafen.abs.Element;

/**
 * The root element for a xml-document.
 * 
 */
public class DocumentImpl extends Document
{

    /** The parser of this document. Necessary for parsing strings. */
    protected IXMLParser parser;

    /**
     * Create a document with no root element yet.
     */
    public DocumentImpl() throws Exception
    {
        super();
    }

    /**
     * Initialise class variables.
     */
    protected void initialiseValues() throws Exception
    {
        rootElem = null;
        // One parser per document, reused by every parse call; only its reader and builder are
        // replaced each time.
        parser = XMLParserFactory.createDefaultXMLParser();
    }

    /**
     * Parse a xml-string, and return the root element.
     * 
     * @param  xml-string.
     * @return root element.
     */
    public Element parse(String xml) throws Exception
    {
        IXMLReader reader = StdXMLReader.stringReader(xml);
        // A new builder per call, so the stack and root of an earlier parse never carry over.
        XMLBuilderImpl builder = new XMLBuilderImpl();
        parser.setReader(reader);
        parser.setBuilder(builder);
        // Replaces any earlier root. The cast holds because the builder creates only ElementImpl
        // instances.
        rootElem = (ElementImpl) parser.parse();
        return rootElem;
    }

    /**
     * Parse a xml-string, held in a InputStream, and return the root element.
     * 
     * @param  inStream stream with a xml-string.
     * @return root element.
     */
	public Element parse(InputStream inStream) throws Exception
    {
        try
        {
            IXMLReader reader = new StdXMLReader(inStream);
            XMLBuilderImpl builder = new XMLBuilderImpl();
            parser.setReader(reader);
            parser.setBuilder(builder);
            rootElem = (ElementImpl) parser.parse();
        }
        finally
        {
            // The caller's stream is closed here once parsing has finished or failed, so it cannot be
            // read again afterwards.
            inStream.close();
        }
        return rootElem;
    }

    /**
     * Set a specific element as root.
     * 
     * @param element
     *            to be set as root element.
     * @precond root element is not null
     */
    public void setRootElement(Element rootElem)
    {
        // Stored as given, without a null check or copy.
        this.rootElem = rootElem;
    }

    /**
     * Get the root element object.
     * 
     * @return root element.
     */
    public Element getRootElement()
    {
        return rootElem;
    }

}
