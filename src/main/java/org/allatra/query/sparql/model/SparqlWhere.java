/*
 * Collects triples, nested selects and sub-where groups in call order and renders them as "WHERE
 * {", one line per entry, then "}". With no entries, the result is "WHERE {\n}". The withType flag
 * is passed on to every entry.
 */
package org.allatra.query.sparql.model;

import java.util.Vector;

import org.allatra.query.sparql.SparqlQuery;

public class SparqlWhere extends SparqlElement {

	protected Vector subClauses	= null;
	
	public SparqlWhere() {
		super();
		subClauses = new Vector();
	}

	public void addClause(SparqlTriple d) {
		subClauses.addElement(d);
	}

	public void addClause(SparqlSelect s) {
		subClauses.addElement(s);
	}
	
	public void addClause(SparqlSubWhere w) {
		subClauses.addElement(w);
	}
	
	public Vector getClauses() {
		return subClauses;
	}
			
	public String queryString() {
		return queryString(true);
	}	

	public String queryString(boolean withType) {
		String q = SparqlQuery.WHERE+" {\n";
		if (!subClauses.isEmpty()) {
			for (int i = 0; i < subClauses.size(); i++) {
				// Sub-where groups write their own braces and indent, so they are not wrapped
				// again here.
				if (subClauses.elementAt(i) instanceof SparqlSubWhere) {
					if (i < subClauses.size() - 1)
						q += ((SparqlSubWhere) subClauses.elementAt(i))
							.queryString(withType)
							+ "\n";
					else
						q += ((SparqlSubWhere) subClauses.elementAt(i))
							.queryString(withType)
							+ "\n";
				} else {
					// Nested selects land here too, since SparqlSelect extends SparqlTriple, and
					// they append their own where.
					SparqlTriple t = (SparqlTriple) subClauses.elementAt(i);
					if (i < subClauses.size() - 1)
						q += "{ " + t.queryString(withType) + " }" + "\n";
					else
						q += "{ " + t.queryString(withType) + " }"+ "\n";
				}
			}
		}
		
		
		q += "}";
		return q;
	}
}
