/*
 * Converts a server description to and from a "Server" XML element. serialize wraps the given
 * element, a "Passwords" block filled from the PasswordHandler, and a "Meta" block with one entry
 * per service association from ServiceLinks. parse walks the direct children of a "Server" element
 * and returns its "Handle" and "Meta" children in a Hashtable, skipping the passwords. Both
 * methods pass any failure to ExceptionHandler along with the class logger and throw what it
 * returns.
 */
package org.calvelin.parsers.network;

import java.util.Hashtable;
import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.PasswordHandler;
import org.calvelin.ServiceLinks;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;

public class NetworkParser {
	static private Logger logger = LoggerHandler.getLogger(NetworkParser.class.getName());
	static {
		// Debug output is switched on once, when the class loads, and so applies to every
		// instance.
		logger.setDebug(true);
	}

	public NetworkParser() {
		initialiseValues();
	}

		
	private void initialiseValues() {
		//empty
	}

	
	public Element serialize(Element licas, PasswordHandler  passwords, ServiceLinks links) throws Exception {
		try {
			Element network = XMLFactory.getInstance().createElement("Server");
			
			Element data = licas;
			network.addContent(data);
			
			Element handledPasswords = XMLFactory.getInstance().createElement("Passwords");
			network.addContent(handledPasswords);
			
			
				
				// The server password and admin key are written as plain element text, in this
				// order, so the Passwords block holds exactly these two children.
				String password = passwords.getPassword();
				Element server_pass = XMLFactory.getInstance().createElement("Password");
				server_pass.setText(password);
				handledPasswords.addContent(server_pass);
			
				String key = passwords.getAdminKey();
				Element admin_key = XMLFactory.getInstance().createElement("Service_Key");
				admin_key.setText(key);
				handledPasswords.addContent(admin_key);
			
			
			Element meta = XMLFactory.getInstance().createElement("Meta");
			network.addContent(meta);
			
			// The loop runs over a copy of the association vector, so if detaching an element
			// removes it from the list held by the links object, the indices used here still stay
			// in step.
			Vector<Element> serviceAssociations = (Vector<Element>) links.getServiceAssociations().clone();
			if(serviceAssociations!=null && serviceAssociations.size()>0){
				for (int i = 0; i < serviceAssociations.size(); i++) {
					Element link_meta = XMLFactory.getInstance().createElement("Associated_Link_Service_Meta");
					Element element = (Element) serviceAssociations.elementAt(i).detach();
					link_meta.addContent(element);
					meta.addContent(link_meta);
					
					// Password and key are added only when the handler holds one for this
					// association, so each Associated_Link_Service_Meta has the association plus
					// zero, one or two more children.
					if(passwords.hasServicePassword(element)){
						String link_pass = passwords.getServicePassword(element);
						Element service_pass = XMLFactory.getInstance().createElement("Password");
						service_pass.setText(link_pass);
						link_meta.addContent(service_pass);
					}
					
					if(passwords.hasAdminKey(element)){
						String admin_maps_key = passwords.getAdminKey(element);
						Element link_admin_keys = XMLFactory.getInstance().createElement("Service_Key");
						link_admin_keys.setText(admin_maps_key);
						link_meta.addContent(link_admin_keys);
					}
				}
			}
			
		return network;
	} catch(Exception e) { throw ExceptionHandler.handleException(logger, "Error", "serialize", null, e); }
	}

	
	public Hashtable parse(Element data, PasswordHandler passwords) throws Exception {
		
		try {
			Hashtable retData = new Hashtable();
			// Any root name other than Server yields an empty table rather than an error.
			if(data.getName().equals("Server")){
				Vector children = (Vector)data.getChildren().clone();	
				for (int i = 0; i < children.size(); i++) {
					Node child = (Node)children.elementAt(i);
					if(child instanceof Element){
						Element element = (Element)child;
						// A later child with the same name replaces an earlier one in the table;
						// Handle is stored as found, while Meta is detached before it is stored.
						if(element.getName().equals("Handle")){
							retData.put("Handle",element);
						} else if(element.getName().equals("Passwords")){
							//password entries are not read back
						} else 	if(element.getName().equals("Meta")){
							retData.put("Meta",element.detach());
						}
					}
				}
				
			}
			return retData;
		} catch(Exception e) { throw ExceptionHandler.handleException(logger, "Error", "parse", null, e); }
		
	}
	
	
	
	
}
