package org.allatra.query.sparql.model;

import org.allatra.query.sparql.SparqlQuery;

public class SparqlBase extends SparqlEndpoint {

	public SparqlBase() {
		super();
	}

	/**
	 * For example "BASE <http://example.org/>". Throws NullPointerException if no URI has been set.
	 */
	public String queryString() {
		return SparqlQuery.BASE + " <" + uri.toString() + ">";
	}
}
