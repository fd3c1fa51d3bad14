/*
 * Holds the shared vocabulary of the query engines: the string names of query types, constraints
 * and operators, predicates that classify them, and lists that offer the valid choices for a given
 * type and earlier selection. It also has a wildcard tokenizer, with helpers that classify and
 * size its tokens. Everything except the protected wildcard and character helpers is static and
 * stateless. Some predicates compare ignoring case and others exactly, so callers must pass names
 * spelled as listed.
 */
package org.allatra.query;

import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;

public class QueryEngine{

	private static Logger logger = LoggerHandler.getLogger(QueryEngine.class.getName());
	
	static{
		
		logger.setDebug(false);
		
	}
	
	public QueryEngine(){
		
		initialiseValues();
	}

	private void initialiseValues() {

		
	}
	
	/**
	 * Splits a pattern into literal runs and wildcard tokens: a run of '*', together with any '?'
	 * directly after it, becomes a single "*", while a run of '?' stays whole so its length counts
	 * characters. E.g. "ab**c?d??" gives ab, *, c, ?, d, ??, and "*?x" gives *, x. An empty string
	 * gives an empty vector, and null input throws.
	 */
	protected Vector parseWildcards(String toParse){
		
		Vector toReturn = new Vector();
		String nextToken = "";
		
		for(int index = 0; index < toParse.length(); index++){
			
			char toCheck = toParse.charAt(index);
			
			if(toCheck == '*'){
				
				if(nextToken != null && !nextToken.equals("")){

					toReturn.addElement(nextToken);
					nextToken = "";
				}

				toReturn.addElement(String.valueOf('*'));
				
				// Skips past the rest of the wildcard run; the loop stops on the first literal or
				// at the end, and the decrement below undoes the for loop's own increment so that
				// literal is read next.
				index++;
				
				while(isWildcard(toCheck) && index < toParse.length()){

					toCheck = toParse.charAt(index);

					if(isWildcard(toCheck)){

						index++;
					}
				}

				index--;
			}
			else if(toCheck == '?'){

				if(nextToken != null && !nextToken.equals("")){

					toReturn.addElement(nextToken);
					nextToken = "";
				}

				// Collects consecutive '?' into one token; index ends on the first other character
				// or at the length, and the decrement at the end lets the for loop resume there.
				while(toCheck == '?' && index < toParse.length()){
					
					if(toCheck == '?'){

						nextToken += toCheck;
					}
							
					index++;

					if(index < toParse.length()){

						toCheck = toParse.charAt(index);
					}
				}

				if(nextToken != null && !nextToken.equals("")){

					toReturn.addElement(nextToken);
					nextToken = "";
				}

				index--;
			}
			else{
				
				nextToken += toCheck;
			}
		}
		
		if(nextToken != null && !nextToken.equals("")){
			
			toReturn.addElement(nextToken);
		}

		return toReturn;
	}
	
	protected boolean isWildcard(char toCheck){
		
		return (toCheck == '*' || toCheck == '?');
	}
	
	/**
	 * Looks only at the first character; an empty string throws StringIndexOutOfBoundsException.
	 */
	protected boolean isWildcard(String toCheck){
		
		return (toCheck.charAt(0) == '*' || toCheck.charAt(0) == '?');
	}
	
	/**
	 * Width of a token from parseWildcards: 0 for "*", meaning any length, the token length for a
	 * '?' run (e.g. 3 for "???"), and -1 for a literal.
	 */
	protected int getWildcardCount(String wildcard){
		
		int toReturn = -1;
		
		if(wildcard.charAt(0) == '*'){
			
			toReturn = 0;
		}
		else if(wildcard.charAt(0) == '?'){
			
			toReturn = wildcard.length();
		}
		
		return toReturn;
	}

	/**
	 * The query-type predicates ignore case, unlike isPatternType and isSearchType below, which
	 * need exact spelling.
	 */
	public static boolean isXmlQueryType(String type){
		
		return (type.equalsIgnoreCase("As Xml"));
	}
	
	public static boolean isTextQueryType(String type){
		
		return (type.equalsIgnoreCase("As Text") || type.equalsIgnoreCase("Text"));
	}

	public static boolean isNumericalQueryType(String type){
		
		return (type.equalsIgnoreCase("Numerical") || type.equalsIgnoreCase("As Math Compare") || type.equalsIgnoreCase("As Math Evaluate"));
	}

	public static boolean isOtherQueryType(String type){
		
		return (type.equalsIgnoreCase("Exists") || type.equalsIgnoreCase("Not Exists"));
	}
	
	/**
	 * True for every string except the two relative line-range constraints, unknown names
	 * included.
	 */
	public static boolean isPatternType(String type){
		
		return (!type.equals("Range: Lines before selected line") && !type.equals("Range: Lines after selected line"));
	}

	public static boolean isSearchType(String queryType){
		
		return (queryType.equals("Text") || queryType.equals("As Text") || queryType.equals("Numerical") || queryType.equals("As Xml"));
	}
	
	public static boolean isRangeConstraint(String constraint){
		
		return (constraint.equals("Range: Lines before selected line") || constraint.equals("Range: Lines after selected line"));
	}
	
	
	public static boolean isSingleConstraint(String constraint){
		
		return constraint.equals("Exists");
	}

	/**
	 * Only these six operator names count, and null gives false; they are the same names
	 * NumericalEngine.evaluate accepts.
	 */
	public static boolean isNumericalConstraint(String constraint){
		
		boolean toReturn = false;
		
		if(constraint != null){

			toReturn = (constraint.equals("Equals") ||
					constraint.equals("Not Equals") ||
					constraint.equals("GT") ||
					constraint.equals("GE") ||
					constraint.equals("LT") ||
					constraint.equals("LE"));
		}
		
		return toReturn;
	}

	protected boolean isStartConstraint(String constraint){
		
		return (constraint.equals("Range: Start line contains") || constraint.equals("Range: Start line contains exactly"));
	}

	protected boolean isEndConstraint(String constraint){
		
		return (constraint.equals("Range: End line contains") ||
				constraint.equals("Range: End line contains exactly")); 
	}
	
	/**
	 * Pound sign or dollar sign.
	 */
	protected boolean isCurrencyChar(char toCheck){
		
		return (toCheck == '\u00a3' || toCheck == '$');
	}

	/**
	 * Exact match, so "numerical" in lower case still allows case.
	 */
	public static boolean allowsCase(String queryType){
		
		return !queryType.equals("Numerical");
	}
	
	public static boolean allowsWildcards(String condition){
		
		return (condition.equals("Equals") ||
				condition.equals("Not Equals") ||
				condition.equals("Contains") ||
				condition.equals("Not Contains") ||
				condition.equals("Line starts with") ||
				condition.equals("Line does not start with"));
	}
	
	/**
	 * Exists and Not Exists are absent, so they and any unknown name need no value.
	 */
	public static boolean constraintNeedsValue(String constraintType){
		
		return (constraintType.equals("Attribute")
				||
				constraintType.equals("Equals")
				||
				constraintType.equals("Not Equals")
				||
				constraintType.equals("Contains")
				||
				constraintType.equals("Not Contains")
				||
				constraintType.equals("Line starts with")
				||
				constraintType.equals("Line does not start with")
				||
				constraintType.equals("Range: Start line contains") 
				||
				constraintType.equals("Range: Start line contains exactly") 
				||
				constraintType.equals("Range: End line contains")
				||
				constraintType.equals("Range: End line contains exactly")
				||
				constraintType.equals("Range: Lines before selected line")
				||
				constraintType.equals("Range: Lines after selected line")
				||
				constraintType.equals("Line Count")
				||
				constraintType.equals("GT")
				||
				constraintType.equals("GE")
				||
				constraintType.equals("LT")
				||
				constraintType.equals("LE"));
	}
	
	public static boolean constraintIsAttribute(String constraintType){
		
		boolean toReturn = false;
		
		if(constraintType != null){

			toReturn = constraintType.equals("Attribute");
		}
		
		return toReturn;
	}

	/**
	 * The seven range and line-count constraints force "As Text" whatever the base type, and any
	 * other constraint keeps baseType; e.g. ("Numerical", "Line Count") gives "As Text".
	 */
	public static String getCorrectTextType(String baseType, String constraint){
		
		String textType = baseType;
		
		if(constraint.equals("Range: Start line contains")
				|| constraint.equals("Range: Start line contains exactly")
				|| constraint.equals("Range: End line contains") 
				|| constraint.equals("Range: End line contains exactly")
				|| constraint.equals("Range: Lines before selected line")
				|| constraint.equals("Range: Lines after selected line")
				|| constraint.equals("Line Count")){
		
			textType = "As Text";
		}
		
		return textType;
	}

	/**
	 * Builds the constraint names offered for a type. A null type gives the four basic text tests;
	 * "As Xml" adds the numerical operators and Attribute; "Numerical" gives the six operators;
	 * any other type gives an empty vector. Text types start from the full line-based list and are
	 * narrowed, first by nesting, then by the constraint already selected.
	 */
	public static Vector getConstraintTypes(String xmlOrTxtType, String constraintSelected, boolean nested){
		
		Vector toReturn = new Vector();
		
		if(xmlOrTxtType != null){

			if(xmlOrTxtType.equals("As Xml")){
				
				toReturn.addElement("Contains");
				toReturn.addElement("Not Contains");
				toReturn.addElement("Equals");
				toReturn.addElement("Not Equals");
				
				toReturn.addElement("GT");
				toReturn.addElement("GE");
				toReturn.addElement("LT");
				toReturn.addElement("LE");
				
				toReturn.addElement("Attribute");
			}
			else if(xmlOrTxtType.equals("As Text") || xmlOrTxtType.equals("Text")){

				toReturn.addElement("Contains");
				toReturn.addElement("Not Contains");
				toReturn.addElement("Equals");
				toReturn.addElement("Not Equals");
				toReturn.addElement("Line starts with");
				toReturn.addElement("Line does not start with");
				toReturn.addElement("Range: Start line contains");
				toReturn.addElement("Range: Start line contains exactly");
				toReturn.addElement("Range: End line contains");
				toReturn.addElement("Range: End line contains exactly");
				toReturn.addElement("Line Count");
				toReturn.addElement("Range: Lines before selected line");
				toReturn.addElement("Range: Lines after selected line");
				
				// Nested text constraints keep only Equals and Not Equals; the later filtering
				// then works on those two, except for Line Count, which replaces the list.
				if(nested){
					
					toReturn.removeElement("Contains");
					toReturn.removeElement("Not Contains");
					toReturn.removeElement("Line starts with");
					toReturn.removeElement("Line does not start with");
					toReturn.removeElement("Range: Start line contains");
					toReturn.removeElement("Range: Start line contains exactly");
					toReturn.removeElement("Range: End line contains"); 
					toReturn.removeElement("Range: End line contains exactly");
					toReturn.removeElement("Line Count");
					toReturn.removeElement("Range: Lines before selected line");
					toReturn.removeElement("Range: Lines after selected line");
				}
				
				// With no earlier selection, the end ranges and the before/after ranges are not
				// offered; e.g. unnested text then offers nine names.
				if(constraintSelected == null){

					toReturn.removeElement("Range: End line contains"); 
					toReturn.removeElement("Range: End line contains exactly");
					toReturn.removeElement("Range: Lines before selected line");
					toReturn.removeElement("Range: Lines after selected line");
				}
				else{
				
					// Line Count stands alone as the only follow-up offered.
					if(constraintSelected.equals("Line Count")){

						toReturn = new Vector();
						toReturn.addElement("Line Count");
					}
					else if(constraintSelected.equals("Range: Start line contains") || constraintSelected.equals("Range: Start line contains exactly")){
						
						// After a start-line range, only the end ranges, Line Count and the
						// before/after ranges remain, five names when unnested.
						toReturn.removeElement("Equals");
						toReturn.removeElement("Not Equals");
						toReturn.removeElement("Contains");
						toReturn.removeElement("Not Contains");
						toReturn.removeElement("Line starts with");
						toReturn.removeElement("Line does not start with"); 
						toReturn.removeElement("Range: Start line contains");
						toReturn.removeElement("Range: Start line contains exactly"); 
					}
					else if(constraintSelected.equals("Range: Lines before selected line")){
	
						// Leaves Line Count and the opposite relative range, so before and after
						// can each be picked once.
						toReturn.removeElement("Equals");
						toReturn.removeElement("Not Equals");
						toReturn.removeElement("Contains");
						toReturn.removeElement("Not Contains");
						toReturn.removeElement("Line starts with");
						toReturn.removeElement("Line does not start with"); 
						toReturn.removeElement("Range: Start line contains");
						toReturn.removeElement("Range: Start line contains exactly"); 
						toReturn.removeElement("Range: End line contains");
						toReturn.removeElement("Range: End line contains exactly");
						toReturn.removeElement("Range: Lines before selected line"); 
					}
					else if(constraintSelected.equals("Range: Lines after selected line")){
						
						toReturn.removeElement("Equals");
						toReturn.removeElement("Not Equals");
						toReturn.removeElement("Contains");
						toReturn.removeElement("Not Contains");
						toReturn.removeElement("Line starts with");
						toReturn.removeElement("Line does not start with"); 
						toReturn.removeElement("Range: Start line contains");
						toReturn.removeElement("Range: Start line contains exactly"); 
						toReturn.removeElement("Range: End line contains");
						toReturn.removeElement("Range: End line contains exactly");
						toReturn.removeElement("Range: Lines after selected line"); 
					}
					else if(constraintSelected.equals("Range: End line contains")
							|| constraintSelected.equals("Range: End line contains exactly")){
						
						// After an end-line range, nothing further is offered.
						toReturn.clear();
					}
					else{

						// Any other selection, e.g. Equals, drops every range constraint, leaving
						// the six text tests and Line Count.
						toReturn.removeElement("Range: Start line contains");
						toReturn.removeElement("Range: Start line contains exactly");
						toReturn.removeElement("Range: End line contains"); 
						toReturn.removeElement("Range: End line contains exactly");
						toReturn.removeElement("Range: Lines after selected line");
						toReturn.removeElement("Range: Lines before selected line");
					}
				}
			}
			else if(xmlOrTxtType.equals("Numerical")){
				
				toReturn.addElement("Equals");
				toReturn.addElement("Not Equals");

				toReturn.addElement("GT");
				toReturn.addElement("GE");
				toReturn.addElement("LT");
				toReturn.addElement("LE");
			}
		}
		else{
			
			toReturn.addElement("Contains");
			toReturn.addElement("Not Contains");
			toReturn.addElement("Equals");
			toReturn.addElement("Not Equals");
		}
		
		return toReturn;
	}
	
	public static Vector getTextTypes(){
		
		Vector toReturn = new Vector();

		toReturn.addElement("Text");
		toReturn.addElement("Numerical");
		
		return toReturn;
	}
	
	/**
	 * Uses the short EQ/NE names, a different vocabulary from the Equals/Not Equals names above;
	 * with onlyEquality, just EQ is returned.
	 */
	public static Vector getComparisonOps(boolean onlyEquality){
		
		Vector toReturn = new Vector();

		toReturn.addElement("EQ");
		
		if(!onlyEquality){
			
			toReturn.addElement("NE");
			toReturn.addElement("GT");
			toReturn.addElement("GE");
			toReturn.addElement("LT");
			toReturn.addElement("LE");
		}

		return toReturn;
	}
	
	public static Vector getLogicalOps(){
		
		Vector toReturn = new Vector();

		toReturn.addElement("AND");
		toReturn.addElement("OR");

		return toReturn;
	}
	
	/**
	 * Gives the operator that holds with the operands swapped, so a GT b becomes b LT a, while EQ
	 * and NE map to themselves; any other name, including Equals, returns null.
	 */
	public static String getReciprocalComparison(String comparison){
		
		String recComp = null;
		
		if(comparison.equals("EQ")){
			
			recComp = "EQ";
		}
		else if(comparison.equals("NE")){
			
			recComp = "NE";
		}
		else if(comparison.equals("GT")){
			
			recComp = "LT";		}
		else if(comparison.equals("LT")){
			
			recComp = "GT";		}
		else if(comparison.equals("GE")){
			
			recComp = "LE";
		}
		else if(comparison.equals("LE")){
			
			recComp = "GE";
		}
		
		return recComp;
	}
}
