package org.allatra.def;

import org.melrafen.abs.Element;

/**
 * A query engine that answers a query written as XML (a Query_Model element) over one content.
 */
public interface QueryDef {

   /**
    * @param properties the query, a Query_Model element
    * @param singleContent the content to query: a String or an XML Element
    * @return the reply, a Query_Reply element, or an OK / Not OK element for the existence types
    */
   public Element executeQuery(Element properties, Object singleContent) throws Exception;

   /**
    * @return the statistics the engine keeps, as a Stats element
    */
   public Element getStats() throws Exception;
}
