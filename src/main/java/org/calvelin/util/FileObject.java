package org.calvelin.util;

import java.io.File;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Vector;

import org.belnotor.util.FileLoader;
import org.calvelin.util.classloader.LoadObject;

/**
 * A file passed between services: its path, class name, password and contents, which are bytes
 * (a ByteArray), text, an Element or a Vector.
 */
public class FileObject {

    private String filePath;
    private String classType;
    private boolean asBytes;
    private String password;
    private Object fileContents;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public boolean getAsBytes() {
        return asBytes;
    }

    public void setAsBytes(boolean asBytes) {
        this.asBytes = asBytes;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Object getFileContents() {
        return fileContents;
    }

    public void setFileContents(Object fileContents) {
        this.fileContents = fileContents;
    }

    /**
     * reads the file at the path as bytes into the contents
     *
     * @param path String
     * @throws Exception
     */
    public void loadFile(String path) throws Exception {
        ByteArray bytes = new ByteArray();
        bytes.setByteArray(Base64.getEncoder().encodeToString(Files.readAllBytes(new File(path).toPath())));
        filePath = path;
        fileContents = bytes;
        asBytes = true;
    }

    /**
     * returns true if the file name has a known content type
     *
     * @param path String
     * @return boolean
     */
    public static boolean isKnownFile(String path) {
        return URLConnection.guessContentTypeFromName(path) != null;
    }

    /**
     * returns true if the file name has a known content type that is not text
     *
     * @param path String
     * @return boolean
     */
    public static boolean isBinaryFile(String path) {
        String type = URLConnection.guessContentTypeFromName(path);
        return type != null && !type.startsWith("text/");
    }

    /**
     * copies a file over another
     *
     * @param from File
     * @param to File
     * @throws Exception
     */
    public static void copyStream(File from, File to) throws Exception {
        FileLoader.copyStream(from, to);
    }

    /**
     * returns the jar URLs, on the server at url, of a jar file and of the jar files in the libs
     * folder beside it
     *
     * @param jarFile String
     * @param url String
     * @return Vector of String
     */
    public static Vector getAllJarFilePaths(String jarFile, String url) {
        Vector jars = new Vector();
        jars.addElement(LoadObject.addJarPrefix(url, jarFile));
        File[] libs = new File(new File(jarFile).getAbsoluteFile().getParent() + ServiceConst.LIBPATH).listFiles();
        for (int i = 0; libs != null && i < libs.length; i++) {
            if (libs[i].getName().endsWith(".jar")) {
                jars.addElement(LoadObject.addJarPrefix(url, libs[i].getAbsolutePath()));
            }
        }
        return jars;
    }
}
