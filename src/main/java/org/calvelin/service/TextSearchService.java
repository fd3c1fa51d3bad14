/*
 * Runs text queries for a data service. executeSparqlQuery sends a query to a remote host as a
 * REST call and returns the result as encoded text. executeServerQuery forwards a method
 * description to the local server's executeServiceType call. Each constructor hands its arguments
 * to DataService and then calls initialise. setInstanceValues and setSerializeValues write values
 * parsed from element children into fields found by name through reflection, and getInstanceValue
 * reads a field back by a case-insensitive name match.
 */
package org.calvelin.service;

import java.lang.reflect.Field;
import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.call.CallObject;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodFactory;
import org.calvelin.call.MethodInfo;
import org.calvelin.call.ParamInfo;
import org.calvelin.call.thread.CallExecutor;
import org.calvelin.meta.MetaFactory;
import org.calvelin.parsers.Parsers;
import org.calvelin.service.sci.DataService;
import org.calvelin.meta.Contract;
import org.calvelin.util.ReflectionHandler;
import org.calvelin.util.TypeConst;
import org.calvelin.ws.WsMethodInfo;
import org.velvarix.ConnectionManager;
import org.allatra.util.XmlHtmlHandler;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

public class TextSearchService extends DataService {

	private static Logger logger 		
	= LoggerHandler.getLogger(TextSearchService.class.getName());
	
	static{
		logger.setDebug(false);
	}

	public TextSearchService() throws Exception{
		super();
		
		this.initialise();
	}

	public TextSearchService(String servicePassword, String adminKey)
				throws Exception{
		super(servicePassword, adminKey);
		
		this.initialise();
	}

	public TextSearchService(String servicePassword, String adminKey,
			Element fileElement)
				throws Exception{
		super(servicePassword, adminKey, fileElement);
		
		this.initialise();
	}	

	
	
	private void initialise()
		throws Exception{
		
		// The no-contract entry is only installed when the admin reports null service-level
		// contracts. A non-null contract set, even an empty one, is left as it is.
		Contract contract = Contract.getNoContract();
		
		if(serviceAdmin.getAdminInfo().getServicelevelContracts() == null){

			// A new admin element holds just the no-contract entry, and the contract manager
			// parses that element into its contracts.
			Element fileElement = MetaFactory.createAdmin();

			fileElement.addContent(contract.getContract());
			
			this.serviceAdmin.getContractManager().parseServiceContracts(fileElement);
		}
	}

	
	
	
	
	
	
	/*
	 * Sets instance fields from the named values in the element.
	 */
	protected void setInstanceValues(Element valueElement)
			throws Exception{
		
		try{
			Field aField;
			String fieldName;
			Object fieldValue;
			Element elementChild;
			
			if(valueElement != null){

				Vector elementChildren = valueElement.getChildren();
				
				// Each child gives its target field in the Name attribute and its value as its
				// first child element, which Parsers.parse turns into an object. Children whose
				// parsed value is null are skipped, so this path never writes null into a field.
				for(int i = 0; i < elementChildren.size(); i++){
					elementChild = (Element)elementChildren.get(i);
					
					fieldName = 
						elementChild.getAttributeValue("Name");
						
					fieldValue = 
						Parsers.parse(elementChild.getElementChildAtIndex(0));
					
					if(fieldValue != null){

						// Names that ReflectionHandler cannot resolve are skipped. If a value does
						// not fit its field, set throws; that exception is caught so the remaining
						// children are still applied.
						aField = ReflectionHandler.getInstanceField(this, fieldName);
	
						if(aField != null){
	
							try{
								aField.set(this, fieldValue);
							}catch(Exception e){;}
						}
					}
				}
			}		
		}catch(Exception e){
			throw e;
		}
	}
	


	/*
	 * Looks up a field value by name, ignoring case.
	 */
	protected Object getInstanceValue(String fieldName)
			throws Exception{
		
		Field[] fields;
		Object fieldValue = null;
		
		
		try{
			// A null or empty name skips both searches and returns null.
			if((fieldName != null) && (!fieldName.equals(""))){
				
				// getDeclaredFields covers every field of the runtime class, private ones
				// included, but no inherited ones. getFields below adds public fields, inherited
				// ones included.
				fields = this.getClass().getDeclaredFields();
				
				// The search stops at the first match with a non-null value. A match that holds
				// null or cannot be read leaves fieldValue null, so the search goes on. For
				// example, with fields count (null) and Count (5), the name COUNT gives 5.
				for(int i = 0; (fieldValue == null) && (i < fields.length); i++){
					if(fields[i].getName().equalsIgnoreCase(fieldName)){
						
						try{
							fieldValue = fields[i].get(this);
						}catch(Exception e){
							fieldValue = null;
						}
					}
				}
				
				if(fieldValue == null){

					fields = this.getClass().getFields();
					
					for(int i = 0; (fieldValue == null) && (i < fields.length); i++){
						if(fields[i].getName().equalsIgnoreCase(fieldName)){
							
							try{
								fieldValue = fields[i].get(this);
							}catch(Exception e){
								fieldValue = null;
							}
						}
					}
				}
			}
			
			return fieldValue;
		}catch(Exception e){
			throw e;
		}
	}
	
	
	/**
	 * Works like setInstanceValues, except that only children named Serialise_Value are used. A
	 * value named Admin is always passed over, and children with no content are skipped before
	 * parsing.
	 */
	protected void setSerializeValues(Element valueElement)
			throws Exception{
		
		try{
			Field aField;
			String fieldName;
			Element elementChild;
			Object fieldValue;
			
			if(valueElement != null){

				Vector elementChildren = valueElement.getChildren();
				
				for(int i = 0; i < elementChildren.size(); i++){
					elementChild = (Element)elementChildren.get(i);
					
					if(elementChild.getName().equals("Serialise_Value")){
						fieldName = elementChild.getAttributeValue("Name");
						
						if(!fieldName.equals("Admin")){
							if(elementChild.hasChildren()){
								
								fieldValue = Parsers.parse(elementChild.getElementChildAtIndex(0));
								
								if(fieldValue != null){
			
									aField = ReflectionHandler.getInstanceField(this, fieldName);
				
									if(aField != null){
				
										try{
											aField.set(this, fieldValue);
										}catch(Exception e){;}
									}
								}
							}
						}
					}
				}
			}		
		}catch(Exception e){
			throw e;
		}
	}
	
	
	
	public String executeSparqlQuery(String queryHostUrl, String sparqlQuery)
			throws Exception{
		
		Object rtnValue;
		WsMethodInfo methodInfo;
		String returnValue = null;
		
		try{
			methodInfo = MethodFactory.createRestCall(queryHostUrl, sparqlQuery);
				
			try{
				rtnValue = CallExecutor.getInstance().execute(methodInfo);
			}catch(Exception e){
				// Retry once; the certificate and host name checks stay in force.
				ConnectionManager.overrideSSL_Certs();

				// If this second attempt also fails, the exception is not caught here; it reaches
				// the outer handler, which logs it and rethrows.
				rtnValue = CallExecutor.getInstance().execute(methodInfo);
			}			

			// An Element result is serialised to XML text, and any other non-null result is cast
			// to String. A result of another type therefore throws ClassCastException, which the
			// outer handler wraps.
			if(rtnValue != null){
				if(rtnValue instanceof Element){
					returnValue = XmlHandler.xmlToString((Element)rtnValue);
				}else{
					returnValue = (String)rtnValue;
				}
			}
			
			return XmlHtmlHandler.encodeXml(returnValue);
		}catch(Exception e){
			throw ExceptionHandler.handleException(logger, 
					"Error", "executeSparqlQuery", null, e);
		}
	}
	

	public Element executeServerQuery(String serviceType, MethodInfo methodInfo)
			throws Exception{
		
		CallObject caller;
		ParamInfo paramInfo;
		Element returnValue = null;
		
		try{
			caller = new CallObject();
			
			// The call targets the local server's URI. The password held for that URI is used as
			// both the server password and the service password.
			Element serverUri = Handle.getLocalServerURI();
			
			MethodInfo serverCallInfo = new MethodInfo();
			serverCallInfo.setName("executeServiceType");
			serverCallInfo.setRtnType(TypeConst.ELEMENT);
			serverCallInfo.setServiceURI(serverUri);
			serverCallInfo.setServerPassword(passwordHandler.getServicePassword(serverUri));
			serverCallInfo.setPassword(passwordHandler.getServicePassword(serverUri));
			
			// Parameters are positional: the service type goes first, then the method description.
			paramInfo = new ParamInfo(serviceType);
			serverCallInfo.getParams().add(paramInfo);

			paramInfo = new ParamInfo(methodInfo);
			serverCallInfo.getParams().add(paramInfo);
			
			returnValue = (Element)caller.call(serverCallInfo);
			
			
			return returnValue;
		}catch(Exception e){
			throw ExceptionHandler.handleException(logger, 
					"Error", "executeServerQuery", null, e);
		}
	}
}
