/*
 * Converts between java.util.LinkedHashMap instances and element trees. parse and serialize check
 * the map type first and then hand the work to the two public static workers, which other code can
 * also call with a map or element it has already created. Serialization writes a "Params" element
 * with a "Ct" class attribute and one "Key" child per entry. Parsing reads those Key children back
 * and turns each Param either into a nested parsed object or, through the inherited
 * createAddMapObject, into a value built from its Type and Value parts.
 */
package org.calvelin.parsers;

/**
 * Parser for Object of class java.util.LinkedHashMap.
 */
public class LinkedHashMapParser extends ListParser {
	
	/**
	 * Parses an element describing a java.util.LinkedHashMap.
	 */
	public Object parse(org.melrafen.abs.Element elem) throws Exception {
		// isList is inherited; when it rejects the element, the method returns null instead of
		// throwing, so a caller can try other parsers.
		if(isList(java.util.LinkedHashMap.class, elem)){
			return elementToLinkedHashMap(elem);
		}else{
			return null;
		}
	}

	private java.util.HashMap elementToLinkedHashMap(org.melrafen.abs.Element elem) throws Exception{
		java.util.LinkedHashMap list = new java.util.LinkedHashMap();
		elementToLinkedHashMap(list, elem);
		return list;
	}


	/**
	 * Will only serialize the java.util.LinkedHashMap class itself, not its subclasses.
	 */
	public org.melrafen.abs.Element serialize(Object obj) throws Exception{
		// only serialize java.util.LinkedHashMap
		if(obj!=null && obj.getClass().getName().equals(java.util.LinkedHashMap.class.getName())){
			// Class names are compared exactly, so null or a subclass of LinkedHashMap yields null
			// instead of an element.
			return linkedHashMapToElement((java.util.LinkedHashMap)obj);
		}else{
			return null;
		}
	}


	private org.melrafen.abs.Element linkedHashMapToElement(java.util.LinkedHashMap list) throws Exception{
		org.melrafen.abs.Element elem = org.melrafen.abs.XMLFactory.getInstance().createElement("Params");
		elem.setAttribute("Ct", java.util.LinkedHashMap.class.getName());
		linkedHashMapToElement(list, elem);
		return elem;
	}
	

	/**
	 * Parses an element to an LinkedHashMap. LinkedHashMap has to be created already.
	 */
	public static void elementToLinkedHashMap(java.util.LinkedHashMap list, org.melrafen.abs.Element elem) throws Exception{
		try{
			// Children are visited in document order, and a LinkedHashMap keeps first-insertion
			// order, so the rebuilt map iterates its keys in the order the Key elements appear; a
			// repeated key name replaces the value but keeps its first position.
			java.util.Vector v = elem.getChildren();
			for(int g=0;g<v.size();g++){
				org.melrafen.abs.Node node = (org.melrafen.abs.Node)(v.elementAt(g));
				if(node instanceof org.melrafen.abs.Element){
					org.melrafen.abs.Element xE = (org.melrafen.abs.Element)node;
					// Element names here are matched ignoring case, so "key", "param", "type" and
					// "value" are also accepted; text nodes and unknown names are skipped.
					if(xE.getName().equalsIgnoreCase("Key")){
						java.lang.String keyName = xE.getAttributeValue("Name");
						java.util.Vector pV= xE.getChildren();
						for(int h=0;h<pV.size();h++){
							org.melrafen.abs.Node node2 = (org.melrafen.abs.Node)pV.elementAt(h);
							if(node2 instanceof org.melrafen.abs.Element){
								org.melrafen.abs.Element xE2 = (org.melrafen.abs.Element) node2;
								if(xE2.getName().equalsIgnoreCase("Param")){
									java.lang.String className = null;
									boolean vectorFound = false;
									java.lang.String prim = null;
									java.lang.Object obj = null;
									java.util.Vector vElem = null;
									java.util.Vector xV = xE2.getChildren();
									for(int j=0;j<xV.size();j++){
										org.melrafen.abs.Node param = (org.melrafen.abs.Node)xV.elementAt(j);
										if(param instanceof org.melrafen.abs.Element){
											org.melrafen.abs.Element xEParam = (org.melrafen.abs.Element)param;
											if(xEParam.getName().equalsIgnoreCase("Type")){
												className = xEParam.getValue();
											}else if (xEParam.getName().equalsIgnoreCase("Value")){
												vElem = xEParam.getChildren();
												prim  = xEParam.getValue();
											}else{
												// Any child other than Type or Value is treated as a
												// fully described nested object and is put under the
												// same key, so if a Param has two such children the
												// last one wins.
												list.put(keyName, Parsers.parse(xEParam));
												vectorFound = true;
											}
										}
									}
									// no nested element was parsed, so build the value from type and value
									if(!vectorFound){
										// Only the first element child of Value is passed on; for
										// a Value holding only text, lowestElem stays null and
										// prim carries the text.
										org.melrafen.abs.Element lowestElem = null;
										if(vElem!=null){
											for(int f=0;f<vElem.size();f++){
												org.melrafen.abs.Node lElem = (org.melrafen.abs.Node)vElem.elementAt(f);
												if(lElem instanceof org.melrafen.abs.Element){
													lowestElem = (org.melrafen.abs.Element) lElem;
													break;
												}
											}
										}
										createAddMapObject(list, className, keyName, prim, lowestElem);
									}
								}
							}
						}
					}
				}
			}
		}catch(Exception e){
			throw e;
		}
	}

	
	/**
	 * Parses an LinkedHashMap object to an element.
	 */
	public static void linkedHashMapToElement(java.util.LinkedHashMap list, org.melrafen.abs.Element elem) throws Exception{
		try{
			// Keys are copied into a Vector in the map's iteration order and each is cast to
			// String, so every key must be a String or a ClassCastException ends the
			// serialization.
			java.util.Vector keys = new java.util.Vector(list.keySet());
			for(int i=0;i<keys.size();i++){
				java.lang.String key = (java.lang.String)keys.elementAt(i);
				org.melrafen.abs.Element xE = org.melrafen.abs.XMLFactory.getInstance().createElement("Key");
				xE.setAttribute("Name", key);
				elem.addContent(xE);
				// The Key element is attached to elem before it is filled, so the output order of
				// Key children matches the key order.
				org.calvelin.parsers.Parsers.createParameterElement(list.get(key), xE);
			}
		}catch(Exception e){
			throw e;
		}
	}
	
}
