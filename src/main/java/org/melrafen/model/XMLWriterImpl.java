/*
 * Writes Element objects through the NanoXML-based writer and offers parsing helpers that build a
 * fresh DocumentImpl for each call.
 */
package org.melrafen.model;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.n3.nanoxml.IXMLElement;

import org.melrafen.abs.Document;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLWriter;

public class XMLWriterImpl extends XMLWriterNano implements XMLWriter
{

  public XMLWriterImpl(OutputStream writer) {
    super(writer);
  }

  public Element stringToElement(String s) throws Exception {
    Document doc = new DocumentImpl();
    return doc.parse(s);
  }

  /**
   * DocumentImpl.parse closes the stream once parsing ends, even when it fails.
   */
  public Element elementFromStream(FileInputStream inStream) throws Exception {
    Document doc = new DocumentImpl();
    doc.parse(inStream);
    return doc.getRootElement();
  }

  /**
   * The element must also be a NanoXML IXMLElement, such as ElementImpl, or the cast fails.
   */
  public void write(Element elem) throws IOException {
    super.write((IXMLElement)elem);
  }

  public void write(Element elem, boolean format) throws IOException {
    super.write((IXMLElement)elem, format);
  }

  public void write(Element elem, boolean format, int indent) throws IOException {
    super.write((IXMLElement)elem, format, indent);
  }

}
