/*
 * Converts between java.util.Vector and XML. parse accepts only elements that isList recognises as
 * Vector lists and rebuilds the items from their Param children. serialize accepts only objects
 * whose class is exactly Vector and writes a Params element tagged with the Vector class name,
 * with each item added in order through Parsers.createParameterElement. The two static helpers do
 * the per-item work and can be called with a caller-supplied Vector or element.
 */
package org.calvelin.parsers;

import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

public class VectorParser extends ListParser {

	private static Logger logger = LoggerHandler.getLogger(VectorParser.class.getName());

	static {
		logger.setDebug(false);
	}

	@Override
	public Object parse(Element element) throws Exception {
		if (isList(Vector.class, element)) {
			return elementToVector(element);
		} else {
			return null;
		}
	}

	private Vector elementToVector(Element el) throws Exception {

		Vector v = new Vector();
		VectorParser.elementToVector(v, el);
		return v;
	}

	@Override
	public Element serialize(Object obj) throws Exception {
		// Comparing class names means subclasses are rejected: a Stack has class name
		// java.util.Stack, not java.util.Vector, so it gets null here.
		if (obj != null && obj.getClass().getName().equals(Vector.class.getName())) {
			return vectorToElement((Vector) obj);
		} else {
			return null;
		}
	}

	private Element vectorToElement(Vector v) throws Exception {

		Element element = XMLFactory.getInstance().createElement("Params");
		element.setAttribute("Ct", Vector.class.getName());

		vectorToElement(v, element);

		return element;
	}

	public static void elementToVector(Vector v, Element el) throws Exception {

		try {

			Vector vChildren = el.getChildren();

			for (int i = 0; i < vChildren.size(); i++) {

				Node node = (Node) vChildren.elementAt(i);

				// Non-element nodes, and child elements not named Param in any letter case, are
				// skipped without adding anything.
				if (node instanceof Element) {

					Element child = (Element) node;
					XmlHandler.xmlToString((Element) node);

					if (child.getName().equalsIgnoreCase("Param")) {

						boolean generic = false;

						String type = null;
						String value = null;

						Object object = null;

						Vector childsChildren = null;
						Vector vc = child.getChildren();
						for (int j = 0; j < vc.size(); j++) {

							Node n = (Node) vc.elementAt(j);

							// Within one Param, Type and Value are only recorded. Each other child
							// element is parsed on its own and appended at once, so a Param with
							// two such children adds two items. If a Value element appears twice,
							// the last one wins.
							if (n instanceof Element) {
								Element e = (Element) n;
								if (e.getName().equalsIgnoreCase("Type")) {
									type = e.getValue();
								} else if (e.getName().equalsIgnoreCase("Value")) {
									childsChildren = e.getChildren();
									value = e.getValue();
								} else {
									object = Parsers.parse(e);
									v.addElement(object);

									generic = true;
								}
							}
						}

						// The recorded Type and Value are used only when no other child was seen.
						if (!generic) {

							Element valueElement = null;
							if (childsChildren != null) {

								// Only the first element child of Value is passed on, or null if
								// it has none.
								for (int j = 0; j < childsChildren.size(); j++) {
									Node n = (Node) childsChildren.elementAt(j);
									if (n instanceof Element) {
										valueElement = (Element) n;
										break;
									}
								}
							}
							createAddListObject(v, type, value, valueElement);
						}
					}
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	public static void vectorToElement(Vector v, Element el) throws Exception {

		try {
			for (int i = 0; i < v.size(); i++) {

				// Items are appended in vector order, so elementToVector reads them back in the
				// same order.
				Parsers.createParameterElement(v.elementAt(i), el);
			}
		} catch (Exception e) {
			throw e;
		}
	}
}
