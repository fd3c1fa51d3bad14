package org.allatra.search.semantic;

import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.allatra.search.SearchEngine;
import org.allatra.search.SearchInfo;

/**
 * Class controling Lisas Semantic Retriaval Engine.
 * 
 **/
public class SemanticSearchEngine
{
    private static Logger logger = LoggerHandler.getLogger(SemanticSearchEngine.class.getName());

    SearchEngine search;

    static
    {
        logger.setDebug(false);
    }

    /**
     * Default Constructor.
     * 
     */
    public SemanticSearchEngine()
    {
        initialiseValues();
    }

    /**
     * Method initialising private variables.
     * 
     */
    private void initialiseValues()
    {
        search = new SearchEngine();
    }

    /**
     * Method which will analyse the page given in the query and the pages linked from it.
     * 
     * @param SearchInfo query - infrmation to perform query.
     * 
     * @return Vector - contains SearchResult objects, null if query is null.
     * 
     * @see org.allatra.search.SearchResult
     */
    public Vector semanticSearch(SearchInfo query) throws Exception
    {
        try
        {
            if (query == null)
            {
                return null;
            }

            return search.analyse(query);
        }
        catch (Exception exc)
        {
            throw ExceptionHandler.handleException(logger, "Error", "semanticRetrieve", null, exc);
        }
    }

    public SearchEngine getSearchEngine()
    {
        return search;
    }
}
