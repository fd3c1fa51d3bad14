package org.calvelin.util;

import java.io.File;
import java.net.URLEncoder;

import org.calmebex.util.TextConst;

/**
 * Builds the URIs that name local files and jar files.
 */
public class UriHandler {

    /**
     * returns the file URI of a local path, e.g. "file:/home/a.xml"
     *
     * @param path String
     * @return String
     */
    public static String addLocalFileUriPrefix(String path) {
        return new File(path).toURI().toString();
    }

    /**
     * returns the jar URL that fetches a jar file through the JarFactory service of a server, with
     * the service password and the jar file as query values
     *
     * @param url String the server's URL
     * @param password String
     * @param jarFile String
     * @throws Exception
     * @return String
     */
    public static String createJarFactoryUri(String url, String password, String jarFile) throws Exception {
        return TextConst.JAR + url + "/JarFactory?Password=" + URLEncoder.encode(password, "UTF-8")
                + "&Jar_File=" + URLEncoder.encode(jarFile, "UTF-8") + TextConst.ENDJAR;
    }
}
