package org.calvelin.call;

import java.util.Vector;

import org.calvelin.parsers.Parsers;
import org.calvelin.parsers.VectorParser;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;

/**
 * One parameter value of a call. As XML it is a "Param" element, the same item a Params list
 * holds: a Type and a Value child for a simple value or an Element, else the value's own element.
 */
public class ParamInfo {

	private Object value;

	public ParamInfo() {
	}

	public ParamInfo(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * @return the Param element that holds the value
	 */
	public Element toElement() throws Exception {
		Element holder = XMLFactory.getInstance().createElement("Params");
		Parsers.createParameterElement(value, holder);
		return (Element) holder.getElementChildAtIndex(0).detach();
	}

	/**
	 * Takes the value from a Param element, reading it as an item of a Params list.
	 */
	public void fromElement(Element param) throws Exception {
		Element holder = XMLFactory.getInstance().createElement("Params");
		holder.addContent((Element) param.clone());
		Vector values = new Vector();
		VectorParser.elementToVector(values, holder);
		value = values.isEmpty() ? null : values.firstElement();
	}
}
