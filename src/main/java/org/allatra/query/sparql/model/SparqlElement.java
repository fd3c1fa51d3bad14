package org.allatra.query.sparql.model;

import java.util.UUID;

/**
 * Base of every part of a SPARQL query. An element holds a value and a type (written before the
 * value, e.g. DISTINCT), and a filter with an optional function, which the Not flag negates. Each
 * element gets its own id, so a form can find it again.
 */
public abstract class SparqlElement {

	protected String value		= null;
	protected String type		= null;
	protected String filter		= null;
	protected String function	= null;
	protected boolean not		= false;

	private final String uuid;

	public SparqlElement() {
		uuid = UUID.randomUUID().toString();
	}

	public String getUuid() {
		return uuid;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public void setNot(boolean not) {
		this.not = not;
	}

	/**
	 * @return the element as SPARQL text
	 */
	public abstract String queryString();
}
