/*
 * Collects triples in insertion order and renders one "FROM x" line for each. SparqlSelect extends
 * this class to reuse the same project list.
 */
package org.allatra.query.sparql.model;

import java.util.Vector;

import org.allatra.query.sparql.SparqlQuery;

public class SparqlFrom extends SparqlTriple {

	protected Vector project	= null;
	
	public SparqlFrom() {
		super();
		project = new Vector();
	}

	public void addProject(SparqlTriple d) {
		this.project.addElement(d);
	}
	
	public Vector getProject() {
		return project;
	}

	public String queryString() {
		String q = "";
		for(int i=0; i<project.size(); i++) {		
			SparqlTriple d = (SparqlTriple) project.elementAt(i);
			
			q += SparqlQuery.FROM+" "+d.queryString()+"\n";
		}
				
		// Trimming drops the last newline, so two triples give "FROM a\nFROM b".
		return q.trim();
	}
}
