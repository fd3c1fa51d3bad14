package org.calvelin.parsers.admin;

import java.util.Vector;

import org.calmebex.def.ParserDef;
import org.calvelin.meta.KeywordHandler;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

/**
 * Converts a KeywordHandler to and from a "Keywords" element holding one "Keyword" element per
 * keyword, in order.
 */
public class KeywordHandlerParser implements ParserDef {

	public Element serialize(Object obj) throws Exception {
		Vector keywords = ((KeywordHandler) obj).keywords;
		Element root = XMLFactory.getInstance().createElement("Keywords");
		for (int i = 0; i < keywords.size(); i++) {
			root.addContent(XmlHandler.wrapWithElement("Keyword", (String) keywords.elementAt(i)));
		}
		return root;
	}

	/**
	 * Reads every Keyword child; other children are skipped.
	 */
	public Object parse(Element element) throws Exception {
		KeywordHandler handler = new KeywordHandler();
		Vector children = element.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Node node = (Node) children.elementAt(i);
			if (node instanceof Element && node.getName().equals("Keyword")) {
				handler.keywords.addElement(((Element) node).getText());
			}
		}
		return handler;
	}
}
