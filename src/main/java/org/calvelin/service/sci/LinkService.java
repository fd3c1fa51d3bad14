/*
 * Fetches the datasets of every other service of its own type, has an Evaluate service compare
 * them, and runs a policy script on each Dataset element the evaluation returns. evaluateBehaviour
 * resolves the HttpServer password and, on the first run, the peer service IDs minus its own uuid,
 * then calls behaviourAction. behaviourAction looks up the Evaluate service, loads allDatasets
 * once through getAllData, builds or reuses a DataQuery and passes each returned Dataset to
 * autoEvent. autoEvent drives autoEngine until it replies true, then invokes each effector with
 * the service ID, its URI and the difference. createPolicyScript builds the default script, whose
 * cases call back addPermanentLink, removeAllPermanentLinks and setResultObj, and the shared
 * shutDown flag stops the cycle.
 */
package org.calvelin.service.sci;

import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.eval.Evaluate;
import org.calmebex.eval.SimpleMathCompare;
import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.MetricValue;
import org.galrirel.query_process.Script_Factory;
import org.galrirel.query_process.model.Script_Case;
import org.galrirel.query_process.model.Script_Invoke;
import org.galrirel.query_process.model.Script_Method;
import org.galrirel.query_process.model.Script_Process;
import org.galrirel.query_process.model.Script_Sequence;
import org.galrirel.query_process.model.Script_Source;
import org.galrirel.query_process.model.Script_Switch;
import org.galrirel.query_process.model.Script_Target;
import org.galrirel.query_process.model.Script_Variable;
import org.galrirel.query_process.model.Script_VariableInstance;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.belnotor.util.Monitor;
import org.calvelin.Auto;
import org.calvelin.MessageInfo;
import org.calvelin.autonomic.script.AutoEngineInfo;
import org.calvelin.call.CallObject;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodFactory;
import org.calvelin.data.ComparisonQuery;
import org.calvelin.data.DataQuery;
import org.calvelin.def.EvaluateServiceDef;
import org.calvelin.meta.MetaFactory;
import org.calvelin.meta.ServiceMeta;
import org.calvelin.parsers.admin.ServiceMetaParser;
import org.calvelin.server.LocalServer;
import org.calvelin.util.KeyValue;
import org.calvelin.util.ObjectHandler;
import org.calvelin.util.ThreadHandler;
import org.calvelin.util.TypeConst;
import org.calvelin.util.exception.ServiceException;
import org.allatra.parser.QueryParser;
import org.allatra.query.QueryMediator;
import org.allatra.query.model.PatternConstraint;
import org.allatra.query.model.QueryModel;
import org.allatra.query.model.QueryModelNumerical;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;

/**
 * This service links other services of the same type, based on an evaluation of their data
 **/
public class LinkService extends Auto {
	/**
	 * One logger is shared by all instances, and the static block below turns its debug output
	 * off.
	 */
	private static Logger logger = LoggerHandler.getLogger(LinkService.class.getName());
	static {logger.setDebug(false);}

	//Evaluate Service
	protected EvaluateServiceDef evaluate;

	//Service Data
	protected Vector serviceIDs;
	/**
	 * Snapshot of serviceIDs taken when the IDs are first resolved; resetServiceIDs copies it back
	 * so that removals made by getDataRandomID can be undone.
	 */
	protected Vector origServiceIDs;

	//Constructors
	public LinkService() throws Exception {
		super();
		// initialiseValues reads serviceAdmin and autoEngine inherited from Auto, so it must run
		// after the super constructor returns; all three constructors call it the same way.
		initialiseValues();
	}//end LinkService/0/

	public LinkService(String aServiceType, String aServiceName) throws Exception {
		super(aServiceType, aServiceName);
		initialiseValues();
	}//end LinkService/2/

	public LinkService(String aServiceType, String aServiceName, Element aXml) throws Exception {
		super(aServiceType, aServiceName, aXml);
		initialiseValues();
	}//end LinkService/3/

	
	/*
	 * Initialise Values
	 */
	private void initialiseValues() throws Exception{
		//Service Data
		evaluate = null;
		// Both ID lists start null so that evaluateBehaviour resolves them on its first run; until
		// then getAllData, getDataRandomID and resetServiceIDs would dereference null.
		serviceIDs = null;
		origServiceIDs = null;
		
		//Data Type
		if(serviceAdmin.getAdminInfo() != null) {
			// dataType is replaced only when the admin data has a DataType child; otherwise the
			// inherited value is kept.
			Element data = serviceAdmin.getAdminInfo().getData();

			if(data != null) {
				Element dataTypeEL = data.getChild("DataType");

				if(dataTypeEL != null) {
					dataType = dataTypeEL.getText();
				}//end if
			
			}//end if
		
		}//end if
	
		//Event Script
		if(serviceAdmin.getAdditional().containsKey("Policy")) {
			// A Policy entry in the additional settings replaces the default script;
			// createPolicyScript reads dataType, so the DataType step above must come first.
			autoEngine.setEventRuleAction((Element)serviceAdmin.getAdditional().get("Policy"));
		}else{
			autoEngine.setEventRuleAction(createPolicyScript());
		}//end if
		
	}//end initialiseValues/0/

	//RESET serviceIDs
	public void resetServiceIDs() {
		// Vector.clone gives a shallow copy, so later removals from serviceIDs leave the snapshot
		// intact; this throws if called before origServiceIDs has been set.
		serviceIDs = (Vector)origServiceIDs.clone();
	}//end resetServiceIDs/0/
	
	/****************************************************************************************************/
	
    //Evaluate the Relevant Behaviour
    @Override
    protected MessageInfo evaluateBehaviour(MessageInfo info) throws ServiceException, Exception {
		try{
			MessageInfo ret = null;
	
			// Once shutDown is set, the method does nothing and returns null.
			if(!shutDown) {
				//Retrieve Http Server Password
				String pswd = null;
				// The password is fetched from the service once and then served from
				// passwordHandler's cache.
				if(passwordHandler.hasServicePassword("HttpServer")) {
					pswd = passwordHandler.getServicePassword("HttpServer");
				}else{
					pswd = getServicePassword("HttpServer",null);
					passwordHandler.addServicePassword("HttpServer",pswd);
				}//End if
	
				//Retrieve Service IDs
				if(serviceIDs == null) {
					Vector types = new Vector();
					types.addElement(serviceType);
	
					// Lists every service registered under this service's own type, and its own
					// uuid is dropped so it never compares against itself.
					serviceIDs = LocalServer.getApi(pswd).getServiceNames(types);
					
					if(serviceIDs.contains(uuid)) {
						serviceIDs.remove(uuid);
					}
					
					// Taken after the self-removal, so a reset also excludes this service.
					origServiceIDs = (Vector)serviceIDs.clone();
				}//end if
	
				try{
					// ret is still null here, so behaviourAction always gets null from this path
					// and builds its default ComparisonQuery.
					ret = behaviourAction(ret);
				}catch(Exception sEx) {
					// Any failure in the behaviour stops the service instead of propagating, and
					// the exception is discarded.
					shutDown = true;
				}finally{
					// Runs whether or not the behaviour failed, so the monitor is always released
					// and waiting threads are woken.
					Monitor.getMonitor().release();
					ThreadHandler.notifyEvents();
				}//end try
				
			}//end if
	
			//Return the MessageInfo
			return ret;
		}catch(ServiceException ex) {
		   // ServiceExceptions pass through unchanged, and any other exception is wrapped by
		   // ExceptionHandler.
		   throw ex;
		}catch(Exception ex) {
		   throw ExceptionHandler.handleException(logger,"Error","evaluateBehaviour",null,ex);
		}//end try	
    }//end evaluateBehaviour/1/

    //Use the Evaluate service to compare the Datasets of the other Services
	@Override
	protected MessageInfo behaviourAction(MessageInfo info) throws Exception {
		try{
			MessageInfo ret = null;
			
			//Create the Evaluate Service Reference
			if(evaluate== null) {
				// The reference is cached; if the lookup yields null, this call returns an empty
				// MessageInfo and the lookup is retried next time.
				evaluate = (EvaluateServiceDef)getService("Evaluate",passwordHandler.getPassword(),passwordHandler.getAdminKey());
			}//end if

			Element message = null;	
			if(evaluate != null) {
				Element dataset = getData();	
	
				//Retrieve the Datasets if not yet loaded
				if(allDatasets == null) {
					// Loaded only once; afterwards the table only shrinks as autoEvent removes
					// services that have been handled.
					allDatasets = getAllData();
				}//end if
	
				//Clone the Datasets
				Hashtable dataClone = (Hashtable)allDatasets.clone();
	
				//Reset the Result
				setResultObj(null);
				
				//Configure the Data Query
				DataQuery query = null;
				// A DataQuery passed in the message is used as is; any other message, or none,
				// falls back to a ComparisonQuery using SimpleMathCompare.
				if(info != null && info.getMessage() != null && DataQuery.isDataQuery(info.getMessage())) {
					query = (DataQuery)info.getMessage();
				}else{
					query = new ComparisonQuery();
					((ComparisonQuery)query).setMathCompare(SimpleMathCompare.class.getName());
				}//end if

				// Only missing values are filled in, so a caller's data type and dataset take
				// precedence over this service's own.
				if(query.getDataType() == null) {
					query.setDataType(dataType);
				}//end if

				if(query.getDataset() == null) {
					query.setDataset(dataset);
				}//end if

				//Add the Datasets
				query.getParams().put("Datasets",dataClone);
				
				Element evaluation = evaluate.evaluate(query);	
				// A null evaluation or one named Test_Ended ends the cycle; later
				// evaluateBehaviour calls then return null.
				shutDown = (evaluation == null || evaluation.getName().equals("Test_Ended"));
				
				if(!shutDown) {
					ret = new MessageInfo(evaluation);		
					
					//Add the information as a message
					for(int x=0; x<evaluation.getChildrenCount(); x++) {
						message = evaluation.getElementChildAtIndex(x);
						
						if(message.getName().equals("Dataset")) {
							this.autoEvent(new MessageInfo(ret.getCommID(),message));
						}//end if
					
					}//end for
					
					// The evaluation is returned under lastAddedCommunicationID rather than the ID
					// of the per-dataset messages.
					ret = new MessageInfo(lastAddedCommunicationID,ret.getMessage());
				}else{
					ret = new MessageInfo(lastAddedCommunicationID,null);
				}//end if
				
			}else{
				ret = new MessageInfo(lastAddedCommunicationID,null);
			}//end if

			//Send the Message Info
			if(this.getResultObj() != null) {
				// message holds the last child visited in the loop, which need not be a Dataset,
				// or null when no evaluation ran.
				this.sendInfoXML(passwordHandler.getAdminKey(),message);
			}//end if
			
			//Return the MessageInfo
		 	return ret;		
		}catch(Exception ex) {
	        // Every failure is wrapped; in evaluateBehaviour this then sets shutDown.
	        throw ExceptionHandler.handleException(logger,"Error","behaviourAction",null,ex);
		}//end try
	}//end behaviourAction/1/

//*****************************************//
//************** AUTO EVENTS **************//
//*****************************************//
	/**
	 * Run the policy script for an evaluated Dataset
	 */
	private void autoEvent(MessageInfo info) throws Exception {
		// The message is taken to be an Element; a null message skips all processing.
		Element message = (Element)info.getMessage();
		
		//Event Message 
		if(message != null) {
			//Retrieve the Service ID
			String serviceID = message.getAttributeValue("Service");
			
			//Set the Data Type
			if(message.getAttributeValue("DataType") != null) {
				// A DataType attribute overwrites the field, so it also affects later parsing and
				// getAllData calls.
				dataType = message.getAttributeValue("DataType");
			}//end if
			
			//Create the input values
			String value = message.getText();
			// The element text is turned into a typed value according to dataType, and this
			// difference is passed both to the script and to the effectors.
			Object difference = Evaluate.valueFromString(dataType,value);
	
			//Add the difference in for Removal
			if(serviceID != null) {
				boolean repliedOK = false;
				// Removing the service here means later rounds clone a table without it, so it is
				// not evaluated again.
				allDatasets.remove(serviceID);
				
				//Create the Message
				Vector messageValues = new Vector();
				// The keys DataType, difference and Message_Object match the parameter names given
				// to the script's reflected methods, which is how the engine binds them.
				KeyValue msgValue = new KeyValue(); msgValue.key = "DataType"; msgValue.value = dataType;
				messageValues.addElement(msgValue);
				msgValue = new KeyValue(); msgValue.key = "difference"; msgValue.value = difference;
				messageValues.addElement(msgValue);
				msgValue = new KeyValue(); msgValue.key = "Message_Object"; msgValue.value = resultObj;
				messageValues.addElement(msgValue);
				MessageInfo messageInfo = new MessageInfo(info.getCommID(),messageValues);
			
				// The script is reset once per dataset, so each Dataset element starts from the
				// first case.
				autoEngine.resetEventRuleAction();
				// The same message is processed again until the engine replies true or reports
				// that it has finished; a finished engine without a true reply invokes no
				// effectors.
				while(!repliedOK && !autoEngine.isFinished()) {
					Vector msgsToServices = new Vector();
					Object replyObject = null;
					
					Vector replies = autoEngine.process(messageInfo);
									
					if(replies != null && !replies.isEmpty()) {
						for(int x=0;x<replies.size();x++) {
							KeyValue pair = (KeyValue)replies.elementAt(x);
							
							// Within one pass a later Reply or Effector pair overwrites an earlier
							// one.
							if(pair.key.equals("Reply")) {
								replyObject = pair.value;
							}else if(pair.key.equals("Effector")) {
								msgsToServices = (Vector)pair.value;
							}//end if
							
						}//end for
					}//end if
					
					// Effectors collected in a pass whose reply is not true are dropped, and the
					// next pass collects them again.
					repliedOK = ObjectHandler.valueIsTrue(replyObject);	
					
					//Send All Messages to Service when Reply is OK
					if(repliedOK) {
						for(int x=0; x<msgsToServices.size(); x++) {
							AutoEngineInfo engineInfo = (AutoEngineInfo)msgsToServices.elementAt(x);
							
							//Retrieve the Service Path
							ServiceMetaParser parser = new ServiceMetaParser();
							// The meta is fetched for the same serviceID once for each effector;
							// its serviceUri becomes the servicePath argument.
							ServiceMeta meta = (ServiceMeta)parser.parse(LocalServer.getApi(getServerPassword()).getServiceMeta(serviceID));
							Element servicePath = meta.serviceUri;
							
							Vector args = new Vector();
							// These argument names match the parameters of addPermanentLink
							// (serviceID, servicePath) and setResultObj (difference) as declared
							// in createPolicyScript.
							KeyValue arg = new KeyValue(); arg.key = "serviceID"; arg.value = serviceID;
							args.addElement(arg);
							arg = new KeyValue(); arg.key = "servicePath"; arg.value = servicePath;
							args.addElement(arg);	
							arg = new KeyValue(); arg.key = "difference"; arg.value = difference;
							args.addElement(arg);							
							
							autoEngine.invokeMethod(engineInfo,args);							
							
						}//end for
						
					}//end if
					
				}//end while
				
			}//end if
			
		}//end if
	}//end autoEvent/1/
	/*
	 * Get the Message State
	 */
	protected String getMessageState(String commID, Object messageObj) throws Exception {
		// "Action" is returned whenever messageObj is null or not a MessageInfo.
		String state = "Action";
		
		if(messageObj != null && messageObj instanceof MessageInfo) {
			MessageInfo info = (MessageInfo)messageObj;
			state = info.getMessageState();
		}//end if
		
		return state;
	}//end getMessageState/2/
	
	/************************************************************************************************/

	
	/*
	 * Add ServiceID to the Permanent Links List
	 */
	public void addPermanentLink(String serviceID,Element servicePath) throws Exception {
		// Only services whose password is already known, in practice those already queried for
		// data, can be linked; any other ID is silently ignored.
		if(passwordHandler.hasServicePassword(serviceID)) {
			serviceLinks.getPermanentLinks().addLinkToService(serviceID,servicePath);
		}//end if
	}//end addPermanentLink/2/
	
	/*
	 * Remove ServiceID from the Permanent Links List
	 */
	public void removePermanentLink(String serviceID) throws Exception {
		// The same password check applies, so a link to a service with no cached password is left
		// in place.
		if(passwordHandler.hasServicePassword(serviceID)) {
			serviceLinks.getPermanentLinks().removeLinkToService(serviceID);
		}//end if
	}//end removePermanentLink/1/
	
	/*
	 * Remove All Permanent Links
	 */
	public void removeAllPermanentLinks() throws Exception {
		//Remove all permanent Links
		Vector servicesIds = serviceLinks.getPermanentLinks().getAllLinkToServiceIDs();
		// Each ID returned by the permanent links list is removed one at a time through
		// removeLinkToService.
		for(int x=0; x<servicesIds.size(); x++) {
			String serviceID = (String)servicesIds.elementAt(x);
			serviceLinks.getPermanentLinks().removeLinkToService(serviceID);
		}//end for
		
	}//end removeAllPermanentLinks/0/
	
	//*****************************************//
	//************** DATA METHODS *************//
	//*****************************************//
	//Retrieve the Data from All the Services
	public Hashtable getAllData() throws ServiceException, Exception {
		try{
			// Maps each peer service ID to its MetricDataset; an empty table is returned when shut
			// down or when no peers exist.
			Hashtable data = new Hashtable();
			CallObject call = new CallObject();
	
			// serviceIDs must already be set by evaluateBehaviour, otherwise this throws before
			// the loop.
			if(!shutDown && !serviceIDs.isEmpty()) {
				//Retrieve all the Datasets
				for(int x=0; x<serviceIDs.size(); x++) {
					String sID = (String)serviceIDs.elementAt(x);
					
					// The own-uuid check repeats the removal in evaluateBehaviour in case the list
					// was set elsewhere.
					if(!sID.equals(uuid)) {
						String serviceUUID = null;
	
						//Retrieve the Password
						if(passwordHandler.hasServicePassword(sID)) {
							serviceUUID = passwordHandler.getServicePassword(sID);
						}else{
							serviceUUID = getServicePassword(sID,null);
						}//end if
	
						// Services whose password cannot be obtained are skipped and logged at
						// debug level, so the table can hold fewer entries than serviceIDs.
						if(serviceUUID != null) {
							passwordHandler.addServicePassword(sID,serviceUUID);
	
							//Configure the Service Path
							Element handle = Handle.createNewUrlHandle(LocalServer.getServerURL());
							Element end = Handle.asHandleElement(sID);
							handle = Handle.addToHandle(handle,end);
	
							//Retrieve the Dataset from the Service
							Vector args = new Vector();
							Element dataXml = (Element)call.call(MethodFactory.createMethodCall("getData",TypeConst.ELEMENT,handle,args,passwordHandler));
							// The returned XML is converted with the current dataType and wrapped
							// as a dataset named after the service ID.
							MetricDataset dataset = MetricDataset.toDataset(sID,null,MetricValue.toValue(sID,dataType,ObjectHandler.dataXmlToValue(dataXml)));
	
							data.put(sID,dataset);
						}else{
							ExceptionHandler.debugException(logger,"Error","getAllData","ServiceException: password could not be retrieved.",null);
						}//end if
	
					}//end if
	
				}//end for
	
			}//end if
	
			return data;
		}catch(ServiceException ex) {
		   throw ex;
		}catch(Exception ex) {
		   throw ExceptionHandler.handleException(logger,"Error","getAllData",null,ex);
		}//end try
	}//end getAllData/0/
	
	//Retrieve the Data from a Random Service
	public MetricDataset getDataRandomID() throws Exception {
		try{
			CallObject call = new CallObject();
			MetricDataset data = null;
	
			if(!serviceIDs.isEmpty()) {
				//Retrieve the Service ID
				int index = rnd.nextInt(serviceIDs.size());
				String sID = (String)serviceIDs.elementAt(index);
				serviceIDs.remove(sID);
				
				// If the pick is this service's own uuid, the method returns null but still
				// consumes that entry.
				if(!sID.equals(uuid)) {
					String serviceUUID = null;
	
					//Retrieve the Password
					if(passwordHandler.hasServicePassword(sID)) {
						serviceUUID = passwordHandler.getServicePassword(sID);
					}else{
						serviceUUID = getServicePassword(sID,null);
						passwordHandler.addServicePassword(sID,serviceUUID);
					}//end if
	
					//Configure the Service Path
					Element handle = Handle.createNewUrlHandle(LocalServer.getServerURL());
					Element end = Handle.asHandleElement(sID);
					handle = Handle.addToHandle(handle,end);
	
					//Retrieve the Dataset from the Service
					Vector args = new Vector();
					// The remote fetch works the same way as in getAllData.
					Element dataXml = (Element)call.call(MethodFactory.createMethodCall("getData",TypeConst.ELEMENT,handle,args,passwordHandler));
					data = MetricDataset.toDataset(sID,null,MetricValue.toValue(sID,dataType,ObjectHandler.dataXmlToValue(dataXml)));
	
				}//end if
				
			}else{
				//Shutdown the service
				shutDown = true;
			}//end if
	
			return data;
		}catch(Exception ex) {
		   throw ExceptionHandler.handleException(logger,"Error","getDataRandomID",null,ex);
		}//end try
	}//end getDataRandomID/0/
	
	/*
	 * Creating the Event Script(s)
	 */
	public Element createPolicyScript() throws Exception {
		try{		
		     QueryParser parser = new QueryParser();
		     // The root policy element receives the serialised process p1 at the end.
		     Element ret = MetaFactory.createPolicyXML();
		     
		     //Process
		     Script_Process process = new Script_Process("process","p1",null);
		     
		     //Source
		     Script_Source source;
		     
		     // The source named this lets every invoke whose target is this call methods on this
		     // service instance.
		     source = (Script_Source)Script_Factory.createNewElement("source","this",null); 
		     source.setType("Object"); 
		     source.setValue("this");
		     process.addSource(source);
		     
		     // queryMediator is registered by class name and is named as the evaluator in each
		     // case condition.
		     source = (Script_Source)Script_Factory.createNewElement("source","queryMediator",null); 
		     source.setType("Object"); 
		     source.setValue(QueryMediator.class.getName());
		     process.addSource(source);
		     
		     //Variable
		     Script_Variable variable;
		     Script_VariableInstance varInst;
		     
		     variable = (Script_Variable)Script_Factory.createNewElement("variable","queryModel",null);
		     variable.setValue(Element.class.getName());
		     process.addVariable(variable);
		     
	     	// queryModel1 is a Not Exists model used by the first case.
	     	varInst = (Script_VariableInstance)Script_Factory.createNewElement("variable_instance","queryModel"+String.valueOf(1),null);
	     	varInst.setType("queryModel");
	     	varInst.setValue(parser.serialize(QueryModel.createModel("Not Exists")));
		     process.addVariableInstance(varInst);
	
	     	varInst = (Script_VariableInstance)Script_Factory.createNewElement("variable_instance","queryModel"+String.valueOf(2),null);
	     	varInst.setType("queryModel");
	     	QueryModel queryModel = QueryModel.createModel("As Math Compare");
	     	// queryModel2 carries an LT constraint and queryModel3 an EQ constraint; when dataType
	     	// is unset, both fall back to the literal DataType as the value type.
	     	PatternConstraint aConstraint = new PatternConstraint("LT");
		    if(dataType == null) {
		       aConstraint.setValueType("DataType");
		    }else{
		    	aConstraint.setValueType(dataType);
		    }//end if
		    ((QueryModelNumerical)queryModel).addQueryConstraint(aConstraint);
	     	varInst.setValue(parser.serialize(queryModel));
		    process.addVariableInstance(varInst);
		    
	     	varInst = (Script_VariableInstance)Script_Factory.createNewElement("variable_instance","queryModel"+String.valueOf(3),null);
	     	varInst.setType("queryModel");
	     	queryModel = QueryModel.createModel("As Math Compare");
	     	aConstraint = new PatternConstraint("EQ");
		    if(dataType == null) {
		       aConstraint.setValueType("DataType");
		    }else{
		    	aConstraint.setValueType(dataType);	
		    }//end if
		    ((QueryModelNumerical)queryModel).addQueryConstraint(aConstraint);
	     	varInst.setValue(parser.serialize(queryModel));
		    process.addVariableInstance(varInst);

	     	varInst = (Script_VariableInstance)Script_Factory.createNewElement("variable_instance","queryReply"+String.valueOf(1),null);
	     	varInst.setType(Element.class.getName());
	     	// queryReply1 is an OK element that all three case conditions refer to.
	     	Element replyObj = XMLFactory.getInstance().createElement("OK");
	     	varInst.setValue(replyObj);
		    process.addVariableInstance(varInst);
		    
		    //Reflection
		    Script_Method method;
		    
		    // method1 calls QueryMediator.executeQuery with the query and Message_Object; method2
		    // also passes difference.
		    method = (Script_Method)Script_Factory.createNewElement("method","method"+String.valueOf(1),null);
		    method.setType(Element.class.getName());
		    Vector params = new Vector(); params.addElement(Element.class.getName()); params.addElement(Object.class.getName());
	        Vector paramNames = new Vector(); paramNames.addElement("Query"); paramNames.addElement("Message_Object"); 
		    method.setValue(MetaFactory.createMethodXML(QueryMediator.class,"executeQuery",null,params,paramNames));		    
		    process.addReflection(method);
		    
		    method = (Script_Method)Script_Factory.createNewElement("method","method"+String.valueOf(2),null);
		    method.setType(Element.class.getName());
		    params = new Vector(); params.addElement(Element.class.getName()); params.addElement(Object.class.getName()); params.addElement(Object.class.getName());
	        paramNames = new Vector(); paramNames.addElement("Query"); paramNames.addElement("difference"); paramNames.addElement("Message_Object"); 
		    method.setValue(MetaFactory.createMethodXML(QueryMediator.class,"executeQuery",null,params,paramNames));		    
		    process.addReflection(method);

		    method = (Script_Method)Script_Factory.createNewElement("method","method"+String.valueOf(3),null);
		    method.setType(Element.class.getName());
		    params = new Vector(); params.addElement(String.class.getName()); params.addElement(Element.class.getName());
	        paramNames = new Vector(); paramNames.addElement("serviceID"); paramNames.addElement("servicePath");
		    // method3, method4 and method5 reflect this class's addPermanentLink,
		    // removeAllPermanentLinks and setResultObj, the last taking difference as the result.
		    method.setValue(MetaFactory.createMethodXML(LinkService.class,"addPermanentLink",null,params,paramNames));		    
		    process.addReflection(method);

		    method = (Script_Method)Script_Factory.createNewElement("method","method"+String.valueOf(4),null);
		    method.setType(Element.class.getName());
		    method.setValue(MetaFactory.createMethodXML(LinkService.class,"removeAllPermanentLinks",null,null));		    
		    process.addReflection(method);

		    method = (Script_Method)Script_Factory.createNewElement("method","method"+String.valueOf(5),null);
		    method.setType(Element.class.getName());
		    params = new Vector(); params.addElement(Object.class.getName());
	        paramNames = new Vector(); paramNames.addElement("difference");
		    method.setValue(MetaFactory.createMethodXML(LinkService.class,"setResultObj",null,params,paramNames));		    
		    process.addReflection(method);
		    
		    //Events
		    Script_Switch ssEvent;
		    Script_Case caseEvent;
		    Script_Sequence sequenceEvent;
		    Script_Invoke invokeEvent;
		    Script_Target targetLink;
		    
		    // One switch holds three cases, each pairing a query model with an action sequence.
		    ssEvent = (Script_Switch)Script_Factory.createNewElement("switch","event"+String.valueOf(1),null);
		    process.addEvent(ssEvent);
		    
			    caseEvent = (Script_Case)Script_Factory.createNewElement("case","case"+String.valueOf(1),null);
		    	// The first case uses method1 with the Not Exists model, and its sequence adds a
		    	// permanent link and then sets the result.
		    	caseEvent.setCondition("method1:true","queryModel1","queryReply1","queryMediator");
			    ssEvent.addEvent(caseEvent);

			    	sequenceEvent = (Script_Sequence)Script_Factory.createNewElement("sequence","sequence"+String.valueOf(1),null);
		    		caseEvent.addEvent(sequenceEvent);
		    		
			    		invokeEvent = (Script_Invoke)Script_Factory.createNewElement("invoke","invoke"+String.valueOf(1),null);
		    			invokeEvent.setOperation("method3");
				    	sequenceEvent.addEvent(invokeEvent);

		    				targetLink = (Script_Target)Script_Factory.createNewElement("target","target"+String.valueOf(1),null);
				    		targetLink.setLink("this");
			    			invokeEvent.addLink(targetLink);
			    		
			    		invokeEvent = (Script_Invoke)Script_Factory.createNewElement("invoke","invoke"+String.valueOf(2),null);
		    			invokeEvent.setOperation("method5");
				    	sequenceEvent.addEvent(invokeEvent);

		    				targetLink = (Script_Target)Script_Factory.createNewElement("target","target"+String.valueOf(2),null);
				    		targetLink.setLink("this");
			    			invokeEvent.addLink(targetLink);			    		

			    caseEvent = (Script_Case)Script_Factory.createNewElement("case","case"+String.valueOf(2),null);
		    	// The second case uses method2 with the LT model; it clears every permanent link,
		    	// adds this one and sets the result.
		    	caseEvent.setCondition("method2:true","queryModel2","queryReply1","queryMediator");
			    ssEvent.addEvent(caseEvent);

			    	sequenceEvent = (Script_Sequence)Script_Factory.createNewElement("sequence","sequence"+String.valueOf(2),null);
		    		caseEvent.addEvent(sequenceEvent);
		    		
			    		invokeEvent = (Script_Invoke)Script_Factory.createNewElement("invoke","invoke"+String.valueOf(3),null);
		    			invokeEvent.setOperation("method4");
				    	sequenceEvent.addEvent(invokeEvent);

		    				targetLink = (Script_Target)Script_Factory.createNewElement("target","target"+String.valueOf(3),null);
				    		targetLink.setLink("this");
			    			invokeEvent.addLink(targetLink);
			    		
			    		invokeEvent = (Script_Invoke)Script_Factory.createNewElement("invoke","invoke"+String.valueOf(4),null);
		    			invokeEvent.setOperation("method3");
				    	sequenceEvent.addEvent(invokeEvent);

		    				targetLink = (Script_Target)Script_Factory.createNewElement("target","target"+String.valueOf(4),null);
				    		targetLink.setLink("this");
			    			invokeEvent.addLink(targetLink);		    		
			    		
			    		invokeEvent = (Script_Invoke)Script_Factory.createNewElement("invoke","invoke"+String.valueOf(5),null);
		    			invokeEvent.setOperation("method5");
				    	sequenceEvent.addEvent(invokeEvent);

		    				targetLink = (Script_Target)Script_Factory.createNewElement("target","target"+String.valueOf(5),null);
				    		targetLink.setLink("this");
			    			invokeEvent.addLink(targetLink);		    		

			    caseEvent = (Script_Case)Script_Factory.createNewElement("case","case"+String.valueOf(3),null);
		    	// The third case uses method2 with the EQ model and only adds a permanent link,
		    	// leaving the result unset.
		    	caseEvent.setCondition("method2:true","queryModel3","queryReply1","queryMediator");
			    ssEvent.addEvent(caseEvent);

			    	sequenceEvent = (Script_Sequence)Script_Factory.createNewElement("sequence","sequence"+String.valueOf(3),null);
		    		caseEvent.addEvent(sequenceEvent);
		    		
			    		invokeEvent = (Script_Invoke)Script_Factory.createNewElement("invoke","invoke"+String.valueOf(6),null);
		    			invokeEvent.setOperation("method3");
				    	sequenceEvent.addEvent(invokeEvent);

		    				targetLink = (Script_Target)Script_Factory.createNewElement("target","target"+String.valueOf(6),null);
				    		targetLink.setLink("this");
			    			invokeEvent.addLink(targetLink);		    		

		    //Add content to the root
		    ret.addContent(process.toXml());
			
			return ret;
		}catch(Exception ex) {
			// Failures are wrapped and reported under the label createEventScript.
			throw ExceptionHandler.handleException(logger,"Error","createEventScript","",ex);
		}//end try
		
	}//end createPolicyScript/0/

	
}//end LinkService
