/*
 * Serializes a TreeNode and its whole subtree recursively into nested "TreeNode" elements and
 * rebuilds the subtree from them. Each element has optional Name and Type attributes, an optional
 * Value wrapper, a Count child and one nested element per child node. Parsing treats every element
 * child other than Value and Count as a child node and recurses into it. A root named "Tree"
 * produces a Tree object, which TreeParser relies on.
 */
package org.calvelin.parsers.sci;

import java.util.Vector;

import org.calmebex.def.ParserDef;
import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.tree.Tree;
import org.calmebex.tree.TreeNode;
import org.calvelin.parsers.Parsers;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;

public class TreeNodeParser implements ParserDef {

	public TreeNodeParser() {
	}

	public Element serialize(Object input) throws Exception {
		return serialize((TreeNode)input);
	}

	public Element serialize(TreeNode node) throws Exception {
		Element ret = XMLFactory.getInstance().createElement("TreeNode");
		if (node.getName() != null) {
			ret.setAttribute("Name", node.getName());
		}
		if (node.getValueType() != null) {
			ret.setAttribute("Type", node.getValueType());
		}

		if (node.getValue() != null) {
			Element valueElem = XMLFactory.getInstance().createElement("Value");
			valueElem.addContent(Parsers.serializeToElement(node.getValue()));
			ret.addContent(valueElem);
		}

		Element countElem = XMLFactory.getInstance().createElement("Count");
		// Parse reads this back with Double.parseDouble, so the text must be numeric; for example
		// "3" or "3.0" both give 3.0.
		countElem.setText(String.valueOf(node.getCount()));
		ret.addContent(countElem);

		Vector keys = node.getChildNodeKeys();
		// Children are written in the order of getChildNodeKeys; the keys themselves are not
		// written, so parse relies on addChildNode alone.
		for (int i = 0; i < keys.size(); i++) {
			String key = (String)keys.elementAt(i);
			TreeNode childNode = node.getChildNode(key);
			// Recursion depth equals the depth of the subtree.
			ret.addContent(serialize(childNode));
		}

		return ret;
	}

	public TreeNode parse(Element node) throws Exception {
		TreeNode ret = null;
		Element retNode = node;

		if (retNode.getName().equals("Tree") || retNode.getName().equals("TreeNode")) {
			String nodeName = retNode.getAttributeValue("Name");
			String nodeValueType = retNode.getAttributeValue("Type");

			if (retNode.getName().equals("Tree")) {
				ret = new Tree(nodeName, nodeValueType);
			} else {
				ret = new TreeNode(nodeName, nodeValueType);
			}

			Vector vec = retNode.getChildren();
			for (int i = 0; i < vec.size(); i++) {
				Node n = (Node)vec.elementAt(i);
				if (n instanceof Element) {
					Element elem = (Element)n;
					if (elem.getName().equals("Value")) {
						// Whatever was serialized as the value comes back wrapped by
						// MetricDataset.toDataset.
						ret.setValue(MetricDataset.toDataset(Parsers.parse(elem.getElementChildAtIndex(0))));
					} else if (elem.getName().equals("Count")) {
						ret.setCount(Double.parseDouble(elem.getText()));
					} else {
						// Any other element child, whatever its name, is parsed recursively as a
						// child node.
						ret.addChildNode(parse(elem));
					}
				}
			}
		}

		return ret;
	}
}
