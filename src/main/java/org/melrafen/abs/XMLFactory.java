package org.melrafen.abs;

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

    public abstract Element createElement();

    public abstract Element createElement(String name);

    public abstract Element createElement(String name, String namespace);

}
