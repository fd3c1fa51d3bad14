/*
 * Reads and writes a Tree by delegating to TreeNodeParser and renaming the root element to "Tree",
 * which makes TreeNodeParser.parse build a Tree object rather than a plain TreeNode.
 */
package org.calvelin.parsers.sci;

import org.calmebex.def.ParserDef;
import org.calmebex.tree.Tree;
import org.melrafen.abs.Element;

public class TreeParser implements ParserDef {

	public TreeParser() {
	}

	public Element serialize(Object input) throws Exception {
		return serialize((Tree)input);
	}

	public Element serialize(Tree tree) throws Exception {
		TreeNodeParser nodeParser = new TreeNodeParser();

		Element ret = nodeParser.serialize(tree);
		ret.setName("Tree");

		return ret;
	}

	public Tree parse(Element node) throws Exception {
		Tree ret = null;
		Element retNode = node;

		if (retNode.getName().equals("Tree")) {
			// The cast holds because a "Tree" root makes TreeNodeParser construct a Tree.
			ret = (Tree)(new TreeNodeParser().parse(retNode));
		}

		return ret;
	}
}
