/*
 * Names Java value and container types by their runtime class names, so a type string can be
 * compared with the result of Class.getName(), and classifies a type string as simple or not.
 */
package org.calmebex.util;

import java.lang.reflect.Array;
import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.tree.Tree;
import org.melrafen.abs.Element;

/**
 * Class to support Ai Type Conversion functionality.
 * 
 */
public class AiTypeConst {
	
	/**
	 * Java simple types
	 */
	public final static String CHARACTER = char.class.getName();
	/**
	 * Primitive constants hold keyword names such as "char" and "int", while the wrapper constants
	 * hold names such as "java.lang.Character", so boxed and unboxed forms are distinct strings.
	 */
	public final static String CHARACTEROBJ = Character.class.getName();
	public final static String SHORT = short.class.getName();
	public final static String SHORTOBJ = Short.class.getName();
	public final static String INTEGER = int.class.getName();
	public final static String INTEGEROBJ = Integer.class.getName();
	public final static String LONG = long.class.getName();
	public final static String LONGOBJ = Long.class.getName();
	public final static String FLOAT = float.class.getName();
	public final static String FLOATOBJ = Float.class.getName();
	public final static String DOUBLE = double.class.getName();
	public final static String DOUBLEOBJ = Double.class.getName();
	public final static String BOOLEAN = boolean.class.getName();
	public final static String BOOLEANOBJ = Boolean.class.getName();
	public final static String BYTE = byte.class.getName();
	public final static String BYTEOBJ = Byte.class.getName();
	/**
	 * A literal code rather than a class name; isSimpleType still counts it as simple.
	 */
	public final static String BYTEOBJCODE = "@b";
	public final static String STRING = String.class.getName();
	
	/**
	 * Java complex types
	 */
	public final static String VECTOR = Vector.class.getName();
	public final static String HASHTABLE = Hashtable.class.getName();
	/**
	 * This names the reflection helper class java.lang.reflect.Array; Class.getName of an actual
	 * array gives a descriptor such as "[I" instead.
	 */
	public final static String ARRAY = Array.class.getName();
	public final static String ELEMENT = Element.class.getName();
	public final static String URL = java.net.URL.class.getName();
	public final static String TREE = Tree.class.getName();
	
	/**
	 * Java generic object
	 */
	public final static String OBJECT = Object.class.getName();
	
	/**
	 * Method to determine if object type is a basic type (integer, string, etc.)
	 * 
	 * @param type
	 * @return
	 */
	public static boolean isSimpleType(String type){
		// Exact match against 18 strings: eight primitives, their eight wrappers, BYTEOBJCODE and
		// String. For example "int" and "java.lang.Integer" give true, while "java.util.Vector"
		// gives false; a null type throws NullPointerException.
		return( 
				type.equals(BOOLEAN) ||
				type.equals(BOOLEANOBJ) ||
				type.equals(BYTE) ||
				type.equals(BYTEOBJ) ||
				type.equals(BYTEOBJCODE) ||
				type.equals(CHARACTER) ||
				type.equals(CHARACTEROBJ) ||
				type.equals(SHORT) ||
				type.equals(SHORTOBJ) ||
				type.equals(INTEGER) ||
				type.equals(INTEGEROBJ) ||
				type.equals(LONG) ||
				type.equals(LONGOBJ) ||
				type.equals(FLOAT) ||
				type.equals(FLOATOBJ) ||
				type.equals(DOUBLE) ||
				type.equals(DOUBLEOBJ) ||
				type.equals(STRING)
		);
	}
	
}
