/*
 * Renders a PREFIX declaration from an ID and the URI it inherits; ID ex gives "PREFIX ex: <uri>".
 * formatPrefix puts "ID:" in front of a name when an ID is set.
 */
package org.allatra.query.sparql.model;

import org.allatra.query.sparql.SparqlQuery;

public class SparqlPrefix extends SparqlEndpoint {

	protected String prefixID = null;

	public SparqlPrefix() {
		super();
	}

	public void setPrefixID(String ID) {
		this.prefixID = ID;
	}

	public String getPrefixID() {
		return prefixID;
	}

	protected String formatPrefix(String s) {
		if (this.prefixID != null)
			return (prefixID + ":" + s);
		else
			return s;
	}

	public String queryString() {
		String result = "";
		// With no URI set, the result is null rather than text.
		if (uri != null) {
			// the default prefix ":" already carries its colon
			if (prefixID.equalsIgnoreCase(":"))
				result = SparqlQuery.PREFIX + " " + this.prefixID + " <" + uri.toString()
					+ ">";
			else
				result = SparqlQuery.PREFIX + " " + this.prefixID + ": <" + uri.toString()
					+ ">";

		} else
			return null;

		return result;
	}
}
