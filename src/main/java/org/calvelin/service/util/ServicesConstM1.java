package org.calvelin.service.util;

import java.util.ArrayList;

import org.calvelin.util.ServiceConst;

/**
 *  Constants used by the web query services
 */
public class ServicesConstM1
{

  //------------------------Centralized form of Constants used by instance services--------------------------------
	
	//This is the path to the web query book file, which holds the query resources
	public static final String WEBQUERYBOOK = ServiceConst.LICASHOME+"/web_query.xml";
	
  //These are the base-URLs of the various Resources implemented so far
	
	public static final String DBPEDIAURL ="https://dbpedia.org/sparql?";
	/**
	 * Both base URLs end in "?", so query parameters can be appended directly and joined with AND.
	 */
	public static final String WIKIDATAURL="https://query.wikidata.org/sparql?";

  //-----------------------------------------------------------------------------------------------

  //These are needed within the URL-String for different Parameters
	public static final String SPARQL = "sparql";
  public static final String GET    = "get";
  public static final String QUERY  = "query";
  public static final String FORMAT = "format";
  public static final String XML    = "XML";
  public static final String JSON   = "JSON";
  public static final String AND    = "&";
  /**
   * This is the same character as the URL separator, but here it marks a SPARQL variable name.
   */
  public static final String SPARQLVAR= "?";
  /**
   * SPARQL writes full IRIs between angle brackets.
   */
  public static final String LBCK   = "<";
  public static final String RBCK   = ">";
  
  public static final String NONE          = "None";
  public static final String LISTSEP       = "----------";
      
  //Node and Attribute Names for Elements in the Webquerybook
  
  public static final String WEBQUERY      = "Web_Query";
  public static final String ENDPOINT      = "Endpoint";
  public static final String ONTOLOGY      = "Ontology";
  public static final String RESOURCE      = "Resource";
  public static final String VARIABLE      = "Variable";
  
  //Names of the Services
  public static final String EXECUTESERVERQUERY="executeServerQuery";
  public static final String EXECUTESPARQLQUERY="executeSparqlQuery";
    //------------------------Getter-Methods--------------------------------
  
  /** Returns list of supported source types */
	public static ArrayList getSourceTypes()
	{
		// A new list is built on each call, so callers may change it without affecting later
		// calls.
		ArrayList sList = new ArrayList();
		sList.add(DBPEDIAURL);
		sList.add(WIKIDATAURL);
		return sList;
	}
	  
  /** Returns list of query types */
  public static ArrayList getQueryTypes()
	{
		ArrayList qList = new ArrayList();
		qList.add(SPARQL);
		qList.add(GET);
		return qList;
	}
	
	/** Returns list of comparison operators */
  public static ArrayList getComparisons() 
  {
    ArrayList aList = new ArrayList();
    aList.add("Equals");
    aList.add("Not Equals");
    aList.add("GT");
    aList.add("GE");
    aList.add("LT");
    aList.add("LE");

    return aList;
  }	
}
