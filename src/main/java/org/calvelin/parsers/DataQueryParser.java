/*
 * Writes a DataQuery as a "Data_Info" element and reads one back. The data type becomes
 * Dataset_Type text, while the dataset and the parameter map are each delegated to Parsers and
 * wrapped in Value1 and Params. Each part is written only when present. parseInfo fills an object
 * supplied by the caller, which lets ComparisonQueryParser reuse it for its subtype.
 */
package org.calvelin.parsers;

import java.util.LinkedHashMap;
import java.util.Vector;

import org.calmebex.def.ParserDef;
import org.calvelin.data.DataQuery;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;

public class DataQueryParser implements ParserDef {

	public Element serialize(Object pObject) throws Exception {
		try {
			
			DataQuery query = (DataQuery) pObject;
			
			Element queryData = XMLFactory.getInstance().createElement(
					"Data_Info");

			String dataType = query.getDataType();
			if (dataType != null) {
				Element dataTypeElement = XMLFactory.getInstance()
						.createElement("Dataset_Type");					
				dataTypeElement.setText(dataType);
				queryData.addContent(dataTypeElement);
			}

			if (query.getDataset() != null) {
				Element dataPoint = XMLFactory.getInstance()
						.createElement("Value1");
			
				dataPoint.addContent(Parsers.serializeToElement(query.getDataset()));
				queryData.addContent(dataPoint);
			}
			
			// An empty parameter map produces no Params element, so parsing leaves the params as a
			// new DataQuery has them; getParams() must not return null here.
			if (!query.getParams().isEmpty()) {
				Element dataParams = XMLFactory.getInstance()
						.createElement("Params");
			
				dataParams.addContent(Parsers.serializeToElement(query.getParams()));
				queryData.addContent(dataParams);
			}			

			return queryData;
		}catch(Exception e){
			throw e;
		}

	}

	public Object parse(Element pElement) throws Exception {
		
		DataQuery data = new DataQuery();
		
		parseInfo(pElement, data);

		return data;
	}

	
	public void parseInfo(Element pElement, DataQuery data) throws Exception {
		try {
			// Other element names leave data untouched.
			if (pElement.getName().equals("Data_Info")) {

				Vector elementProps = (Vector) pElement.getChildren().clone();

				for (int i = 0; i < elementProps.size(); i++) {
					Node nodeProp = (Node) elementProps.elementAt(i);

					if (nodeProp instanceof Element) {
						Element elemProp = (Element) nodeProp;
						
	                    if (elemProp.getName().equals("Dataset_Type")) {
							data.setDataType(elemProp.getText());
						} else if (elemProp.getName().equals("Value1")) {
							data.setDataset(Parsers.parse(elemProp.getElementChildAtIndex(0)));
	                    } else if (elemProp.getName().equals("Params")) {
	    					// The Params child must parse to a LinkedHashMap, or this cast throws
	    					// ClassCastException.
	    					data.setParams((LinkedHashMap) Parsers.parse(elemProp.getElementChildAtIndex(0)));						
		                }
					}
				}
			}
		}catch(Exception e){
			throw e;
		}

	}

}
