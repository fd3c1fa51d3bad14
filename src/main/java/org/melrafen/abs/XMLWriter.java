package org.melrafen.abs;

import java.io.FileInputStream;
import java.io.IOException;

public interface XMLWriter
{

    public Element stringToElement(String s) throws Exception;

    public Element elementFromStream(FileInputStream inStream) throws Exception;

    public void write(Element elem) throws IOException;

    public void write(Element elem, boolean format) throws IOException;

    public void write(Element elem, boolean format, int indent) throws IOException;

}
