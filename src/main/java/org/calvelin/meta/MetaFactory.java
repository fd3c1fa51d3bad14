package org.calvelin.meta;

import java.util.Vector;

import org.calvelin.parsers.VectorParser;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

/**
 * Creates the xml elements of the admin and service documents. Data elements come from the
 * MetaFactoryData given by getFactoryData.
 */
public class MetaFactory {

	private static MetaFactory factoryService = new MetaFactory();

	private static MetaFactoryData factoryData = new MetaFactoryData();

	/**
	 * @return the factory for service elements
	 */
	public static MetaFactory getFactoryService() {
		return factoryService;
	}

	/**
	 * @return the factory for data elements
	 */
	public static MetaFactoryData getFactoryData() {
		return factoryData;
	}

	/**
	 * @return a new, empty Admin element
	 */
	public static Element createAdmin() {
		return XMLFactory.getInstance().createElement("Admin");
	}

	/**
	 * @return a new, empty Admin element for a service to be created
	 */
	public static Element createAdminXML() {
		return createAdmin();
	}

	/**
	 * @return a new, empty Policy element
	 */
	public static Element createPolicyXML() {
		return XMLFactory.getInstance().createElement("Policy");
	}

	/**
	 * Creates a Method element without parameter names.
	 */
	public static Element createMethodXML(Class methodClass, String methodName,
			Element description, Vector paramTypes) {
		return createMethodXML(methodClass, methodName, description, paramTypes, null);
	}

	/**
	 * Creates a Method element: Class_Name, Method_Name, an optional Description, then a Params
	 * element with one Next_Parameter per type, holding Parameter_Type and, when names are given,
	 * Parameter_Name. Without types there is no Params element.
	 */
	public static Element createMethodXML(Class methodClass, String methodName,
			Element description, Vector paramTypes, Vector paramNames) {
		Element method = XMLFactory.getInstance().createElement("Method");
		method.addContent(XmlHandler.wrapWithElement("Class_Name", methodClass.getName()));
		method.addContent(XmlHandler.wrapWithElement("Method_Name", methodName));
		if (description != null) {
			Element e = XMLFactory.getInstance().createElement("Description");
			e.addContent(description);
			method.addContent(e);
		}
		if (paramTypes != null) {
			Element params = XMLFactory.getInstance().createElement("Params");
			method.addContent(params);
			for (int i = 0; i < paramTypes.size(); i++) {
				Element next = XMLFactory.getInstance().createElement("Next_Parameter");
				next.addContent(XmlHandler.wrapWithElement("Parameter_Type",
						(String) paramTypes.elementAt(i)));
				if (paramNames != null)
					next.addContent(XmlHandler.wrapWithElement("Parameter_Name",
							(String) paramNames.elementAt(i)));
				params.addContent(next);
			}
		}
		return method;
	}

	/**
	 * @return the first element below server, or server itself, with the given name (any letter
	 *         case), or null
	 */
	public Element serverMeta(Element server, String name) throws Exception {
		return XmlHandler.firstWithName(server, name);
	}

	/**
	 * Creates the element that asks for a service to be loaded: a Service element with the UUID
	 * attribute, Service_Type, Class_Name, the Jar_Files (if any) and the constructor parameters
	 * as a Params element.
	 */
	public Element createLoadServiceXML(String uuid, String serviceType,
			String className, Vector jarFiles, Vector params) throws Exception {
		Element service = XMLFactory.getInstance().createElement("Service");
		service.setAttribute("UUID", uuid);
		service.addContent(XmlHandler.wrapWithElement("Service_Type", serviceType));
		service.addContent(XmlHandler.wrapWithElement("Class_Name", className));
		if (!jarFiles.isEmpty()) {
			Element jars = XMLFactory.getInstance().createElement("Jar_Files");
			service.addContent(jars);
			for (int i = 0; i < jarFiles.size(); i++)
				jars.addContent(XmlHandler.wrapWithElement("Jar_File", (String) jarFiles.elementAt(i)));
		}
		service.addContent(new VectorParser().serialize(params));
		return service;
	}
}
