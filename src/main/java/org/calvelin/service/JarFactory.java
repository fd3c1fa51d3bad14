package org.calvelin.service;

import java.util.Vector;

import org.calvelin.util.exception.PasswordException;

/**
 * The jar factory of the program, which manages the module jars. There is at most one; it is set
 * and removed with the admin key it was created with.
 */
public abstract class JarFactory {

    /** The instance, or null. */
    private static JarFactory jarFactory;

    /** The admin key the factory was created with. */
    protected String adminKey;

    /**
     * @param adminKey
     *            the admin key that later sets and removes the factory
     */
    public JarFactory(String adminKey) {
        this.adminKey = adminKey;
    }

    /**
     * @return the jar factory, or null if none is set
     */
    public static JarFactory getInstance() {
        return jarFactory;
    }

    /**
     * Makes the factory the instance.
     * 
     * @param factory
     *            the new factory
     * @param adminKey
     *            the admin key of the factory it replaces, if one is set
     * @throws PasswordException
     *             if a factory is set and the key is not its admin key
     */
    public static synchronized void setJarFactory(JarFactory factory, String adminKey) throws PasswordException {
        if (jarFactory != null && !jarFactory.adminKey.equals(adminKey)) {
            throw new PasswordException("The admin key of the jar factory is wrong.");
        }
        jarFactory = factory;
    }

    /**
     * Removes the factory, if one is set.
     * 
     * @param adminKey
     *            its admin key
     * @throws PasswordException
     *             if a factory is set and the key is not its admin key
     */
    public static synchronized void removeJarFactory(String adminKey) throws PasswordException {
        if (jarFactory != null) {
            if (!jarFactory.adminKey.equals(adminKey)) {
                throw new PasswordException("The admin key of the jar factory is wrong.");
            }
            jarFactory = null;
        }
    }

    /**
     * @return the file names (Strings) of the module jars the factory holds
     */
    public abstract Vector getModuleJars();
}
