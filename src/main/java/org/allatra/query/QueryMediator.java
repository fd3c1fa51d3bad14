package org.allatra.query;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.def.EvaluateMathDef;
import org.calmebex.eval.SimpleMathCompare;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.belnotor.util.StringHandler;
import org.allatra.def.QueryDef;
import org.allatra.parser.QueryParser;
import org.allatra.query.model.PatternConstraint;
import org.allatra.query.model.PatternElement;
import org.allatra.query.model.QueryModel;
import org.allatra.query.model.QueryModelText;
import org.allatra.query.model.QueryModelXml;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

/**
 * The QueryMediator is a "front end" class
 * which can be used to query a AllaTra model.
 * This search engine class can query individual models.
 * The constructor can also be used to made a generic search class, which
 * has to be configured properly depending on what should be searched.
 *
 * This can also be extended by extending classes.
 */
public class QueryMediator implements QueryDef {

   private static Logger logger;

   protected EvaluateMathDef mathEngine;
   protected TextLinesEngine textLinesEngine;
   protected PatternQueryEngine patternQueryEngine;

   protected static Hashtable definedStructures = new Hashtable();
   //========================
   // Static Block
   //========================

   protected static Element simpleStructure;

   static {
      // Each recognised structure type is stored as a template element whose name and text are
      // both the type name. simpleStructure is reused for each one, so it ends up referring to the
      // last template built.
      simpleStructure = XMLFactory.getInstance().createElement("Any_Structure");
      simpleStructure.setText("Any_Structure");
      definedStructures.put("Any_Structure", simpleStructure);

      simpleStructure = XMLFactory.getInstance().createElement("All_Partial");
      simpleStructure.setText("All_Partial");
      definedStructures.put("All_Partial", simpleStructure);

      simpleStructure = XMLFactory.getInstance().createElement("All_Exact");
      simpleStructure.setText("All_Exact");
      definedStructures.put("All_Exact", simpleStructure);

      simpleStructure = XMLFactory.getInstance().createElement("Values_Partial");
      simpleStructure.setText("Values_Partial");
      definedStructures.put("Values_Partial", simpleStructure);

      simpleStructure = XMLFactory.getInstance().createElement("Values_Exact");
      simpleStructure.setText("Values_Exact");
      definedStructures.put("Values_Exact", simpleStructure);

      logger = LoggerHandler.getLogger(QueryMediator.class.getName());
      // Debug output for this class is off by default.
      logger.setDebug(false);
    }
   /**
    * The empty constructor sets up
    * the private members for default
    * values.
    */
   public QueryMediator() throws Exception{
      super();
      initialiseValues();
   }
   //====================
   //private methods
   //====================
   /**
    * This method initializes
    * all the private variables
    * to default values.
    */
   private void initialiseValues() throws Exception{

      // Each mediator gets its own math, text-line and pattern engines. Only the math engine can
      // be swapped afterwards, through setEvaluateMath.
      this.mathEngine = new SimpleMathCompare();
      this.textLinesEngine = new TextLinesEngine();
      this.patternQueryEngine = new PatternQueryEngine();
   }

   //=================
   // Implemented Methods
   //=================

   /**
    * The executeQuery executes a query
    * and works with the model passed
    * to it.
    *
    * Note: The call to this query does not return
    * a reply, but an object.
    *
    * @param properties This is an XML Element
    *                   with the properties to be query. The
    *                   type of query is determined by the
    *                   actual engine implementation.
    * @param multiple1 This is the first structure/content
    *                  to be query in itself.
    * @param multiple2 This is the second structure/content
    *                  to be query against first.
    * @return Object This is an XML Element query
    *                   reply. This will contain both the
    *                   content and attributes.
    * @throws Exception This will contain any exception
    *                   caused when retrieving the data from
    *                   the XML. This is primary used to
    *                   find exceptions when parsing the query.
    */
   public Object executeQuery(
      Element properties,
      Object multiple1,
      Object multiple2
   ) throws Exception{
      QueryParser queryParser = new QueryParser();
      QueryModel model = (QueryModel)queryParser.parse(
         properties
      );
      return executeQueryModel(
         model, multiple1, multiple2
      );
   }

   /**
    * The executeQueryModel executes a query
    * and works with the model passed
    * to it. The default QueryMediator implemenatation
    * reads the model and will treat it as a math
    * comparison query. It will then pass and return
    * the result.
    *
    * @param queryModel This is the query model
    *                   This should have a query
    *                   pattern and a query type.
    * @param multiple1 This is the first structure/content
    *                  to be query in itself.
    * @param multiple2 This is the second structure/content
    *                  to be query against first.
    * @return Object This is an XML Element query
    *                   reply. This will contain both the
    *                   content and attributes.
    * @throws Exception This will contain any exception
    *                   caused when retrieving the data from
    *                   the XML. This is primary used to
    *                   find exceptions when parsing the query.
    */
   protected Object executeQueryModel(
      QueryModel queryModel,
      Object multiple1,
      Object multiple2
   ) throws Exception{

      // The parameter values and the class array must line up with executeQuery1's declared
      // signature exactly. A rename or signature change shows up only at run time, as
      // NoSuchMethodException from getDeclaredMethod, not at compile time.
      Object[] param1 = {queryModel, multiple1, multiple2};
      Class[] class1 = {QueryModel.class, Object.class, Object.class};
      String classname = "org.allatra.query.QueryMediator";
      Class reflectionClass = Class.forName(classname);
      // The method is looked up on QueryMediator by its fixed class name but invoked on this.
      // Reflective calls to a non-private method dispatch virtually, so an extending class that
      // overrides executeQuery1 still gets its own version run.
      Method method = reflectionClass.getDeclaredMethod("executeQuery1", class1);
      CallableThread callableThread = new CallableThread(method, this, param1);
      Object output = callableThread.call();
      return output;

   }


   /**
    * The executeQuery executes a query
    * and works with the model passed
    * to it. The default QueryMediator implemenatation
    * reads the model and will treat it as a single content
    * and will express it into a reply.
    *
    * The Single Text Content Hashtable is eith a String Tree or Vector Tree. If
    * it is a String tree, it will be converted to a vector tree, with each
    * String separated by a newline as entry in the vector.
    *
    * @param properties This is an XML Element
    *                   with the properties to be query.
    * @param singleContent This is the single content. This can be
    *                      either a String tree, Vector tree, or a XML Element.
    * @return Object This is an XML Element query
    *                   reply. This will contain both the
    *                   content and attributes.
    * @throws Exception This will contain any exception
    *                   caused when retrieving the data from
    *                   the XML. This is primary used to
    *                   find exceptions when parsing the query.
    */
   @Override
   public Element executeQuery(
      Element properties,
      Object singleContent
   ) throws Exception{
      QueryParser queryParser = new QueryParser();
      QueryModel model = (QueryModel)queryParser.parse(properties);
      return executeQueryModel(model, singleContent);
   }

   /**
    * The executeQueryModel executes a query
    * and works with the model passed
    * to it. The default QueryMediator implemenatation
    * reads the model and will treat it as a single content
    * and will express it into a reply.
    *
    * The Single Text Content Hashtable is eith a String Tree or Vector Tree. If
    * it is a String tree, it will be converted to a vector tree, with each
    * String separated by a newline as entry in the vector.
    *
    * @param queryModel This is the query model
    *                   This should have a query
    *                   pattern and a query type.
    * @param singleContent This is the single content. This can be
    *                      either a String tree, Vector tree, or a XML Element.
    * @return Object This is an XML Element query
    *                   reply. This will contain both the
    *                   content and attributes.
    * @throws Exception This will contain any exception
    *                   caused when retrieving the data from
    *                   the XML. This is primary used to
    *                   find exceptions when parsing the query.
    */
   protected Element executeQueryModel(
      QueryModel queryModel,
      Object singleContent
   ) throws Exception{

      Object[] param1 = {queryModel, singleContent};
      Class[] class1 = {QueryModel.class, Object.class};
      String classname = "org.allatra.query.QueryMediator";
      Class reflectionClass = Class.forName(classname);
      // This uses the same reflective dispatch as the three-argument executeQueryModel. The class
      // array must match executeQuery2's declared parameters exactly.
      Method method = reflectionClass.getDeclaredMethod("executeQuery2", class1);
      CallableThread callableThread = new CallableThread(method, this, param1);
      Element output = (Element)callableThread.call();
      return output;
   }

   /**
    * The processTextQuery does a text query
    * on a single text only.
    */
   public Hashtable processTextQuery(
      String text, Vector textLines, QueryModelText queryModel
   ) throws Exception{

      Object[] param1 = {text, textLines, queryModel};
      Class[] class1 = {String.class, Vector.class, QueryModelText.class};
      String classname = "org.allatra.query.QueryMediator";
      Class reflectionClass = Class.forName(classname);
      // Reflective dispatch to processTextQuery1; the class array must match its declared
      // parameters exactly.
      Method method = reflectionClass.getDeclaredMethod("processTextQuery1", class1);
      CallableThread callableThread = new CallableThread(method, this, param1);
      Hashtable output = (Hashtable)callableThread.call();
      return output;
   }

   /**
    * The processTextQuery does a text query
    * on a series of texts only.
    */
   public Hashtable processTextQuery(
      Hashtable textList, Hashtable textLinesList, QueryModelText queryModel
   ) throws Exception{

      Object[] param1 = {textList, textLinesList, queryModel};
      Class[] class1 = {Hashtable.class, Hashtable.class, QueryModelText.class};
      String classname = "org.allatra.query.QueryMediator";
      Class reflectionClass = Class.forName(classname);
      // Reflective dispatch to processTextQuery2; the class array must match its declared
      // parameters exactly.
      Method method = reflectionClass.getDeclaredMethod("processTextQuery2", class1);
      CallableThread callableThread = new CallableThread(method, this, param1);
      Hashtable output = (Hashtable)callableThread.call();
      return output;
   }

   /**
    * The processXmlQuery differes from
    * the processTextQuery as it works on an
    * XML tree, rather than on text.
    */
   public Vector processXmlQuery(
      Element xmlElement, QueryModelXml queryModel
   ) throws Exception{

      Object[] param1 = {xmlElement, queryModel};
      Class[] class1 = {Element.class, QueryModelXml.class};
      String classname = "org.allatra.query.QueryMediator";
      Class reflectionClass = Class.forName(classname);
      // Reflective dispatch to processXmlQuery1; the class array must match its declared
      // parameters exactly.
      Method method = reflectionClass.getDeclaredMethod("processXmlQuery1", class1);
      CallableThread callableThread = new CallableThread(method, this, param1);
      Vector output = (Vector)callableThread.call();
      return output;
   }

   public Vector findLinesContain(
      Vector textLines,
      PatternConstraint constraint,
      Vector reply
   ) throws Exception {

      Object[] param1 = {textLines, constraint, reply};
      Class[] class1 = {Vector.class, PatternConstraint.class, Vector.class};
      String classname = "org.allatra.query.QueryMediator";
      Class reflectionClass = Class.forName(classname);
      // Reflective dispatch to findLinesContain1; the class array must match its declared
      // parameters exactly.
      Method method = reflectionClass.getDeclaredMethod("findLinesContain1", class1);
      CallableThread callableThread = new CallableThread(method, this, param1);
      Vector output = (Vector)callableThread.call();
      return output;
   }

   /**
    * The mathCompare does a math comparison
    * on a single text only. The valuetype is
    * actually used as Type instead of ValueType.
    */
   public Element mathCompare(
      String typeOrCondition,
      Object value1, Object value2,
      String units
   ) {

      // The boolean result is reported as an element whose name carries the outcome.
      boolean condition = mathEngine.mathCompare(
         typeOrCondition, value1, value2, units
      );
      if (condition) {
         return XMLFactory.getInstance().createElement("OK");
      }
      else {
         return XMLFactory.getInstance().createElement("Not OK");
      }
   }

   /**
    * The mathOperation does a math operation
    * on a single text only. The valuetype is
    * actually used as Type instead of ValueType.
    */
   public Object mathOperation(
      String typeOrCondition,
      Object value1, Object value2,
      String units
   ) {

      // The result is whatever the current math engine returns, unchanged.
      return mathEngine.mathOperation(
         typeOrCondition, value1, value2, units
      );
   }

   @Override
   public Element getStats () throws Exception {
      Element stat =  XMLFactory.getInstance().createElement("Stats");
      // This gives a fixed placeholder text, since the default mediator keeps no statistics.
      stat.setText("The default query engine does not process any stats.");
      return stat;
   }

   //=================
   // Internal Methods
   //=================

   /**
    * The executeQuery executes a query
    * and works with the model passed
    * to it. The default QueryMediator implemenatation
    * reads the model and will treat it as a math
    * comparison query. It will then pass and return
    * the result.
    *
    * This is technically a hook.
    *
    * @param queryModel This is the query model
    *                   This should have a query
    *                   pattern and a query type.
    * @param multiple1 This is the first structure/content
    *                  to be query in itself.
    * @param multiple2 This is the second structure/content
    *                  to be query against first.
    * @return Object This is an XML Element query
    *                   reply. This will contain both the
    *                   content and attributes.
    * @throws Exception This will contain any exception
    *                   caused when retrieving the data from
    *                   the XML. This is primary used to
    *                   find exceptions when parsing the query.
    */
   protected Object executeQuery1(
      QueryModel queryModel,
      Object multiple1,
      Object multiple2
   ) throws Exception{

      try {

         // The query model must carry a non-null query type, since it is compared with equals
         // before anything else is checked.
         String queryType = queryModel.getQueryType();
         if (
            queryType.equals("As Math Compare") ||
            queryType.equals("As Math Evaluate")
         ) {
            // A math query needs both operands. When multiple2 is null the method returns null
            // rather than an OK or Not OK element.
            if (multiple2 != null) {
               Vector queryPattern = queryModel.getQueryPattern();
               if (queryPattern.size() > 0) {
                  // Only the first pattern element and, below, its first value constraint are
                  // read. Any further elements or constraints are ignored by the math path.
                  PatternElement patternElement = (PatternElement)queryPattern.elementAt(0);
                  if (patternElement != null) {

                     Vector vConstraints = patternElement.getValueConstraints();
                     if (vConstraints.size() > 0) {

                        PatternConstraint vConstraint = (PatternConstraint)vConstraints.elementAt(0);
                        String typeOrCondition = vConstraint.getTypeOrCondition();
                        String valueType = vConstraint.getValueType();
                        // Both strings must be present. If either is null, the query yields null
                        // instead of reaching the math engine.
                        if (
                           typeOrCondition != null &&
                           valueType != null
                        ) {

                           if (queryType.equals("As Math Compare")) {

                              // The constraint's value type goes in as the type and its
                              // type-or-condition as the units, as the mathCompare and
                              // mathOperation comments describe. Swapping them changes which value
                              // the math engine treats as the comparison type.
                              return mathCompare(
                                 valueType, multiple1, multiple2, typeOrCondition
                              );
                           }
                           else if (queryType.equals("As Math Evaluate")) {

                              return mathOperation(
                                 valueType, multiple1, multiple2, typeOrCondition
                              );
                           }
                           else {

                              return null;
                           }
                        }
                        else {

                           return null;
                        }
                     }
                     else {

                        return null;
                     }
                  }
                  else {

                     return null;
                  }
               }
               else {

                  return null;
               }
            }
            else {

               return null;
            }
         }
         else {

            // Any query type other than the two math ones is run as a single-content query on
            // multiple1 alone; multiple2 is not used on this path.
            return executeQueryModel(queryModel, multiple1);
         }
      }
      catch (Exception ex) {

         // Every failure, including a ClassCastException or a NullPointerException from a
         // malformed model, leaves as whatever ExceptionHandler builds from it, logged under the
         // name executeQuery.
         throw ExceptionHandler.handleException(
            logger, "Error", "executeQuery", null, ex
         );
      }
   }

   /**
    * The executeQuery executes a query
    * and works with the model passed
    * to it. The default QueryMediator implemenatation
    * reads the model and will treat it as a single content
    * and will express it into a reply.
    *
    * The Single Text Content Hashtable is eith a String Tree or Vector Tree. If
    * it is a String tree, it will be converted to a vector tree, with each
    * String separated by a newline as entry in the vector.
    *
    * This is technically a hook.
    *@param queryModel This is the query model
    *                   This should have a query
    *                   pattern and a query type.
    * @param singleContent This is the single content. This can be
    *                      either a String tree, Vector tree, or a XML Element.
    * @return Object This is an XML Element query
    *                   reply. This will contain both the
    *                   content and attributes.
    * @throws Exception This will contain any exception
    *                   caused when retrieving the data from
    *                   the XML. This is primary used to
    *                   find exceptions when parsing the query.
    */
   protected Element executeQuery2(
      QueryModel queryModel,
      Object singleContent
   ) throws Exception{

      try {

         Element qReply = null;
         String queryType = queryModel.getQueryType();
         // singleCondition returns 1 or 0 only for the existence query types. -1 means the query
         // type is something else, so the real search below runs.
         int answer = singleCondition(queryModel, singleContent);
         if (answer == 1) {

            qReply = XMLFactory.getInstance().createElement("OK");
         }
         else if (answer == 0) {

            qReply = XMLFactory.getInstance().createElement("Not OK");
         }
         // Process the actual query if the single condition result was Invalid as -1, but not 0 nor 1
         else if (answer == -1) {

            if (queryType.equals("As Xml")) {

               // A string holding XML is parsed first. If parsing fails the content becomes null,
               // no search runs, and the method returns null.
               if (singleContent instanceof String) {
                  try {
                     singleContent = XmlHandler.stringToElement(
                        (String)singleContent
                     );
                  }
                  catch (Exception ex) {
                     singleContent = null;
                  }
               }

               if (
                  singleContent != null &&
                  singleContent instanceof Element
               ) {

                  // For "As Xml" queries the model must be a QueryModelXml, or this cast throws.
                  Vector replies = processXmlQuery(
                     (Element)singleContent,
                     (QueryModelXml)queryModel
                  );
                  qReply = convertXmlReply(replies);

               }
            }
            else {

               // Only a String or an Element is handled. Any other content type leaves this table
               // empty, and the method returns null.
               Hashtable textContents = new Hashtable();
               if (singleContent instanceof String) {
                  textContents.put("All", (String)singleContent);
               }
               else if (singleContent instanceof Element) {

                  String content = XmlHandler.xmlToString((Element)singleContent);
                  textContents.put("All", content);
               }

               if (! textContents.isEmpty()) {
                  // After this call the "All" entry holds a Vector of lines instead of the raw
                  // string. convertSingleTextReply depends on that, because it casts each entry to
                  // Vector and indexes into it.
                  parseToLists(textContents);

                  Hashtable textContentsLines = new Hashtable();
                  // Each search starts with an empty line list under the same "All" key as the
                  // text.
                  Vector lines = new Vector();
                  textContentsLines.put("All", lines);

                  Hashtable textContentsValues = processTextQuery(
                     textContents,
                     textContentsLines,
                     (QueryModelText)queryModel
                  );

                  qReply = convertSingleTextReply(textContentsValues, textContents);
               }
            }
         }

         return qReply;
      }
      // Throw if there is an exception
      catch (Exception ex) {

         throw ExceptionHandler.handleException(
            logger, "Error", "executeQuery", null, ex
         );
      }
   }

   /**
    * The processTextQuery does a text query
    * on a single text only.
    */
   protected Hashtable processTextQuery1(
      String text, Vector textLines, QueryModelText queryModel
   ) throws Exception{

      // A single text is wrapped under the key "All", so it runs through the same path as a series
      // of texts.
      Hashtable textList = new Hashtable();
      textList.put("All", text);

      Hashtable textLinesList = new Hashtable();
      textLinesList.put("All", textLines);

      return processTextQuery(textList, textLinesList, queryModel);
   }

   /**
    * The processTextQuery does a text query
    * on a series of texts only.
    */
   protected Hashtable processTextQuery2(
      Hashtable textList, Hashtable textLinesList, QueryModelText queryModel
   ) throws Exception{

      // The text-line engine returns the match table that convertSingleTextReply reads as line
      // indexes per key.
      return this.textLinesEngine.textSearch(textList, textLinesList, queryModel);
   }

   /**
    * The processXmlQuery differes from
    * the processTextQuery as it works on an
    * XML tree, rather than on text.
    */
   protected Vector processXmlQuery1(
      Element xmlElement, QueryModelXml queryModel
   ) throws Exception{

      return this.patternQueryEngine.metaSearchXml(xmlElement, queryModel);
   }

   /**
    * This method processes a single condition
    */
   protected int singleCondition(
      QueryModel queryModel,
      Object singleContent
   ) {

      // -1 signals that the query type is not an existence check.
      int answer = -1;
      if (queryModel.getQueryType().equals("Exists")) {

         // Only null counts as absent. Any non-null content, including an empty string, exists.
         if (singleContent != null) {

            answer = 1;
         }
         else {

            answer = 0;
         }
      }
      else if (queryModel.getQueryType().equals("Not Exists")) {

         if (singleContent == null) {

            answer = 1;
         }
         else {

            answer = 0;
         }
      }

      return answer;
   }

   /**
    * Converts a vector tree reply to a single text
    * reply.
    *
    * @param qReplyHash This is the vector tree with the list
    *                   of matched text entriess.
    * @param qReplyText This is the vector tree with the list
    *                   of text entries.
    */
   private Element convertSingleTextReply(
      Hashtable qReplyHash,
      Hashtable qReplyText
   ) {
      Element replyElement = XMLFactory.getInstance().createElement("Query_Reply");
      if (qReplyHash !=  null && ! qReplyHash.isEmpty()) {

         Vector keysHash = new Vector(qReplyHash.keySet());
         for (int i = 0; i < keysHash.size(); i++) {
            String keyHash = (String) keysHash.elementAt(i);
            // Every key in the match table must also be present in the text table, with a Vector
            // value.
            Vector textsValues = (Vector) qReplyText.get(keyHash);
            Vector replyValues = (Vector) qReplyHash.get(keyHash);
            String reply = "";
            // The reply values are Integer indexes into the text's line list, and the matched
            // lines are joined with newlines and no trailing newline. For example, lines
            // ["a","b","c"] with indexes [0, 2] give "a\nc".
            for (int j = 0; j < replyValues.size(); j++) {
               String replyApp = (String) textsValues.elementAt(
                  ((Integer)replyValues.elementAt(j)).intValue()
               );
               reply += replyApp;
               if (j < replyValues.size() - 1) {
                  reply += "\n";
               }
            }

            // setText replaces the element's text, so with several keys only the text of the last
            // key visited remains. Hashtable key order is not defined.
            replyElement.setText(reply);
         }
      }

      return replyElement;
   }

   /**
    * Converts a vector tree reply
    * from an XML search to a single element reply.
    *
    * @param qReply This is the vector tree with the list
    *               of matched elements.
    */
   private Element convertXmlReply(
      Vector qReply

   ) {
      Element replyElement = XMLFactory.getInstance().createElement("Query_Reply");
      if (qReply !=  null && ! qReply.isEmpty()) {
         for (int i = 0; i < qReply.size(); i++) {
            // The reply is a Vector of Vectors of Elements, one inner list per match group. They
            // are flattened into a single Query_Reply in order.
            Vector elementAdd = (Vector) qReply.elementAt(i);
            for (int j = 0; j < elementAdd.size(); j++) {

               Element replyElementAdd= (Element)elementAdd.elementAt(j);
               // Matched elements are added as they are, without cloning, unlike in listToElement.
               replyElement.addContent(replyElementAdd);
            }
         }
      }

      return replyElement;
   }

   protected Vector findLinesContain1(
      Vector textLines,
      PatternConstraint constraint,
      Vector reply
   ) throws Exception {

      return this.textLinesEngine.findLinesContain(
         textLines, constraint, reply
      );
   }

   public static Element listToElement(Vector qReply) throws Exception {

      Element replyElement = XMLFactory.getInstance().createElement("Query_Reply");
      if (qReply !=  null) {
         for (int i = 0; i < qReply.size(); i++) {
            Element replyElementAdd= (Element)qReply.elementAt(i);
            // A clone of each entry is added rather than the entry itself. A null list gives an
            // empty Query_Reply.
            replyElement.addContent((Element)replyElementAdd.clone());
         }
      }
      return replyElement;
   }

   //==================
   // Public Static Methods
   //==================
   public static boolean isValueCount(String valueType) {
      // Null gives false.
      if (
         valueType != null &&
         valueType.equals("Line Count")
      ) {
         return true;
      }
      else {
         return false;
      }
   }

   public static boolean isKeyWord(String value) {
      // True for any of the four structure keywords; null gives false.
      if (
         isSubTree(value) ||
         isExactNode(value) ||
         isAnyNode(value) ||
         isAnyValue(value)
      ) {
         return true;
      }
      else {
         return false;
      }
   }

   public static boolean isSubTree(String value) {
      if (
         value != null &&
         value.equals("Sub_Tree")
      ) {
         return true;
      }
      else {
         return false;
      }
   }
   public static boolean isExactNode(String value) {
      if (
         value != null &&
         value.equals("Exact_Node")
      ) {
         return true;
      }
      else {
         return false;
      }
   }

   public static boolean isAnyNode(String value) {
      if (
         value != null &&
         value.equals("Any_Node")
      ) {
         return true;
      }
      else {
         return false;
      }
   }

   public static boolean isAnyValue(String value) {
      if (
         value != null &&
         value.equals("**_Any_Value_**")
      ) {
         return true;
      }
      else {
         return false;
      }
   }

   public static Element getQueryStructure(String string) {
      Element elementReturn = null;

      if (definedStructures.containsKey(string)) {
         elementReturn = (Element)definedStructures.get(string);
         // A clone is handed out so that callers can modify it without changing the shared
         // template. An unknown name returns null.
         elementReturn = (Element)elementReturn.clone();
      }

      return elementReturn;
   }

   public static Element getStructurePart(Vector keywordse, Element structure) {
      Element elementReturn = null;
      Element elementAdd = null;

      // For each keyword, only the direct children of the given structure are examined. The first
      // child named after the keyword, or the "**_Any_Value_**" wildcard, is cloned and renamed to
      // the keyword.
      for (int i = 0; i < keywordse.size(); i++ ){
         String keyWord = (String)keywordse.elementAt(i);
         Vector children = structure.getChildren();
         if (children.size() > 0) {
            for (int j = 0; j < children.size(); j++) {
               Object childObject = children.elementAt(j);
               if (childObject instanceof Element) {
                  Element child = (Element)childObject;
                  String childName = child.getName();
                  if (
                     childName.equals("**_Any_Value_**")  ||
                     childName.equals(keyWord)
                  ) {
                     // The first match becomes the root of the result, and later matches are
                     // nested under it.
                     if (elementReturn == null) {
                        elementReturn = (Element)child.clone();
                        elementReturn.setName(keyWord);
                     }
                     else {
                        elementAdd = (Element)child.clone();
                        elementAdd.setName(keyWord);
                        elementReturn.addContent(elementAdd);
                     }
                     // Only the first matching child is taken for each keyword.
                     break;
                  }
                  else {
                     // A child that does not match is searched with the remaining keywords,
                     // starting at the next one.
                     Element partElement = getStructurePart(i + 1, keywordse, child);
                     if (elementReturn == null) {
                        elementReturn = partElement;
                     }
                     else if (partElement != null) {
                        elementReturn.addContent(partElement);
                     }
                  }
               }
            }
         }
         // A leaf structure is used as the part for this keyword
         else {
            // A structure with no children is used whole for each keyword. Its renamed clone
            // replaces anything collected so far.
            elementReturn = (Element)structure.clone();
            elementReturn.setName(keyWord);
         }
      }

      return elementReturn;
   }

   /**
    * This overload starts at the given keyword index. Unlike the public version, a part found in a
    * non-matching child replaces the current result instead of being added under it.
    */
   protected static Element getStructurePart(int start, Vector keywordse, Element structure) {
      Element elementReturn = null;
      Element elementAdd = null;

      for (int i = start; i < keywordse.size(); i++ ){
         String keyWord = (String)keywordse.elementAt(i);
         Vector children = structure.getChildren();
         if (children.size() > 0) {
            for (int j = 0; j < children.size(); j++) {
               Object childObject = children.elementAt(j);
               if (childObject instanceof Element) {
                  Element child = (Element)childObject;
                  String childName = child.getName();
                  if (
                     childName.equals("**_Any_Value_**")  ||
                     childName.equals(keyWord)
                  ) {
                     if (elementReturn == null) {
                        elementReturn = (Element)child.clone();
                        elementReturn.setName(keyWord);
                     }
                     else {
                        elementAdd = (Element)child.clone();
                        elementAdd.setName(keyWord);
                        elementReturn.addContent(elementAdd);
                     }
                     break;
                  }
                  else {
                     Element partElement = getStructurePart(i + 1, keywordse, child);
                     if (partElement != null) {
                        elementReturn = partElement;
                     }
                  }
               }
            }
         }
         // A leaf structure is used as the part for this keyword
         else {
            elementReturn = (Element)structure.clone();
            elementReturn.setName(keyWord);
         }
      }

      return elementReturn;
   }

   /**
    * Returns a score from 0 to 1. It is 1 when every structure child matches, 0.5 when some
    * matched before one failed, and 0 when none matched or the structure type is unknown.
    */
   public static float compareMetadata(Element target, Element structure, String structureType) throws Exception {
      float returnValue = 0;
      float localValue = 0;

      // A missing structure type is treated as All_Exact.
      if (structureType == null) {
         structureType = "All_Exact";
      }

      // Any_Structure scores 1 without looking at either element, even if both are null.
      if (structureType.equals("Any_Structure")) {
         localValue = 1;
      }
      // Without both elements there is nothing to compare
      else if (
         structure==null ||
         target==null
      ) {
         return returnValue;
      }
      else {
         Vector children0 = structure.getChildren();
         Vector children1 = target.getChildren();

         if (structureType.equals("All_Partial")) {
            localValue = 1;

            // Scanning stops at the first structure child that finds no match in the target. Each
            // structure child may match any target child, at any depth.
            for (int i = 0; localValue > 0 && i < children0.size(); i++) {
               localValue = 0;
               Object object1 = children0.elementAt(i);
               if (object1 instanceof Element) {
                  Element child1 = (Element)object1;
                  for (int j = 0; localValue == 0 &&  j < children1.size(); j++) {

                     Object object2 = children1.elementAt(j);
                     if (object2 instanceof Element) {
                        Element child2 = (Element)object2;
                        localValue = compareAllPartialMeta(
                           child1.getName(),
                           child1.getValue(),
                           child2
                        );
                        if (localValue > 0)  {
                           // At least one structure child matched, so the result is at least 0.5
                           // even if a later child fails.
                           returnValue = (float)0.5;
                        }
                     }
                  }
               }
            }
         }
         else if (structureType.equals("All_Exact")) {

            // The exact modes score 0 unless the root names agree.
            if (structure.getName().equals(target.getName())) {
               localValue = 1;

               for (int i = 0; localValue > 0 && i < children0.size(); i++) {

                  localValue = 0;
                  Element element1 = null;
                  Element element2 = null;

                  Object object1 = children0.elementAt(i);
                  if (object1 instanceof Element) {
                     element1 = (Element)object1;
                  }

                  // Children are paired by position; a structure child without a target child at
                  // its position fails.
                  Object object2 = (i < children1.size()) ? children1.elementAt(i) : null;
                  if (object2 instanceof Element) {
                     element2 = (Element)object2;
                  }

                  if (element1 != null && element2 != null) {

                     localValue = compareAllExactMeta(element1, element2);
                     if (localValue > 0 )  {
                        returnValue = (float)0.5;
                     }
                  }
               }
            }
         }
         else if (structureType.equals("Values_Partial")) {
            localValue = 1;

            for (int i = 0; localValue > 0 && i < children0.size(); i++) {
               localValue = 0;
               Object object1 = children0.elementAt(i);
               if (object1 instanceof Element) {
                  Element child1 = (Element)object1;
                  for (int j = 0; localValue == 0 &&  j < children1.size(); j++) {

                     Object object2 = children1.elementAt(j);
                     if (object2 instanceof Element) {
                        Element child2 = (Element)object2;
                        localValue = compareValuesPartialMeta(
                           child1.getValue(),
                           child2
                        );
                        if (localValue > 0)  {
                           returnValue = (float)0.5;
                        }
                     }
                  }
               }
            }

         }
         else if (structureType.equals("Values_Exact")) {

            if (structure.getName().equals(target.getName())) {
               localValue = 1;

               for (int i = 0; localValue > 0 && i < children0.size(); i++) {
                  localValue = 0;
                  Element element1 = null;
                  Element element2 = null;

                  Object object1 = children0.elementAt(i);
                  if (object1 instanceof Element) {
                     element1 = (Element)object1;
                  }

                  Object object2 = (i < children1.size()) ? children1.elementAt(i) : null;
                  if (object2 instanceof Element) {
                     element2 = (Element)object2;
                  }

                  if (element1 != null && element2 != null) {

                     localValue = compareValuesExactMeta(element1, element2);
                     if (localValue > 0 )  {
                        returnValue = (float)0.5;
                     }
                  }
               }
            }
         }
      }

      // When every structure child matched, the result is the larger of the last child's score and
      // 0.5. For example, scores 1 then 0.5 give 0.5, and scores 0.5 then 1 give 1. With no
      // structure children the partial modes return 1.
      if (localValue > returnValue) {
         return localValue;
      }
      else {

         return returnValue;
      }
   }

   /**
    * The node scores 1 when name and value are equal (case-sensitive). It scores 0.5 when the
    * names match and either value contains the other. Children are then compared pairwise by
    * position.
    */
   private static float compareAllExactMeta(Element element1, Element element2) {

      float returnValue = 0;
      float localValue = 0;

      // Now compare the node to the nodes above
      if (
         element2.getValue() != null &&
         element1.getValue() != null
      ) {

         if (
            element2.getName().equals(element1.getName()) &&
            element2.getValue().equals(element1.getValue())
         ) {

            returnValue = (float) 1;
         }
         else if (
            element2.getName().equals(element1.getName()) &&
            (
               element2.getValue().indexOf(element1.getValue()) >= 0 ||
               element1.getValue().indexOf(element2.getValue()) >= 0
            )
         ) {
            returnValue = (float)0.5;
         }
      }

      // Now compare all the children to the optimal child.
      // If one of them fails, the element should fail
      Vector children0 = element2.getChildren();
      Vector children1 = element1.getChildren();

      localValue = (float)1;

      // The result is the highest score among the node and the children visited. Scanning stops at
      // the first child scoring 0 or at the first position without an element on both sides.
      for (int i = 0; localValue != 0 && i < children0.size(); i++) {
         Element element3 = null;
         Element element4 = null;

         Object object1 = children0.elementAt(i);
         if (object1 instanceof Element) {
            element3 = (Element)object1;
         }

         Object object2 = (i < children1.size()) ? children1.elementAt(i) : null;
         if (object2 instanceof Element) {
            element4 = (Element)object2;
         }

         if (element3 != null && element4 != null) {

            localValue = compareAllExactMeta(element3, element4);
            if (localValue > returnValue) {
               returnValue = localValue;
            }
         }
         else {

            localValue = 0;
         }
      }

      return returnValue;
   }

   /**
    * Searches element1 and all of its descendants for the best match to the given name and value.
    */
   private static float compareAllPartialMeta(String elementName0, String elementValue0, Element element1) {

      float returnValue = 0;
      float localValue = 0;

      // Now compare the node to the nodes above
      if (element1.getValue() != null && elementValue0 != null) {

         // Equality ignores case and scores 1, while containment is case-sensitive and scores 0.5.
         // For example, "Dublin" against "dublin" scores 1, and "Dub" against "Dublin" scores 0.5.
         if (
            element1.getName().equals(elementName0) &&
            element1.getValue().equalsIgnoreCase(elementValue0)
         ) {

            returnValue = (float) 1;
         }
         else if (
            element1.getName().equals(elementName0) &&
            (
               element1.getValue().indexOf(elementValue0) >= 0 ||
               elementValue0.indexOf(element1.getValue()) >= 0
            )
         ) {

            returnValue = (float)0.5;
         }
      }

      // Now compare all the children, keeping the best match
      Vector children1 = element1.getChildren();

      // The search of descendants ends as soon as a full match of 1 is found.
      for (int i = 0; returnValue != 1 && i < children1.size(); i++) {

         Object object2 = children1.elementAt(i);
         if (object2 instanceof Element) {

            localValue = compareAllPartialMeta(
               elementName0, elementValue0, (Element)object2
            );
            if (localValue > returnValue) {
               returnValue = localValue;
            }
         }
      }

      return returnValue;
   }

   /**
    * Same scoring as compareAllExactMeta, except that element names are ignored and only values
    * are compared.
    */
   private static float compareValuesExactMeta(Element element1, Element element2) {

      float returnValue = 0;
      float localValue = 0;

      // Now compare the node to the nodes above
      if (
         element2.getValue() != null &&
         element1.getValue() != null
      ) {

         if (
            element2.getValue().equals(element1.getValue())
         ) {

            returnValue = (float) 1;
         }
         else if (
            element2.getValue().indexOf(element1.getValue()) >= 0 ||
            element1.getValue().indexOf(element2.getValue()) >= 0
         ) {
            returnValue = (float)0.5;
         }
      }

      // Now compare all the children to the optimal child.
      // If one of them fails, the element should fail
      Vector children0 = element2.getChildren();
      Vector children1 = element1.getChildren();

      localValue = (float)1;

      for (int i = 0; localValue != 0 && i < children0.size(); i++) {
         Element element3 = null;
         Element element4 = null;

         Object object1 = children0.elementAt(i);
         if (object1 instanceof Element) {
            element3 = (Element)object1;
         }

         Object object2 = (i < children1.size()) ? children1.elementAt(i) : null;
         if (object2 instanceof Element) {
            element4 = (Element)object2;
         }

         if (element3 != null && element4 != null) {

            localValue = compareValuesExactMeta(element3, element4);
            if (localValue > returnValue) {
               returnValue = localValue;
            }
         }
         else {

            localValue = 0;
         }
      }

      return returnValue;
   }

   /**
    * Same scoring as compareAllPartialMeta, except that element names are ignored and only values
    * are compared.
    */
   private static  float compareValuesPartialMeta(String elementValue0, Element element1) {

      float returnValue = 0;
      float localValue = 0;

      // Now compare the node to the nodes above
      if (element1.getValue() != null && elementValue0 != null) {

         if (
            element1.getValue().equalsIgnoreCase(elementValue0)
         ) {

            returnValue = (float) 1;
         }
         else if (
            element1.getValue().indexOf(elementValue0) >= 0 ||
            elementValue0.indexOf(element1.getValue()) >= 0
         ) {

            returnValue = (float)0.5;
         }
      }

      // Now compare all the children, keeping the best match
      Vector children1 = element1.getChildren();

      for (int i = 0; returnValue != 1 && i < children1.size(); i++) {

         Object object2 = children1.elementAt(i);
         if (object2 instanceof Element) {

            localValue = compareValuesPartialMeta(
               elementValue0, (Element)object2
            );
            if (localValue > returnValue) {
               returnValue = localValue;
            }
         }
      }

      return returnValue;
   }

   //==================
   // Getter and Setter Methods
   //==================

   public void setEvaluateMath(EvaluateMathDef mathEngine) {
      // Replaces the engine used by mathCompare and mathOperation, and so by the math query types.
      this.mathEngine = mathEngine;
   }

   /**
    * Replaces each String entry with a Vector of its lines, with tabs turned into spaces first.
    * Entries that are not Strings are left as they are.
    */
   public static void parseToLists(Hashtable unparsedText) {

      // The keys are copied before the loop because the loop writes back into the same table.
      Vector nodes = new Vector(unparsedText.keySet());
      for (int i = 0; i < nodes.size(); i++) {
         String node = (String) nodes.elementAt(i);
         Object obj = unparsedText.get(node);
         if (obj instanceof String) {
            String unparsed = (String)obj;

            unparsed = StringHandler.replaceAll(unparsed, "\t", " ");
            Vector parsed = StringHandler.tokenize(unparsed, "\n", false);
            unparsedText.put(node, parsed);
         }
      }
   }
}
