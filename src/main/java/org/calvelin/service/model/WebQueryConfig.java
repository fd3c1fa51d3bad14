package org.calvelin.service.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the web query book in memory. Ontologies map each name to its stored value.
 */
public class WebQueryConfig
{
	
	public ArrayList endpoints = new ArrayList();
	public HashMap ontologies  = new HashMap();
	public ArrayList resources = new ArrayList();
	public ArrayList variables = new ArrayList();
	
	/**
	 * Only endpoints count, so a config with ontologies, resources or variables but no endpoint is
	 * still empty.
	 */
	public boolean isEmpty()
	{
		return endpoints.isEmpty();
	}
	
	/**
	 *  
	 *   Returns the ontology name whose stored value equals the given one
	 *  
	 *   Parameters:
   	*     value stored for the ontology
   	* 		Return: 
        *     Ontology name as it is stored in the web query book, or null
	 *
	 */
	public String getNamespace(String prefix)
	  {
	    String ret = null;
	    // First match key            
	    ArrayList os = new ArrayList(ontologies.keySet());
	    // HashMap key order is unspecified, so if two names share the value, which one is returned
	    // is not fixed.
	    for(int o=0;o < os.size();o++)
	    {
	       String name = (String)os.get(o);
	       String value  = (String)ontologies.get(name);
	       
	       if (value.equals(prefix))
	       {
	          ret = name;
	          break;
	       }	           
	    }
	    return ret;
	  }
	
}
