/*
 * Extends NanoXML's StdXMLReader with conversions of a document or element back to XML text or to
 * a file, each done through a new XMLWriterImpl.
 */
package org.melrafen.model;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Reader;

import net.n3.nanoxml.StdXMLReader;

import org.melrafen.abs.Document;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLReader;

public class XMLReaderImpl extends StdXMLReader implements XMLReader
{

    public XMLReaderImpl(InputStream inStream) throws Exception {
        super(inStream);
    }

    public XMLReaderImpl(Reader reader) throws Exception {
        super(reader);
    }

    public XMLReaderImpl(String systemID, String filename) throws Exception {
        super(systemID, filename);
    }

    public String xmlToString(Document doc) throws Exception {
        return xmlToString(doc.getRootElement());
    }

    /**
     * Writes into an in-memory buffer and decodes it with the platform default charset.
     */
    public String xmlToString(Element elem) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        XMLWriterImpl writer = new XMLWriterImpl(bytes);
        writer.write(elem);
        return bytes.toString();
    }

    /**
     * Same as xmlToString, but passes formatting on and an indent value of 3 to the writer.
     */
    public String xmlToFormattedString(Element elem) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        XMLWriterImpl writer = new XMLWriterImpl(bytes);
        writer.write(elem, true, 3);
        return bytes.toString();
    }

    /**
     * Writes only the root element; the stream is not closed here.
     */
    public void xmlToFile(FileOutputStream outStream, Document doc) throws Exception {
        XMLWriterImpl writer = new XMLWriterImpl(outStream);
        writer.write(doc.getRootElement());
    }

}
