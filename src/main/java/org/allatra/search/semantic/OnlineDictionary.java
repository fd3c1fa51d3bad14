package org.allatra.search.semantic;

import java.util.Hashtable;
import java.util.Vector;

import org.allatra.util.WebResourceHandler;

/**
 * Abstract Class controling access to on-line dictionaries.
 * 
 **/
public abstract class OnlineDictionary
{
    protected int timeout = 30000;

    protected Hashtable alternativeDefinitions;

    public OnlineDictionary()
    {
        alternativeDefinitions = new Hashtable();
    }

    /**
     * Method which will initiate query of the dictionary.
     * 
     * @param Vector query - infrmation to perform query.
     * 
     * @return Hashtable - contains query results.
     */
    public abstract Hashtable queryDictionary(Vector query) throws Exception;

    public abstract Hashtable queryDictionary(Vector query, String language) throws Exception;
    
    /**
     * Method which will requery previously used referenced page.
     * 
     * @param String - definition ID
     * @param Vector query - infrmation to perform query.
     * 
     * @return Hashtable - contains query results.
     */
    public abstract Hashtable requeryDictionary(String defId, Vector query) throws Exception;

    public Hashtable requeryDictionary(String defId, Vector query, String language) throws Exception
    {
        return null;
    }

    /**
     * Method which will return results of previous search.
     * 
     * @param String - definition ID
     * 
     * @return Hashtable - contains previous result if there is one, null otherwise.
     */
    protected Hashtable getReplyHash(String defId)
    {
        if (alternativeDefinitions.containsKey(defId))
        {
            return (Hashtable) alternativeDefinitions.get(defId);
        }
        else
        {
            return null;
        }
    }

    public boolean isDefaultLanguage(String language)
    {
        return (language.equalsIgnoreCase("en") ? true : false);
    }

    protected String convertCode(String code, boolean subLanguage)
    {
        return WebResourceHandler.convertCode(code, subLanguage);
    }
}
