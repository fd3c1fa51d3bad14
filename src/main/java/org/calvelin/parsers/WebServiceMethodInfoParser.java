/*
 * Maps a WsMethodInfo to and from a Web_Service_MethodInfo element. serialize writes one text
 * child for each non-null connection field in a fixed order (Username, Password, Web_Service,
 * Endpoint, Soap_Action, Namespace), then appends the element that MethodInfoParser.serialize
 * produces for the same object. parse scans the children in any order and matches names
 * case-sensitively. A Method_Info child is handed to MethodInfoParser.parseInfo, which fills the
 * same WsMethodInfo instance. The collected text values are applied only after the scan, so a
 * field whose element is absent is never overwritten.
 */
package org.calvelin.parsers;

import java.util.Vector;

import org.calmebex.def.ParserDef;
import org.calvelin.ws.WsMethodInfo;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;

public class WebServiceMethodInfoParser implements ParserDef {
	/* (non-Javadoc)
	 * @see org.calmebex.def.ParserDef#serialize(java.lang.Object)
	 */
	@Override
	public Element serialize(Object obj) throws Exception {
		try {

			Element methodInfoElement = null;
			MethodInfoParser methodInfoParser = new MethodInfoParser();
			// Any object that is not a WsMethodInfo fails this cast with a ClassCastException.
			WsMethodInfo methodInfo = (WsMethodInfo) obj;

			Element element = XMLFactory.getInstance().createElement("Web_Service_MethodInfo");

			//Username
			String username = methodInfo.getWsUsername();
			// Null fields are left out rather than written as empty elements, so parse leaves them
			// unset.
			if (username != null) {
				Element element1 = XMLFactory.getInstance().createElement("Username");
				element1.setText(username);
				element.addContent(element1);
			}

			//Password
			String password = methodInfo.getPassword();
			if (password != null) {
				Element element1 = XMLFactory.getInstance().createElement("Password");
				element1.setText(password);
				element.addContent(element1);
			}

			//Web Service
			String webService = methodInfo.getSoapWebService();
			if (webService != null) {
				Element element1 = XMLFactory.getInstance().createElement("Web_Service");
				element1.setText(webService);
				element.addContent(element1);
			}

			//Endpoint
			String endpoint = methodInfo.getSoapEndpointAddress();
			if (endpoint != null) {
				Element element1 = XMLFactory.getInstance().createElement("Endpoint");
				element1.setText(endpoint);
				element.addContent(element1);
			}

			//Soap Action
			String soapAction = methodInfo.getSoapActionUri();
			if (soapAction != null) {
				Element element1 = XMLFactory.getInstance().createElement("Soap_Action");
				element1.setText(soapAction);
				element.addContent(element1);
			}

			//Namespace
			String namespace = methodInfo.getNamespace();
			if (namespace != null) {
				Element element1 = XMLFactory.getInstance().createElement("Namespace");
				element1.setText(namespace);
				element.addContent(element1);
			}

			// The method-information element always comes last, after the connection fields.
			methodInfoElement = methodInfoParser.serialize(methodInfo);
			element.addContent(methodInfoElement);

			return element;

		}
		catch (Exception e) {
			throw e;
		}
	}

	/* (non-Javadoc)
	 * @see org.calmebex.def.ParserDef#parse(org.melrafen.abs.Element)
	 */
	@Override
	public Object parse(Element element) throws Exception {
		try {

			WsMethodInfo methodInfo = null;
			String username = null;
			String password = null;
			String webService = null;
			String endpoint = null;
			String soapAction = null;
			String namespace = null;
			MethodInfoParser methodInfoParser = new MethodInfoParser();

			// If the root has another name, methodInfo stays null and every field stays null. None
			// of the setters below then run, and the method returns null.
			if (element.getName().equals("Web_Service_MethodInfo")) {

				methodInfo = new WsMethodInfo();
				Vector children = element.getChildren();

				for (int i = 0; i < children.size(); i++) {
					Node node = (Node) children.elementAt(i);
					if (node instanceof Element) {
						Element child = (Element) node;

						//Username (a UUID element is read the same way)
						if (child.getName().equals("UUID") || child.getName().equals("Username")) {
							username = child.getText();
							continue;
						}

						//Password
						if (child.getName().equals("Password")) {
							password = child.getText();
							continue;
						}

						//Web Service
						if (child.getName().equals("Web_Service")) {
							webService = child.getText();
							continue;
						}

						//Endpoint
						if (child.getName().equals("Endpoint")) {
							endpoint = child.getText();
							continue;
						}

						//Soap Action
						if (child.getName().equals("Soap_Action")) {
							soapAction = child.getText();
							continue;
						}

						//Namespace
						if (child.getName().equals("Namespace")) {
							namespace = child.getText();
							continue;
						}

						//MethodInfo
						if (child.getName().equals("Method_Info")) {
							// There is no continue here because this is the last check. Any child
							// with another name is ignored.
							methodInfoParser.parseInfo(child, methodInfo);
						}
					}
				}
			}

			// The setters run after the loop and only for non-null values. Each one overrides
			// whatever parseInfo may have placed in the same property.
			if (username != null)
				methodInfo.setWsUsername(username);
			if (password != null)
				methodInfo.setPassword(password);
			if (webService != null)
				methodInfo.setSoapWebService(webService);
			if (endpoint != null)
				methodInfo.setSoapEndpointAddress(endpoint);
			if (soapAction != null)
				methodInfo.setSoapActionUri(soapAction);
			if (namespace != null)
				methodInfo.setNamespace(namespace);


			return methodInfo;

		}
		catch (Exception e) {
			throw e;
		}
	}


}
