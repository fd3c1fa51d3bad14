/*
 * Turns a SPARQL query reply, in either XML or JSON form, into a SparqlResultSet. Column names go
 * into headSet, and rows become a Tree under the root "SPARQL", where each cell node holds a
 * MetricDataset built from text. parseXML also reads table-like markup with th header rows. It
 * recurses through parseNextXML for cells that have no text of their own, and getInnerText
 * flattens nested text. headSet is filled first from head, extended by th rows, and then used to
 * name cells by position.
 */
package org.allatra.parser;

import java.util.Vector;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.tree.Tree;
import org.calmebex.tree.TreeNode;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.allatra.json.LicasJSONParser;
import org.allatra.query.sparql.SparqlResultSet;
import org.allatra.util.XmlHtmlHandler;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

/**
 * This class handles the transformations from sparql resultset reply
 * 
 * 
 */
public class SparqlParser {
	private static Logger logger = LoggerHandler.getLogger(SparqlParser.class.getName()); 
	/**
	 * A row child with this name, in any case, marks a header row: its text is appended to headSet
	 * and the row is removed from the tree.
	 */
	private static final String TABLEHEAD = "th";
	private static final String TABLEBODY = "td";
	static{
		logger.setDebug(false);
	}
	
	/**
	 * parse
	 * 
	 * @throws Exception
	 * @param replyString
	 *            String
	 * @return SparqlResultSet
	 */
	public SparqlResultSet parseXML(String replyString) throws Exception {
		SparqlResultSet _rset = new SparqlResultSet();
		// The raw reply is kept on the result next to the parsed tree.
		_rset.replyString = replyString; 
		Tree _itemList=null;
		// Numbers kept rows from 1 and advances only after a row is kept, so a removed header
		// row's number is reused. Example: rows th-row, td-row, td-row give RS-1 and RS-2, after
		// the first RS-1 was removed.
		int _rsCount = 1;
		try {			
			_itemList = new Tree("SPARQL", String.class.getName());
			Element _rootElement = XmlHandler.stringToElement(replyString);
			// In SPARQL XML, column names come from the name attribute of each head child, e.g.
			// <variable name="s"/> adds "s".
			Element _headSetElem = _rootElement.getChild("head");
			if (_headSetElem != null && _headSetElem.hasChildren()) {
				Vector _childList = _headSetElem.getChildren();
				for (int i = 0; i < _childList.size(); i++) {
					Element _elem = (Element) _childList.elementAt(i);
					// Only head children with a non-empty name attribute become column names.
					String attributename = XmlHtmlHandler.getNameAttr(_elem);
					if (attributename != null && !attributename.equals(""))
						_rset.headSet.addElement(attributename);
				}
			}
			Element _resultSetElem = _rootElement.getChild("results");
			// Without a results element the root's own children are treated as rows, so markup
			// whose rows sit directly under the root is read the same way.
			if (_resultSetElem==null)_resultSetElem=_rootElement;			
			if (_resultSetElem.hasChildren()) {
				Vector _rowSetList = _resultSetElem.getChildren();
				for (int i = 0; i < _rowSetList.size(); i++) {
					boolean _writerule=true;
					Element _elem = (Element) _rowSetList.elementAt(i);
					// The row node is added before its cells are known, and a header row is
					// removed again by name after the cell loop.
					TreeNode _item = new TreeNode(String.valueOf("RS-"+_rsCount), String.class.getName());
					_itemList.addChildNode(_item);
					if (_elem.hasChildren()) {						
						Vector _childList = _elem.getChildren();
						for (int j = 0; j < _childList.size(); j++) {
							Element _childElem = (Element) _childList
									.elementAt(j);
							if (_childElem.getName().equalsIgnoreCase(TABLEHEAD)) {
								_rset.headSet.addElement(_childElem.getText());
								_writerule=false;
							} else {
								// Cell naming: a binding uses its name attribute. Any other cell,
								// or a binding without that attribute, takes the headSet entry at
								// the same position j, and past the end of headSet it takes the
								// element's own name. Example: with headSet [s, o], a third td
								// cell is named td.
								String _field = "";
								// get the name of the field for that cell
								if (_childElem.getName().equalsIgnoreCase(
										"binding")) {
									_field = XmlHtmlHandler
											.getNameAttr(_childElem);
									if (_field == null) {
										if (j < _rset.headSet.size())
											_field = (String) _rset.headSet
													.elementAt(j);
										else
											_field = _childElem.getName();
									}
								} else
								if (j < _rset.headSet.size())
									_field = (String) _rset.headSet
											.elementAt(j);
								else
									_field = _childElem.getName();
								
								TreeNode _childItem = new TreeNode(_field, String.class
										.getName());
								// A cell with its own text becomes a leaf holding its flattened
								// inner text. If toDataset throws, the cell is dropped, because
								// the add after it is not reached.
								if (_childElem.getText() != null){
									try {
									_childItem.setValue(MetricDataset.toDataset(getInnerText(_childElem)));
									_item.addChildNode(_childItem);
									} catch (Exception ex) {
									}
									
								}
								else{									
									// When getText returns null, the cell's children are parsed as
									// nested values under this row, all named after this cell's
									// field.
									parseNextXML(_field,_childElem, _item, _rset);									
								}
							}
						}
						if (_writerule) _rsCount++; 
						else _itemList.removeChildNode(_item.getName()); 
					} else {
						// A row with no children is stored as one value node named by element name
						// plus counter, placed directly under the tree root. Example: a childless
						// <literal> as the third row gives literal3.
						TreeNode _childItem = new TreeNode(String.valueOf(_elem.getName()+_rsCount), String.class
								.getName());
						_itemList.addChildNode(_childItem);
						String text = getInnerText(_elem);
						if (text != null) {
							try {
								_childItem.setValue(MetricDataset.toDataset(text));
							} catch (Exception ex) {
							}
						}	
						_rsCount++;
					}
				}
			}
		} catch (Exception ex) {
			
			throw ex;
		}
		_rset.resultSet = _itemList;
		return _rset;
	}

	/**
	 * parseNextXML - parse the inner cells of xml sparql resultset reply
	 * 
	 * @throws Exception
	 * @param _item
	 *            TreeNode
	 * @param _rootElement
	 *            Element
	 * @param _rset
	 *            SparqlResultSet
	 */
	private void parseNextXML(String xmlname,Element _rootElement, TreeNode _item,
			SparqlResultSet _rset) throws Exception {
		try {
				if (_rootElement.hasChildren()) {
					Vector _childList = _rootElement.getChildren();
					for (int i = 0; i < _childList.size(); i++) {
						Element _elem = (Element) _childList.elementAt(i);
						// Each child of the cell gets its own node named with the caller's field
						// name, so repeated children produce same-named siblings. Example:
						// <binding name="s"><uri>u</uri></binding> whose own text is null yields a
						// node s with value u under the row.
						TreeNode _childItem = new TreeNode(xmlname, String.class.getName());
						_item.addChildNode(_childItem);
						if (_elem.hasChildren()) {
							Vector _innerchildList = _elem.getChildren();
							for (int j = 0; j < _innerchildList.size(); j++) {
								String _field = "";
								Element _childElem = (Element) _innerchildList
										.elementAt(j);								
								// get the name of the field for that cell
								if (_childElem.getName().equalsIgnoreCase(
										"binding")) {
									_field = XmlHtmlHandler
											.getNameAttr(_childElem);
									if (_field == null) {
										// Inner cells are named by the same rule as in parseXML,
										// but j counts positions inside this child, not inside the
										// row.
										if (j < _rset.headSet.size())
											_field = (String) _rset.headSet
													.elementAt(j);
										else
											_field = _childElem.getName();
									}
								} else
								if (j < _rset.headSet.size())
									_field = (String) _rset.headSet
											.elementAt(j);
								else
									_field = _childElem.getName();
								TreeNode _childrenItem = new TreeNode(_field, String.class
										.getName());
								if (_childElem.getText() != null) {									
									try{
									_childrenItem.setValue(MetricDataset.toDataset(getInnerText(_childElem)));
									_childItem.addChildNode(_childrenItem);
									} catch (Exception ex) {
									}
								}
								else{									
									// The recursion keeps xmlname and nests under the current
									// child node, so each level of markup without text adds one
									// more node of that name.
									parseNextXML(xmlname,_childElem, _childItem, _rset);									
								}
							}
						}
						else{
							// A child with no children puts its flattened text on its own node. If
							// toDataset throws, the node stays attached without a value.
							String text = getInnerText(_elem);
							if (text != null) {
								try {
									_childItem.setValue(MetricDataset.toDataset(text));
								} catch (Exception ex) {}
							}		
						}		
					}
				} 
			}
			catch (Exception ex) {
				throw ex; 
			}
	}
	/**
	 * Returns the element's own text followed by all descendant text, depth first. Null text
	 * counts as empty, so the result is never null.
	 */
	private String getInnerText(Element _element){
		String text =_element.getText();
		if (text==null) text = "";
		if (_element.hasChildren()){
			Vector _childList = _element.getChildren();
			for(int i=0;i<_childList.size();i++){
				Element _child = (Element)_childList.elementAt(i);
				// Child text is joined with a single space separator: "a" with children "b"
				// and "c" gives "a b c".
				text=(text+" "+getInnerText(_child)).trim();
			}
		}		
		return text;		
	}
	
	/**
	 * parse - json api;
	 * 
	 * @throws Exception
	 * @param replyString
	 *            String
	 * @return SparqlResultSet
	 */
	public SparqlResultSet parseJSON(String replyString) throws Exception {
		SparqlResultSet _rset = new SparqlResultSet();		
		Tree _itemList = new Tree("SPARQL", String.class.getName());
		//parse json responce from reply string
		LicasJSONParser _parser = new LicasJSONParser();
		// The reply must be a JSON object in the SPARQL JSON results layout, where head.vars lists
		// column names and results.bindings holds one object per row.
		JSONObject _content = _parser.parseObj(replyString);
		JSONObject _head = (JSONObject)_content.get("head");
		if (_head!=null ){
			JSONArray _varObj = (JSONArray)_head.get("vars");
			if (_varObj!=null ){
				for (int i=0;i<_varObj.size();i++){
					String varValue = (String)_varObj.get(i);
					// Each vars entry is cast to String, and null or empty names are skipped.
					if (varValue!=null && !varValue.equals("")) _rset.headSet.addElement(varValue);
				}
			}			
		}
		JSONObject _results = (JSONObject)_content.get("results");
		if (_results!=null ){
			JSONArray _binding = (JSONArray)_results.get("bindings");
			for(int i=0;i<_binding.size();i++){
				JSONObject _bindObj = (JSONObject)_binding.get(i);
				// Rows are named result1, result2 and so on by position in bindings. No header-row
				// handling applies here.
				TreeNode _item = new TreeNode(String.valueOf("result"+(i+1)), String.class.getName());
				_itemList.addChildNode(_item);
				if (!_bindObj.isEmpty()){
					// Keys come in the JSON object's map iteration order, which need not match the
					// order of head.vars.
					Vector _keysVector = new Vector(_bindObj.keySet());				
					for (int k=0;k<_keysVector.size();k++){
						String _key=(String)_keysVector.elementAt(k);
						// Each binding value must itself be a JSON object. The whole object, such
						// as type and value together, is stored as JSON text, not just its value.
						String _varValue=((JSONObject)_bindObj.get(_key)).toJSONString();
						TreeNode _childItem = new TreeNode(_key, String.class.getName());
						_childItem.setValue(MetricDataset.toDataset(_varValue));
						_item.addChildNode(_childItem);
					}
				}
				else _item.setValue(MetricDataset.toDataset(_bindObj.toJSONString()));
			}		
			
		}
		_rset.resultSet = _itemList;
		return _rset;
	}
}
