/*
 * Acts as a client-side proxy for the text search GUI. Each method packs its arguments into a list
 * and sends a named method call to the service at serviceUri, using the inherited passwordHandler.
 * searchServerQuery and sparqlQuery call the service's executeServerQuery and executeSparqlQuery,
 * passing arguments in the order those methods declare them. toDataHub first stores content with
 * setData and then calls dataXmlDH.
 */
package org.calvelin.service.control;

import java.util.ArrayList;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.call.CallObject;
import org.calvelin.call.MethodFactory;
import org.calvelin.call.MethodInfo;
import org.calvelin.module.ServiceInterface;
import org.calvelin.service.gui.TextSearchJFrame;
import org.calvelin.util.TypeConst;
import org.melrafen.abs.Element;

public class TextSearchInterface extends ServiceInterface{

	private static Logger logger 		
	= LoggerHandler.getLogger(TextSearchInterface.class.getName());

	static{
		logger.setDebug(false);
	}
	
	private TextSearchJFrame parentGui;
	
	public TextSearchInterface(TextSearchJFrame parentGui,
			String serviceName, String serviceHostPassword,
			String adminKey, String servicePassword)
				throws Exception{
		
		super(serviceName, serviceHostPassword, adminKey, servicePassword);
		
		this.parentGui = parentGui;

		this.initialise();
	}
	
	private void initialise(){

	}
	
	
	public Element searchServerQuery(String serviceType, MethodInfo queryMethodInfo)
			throws Exception{
		
		CallObject caller;
		ArrayList params;
		MethodInfo methodInfo;
		
		try{
			caller = new CallObject();
			
			params = new ArrayList();
			params.add(serviceType);
			params.add(queryMethodInfo);

			methodInfo = MethodFactory.createMethodCall(
					"executeServerQuery", 
					TypeConst.ELEMENT, serviceUri,params, passwordHandler);
			
			// The service's Element result is returned as it is; failures are logged and rethrown
			// through ExceptionHandler.
			return (Element)caller.call(methodInfo);
		}catch(Exception e){
			throw ExceptionHandler.handleException(logger, 
					"Error", "searchServerQuery", null, e);
		}
	}
	

	public String sparqlQuery(String queryHostUrl, String sparqlQuery)
			throws Exception{
		
		CallObject caller;
		ArrayList params;
		MethodInfo methodInfo;
		
		try{
			caller = new CallObject();
			
			params = new ArrayList();
			params.add(queryHostUrl);
			params.add(sparqlQuery);

			methodInfo = MethodFactory.createMethodCall(
					"executeSparqlQuery", 
					TypeConst.STRING, serviceUri,params, passwordHandler);
			
			return (String)caller.call(methodInfo);
		}catch(Exception e){
			throw ExceptionHandler.handleException(logger, 
					"Error", "sparqlQuery", null, e);
		}
	}
	
	
	public void toDataHub(String idStr, Element contentElement) 
			throws Exception{
		
		MethodInfo methodInfo;
		ArrayList params;
		CallObject caller;

		caller = new CallObject();

		// The content is sent with setData before dataXmlDH is called, and the admin key is the
		// only argument of that second call. Exceptions from the second call are not wrapped by
		// ExceptionHandler, unlike those from setDataDH.
		this.setDataDH(idStr, contentElement);

		params = new ArrayList();
		params.add(passwordHandler.getAdminKey());

		methodInfo = MethodFactory.createMethodCall(
				"dataXmlDH", 
				"void", serviceUri,params, passwordHandler);
		
		caller.call(methodInfo);
	}
	
	
	protected void setDataDH(String idStr, Element rtnElement)
			throws Exception{
		
		CallObject caller;
		ArrayList params;
		MethodInfo methodInfo;

		try{
			caller = new CallObject();
		
			params = new ArrayList();
			params.add(idStr);
			
			params.add(rtnElement);
			
			// Arguments are sent in the order id, content, admin key; the boolean result of
			// setData is discarded.
			params.add(passwordHandler.getAdminKey());
			
			methodInfo = MethodFactory.createMethodCall("setData",
					TypeConst.BOOLEAN,
					serviceUri,params, passwordHandler);
			

			caller.call(methodInfo);
		}catch(Exception e){
			throw ExceptionHandler.handleException(logger, 
					"Error", "loadInformation", null, e);
			
		}
	}
	
}
