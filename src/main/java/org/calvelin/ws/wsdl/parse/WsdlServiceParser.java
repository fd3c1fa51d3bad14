/*
 * Builds a WsdlService model from a WSDL service element. The element's name, with its prefix
 * removed, must be "service", and it needs a non-empty name attribute; an optional interface
 * attribute is copied over. Its child elements are then scanned: documentation text is stored, and
 * each port is handed to a WsdlEndpointParser. The method returns null when the element is not a
 * service or has no name, and any exception is logged and rethrown.
 */
package org.calvelin.ws.wsdl.parse;

import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.ws.WsFactory;
import org.calvelin.ws.wsdl.model.WsdlEndpoint;
import org.calvelin.ws.wsdl.model.WsdlService;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;

public class WsdlServiceParser 
{
	private static Logger logger = LoggerHandler.getLogger ( WsdlServiceParser.class.getName() );
	static { logger.setDebug(true); }
	
	public WsdlService parse( Element element ) throws Exception
	{
		try
		{
			// Stays null unless the element is a service, so callers get null rather than an empty
			// model.
			WsdlService target = null;
			WsdlEndpointParser endpointParser = new WsdlEndpointParser();
			
			if ( WsFactory.removePrefix ( element.getName() ).equalsIgnoreCase("service") == true )
			{
				String name = WsFactory.removePrefix ( element.getAttributeValue("name") );
				// A missing or empty name rejects the whole service, so no nameless WsdlService is
				// ever built.
				if ( name == null || name.equals("") == true )
					return null;
				
				target = new WsdlService ( name );
				
				String interfaceName = WsFactory.removePrefix ( element.getAttributeValue("interface") );
				if ( interfaceName != null && interfaceName.equals("") == false )
					target.setServiceInterface( interfaceName );
				
				Vector children = element.getChildren();
				for (int i=0;i<children.size();i++)
				{
					Node node = (Node) children.elementAt(i);
					if ( node instanceof Element )
					{
						Element child = (Element) node;
						// Child names are compared case-sensitively as written, with no prefix
						// removal, unlike the service check above.
						if ( child.getName().equals("documentation") == true )
							target.setDocumentation( child.getText() );
						else if ( child.getName().equals("port") == true )
						{
							WsdlEndpoint endpoint = endpointParser.parse ( child );
							// Ports that the endpoint parser turns into null are skipped rather
							// than added.
							if ( endpoint != null )
								target.addEndPoint ( endpoint );
						}
					}
				}				
			}
			
			return target;				
		}
		catch ( Exception error )
		{
			// The error is logged here and then rethrown unchanged, so callers still see the
			// original exception.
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
