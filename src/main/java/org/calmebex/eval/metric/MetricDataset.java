package org.calmebex.eval.metric;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * Populates a measurement dataset for a set of metric tests.
 *
 *
 */
public class MetricDataset
{
	private String name						= null;
	private String valueType				= null;
	/**
	 * Insertion order is kept, and both getDataValue(int) and getValueType depend on it.
	 */
	private LinkedHashMap dataMap;


	/**
	 * Generic test parameters, keyed by an arbitrary parameter name.
	 */
	private Hashtable params;


	/**
	 * Creates a MetricDataset object which allows the user to create arbitrary datasets.
	 *
	 * @param dataset the MetricValue instance which represents the measurement to add.
	 */
	protected MetricDataset(MetricValue dataset) throws Exception
	{
		//Set params attribute
		params = new Hashtable();

		// Add to data map
		dataMap = new LinkedHashMap();
		// This constructor leaves valueType null, so getValueType falls back to the first stored
		// value's type.
		String name = dataset.getName();
		// An unnamed value is stored under the key "mv1". The MetricValue's own name is left as it
		// was.
		if (name==null || name.equals("")) name = "mv1";
		dataMap.put(name, dataset);
	}


	/**
	 * Creates a MetricDataset object which allows the user to create arbitrary datasets.
	 *
	 * @param valueType the value's object type (e.g. "java.lang.String", "java.lang.Float", etc.). Valid types include:<br><br>
	 *  			    java.util.Vector, java.util.Hashtable, java.lang.String, java.lang.Character, java.lang.Boolean, java.lang.Integer, java.lang.Float, java.lang.Double, java.awt.image.BufferedImage, java.lang.Object
	 * @param dataset the MetricValue instance which represents the measurement to add.
	 */
	protected MetricDataset(String valueType, MetricValue dataset) throws Exception
	{
		this.valueType = valueType;

		//Set params attribute
		params = new Hashtable();

		// Add to data map
		dataMap = new LinkedHashMap();
		String name = dataset.getName();
		if (name==null || name.equals("")) name = "mv1";
		dataMap.put(name, dataset);
	}


	/**
	 * Creates a MetricDataset object which allows the user to create arbitrary datasets.
	 *
	 * @param name the MD object's name (e.g. "MetricDataset1", "MetricDataset_Hashtable_Data").
	 * @param valueType the value's object type (e.g. "java.lang.String", "java.lang.Float", etc.). Valid types include:<br><br>
	 *  			    java.util.Vector, java.util.Hashtable, java.lang.String, java.lang.Character, java.lang.Boolean, java.lang.Integer, java.lang.Float, java.lang.Double, java.awt.image.BufferedImage, java.lang.Object
	 * @param dataset the MetricValue instance which represents the measurement to add.
	 */
	protected MetricDataset(String name, String valueType, MetricValue dataset) throws Exception
	{
		this.name = name;
		this.valueType = valueType;

		//Set params attribute
		params = new Hashtable();

		// Add to data map
		dataMap = new LinkedHashMap();
		String key = dataset.getName();
		if (key==null || key.equals("")) key = "mv1";
		dataMap.put(key, dataset);
	}


	/**
	 * Creates a MetricDataset object and sets opional arbitrary dataset which allows the user to create arbitrary datasets.
	 *
	 * @param name the MD object's name (e.g. "MetricDataset1", "MetricDataset_Hashtable_Data").
	 * @param dataset the Vector of MetricValue objects which represents the dataset to add (if exists).
	 */
	protected MetricDataset(String name, String valueType, Vector dataset) throws Exception
	{
		this.name = name;
		this.valueType = valueType;

		//Set params attribute
		params = new Hashtable();

		// Add to data map
		listToMap(dataset);
	}


	/**
	 * Creates a MetricDataset object and sets opional arbitrary dataset which allows the user to create arbitrary datasets.
	 *
	 * @param name the MD object's name (e.g. "MetricDataset1", "MetricDataset_Hashtable_Data").
	 * @param valueType the value's object type (e.g. "java.lang.String", "java.lang.Float", etc.). Valid types include:<br><br>
	 *  			    java.util.Vector, java.util.Hashtable, java.util.LinkedHashMap, java.lang.String, java.lang.Character, java.lang.Boolean, java.lang.Integer, java.lang.Float, java.lang.Double, java.awt.image.BufferedImage, java.lang.Object
	 * @param dataset the Hashtable of MetricValue objects which represents the dataset to add (if exists).
	 */
	protected MetricDataset(String name, String valueType, Hashtable dataset) throws Exception
	{
		this.name = name;
		this.valueType = valueType;

		//Set params attribute
		params = new Hashtable();

		// Add to data map
		mapToMap(dataset);
	}


	/**
	 * Creates a MetricDataset object and sets opional arbitrary dataset which allows the user to create arbitrary datasets.
	 *
	 * @param name the MD object's name (e.g. "MetricDataset1", "MetricDataset_Hashtable_Data").
	 * @param valueType the value's object type (e.g. "java.lang.String", "java.lang.Float", etc.). Valid types include:<br><br>
	 *  			    java.util.Vector, java.util.Hashtable, java.util.LinkedHashMap, java.lang.String, java.lang.Character, java.lang.Boolean, java.lang.Integer, java.lang.Float, java.lang.Double, java.awt.image.BufferedImage, java.lang.Object
	 * @param dataset the LinkedHashMap of MetricValue objects which represents the dataset to add (if exists).
	 */
	protected MetricDataset(String name, String valueType, LinkedHashMap dataset) throws Exception
	{
		this.name = name;
		this.valueType = valueType;

		//Set params attribute
		params = new Hashtable();

		// Add to data map
		mapToMap(dataset);
	}


	/**
	 * Creates a MetricDataset object and sets opional arbitrary dataset which allows the user to create arbitrary datasets.
	 *
	 * @param name the MD object's name (e.g. "MetricDataset1", "MetricDataset_Hashtable_Data").
	 * @param valueType the value's object type (e.g. "java.lang.String", "java.lang.Float", etc.). Valid types include:<br><br>
	 *  			    java.util.Vector, java.util.Hashtable, java.lang.String, java.lang.Character, java.lang.Boolean, java.lang.Integer, java.lang.Float, java.lang.Double, java.awt.image.BufferedImage, java.lang.Object
	 * @param dataset the MetricValue instance which represents the measurement to add (if exists).
	 */
 	protected MetricDataset(String name, String valueType, Object dataset) throws Exception
	{
		this.name = name;
		this.valueType = valueType;

		//Set params attribute
		params = new Hashtable();

		// Add to data map
		dataMap = new LinkedHashMap();
		MetricValue value = null;
		if (dataset instanceof MetricValue) {
			value = (MetricValue)dataset;
		} else {
			// A raw object is wrapped under the name "mv1", which also becomes its key. A
			// MetricValue passed in keeps its own name as the key, even when that name is null.
			value = MetricValue.toValue("mv1", this.valueType, dataset);
		}
		dataMap.put(value.getName(), value);
	}


	// Additional formatting methods
	private void listToMap(Vector dataset) throws Exception
	{
		// Add dataList to dataMap
		dataMap = new LinkedHashMap();
		// dataset must not be null. The toDataset overloads reject null before this point is
		// reached.
		for(int i=0; i<dataset.size(); i++) {

			// Transfer List to Map
			Object next_obj = dataset.elementAt(i);

			// Add actual MetricValue object
			MetricValue value = null;
			if (next_obj instanceof MetricValue) {
				value = (MetricValue)next_obj;

			} else {
				// A wrapped element is named by its zero-based index ("0", "1", ...), while its
				// key is "mv_" plus that index, e.g. "mv_0". getDataValue(String) needs the key,
				// not the name.
				value = MetricValue.toValue(String.valueOf(i), valueType, next_obj);
			}
			dataMap.put("mv_"+String.valueOf(i), value);
		}
	}


	// Additional formatting methods
	private void mapToMap(LinkedHashMap dataset) throws Exception
	{
		// Add dataList to dataMap
		dataMap = new LinkedHashMap();
		// Keys must be Strings, or the cast below throws ClassCastException. Entries keep the
		// source map's insertion order.
		Vector keyList = new Vector(dataset.keySet());

		for(int i=0; i<keyList.size(); i++) {

			// Transfer key(s) from original Map to new Map
			String key = (String)keyList.elementAt(i);
			Object next_obj = dataset.get(key);

			// Add actual MetricValue object
			MetricValue value = null;
			// MetricValue entries are shared with the source map, not copied, so changing one
			// changes both.
			if (next_obj instanceof MetricValue) {
				value = (MetricValue)next_obj;

			} else {
				value = MetricValue.toValue(key, valueType, next_obj);
			}
			dataMap.put(key, value);
		}
	}


	// Additional formatting methods
	private void mapToMap(Hashtable dataset) throws Exception
	{
		// Add dataList to dataMap
		dataMap = new LinkedHashMap();
		// Hashtable iteration order is not insertion order, so index-based reads follow the
		// table's own order.
		Vector keyList = new Vector(dataset.keySet());

		for(int i=0; i<keyList.size(); i++) {

			// Transfer key(s) from original Map to new Map
			String key = (String)keyList.elementAt(i);
			Object next_obj = dataset.get(key);

			// Add actual MetricValue object
			MetricValue value = null;
			// Hashtable holds no null values, so every entry is either a MetricValue or gets
			// wrapped.
			if (next_obj instanceof MetricValue) {
				value = (MetricValue)next_obj;

			} else {
				value = MetricValue.toValue(key, valueType, next_obj);
			}
			dataMap.put(key, value);
		}
	}


	/**
	 * To get the value type of the stored values (e.g. "java.lang.Float", "java.util.Vector", etc.).
	 * If none was set, the type of the first stored value is returned.
	 *
	 * @return the value's object type, or null if it cannot be determined.
	 */
	public String getValueType()
	{
		// An explicitly set type always wins over the stored values.
		if (valueType!=null) return valueType;

		Object value = null;
		if (dataMap!=null && !dataMap.isEmpty()) {
			// Only the first entry is inspected, so mixed types are not detected.
			value = new Vector(dataMap.values()).elementAt(0);
		}

		// Based on value type
		if (value!=null) {
			if (value instanceof MetricValue) {
				// This may still be null when the first MetricValue was built without a type.
				return ((MetricValue)value).getValueType();
			}
			return value.getClass().getName();
		} else {
			return null;
		}
	}


	/**
	 * To get the number of metric data entries included in this dataset.
	 *
	 * @return the number of entries in this dataset.
	 */
	public int getDatasetSize()
	{
		if (dataMap != null) return dataMap.size();
		return 0;
	}


	/**
	 * To return the single object value entry included in a dataset creates using the MetricDataset constructor:<br><br>
	 *
	 * MetricDataset(String valueType, Object dataset)
	 *
	 * @return an object value containing the single dataset value (if one exists).
	 * @see MetricValue
	 */
	public Object getSingleObjValue()
	{
		return getDataValue(0);
	}


	/**
	 * Gets the indexed primitive data value from this MetricDataset.
	 *
	 * @param index index (0,1,2,... start=0) of the value to fetch from this dataset.
	 * @return a transformed object returned from a specific index in the measurement dataset.
	 */
	public Object getDataValue(int index)
	{
		Object result = null;
		if (dataMap!=null) {
			Vector valueList = new Vector(dataMap.values());
			// A high index returns null, the same as a stored null. The index must not be
			// negative.
			if (valueList.size()>index) {
				result = valueList.elementAt(index);

				// Reset if MV
				if (result instanceof MetricValue) {
					// Values are unwrapped, so callers get the raw object and not the MetricValue.
					result = ((MetricValue)result).getObjValue();
				}
			}
		}

		return result;
	}


	/**
	 * Gets the named ("mv_"+index, "String_key" etc.) primitive data value from this MetricDataset.
	 *
	 * @param key named ("mv_"+index, "String_key" etc.) value to fetch from this dataset.
	 * @return a transformed object returned from an item identifier in the measurement dataset.
	 */
	public Object getDataValue(String key)
	{
		Object result = null;
		if (dataMap!=null) {
			// A missing key and a stored null both yield null.
			result = dataMap.get(key);

			// Reset if MV
			if (result instanceof MetricValue) {
				result = ((MetricValue)result).getObjValue();
			}
		}

		return result;
	}


	/**
	 * Set's this MetricDataset instance's "name" value.
	 *
	 * @param name a parameter name String value.
	 */
	public void setName(String name)
	{
		this.name = name;
	}


	/**
	 * Gets this MetricDataset instance's "name" value.
	 *
	 * @return the MetricDataset instance's "name" String value.
	 */
	public String getName()
	{
		return name;
	}


	/**
	 * To set a custom parameters hash included in a dataset creates using the MetricDataset constructor:<br><br>
	 *
	 * MetricDataset(String valueType, Object dataset)
	 *
	 * @param params - a hashtable containing the params to include in this dataset's process.
	 */
	public void setParams(Hashtable params)
	{
		// The table is stored by reference, so later changes made by the caller show up in this
		// dataset.
		this.params = params;
	}


	/**
	 * To get a MetricDataset's custom parameters hash included in a dataset creates using the MetricDataset constructor:<br><br>
	 *
	 * MetricDataset(String valueType, Object dataset)
	 *
	 * @return a hashtable containing the params to include in this dataset's process.
	 */
	public Hashtable getParams()
	{
		return params;
	}


	/**
	 * To get the list of metric data entries included in this dataset.
	 *
	 * @return a Vector containing the dataset of test results.
	 */
	public Vector getDataList()
	{
		Vector result = new Vector();
		// A fresh Vector is built on each call. Adding or removing its elements does not change
		// this dataset, but the MetricValue objects themselves are shared.
		if (dataMap != null) result = new Vector(dataMap.values());
		return result;
	}


	/**
	 * Gets the collection of name:data pairs that make up the MetricDataset object.
	 *
	 * @return A LinkedHashMap populated with the name:data entries.
	 */
	public LinkedHashMap getDataMap() throws Exception
	{
		// The live map is returned, so edits through it change this dataset. MetricCompare reads
		// it to build its own entries.
		return dataMap;
	}


	/**
	 * Formats the contents of a dataset object as a String.
	 *
	 * @return a String value containing the contents of the dataset.
	 */
	public String toString()
	{
		// A null name or type prints as "null".
		String result = "MD: "+name+" : "+valueType+"\n";

		Vector dataList = getDataList();
		if (dataList!=null) {
			for(int i=0; i<dataList.size(); i++) {
				Object obj = dataList.elementAt(i);
				if (obj instanceof MetricValue) {
					result += ((MetricValue)obj).toString() + "\n";
				} else {
					result += String.valueOf(obj) + "\n";
				}
			}
		}

		return result;
	}


	// Class Conversion Methods

	/**
	 * Casts a generic object data set to MetricDataset data set.
	 *
	 * @param dataset an value to convert to an MD object. Valid classes
	 *			include:
	 *			[int|long|float|double][], String[]
	 *			    String[], String, MetricDataset, MetricValue, Vector, Hashtable,
	 *				LinkedHashMap and Object.
	 * @return a new MetricDataset instance generated to hold the dataset elements.
	 */
	public static MetricDataset toDataset(Object dataset) throws Exception
	{
		return toDataset(null, null, dataset);
	}


	/**
	 * Casts a generic object data set to MetricDataset data set.
	 *
	 * @param valueType the value type of the dataset.
	 * @param dataset an value to convert to an MD object. Valid classes
	 *			include:
	 *			[int|long|float|double][], String[]
	 *			    String[], String, MetricDataset, MetricValue, Vector, Hashtable,
	 *				LinkedHashMap and Object.
	 * @return a new MetricDataset instance generated to hold the dataset elements.
	 */
	public static MetricDataset toDataset(String valueType, Object dataset) throws Exception
	{
		return toDataset(null, valueType, dataset);
	}


	/**
	 * Casts a generic object data set to MetricDataset data set.
	 *
	 * @param dataset an value to convert to an MD object. Valid classes
	 *			include:
	 *			[int|long|float|double][], String[]
	 *			    String[], String, MetricDataset, MetricValue, Vector, Hashtable,
	 *				LinkedHashMap and Object.
	 * @return a new MetricDataset instance generated to hold the dataset elements.
	 */
	public static MetricDataset toDataset(String name, String valueType, Object dataset) throws Exception
	{
		//Test for dataset exists
		if (dataset==null) {
			// Null is rejected up front because none of the branches can build an entry from it.
			throw new Exception("Cannot create a MetricDataset with a null data Object.");
		}

		// Convert
		if (dataset instanceof int[]) {
			return toDataset(name, valueType, (int[])dataset);

		} else if (dataset instanceof long[]) {
			return toDataset(name, valueType, (long[])dataset);

		} else if (dataset instanceof float[]) {
			return toDataset(name, valueType, (float[])dataset);

		} else if (dataset instanceof double[]) {
			return toDataset(name, valueType, (double[])dataset);

		} else if (dataset instanceof String[]) {
			return toDataset(name, valueType, (String[])dataset);

		} else if (dataset instanceof String) {
			return toDataset(name, valueType, (String)dataset);

		} else if (dataset instanceof MetricDataset) {
			// An existing MetricDataset is returned as it is, not copied, and valueType is
			// ignored.
			return (MetricDataset)dataset;

		} else if (dataset instanceof MetricValue) {
			return toDataset(name, valueType, (MetricValue)dataset);

		} else if (dataset instanceof Vector) {
			return toDataset(name, valueType, (Vector)dataset);

		} else if (dataset instanceof Hashtable) {
			return toDataset(name, valueType, (Hashtable)dataset);

		} else if (dataset instanceof LinkedHashMap) {
			return toDataset(name, valueType, (LinkedHashMap)dataset);

		} else {
			// Anything unrecognised becomes a single entry keyed "mv1".
			return new MetricDataset(name, valueType, dataset);
		}
	}


	/**
	 * Casts a generic object data set to MetricDataset data set.
	 *
	 * @param dataset an value to convert to an MD object. Valid classes
	 *			include:
	 *			[int|long|float|double][], String[]
	 *			    String[], String, MetricDataset, MetricValue, Vector, Hashtable,
	 *				LinkedHashMap and Object.
	 * @return a new MetricDataset instance generated to hold the dataset elements.
	 */
	public static MetricDataset toDataset(String name, String valueType, MetricValue dataset) throws Exception
	{
		//Test for dataset exists
		if (dataset==null) {
			throw new Exception("Cannot create a MetricDataset with a null data Object.");
		}
		return new MetricDataset(name, valueType, dataset);
	}


	/**
	 * Casts a generic object data set to MetricDataset data set.
	 *
	 * @param dataset an value to convert to an MD object. Valid classes
	 *			include:
	 *			[int|long|float|double][], String[]
	 *			    String[], String, MetricDataset, MetricValue, Vector, Hashtable,
	 *				LinkedHashMap and Object.
	 * @return a new MetricDataset instance generated to hold the dataset elements.
	 */
	public static MetricDataset toDataset(String name, String valueType, Vector dataset) throws Exception
	{
		//Test for dataset exists
		if (dataset==null) {
			throw new Exception("Cannot create a MetricDataset with a null data Object.");
		}
		return new MetricDataset(name, valueType, dataset);
	}


	/**
	 * Casts a generic object data set to MetricDataset data set.
	 *
	 * @param dataset an value to convert to an MD object. Valid classes
	 *			include:
	 *			[int|long|float|double][], String[]
	 *			    String[], String, MetricDataset, MetricValue, Vector, Hashtable,
	 *				LinkedHashMap and Object.
	 * @return a new MetricDataset instance generated to hold the dataset elements.
	 */
	public static MetricDataset toDataset(String name, String valueType, Hashtable dataset) throws Exception
	{
		//Test for dataset exists
		if (dataset==null) {
			throw new Exception("Cannot create a MetricDataset with a null data Object.");
		}
		return new MetricDataset(name, valueType, dataset);
	}


	/**
	 * Casts a generic object data set to MetricDataset data set.
	 *
	 * @param dataset an value to convert to an MD object. Valid classes
	 *			include:
	 *			[int|long|float|double][], String[]
	 *			    String[], String, MetricDataset, MetricValue, Vector, Hashtable,
	 *				LinkedHashMap and Object.
	 * @return a new MetricDataset instance generated to hold the dataset elements.
	 */
	public static MetricDataset toDataset(String name, String valueType, LinkedHashMap dataset) throws Exception
	{
		//Test for dataset exists
		if (dataset==null) {
			throw new Exception("Cannot create a MetricDataset with a null data Object.");
		}
		return new MetricDataset(name, valueType, dataset);
	}


	/**
	 * Casts a generic object data set to MetricDataset data set.
	 *
	 * @param dataset an value to convert to an MD object. Valid classes
	 *			include:
	 *			[int|long|float|double][], String[]
	 *			    String[], String, MetricDataset, MetricValue, Vector, Hashtable,
	 *				LinkedHashMap and Object.
	 * @return a new MetricDataset instance generated to hold the dataset elements.
	 */
	public static MetricDataset toDataset(String name, String valueType, int[] dataset) throws Exception
	{
		//Test for dataset exists
		if (dataset==null) {
			throw new Exception("Cannot create a MetricDataset with a null data Object.");
		}

		// Create map to hold values
		LinkedHashMap map = new LinkedHashMap();
		// Entries are named "1", "2", ... (one-based), and each name is also its map key. An empty
		// array gives an empty dataset.
		for(int i=0; i<dataset.length; i++) {
			// The element type is always java.lang.Integer, whatever valueType was passed.
			// valueType only sets the dataset's own type.
			MetricValue value = MetricValue.toValue(String.valueOf(i+1), Integer.class.getName(), new Integer(dataset[i]));
			map.put(value.getName(), value);
		}

		// The constructor copies this map into the dataset's own map and keeps the one-based keys.
		return new MetricDataset(name, valueType, map);
	}


	/**
	 * Casts a generic object data set to MetricDataset data set.
	 *
	 * @param dataset an value to convert to an MD object. Valid classes
	 *			include:
	 *			[int|long|float|double][], String[]
	 *			    String[], String, MetricDataset, MetricValue, Vector, Hashtable,
	 *				LinkedHashMap and Object.
	 * @return a new MetricDataset instance generated to hold the dataset elements.
	 */
	public static MetricDataset toDataset(String name, String valueType, long[] dataset) throws Exception
	{
		//Test for dataset exists
		if (dataset==null) {
			throw new Exception("Cannot create a MetricDataset with a null data Object.");
		}

		// Create map to hold values
		LinkedHashMap map = new LinkedHashMap();
		for(int i=0; i<dataset.length; i++) {
			// Same layout as the int[] case, with java.lang.Long elements.
			MetricValue value = MetricValue.toValue(String.valueOf(i+1), Long.class.getName(), new Long(dataset[i]));
			map.put(value.getName(), value);
		}

		return new MetricDataset(name, valueType, map);
	}


	/**
	 * Casts a generic object data set to MetricDataset data set.
	 *
	 * @param dataset an value to convert to an MD object. Valid classes
	 *			include:
	 *			[int|long|float|double][], String[]
	 *			    String[], String, MetricDataset, MetricValue, Vector, Hashtable,
	 *				LinkedHashMap and Object.
	 * @return a new MetricDataset instance generated to hold the dataset elements.
	 */
	public static MetricDataset toDataset(String name, String valueType, float[] dataset) throws Exception
	{
		//Test for dataset exists
		if (dataset==null) {
			throw new Exception("Cannot create a MetricDataset with a null data Object.");
		}

		// Create map to hold values
		LinkedHashMap map = new LinkedHashMap();
		for(int i=0; i<dataset.length; i++) {
			// Same layout as the int[] case, with java.lang.Float elements.
			MetricValue value = MetricValue.toValue(String.valueOf(i+1), Float.class.getName(), new Float(dataset[i]));
			map.put(value.getName(), value);
		}

		return new MetricDataset(name, valueType, map);
	}


	/**
	 * Casts a generic object data set to MetricDataset data set.
	 *
	 * @param dataset an value to convert to an MD object. Valid classes
	 *			include:
	 *			[int|long|float|double][], String[]
	 *			    String[], String, MetricDataset, MetricValue, Vector, Hashtable,
	 *				LinkedHashMap and Object.
	 * @return a new MetricDataset instance generated to hold the dataset elements.
	 */
	public static MetricDataset toDataset(String name, String valueType, double[] dataset) throws Exception
	{
		//Test for dataset exists
		if (dataset==null) {
			throw new Exception("Cannot create a MetricDataset with a null data Object.");
		}

		// Create map to hold values
		LinkedHashMap map = new LinkedHashMap();
		for(int i=0; i<dataset.length; i++) {
			// Same layout as the int[] case, with java.lang.Double elements.
			MetricValue value = MetricValue.toValue(String.valueOf(i+1), Double.class.getName(), new Double(dataset[i]));
			map.put(value.getName(), value);
		}

		return new MetricDataset(name, valueType, map);
	}


	/**
	 * Casts a generic object data set to MetricDataset data set.
	 *
	 * @param dataset an value to convert to an MD object. Valid classes
	 *			include:
	 *			[int|long|float|double][], String[]
	 *			    String[], String, MetricDataset, MetricValue, Vector, Hashtable,
	 *				LinkedHashMap and Object.
	 * @return a new MetricDataset instance generated to hold the dataset elements.
	 */
	public static MetricDataset toDataset(String name, String valueType, String[] dataset) throws Exception
	{
		//Test for dataset exists
		if (dataset==null) {
			throw new Exception("Cannot create a MetricDataset with a null data Object.");
		}

		// Create map to hold values
		LinkedHashMap map = new LinkedHashMap();
		for(int i=0; i<dataset.length; i++) {
			// Null elements are wrapped as they are. Only the array itself must be non-null.
			MetricValue value = MetricValue.toValue(String.valueOf(i+1), String.class.getName(), dataset[i]);
			map.put(value.getName(), value);
		}

		return new MetricDataset(name, valueType, map);
	}


	/**
	 * Casts a generic object data set to MetricDataset data set.
	 *
	 * @param dataset an value to convert to an MD object. Valid classes
	 *			include:
	 *			[int|long|float|double][], String[]
	 *			    String[], String, MetricDataset, MetricValue, Vector, Hashtable,
	 *				LinkedHashMap and Object.
	 * @return a new MetricDataset instance generated to hold the dataset elements.
	 */
	public static MetricDataset toDataset(String name, String valueType, String dataset) throws Exception
	{
		//Test for dataset exists
		if (dataset==null) {
			throw new Exception("Cannot create a MetricDataset with a null data Object.");
		}

		// Create map to hold values
		LinkedHashMap map = new LinkedHashMap();
		// A char or Character type splits the string into one entry per char, each typed "char".
		// For example, "ab" gives "1" -> 'a' and "2" -> 'b'. An empty string then gives an empty
		// dataset.
		if (valueType!=null && (valueType.equals(char.class.getName()) || valueType.equals(java.lang.Character.class.getName()))){
			for(int i=0; i<dataset.length(); i++) {
				MetricValue value = MetricValue.toValue(String.valueOf(i+1), char.class.getName(), new Character(dataset.charAt(i)));
				map.put(value.getName(), value);
			}

		} else {
			// Any other type, including null, keeps the whole string as one entry named "1".
			MetricValue value = MetricValue.toValue(String.valueOf(1), String.class.getName(), dataset);
			map.put(value.getName(), value);
		}

		return new MetricDataset(name, valueType, map);
	}

}
