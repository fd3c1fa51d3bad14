package org.calvelin.parsers;

import java.util.Map;
import java.util.Vector;

import org.calmebex.def.ParserDef;
import org.calvelin.util.ObjectHandler;
import org.calvelin.util.TypeConst;
import org.melrafen.abs.Element;

/**
 * Base of the parsers of lists. A list is a "Params" element whose "Ct" attribute names the list
 * class; each item is a "Param" holding either a Type and a Value, or the item's own element (see
 * Parsers.createParameterElement).
 */
public abstract class ListParser implements ParserDef {

	/**
	 * @return true if the element is a Params list of the given class
	 */
	protected boolean isList(Class listClass, Element element) {
		return element.getName().equals("Params")
				&& listClass.getName().equals(element.getAttributeValue("Ct"));
	}

	/**
	 * Adds to the list the item read from a Param's Type and Value.
	 */
	protected static void createAddListObject(Vector list, String type, String value,
			Element valueElement) throws Exception {
		list.addElement(createObject(type, value, valueElement));
	}

	/**
	 * Puts into the map, under the key, the item read from a Param's Type and Value.
	 */
	protected static void createAddMapObject(Map map, String type, String key, String value,
			Element valueElement) throws Exception {
		map.put(key, createObject(type, value, valueElement));
	}

	/**
	 * @return a copy of the element inside the Value if there is one; else the Value's text read
	 *         as the type, the text as it is for a String (empty text giving ""), and null without
	 *         a type
	 */
	private static Object createObject(String type, String value, Element valueElement)
			throws Exception {
		if (valueElement != null) {
			return valueElement.clone();
		}
		if (TypeConst.STRING.equals(type)) {
			return (value == null) ? "" : value;
		}
		return ObjectHandler.valueFromString(type, value);
	}
}
