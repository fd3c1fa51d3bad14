/*
 * Defines only String and char constants: attribute names for query models, result and element
 * types, line-constraint labels, JSON and RSS key names, wildcard characters, an HTTP parameter
 * name, separators and search engine names. It has no methods or state. Because it extends
 * TextConst, the inherited static constants can also be reached through the QueryConst name, so
 * callers can use one class for both sets.
 */
package org.allatra.util;

import org.calmebex.util.TextConst;

public class QueryConst extends TextConst{

  /**
   * Attribute QueryConstants
   */
  public static final String QUERYMODEL= "Query_Model";
  public static final String QUERYLIST= "Query_List";
  public static final String SEARCHTYPE= "Search_Type";
  public static final String QUERYREPLY= "Query_Reply";
  public static final String QUERYREPLYPART= "Query_Reply_Part";
  public static final String QUERYPATTERN= "Query_Pattern";
  public static final String PATTERNELEMENT= "Pattern_Element";
  public static final String QUERYCONSTRAINTS= "Query_Constraints";
  public static final String CONSTRAINTSET= "Constraint_Set";
  public static final String NEXTCONSTRAINT= "Next_Constraint";
  public static final String STATS= "Stats";

  /**
   * Query Result Type Constants
   */
  public static final String ASTEXT = "As Text";
  public static final String ASXML = "As Xml";
  public static final String ASMATHCOMPARE = "As Math Compare";
  public static final String ASMATHEVAL = "As Math Evaluate";

  /**
   * Query Result Constants
   */
  public static final String EXISTS = "Exists";
  public static final String NOTEXISTS = "Not Exists";
  public static final String OK = "OK";
  public static final String NOTOK = "Not OK";
  public static final String ALL = "All";

  /**
   * Query Structure Constants
   */
  public static final String SUBTREE = "Sub_Tree";
  public static final String ANYNODE = "Any_Node";
  public static final String EXACTNODE = "Exact_Node";

  /**
   * Query Element Type Constants
   */
  public static final String CS = "CS";
  public static final String WC = "Wc";
  public static final String TEXT = "Text";
  public static final String NUMERICAL = "Numerical";
  public static final String NAME = "Name";
  /**
   * NAME, NAMEuc and NAMElc differ only in case. String.equals is case-sensitive, so each spelling
   * is kept as its own constant rather than being folded into one.
   */
  public static final String NAMEuc = "NAME";
  public static final String NAMElc = "name";
  public static final String VALUE = "Value";
  public static final String ATTRIBUTE = "Attribute";

  /**
   * Line Constraint Constants
   */
  public static final String LINECOUNT = "Line Count";
  /**
   * CONTAINSATSTART is a prefix of EQUALSATSTART, and CONTAINSATEND is a prefix of EQUALSATEND. A
   * startsWith or indexOf test for the shorter label therefore also matches the longer one, so
   * such a test must check the "exactly" labels first.
   */
  public static final String CONTAINSATSTART = "Range: Start line contains";
  public static final String CONTAINSATEND = "Range: End line contains";
  public static final String EQUALSATSTART = "Range: Start line contains exactly";
  public static final String EQUALSATEND = "Range: End line contains exactly";
  public static final String LINESBEFORE = "Range: Lines before selected line";
  public static final String LINESAFTER = "Range: Lines after selected line";
  public static final String STARTSWITH = "Line starts with";
  public static final String NOTSTARTSWITH = "Line does not start with";

  /**
  * Json Constants
  */
  public static final String JSON = "JSON";
  public static final String SPARQL = "SPARQL";
  /**
   * These keys are lowercase, unlike the capitalised RSS names below. An exact comparison against
   * "head", "vars" or "bindings" will not match a differently cased key.
   */
  public static final String HEAD = "head";
  public static final String RESULTS = "results";
  public static final String RESULT = "result";
  public static final String VARS = "vars";
  public static final String BINDINGS = "bindings";
  public static final String BINDING = "binding";
  public static final String URI = "uri";

  /**
  * Rss Constants
  */
  public static final String RDF = "rdf";
  public static final String RSS = "RSS";
  public static final String FEED = "Feed";
  public static final String CHANNEL = "Channel";
  public static final String TITLE = "Title";
  public static final String DESCRIPTION = "Description";
  public static final String SUMMARY = "Summary";
  public static final String LINK = "Link";
  public static final String AUTHOR = "Author";
  public static final String CREATOR = "Creator";
  public static final String LANGUAGE = "Language";
  public static final String COPYRIGHT = "Copyright";
  public static final String ITEM = "Item";
  public static final String ENTRY = "Entry";
  /**
   * PUB_DATE and UPDATED keep the camel and lower case of the pubDate and updated element names.
   * The other RSS constants here are capitalised.
   */
  public static final String PUB_DATE = "pubDate";
  public static final String UPDATED = "updated";
  public static final String GUID = "Guid";
  public static final String ID = "Id";

  /**
   * Wildcard constants
   */
  public static final char ANYWILDCARDNUMBER = '*';
  public static final char ONEWILDCARDNUMBER = '?';

  /**
  * HTTP Get parameter
  */
  public static final String QID = "q";
  /**
   * The marker itself contains '*' characters, the same character as ANYWILDCARDNUMBER. A scan of
   * a value for wildcard characters would therefore also hit this marker.
   */
  public static final String ANYVALUE = "**_Any_Value_**";

  /**
   * Separator and Divider Constants
   */
  public static final String TOKENSEP = ".";
  public static final String TERMSEP = ",";

  /**
   * Search engine constants
   */
  public static final String BING = "Bing";
  public static final String YAHOO = "Yahoo";
  public static final String GOOGLE = "Google";
  public static final String SWOOGLE = "Swoogle";
}
