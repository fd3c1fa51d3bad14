package org.melrafen.util;

/**
 * Exception if there is something wrong with the XML file
 */
public class XmlException extends Exception {

    /**
     * Checked, so callers must catch or declare it.
     */
    public XmlException(String msg) {
        super(msg);
    }

}
