package org.belrifen.client.interfaces;

/**
 * Callback for a component that hands back the text of a chosen file.
 */
public interface FileInterface {

    public abstract void fileOK(String xml);
    
}
