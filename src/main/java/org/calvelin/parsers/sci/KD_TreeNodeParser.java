/*
 * Converts a KD_TreeNode to and from an XML element by extending the generic tree node format with
 * a bucket size, optional evaluator class names and optional node statistics. Serialization builds
 * the plain node element through the superclass, renames it and appends the extra children.
 * Parsing hands the element to the superclass parse, then walks the element children a second time
 * to pick out the extra fields. Statistics go through NodeStatsParser in both directions.
 */
package org.calvelin.parsers.sci;

import java.util.Vector;

import org.calmebex.def.EvaluateMathDef;
import org.calmebex.functs.FunctionMetric;
import org.calmebex.tree.KD_TreeNode;
import org.calmebex.tree.TreeNode;
import org.calvelin.util.classloader.LoadObject;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;

public class KD_TreeNodeParser extends TreeNodeParser {

	public KD_TreeNodeParser() {
	}

	public Element serialize(Object input) throws Exception {
		// The cast selects the KD_TreeNode overload; any other input type throws
		// ClassCastException.
		return serialize((KD_TreeNode)input);
	}

	public Element serialize(KD_TreeNode node) throws Exception {
		NodeStatsParser statsParser = new NodeStatsParser();

		// The superclass recurses through serialize(TreeNode), which Java resolves at compile
		// time, so nested child nodes get only the generic fields, not the bucket size, evaluators
		// or stats.
		Element ret = super.serialize(node);
		// KD_TreeParser renames this root again to "KD_Tree".
		ret.setName("KD_TreeNode");

		Element bsElem = XMLFactory.getInstance().createElement("bs");
		bsElem.setText(String.valueOf(node.getBucketSize()));
		ret.addContent(bsElem);
		// Only the evaluator class names are written; parse loads new instances from those names.
		if (node.getMetricEvaluatorClass() != null) {
			Element evaluatorElem = XMLFactory.getInstance().createElement("Evaluator");
			evaluatorElem.setText(node.getMetricEvaluatorClass());
			ret.addContent(evaluatorElem);
		}
		if (node.getMathEvaluatorClass() != null) {
			Element mathEvaluatorElem = XMLFactory.getInstance().createElement("MathEvaluator");
			mathEvaluatorElem.setText(node.getMathEvaluatorClass());
			ret.addContent(mathEvaluatorElem);
		}
		if (node.getNodeStats() != null) {
			Element statsElem = statsParser.serialize(node.getNodeStats());
			ret.addContent(statsElem);
		}

		return ret;
	}

	public TreeNode parse(Element node) throws Exception {
		KD_TreeNode ret = null;
		NodeStatsParser statsParser = new NodeStatsParser();
		Element retNode = node;

		// Both names are accepted so that KD_TreeParser can pass its root element here; any other
		// name returns null.
		if (retNode.getName().equals("KD_Tree") || retNode.getName().equals("KD_TreeNode")) {
			ret = (KD_TreeNode)super.parse(retNode);
			Vector vec = retNode.getChildren();
			for (int i = 0; i < vec.size(); i++) {
				Node n = (Node)vec.elementAt(i);
				if (n instanceof Element) {
					Element elem = (Element)n;
					if (elem.getName().equals("bs")) {
						// Integer.parseInt throws NumberFormatException if the text is not an
						// integer.
						ret.setBucketSize(Integer.parseInt(elem.getText()));
					} else if (elem.getName().equals("Evaluator")) {
						String evaluatorClassName = elem.getText();
						ret.setMetricEvaluator((FunctionMetric)LoadObject.loadObject(new Vector(), evaluatorClassName, new Vector()));
					} else if (elem.getName().equals("MathEvaluator") || elem.getName().equals("Math Evaluator")) {
						String mathEvaluatorClassName = elem.getText();
						ret.setMathEvaluator((EvaluateMathDef)LoadObject.loadObject(new Vector(), mathEvaluatorClassName, new Vector()));
					} else if (elem.getName().equals("Stats")) {
						ret.setNodeStats(statsParser.parse(elem));
					}
				}

			}
		}

		return ret;
	}
}
