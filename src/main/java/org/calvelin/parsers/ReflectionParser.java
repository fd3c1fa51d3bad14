package org.calvelin.parsers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Vector;

import org.calvelin.call.MethodInfo;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

/**
 * Converts between reflected methods and constructors and their XML meta. A method is a "Method"
 * element with a Method_Name, a Return_Type (its text, or its Parameter_Type child) and Params
 * holding a Next_Parameter with a Parameter_Type per parameter; a constructor is a "Constructor"
 * element with a Parameter_Type child per parameter.
 */
public class ReflectionParser {

	/**
	 * The names of the public methods every class has from java.lang.Object.
	 */
	public static Vector objectMethods = new Vector();

	static {
		Method[] methods = Object.class.getMethods();
		for (int i = 0; i < methods.length; i++) {
			objectMethods.addElement(methods[i].getName());
		}
	}

	/**
	 * @return the element name without the "methodName." that may scope it to its method
	 */
	public static String decodeParameterName(String methodName, String name) {
		String prefix = methodName + ".";
		return (methodName != null && name.startsWith(prefix)) ? name.substring(prefix.length()) : name;
	}

	/**
	 * @return the Constructor element listing the constructor's parameter types
	 */
	public static Element constructorToShortXML(Constructor constructor) {
		Element element = XMLFactory.getInstance().createElement("Constructor");
		Class[] types = constructor.getParameterTypes();
		for (int i = 0; i < types.length; i++) {
			element.addContent(XmlHandler.wrapWithElement("Parameter_Type", types[i].getName()));
		}
		return element;
	}

	/**
	 * @return the Method element with the method's name, return type and parameter types
	 */
	public static Element methodToShortXML(Method method) {
		Element element = XMLFactory.getInstance().createElement("Method");
		element.addContent(XmlHandler.wrapWithElement("Method_Name", method.getName()));
		element.addContent(XmlHandler.wrapWithElement("Return_Type", method.getReturnType().getName()));
		Element params = XMLFactory.getInstance().createElement("Params");
		Class[] types = method.getParameterTypes();
		for (int i = 0; i < types.length; i++) {
			Element next = XMLFactory.getInstance().createElement("Next_Parameter");
			next.addContent(XmlHandler.wrapWithElement("Parameter_Type", types[i].getName()));
			params.addContent(next);
		}
		element.addContent(params);
		return element;
	}

	/**
	 * @return a MethodInfo with the method's name and return type, and one parameter per
	 *         parameter type, holding the type's name
	 */
	public static MethodInfo XmlToMethod(Element method) throws Exception {
		MethodInfo info = new MethodInfo();
		Vector children = method.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Node node = (Node) children.elementAt(i);
			if (node instanceof Element) {
				Element e = (Element) node;
				if (e.getName().equals("Method_Name")) {
					info.setName(e.getText());
				} else if (decodeParameterName(info.getName(), e.getName()).equals("Return_Type")) {
					Element type = e.getChild("Parameter_Type");
					info.setRtnType((type == null) ? e.getText() : type.getText());
				} else if (e.getName().equals("Params")) {
					Vector next = e.getChildren();
					for (int j = 0; j < next.size(); j++) {
						Node n = (Node) next.elementAt(j);
						if (n instanceof Element && n.getName().equals("Next_Parameter")) {
							Element type = ((Element) n).getChild("Parameter_Type");
							if (type != null) {
								info.addParam(type.getText());
							}
						}
					}
				}
			}
		}
		return info;
	}
}
