package org.calvelin.def;

import org.calvelin.ServiceLinks;
import org.melrafen.abs.Element;

/**
 * A service that runs a meta search over the linked services in parallel.
 */
public interface AutoMetaSearchDef {

    /**
     * @param serviceType the service type to search with on remote servers.
     * @param timeout the call timeout, used if greater than zero.
     * @param queryModel the search query.
     * @param serviceLinks the linked services to also search.
     * @return the search results.
     * @throws Exception
     */
    public Element autoSearch(String serviceType, int timeout, Element queryModel, ServiceLinks serviceLinks)
            throws Exception;
}
