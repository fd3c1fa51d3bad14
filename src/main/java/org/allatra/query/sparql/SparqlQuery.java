/*
 * Builds a SPARQL query as text from parts held as model elements: base URIs, prefix declarations,
 * one select, one from, one where and a table of trailing clauses such as LIMIT. The add methods
 * may be called in any order, and createQuery always writes the parts in a fixed order, one per
 * line, each rendered by the element's own queryString. Static tables list reserved words by role:
 * keywords, filter types per clause, filter functions, clause types and regex operators. Editors
 * use the static predicates and getters to classify a word or to offer choices.
 */
package org.allatra.query.sparql;

import java.net.URI;
import java.util.Hashtable;
import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.allatra.query.sparql.model.SparqlBase;
import org.allatra.query.sparql.model.SparqlElement;
import org.allatra.query.sparql.model.SparqlEndpoint;
import org.allatra.query.sparql.model.SparqlFrom;
import org.allatra.query.sparql.model.SparqlPrefix;
import org.allatra.query.sparql.model.SparqlSelect;
import org.allatra.query.sparql.model.SparqlSubWhere;
import org.allatra.query.sparql.model.SparqlTriple;
import org.allatra.query.sparql.model.SparqlWhere;

public class SparqlQuery {
 
	private static Logger logger	= LoggerHandler.getLogger(SparqlQuery.class.getName());
	
	public static final String PREFIX	= "PREFIX";
	public static final String SELECT	= "SELECT";
	public static final String FROM		= "FROM";
	public static final String WHERE	= "WHERE";
	
	public static final String NAMED	= "NAMED";
	public static final String DISTINCT	= "DISTINCT";
	public static final String REDUCED	= "REDUCED";
	public static final String OPTIONAL	= "OPTIONAL";
	public static final String UNION	= "UNION";
	public static final String FILTER	= "FILTER";
	public static final String NOTEXISTS = "NOT EXISTS";
	public static final String MIN		= "MIN";
	public static final String MAX		= "MAX";
	public static final String AVG		= "AVG";
	public static final String SUM		= "SUM";
	public static final String COUNT	= "COUNT";
	public static final String MINUS	= "MINUS";
	public static final String LIMIT	= "LIMIT";
	public static final String	UCASE = "UCASE";

	public static final String GROUPBY	= "GROUP BY";
	public static final String ORDERBY	= "ORDER BY";
	public static final String OFFSET	= "OFFSET";

	public static final String BASE		= "BASE";
	public static final String GRAPH	= "GRAPH";
	public final static String DESCR	= "DESCR";
	
	public static final String REGEX	= "regex";
	public static final String ISURI	= "isURI";
	
	public static final String ASTERIX	= "*";
	public static final String PLUS		= "+";
	/**
	 * Placeholder entry that heads each per-clause filter list and each list from
	 * getFilterFunctions; isClauseType rejects it.
	 */
	public static final String ANYVAR	= "---";
	public static final String A		= "a";
	public static final String AS		= "as";
	public static final String EQ		= "=";
	public static final String NE		= "!=";
	public static final String LT		= "<";
	public static final String GT		= ">";
	public static final String NULL		= "null";
	
	public static final String SUBJECT	= "Subject";
	public static final String PREDICATE= "Predicate";
	public static final String OBJECT	= "Object";
	public static final String RS		= "RS-";
	
	private SparqlEndpoint endpoint	= null;	
	private Vector bases, prefixes;
	
	private SparqlSelect select		= null;
	private SparqlFrom from			= null;
	private SparqlWhere where		= null;	
	
	/**
	 * Trailing clauses keyed by clause name, e.g. LIMIT; createQuery writes each as "KEY value",
	 * where the value is rendered by its toString.
	 */
	private Hashtable clauses;

	private static Vector keywords;
	private static Hashtable filterTypes;
	private static Vector allFilterTypes;
	private static Vector functionTypes;
	private static Vector clauseTypes;
	private static Vector regexTypes;
	
	static {
		// Debug output of this class's logger is switched off once, when the class loads.
		logger.setDebug(false);
		
		// All keywords are stored in lower case, because isKeyword lowercases its input before the
		// lookup.
		keywords = new Vector();
		keywords.addElement(ASTERIX);
		keywords.addElement(A);
		keywords.addElement(AS);
		keywords.addElement(EQ);
		keywords.addElement(NE);
		keywords.addElement(LT);
		keywords.addElement(GT);
		keywords.addElement(NULL);

		// All entries are upper case to match isFilterType, which uppercases its input; NOT EXISTS
		// contains a space, so only that exact two-word input matches it.
		allFilterTypes = new Vector();
		allFilterTypes.addElement(DISTINCT);
		allFilterTypes.addElement(NAMED);
		allFilterTypes.addElement(REDUCED);	
		allFilterTypes.addElement(OPTIONAL);
		allFilterTypes.addElement(UNION);
		allFilterTypes.addElement(FILTER);
		allFilterTypes.addElement(NOTEXISTS);
		allFilterTypes.addElement(MIN);
		allFilterTypes.addElement(MAX);
		allFilterTypes.addElement(AVG);
		allFilterTypes.addElement(SUM);
		allFilterTypes.addElement(COUNT);
		allFilterTypes.addElement(MINUS);

		// Maps the clause name SELECT, FROM or WHERE to the filter words allowed there, each list
		// starting with ANYVAR.
		filterTypes = new Hashtable();
		
		Vector v = new Vector();
		v.addElement(new String(SparqlQuery.ANYVAR));
		v.addElement(new String(DISTINCT));
		v.addElement(new String(REDUCED));
		v.addElement(new String(MIN));
		v.addElement(new String(MAX));
		v.addElement(new String(AVG));
		v.addElement(new String(SUM));
		v.addElement(new String(COUNT));
		v.addElement(new String(UCASE));
		
		filterTypes.put(SELECT, v);
		
		v = new Vector();
		v.addElement(new String(SparqlQuery.ANYVAR));
		v.addElement(new String(NAMED));
		filterTypes.put(FROM, v);
		
		v = new Vector();
		v.addElement(new String(SparqlQuery.ANYVAR));
		v.addElement(new String(OPTIONAL));
		v.addElement(new String(UNION));
		v.addElement(new String(FILTER));
		v.addElement(new String(NOTEXISTS));
		v.addElement(new String(MINUS));
		
		filterTypes.put(WHERE, v);		

		functionTypes = new Vector();
		functionTypes.addElement(new String(REGEX));
		functionTypes.addElement(new String(ISURI));
				
		clauseTypes = new Vector();
		clauseTypes.addElement(new String(LIMIT));
		clauseTypes.addElement(new String(GROUPBY));
		clauseTypes.addElement(new String(ORDERBY));
		clauseTypes.addElement(new String(OFFSET));
		
		regexTypes = new Vector();
		regexTypes.addElement(new String(SparqlQuery.ASTERIX));
		regexTypes.addElement(new String(SparqlQuery.PLUS));
		
	}
	
	public SparqlQuery() {
		bases				= new Vector();
		prefixes			= new Vector();		
		clauses				= new Hashtable();
		
		// Every new query gets LIMIT 50 unless addClause later stores another value under the same
		// key, which replaces this one.
		clauses.put(LIMIT, new Integer(50));		
	}
	
	/**
	 * Only the first call takes effect; later calls return false and leave the first URI in place.
	 */
	public boolean setEndpoint(URI uri) {
		if( endpoint != null )
			return false;
			
		endpoint = new SparqlEndpoint();
		endpoint.setUri(uri);

		return true;
	}

	/**
	 * Call this only after a successful setEndpoint, since endpoint starts as null.
	 */
	public String getEndpoint() {
		return endpoint.queryString();
	}
	
	/**
	 * Always appends and returns true, so the same base may appear more than once.
	 */
	public boolean addBase(URI uri) {	
		SparqlBase base = new SparqlBase();
		base.setUri(uri);
		
		bases.addElement(base);
		return true;
	}
	
	/**
	 * A prefix ID the query already holds takes the new URI in place.
	 */
	public boolean addPrefix(String prefixID, URI uri) {		
		for(int i=0; i<prefixes.size(); i++) {
			if( ((SparqlPrefix) prefixes.elementAt(i)).getPrefixID().equals(prefixID) ) {
				((SparqlPrefix) prefixes.elementAt(i)).setUri(uri);
				return true;
			}
		}
		
		SparqlPrefix prefix = new SparqlPrefix();
		prefix.setPrefixID(prefixID);
		prefix.setUri(uri);
		
		prefixes.addElement(prefix);
		return true;
	}
	
	/**
	 * The first call creates the select; later triples join the same projection list, in call
	 * order.
	 */
	public boolean addSelect(SparqlTriple triple) {
		if( select == null )
			select = new SparqlSelect();
		select.addProject(triple);
		
		return true;
	}	

	public SparqlSelect getSelect() {
		return select;
	}
	
	/**
	 * Created on first use like the select; each triple added here becomes its own FROM line.
	 */
	public boolean addFrom(SparqlTriple triple) {
		if( from == null )
			from = new SparqlFrom();		
		from.addProject(triple);
		
		return true;
	}

	public SparqlFrom getFrom() {
		return from;
	}
	
	/**
	 * All three addWhere overloads feed one shared SparqlWhere, which keeps entries in call order.
	 */
	public void addWhere(SparqlTriple triple) {
		if( where == null )
			where = new SparqlWhere();
		where.addClause(triple);	
	}
	
	public void addWhere(SparqlSubWhere where) {
		if( this.where == null )
			this.where = new SparqlWhere();
		this.where.addClause(where);	
	}
	
	public void addWhere(SparqlSelect select) {
		if( where == null )
			where = new SparqlWhere();
		where.addClause(select);	
	}
	
	public SparqlWhere getWhere() {
		return where;
	}
	
	/**
	 * Hashtable.put replaces any earlier value for the key, including the default LIMIT.
	 */
	public void addClause(String clause, Object values) {
		clauses.put(clause, values);
	}	
	
	/**
	 * Returns the live table, so changes made through it show up in the next createQuery.
	 */
	public Hashtable getClauses() {
		return clauses;
	}
		
	/**
	 * Order written: bases, prefixes, select, from, where, then clauses; a part that was never
	 * added is skipped.
	 */
	public String createQuery() {
		
		String q = "";
		if( !bases.isEmpty() ) {
			for(int i=0; i<bases.size(); i++) {
				SparqlBase base = (SparqlBase) bases.elementAt(i);
			
				q += this.parse(base);
			}
		}
		
		if( !prefixes.isEmpty() ) {
			for(int i=0; i<prefixes.size(); i++) {
				SparqlPrefix prefix = (SparqlPrefix) prefixes.elementAt(i);
			
				q += this.parse(prefix);
			}			
		}				
		
		if( select != null )
			q += this.parse(select);

		if( from != null )
			q += this.parse(from);
		
		if( where != null )
			q += this.parse(where);

		// Clauses are written in the order SPARQL requires, GROUP BY, ORDER BY, LIMIT, OFFSET;
		// any other clause follows them in Hashtable key order.
		Vector v = new Vector(clauses.keySet());
		// Walking the array backwards and inserting each found key at the front leaves the keys in
		// array order; e.g. keys {LIMIT, ORDER BY, X} become [ORDER BY, LIMIT, X].
		String[] order = { GROUPBY, ORDERBY, LIMIT, OFFSET };
		for (int i = order.length - 1; i >= 0; i--)
			if (v.remove(order[i]))
				v.insertElementAt(order[i], 0);
		for(int i=0; i<v.size(); i++) {
			String key = (String) v.elementAt(i);
			
			q += " "+key+" "+clauses.get(key)+"\n";
		}
			
		// Trimming removes the final newline and the leading space of a clause line when nothing
		// precedes it.
		return q.trim();
	}
	
	/**
	 * The added newline puts each part on its own line.
	 */
	private String parse(SparqlElement element) {	
		String query = element.queryString();
		
		return query+"\n";
	}

	/**
	 * Combines three lookups; isFilterSPO and isFilterWithFunction are not part of it.
	 */
	public static boolean isReservedWord(String word) {		
		return( isKeyword(word) || isFilterType(word) || isClauseType(word) );
	}
	
	public static boolean isKeyword(String word) {
		if( word != null )
			return keywords.contains(word.toLowerCase());
		else
			return false;
	}
	
	public static boolean isFilterType(String word) {
		if( word != null )
			return allFilterTypes.contains(word.toUpperCase());
		else
			return false;
	}
	
	/**
	 * Case-insensitive; true for FILTER, the five aggregates and MINUS, so "count" also matches.
	 */
	public static boolean isFilterSPO(String word) {
		if( word != null ) {
			return( word.equalsIgnoreCase(FILTER)
					|| word.equalsIgnoreCase(AVG)
					|| word.equalsIgnoreCase(SUM)
					|| word.equalsIgnoreCase(COUNT)
					|| word.equalsIgnoreCase(MIN)
					|| word.equalsIgnoreCase(MAX) 
					|| word.equalsIgnoreCase(MINUS) );
		}
		else
			return false;
	}
	
	/**
	 * Case-insensitive match on FILTER only; SparqlSubWhere uses it to choose the "FILTER (...)"
	 * form.
	 */
	public static boolean isFilterWithFunction(String word) {		
		if( word != null ) {
			return word.equalsIgnoreCase(FILTER);
		}
		else
			return false;
	}
	
	/**
	 * Uppercases before lookup, so "group by" matches GROUP BY.
	 */
	public static boolean isClauseType(String word) {		
		if( word != null )
			return( !word.equals(ANYVAR) && clauseTypes.contains(word.toUpperCase()) );
		else
			return false;
	}
	
	/**
	 * Returns a clone, so callers cannot change the shared table.
	 */
	public static Vector getKeywords() {
		return (Vector) keywords.clone();
	}

	/**
	 * Returns the stored list for SELECT, FROM or WHERE, and null for any other name.
	 */
	public static Vector getFilterTypes(String clause) {
		return (Vector) filterTypes.get(clause);
	}
	
	/**
	 * Starts with ANYVAR, then adds regex and isURI only when the binding is exactly "FILTER",
	 * since this check is case-sensitive.
	 */
	public static Vector getFilterFunctions(String binding) {
		Vector v = new Vector();
		v.addElement(new String(ANYVAR));
		
		if( binding != null && binding.equals(FILTER) ) {
			v.addAll(functionTypes);
		}

		return v;
	}
		
	public static Vector getClauseTypes() {
		return (Vector) clauseTypes.clone();
	}
	
	public static Vector getRegexTypes() {
		return (Vector) regexTypes.clone();
	}
}
