package org.calvelin.util;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.invoke.MethodType;
import java.util.Vector;

import org.calmebex.eval.Evaluate;
import org.calvelin.parsers.Parsers;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.model.XmlHandler;

/**
 * Static helpers to test classes and to turn values into text and back by their type names.
 */
public class ObjectHandler {

    /**
     * returns true if a value of class cls can be given where type is declared; a primitive and
     * its wrapper count as the same class.
     *
     * @param type Class
     * @param cls Class
     * @return boolean
     */
    public static boolean classInstance(Class type, Class cls) {
        return MethodType.methodType(type).wrap().returnType()
                .isAssignableFrom(MethodType.methodType(cls).wrap().returnType());
    }

    /**
     * returns true if the object can be given where type is declared
     *
     * @param type Class
     * @param obj Object
     * @return boolean
     */
    public static boolean classInstance(Class type, Object obj) {
        return classInstance(type, obj.getClass());
    }

    /**
     * returns true if the type name is that of a Vector
     *
     * @param type String
     * @return boolean
     */
    public static boolean isVector(String type) {
        return TypeConst.VECTOR.equals(type);
    }

    /**
     * returns true if the value is Boolean true or the text "true" in any letter case
     *
     * @param value Object
     * @return boolean
     */
    public static boolean valueIsTrue(Object value) {
        return Boolean.valueOf(String.valueOf(value)).booleanValue();
    }

    /**
     * returns the value as text: an Element as its XML, a KeyValue as the text of its value
     *
     * @param value Object
     * @throws Exception
     * @return String
     */
    public static String getValue(Object value) throws Exception {
        if (value instanceof KeyValue) {
            return getValue(((KeyValue) value).value);
        }
        if (value instanceof Element) {
            return XmlHandler.xmlToString((Element) value);
        }
        return String.valueOf(value);
    }

    /**
     * returns the key of a KeyValue, or else the value as text
     *
     * @param value Object
     * @throws Exception
     * @return String
     */
    public static String getKey(Object value) throws Exception {
        if (value instanceof KeyValue) {
            return ((KeyValue) value).key;
        }
        return getValue(value);
    }

    /**
     * returns the value as text for the named type; numbers are written as that type, and any
     * type Evaluate does not know is written as getValue writes it.
     *
     * @param type String
     * @param value Object
     * @throws Exception
     * @return String
     */
    public static String valueToString(String type, Object value) throws Exception {
        String text = Evaluate.valueToString(type, value);
        return (text == null) ? getValue(value) : text;
    }

    /**
     * returns the value of the named simple type read from the text, or null for another type
     *
     * @param type String
     * @param value String
     * @return Object
     */
    public static Object valueFromString(String type, String value) {
        if (TypeConst.BOOLEAN.equals(type) || TypeConst.BOOLEANOBJ.equals(type)) {
            return Boolean.valueOf(value);
        }
        if (TypeConst.BYTE.equals(type) || TypeConst.BYTEOBJ.equals(type)) {
            return Byte.valueOf((byte) Double.parseDouble(value));
        }
        if (TypeConst.SHORT.equals(type) || TypeConst.SHORTOBJ.equals(type)) {
            return Short.valueOf((short) Double.parseDouble(value));
        }
        return Evaluate.valueFromString(type, value);
    }

    /**
     * returns the Element that a String written with XmlHandler.addElementSpec holds; any other
     * parameter comes back unchanged
     *
     * @param param Object
     * @throws Exception
     * @return Object
     */
    public static Object convertParameter(Object param) throws Exception {
        if (param instanceof String && XmlHandler.isElementSpec((String) param)) {
            return XmlHandler.stringToElement(XmlHandler.removeElementSpecs((String) param));
        }
        return param;
    }

    /**
     * returns the value that a data element holds: each Value child gives the object that Parsers
     * makes of its first element (the element itself when no parser reads it), or its text read
     * as the DataType; one Value gives its value, several give a Vector of them.
     *
     * @param dataXml Element
     * @throws Exception
     * @return Object
     */
    public static Object dataXmlToValue(Element dataXml) throws Exception {
        Element typeXml = dataXml.getChild("DataType");
        String type = (typeXml == null) ? null : typeXml.getText();
        Vector values = new Vector();
        Vector children = dataXml.getChildren();
        for (int i = 0; i < children.size(); i++) {
            Node node = (Node) children.elementAt(i);
            if (node instanceof Element && node.getName().equals("Value")) {
                Element value = (Element) node;
                if (value.hasChildren()) {
                    Object parsed = Parsers.parse(value.getElementChildAtIndex(0));
                    values.addElement((parsed == null) ? value.getElementChildAtIndex(0) : parsed);
                } else {
                    values.addElement(valueFromString(type, value.getText()));
                }
            }
        }
        return (values.size() == 1) ? values.elementAt(0) : values;
    }

    /**
     * returns the size in bytes of the object as Java serialises it, or 0 if it cannot be
     * serialised
     *
     * @param obj Object
     * @return long
     */
    public static long sizeOf(Object obj) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(obj);
            out.close();
        } catch (Exception e) {
            return 0;
        }
        return bytes.size();
    }
}
