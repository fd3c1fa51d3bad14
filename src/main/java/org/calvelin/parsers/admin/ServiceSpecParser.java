/*
 * Writes a ServiceSpec as a "Test_Script" element and reads such an element back into a
 * ServiceSpec supplied by the caller. Service types become Service elements with their class name
 * and jar files, constructor parameters become Constructor elements, and the server settings are
 * grouped under Server. The heuristic options and the link spec are handed to LinkSpecParser in
 * both directions. parse fills the spec in place and ignores unknown elements, and many of its
 * scalar fields swallow errors, so a bad value leaves the field as it was.
 */
package org.calvelin.parsers.admin;

import java.util.Vector;

import org.belnotor.util.FileLoader;
import org.calvelin.PasswordHandler;
import org.calvelin.service.spec.LinkSpec;
import org.calvelin.service.spec.ServiceSpec;
import org.calvelin.util.ServiceConst;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

public class ServiceSpecParser {

	protected PasswordHandler passwordHandler;

	public ServiceSpecParser(PasswordHandler passwordHandler) {
		this.passwordHandler = passwordHandler;
	}

	@SuppressWarnings("unchecked")
	public Element serialize(ServiceSpec info, boolean construct) throws Exception {
		if (info != null) {
			LinkSpecParser parser = new LinkSpecParser();
			Element root = XMLFactory.getInstance().createElement("Test_Script");

			// Services are written in the key order of the serviceClasses map, and the jar files
			// are looked up by the same type name.
			Vector v = new Vector(info.serviceClasses.keySet());
			if (!v.isEmpty()) {
				Element sEl = XMLFactory.getInstance().createElement("Services");
				root.addContent(sEl);
				for (int i = 0; i < v.size(); i++) {
					String type = (String) v.elementAt(i);
					Element hEl = XMLFactory.getInstance().createElement("Service");
					hEl.setAttribute("Name", type);
					sEl.addContent(hEl);
					Element e = XMLFactory.getInstance().createElement("Class_Name");
					e.setText(ServiceConst.checkClassName((String) info.serviceClasses.get(type)));
					hEl.addContent(e);

					Vector vec = (Vector) info.serviceJarFiles.get(type);
					if (vec != null && !vec.isEmpty()) {
						e = XMLFactory.getInstance().createElement("Jar_Files");
						hEl.addContent(e);

						for (int j = 0; j < vec.size(); j++) {
							Element e1 = XMLFactory.getInstance().createElement("Jar_File");
							e1.setText((String) vec.elementAt(j));
							e.addContent(e1);
						}
					}

				}

			}

			if (info.constructorParams.size() > 0) {
				Element pEl = XMLFactory.getInstance().createElement("Constructors");
				for (int i = 0; i < info.constructorParams.size(); i++) {
					Element e = XMLFactory.getInstance().createElement("Constructor");
					// A parameter may be a String (written as text), an Object[] pair of path and
					// element, or an Element; any other type gives an empty Constructor element.
					Object p = info.constructorParams.elementAt(i);
					if (p instanceof String) {
						e.setText((String) p);
					} else if (p instanceof Object[]) {
						Object[] pa = (Object[]) p;
						Element path = XMLFactory.getInstance().createElement("File_Path");						
						path.setText((String) pa[0]);												
						e.addContent(path);
						// With construct true, only File_Path is written, and parse later loads
						// the element from that path; with false, the element is embedded after
						// File_Path.
						if (!construct) {
							e.addContent((Element) pa[1]);
						}
					} else if (p instanceof Element) {
						e.addContent((Element) p);
					} 
					pEl.addContent(e);
				}
				root.addContent(pEl);
			}

			if (info.getHeuristicType() != null) {
				Element e = XMLFactory.getInstance().createElement("Heuristic_Type");
				e.setText(info.getHeuristicType());
				root.addContent(e);
			}

			if (info.metricType != null) {
				Element e = XMLFactory.getInstance().createElement("Metric_Type");
				e.setText(info.metricType);
				root.addContent(e);
			}

			// A servicesNum of 0 or less writes no Solutions element.
			if (info.servicesNum > 0) {
				Element e = XMLFactory.getInstance().createElement("Solutions");
				e.setText(String.valueOf(info.servicesNum));
				root.addContent(e);
			}

			if (info.getDatasetType() != null) {
				Element e = XMLFactory.getInstance().createElement("Dataset_Type");
				e.setText(info.getDatasetType());
				root.addContent(e);
			}

			if (info.dirPath != null) {
				Element e = XMLFactory.getInstance().createElement("File_Path");
				e.setText(info.dirPath);
				root.addContent(e);
			}

			if (info.externalScript != null) {
				Element e = XMLFactory.getInstance().createElement("Other_Script");
				e.setText(info.externalScript);
				root.addContent(e);
			}
			
			// The Server block and all five of its children are always written, whatever their
			// values.
			Element server = XMLFactory.getInstance().createElement("Server");
			root.addContent(server);
			
			Element c = XMLFactory.getInstance().createElement("Create_Services");
			c.setText(String.valueOf(info.createServices));
			server.addContent(c);
			
			c = XMLFactory.getInstance().createElement("Start_Threads");
			c.setText(String.valueOf(info.serverSpec.startThreads));
			server.addContent(c);
			
			c = XMLFactory.getInstance().createElement("Server_Address");
			c.setText(info.serverSpec.serverAddress);
			server.addContent(c);			
			
			c = XMLFactory.getInstance().createElement("Server_Password");
			c.setText(info.serverSpec.password);
			server.addContent(c);
			
			c = XMLFactory.getInstance().createElement("Server_Key");
			c.setText(info.serverSpec.adminKey);
			server.addContent(c);				

			// An empty options collection writes no options element.
			if (info.heuristicOptions.size() > 0) {
				Element oEl = LinkSpecParser.serializeOptions(info.heuristicOptions);
				root.addContent(oEl);
			}

			// The link spec is written only when a link method is set.
			if (info.linkSpec.linkMethod != null) {
				Element lEl = parser.serialize(info.linkSpec);
				root.addContent(lEl);
			}

			return root;
		} else {
			// A null spec gives a null element rather than an empty Test_Script.
			return null;
		}
	}
   
	@SuppressWarnings("unchecked")
	public void parse(Element n, ServiceSpec info) throws Exception {
		Element el = n;
		LinkSpecParser parser = new LinkSpecParser();
		// Any root other than Test_Script leaves info unchanged.
		if (el.getName().equals("Test_Script")) {
			Vector v = el.getChildren();
			for (int i = 0; i < v.size(); i++) {
				Node node = (Node) v.elementAt(i);
				if (node instanceof Element) {
					el = (Element) node;
					if (el.getName().equals("Services")) {
						Vector vec = el.getChildren();
						for (int j = 0; j < vec.size(); j++) {
							Node node1 = (Node) vec.elementAt(j);
							if (node1 instanceof Element) {
								Element el1 = (Element) node1;
								if (el1.getName().equals("Service")) {
									String name = el1.getAttributeValue("Name");
									Vector v2 = el1.getChildren();
									for (int k = 0; k < v2.size(); k++) {
										Node node2 = (Node) v2.elementAt(k);
										if (node2 instanceof Element) {
											Element el2 = (Element) node2;
											if (el2.getName().equals("Class_Name")) {
												// A repeated Service name overwrites the earlier
												// class name.
												info.serviceClasses.put(name,
														ServiceConst.checkClassName(el2.getText()));
											} else if (el2.getName().equals("Jar_Files")) {
												Vector vec1 = el2.getChildren();

												for (int l = 0; l < vec1.size(); l++) {
													Node node3 = (Node) vec1.elementAt(l);
													if (node3 instanceof Element) {
														Element el3 = (Element) node3;

														if (el3.getName().equals("Jar_File")) {
															try {
																// The jar vector for a service is created lazily and
																// then appended to, so parsing the same script twice
																// into one info lists each jar twice.
																if (!info.serviceJarFiles.containsKey(name)) {
																	info.serviceJarFiles.put(name, new Vector());
																}

																((Vector) info.serviceJarFiles.get(name))
																		.addElement(el3.getText().trim());

															} catch (Exception e2) {
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}

					} else if (el.getName().equals("Heuristic_Type")) {
						try {
							info.setHeuristicType(el.getText().trim());
						} catch (Exception e) {
						}
					} else if (el.getName().equals("Metric_Type")) {
						try {
							info.metricType = el.getText().trim();
						} catch (Exception e) {
						}
					} else if (el.getName().equals("Heuristic_Options")) {
						// The parsed options replace the whole heuristicOptions collection rather
						// than merging with it.
						info.heuristicOptions = LinkSpecParser.parseOptions(el);
					} else if (el.getName().equals("Constructors")) {
						Vector vec = el.getChildren();
						for (int j = 0; j < vec.size(); j++) {
							Node node1 = (Node) vec.elementAt(j);
							if (node1 instanceof Element) {
								Element el1 = (Element) node1;
								if (el1.getName().equals("Constructor")) {									
									// Detaching File_Path changes the caller's element tree. It
									// also means the second hasChildren check sees only an
									// embedded element: for
									// <Constructor><File_Path>a.xml</File_Path></Constructor>,
									// pair[0] is "a.xml" and pair[1] is loaded from that file.
									if (el1.hasChildren()) {
										Object[] pair = new Object[2];
										Element f = el1.getChild("File_Path");
										if (f != null) {
											pair[0] = f.getText(); //path
											el1.getChild("File_Path").detach();
										}
										if (el1.hasChildren()) {
											// The first remaining element child is detached, so
											// the pair holds it on its own, outside the caller's
											// tree.
											pair[1] = el1.getElementChildAtIndex(0).detach(); //elem
										} else {
											pair[1] = XmlHandler.stringToElement(FileLoader.getInputStream((String) pair[0]));
										}
										
										info.constructorParams.addElement(pair);
									} else {
										// A Constructor with no child elements becomes a plain
										// String parameter from its text.
										info.constructorParams.addElement(el1.getText());
									}
									
								}
							}
						}
					} else if (el.getName().equals("Solutions")) {
						try {
							info.servicesNum = Integer.parseInt(el.getText()
									.trim());
						} catch (Exception e) {
						}
					} else if (el.getName().equals("Dataset_Type")) {
						try {
							info.setDatasetType(el.getText().trim());
						} catch (Exception e) {
						}
					} else if (el.getName().equals("File_Path")) {
						try {
							info.dirPath = el.getText().trim();
						} catch (Exception e) {
						}
					} else if (el.getName().equals("Other_Script")) {
						try {
							info.externalScript = el.getText().trim();
						} catch (Exception e) {
						}
					} else if (el.getName().equals("Server")) {
						Vector vec = el.getChildren();
						for (int j = 0; j < vec.size(); j++) {
							Node node1 = (Node) vec.elementAt(j);
							if (node1 instanceof Element) {
								Element el1 = (Element) node1;
								// This is a separate if and not part of the else-if chain below;
								// Boolean.valueOf gives true only for "true", ignoring case, and
								// false for any other text.
								if (el1.getName().equals("Create_Services")) {
									try {
										info.createServices =
										Boolean.valueOf(el1.getText().trim()).booleanValue();
									} catch (Exception e) {
									}
								}								
								if (el1.getName().equals("Start_Threads")) {
									try {
										String s = el1.getText().trim();
										info.serverSpec.startThreads = Boolean.valueOf(s).booleanValue();
									} catch (Exception e) {
									}
								} else if (el1.getName().equals("Server_Address")) {
									try {
										info.serverSpec.serverAddress = el1
												.getText().trim();
									} catch (Exception e) {
									}
								} else if (el1.getName().equals("Server_Password")) {
									try {
										info.serverSpec.password = el1
												.getText().trim();
									} catch (Exception e) {
									}
								} else if (el1.getName().equals("Server_Key")) {
									try {
										info.serverSpec.adminKey = el1.getText()
												.trim();
									} catch (Exception e) {
									}
								}
							}
						}						
					} else if (el.getName().equals("Dynamic_Links") || el.getName().equals("Thresholds_Config")) {
						// Either element name is handed to LinkSpecParser, and the result replaces
						// the current link spec.
						info.linkSpec = (LinkSpec) parser.parse(el);
					}
				}
			}
		}
	}
}
