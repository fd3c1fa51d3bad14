/*
 * Converts a MetricDataset to a "Metric_Dataset" element and back. The element carries an optional
 * Name attribute, a ValueType text child, and two wrappers, Value and Params_List, each holding
 * one element made by the generic Parsers serializer from the data list and the parameter table.
 * Parsing reads the same children and rebuilds the dataset through MetricDataset.toDataset.
 */
package org.calvelin.parsers.sci;

import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.def.ParserDef;
import org.calmebex.eval.metric.MetricDataset;
import org.calvelin.parsers.Parsers;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;

public class MetricDatasetParser implements ParserDef {

	public MetricDatasetParser() {
	}

	public Element serialize(Object input) throws Exception {
		MetricDataset dataset = (MetricDataset)input;
		Element ret = XMLFactory.getInstance().createElement("Metric_Dataset");
		if (dataset.getName() != null) {
			ret.setAttribute("Name", dataset.getName());
		}

		Element valueTypeElem = XMLFactory.getInstance().createElement("ValueType");
		valueTypeElem.setText(dataset.getValueType());
		ret.addContent(valueTypeElem);

		Element valueElem = XMLFactory.getInstance().createElement("Value");
		// Each wrapper holds exactly one child so parse can read it back at index 0.
		valueElem.addContent(Parsers.serializeToElement(dataset.getDataList()));
		ret.addContent(valueElem);

		Element paramsElem = XMLFactory.getInstance().createElement("Params_List");
		paramsElem.addContent(Parsers.serializeToElement(dataset.getParams()));
		ret.addContent(paramsElem);

		return ret;
	}

	public MetricDataset parse(Element node) throws Exception {
		String name = null;
		String valueType = null;
		Vector value = null;
		Object params = null;
		MetricDataset ret = null;

		Element retNode = node;

		if (retNode.getName().equals("Metric_Dataset")) {
			name = retNode.getAttributeValue("Name");
			Element valueTypeElem = retNode.getChild("ValueType");
			if (valueTypeElem != null) { valueType = valueTypeElem.getText(); }

			Element valueElem = retNode.getChild("Value");
			if (valueElem != null) {
				// The parsed value is cast to Vector, so a Value child holding anything else
				// throws ClassCastException.
				ret = MetricDataset.toDataset(name, valueType, (Vector)Parsers.parse(valueElem.getElementChildAtIndex(0)));
			}

			Element paramsElem = retNode.getChild("Params_List");
			if (paramsElem != null) {
				// Params are parsed even when there is no dataset to attach them to.
				params = Parsers.parse(paramsElem.getElementChildAtIndex(0));

				// Without a Value child there is no dataset, so the parsed params are dropped and
				// null is returned.
				if (ret != null) {
					ret.setParams((Hashtable)params);
				}
			}
		}

		return ret;
	}
}
