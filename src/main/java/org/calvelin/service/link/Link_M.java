package org.calvelin.service.link;

import java.util.Vector;

/**
 * A linker service (service type "Linker"): it links services to other services.
 */
public interface Link_M {

	/**
	 * Links each source service to each destination service.
	 * 
	 * @param sourceIDs
	 *            The handles (Elements) of the services to link from.
	 * @param destIDs
	 *            The handles of the services to link to.
	 * @return The links made.
	 * @throws Exception
	 *             if the services cannot be linked.
	 */
	public Vector addRelatedSources(Vector sourceIDs, Vector destIDs) throws Exception;
}
