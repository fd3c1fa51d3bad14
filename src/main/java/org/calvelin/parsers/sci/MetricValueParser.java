/*
 * Converts a MetricValue to a "Metric_Value" element with an optional Name attribute, a ValueType
 * text child and a Value wrapper around one generically serialized object, and rebuilds it through
 * MetricValue.toValue.
 */
package org.calvelin.parsers.sci;

import org.calmebex.def.ParserDef;
import org.calmebex.eval.metric.MetricValue;
import org.calvelin.parsers.Parsers;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;

public class MetricValueParser implements ParserDef {

	public MetricValueParser() {
	}

	public Element serialize(Object input) throws Exception {
		MetricValue value = (MetricValue)input;
		Element ret = XMLFactory.getInstance().createElement("Metric_Value");
		if (value.getName() != null) {
			ret.setAttribute("Name", value.getName());
		}

		Element valueTypeElem = XMLFactory.getInstance().createElement("ValueType");
		valueTypeElem.setText(value.getValueType());
		ret.addContent(valueTypeElem);

		Element valueElem = XMLFactory.getInstance().createElement("Value");
		// The object goes through Parsers, so it may be any type Parsers can serialize.
		valueElem.addContent(Parsers.serializeToElement(value.getObjValue()));
		ret.addContent(valueElem);

		return ret;
	}

	public MetricValue parse(Element node) throws Exception {
		String name = null;
		String valueType = null;
		MetricValue ret = null;

		Element retNode = node;

		if (retNode.getName().equals("Metric_Value")) {
			name = retNode.getAttributeValue("Name");
			Element valueTypeElem = retNode.getChild("ValueType");
			// A missing ValueType child leaves valueType null, and it is passed on as null.
			if (valueTypeElem != null) { valueType = valueTypeElem.getText(); }

			Element valueElem = retNode.getChild("Value");
			// Without a Value child, parse returns null even when Name and ValueType are present;
			// a wrong root name also yields null.
			if (valueElem != null) {
				ret = MetricValue.toValue(name, valueType, Parsers.parse(valueElem.getElementChildAtIndex(0)));
			}
		}

		return ret;
	}
}
