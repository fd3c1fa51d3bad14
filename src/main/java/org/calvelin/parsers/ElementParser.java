package org.calvelin.parsers;

import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

/**
 * Carries an Element as text: its XML behind the element marker of XmlHandler.addElementSpec.
 */
public class ElementParser {

	/**
	 * @return the element's XML with the element marker in front
	 */
	public static String serialize(Element element) throws Exception {
		return XmlHandler.addElementSpec(XmlHandler.xmlToString(element));
	}

	/**
	 * @return the text with every element marker removed and the escaped XML of the elements
	 *         turned back into plain XML, for display
	 */
	public static String replaceElementSpecs(String text) {
		return XmlHandler.removeSpecialCharacters(text);
	}
}
