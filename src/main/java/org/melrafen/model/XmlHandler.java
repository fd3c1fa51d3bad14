/*
 * Static helpers convert element trees to and from XML text, search trees by name, split namespace
 * prefixes, and add or strip marker prefixes on string values. Serialization goes through a fresh
 * XMLReaderImpl and parsing through a fresh XMLWriterImpl on every call, so calls share no state.
 * A value is marked either with CODER in front (a string spec) or with the ElementImpl class name
 * plus SEPARATOR (an element spec). The remove methods strip those markers, and
 * removeSpecialCharacters also turns entity references back into literal characters.
 */
package org.melrafen.model;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.Vector;

import org.belnotor.util.StringHandler;
import org.melrafen.abs.Document;
import org.melrafen.abs.Element;

/**
 * Class to handle various XML specific operations like tokenization, char replacement etc..
 */
public class XmlHandler {

    public static final String GT_TAG = ">";
    public static final String GT = "&gt;";
    public static final String LT_TAG = "<";
    public static final String END_LT_TAG = "</";
    public static final String LT = "&lt;";
    public static final String QUOTE_TAG = "\"";
    public static final String QUOTE = "&quot;";
    public static final String XMLHEADSTART = "<?xml version=";
    public static final String XMLHEADEND = "?>";
    /**
     * Fully qualified class names of the element interface and its implementation, used both for
     * type checks on class-name strings and as the text of element-spec markers.
     */
    protected static final String XMLELEMENTINTERFACE = Element.class.getName();
    protected static final String XMLELEMENT = ElementImpl.class.getName();
    /**
     * Marker text placed between an element class name and a value by addElementSpec and
     * recognised by isElementSpec and removeElementSpecs.
     */
    public static final String SEPARATOR = "qG5jh:R-";
    /**
     * Prefix that addStringSpec puts in front of a value and removeStringSpec strips again.
     */
    public static final String CODER = "poS3i#V-";

    public static String xmlToString(Document xml) throws Exception {
        return new XMLReaderImpl(new StringReader("abc")).xmlToString(xml);
    }

    public static String xmlToString(Element xml) throws Exception {
        return new XMLReaderImpl(new StringReader("abc")).xmlToString(xml);
    }

    public static String xmlToFormattedString(Element xml) throws Exception {
        return new XMLReaderImpl(new StringReader("abc")).xmlToFormattedString(xml);
    }

    public static void xmlToFile
            (FileOutputStream out, Document xml) throws Exception {
        new XMLReaderImpl(new StringReader("abc")).xmlToFile(out, xml);
    }

    /**
     * A null string yields null without building a parser.
     */
    public static Element stringToElement(String xml) throws Exception {
        if (xml != null) {
            return new XMLWriterImpl(new ByteArrayOutputStream()).stringToElement(xml);
        } else {
            return null;
        }
    }

    public static Element elementFromStream
            (FileInputStream in) throws Exception {
        return new XMLWriterImpl
                (new ByteArrayOutputStream()).elementFromStream(in);
    }

    /**
     * Casts the argument and each child to ElementImpl, so any other Element implementation fails
     * with ClassCastException. Only direct children are read, and their text is kept in child
     * order.
     */
    public static Vector listToVector(Element xml) {
        Vector s = new Vector();
        Vector ll = ((ElementImpl) xml).getChildren();
        for (int i = 0; i < ll.size(); i++) {
            s.addElement(((ElementImpl) ll.elementAt(i)).getText());
        }
        return s;
    }

    public static Element wrapWithElement(String name, String content) {
        Element e = new ElementImpl(name);
        e.setText(content);
        return e;
    }

    /**
     * Depth-first pre-order search with case-insensitive name comparison. The node itself is
     * tested before its children, and the loop stops at the first child subtree that yields a
     * match. A node with a null name is not matched, but its children are still searched. Returns
     * null when nothing matches.
     */
    public static Element firstWithName(Element xml, String name) throws Exception {
        Element ret = null;
        if (xml.getName() != null && xml.getName().equalsIgnoreCase(name)) {
            ret = xml;
        } else {
            Vector children = xml.getChildren();
            int i = 0;
            while ((ret == null) && (i < children.size())) {
                ret = firstWithName((Element) (children.elementAt(i)), name);
                i++;
            }
        }
        return ret;
    }

    public static String addPrefix(String prefix, String name) {
        return prefix + ":" + name;
    }

    /**
     * When splitting on ':' gives more than one token, the first token is the prefix, e.g.
     * "soap:Body" gives "soap". An unprefixed name gives null.
     */
    public static String getPrefix(String name) {
        String ret = null;

        Vector tokens = StringHandler.tokenize(name, ":", false);
        if (tokens.size() > 1) {
            ret = (String) tokens.elementAt(0);
        }

        return ret;
    }

    /**
     * For a prefixed name only the second token is returned, e.g. "soap:Body" gives "Body". An
     * unprefixed name is returned trimmed.
     */
    public static String removePrefix(String name) {
        String ret;

        Vector tokens = StringHandler.tokenize(name, ":", false);
        if (tokens.size() > 1) {
            ret = (String) tokens.elementAt(1);
        } else {
            ret = name.trim();
        }

        return ret;
    }

    /**
     * True only when both strings name the element interface or ElementImpl. Two equal strings
     * naming another class give false.
     */
    public static boolean elementsMatch(String e1, String e2) {
        if ((e1.equals(XMLELEMENTINTERFACE) || e1.equals(XMLELEMENT)) &&
                (e2.equals(XMLELEMENTINTERFACE) || e2.equals(XMLELEMENT))) {
            return true;
        }
        return false;
    }

    public static boolean isElement(String value) {
        if (value.equals(XMLELEMENTINTERFACE) || value.equals(XMLELEMENT)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches the form that addElementSpec produces. The interface name followed by SEPARATOR is
     * also accepted.
     */
    public static boolean isElementSpec(String value) {
        if (value.startsWith((XMLELEMENTINTERFACE + XmlHandler.SEPARATOR)) ||
                (value.startsWith(XMLELEMENT + XmlHandler.SEPARATOR))) {
            return true;
        } else {
            return false;
        }
    }

    public static String addStringSpec(String value) {
        String s = XmlHandler.CODER + value;
        return s;
    }

    /**
     * Null becomes the empty string. Only a leading CODER is removed, and the rest of the value is
     * left untouched.
     */
    public static String removeStringSpec(String value) {
        String ret;
        if (value == null) {
            ret = "";
        } else if (value.startsWith(XmlHandler.CODER)) {
            ret = StringHandler.replaceFirst(value, XmlHandler.CODER, "");
        } else {
            ret = value;
        }
        return ret;
    }

    public static String addElementSpec(String value) {
        String s = XMLELEMENT;
        s = s + XmlHandler.SEPARATOR + value;
        return s;
    }

    /**
     * Removes every occurrence of either marker anywhere in the value, not only a leading one.
     * Null becomes the empty string.
     */
    public static String removeElementSpecs(String value) {
        String s = value;
        if (value == null) {
            s = "";
        } else {
            s = StringHandler.replaceAll(s, XMLELEMENTINTERFACE + XmlHandler.SEPARATOR, "");
            s = StringHandler.replaceAll(s, XMLELEMENT + XmlHandler.SEPARATOR, "");
        }
        return s;
    }

    /**
     * Markers are stripped before the entity references are decoded. Only &lt;, &gt; and &quot;
     * are turned back into characters.
     */
    public static String removeSpecialCharacters(String value) {
        String s = value;
        if (value == null) {
            s = "";
        } else {
            s = removeElementSpecs(s);
            s = StringHandler.replaceAll(s, XmlHandler.LT, XmlHandler.LT_TAG);
            s = StringHandler.replaceAll(s, XmlHandler.GT, XmlHandler.GT_TAG);
            s = StringHandler.replaceAll(s, XmlHandler.QUOTE, XmlHandler.QUOTE_TAG);
        }
        return s;
    }
}
