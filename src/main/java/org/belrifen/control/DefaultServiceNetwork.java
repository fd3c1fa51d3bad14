/*
 * Creates default services of one type on a remote server from a ServiceSpec, calling the server's
 * addDefaultService once per data condition, or servicesNum times when there are none. Each pass
 * takes the lowest free id built from the spec's UUID value and builds a fresh Admin element with
 * an optional Description and Data child. It then sends a newly generated password and admin key.
 * When the server accepts, that password and admin key are stored in the PasswordHandler under the
 * new service's handle. Errors and the final status go to the client view as dialogs.
 */
package org.belrifen.control;

import java.util.Vector;

import javax.swing.JOptionPane;

import org.belnotor.util.FileLoader;
import org.belnotor.util.Monitor;
import org.belnotor.util.UuidHandler;
import org.calvelin.PasswordHandler;
import org.calvelin.call.CallObject;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodInfo;
import org.calvelin.call.ParamInfo;
import org.calvelin.service.spec.ServiceSpec;
import org.calvelin.util.TypeConst;
import org.calvelin.util.exception.PasswordException;
import org.belrifen.client.Licas_Client;
import org.belrifen.client.Licas_ClientView;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

/**
 * Holds the generic default services functionality, to support remotely
 * created default services for hosting by Licas server components.
 */
public class DefaultServiceNetwork {
    /**
     * Scratch vector, replaced each pass, that carries the new password and admin key to the
     * server.
     */
    private Vector params;
    /**
     * Ids given out so far across createServices calls, until resetIdList clears them.
     */
    private Vector<String> usedIDs;
    private Licas_ClientView client;
    
    /**
     * constructor - initialises some values
     */
    public DefaultServiceNetwork(Licas_ClientView client){
        this.client=client;
        initialiseValues();
    }
    
    /**
     * initialse relevant values here
     */
    private void initialiseValues(){
    	params=new Vector();
    	resetIdList();
    }   

    /**
     * After this call, ids restart at the name followed by _1.
     */
    public void resetIdList(){
       usedIDs=new Vector<String>();	
    }
    
    /**
     * Runs under the shared monitor lock. PasswordException and NumberFormatException end the run
     * with a dialog; other exceptions reach the caller. Name, type and description come from the
     * spec's inputVariables under UUID, Service_Type and Description.
     */
    public void createServices(ServiceSpec spec,PasswordHandler passwordHandler) throws Exception{
		synchronized (Monitor.getMonitor().getSyncOn()) {
			try{
				CallObject callObject=new CallObject();
				//retrieve parameters
                String serverUri=spec.serverSpec.serverAddress;
                int servicesNum=spec.servicesNum;
                String serviceNameString=(String)spec.inputVariables.get("UUID");
                String serviceTypeString=(String)spec.inputVariables.get("Service_Type");
                String descriptionString=(String)spec.inputVariables.get("Description");
                
				//first make sure that there is a server uri		
	            Element serverSpecifier=null;
				// With no server address, no service is created and only the missing-uri dialog
				// appears.
				if(serverUri!=null){
					serverSpecifier=Handle.createNewServerHandle(serverUri);//no handle, create new one
				
            /*
             * Add the data conditions to the script top-level
             * ======================
             */           
            
    		Vector otherUrls=new Vector();
    		if(spec.dataConditions!=null && !spec.dataConditions.isEmpty()) otherUrls=spec.dataConditions;
        	
        	// Data conditions, when present, set the count: two condition paths give two services,
        	// whatever servicesNum says.
        	if(!otherUrls.isEmpty()) servicesNum=otherUrls.size();
            for(int i=0;i<servicesNum;i++){  //one service per data condition
                //retrieving parameters            

                int sID=1;
                // Lowest free suffix: with name Svc and Svc_1 taken, the id becomes Svc_2.
                String uuid=serviceNameString+"_"+sID;
        		if(usedIDs.contains(uuid)){
        			while(usedIDs.contains(uuid)){
        				sID++;
        				uuid=serviceNameString+"_"+sID; 
             		    }
                	}
        			// Recorded before the name and type checks and before the server call, so a
        			// skipped or refused pass still uses up its id.
        			usedIDs.add(uuid);
        			        			
                // A new Admin element per pass, so one service's description and data never reach
                // another.
                Element adminXML=XMLFactory.getInstance().createElement("Admin");
                
                //Description element
                if(descriptionString!=null && !descriptionString.equals("")){
                	Element descriptionElement=XMLFactory.getInstance().createElement("Description");
                	descriptionElement.setText(descriptionString);
               	    adminXML.addContent(descriptionElement);
               	    }
                
                //Data element
                if(!otherUrls.isEmpty()){
                	// On the fresh element only a Description child can exist yet, so a Data child
                	// is created here on each pass.
                	Element dataElement=adminXML.getChild("Data");
                    if(dataElement==null) {
                       dataElement=XMLFactory.getInstance().createElement("Data");
                	   adminXML.addContent(dataElement);
                    }
                	// Condition i's content is read as a String and tried as XML; if parsing
                	// throws, the trimmed text becomes the Data element's text instead.
                	String data=FileLoader.getInputStream((String)otherUrls.elementAt(i));
	                	try{
	                		dataElement.addContent(XmlHandler.stringToElement(data));
	                		}
	                	catch(Exception e){
	                		//not xml data so store as text
	                		dataElement.setText(data.trim());	                		
	                		}
                }
                
                // A missing name skips the pass without a message; a missing type skips it with an
                // error dialog.
                if(serviceNameString==null || serviceNameString.equals("")) continue;
                if(serviceTypeString==null || serviceTypeString.equals("")){ 
                	client.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                	"Error: service type is missing.", "Add Service Error",JOptionPane.ERROR_MESSAGE);
                	continue;
                	}
                
                // A fresh password and admin key for each service, generated here and kept for the
                // success path.
                String password=UuidHandler.getUuid(5);
                String adminKey=UuidHandler.getUuid(5);
            	params=new Vector();
            	params.add(password);//new service password 
            	params.add(adminKey);//new service admin key
            		                                   	
                    	MethodInfo methodInfo=new MethodInfo();
                        methodInfo.setName("addDefaultService");
                        methodInfo.setRtnType(TypeConst.BOOLEAN);
                        methodInfo.setServiceURI(serverSpecifier);                    	
                        // The server's own password is used for both the server password and the
                        // call password.
                        methodInfo.setServerPassword(passwordHandler.getServicePassword(serverSpecifier));
                        methodInfo.setPassword(passwordHandler.getServicePassword(serverSpecifier));
                        methodInfo.addParam(new ParamInfo(uuid));//new service id  
                        methodInfo.addParam(new ParamInfo(serviceTypeString));//service type  
                        methodInfo.addParam(new ParamInfo(params)); //password parameters
                        methodInfo.addParam(new ParamInfo(adminXML)); //admin params
                        // The last argument is the admin key stored for the server handle, sent
                        // after the admin XML.
                        methodInfo.addParam(new ParamInfo(passwordHandler.getAdminKey(serverSpecifier)));
                    	Object set=callObject.call(methodInfo);
                    	// The answer is read as a Boolean; false shows an error naming the id, and
                    	// the loop goes on.
                    	if(((Boolean)set).booleanValue()){
                    		// Handle of the new service: the server URL handle with the id added.
                    		// The generated credentials are stored under it.
                    		Element id=Handle.addToHandle(Handle.createNewUrlHandle(Handle.getURL(serverSpecifier)),Handle.asHandleElement(uuid));//add handle to ref
                    		passwordHandler.addServicePassword(id, password);
                    		passwordHandler.addAdminKey(id, adminKey);
                    	}
                    	else{
                    		client.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                    	     "Error: could not add default service "+uuid+" to the server", "Load Service Error",JOptionPane.ERROR_MESSAGE);	                    		
                    		}
	            } //end for loop
      
                // Shown once the loop ends, whatever the outcome of single passes.
                client.dialogMessage(Licas_Client.getApplication().getMainFrame(),
        		"Added default services to the server", "Load Services", JOptionPane.INFORMATION_MESSAGE);				
			}else{
				client.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                        "Server uri missing, please check your connection to a server.",
						"Load Services Error", JOptionPane.INFORMATION_MESSAGE);
		    }//end else serveruri null
			}
        	catch(PasswordException pe){
				// A PasswordException in any pass stops the run; services added earlier are kept
				// and their ids stay used.
				client.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                        "Password unavailable - please check the script and server details.",
						"Load Services Error", JOptionPane.INFORMATION_MESSAGE);
        	}
        	catch(NumberFormatException ne){
				client.dialogMessage(Licas_Client.getApplication().getMainFrame(),
						"Error parsing data numbers, please check these.",
						"Load Services Error", JOptionPane.INFORMATION_MESSAGE);
        	}
		}//end synch
	} //end method
}
