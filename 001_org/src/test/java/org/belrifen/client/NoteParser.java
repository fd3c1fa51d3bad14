package org.belrifen.client;

import org.calmebex.def.ParserDef;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

/**
 * Writes a Note as a Note element holding its text, and reads it back.
 */
public class NoteParser implements ParserDef {

	public Element serialize(Object note) {
		return XmlHandler.wrapWithElement("Note", ((Note) note).text);
	}

	public Object parse(Element element) {
		Note note = new Note();
		note.text = element.getText();
		return note;
	}
}
