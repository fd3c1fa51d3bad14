package org.calvelin.security;

import java.util.Hashtable;

/**
 * The one store of the local permissions, a PermissionsList for each permission type such as
 * "File".
 */
public class SecurityWebManager {

    private static SecurityWebManager instance = new SecurityWebManager();

    private Hashtable localPermissions = new Hashtable();

    /**
     * @return the one manager
     */
    public static SecurityWebManager getInstance() {
        return instance;
    }

    /**
     * @return the permission lists keyed by type
     */
    public Hashtable getLocalPermissions() {
        return localPermissions;
    }

    /**
     * gives the path an access right of the type, once
     *
     * @param type String
     * @param path String
     * @param access String
     */
    public synchronized void addPermission(String type, String path, String access) {
        PermissionsList list = (PermissionsList) localPermissions.get(type);
        if (list == null) {
            list = new PermissionsList();
            localPermissions.put(type, list);
        }
        FilePermission permission = (FilePermission) list.get(path);
        if (permission == null) {
            permission = new FilePermission(path);
            list.put(path, permission);
        }
        if (!permission.permissions.contains(access)) {
            permission.permissions.addElement(access);
        }
    }

    /**
     * removes every permission of the type
     *
     * @param type String
     */
    public synchronized void clearPermissions(String type) {
        localPermissions.remove(type);
    }
}
