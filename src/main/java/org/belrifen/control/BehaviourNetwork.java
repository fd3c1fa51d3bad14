/*
 * Builds Behaviour services on a remote server from a BehaviourScript, calling the server's
 * addService once per data condition or per requested count. Each pass picks an unused BS_n id
 * from a list kept across calls. It then assembles an admin XML with optional Evaluator and
 * Data_Gen load entries and a Data element, and sends the constructor parameters. For each service
 * the server accepts, the password and admin key are stored in the PasswordHandler under a handle
 * built from the server URL and the id; setGenData is then called on the new service and a linker
 * is added. All user feedback goes through the client view's dialogMessage.
 */
package org.belrifen.control;

import java.util.Random;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.belnotor.util.FileLoader;
import org.belnotor.util.Monitor;
import org.calvelin.PasswordHandler;
import org.calvelin.call.CallObject;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodInfo;
import org.calvelin.call.ParamInfo;
import org.calvelin.data.gen.DataGenerator;
import org.calvelin.meta.MetaFactory;
import org.calvelin.service.spec.BehaviourScript;
import org.calvelin.util.TypeConst;
import org.calvelin.util.exception.PasswordException;
import org.belrifen.client.Licas_Client;
import org.belrifen.client.Licas_ClientView;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

/**
 * Holds the generic behaviour type functionality, to support remotely
 * created behaviour services for hosting by Licas server components.
 */
public class BehaviourNetwork {
    /**
     * Scratch parameter vector, replaced with a new Vector each time a load-service or addService
     * parameter list is built, so nothing carries over between services.
     */
    private Vector params;
    /**
     * Ids already handed out; the list outlives a single createServices call, so a second run
     * continues from the next free BS_n until resetIdList clears it.
     */
    private Vector<String> usedIDs;
    /**
     * Client view, used only to show error and status dialogs.
     */
    private Licas_ClientView client;
    
    /**
     * constructor - initialises some values
     */
    public BehaviourNetwork(Licas_ClientView client){
        this.client=client;
        initialiseValues();
    }
    
    /**
     * initialse relevant values here
     */
    private void initialiseValues(){
    	params=new Vector();
    	// Starts with no used ids, so the first service created is BS_1.
    	resetIdList();
    }   

    /**
     * Clears the ids handed out so far; after this, numbering restarts at BS_1 and ids of services
     * already created can be produced again.
     */
    public void resetIdList(){
       usedIDs=new Vector<String>();	
    }
    
    /**
     * Creates one Behaviour service per data condition, or servicesNum of them when there are
     * none, on the script's server. Runs under the shared monitor lock so it does not interleave
     * with other work synchronised on it. PasswordException and NumberFormatException end the run
     * with a dialog; other exceptions reach the caller. When the script holds a link method, each
     * service added gets its linker through LinkHandler.addScriptLinker.
     */
    public void createServices(BehaviourScript script,PasswordHandler passwordHandler) throws Exception{
		synchronized (Monitor.getMonitor().getSyncOn()) {
			try{
				CallObject callObject=new CallObject();
				//retrieve parameters
                String serverUri=script.serverSpec.serverAddress;
                int servicesNum=script.servicesNum;
                // Exclusive upper bound for the random values passed to
                // DataGenerator.conditionsToXml, so each draw lies between 0 and 99,999,999.
                int evalRange=100000000;
                // One generator per run; each Data_Gen service gets its own draws from it.
                Random rand=new Random();
                
				//first make sure that there is a server uri		
	            Element serverSpecifier=null;
				// Without a server address nothing is created and only the missing-uri dialog is
				// shown.
				if(serverUri!=null){
					serverSpecifier=Handle.createNewServerHandle(serverUri);//no handle, create new one
				
       
            /*
             * Add the data conditions to the script top-level
             * ======================
             */           
            
    		Vector otherUrls=new Vector();
    		// Takes the script's own vector only when it has entries; otherwise otherUrls stays a
    		// fresh empty Vector.
    		if(script.dataConditions!=null && !script.dataConditions.isEmpty()) otherUrls=script.dataConditions;
        	if(otherUrls.isEmpty()){
        		// The range size is twice maxValue but at least maxValue+3: maxValue 1 gives 2,
        		// raised to 4; maxValue 5 gives 10, which stays.
        		int min=script.maxValue*2;
        		if(min<(script.maxValue+3))min=script.maxValue+3;
        		String range=DataGenerator.generateStringRange(min);
        		// The range goes into the script's dataConditions, not into otherUrls. So
        		// otherUrls stays empty, servicesNum keeps its scripted value, and each pass takes
        		// the Data_Gen branch (if that class is set) instead of reading data files.
        		script.dataConditions.addElement(range);
        	}
        	
        	// With data conditions the count comes from them and script.servicesNum is ignored;
        	// three condition paths give three services.
        	if(!otherUrls.isEmpty()) servicesNum=otherUrls.size();
            for(int i=0;i<servicesNum;i++){  //one service per data condition
                //retrieving parameters            
                String serviceType="Behaviour";
                // Picks the lowest free number: with BS_1 and BS_2 already used, sID ends at 3 and
                // the id is BS_3.
                int sID=1;
                String uuid="BS_"+sID;
        		if(usedIDs.contains(uuid)){
        			while(usedIDs.contains(uuid)){
        				sID++;
        				uuid="BS_"+sID; 
             		    }
                	}
        			// Recorded before the server call, so an id stays taken even when the server
        			// refuses the service.
        			usedIDs.add(uuid);
        			        			
                Element adminXML;
                // A third constructor parameter supplies the admin XML. For an Object[], an
                // Element at index 1 is used as is; otherwise index 0 is read as a path and its
                // text parsed. Any other value is cast to Element. With two or fewer parameters a
                // new admin XML is made.
                if(script.constructorParams.size()>2){
                	Object o = script.constructorParams.elementAt(2);
                    if (o instanceof Object[]) {
                        Object[] carry = (Object[]) o;
                        if (carry.length > 1 && carry[1] instanceof Element){
                             adminXML=(Element)carry[1];
                        }else{
                             adminXML=XmlHandler.stringToElement(FileLoader.getInputStream((String)carry[0]));
                        }	                 
                    }else{
                    	adminXML=(Element)o;
                    }
                }else{	                	
                	adminXML=MetaFactory.createAdminXML(); //create new admin xml
                }
                
                Element serviceParamsEl=null;
                
                // When an Evaluator class is named, its load entry goes under
                // Services/Services_To_Load first, and the Data_Gen branch later finds and reuses
                // that Services_To_Load.
                if(script.serviceClasses.containsKey("Evaluator")){
                    //Loading 'Evaluator' service first if required
	                serviceParamsEl=XMLFactory.getInstance().createElement("Services");
	                adminXML.addContent(serviceParamsEl);
	                Element s_tl=XMLFactory.getInstance().createElement("Services_To_Load");
	                serviceParamsEl.addContent(s_tl);
                    String serviceClass=(String)script.serviceClasses.get("Evaluator");
	                Vector jarFiles=(Vector)script.serviceJarFiles.get("Evaluator");
                    // A missing jar list becomes an empty Vector instead of being passed as null.
                    if (jarFiles == null) {
	                     jarFiles = new Vector();
                    }
                    params=new Vector();
                    // The first two constructor parameters fill the password and admin slots, and
                    // a missing one becomes "anon"; one parameter p gives [p, anon] and none gives
                    // [anon, anon].
                    if(script.constructorParams.size()>0){
            		    params.add((String)script.constructorParams.elementAt(0));
            		    if(script.constructorParams.size()>1){
            			    params.add((String)script.constructorParams.elementAt(1));
            			    }
            		    else{params.add("anon");}
            		    }
            		else{                					
            		    params.add("anon");
            		    params.add("anon");
            		    }
	                Element evaluatorServiceXml=MetaFactory.getFactoryService().createLoadServiceXML("Evaluate", "Evaluate", serviceClass, jarFiles, params);  
	
	                s_tl.addContent(evaluatorServiceXml);
                }
                    
                // Ensures a Services element exists even without an Evaluator, since the Data_Gen
                // branch looks up Services_To_Load under it.
                if (serviceParamsEl==null){
                    serviceParamsEl=XMLFactory.getInstance().createElement("Services");
                    adminXML.addContent(serviceParamsEl);
                }
                if(!otherUrls.isEmpty()){
                	// FileLoader.getInputStream returns the condition's content as a String; the
                	// i-th condition feeds the i-th service.
                	String data=FileLoader.getInputStream((String)otherUrls.elementAt(i));
                	Element dataXML=null;
                	try{
	                	// Content that parses as XML is wrapped as an element; any parse failure
	                	// falls back to the trimmed text. Both are typed by the script's dataset
	                	// type.
	                	Element dataInput=XmlHandler.stringToElement(data);
	                	dataXML=MetaFactory.getFactoryData().createDataTypeValueXML(script.getDatasetType(), dataInput);
	                	}
	                	catch(Exception e){
	                	//not xml data so parsing as text
	                	dataXML=MetaFactory.getFactoryData().createDataTypeValueXML(script.getDatasetType(), data.trim());	                		
	                	}
		                // Any Data child already in the admin XML is removed first, so each
		                // service carries just this condition's data.
		                adminXML.removeChild("Data");                 
		                adminXML.addContent(dataXML);
                }
                
                else if(script.serviceClasses.containsKey("Data_Gen")){
	                // Without data files the Data element is built with a null input element.
	                Element dataXML=MetaFactory.getFactoryData().createDataTypeValueXML(script.getDatasetType(), (Element)null);
	                adminXML.removeChild("Data");               		    
	                adminXML.addContent(dataXML);                		
	                // Reuses the Services_To_Load made for the Evaluator when there is one,
	                // otherwise creates it.
	                Element s_tl=serviceParamsEl.getChild("Services_To_Load");
	                if(s_tl==null){
	                	s_tl=XMLFactory.getInstance().createElement("Services_To_Load");
	                     serviceParamsEl.addContent(s_tl);
	                }	
                    String dataGenClass=(String)script.serviceClasses.get("Data_Gen");
	                Vector jarFiles=(Vector)script.serviceJarFiles.get("Data_Gen");
                    if (jarFiles == null) {
	                     jarFiles = new Vector();
                    }                    
                    
                    // The conditions for pass i, built with a random value below evalRange, become
                    // the generator's single construction parameter.
                    Element conditionsXML=DataGenerator.conditionsToXml(i,script,rand.nextInt(evalRange));
            		params=new Vector();
            		params.addElement(conditionsXML);            		                    
	                Element dataGenServiceXml=MetaFactory.getFactoryService().createLoadServiceXML("Data_Gen", "Data_Generator", dataGenClass, jarFiles, params);
	                // The generator's load entry is tagged with the same id as the Behaviour
	                // service being created.
	                dataGenServiceXml.setAttribute("UUID",uuid);
	                // A second conditions element, built with a fresh random draw, is also added
	                // as a child of the load entry.
	                dataGenServiceXml.addContent(DataGenerator.conditionsToXml(i,script,rand.nextInt(evalRange)));
	                s_tl.addContent(dataGenServiceXml);
	            }
                if(uuid==null || uuid.equals("")) continue;
                if(serviceType==null || serviceType.equals("")){
                	client.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                	"Error: service type is missing.", "Add Service Error",JOptionPane.ERROR_MESSAGE);
                	continue;
                	}
    			
                //create service and add it to the server. The admin service of the
                //IAdminServer interface must be set-up first.
    			
            	params=new Vector();
            	// Rebuilt for addService: password and admin key as at the Evaluator step, then
            	// the admin XML when it has children. The success path reads indexes 0 and 1 back
            	// from this vector.
            	if(script.constructorParams.size()>0){
            		params.add((String)script.constructorParams.elementAt(0));
            		if(script.constructorParams.size()>1){
            			params.add((String)script.constructorParams.elementAt(1));
            			}
            		else{params.add("anon");}
            		}
            		else{                					
            		params.add("anon");
            		params.add("anon");
            		}
            	
                if((adminXML!=null) && adminXML.hasChildren()){
                	params.add(adminXML);//if there is admin element information add this to the parameters	                	
                	}
                // Passed as is, so a script with no Behaviour jar entry sends null here.
                Vector jarFiles=(Vector)script.serviceJarFiles.get("Behaviour");
                   	MethodInfo methodInfo=new MethodInfo();
                    methodInfo.setName("addService");
                    methodInfo.setRtnType(TypeConst.BOOLEAN);
                    methodInfo.setServiceURI(serverSpecifier);                    	
                    // The same server password, looked up by the server handle, is sent three
                    // times: as server password, as call password and as the first addService
                    // argument.
                    methodInfo.setServerPassword(passwordHandler.getServicePassword(serverSpecifier));
                    methodInfo.setPassword(passwordHandler.getServicePassword(serverSpecifier));
                    methodInfo.addParam(new ParamInfo(passwordHandler.getServicePassword(serverSpecifier)));//service password 
                    methodInfo.addParam(new ParamInfo(uuid));//new service id  
                    methodInfo.addParam(new ParamInfo(serviceType));//service type  
                    methodInfo.addParam(new ParamInfo(jarFiles));//jar files vector
                    methodInfo.addParam(new ParamInfo((String)script.serviceClasses.get("Behaviour")));//service class as string
                    methodInfo.addParam(new ParamInfo(Boolean.valueOf(false)));//remove any data/non-serialisable fields after loading (true/false)
                    methodInfo.addParam(new ParamInfo(params)); //construct params
                    	// The answer is read as a Boolean; false shows an error naming this id,
                    	// and the loop moves to the next pass.
                    	Object set=callObject.call(methodInfo);
                    	if(((Boolean)set).booleanValue()){
                    		//password and admin key of the newly created service
                    		String thisPass=(String)params.elementAt(0);
                    		String thisAdmin=(String)params.elementAt(1);
                    		// The new service's handle is the server's URL handle with the id
                    		// appended; its password and admin key are stored under it so later
                    		// calls can find them.
                    		Element id=Handle.addToHandle(Handle.createNewUrlHandle(Handle.getURL(serverSpecifier)),Handle.asHandleElement(uuid));//add handle to ref
                    		passwordHandler.addServicePassword(id, thisPass);
                    		passwordHandler.addAdminKey(id, thisAdmin);
                    		MethodInfo methodInfo2=new MethodInfo();
            				// setGenData goes to the new service itself and carries its admin key.
            				// It uses the server password and the password just stored for the
            				// service.
            				methodInfo2.setName("setGenData");
            				methodInfo2.setRtnType("void");
            				methodInfo2.setServiceURI(id);
            				methodInfo2.setServerPassword(passwordHandler.getServicePassword(serverSpecifier));
            				methodInfo2.setPassword(passwordHandler.getServicePassword(id));
            				methodInfo2.addParam(new ParamInfo(thisAdmin));
            				callObject.call(methodInfo2);
            				new LinkHandler(passwordHandler).addScriptLinker(script,serverSpecifier,uuid);
                    	}
                    	else{
                    		client.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                    	     "Error: could not add test service "+uuid+" to the server", "Load Service Error",JOptionPane.ERROR_MESSAGE);	                    		
                    		}
	            } //end for loop
                
                // Shown once after the loop, also when some passes ended with an error dialog.
                client.dialogMessage(Licas_Client.getApplication().getMainFrame(),
        		"Added behaviour services to the server", "Load Services", JOptionPane.INFORMATION_MESSAGE);				
			}else{
				client.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                        "Server uri missing, please check your connection to a server.",
						"Load Services Error", JOptionPane.INFORMATION_MESSAGE);
		    }//end else serveruri null
			}
        	catch(PasswordException pe){
				// A PasswordException from any pass ends the whole run here; services added in
				// earlier passes are not undone, and their ids stay in usedIDs.
				client.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                        "Password unavailable - please check the script and server details.",
						"Load Services Error", JOptionPane.INFORMATION_MESSAGE);
        	}
        	catch(NumberFormatException ne){
				// A NumberFormatException likewise ends the run, with its own dialog.
				client.dialogMessage(Licas_Client.getApplication().getMainFrame(),
						"Error parsing data numbers, please check these.",
						"Load Services Error", JOptionPane.INFORMATION_MESSAGE);
        	}
		}//end synch
	} //end method
}
