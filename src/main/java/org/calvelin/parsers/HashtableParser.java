/*
 * Maps a java.util.Hashtable to and from a "Params" element in which each entry is a "Key" element
 * named by its Name attribute. Writing hands each value to Parsers.createParameterElement. Reading
 * walks each Key, its Param children and their children, and either parses a value element
 * directly or passes type and value data to createAddMapObject. The static helpers fill a table or
 * element supplied by the caller.
 */
package org.calvelin.parsers;

import java.util.Hashtable;
import java.util.Vector;

import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;

public class HashtableParser extends ListParser  {

    public Object parse(Element pElement) throws Exception {

        Hashtable       retObject = null;

        // Elements that isList does not accept for Hashtable give null.
        if (isList(Hashtable.class, pElement)) {
            retObject = elementToHashtable(pElement);
        }

        return retObject;

    }

	private Hashtable elementToHashtable(Element param) throws Exception {
		Hashtable hash = new Hashtable();
		
		elementToHashtable(hash, param);
		
		return hash;
	}	
	
    public Element serialize(Object pObject) throws Exception {
        Element     retElement = null;

        if (pObject != null) {

            // The class name must match exactly, so subclasses of Hashtable and other maps
            // serialize to null.
            if (pObject.getClass().getName().equals(
                    Hashtable.class.getName())) {
                retElement =
                    hashtableToElement((Hashtable) pObject);
            }
        }

        return retElement;
    }
	
	private Element hashtableToElement(Hashtable hashtable) throws Exception {
		Element param = 
			(Element) XMLFactory.getInstance().createElement("Params");
		
		// The Ct attribute records the collection class on the element.
		param.setAttribute("Ct", Hashtable.class.getName());
		
		hashtableToElement(hashtable, param);
	
		return param;
	}	
	
	public static void elementToHashtable(Hashtable hashtable, 
			Element param) throws Exception {
		
		try {			
			Vector    props = param.getChildren();

			for (int i = 0; i < props.size(); i++) {
				Node nodeProp = (Node) props.elementAt(i);

				if (nodeProp instanceof Element) {
					Element prop = (Element) nodeProp;

	                // Tag names in this read path are compared ignoring case, unlike the exact
	                // matches in the other parsers here.
	                if (prop.getName().equalsIgnoreCase("Key")) {
	                	String key = prop.getAttributeValue("Name");	
	                			
	        			Vector    keyProps = prop.getChildren();

	        			for (int j = 0; j < keyProps.size(); j++) {
	        				Node keyNodeProp = (Node) keyProps.elementAt(j);

	        				if (keyNodeProp instanceof Element) {
	        					Element keyProp = (Element) keyNodeProp;

	        	                // Every Param under a Key writes to the same key, so with several
	        	                // Params the last one wins.
	        	                if (keyProp.getName().equalsIgnoreCase("Param")) {
	        	                	Object value = null;
	        	                	boolean standardVal = false;
	        	                	String type = null;
	        	                	String attriValue = null;
	        	                	Vector    paramProps = null;

	        	        			Vector    keyParamProps = keyProp.getChildren();

	        	        			for (int k = 0; k < keyParamProps.size(); k++) {
	        	        				Node keyParamNodeProp = 
	        	        					(Node) keyParamProps.elementAt(k);

	        	        				if (keyParamNodeProp instanceof Element) {
	        	        					Element keyParamProp = (Element) keyParamNodeProp;
	        	        	                if (keyParamProp.getName().equalsIgnoreCase("Type")) {
	        	        	                	type = keyParamProp.getValue();

	        	        	                } else if (keyParamProp.getName().equalsIgnoreCase("Value")) {
	        	        	                	paramProps = keyParamProp.getChildren();
	        	        	                	attriValue = keyParamProp.getValue();
	        	        	                } else {                 		
	        	        	                	// Any child other than Type or Value is taken as a
	        	        	                	// complete value element and parsed directly, and
	        	        	                	// the entry is marked done so createAddMapObject is
	        	        	                	// skipped. Hashtable rejects null keys and values,
	        	        	                	// so a null key or a null parse result throws
	        	        	                	// NullPointerException.
	        	        	                	hashtable.put(key, Parsers.parse(keyParamProp));
	                        	        		standardVal = true;
	        	        	                }
	        	        				}
	        	        			}
	                        	
	        	        			if (!standardVal) {

	        	        				// Otherwise the value is built from the Type text, the
	        	        				// Value element's text and its first element child, any of
	        	        				// which stays null if absent.
	        	        				Element elementVal = null;
	        	        				if (paramProps != null) {
	        	        					for (int m = 0; m < paramProps.size(); m++) {
	        	        						Node paramNodeProp = (Node) paramProps.elementAt(m);

	        	        						if (paramNodeProp instanceof Element) {
	        	        							elementVal = (Element) paramNodeProp;
	        	        							break;
	        	        						}
	        	        					}
	        	        				}
	                                	
	        	        				createAddMapObject(hashtable, type, key, attriValue, elementVal);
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
	
	
	public static void hashtableToElement(Hashtable hashtable, Element param)
		throws Exception {

		try {
			// Keys are copied into a Vector and cast to String, so a key that is not a String
			// throws ClassCastException. Entry order follows the Hashtable's key set, which has no
			// defined order.
			Vector mapVector = new Vector(hashtable.keySet());
			
			for (int i = 0; i < mapVector.size(); i++) {
				String key = (String) mapVector.elementAt(i);
				
				Element keyElement = 
					(Element) XMLFactory.getInstance().createElement("Key");
				keyElement.setAttribute("Name", key);
				
				// The Key element is attached to the parent before createParameterElement fills it
				// with the value.
				param.addContent(keyElement);
				
				Parsers.createParameterElement(hashtable.get(key), keyElement);
			}

		}catch(Exception e){
			throw e;
		}

	}
}
