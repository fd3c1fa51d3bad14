package org.allatra.query.sparql.model;

import org.allatra.query.sparql.SparqlQuery;

public class SparqlSelect extends SparqlFrom {

	public SparqlSelect() {
		super();
	}
		
	/**
	 * With no projections the result is just "SELECT", because the trailing space is trimmed.
	 */
	public String queryString() {
		String q = SparqlQuery.SELECT+" ";
		for(int i=0; i<project.size(); i++) {
			SparqlTriple d = (SparqlTriple) project.elementAt(i);
			
			// only the first projection carries its type
			q += d.queryString(i==0) + " ";
		}
				
		return q.trim();
	}
}
