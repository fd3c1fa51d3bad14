/*
 * Holds one query reply: the raw reply text, a vector of head entries and a result tree.
 */
package org.allatra.query.sparql;

import java.util.Vector;

import org.calmebex.tree.Tree;

public class SparqlResultSet {
	public String replyString;
	public Vector headSet;
	public Tree resultSet;
	
	public SparqlResultSet() {
		replyString = null;
		headSet = new Vector();
		resultSet = null;
	}
}
