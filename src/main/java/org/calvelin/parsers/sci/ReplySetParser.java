/*
 * Converts a ReplySet to a "Reply_Set" element with a ValueType text child and a Value wrapper
 * around one generically serialized value, and back. Unlike the metric parsers, no Name attribute
 * is written or read.
 */
package org.calvelin.parsers.sci;

import org.calmebex.def.ParserDef;
import org.calmebex.eval.metric.ReplySet;
import org.calvelin.parsers.Parsers;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;

public class ReplySetParser implements ParserDef {

	public ReplySetParser() {
	}

	public Element serialize(Object input) throws Exception {
		ReplySet reply = (ReplySet)input;
		Element ret = XMLFactory.getInstance().createElement("Reply_Set");

		Element valueTypeElem = XMLFactory.getInstance().createElement("ValueType");
		valueTypeElem.setText(reply.getValueType());
		ret.addContent(valueTypeElem);

		Element valueElem = XMLFactory.getInstance().createElement("Value");
		valueElem.addContent(Parsers.serializeToElement(reply.getValue()));
		ret.addContent(valueElem);

		return ret;
	}

	public ReplySet parse(Element node) throws Exception {
		String valueType = null;
		ReplySet ret = null;

		Element retNode = node;

		if (retNode.getName().equals("Reply_Set")) {
			Element valueTypeElem = retNode.getChild("ValueType");
			// A missing ValueType child passes null to the ReplySet constructor.
			if (valueTypeElem != null) { valueType = valueTypeElem.getText(); }

			Element valueElem = retNode.getChild("Value");
			if (valueElem != null) {
				// The value is read from the first element child of the wrapper; without a Value
				// child the method returns null.
				Object value = Parsers.parse(valueElem.getElementChildAtIndex(0));

				ret = new ReplySet(valueType, value);
			}
		}

		return ret;
	}
}
