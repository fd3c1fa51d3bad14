package org.calmebex.eval.metric;

/**
 * Stores replies in a set.
 * 
 *
 */
public class ReplySet
{
	private String valueType;
	private Object objValue;
	

	/**
	 * Allows the user to register replies in the set.
	 * 
	 * @param objValue the data Object contained in this reply set entry. Valid classes must be of type: Vector|Hashtable|String|Character|Boolean|Integer|Float|Double|BufferedImage|Object
	 */
 	public ReplySet(Object objValue)
	{
		this.objValue = objValue;
		if (this.objValue!=null) {
			// The type is the runtime class name, e.g. "java.lang.String". A null value leaves the
			// type null.
			valueType = this.objValue.getClass().getName();
			
		} else {
			valueType = null;
		}
	}
 

	/**
	 * Allows the user to register replies in the set.
	 * 
 	 * @param valueType the data Object value type. Valid classes must be of type: java.util.Vector, java.util.Hashtable, java.lang.String, java.lang.Character, java.lang.Boolean, java.lang.Integer, java.lang.Float, java.lang.Double, java.awt.image.BufferedImage, java.lang.Object
 	 * @param objValue the data Object contained in this reply set entry. Valid classes must be of type: Vector|Hashtable|String|Character|Boolean|Integer|Float|Double|BufferedImage|Object
	 */
 	public ReplySet(String valueType, Object objValue)
	{
		this.objValue = objValue;
		
		this.valueType = null;
		// An explicit type wins even if it differs from the value's class. Otherwise the type
		// comes from the value, and it stays null when both are null.
		if (valueType!=null) {
			this.valueType = valueType;
			
		} else if (this.objValue!=null) {
			this.valueType = this.objValue.getClass().getName();
		} 
	}
 

	/**
	 * Gets the ReplySet object's "valueType" value.
	 * 
	 * @return a String containing the name of the expected reply set class type.
	 */
	public String getValueType()
	{
		return valueType;
	}

	
	/**
	 * Gets the ReplySet object's Object Value.
	 * 
	 * @return an Object containing the actual transformed reply contained in this set. 
	 */
	public Object getValue()
	{
		return objValue;
	}


	/**
	 * Formats the contents of a ReplySet object as a String.
	 *
	 * @return a String value containing the contents of the ReplySet object.
	 */
	public String toString()
	{
		String result = "Value type: " + valueType;
		return result + "\nValue: " + objValue;
	}
	
	
	// Class Conversion Method 
	
	/**
	 * Casts an object to a ReplySet data set.
	 * 
	 * @param objValue the data Object contained in this reply set entry. Valid classes must be of type: Vector|Hashtable|String|Character|Boolean|Integer|Float|Double|BufferedImage|Object
	 */
 	public static ReplySet toSet(Object objValue)
	{
		// Same as the one-argument constructor, so the type is derived from the value's class.
		return new ReplySet(objValue);
	}	
}
