/*
 * Models a triple whose subject, predicate and object are elements, either given directly or built
 * from text as leaf SparqlTriples that hold a value and an optional type. Rendering recurses:
 * queryString writes the type (when asked), then the value, subject, predicate and object. When a
 * filter is set, it writes "(filter" plus the arguments built by funcQueryString, then ")".
 */
package org.allatra.query.sparql.model;

import org.allatra.query.sparql.SparqlQuery;

public class SparqlTriple extends SparqlPrefix {	
	
	protected SparqlElement subject		= null;
	protected SparqlElement predicate	= null;
	protected SparqlElement object		= null;
	
	public SparqlTriple() {
		super();
	}
		
	/**
	 * Each String setter wraps the text in a fresh leaf triple, so setSubject("?s") later renders
	 * as "?s" through the value branch.
	 */
	public void setSubject(String s) {
		subject = new SparqlTriple();
		subject.setValue(s);
	}
	
	public void setSubject(String s, String type) {
		subject = new SparqlTriple();
		subject.setValue(s);
		subject.setType(type);
	}
	
	public void setSubject(SparqlElement e) {
		this.subject = e;
	}
	
	public SparqlElement getSubject() {
		return subject;
	}
	
	public void setPredicate(String p) {
		predicate = new SparqlTriple();
		predicate.setValue(p);
	}
	
	public void setPredicate(String p, String type) {
		predicate = new SparqlTriple();
		predicate.setValue(p);
		predicate.setType(type);
	}
	
	public void setPredicate(SparqlElement e) {
		this.predicate = e;
	}
	
	public SparqlElement getPredicate() {
		return predicate;
	}
	
	public void setObject(String o) {
		object = new SparqlTriple();
		object.setValue(o);
	}
	
	public void setObject(String o, String type) {
		object = new SparqlTriple();
		object.setValue(o);
		object.setType(type);
	}
	
	public void setObject(SparqlElement e) {
		this.object = e;
	}
	
	public SparqlElement getObject() {
		return object;
	}
		
	public String queryString() {
		return queryString(true);
	}

	public String queryString(boolean withType) {
		String result = "";
		// The type is written only when withType is true; SparqlSelect passes true for its first
		// projection only.
		if( type != null && withType) {
			result += type;
		}
		
		if( filter == null ) {
			if( value != null ) 
				result += " "+value;
			
			// elements that are not triples fall back to their plain query string
			if( subject != null ) 
				try {
					result += " "+((SparqlTriple) subject).queryString(withType);
				} catch( Exception e ) {
					result += " "+subject.queryString();
				}
			
			if( predicate != null )
				try {
					result += " "+((SparqlTriple) predicate).queryString(withType);
				} catch( Exception e ) {
					result += " "+predicate.queryString();
				}
			
			if( object != null )
				try {
					result += " "+((SparqlTriple) object).queryString(withType);
				} catch( Exception e ) {
					result += " "+object.queryString();
				}
		} else {
			// Example: filter COUNT with subject ?x gives "(COUNT(?x))", and a predicate with the
			// text "as ?n" gives "(COUNT(?x) as ?n)".
			result += "("+filter;
			result += funcQueryString(filter);
			result += ")";
		}
		
		return result.trim();
	}
		
	protected String funcQueryString(String filter) {
		String result = "";
		
		if( filter == null )
			return result;
		
		// Filter names here are compared case-sensitively, and the aggregates read the subject
		// without a null check, so they need a subject.
		if (filter.equals(SparqlQuery.MIN) || filter.equals(SparqlQuery.MAX) 
				|| filter.equals(SparqlQuery.AVG) || filter.equals(SparqlQuery.SUM)
				|| filter.equals(SparqlQuery.COUNT) ) {
			
			result += "("+subject.queryString()+")";
			
			if( predicate != null )
				result += " "+predicate.queryString();
				
			if( object != null )
				result += " "+object.queryString();
			
		} else if (filter.equals(SparqlQuery.REGEX)) {
			
			if( subject != null )
				result += subject.queryString();
			
			if( predicate != null )
				result += ", "+predicate.queryString();
				
			if( object != null )
				result += ", "+object.queryString();
			
		} else if (filter.equals(SparqlQuery.ISURI) ) {
			
			if( subject != null )
				result += subject.queryString();
			else if( predicate != null )
				result += predicate.queryString();
			else if( object != null )
				result += object.queryString();
			
		}
				
		return result.trim();
	}
}
