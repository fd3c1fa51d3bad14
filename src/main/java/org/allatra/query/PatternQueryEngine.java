/*
 * Matches a query pattern against an element tree and converts the matches to line numbers.
 * metaSearchXml keeps one match list per top-level pattern element: a depth-first pass collects
 * every element whose own name, attributes and text fit, then a second pass drops those whose
 * children fail the nested patterns. getHashCodes flattens the lists into hash-code strings.
 * hashCodeIndexes then looks those strings up while walking the tree with the shared static line
 * counter.
 */
package org.allatra.query;

import java.util.Vector;

import org.calmebex.util.TextHandler;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.belnotor.util.StringHandler;
import org.allatra.query.model.AttributeConstraint;
import org.allatra.query.model.PatternConstraint;
import org.allatra.query.model.PatternElement;
import org.allatra.query.model.QueryModel;
import org.melrafen.abs.Attribute;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;

public class PatternQueryEngine extends QueryEngine{

	private static Logger logger = LoggerHandler.getLogger(PatternQueryEngine.class.getName());
	
	static{
		
		logger.setDebug(false);
		
	}
	
	/**
	 * Shared by every instance and call; each walk must start through hashCodeIndexes, which
	 * zeroes it.
	 */
	protected static int lineIndex;
	
	/**
	 * Result index i always holds the matches of pattern element i; a null model gives an empty
	 * vector.
	 */
	protected Vector metaSearchXml(Element root, QueryModel queryModel) throws Exception{
		
		try{

			Vector toReturn = new Vector();
			
			if(queryModel != null){
				 
				for(int index = 0; index < queryModel.getQueryPattern().size(); index++){
					
					toReturn.addElement(new Vector());
				}
				
				for(int index = 0; index < queryModel.getQueryPattern().size(); index++){
					
					PatternElement startElement = (PatternElement)queryModel.getQueryPattern().elementAt(index);
					Vector matches = (Vector)toReturn.elementAt(index);
					compareStartElements(root, startElement, matches);
				}

				// The same pattern element is re-tested, now with its nested structure; the index
				// advances only when a candidate is kept, since removal shifts the rest down.
				for(int index = 0; index < queryModel.getQueryPattern().size(); index++){
					
					PatternElement endElement = (PatternElement)queryModel.getQueryPattern().elementAt(index);
					Vector matches = (Vector)toReturn.elementAt(index);
					
					int internalIndex = 0;
					
					while(internalIndex < matches.size()){
						
						Element toCheck = (Element)matches.elementAt(internalIndex);
						boolean checkEnd = compareToEndElements(toCheck, endElement);
						
						if(checkEnd){
							
							internalIndex++;
						}
						else{
							
							matches.removeElementAt(internalIndex);
						}
					}
				}
			}
			
			return toReturn;
		}
		catch(Exception e){
			
			throw ExceptionHandler.handleException(logger, "Error", "metaSearchXml", "", e);
		}
	}
	
	/**
	 * Pre-order: an element is tested before its descendants, so matches come out in document
	 * order, and a match's descendants are still searched.
	 */
	private void compareStartElements(Element xmlElement, PatternElement startElement, Vector matches) throws Exception{
		
		boolean matchConditions = matchElementConditions(xmlElement, startElement);
		
		if(matchConditions){
			
			matches.addElement(xmlElement);
		}

		if(xmlElement.hasChildren()){

			Vector children = xmlElement.getChildren();
			
			for(int index = 0; index < children.size(); index++){
				
				Element nextElement = (Element)children.elementAt(index);
				compareStartElements(nextElement, startElement, matches);
			}
		}
	}
	
	/**
	 * A childless element matches only a pattern with no nested parts. With children, each nested
	 * pattern is bound to the first child whose name matches it, with case sensitivity taken from
	 * that nested pattern, and that child must pass recursively. Later same-named siblings are
	 * never tried, and two nested patterns may bind the same child.
	 */
	private boolean compareToEndElements(Element xmlElement, PatternElement endElement) throws Exception{
		
		boolean toReturn = matchElementConditions(xmlElement, endElement);

		if(toReturn){

			if(xmlElement.hasChildren()){
				
				Vector children = xmlElement.getChildren();

				toReturn = (children.size() >= endElement.getNested().size());

				if(toReturn){
					
					for(int index = 0; toReturn == true && index < endElement.getNested().size(); index++){

						Element matchedElement = null;

						PatternElement nestedElement = (PatternElement)endElement.getNested().elementAt(index);
						String value = nestedElement.getValue();

						for(int internalIndex = 0; matchedElement == null && internalIndex < children.size(); internalIndex++){
							
							Element toCheck = (Element)children.elementAt(internalIndex);
							
							if(nestedElement.getCase()){

								if(toCheck.getName().equals(value)){

									matchedElement = toCheck;
								}
							}
							else{

								if(toCheck.getName().equalsIgnoreCase(value)){

									matchedElement = toCheck;
								}
							}
						}
						
						if(matchedElement != null){

							toReturn = compareToEndElements(matchedElement, nestedElement);
						}
						else{ 

							toReturn = false; 
						}
					}
				}
			}
			else{

				toReturn = endElement.getNested().isEmpty();
			}
		}
			
		return toReturn;
	}
	
	/**
	 * Checks the name, then each attribute constraint, then each value constraint, all ANDed and
	 * stopping at the first failure; the pattern's single case flag governs every comparison,
	 * attribute values included.
	 */
	private boolean matchElementConditions(Element xmlElement, PatternElement patternElement) throws Exception{
		
		boolean toReturn = false;
		NumericalEngine numericalEngine = new NumericalEngine();
		
		boolean isCase = patternElement.getCase();
		Vector attributes = (Vector)xmlElement.getAttributeList();
		String patternName = patternElement.getValue();
		
		if(patternElement.getCase()){
			
			toReturn = xmlElement.getName().equals(patternName);
		}
		else{
			
			toReturn = xmlElement.getName().equalsIgnoreCase(patternName);
		}

		if(toReturn){
			
			Vector attribConditions = patternElement.getAttrConstraints();
			
			for(int index = 0; toReturn == true && index < attribConditions.size(); index++){
				
				toReturn = false;
				
				Attribute matchedAttribute = null;
				AttributeConstraint constraint = (AttributeConstraint)attribConditions.elementAt(index);
				String name = constraint.getName();
				String value = constraint.getValue();
				
				// Only the first attribute whose name matches is compared, so a second attribute
				// with the same name is never tried; a missing attribute leaves the result false.
				for(int internalIndex = 0; toReturn == false && internalIndex < attributes.size(); internalIndex++){
					
					Attribute toCheckAgainst = (Attribute)attributes.elementAt(internalIndex);

					if(isCase){
						
						toReturn = toCheckAgainst.getName().equals(name);
					}
					else{
						
						toReturn = toCheckAgainst.getName().equalsIgnoreCase(name);
					}

					if(toReturn){
						
						matchedAttribute = toCheckAgainst;
					}
				}
				
				if(matchedAttribute != null){
					
					if(isCase){

						toReturn = matchedAttribute.getValue().equals(value);
					}
					else{ 

						toReturn = matchedAttribute.getValue().equalsIgnoreCase(value);
					}
				}
			}

			if(toReturn){
				
				// Condition types other than the four text ones set the result false here, leaving
				// GT, GE, LT and LE to the numerical check below.
				Vector conditions = patternElement.getValueConstraints();
				String nodeValue = xmlElement.getText();
				
				for(int index = 0; toReturn == true && index < conditions.size(); index++){
					
					PatternConstraint constraint = (PatternConstraint)conditions.elementAt(index);
					String condType = constraint.getTypeOrCondition();
					String value = constraint.getValue();
					
					if(condType.equals("Contains")){

						if(isCase){

							toReturn = StringHandler.contains(nodeValue, value);
						}
						else{

							toReturn = StringHandler.containsIgnoreCase(nodeValue, value);
						}
					}
					else if(condType.equals("Not Contains")){

						if(isCase){

							toReturn = !StringHandler.contains(nodeValue, value);
						}
						else{

							toReturn = !StringHandler.containsIgnoreCase(nodeValue, value);
						}
					}
					else if(condType.equals("Equals")){

						if(isCase){

							toReturn = value.equals(nodeValue);
						}
						else{

							toReturn = value.equalsIgnoreCase(nodeValue);
						}
					}
					else if(condType.equals("Not Equals")){

						if(isCase){

							toReturn = !value.equals(nodeValue);
						}
						else{

							toReturn = !value.equalsIgnoreCase(nodeValue);
						}
					}
					else{
						
						toReturn = false;
					}
					
					// Numerical conditions are checked against each number token in the text;
					// if the value is not a number, the text result is kept
					if((!toReturn || condType.equals("Equals") || condType.equals("Not Equals")) && isNumericalConstraint(condType)){
						
						// Given the guard above, Equals and Not Equals are always re-decided
						// numerically when the value parses, GT to LE always reach here, and the
						// Contains types never do.
						boolean preNum = toReturn;
						 
						try{
							
							toReturn = false;
							boolean numEvaluated = false;
							Double number = Double.valueOf(value);
							
							// The condition holds if any one space-separated token, after
							// trimNumber, satisfies it; e.g. GT 5 with tokens reading 3 and 9 is
							// true because of the 9, and tokens that do not parse count as false.
							Vector tokens = StringHandler.tokenize(nodeValue, " ", false);
							
							for(int internalIndex = 0; numEvaluated == false && internalIndex < tokens.size(); internalIndex++){

								String next = (String)tokens.elementAt(internalIndex);
								next = TextHandler.trimNumber(next, true);
								numEvaluated = numericalEngine.evaluate(next, condType, number.doubleValue());
							}
							
							toReturn = numEvaluated;
						}
						catch(NumberFormatException e){
							
							toReturn = preNum;
						}
					}
				}
			}
		}
		
		return toReturn;
	}
	
	/**
	 * Counts one line per child, element or text, as it is entered, then one closing line; a
	 * childless element adds nothing beyond the line its parent already counted.
	 */
	private static void nextListToIndexes(Element next, Vector toAddTo){
		
		if(next != null && next.hasChildren()){

			Vector children = next.getChildren();
			
			for(int index = 0; index < children.size(); index++){

				lineIndex++;
				toAddTo.addElement(new Integer(lineIndex));
				
				Node child = (Node)children.elementAt(index);
				
				if(child instanceof Element){
					
					nextListToIndexes((Element)child, toAddTo);
				}
			}
			lineIndex++;
			toAddTo.addElement(new Integer(lineIndex));
		}
	}
	
	/**
	 * Keeps pattern order; an element matched by several patterns appears several times, which the
	 * later contains lookups tolerate.
	 */
	public static Vector getHashCodes(Vector vectorOfVectors){

		Vector toReturn = new Vector();
		
		for(int index = 0; index < vectorOfVectors.size(); index++){
			
			Vector subVector = (Vector)vectorOfVectors.elementAt(index);
			
			for(int internalIndex = 0; internalIndex < subVector.size(); internalIndex++){
				
				Element matchedElement = (Element)subVector.elementAt(internalIndex);
				toReturn.addElement(String.valueOf(matchedElement.hashCode()));
			}
		}
		
		return toReturn;
	}
	
	public static Vector hashCodeIndexes(Element rootElement, Vector hashCodes) throws Exception{
		
		lineIndex = 0;
		return nextHashCodeIndexes(rootElement, hashCodes);
	}
	
	/**
	 * The counter advances identically whether an element matches or not, which keeps the
	 * numbering aligned. A matched element reports its whole span and is not searched further; an
	 * unmatched one reports nothing, and its element children are searched.
	 */
	private static Vector nextHashCodeIndexes(Element rootElement, Vector hashCodes) throws Exception{

		Vector toReturn = new Vector();

		try{

			if(rootElement != null){
					
				// Elements are identified only by the string form of hashCode(), so an element
				// sharing a matched one's hash code counts as matched.
				if(hashCodes.contains(String.valueOf(rootElement.hashCode()))){

					toReturn.addElement(new Integer(lineIndex));
				
					if(rootElement.hasChildren()){

						Vector children = rootElement.getChildren();
						
						for(int index = 0; index < children.size(); index++){

							lineIndex++;
							toReturn.addElement(new Integer(lineIndex));
							
							Node child = (Node)children.elementAt(index);
							
							if(child instanceof Element){
								
								nextListToIndexes((Element)child, toReturn);
							}
						}
						lineIndex++;
						toReturn.addElement(new Integer(lineIndex));
					}
				}
				else{
					
					if(rootElement.hasChildren()){

						Vector children = rootElement.getChildren();

						for(int index = 0; index < children.size(); index++){

							lineIndex++;
							
							Node child = (Node)children.elementAt(index);
							
							if(child instanceof Element){
								
								toReturn.addAll(nextHashCodeIndexes((Element)child, hashCodes));
							}
						}
						lineIndex++;
					}
				}
			}
		}
		catch(Exception e){
			
			throw ExceptionHandler.handleException(logger, "Error", "matchNextElementsToIndexes", null, e);
		}
		
		return toReturn;
	}
}
