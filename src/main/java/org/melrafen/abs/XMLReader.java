package org.melrafen.abs;

import java.io.FileOutputStream;

public interface XMLReader
{

    public String xmlToString(Document doc) throws Exception;

    public String xmlToString(Element elem) throws Exception;

    public String xmlToFormattedString(Element elem) throws Exception;

    public void xmlToFile(FileOutputStream outStream, Document doc) throws Exception;

}
