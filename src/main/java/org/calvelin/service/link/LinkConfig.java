package org.calvelin.service.link;

import java.util.Vector;

import org.calvelin.service.ServiceFactory;
import org.calvelin.util.exception.LicasException;

/**
 * The link methods a linker can use, and the linking-method text (methods separated by commas,
 * e.g. "Memory") of a LinkSpec.
 */
public class LinkConfig {

	/** The link methods: "Memory" keeps the links in the linker's memory. */
	private static final String[] LINKMETHODS = {"Memory"};

	private static final String SEPARATOR = ",";

	/**
	 * @return The link methods.
	 */
	public static Vector getLinkMethods() {
		Vector methods = new Vector();
		for (int i = 0; i < LINKMETHODS.length; i++) {
			methods.addElement(LINKMETHODS[i]);
		}
		return methods;
	}

	/**
	 * @param linkMethod
	 *            A linking-method text, e.g. "" or "Memory".
	 * @param method
	 *            The link method to add.
	 * @return The text with the method added, unless it was there already.
	 * @throws Exception
	 *             LicasException if a method is not a link method.
	 */
	public static String addLinkMethod(String linkMethod, String method) throws Exception {
		return fixLinkMethod(linkMethod + SEPARATOR + method);
	}

	/**
	 * @param linkMethod
	 *            A linking-method text.
	 * @return The text with each method once, in the spelling of getLinkMethods, without blanks.
	 * @throws Exception
	 *             LicasException if a method is not a link method.
	 */
	public static String fixLinkMethod(String linkMethod) throws Exception {
		Vector methods = new Vector();
		String[] parts = linkMethod.split(SEPARATOR);
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i].trim();
			if (!part.equals("")) {
				String method = null;
				for (int j = 0; method == null && j < LINKMETHODS.length; j++) {
					if (LINKMETHODS[j].equalsIgnoreCase(part)) {
						method = LINKMETHODS[j];
					}
				}
				if (method == null) {
					throw new LicasException("Unknown link method: " + part);
				}
				if (!methods.contains(method)) {
					methods.addElement(method);
				}
			}
		}
		return String.join(SEPARATOR, methods);
	}

	/**
	 * @param linkMethod
	 *            A linking-method text.
	 * @return The class of the "Linker" service type the service factory holds, or null.
	 * @throws Exception
	 *             LicasException if a method is not a link method.
	 */
	public static String getLinkerClass(String linkMethod) throws Exception {
		fixLinkMethod(linkMethod);
		return ServiceFactory.getInstance().getServiceClass("Linker");
	}
}
