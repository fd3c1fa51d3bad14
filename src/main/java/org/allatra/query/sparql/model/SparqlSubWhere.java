package org.allatra.query.sparql.model;

import org.allatra.query.sparql.SparqlQuery;

public class SparqlSubWhere extends SparqlWhere {

	private final String indent;
	private SparqlElement service = null;
	
	public SparqlSubWhere() {
		super();
		indent	= " ";
	}

	/**
	 * Runs the triples of this clause on another endpoint: inside its braces they are wrapped in
	 * "SERVICE address { ... }", where the address is the element's query string, e.g. a prefixed
	 * name or an IRI in angle brackets.
	 */
	public void addService(SparqlElement service) {
		this.service = service;
	}
	
	/**
	 * Without a filter, this renders a braced group of braced triples, indented one space. A
	 * function filter such as FILTER renders "FILTER (...)", while any other filter name prefixes
	 * a braced group. A service wraps the triples of a braced group.
	 */
	public String queryString(boolean withType) {
		String q = "";
		if( filter == null ) {
			q += indent+"{\n";
			if (service != null)
				q += indent+" SERVICE "+service.queryString()+" {\n";

			if (!subClauses.isEmpty()) {
				for (int i = 0; i < subClauses.size(); i++) {
					SparqlTriple t = (SparqlTriple) subClauses.elementAt(i);
					if (i < subClauses.size() - 1)
						q += indent+" { " + t.queryString(withType) + " }" + "\n";
					else
						q += indent+" { " + t.queryString(withType) + " }"+ "\n";
				}
			}
			
			if (service != null)
				q += indent+" }\n";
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
				if (service != null)
					q += indent+" SERVICE "+service.queryString()+" {\n";

				if (!subClauses.isEmpty()) {
					for (int i = 0; i < subClauses.size(); i++) {
						SparqlTriple t = (SparqlTriple) subClauses.elementAt(i);
						if (i < subClauses.size() - 1)
							q += indent+" { " + t.queryString(withType) + " }" + "\n";
						else
							q += indent+" { " + t.queryString(withType) + " }"+ "\n";
					}
				}

				if (service != null)
					q += indent+" }\n";
				q += indent+"}";
			}
		}
		
		return q;
	}
}
