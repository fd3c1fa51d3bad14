package org.calvelin.ws;

/**
 * Process-wide holder of the web service factory, and the name helper the WSDL parsers share.
 */
abstract public class WsFactory {

	private static WsFactory wsFactory = null;

	/**
	 * Sets the factory the process uses.
	 */
	public static void setInstance(WsFactory factory) {
		wsFactory = factory;
	}

	/**
	 * @return the factory the process uses, or null if none was set
	 */
	public static WsFactory getInstance() {
		return wsFactory;
	}

	/**
	 * @return the name without its namespace prefix, so "xsd:element" gives "element"; a name
	 *         without one, or null, comes back as it is
	 */
	public static String removePrefix(String name) {
		if (name == null) {
			return null;
		}
		return name.substring(name.indexOf(':') + 1);
	}
}
