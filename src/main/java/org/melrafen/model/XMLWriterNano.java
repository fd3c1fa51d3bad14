package org.melrafen.model;

import java.io.OutputStream;

import net.n3.nanoxml.XMLWriter;

/**
 * The nanoxml writer that XMLWriterImpl writes its elements with.
 */
public class XMLWriterNano extends XMLWriter
{

  public XMLWriterNano(OutputStream writer) {
    super(writer);
  }

}
