/*
 * Builds a WsdlTypes model from a WSDL types element in three passes. First it records namespace
 * QNames from the element's own attributes. Next it flattens the children of every schema child
 * into one list. Last it passes each element, complexType or simpleType definition in that list to
 * a WsdlParameterParser and adds each non-null result. The parameter parser is given the same
 * WsdlTypes being filled, so it runs against the model as it grows. Any exception is logged and
 * rethrown.
 */
package org.calvelin.ws.wsdl.parse;

import java.util.Vector;

import javax.xml.namespace.QName;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.belnotor.util.CollectionHandler;
import org.calvelin.ws.WsFactory;
import org.calvelin.ws.wsdl.model.WsdlParamInfo;
import org.calvelin.ws.wsdl.model.WsdlTypes;
import org.melrafen.abs.Attribute;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;

public class WsdlTypesParser 
{
	private static Logger logger = LoggerHandler.getLogger ( WsdlTypesParser.class.getName() );
	static { logger.setDebug(true); }
	
	public WsdlTypesParser( )
	{}
	
	public WsdlTypes parse( Element element ) throws Exception
	{
		try
		{
			 WsdlTypes target = new WsdlTypes();
			 // Constructed with the target model, so this parser works with the same WsdlTypes
			 // that the types are added to below.
			 WsdlParameterParser parameterParser = new WsdlParameterParser( target );
			 
			 // Extract namespace(s)
			 Vector attributes = (Vector) element.getAttributeList();
			 for (int i=0;i<attributes.size();i++)
			 {
				Attribute attribute = (Attribute) attributes.elementAt(i);
				String name = attribute.getName();
				String value = attribute.getValue();
				
				// Matching is on the attribute value, so an attribute such as xmlns:xsd whose
				// value is the XML Schema URI sets the xml namespace. The value test runs first,
				// so it wins even over a targetNamespace attribute. If several attributes match,
				// the last one seen is kept.
				if ( value.equalsIgnoreCase( "http://www.w3.org/2001/XMLSchema" ) == true )
					target.setXmlNamespace( new QName ( name, value ) );
				else if ( name.equalsIgnoreCase( "targetNamespace" ) == true )
					target.setLocalNamespace( new QName ( name, value ) );
			 }
			 
			 // Merge the children of the schema elements
			 Vector schemaElementChildren = new Vector();
			 // Only direct children are examined; schema elements nested deeper are not reached.
			 Vector children = element.getChildren();
			 for (int i=0;i<children.size();i++)
			 {
				 Node node = (Node) children.elementAt(i);
				 if ( node instanceof Element )
				 {
					 Element child = (Element) node;
					 // The prefix is stripped, so both "xsd:schema" and "schema" match. The
					 // children of several schema blocks are appended in document order into one
					 // list.
					 if ( WsFactory.removePrefix ( child.getName() ).equals("schema") == true )
						 CollectionHandler.addAll( schemaElementChildren, child.getChildren() );
				 }
			 }
			 
			 // Parse the collection of 'schemaElementChildren' for 'element', 'complexType' and 'simpleType' definitions
			 Vector schemaElements = schemaElementChildren;
			 // Children of any other kind, such as annotations or imports, fall through every
			 // branch and are ignored.
			 for (int i=0;i<schemaElements.size();i++)
			 {
				Node node = (Node) schemaElements.elementAt(i);
				if ( node instanceof Element )
				{
					Element child = (Element) node;
					// All three branches call the same parser and add the result in the same way;
					// the kind of definition is not recorded here.
					if ( WsFactory.removePrefix ( child.getName() ).equals("element") == true )
					{
						WsdlParamInfo parameterInfo = parameterParser.parse( child );
						if ( parameterInfo != null )
							target.addType( parameterInfo );
					}
					else if ( WsFactory.removePrefix ( child.getName() ).equals("complexType") == true )
					{
						WsdlParamInfo parameterInfo = parameterParser.parse( child );
						if ( parameterInfo != null )
							target.addType( parameterInfo );
					}
					else if ( WsFactory.removePrefix ( child.getName() ).equals("simpleType") == true )
					{
						WsdlParamInfo parameterInfo = parameterParser.parse( child );
						if ( parameterInfo != null )
							target.addType( parameterInfo );
					}
				}
			 }
			 
			 return target;
		}
		catch ( Exception error )
		{
			// The error is logged and then rethrown, so a failure in any definition aborts the
			// whole types parse.
			ExceptionHandler.handleException( logger, "Error", "parse", null, error);
			if (logger.getDebug())
			{
				LoggerHandler.debugMessage(logger, "Error", "parse", null);
				LoggerHandler.debugError( logger, "Error", error);
			}
			throw error;
		}
	}
}
