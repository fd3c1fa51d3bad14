package org.calvelin.security;

import java.util.Vector;

/**
 * The access rights, such as "read" and "write", given to one folder.
 */
public class FilePermission {

    public String folderPath;
    public Vector permissions = new Vector();

    /**
     * @param folderPath the folder
     */
    public FilePermission(String folderPath) {
        this.folderPath = folderPath;
    }
}
