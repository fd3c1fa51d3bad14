package org.calvelin.service.link;

import java.util.Vector;

import org.calvelin.Service;
import org.calvelin.call.Handle;
import org.calvelin.service.spec.LinkSpec;
import org.melrafen.abs.Element;

/**
 * The linker service (service type "Linker") of the "Memory" link method: held by a service, it
 * keeps that service's links to other services in the service's memory, as its dynamic links.
 */
public class Linker extends Service implements Link_M {

	/**
	 * @param linkSpec
	 *            The settings the linker is added with; the "Memory" linker keeps none of them.
	 * @throws Exception
	 *             if initialisation fails.
	 */
	public Linker(LinkSpec linkSpec) throws Exception {
		super();
	}

	/**
	 * Links the service holding this linker, when it is among the sources, to each destination.
	 * 
	 * @return The handles of the services linked to.
	 */
	public Vector addRelatedSources(Vector sourceIDs, Vector destIDs) throws Exception {
		Vector links = new Vector();
		for (int i = 0; i < sourceIDs.size(); i++) {
			if (parent != null && parent.getUUID().equals(Handle.getLastServiceHandle((Element) sourceIDs.elementAt(i)))) {
				for (int j = 0; j < destIDs.size(); j++) {
					Element dest = (Element) destIDs.elementAt(j);
					parent.getServiceLinks().addLinkToService(Handle.getLastServiceHandle(dest), dest);
					links.addElement(dest);
				}
			}
		}
		return links;
	}
}
