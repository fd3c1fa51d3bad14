/*
 * Reads and writes a KD_Tree by delegating all content to KD_TreeNodeParser, changing or checking
 * only the root element name.
 */
package org.calvelin.parsers.sci;

import org.calmebex.def.ParserDef;
import org.calmebex.tree.KD_Tree;
import org.melrafen.abs.Element;

public class KD_TreeParser implements ParserDef {

	public KD_TreeParser() {
	}

	public Element serialize(Object input) throws Exception {
		return serialize((KD_Tree)input);
	}

	public Element serialize(KD_Tree tree) throws Exception {
		KD_TreeNodeParser nodeParser = new KD_TreeNodeParser();

		Element ret = nodeParser.serialize(tree);
		// The rename must follow the node serializer, which has just set the name "KD_TreeNode".
		ret.setName("KD_Tree");

		return ret;
	}

	public KD_Tree parse(Element node) throws Exception {
		KD_Tree ret = null;
		Element retNode = node;

		// Any other root name yields null.
		if (retNode.getName().equals("KD_Tree")) {
			ret = (KD_Tree)(new KD_TreeNodeParser().parse(retNode));
		}

		return ret;
	}
}
