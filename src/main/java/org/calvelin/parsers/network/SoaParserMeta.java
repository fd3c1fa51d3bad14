/*
 * Writes a service's metadata to a "Service_Meta" XML element and reads such elements back into an
 * "Admin" element. While parsing, it records the class name and a copy of the handle element in
 * two tables keyed by UUID, which getServiceClass and getServicePath later look up. These lookups
 * only see services that this instance has already parsed. Child service identifiers found while
 * parsing are appended to a vector the caller supplies.
 */
package org.calvelin.parsers.network;

import java.util.Hashtable;
import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.meta.ServiceMeta;
import org.allatra.util.XmlHtmlHandler;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;

public class SoaParserMeta  {
	static private Logger logger = LoggerHandler.getLogger(SoaParserMeta.class.getName());
	static {
		logger.setDebug(true);
	}

	/**
	 * Both tables are keyed by the decoded UUID string, and parsing the same UUID twice keeps the
	 * values from the later parse.
	 */
	private Hashtable allServicePaths;
	private Hashtable allServiceClasses;
	
	private SoaParserPasswords passwordsParser;

	public SoaParserMeta(SoaParserPasswords _passwordsParser) {
		passwordsParser = _passwordsParser;
		initialiseValues();
	}

		
	private void initialiseValues() {
		allServicePaths = new Hashtable();
		allServiceClasses = new Hashtable();
		
	}

	
	/**
	 * Description, handle and child metadata are added as clones, but meta.meta and meta.data are
	 * added as the objects held in ServiceMeta. Each jar path becomes its own Jar_File element, so
	 * a list of two paths gives two Jar_File siblings after the handle.
	 */
	protected Element serialize(ServiceMeta meta, Element handle)  {
		Element serviceMeta = XMLFactory.getInstance().createElement("Service_Meta");
		serviceMeta.setAttribute("UUID",meta.uuid);
		
		Element serviceType = XMLFactory.getInstance().createElement("Service_Type");
		serviceType.setText(meta.serviceType);
		serviceMeta.addContent(serviceType);
		
		if(meta.description!=null){
			Element description = XMLFactory.getInstance().createElement("Description");
			description.addContent((Element)meta.description.clone());
			serviceMeta.addContent(description);
		}
		
		Element serviceClass = XMLFactory.getInstance().createElement("Class_Name");
		serviceClass.setText(meta.serviceClass);
		serviceMeta.addContent(serviceClass);
		
		serviceMeta.addContent((Element)handle.clone());
		
		Vector jarFiles = meta.jarFile;
		if(jarFiles.size()>0){
			for (int i = 0; i < jarFiles.size(); i++) {
				Element jarFile = XMLFactory.getInstance().createElement("Jar_File");
				jarFile.setText((String)jarFiles.elementAt(i));
				serviceMeta.addContent(jarFile);
			}
		}
		if(meta.meta!=null){
			serviceMeta.addContent(meta.meta);
		}
		if(meta.data!=null){
			serviceMeta.addContent(meta.data);
		}
		// The child block is written only when it exists and has children, so an empty container
		// is left out.
		if(meta.childServiceMeta!=null && meta.childServiceMeta.hasChildren()){
			serviceMeta.addContent((Element)meta.childServiceMeta.clone());
		}
		
		return serviceMeta;
	}
	
	protected Element parse(Element element, Vector childServiceUUIDs) throws Exception {
		Element handle = null;
		String linkType = null;
		Vector childHandles = null;
		Element servicPath = null;
		Element service = null;
		Element description = null;
		String serviceClass = null;
		String serviceType = null;
		Vector linkServices = null;
		Vector jarFiles = new Vector();
		Element meta = null;
		try {
			
			if(element.getName().equals("Service_Meta")){
				
				// The UUID is decoded first. When it is null or empty, no Admin element is built
				// and the method returns null, just as it does for an element not named
				// Service_Meta.
				String uuid = XmlHtmlHandler.decodeString(element.getAttributeValue("UUID"));
				if(uuid!=null && !uuid.equals("")){
				
					meta = XMLFactory.getInstance().createElement("Admin");
					
					Element eUUID = XMLFactory.getInstance().createElement("UUID");
					eUUID.setText(uuid);
					meta.addContent(eUUID);
					
					Vector dataKids = element.getChildren();
					for (int j = 0; j < dataKids.size(); j++) {
						Node dataKid = (Node)dataKids.elementAt(j);
						if(dataKid instanceof Element){
							Element e = (Element)dataKid;
							// Class_Name goes only into the class table and is not copied into the
							// Admin element.
							if(e.getName().equals("Class_Name")){
								serviceClass = e.getValue();
								allServiceClasses.put(uuid,serviceClass);
							} else if(e.getName().equals("Service_Type")){
								serviceType = e.getValue();
								Element sType = XMLFactory.getInstance().createElement("Service_Type");
								sType.setText(serviceType);
								meta.addContent(sType);
							} else if(e.getName().equals("Description")){
								// Only the first child of Description is read, and it is copied
								// only if it is an element; a Description with no children makes
								// elementAt throw, which ends in the catch below.
								Node desc = (Node)e.getChildren().elementAt(0);
								if(desc instanceof Element){
								
									meta.addContent((Element)desc.clone());
								}
							} else if(e.getName().equals("Handle")){
								// The handle is kept in the path table rather than in the Admin
								// element.
								servicPath = (Element)e.clone();
								allServicePaths.put(uuid,servicPath);
								
							} else if(e.getName().equals("Jar_File")){
								jarFiles.addElement(e.getValue());
								
							} else if(e.getName().equals("Other_Meta")){
							 meta.addContent((Element)e.clone());
							} else if(e.getName().equals("Data")){
							meta.addContent((Element)e.clone());
						} else if(e.getName().equals("Child_Services")){
							// The text of each Child_Service_Meta is appended to the caller's
							// vector, so two such children add two UUID strings; children with
							// other names are ignored.
							Vector childHands = e.getChildren();
							for (int k = 0; k < childHands.size(); k++) {
								Node kid = (Node)childHands.elementAt(k);
								if(kid instanceof Element){
									Element childHandleContainer = (Element)kid;
									if(childHandleContainer.getName().equals("Child_Service_Meta")){
										childServiceUUIDs.addElement(childHandleContainer.getText());
									}
								}
							}
							
							}
						}
					}
				
						
				}
			}
			
			return meta;
		} catch(Exception e) { throw ExceptionHandler.handleException(logger, "Error", "parse", null, e); }
	}

	
	
	/**
	 * Returns null for a UUID that parse has not recorded.
	 */
	public String getServiceClass(String uuid){
		if(allServiceClasses.containsKey(uuid)){
			return (String)allServiceClasses.get(uuid);
		} else {  
			return null;
		}
	}
	
	public Element getServicePath(String uuid){
		if(allServicePaths.containsKey(uuid)){
			return (Element) allServicePaths.get(uuid);
		} else {   
			return null;
		}
	}
	
	
}
