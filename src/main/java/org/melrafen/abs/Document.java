package org.melrafen.abs;

import java.io.InputStream;

/**
 * The root element for a xml-document.
 *   
 */
public abstract class Document
{

    /**
     * Hold a reference to the root element.
     */
    protected Element rootElem;

    /**
     * Create a document with no root element yet.
     */
    public Document() throws Exception {
        // Runs before the subclass constructor body and its field initialisers, so implementations
        // set their fields here and must not also give those fields initialisers, which would
        // overwrite these values.
        initialiseValues();
    }

    /**
     * Initialise class variables.
     */
    protected abstract void initialiseValues() throws Exception;

    /**
     * Parse a xml-string, and return the root element.
     * @param  string xml
     * @return root element.
     */
    public abstract Element parse(String xml) throws Exception;

    /**
     * Parse a xml-string, held in a InputStream, and return the root element.
     * @param  inStream stream with a xml-string.
     * @return root element.
     */
    public abstract Element parse(InputStream inStream) throws Exception;
   
    /**
     * Set a specific element as root.
     * @param element to be set as root element.
     * @precond  root element is not null
     */
    public abstract void setRootElement(Element rootElem);

    /**
     * Get the root element object.
     * @return root element.
     */
    public abstract Element getRootElement();
	
}
