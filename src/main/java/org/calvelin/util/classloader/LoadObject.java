package org.calvelin.util.classloader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.jar.JarEntry;

import org.calmebex.util.TextConst;
import org.calvelin.util.ReflectionHandler;
import org.calvelin.util.UriHandler;

/**
 * Loads classes and objects from the program's own class path and from the jar files added as
 * loaders. Jar files are named by jar URLs such as "jar:file:/home/a.jar!/".
 */
public class LoadObject {

    /**
     * The loaders added, searched in the order they were added.
     */
    private static Vector loaders = new Vector();

    /**
     * returns the jar URL of a local jar file
     *
     * @param path String
     * @return String
     */
    public static String addJarPrefix(String path) {
        return addJarPrefix(null, path);
    }

    /**
     * returns the jar URL of a jar file held by the server at url, or of a local jar file when url
     * is null; a path that is a jar URL already is returned as it is
     *
     * @param url String
     * @param path String
     * @return String
     */
    public static String addJarPrefix(String url, String path) {
        if (path.startsWith(TextConst.JAR)) {
            return path;
        }
        String file = (url == null) ? UriHandler.addLocalFileUriPrefix(path) : url + path;
        return TextConst.JAR + file + TextConst.ENDJAR;
    }

    /**
     * adds a loader over the given jar URLs
     *
     * @param paths List of String
     * @throws Exception
     */
    public static void addLoader(List paths) throws Exception {
        URL[] urls = new URL[paths.size()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = new URL((String) paths.get(i));
        }
        loaders.addElement(new URLClassLoader(urls, LoadObject.class.getClassLoader()));
    }

    /**
     * returns the named class from the class path or from an added loader, or null if none has it
     *
     * @param className String
     * @return Class
     */
    public static Class getClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
        }
        for (int i = 0; i < loaders.size(); i++) {
            try {
                return Class.forName(className, true, (ClassLoader) loaders.elementAt(i));
            } catch (ClassNotFoundException e) {
            }
        }
        return null;
    }

    /**
     * returns the names of the classes in the jar at the jar URL
     *
     * @param jarPath String
     * @param noInnerClasses boolean true leaves out the inner classes
     * @throws Exception
     * @return Vector of String
     */
    public static Vector getAllClasses(String jarPath, boolean noInnerClasses) throws Exception {
        Vector classes = new Vector();
        JarURLConnection jar = (JarURLConnection) new URL(jarPath).openConnection();
        for (Enumeration entries = jar.getJarFile().entries(); entries.hasMoreElements();) {
            String name = ((JarEntry) entries.nextElement()).getName();
            if (name.endsWith(".class") && !(noInnerClasses && name.indexOf('$') >= 0)) {
                classes.addElement(name.substring(0, name.length() - 6).replace('/', '.'));
            }
        }
        return classes;
    }

    /**
     * creates an object of the named class with the constructor that fits the parameters, the
     * jar URLs in paths, if any, first being added as a loader
     *
     * @param paths List of String
     * @param className String
     * @param params List
     * @throws Exception if the class or a fitting constructor cannot be found
     * @return Object
     */
    public static Object loadObject(List paths, String className, List params) throws Exception {
        synchronized (loaders) {
            if (!paths.isEmpty() && !hasLoader(paths)) {
                addLoader(paths);
            }
        }
        Class classObj = getClass(className);
        if (classObj == null) {
            throw new ClassNotFoundException(className);
        }
        Class[] types = new Class[params.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = params.get(i).getClass();
        }
        Constructor constructor = ReflectionHandler.getConstructor(ReflectionHandler.getConstructors(classObj), types);
        if (constructor == null) {
            throw new NoSuchMethodException(className + " has no constructor for the parameters");
        }
        return constructor.newInstance(params.toArray());
    }

    /**
     * returns true if a loader over exactly the given jar URLs has been added already
     *
     * @param paths List of String
     * @throws Exception
     * @return boolean
     */
    private static boolean hasLoader(List paths) throws Exception {
        for (int i = 0; i < loaders.size(); i++) {
            URL[] urls = ((URLClassLoader) loaders.elementAt(i)).getURLs();
            boolean same = urls.length == paths.size();
            for (int j = 0; same && j < urls.length; j++) {
                same = urls[j].toExternalForm().equals(new URL((String) paths.get(j)).toExternalForm());
            }
            if (same) {
                return true;
            }
        }
        return false;
    }
}
