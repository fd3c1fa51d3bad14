/*
 * Converts a ByteArray to and from a single "Byte_List" element: serialize stores getByteArray()
 * as the element's text, and parse passes that text back through setByteArray.
 */
package org.calvelin.parsers;

import org.calmebex.def.ParserDef;
import org.calvelin.util.ByteArray;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;

public class ByteArrayParser implements ParserDef {

	public Element serialize(Object pObject) throws Exception {
		try {
			
			XMLFactory factory = XMLFactory.getInstance();
			Element elementByteArray = (Element) factory
					.createElement("Byte_List");
			elementByteArray.setText(((ByteArray) pObject).getByteArray());		
			
			return elementByteArray;
		}catch(Exception e){
			throw e;
		}

	}

	public Object parse(Element pElement) throws Exception {
		try {
			
			ByteArray retObject = null;

            // Any other element name is not an error here; parse then returns null.
            if (pElement.getName().equals("Byte_List")) {
            	retObject = new ByteArray();
            	retObject.setByteArray(pElement.getText());
			}		

			return retObject;
		}catch(Exception e){
			throw e;
		}

	}

	
}
