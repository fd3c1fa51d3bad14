package org.melrafen.abs;

import java.io.InputStream;
import java.io.OutputStream;

import org.melrafen.model.XMLFactoryImpl;

/**
 * Creates the XML objects; getInstance hands out the one XMLFactoryImpl.
 */
public abstract class XMLFactory
{

    private static XMLFactory instance = new XMLFactoryImpl();

    public static XMLFactory getInstance() {
        return instance;
    }

    public abstract XMLReader createReader() throws Exception;

    public abstract XMLReader createReader(InputStream reader) throws Exception;

    public abstract XMLReader createReader(String systemID, String filename) throws Exception;

    public abstract XMLWriter createWriter() throws Exception;

    public abstract XMLWriter createWriter(OutputStream writer) throws Exception;

    public abstract Document createDocument() throws Exception;

    public abstract Attribute createAttribute(String name, String value);

    public abstract Node createNode();

    public abstract Node createNode(String name);

    public abstract Element createElement();

    public abstract Element createElement(String name);

    public abstract Element createElement(String name, String value);

}
