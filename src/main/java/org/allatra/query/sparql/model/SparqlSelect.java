package org.allatra.query.sparql.model;

import org.allatra.query.sparql.SparqlQuery;

public class SparqlSelect extends SparqlFrom {

	protected SparqlWhere where	= null;
	
	public SparqlSelect() {
		super();
	}

	public void setWhere(SparqlWhere where) {
		this.where = where;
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

	/**
	 * The form a Where clause writes for a nested select: the select followed by its own Where
	 * clause, if it has one.
	 */
	public String queryString(boolean withType) {
		if( where == null )
			return queryString();
		return queryString()+" "+where.queryString(withType);
	}
}
