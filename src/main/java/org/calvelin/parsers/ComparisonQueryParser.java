/*
 * Adds comparison fields to the DataQuery XML form. serialize starts from the "Data_Info" element
 * built by DataQueryParser and appends optional Evaluator_Class, Operator and Value2 children.
 * parse reverses this: DataQueryParser first fills the shared fields, then the comparison children
 * are read into the same object, so both parts of the format travel in one element.
 */
package org.calvelin.parsers;

import java.util.Vector;

import org.calmebex.def.ParserDef;
import org.calvelin.data.ComparisonQuery;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;

public class ComparisonQueryParser implements ParserDef {

	public Element serialize(Object pObject) throws Exception {
		try {
			ComparisonQuery query = (ComparisonQuery) pObject;
			
			Element compareParam = (new DataQueryParser()).serialize(query);
			
			String mathEvaluatorClass = query.getMathCompare();
			if (mathEvaluatorClass != null) {
				Element mathEvaluatorClassElement = XMLFactory.getInstance()
						.createElement("Evaluator_Class");					
				mathEvaluatorClassElement.setText(mathEvaluatorClass);
				compareParam.addContent(mathEvaluatorClassElement);
			}

			String operator = query.getOperator();
			if (operator != null) {
				Element operatorElement = XMLFactory.getInstance()
						.createElement("Operator");	
				operatorElement.setText(operator);
				compareParam.addContent(operatorElement);
			}

			// Value2 wraps exactly one child built by Parsers.serializeToElement, and parseInfo
			// reads that child back from index 0.
			if (query.getCompareWith() != null) {
				Element compareValue = XMLFactory.getInstance()
						.createElement("Value2");
			
				compareValue.addContent(Parsers.serializeToElement(query.getCompareWith()));
				compareParam.addContent(compareValue);
			}
			
			return compareParam;
		}catch(Exception e){
			throw e;
		}

	}

	public Object parse(Element pElement) throws Exception {
		
		// If the element is not "Data_Info", the result is still a new, unfilled query rather than
		// null.
		ComparisonQuery data = new ComparisonQuery();
		
		parseInfo(pElement, data);

		return data;

	}
	
	public void parseInfo(Element pElement, ComparisonQuery data) throws Exception {
		try {
			if (pElement.getName().equals("Data_Info")) {

				(new DataQueryParser()).parseInfo(pElement, data);

				// Children are read from a copy of the list. Names are matched exactly, and
				// unknown children, including the DataQuery fields already handled above, are
				// skipped.
				Vector      elementProps = (Vector) pElement.getChildren().clone();

				for (int i = 0; i < elementProps.size(); i++) {
					Node nodeProp = (Node) elementProps.elementAt(i);

					if (nodeProp instanceof Element) {
						Element elemProp = (Element) nodeProp;

	                    if (elemProp.getName().equals("Evaluator_Class")) {
	                    	data.setMathCompare(elemProp.getText());
						} else if (elemProp.getName().equals("Operator")) {
							data.setOperator(elemProp.getText());
						} else if (elemProp.getName().equals("Value2")) {
							data.setCompareWith(Parsers.parse(elemProp.getElementChildAtIndex(0)));
						} 
					}
				}
			}
		}catch(Exception e){
			throw e;
		}

	}	
}
