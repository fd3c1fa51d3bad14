/*
 * Stores a Date as the decimal text of its millisecond time value in a "Date" element, and
 * rebuilds the Date from that text.
 */
package org.calvelin.parsers;

import java.util.Date;

import org.calmebex.def.ParserDef;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;

public class DateParser implements ParserDef {
	private static Logger logger =  LoggerHandler.getLogger(DateParser.class.getName());
	
	static {
		logger.setDebug(false);
	}
	
	
	public Element serialize(Object pObject) throws Exception {
			Element elementDate = (Element) XMLFactory.getInstance().createElement("Date");
			elementDate.setText(String.valueOf(((Date) pObject).getTime()));
			
			return elementDate;
	}

	public Object parse(Element pElement) throws Exception {
			// Surrounding whitespace is trimmed first; text that is not a valid long makes
			// Long.parseLong throw NumberFormatException.
			long dateLong = Long.parseLong(pElement.getText().trim());

			return new Date(dateLong);
	}

}
