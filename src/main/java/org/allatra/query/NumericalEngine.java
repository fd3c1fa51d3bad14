/*
 * Decides whether a number satisfies a named comparison with a threshold, using the six operators
 * Equals, Not Equals, GT, GE, LT and LE. The string overload parses the text and hands the number
 * to the double overload. Empty, null or non-numeric text yields false instead of an error.
 */
package org.allatra.query;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;

public class NumericalEngine {
	
	private static Logger logger = LoggerHandler.getLogger(NumericalEngine.class.getName());
	
	static{
		
		logger.setDebug(false);
		
	}
	
	public NumericalEngine(){
		
		initialiseValues();
	}

	private void initialiseValues() {
		
	}
	
	/**
	 * E.g. "12.5" with GT and 10 parses to 12.5 and gives true; "abc" fails to parse, the
	 * exception is swallowed and false is returned.
	 */
	public boolean evaluate(String entity, String operator, double matchNumber) throws Exception{
		
		boolean evaluated = false;
		
		try{
			
			if(entity != null && entity.length() > 0){

				double convertedEntity = Double.valueOf(entity).doubleValue();
				
				evaluated = evaluate(convertedEntity, matchNumber, operator);
			}

		}
		catch(NumberFormatException ex){}

		return evaluated;
	}
	
	/**
	 * An unknown operator leaves the result false; the operator comes last here, unlike in the
	 * string overload.
	 */
	public boolean evaluate(double entityToCompare, double matchNumber, String operator) throws Exception{
		
		boolean evaluated = false;
		
		try{
			
			try{
		
				if(operator.equals("Equals")){

					evaluated = (entityToCompare == matchNumber);
				}
				else if(operator.equals("Not Equals")){

					evaluated = (entityToCompare != matchNumber);
				}
				else if(operator.equals("GT")){

					evaluated = (entityToCompare > matchNumber);
				}
				else if(operator.equals("GE")){

					evaluated = (entityToCompare >= matchNumber);
				}
				else if(operator.equals("LT")){

					evaluated = (entityToCompare < matchNumber);
				}
				else if(operator.equals("LE")){

					evaluated = (entityToCompare <= matchNumber);
				}
			}
			catch(NumberFormatException ex){}

			return evaluated;
		}
		catch(Exception e){
			
			throw ExceptionHandler.handleException(logger, "Error", "evaluate", null, e);
		}
	}
}
