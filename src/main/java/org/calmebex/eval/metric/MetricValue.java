package org.calmebex.eval.metric;

/**
 * Metric objects which can be delegated to Metrics instances to process values
 */
public class MetricValue
{
	/**
	 * MetricValue instance "name" value.
	 */
	private String name;

	/**
	 * MetricValue instance "valueType" value.
	 */
	private String valueType;

	/**
	 * Contains the populated data contained in a MetricValue instance.
	 */
	private Object objValue;


	// Constructor
 	protected MetricValue(String name, String valueType, Object objValue)
	{
		// Nothing ties valueType to the class of objValue. Both are kept as given and may be null.
		this.name = name;
		this.valueType = valueType;
		this.objValue = objValue;
	}


	/**
	 * Set's this MetricValue instance's "name" value.
	 * 
	 * @param name a parameter name String value.
	 */
	public void setName(String name)
	{
		this.name = name;
	}


	/**
	 * Gets this MetricValue instance's "name" value.
	 * 
	 * @return the MetricValue instance's "name" String value.
	 */
	public String getName()
	{
		return name;
	}


	/**
	 * Gets this MetricValue instance's "valueType" value.
	 * 
	 * @return the MetricValue instance's "valueType" String value.
	 */
	public String getValueType()
	{
		return valueType;
	}

	
	/**
	 * Sets the Object contained in this MetricValue instance, this information is based on:<br><br>
 	 *
 	 *	MetricValue(String name, String valueType, Object objValue)
	 *
	 * @param	objValue the data Object contained in this measurement entry. Valid classes must be of type: String, Character, Boolean, Integer, Float, Double, BufferedImage, Object
	 */
	public void setObjValue(Object objValue)
	{
		// valueType is not updated here, so it can differ from the class of the stored object.
		this.objValue = objValue;
	}


	/**
	 * Gets the Object contained in this MetricValue instance, this information is based on:<br><br>
 	 *
 	 *	MetricValue(String name, String valueType, Object objValue)
	 *
	 * @return	an Object containing the actual measurement contained in this full measurement dataset.
	 */
	public Object getObjValue()
	{
		return objValue;
	}


	/**
	 * Formats the contents of a MetricValue object as a String.
	 *
	 * @return a String value containing the contents of the MetricValue object.
	 */
	public String toString()
	{
		// Null fields print as "null".
		return "MV: "+name+" : "+valueType+" : "+objValue;
	}


	// Value Conversion Methods

	/**
	 * To convert a object value to and MetricValue Object.
	 *
	 * @return an generic MetricValue instance.
	 */
	public static MetricValue toValue() throws Exception
	{
		// All three fields start null. valueType has no setter, so it stays null.
		return new MetricValue(null, null, null);
	}


	/**
	 * To convert a object value to and MetricValue Object.
	 *
	 * @param objValue the data Object contained in this measurement entry. Valid classes must be of type: String, Character, Boolean, Integer, Float, Double, BufferedImage, Object
	 *
	 * @return an MetricValue instance with the objValue attribute populated.
	 */
	public static MetricValue toValue(Object objValue) throws Exception
	{
		// Name and type stay null. A MetricDataset constructor that receives such a value directly
		// stores it under the key "mv1".
		return new MetricValue(null, null, objValue);
	}


	/**
	 * To convert a object value to and MetricValue Object.
	 *
	 * @param name to name this specific MetircValue entry instance.
	 * @param valueType the value's object type (e.g. "java.lang.String", "java.lang.Float", etc.). Valid types include:<br><br>
	 *  			    java.util.Vector, java.util.Hashtable, java.lang.String, java.lang.Character, java.lang.Boolean, java.lang.Integer, java.lang.Float, java.lang.Double, java.awt.image.BufferedImage, java.lang.Object
	 * @param objValue the data Object contained in this measurement entry. Valid classes must be of type: String, Character, Boolean, Integer, Float, Double, BufferedImage, Object
	 *
	 * @return an MetricValue instance with the objValue attribute populated.
	 */
	public static MetricValue toValue(String name, String valueType, Object objValue) throws Exception
	{
		return new MetricValue(name, valueType, objValue);
	}
}
