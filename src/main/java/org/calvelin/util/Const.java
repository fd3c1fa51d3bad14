package org.calvelin.util;

/**
 * General constants.
 */
public class Const {

    /**
     * The directory separator put between path names; Java file paths accept it on every system.
     */
    public static final String DIRSEP = "/";
}
