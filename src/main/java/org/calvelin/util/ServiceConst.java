package org.calvelin.util;

import java.util.Vector;

/**
 * The folders and files the services and the client use. All lie under one home folder, a relative
 * "calvelin_home" unless the system property "calvelin.home" names another.
 */
public class ServiceConst {

    /**
     * The home folder, without a trailing separator.
     */
    public static final String LICASHOME = System.getProperty("calvelin.home", "calvelin_home");
    public static final String APPHOME = LICASHOME;

    /**
     * The config file and the folders below the home folder; each folder ends with a separator.
     */
    public static final String CONFIGFILE = LICASHOME + "/config.xml";
    public static final String SCRIPTSDIR = LICASHOME + "/scripts/";
    public static final String DATADIR = LICASHOME + "/data/";
    public static final String SERVICESDIR = LICASHOME + "/services/";
    public static final String MODULESDIR = LICASHOME + "/modules/";
    public static final String RESOURCESDIR = LICASHOME + "/resources/";

    /**
     * The libs folder of a jar, added to the jar's own folder.
     */
    public static final String LIBPATH = "/lib/";

    /**
     * The service categories, "All" first, as the service factories name them.
     * @return Vector of String
     */
    public static Vector getServiceCategories() {
        Vector categories = new Vector();
        categories.addElement("All");
        categories.addElement("Business");
        return categories;
    }

    /**
     * Returns the class name without the white space that XML text may put around it.
     * @param className String
     * @return String
     */
    public static String checkClassName(String className) {
        return className.trim();
    }
}
