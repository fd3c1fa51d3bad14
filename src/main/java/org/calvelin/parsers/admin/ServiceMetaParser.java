/*
 * Converts a ServiceMeta to a "Service_Meta" XML element and back, as the ParserDef for service
 * metadata. serialize writes the UUID as an attribute and adds a child only for each field that is
 * set, using clones of element-valued fields rather than the meta's own elements. parse reads the
 * UUID from an attribute or a child, then dispatches on each child's element name to collect
 * values, and finally builds the ServiceMeta through setServiceMeta with an AdminInfo that carries
 * the description and the extra elements. If the UUID is missing or empty, no children are read
 * and an almost empty ServiceMeta is returned.
 */
package org.calvelin.parsers.admin;

import java.util.Vector;

import org.calmebex.def.ParserDef;
import org.calvelin.AdminInfo;
import org.calvelin.call.Handle;
import org.calvelin.meta.KeywordHandler;
import org.calvelin.meta.ServiceMeta;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

public class ServiceMetaParser implements ParserDef {

	@Override
	public Element serialize(Object obj) throws Exception {
		// The one-argument form passes true, so link service meta and service associations are
		// included.
		return serialize(obj, true);		
	}

	public Element serialize(Object obj, boolean all) throws Exception {
		try {
			// A non-ServiceMeta argument fails this cast with ClassCastException, and a null
			// argument fails at the uuid check below with NullPointerException.
			ServiceMeta meta = (ServiceMeta) obj;

			Element root = XMLFactory.getInstance().createElement(
					"Service_Meta");
			String key;
			if (meta.uuid != null) {
				try {
					// The uuid is held as an XML string and only its last service handle is
					// written out; if parsing the string or extracting the handle throws, the raw
					// uuid string is written instead.
					key = Handle.getLastServiceHandle(XmlHandler.stringToElement(meta.uuid));
				} catch (Exception e) {
					key = meta.uuid;
				}
				root.setAttribute("UUID", key);
			}
			if (meta.serviceType != null) {
				Element e = XMLFactory.getInstance().createElement(
						"Service_Type");
				e.setText(meta.serviceType);
				root.addContent(e);
			}
			if (meta.serviceCategory != null) {
				Element e = XMLFactory.getInstance().createElement(
						"Service_Category");
				e.setText(meta.serviceCategory);
				root.addContent(e);
			}
			if (meta.description != null) {
				Element e = XMLFactory.getInstance().createElement(
						"Description");
				// The description is itself an element, so it is wrapped in a Description element;
				// parse unwraps it again by taking that wrapper's first child.
				e.addContent((Element) meta.description.clone());
				root.addContent(e);
			}
			if (meta.serviceClass != null) {
				Element e = XMLFactory.getInstance().createElement(
						"Class_Name");
				e.setText(meta.serviceClass);
				root.addContent(e);
			}
			if (meta.serviceUri != null) {
				// The URI element keeps its own element name, unlike the text fields, which are
				// wrapped in named elements.
				Element e = (Element) meta.serviceUri
						.clone();
				root.addContent(e);
			}

			Vector jar = meta.jarFile;

			// An empty jar list writes no Jar_Files element at all, the same as a null one.
			if (jar != null && jar.size() > 0) {
				Element e = XMLFactory.getInstance().createElement(
						"Jar_Files");
				root.addContent(e);
				for (int i = 0; i < jar.size(); i++) {
					Element jarEl = XMLFactory.getInstance().createElement(
							"Jar_File");
					// Every entry is cast to String, so the vector must hold only strings.
					jarEl.setText((String) jar.elementAt(i));
					e.addContent(jarEl);
				}
			}

			// The keyword element is added as returned, without cloning.
			Element xml = meta.getKeywordXml();

			if (xml != null) {
				root.addContent(xml);
			}

			Vector constructors = meta.constructorMeta;
			if (constructors != null && constructors.size() > 0) {
				Element cEl = XMLFactory.getInstance().createElement(
						"Constructors");
				root.addContent(cEl);
				for (int i = 0; i < constructors.size(); i++) {
					// Each entry must already be an Element; a clone goes under Constructors so
					// the meta keeps its own copy.
					cEl.addContent((Element) ((Element) constructors.elementAt(i))
							.clone());
				}
			}
			Vector methods = meta.methodMeta;
			if (methods != null && methods.size() > 0) {
				Element mEl = XMLFactory.getInstance().createElement(
						"Methods");
				root.addContent(mEl);
				for (int i = 0; i < methods.size(); i++) {
					mEl.addContent((Element) ((Element) methods.elementAt(i))
							.clone());
				}
			}

			// A child-meta element with no children is left out, just like a null one.
			if (meta.childServiceMeta != null
					&& meta.childServiceMeta.hasChildren()) {
				Element e = (Element) meta.childServiceMeta
						.clone();
				root.addContent(e);
			}			

			// With all false, the link service meta and the associations are left out, and
			// everything else is still written.
			if (all) {
				if (meta.linkServiceMeta != null
						&& meta.linkServiceMeta.hasChildren()) {
					Element e = (Element) meta.linkServiceMeta
							.clone();
					root.addContent(e);
				}
				if (meta.serviceAssociations != null
						&& meta.serviceAssociations.hasChildren()) {
					Element e = (Element) meta.serviceAssociations
							.clone();
					root.addContent(e);
				}
			}
			
			//put additional
			if (meta.meta != null) {
				// These four fields are added only when non-null, each as a clone that keeps its
				// own element name.
				Element a = (Element) meta.meta.clone();
				root.addContent(a);
			}
			if (meta.data != null) {
				Element a = (Element) meta.data.clone();
				root.addContent(a);
			}
			if (meta.instanceValues != null) {
				Element a = (Element) meta.instanceValues.clone();
				root.addContent(a);
			}			
			if (meta.parameters != null) {
				Element a = (Element) meta.parameters.clone();
				root.addContent(a);
			}
			
			return root;
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	public Object parse(Element e) throws Exception {

		// The Handle child fills policy, while the Policy child fills metaDataItem; the two names
		// do not map to the same variable.
		Element xml = null;
		Element policy = null;
		Element linkServiceMeta = null;
		Element associations=null;
		Element childServiceMeta = null;
		String serviceType = null;
		Element metaDataItem=null;
		String serviceCategory = null;
		
		Element data=null;
		Element otherItem=null;
		Element instanceValues=null;
		Element parameters = null;
		
		String p = null;
		Element description = null;
		String classUri = null;
		Vector jar = new Vector();
		Vector constructors = new Vector();
		Vector methods = new Vector();
		AdminInfo cMeta = new AdminInfo();
		KeywordHandler handler = null;
		KeywordHandlerParser kwParser = new KeywordHandlerParser();

		try {

			if (e != null) {
				// The UUID attribute wins, and the UUID child element is read only when there is
				// no attribute.
				p = e.getAttributeValue("UUID");
				if (p == null) {
					Element pEl = e.getChild("UUID");
					if (pEl != null) {
						p = pEl.getText();
					}
				}
				// Without a non-empty UUID the loop is skipped, so every field stays null and the
				// three vectors stay empty.
				if (p != null && !p.equals("")) {
					// The loop walks a clone of the child list, and only element nodes are
					// handled; text nodes between elements are skipped.
					Vector v = (Vector) e.getChildren().clone();
					for (int i = 0; i < v.size(); i++) {
						Node node = (Node) v.elementAt(i);
						if (node instanceof Element) {
							Element element = (Element) node;
							if (element.getName().equals("Service_Type")) {
								serviceType = element.getValue();
							} else if (element.getName().equals(
									"Service_Category")) {
								serviceCategory = element.getValue();
							} else if (element.getName().equals("Description")) {
								// Only the first child of Description is taken; if that child is a
								// text node rather than an element, description stays null.
								Node node1 = (Node) ((Vector) element
										.getChildren().clone()).elementAt(0);
								if (node1 instanceof Element) {
									description = (Element) ((Element) node1)
											.clone();
								}
							} else if (element.getName().equals("Handle")) {
								policy = (Element) element.clone();
							} else if (element.getName().equals("Class_Name")) {
								classUri = element.getValue();
							} else if (element.getName().equals("Jar_Files")) {
								Vector vec = element.getChildren();
								for (int j = 0; j < vec.size(); j++) {
									jar.addElement(((Element) vec.elementAt(j))
											.getText());
								}
							} else if (element.getName().equals("Keywords")) {
								// Keywords is parsed by KeywordHandlerParser into a
								// KeywordHandler, which is applied after the meta is built.
								handler = (KeywordHandler) kwParser.parse(element);
							}else if (element.getName().equals("Data")) {
								data = (Element) element.clone();
							}else if (element.getName().equals("Other_Meta")) {
								otherItem = (Element) element.clone();
							}else if (element.getName().equals("Instance_Values")) {
								instanceValues = (Element) element.clone();
							}	else if (element.getName().equals("Params")) {
								parameters = (Element) element.clone();
							} else if (element.getName().equals(
									"Policy")) {
								metaDataItem = (Element) element.clone();
							} else if (element.getName().equals(
									"Constructors")) {
								// Only children named Constructor are kept, as clones; any other
								// child is ignored.
								Vector vec = (Vector) element
										.getChildren().clone();
								for (int j = 0; j < vec.size(); j++) {
									Node subNode = (Node) vec
											.elementAt(j);
									if (subNode instanceof Element) {
										Element el = (Element) subNode;
										if (el.getName().equals(
												"Constructor")) {
											constructors.addElement(el
													.clone());
										}
									}
								}
							} else if (element.getName().equals("Methods")) {
								Vector vec = (Vector) element
										.getChildren().clone();
								for (int j = 0; j < vec.size(); j++) {
									Node subNode = (Node) vec
											.elementAt(j);
									if (subNode instanceof Element) {
										Element el = (Element) subNode;
										if (el
												.getName()
												.equals("Method")) {
											methods.addElement(el.clone());
										}
									}
								}
							} else if (element.getName().equals(
									"Child_Service_Meta")) {
								childServiceMeta = (Element) element.clone();
							} else if (element.getName().equals(
							"Link_Service_Meta")) {
								linkServiceMeta = (Element) element.clone();
							} else if (element.getName().equals(
							"Associated_Link_Service_Meta")) {
								associations = (Element) element.clone();
							} 
						}
					}
				}
			}

			ServiceMeta meta = new ServiceMeta();
			cMeta.setDescription(description);
			// Data, Other_Meta, Instance_Values and Policy go into the AdminInfo additional map,
			// keyed by their element names; Params is set directly on the meta further down.
			if (data != null) cMeta.getAdditional().put("Data", data);
			if (otherItem != null) cMeta.getAdditional().put("Other_Meta", otherItem);
			if (instanceValues != null) cMeta.getAdditional().put("Instance_Values", instanceValues);			
			if (metaDataItem != null) cMeta.getAdditional().put("Policy", metaDataItem);
			
			// When neither Constructor nor Method entries were found, the overload without those
			// two vectors is used.
			if (constructors.isEmpty() && methods.isEmpty()) {
				meta.setServiceMeta(p, serviceType, classUri, policy,
						jar, cMeta);
			} else {	
				meta.setServiceMeta(p, serviceType, classUri, policy,
					jar, constructors, methods, cMeta);
			}
			
			// Without a Keywords child, setKeywordHandler is never called.
			if (handler != null) {
				meta.setKeywordHandler(handler);
			}
			meta.serviceCategory = serviceCategory;					

			// These are set after setServiceMeta and directly on the public fields.
			meta.childServiceMeta = childServiceMeta;
			meta.linkServiceMeta = linkServiceMeta;
			meta.serviceAssociations = associations;
			
			meta.parameters = parameters;
			
			return meta;
		} catch (Exception e2) {
			throw e2;
		}
	}	
}
