package org.calvelin.call;

import java.util.Vector;

import org.calvelin.server.LocalServer;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

/**
 * Builds and reads service handles. A handle is a "Handle" element that holds the server URL and
 * then one "Service" element per service on the path, the top-level service first:
 * <pre>
 * &lt;Handle&gt;&lt;Url&gt;http://host:8080&lt;/Url&gt;&lt;Service&gt;A&lt;/Service&gt;&lt;Service&gt;B&lt;/Service&gt;&lt;/Handle&gt;
 * </pre>
 * names service B nested in service A on that server. The server itself is the service
 * "HttpServer". No method changes the handle it is given: each returns a new element.
 */
public class Handle {

	private static final String HANDLE = "Handle";
	private static final String URL = "Url";
	private static final String SERVICE = "Service";

	/**
	 * @return a handle holding only the server URL
	 */
	public static Element createNewUrlHandle(String url) {
		Element handle = XMLFactory.getInstance().createElement(HANDLE);
		handle.addContent(asUrlElement(url));
		return handle;
	}

	/**
	 * @return the handle of the server at this URL, its service being "HttpServer"
	 */
	public static Element createNewServerHandle(String url) {
		return addToHandle(createNewUrlHandle(url), asHandleElement("HttpServer"));
	}

	/**
	 * @return the handle of the server running in this program, its service being "HttpServer"
	 */
	public static Element getLocalServerURI() {
		return createNewServerHandle(LocalServer.getServerURL());
	}

	/**
	 * @return a handle holding only the service, without a server URL
	 */
	public static Element createServiceHandle(String service) {
		Element handle = XMLFactory.getInstance().createElement(HANDLE);
		handle.addContent(asHandleElement(service));
		return handle;
	}

	/**
	 * @return the element that names one service on a handle's path
	 */
	public static Element asHandleElement(String service) {
		return XmlHandler.wrapWithElement(SERVICE, service);
	}

	/**
	 * @return the element that holds a server URL
	 */
	public static Element asUrlElement(String url) {
		return XmlHandler.wrapWithElement(URL, url);
	}

	/**
	 * @return a copy of the handle with the service element added at the end of its path
	 */
	public static Element addToHandle(Element handle, Element service) {
		Element copy = (Element) handle.clone();
		copy.addContent(service);
		return copy;
	}

	/**
	 * @return the server URL of the handle, or null if it has none
	 */
	public static String getURL(Element handle) {
		Element url = handle.getChild(URL);
		return (url == null) ? null : url.getText();
	}

	/**
	 * @return the top-level service of the handle, or null if it names none
	 */
	public static String getFirstServiceHandle(Element handle) {
		Vector services = services(handle);
		return services.isEmpty() ? null : ((Element) services.firstElement()).getText();
	}

	/**
	 * @return the innermost service of the handle, or null if it names none
	 */
	public static String getLastServiceHandle(Element handle) {
		Vector services = services(handle);
		return services.isEmpty() ? null : ((Element) services.lastElement()).getText();
	}

	/**
	 * @return the number of separators between the services of the path: 0 for a top-level
	 *         service (or none), 1 for a service nested in another, and so on
	 */
	public static int separatorCount(Element handle) {
		return Math.max(0, services(handle).size() - 1);
	}

	/**
	 * @return a copy of the handle without its top-level service
	 */
	public static Element removeFirstServiceHandle(Element handle) {
		return remove(handle, 0);
	}

	/**
	 * @return a copy of the handle without its innermost service
	 */
	public static Element removeLastServiceHandle(Element handle) {
		return remove(handle, services(handle).size() - 1);
	}

	/**
	 * @return a copy of the handle without its server URL
	 */
	public static Element removeURL(Element handle) {
		Element copy = (Element) handle.clone();
		copy.removeChild(URL);
		return copy;
	}

	/**
	 * @return the handle as its XML text, the form handles are compared and stored by
	 */
	public static String handleToString(Element handle) throws Exception {
		return XmlHandler.xmlToString(handle);
	}

	/**
	 * @return the handle for display: the URL, then each service, separated by "/"
	 */
	public static String toShort(Element handle) {
		String s = getURL(handle);
		Vector services = services(handle);
		for (int i = 0; i < services.size(); i++) {
			String service = ((Element) services.elementAt(i)).getText();
			s = (s == null) ? service : s + "/" + service;
		}
		return s;
	}

	/**
	 * @return the short form of a handle written as XML; text that is no XML is returned as it is
	 */
	public static String toShort(String handle) {
		try {
			return toShort(XmlHandler.stringToElement(handle));
		} catch (Exception e) {
			return handle;
		}
	}

	/**
	 * @return the Service children of the handle, in path order
	 */
	private static Vector services(Element handle) {
		Vector services = new Vector();
		Vector children = handle.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Node node = (Node) children.elementAt(i);
			if (node instanceof Element && node.getName().equals(SERVICE)) {
				services.addElement(node);
			}
		}
		return services;
	}

	/**
	 * @return a copy of the handle without the service at this index of its path
	 */
	private static Element remove(Element handle, int index) {
		Element copy = (Element) handle.clone();
		// Removed as this very child: detach would remove the first child equal to it, and Service
		// elements are equal whatever their texts.
		Vector children = copy.getChildren();
		Object service = services(copy).elementAt(index);
		for (int i = children.size() - 1; i >= 0; i--) {
			if (children.elementAt(i) == service) {
				children.removeElementAt(i);
			}
		}
		return copy;
	}
}
