package org.belrifen.client.interfaces;

/**
 * Callback for a component that hands back a chosen file by name.
 */
public interface FileInterface {

    public abstract void fileOK(String fileName);
    
}
