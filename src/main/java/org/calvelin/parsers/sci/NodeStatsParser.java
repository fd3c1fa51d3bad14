/*
 * Writes the minValue and maxValue fields of NodeStats as optional "min" and "max" children of a
 * "Stats" element, each wrapping one generically serialized value, and reads them back into a new
 * NodeStats. KD_TreeNodeParser uses it for a node's statistics.
 */
package org.calvelin.parsers.sci;

import java.util.Vector;

import org.calmebex.def.ParserDef;
import org.calmebex.tree.NodeStats;
import org.calvelin.parsers.Parsers;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;

public class NodeStatsParser implements ParserDef {

	public NodeStatsParser() {
	}

	public Element serialize(Object input) throws Exception {
		NodeStats stats = (NodeStats)input;
		Element ret = XMLFactory.getInstance().createElement("Stats");

		// A null bound is left out, so after parsing that field keeps whatever the NodeStats
		// constructor gives it.
		if (stats.minValue != null) {
			Element minElem = XMLFactory.getInstance().createElement("min");
			minElem.addContent(Parsers.serializeToElement(stats.minValue));
			ret.addContent(minElem);
		}

		if (stats.maxValue != null) {
			Element maxElem = XMLFactory.getInstance().createElement("max");
			maxElem.addContent(Parsers.serializeToElement(stats.maxValue));
			ret.addContent(maxElem);
		}

		return ret;
	}

	public NodeStats parse(Element node) throws Exception {
		// Created before the name check, so a wrong root name returns an empty NodeStats rather
		// than null, unlike the other parsers here.
		NodeStats ret = new NodeStats();
		Element retNode = node;

		if (retNode.getName().equals("Stats")) {
			Vector vec = retNode.getChildren();
			for (int i = 0; i < vec.size(); i++) {
				Node n = (Node)vec.elementAt(i);
				if (n instanceof Element) {
					Element elem = (Element)n;
					// If "min" or "max" appears more than once, the last occurrence wins.
					if (elem.getName().equals("min")) {
						ret.minValue = Parsers.parse(elem.getElementChildAtIndex(0));
					} else if (elem.getName().equals("max")) {
						ret.maxValue = Parsers.parse(elem.getElementChildAtIndex(0));
					}
				}
			}
		}

		return ret;
	}
}
