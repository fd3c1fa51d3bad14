package org.calvelin.service.control;

import java.io.File;
import java.util.Vector;

import org.calvelin.service.JarFactory;
import org.calvelin.util.ServiceConst;

/**
 * The jar factory that the GUI config names by default: its module jars are the jar files in the
 * modules folder.
 */
public class LicasJarFactory extends JarFactory {

    /**
     * @param adminKey
     *            the admin key that later sets and removes the factory
     */
    public LicasJarFactory(String adminKey) {
        super(adminKey);
    }

    /**
     * @return the names of the jar files in the modules folder, empty if it does not exist
     */
    @Override
    public Vector getModuleJars() {
        Vector jars = new Vector();
        String[] names = new File(ServiceConst.MODULESDIR).list();
        for (int i = 0; names != null && i < names.length; i++) {
            if (names[i].endsWith(".jar")) {
                jars.addElement(names[i]);
            }
        }
        return jars;
    }
}
