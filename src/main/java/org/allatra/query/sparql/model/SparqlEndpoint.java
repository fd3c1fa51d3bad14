/*
 * Wraps one URI and renders the URI's text as its query string, so setUri must run before
 * queryString.
 */
package org.allatra.query.sparql.model;

import java.net.URI;

public class SparqlEndpoint extends SparqlElement {

	protected URI uri	= null;

	public SparqlEndpoint() {
		super();
	}
	
	public void setUri(URI uri) {
		this.uri = uri;
	}
	
	public URI getUri() {
		return uri;
	}
	
	public String queryString() {
		return uri.toString();
	}
}
