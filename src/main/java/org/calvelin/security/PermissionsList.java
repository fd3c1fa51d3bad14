package org.calvelin.security;

import java.util.Hashtable;

/**
 * The permissions of one type, keyed by path.
 */
public class PermissionsList extends Hashtable {
}
