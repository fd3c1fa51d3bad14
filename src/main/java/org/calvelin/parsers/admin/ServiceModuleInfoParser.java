/*
 * Maps a ServiceModuleInfo to and from a "Service_Type" element, with the Name and Module
 * attributes and children for class name, category, description, icon and timestamp. The class
 * name passes through LicasConfig.checkClassName in both directions.
 */
package org.calvelin.parsers.admin;

import java.util.Vector;

import org.calvelin.meta.LicasConfig;
import org.calvelin.meta.model.ServiceModuleInfo;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;

public class ServiceModuleInfoParser {

	public ServiceModuleInfoParser() {

	}

	public Element serialize(ServiceModuleInfo info) throws Exception {
		Element root = XMLFactory.getInstance().createElement("Service_Type");
		root.setAttribute("Name", info.serviceType);

		if (info.moduleName != null) {
			root.setAttribute("Module", info.moduleName);
		}

		Element e = XMLFactory.getInstance().createElement("Class_Name");
		e.setText(LicasConfig.checkClassName(info.className));
		root.addContent(e);

		e = XMLFactory.getInstance().createElement("Service_Category");
		e.setText(info.serviceCategory);
		root.addContent(e);

		// An empty description is omitted, just as a null one is.
		if (info.description != null && !info.description.equals("")) {
			e = XMLFactory.getInstance().createElement("Description");
			e.setText(info.description);
			root.addContent(e);			
		}
		
		if (info.iconFile != null) {
			e = XMLFactory.getInstance().createElement("Icon");
			e.setText(info.iconFile);
			root.addContent(e);	
		}
		
		// Only a positive timestamp is written, so for 0 parse never sets the field.
		if (info.timeStamp > 0) {
			e = XMLFactory.getInstance().createElement("Timestamp");
			e.setText(String.valueOf(info.timeStamp));
			root.addContent(e);	
		}

		return root;
	}

	/**
	 * Returns null when the element is not named Service_Type; child elements with other names are
	 * ignored.
	 */
	public ServiceModuleInfo parse(Element n) throws Exception {
		ServiceModuleInfo info = null;
		Element el = n;
		if (el.getName().equals("Service_Type")) {
			info = new ServiceModuleInfo();
			info.serviceType = el.getAttributeValue("Name");
			info.moduleName = el.getAttributeValue("Module");
			Vector v2 = el.getChildren();
			for (int j = 0; j < v2.size(); j++) {
				Node node2 = (Node) v2.elementAt(j);
				if (node2 instanceof Element) {
					// el is reused for each child, so after the loop it no longer refers to the
					// root.
					el = (Element) node2;
					if (el.getName().equals("Class_Name")) {
						info.className = LicasConfig.checkClassName(el.getText().trim());
					} else if (el.getName().equals("Service_Category")) {
						info.serviceCategory = el.getText().trim();
					} else if (el.getName().equals("Description")) {
						info.description = el.getText().trim();
					} else if (el.getName().equals("Icon")) {
						info.iconFile = el.getText().trim();
					} else if (el.getName().equals("Timestamp")) {
						// A non-numeric Timestamp throws NumberFormatException out of parse; there
						// is no catch here.
						info.timeStamp = Long.parseLong(el.getText().trim());
					}					

				}
			}
		}
		return info;
	}	

}
