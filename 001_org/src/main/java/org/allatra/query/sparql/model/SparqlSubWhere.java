package org.allatra.query.sparql.model;

import org.allatra.query.sparql.SparqlQuery;

public class SparqlSubWhere extends SparqlWhere {

	private final String indent;
	
	public SparqlSubWhere() {
		super();
		indent	= " ";
	}
	
	/**
	 * Without a filter, this renders a braced group of braced triples, indented one space. A
	 * function filter such as FILTER renders "FILTER (...)", while any other filter name prefixes
	 * a braced group.
	 */
	public String queryString(boolean withType) {
		String q = "";
		if( filter == null ) {
			q += indent+"{\n";

			if (!subClauses.isEmpty()) {
				for (int i = 0; i < subClauses.size(); i++) {
					SparqlTriple t = (SparqlTriple) subClauses.elementAt(i);
					if (i < subClauses.size() - 1)
						q += indent+" { " + t.queryString(withType) + " }" + "\n";
					else
						q += indent+" { " + t.queryString(withType) + " }"+ "\n";
				}
			}
			
			q += indent+"}";
		} else {
			if (SparqlQuery.isFilterWithFunction(filter)) {
				// Parentheses close in reverse order of opening. For example, not set with
				// function regex gives " FILTER (!(regex(args)))".
				q += indent+filter + " (";
				if( not ) {
					q += "!(";
				}
				if( function != null ) {
					q += function + "(";
				}
				
				// Only the first sub-clause is rendered inside the parentheses.
				if (!subClauses.isEmpty()) {
					SparqlTriple t = (SparqlTriple) subClauses.elementAt(0);
					q += t.funcQueryString(function)+")";
				}
				
				if( function != null ) {
					q += ")";
				}
				
				if( not ) {
					q += ")";
				}
			} else {
				q += indent+filter;
				q += indent+"{\n";

				if (!subClauses.isEmpty()) {
					for (int i = 0; i < subClauses.size(); i++) {
						SparqlTriple t = (SparqlTriple) subClauses.elementAt(i);
						if (i < subClauses.size() - 1)
							q += indent+" { " + t.queryString(withType) + " }" + "\n";
						else
							q += indent+" { " + t.queryString(withType) + " }"+ "\n";
					}
				}

				q += indent+"}";
			}
		}
		
		return q;
	}
}
