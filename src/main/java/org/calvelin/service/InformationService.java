package org.calvelin.service;

import org.allatra.query.QueryMediator;
import org.calvelin.service.sci.DataService;
import org.melrafen.abs.Element;

/**
 * A service that gives information, one of the resource behaviours beside the data and link
 * services. It holds data, which the problem solver reads and gives its result to. The default
 * service factory creates it for the "Information" type. It answers the queries of the client's
 * Query module, run on its type through the server's executeServiceType.
 */
public class InformationService extends DataService {

    /**
     * Constructor.
     * 
     * @param password
     *            The password of the service.
     * @param adminKey
     *            The admin key of the service.
     * @param admin
     *            The Admin element of the service, or null.
     * @throws Exception
     *             if initialisation fails.
     */
    public InformationService(String password, String adminKey, Element admin) throws Exception {
        super(password, adminKey, admin);
    }

    /**
     * Answers a query over a content with a QueryMediator, on its text, pattern or numerical
     * engine.
     * 
     * @param query
     *            A Query_Model element, as QueryJFrame builds it.
     * @param content
     *            The text or XML queried.
     * @return The reply, a Query_Reply element.
     * @throws Exception
     *             if the query cannot be parsed or run.
     */
    public Element executeQuery(Element query, Object content) throws Exception {
        return new QueryMediator().executeQuery(query, content);
    }
}
