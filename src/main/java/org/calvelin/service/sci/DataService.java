package org.calvelin.service.sci;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.Service;
import org.calvelin.call.Handle;
import org.calvelin.data.gen.DataGenerator;
import org.calvelin.server.LocalServer;
import org.calvelin.service.link.Link_M;
import org.calvelin.util.ObjectHandler;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

/**
 * A service that holds data: the Data element of its admin information. Its Linker, when it holds
 * one, links it to other services (updateDynamicLinks).
 */
public class DataService extends Service {
    private static Logger logger = LoggerHandler.getLogger(DataService.class.getName());

    /** The type (class name) of the service's data values, or null. */
    protected String dataType;

    /** The result reached over the service's data, or null. */
    protected Object resultObj;

    /** The elements setData keeps for the service's data, by their IDs. */
    protected Hashtable dataHub = new Hashtable();

    /**
     * Constructor for a service with the password and admin key "anon".
     * 
     * @throws Exception
     *             if initialisation fails.
     */
    public DataService() throws Exception {
        super();
    }

    /**
     * Constructor.
     * 
     * @param password
     *            The password of the service.
     * @param adminKey
     *            The admin key of the service.
     * @throws Exception
     *             if initialisation fails.
     */
    public DataService(String password, String adminKey) throws Exception {
        super(password, adminKey);
    }

    /**
     * Constructor.
     * 
     * @param password
     *            The password of the service.
     * @param adminKey
     *            The admin key of the service.
     * @param admin
     *            The Admin element of the service, holding its Data.
     * @throws Exception
     *             if initialisation fails.
     */
    public DataService(String password, String adminKey, Element admin) throws Exception {
        super(password, adminKey, admin);
    }

    /**
     * @return The Data element of the service, or null.
     */
    public Element getData() {
        return serviceAdmin.getAdminInfo().getData();
    }

    /**
     * Keeps an element under an ID, for the Data element that dataXmlDH makes.
     * 
     * @param id
     *            The ID, such as "WebQuery".
     * @param element
     *            The element.
     * @param adminKey
     *            The admin key of the service.
     * @return true.
     * @throws Exception
     *             PasswordException if the admin key is wrong.
     */
    public boolean setData(String id, Element element, String adminKey) throws Exception {
        checkAdminKey(adminKey);
        dataHub.put(id, element);
        return true;
    }

    /**
     * Makes the Data element of the service, the one getData returns, from the elements setData
     * keeps: an element named by each ID, holding the element kept under it.
     * 
     * @param adminKey
     *            The admin key of the service.
     * @throws Exception
     *             PasswordException if the admin key is wrong.
     */
    public void dataXmlDH(String adminKey) throws Exception {
        checkAdminKey(adminKey);
        Element data = XMLFactory.getInstance().createElement("Data");
        for (Enumeration ids = dataHub.keys(); ids.hasMoreElements();) {
            String id = (String) ids.nextElement();
            Element item = XMLFactory.getInstance().createElement(id);
            item.addContent((Element) ((Element) dataHub.get(id)).clone());
            data.addContent(item);
        }
        serviceAdmin.getAdditional().put("Data", data);
    }

    /**
     * Sets the data of the service to the data its Data_Generator service makes, when it holds
     * one.
     * 
     * @param adminKey
     *            The admin key of the service.
     * @throws Exception
     *             PasswordException if the admin key is wrong.
     */
    public void setGenData(String adminKey) throws Exception {
        checkAdminKey(adminKey);
        if (serviceAdmin.serviceTypes.containsKey("Data_Generator")) {
            DataGenerator generator = (DataGenerator) getService("Data_Generator", passwordHandler.getPassword(), adminKey);
            serviceAdmin.getAdditional().put("Data", generator.generateData());
        }
    }

	//Link of Related Datasources
	public Vector addRelatedSources(Vector sourceIDs, Vector destIDs) throws Exception {
		//Call the Linker service
		String linkUUID = passwordHandler.getServicePassword("Linker");
		// The Linker password and admin key come from passwordHandler, which must already hold
		// them.
		String password = passwordHandler.getAdminKey("Linker");
		Link_M linkService = (Link_M)this.getService("Linker",linkUUID,password);
		
		return linkService.addRelatedSources(sourceIDs,destIDs);
	}//end addRelatedSources/2/
	
	//*****************************************//
	//************* NODE METHODS **************//
	//*****************************************//
	//Method to Update Dynamic Links
	public void updateDynamicLinks(Vector servicePaths,Vector serviceIDs,boolean persistentLink,String password) throws Exception {
		if(password == null || !password.equals(passwordHandler.getPassword())) {
			throw new Exception("Invalid password");
		}//end if
		try{
			//Configure the Links for each service ID
			for(int x=0; x<serviceIDs.size(); x++) {
				Object element = serviceIDs.elementAt(x);
	
				Vector ids = new Vector();
				Vector elements = null;
				
				//Retrieve ServiceIDs from the set value
				if(element instanceof Vector) {
					elements = (Vector)element;
				}else{
					elements = new Vector(); elements.addElement(ObjectHandler.getValue(element));
				}//end if
				
				for(int y=0; y<elements.size(); y++) {
					String sID = (String)elements.elementAt(y);
	
					//Find element object
					Element handle = null;
					// An ID that parses as XML is taken as a full handle. Any other string becomes
					// a handle on the local server's URL.
					try{
						handle = XmlHandler.stringToElement(sID);
						sID = Handle.getLastServiceHandle(handle);
					}catch(Exception ex) {
						handle = Handle.createNewUrlHandle(LocalServer.getServerURL());
						Element end = Handle.asHandleElement(sID);
						handle = Handle.addToHandle(handle,end);
					}//end try
					
					//Add the Handle
					ids.addElement(handle);
	
				}//end for
	
				// Every ID in this group is linked to all of the given service paths.
				addRelatedSources(ids,servicePaths);
	
			}//end for
	
			//Save as a permanent link
			if(persistentLink) {
				// Persistence is applied once, after all groups are linked.
				dynamicLinksToPermanent(passwordHandler.getAdminKey());
			}//end if
	
		}catch(Exception ex) {
		   throw ExceptionHandler.handleException(logger,"Error","updateDynamicLinks",null,ex);
		}//end try
	}//end updateDynamicLinks/4/

    /**
     * @return The result reached over the service's data, or null.
     */
    public Object getResultObj() {
        return resultObj;
    }

    /**
     * @param resultObj
     *            The result reached over the service's data.
     */
    public void setResultObj(final Object resultObj) {
        this.resultObj = resultObj;
    }
}
