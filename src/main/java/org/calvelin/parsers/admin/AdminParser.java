package org.calvelin.parsers.admin;

import java.util.Hashtable;
import java.util.Vector;

import org.calvelin.AdminInfo;
import org.calvelin.parsers.ReflectionParser;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;

/**
 * This class is part of the Licas application.
 * <P>
 * This class is responsible for de-serializing an <B>Admin</B> element into an
 * AdminInfo object...It also can serialize an <B>AdminInfo</B> object into an
 * <B>Admin</B> element.
 * <P>
 */
@SuppressWarnings("unchecked")
public class AdminParser
{

	/**
	 * This method will return an <B>Admin</B> XML element parsed from the
	 * provided <B>AdminInfo</B> object.
	 * <P>
	 * 
	 * @param ai
	 *            The <B>AdminInfo</B> object to parse (<B>NULL</B> is
	 *            <B>NOT</B> allowed)
	 * 
	 * @return An <B>Element</B> object...this can be written to file or
	 *         inlined into a <B>Service</B> XML document
	 */
	public Element serialize(AdminInfo ai) throws Exception
	{
		try
		{
			Element admin = XMLFactory.getInstance()
					.createElement("Admin");
			Element services = XMLFactory.getInstance()
					.createElement("Services");

			String uuid = ai.getUuid();
			// A null or empty UUID, type or category is left out of the output rather than written
			// as an empty element.
			if ((uuid != null) && (!uuid.equals("")))
			{
				Element uuidElement = XMLFactory.getInstance()
						.createElement("UUID");
				uuidElement.setText(uuid);
				admin.addContent(uuidElement);
			}

			String type = ai.getType();
			if ((type != null) && (!type.equals("")))
			{
				Element typeElement = XMLFactory.getInstance()
						.createElement("Service_Type");
				typeElement.setText(type);
				admin.addContent(typeElement);
			}

			String category = ai.getCategory();
			if (category != null && !category.equals(""))
			{
				Element categoryElement = XMLFactory.getInstance()
						.createElement("Service_Category");
				categoryElement.setText(category);
				admin.addContent(categoryElement);
			}

			// This element is always written, unlike the optional fields around it.
			Element nestedAccessAllowed = XMLFactory.getInstance()
					.createElement("Nested_Access_Allowed");
			nestedAccessAllowed.setText(Boolean.toString(ai
					.getNestedAccessAllowed()));
			admin.addContent(nestedAccessAllowed);

			Element description = ai.getDescription();

			if (description != null)
			{
				Element descElement = XMLFactory.getInstance()
						.createElement("Description");
				// The stored description is cloned and wrapped in a new Description element, which
				// parse() unwraps again by taking an element child.
				descElement.addContent((Element) description.clone());
				admin.addContent(descElement);
			}

			Hashtable accessLevels = ai.getAccessLevels();
			Vector levelOrder = ai.getLevelOrder();

			// Every name in levelOrder must also be a key of accessLevels, because the element
			// looked up is cloned at once. The Vector carries the document order of the levels,
			// which the Hashtable does not keep.
			for (int cnter = 0; cnter < levelOrder.size(); cnter++)
			{
				services.addContent((Element) (((Element) accessLevels
						.get((String) levelOrder.elementAt(cnter))).clone()));
			}

			// Services_To_Load goes under Services, where parse() reads it.
			Element loadServices = ai.getLoadServices();
			if (loadServices != null)
			{
				services.addContent((Element) loadServices.clone());
			}

			// An Admin with no access levels and no services to load gets no empty Services
			// element.
			if (services.hasChildren())
			{
				admin.addContent(services);
			}

			// These sections are cloned so the returned tree shares no elements with ai.
			Element scaAdmin = ai.getServicelevelContracts();
			if (scaAdmin != null)
			{
				admin.addContent((Element) scaAdmin.clone());
			}

			Element autonomicMgrElement = ai.getAutonomicManagerAdmin();
			if (autonomicMgrElement != null)
			{
				admin.addContent((Element) autonomicMgrElement.clone());
			}

			Element seialiseValues = ai.getSerializeValues();
			if (seialiseValues != null)
			{
				admin.addContent((Element) seialiseValues.clone());
			}

			Element otherMeta = ai.getMeta();
			if (otherMeta != null)
			{
				admin.addContent((Element) otherMeta.clone());
			}

			Element data = ai.getData();
			if (data != null)
			{
				admin.addContent((Element) data.clone());
			}

			return admin;
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	/**
	 * This method will return an AdminInfo object parsed from the provided
	 * <B>Admin</B> XML element.
	 * <P>
	 * 
	 * @param adminAtt
	 *            The <B>Admin</B> element to parse
	 * 
	 * @return A populated <B>AdminInfo</B> object
	 */
	public AdminInfo parse(Element adminAtt) throws Exception
	{

		// This stays null when adminAtt is null, so callers get null back rather than an empty
		// AdminInfo.
		AdminInfo ai = null;
		String type = null, category = null;
		String serviceUUID = null;
		boolean foundDescription = false;
		// This defaults to true when there is no Nested_Access_Allowed child.
		boolean nestedAccessAllowed = true;
		Element description = null;
		Element servicelevelContracts = null;
		Element autonomicManagerAdmin = null;
		Element loadServices = null;
		Element otherMeta = null;
		Element data = null;
		Element policy = null;
		Element instanceValues = null;
		Element serialiseValues = null;

		Vector levelOrder = new Vector();
		Hashtable levelGroups = new Hashtable();
		Hashtable levelPasswords = new Hashtable();
		Hashtable accessLevels = new Hashtable();
		Hashtable allGroups = new Hashtable();
		Hashtable allExclude = new Hashtable();

		try
		{
			if (adminAtt != null)
			{
				ai = new AdminInfo();
				// detach() below removes Policy, Service_Level_Contracts, Autonomic_Manager,
				// Other_Meta, Data, Instance_Values and Serialise_Values from adminAtt. The loop
				// walks a copy so those removals do not shift the indices. Afterwards the caller's
				// adminAtt no longer holds those sections.
				Vector children = (Vector) (adminAtt.getChildren()).clone();

				for (int i = 0; i < children.size(); i++)
				{
					Node tmpNode = (Node) children.elementAt(i);
					if (tmpNode instanceof Element)
					{
						Element childElement = (Element) tmpNode;
						// A repeated UUID, Service_Type or Service_Category child overwrites the
						// earlier value.
						if (childElement.getName().equals("UUID"))
						{
							serviceUUID = childElement.getText();
						}
						else if (childElement.getName().equals("Service_Type"))
						{
							type = childElement.getText();
						}
						else if (childElement.getName().equals(
								"Service_Category"))
						{
							category = childElement.getText();
						}
						else if (childElement.getName().equals("Policy"))
						{
							policy = (Element) childElement.detach();
						}
						else if (childElement.getName().equals(
								"Nested_Access_Allowed"))
						{
							// Only the text "true", in any letter case, yields true. Any other
							// text, or none, yields false.
							nestedAccessAllowed = (new Boolean(childElement
									.getText())).booleanValue();
						}
						else if (childElement.getName().equals("Description"))
						{
							if (childElement.hasChildren())
							{
								// We have to go around (again) because the description can
								// have 1,2 or n children...which is not ideal, but it is,
								// what it is ;-)
								Vector descChildren = childElement.getChildren();
								for (int addCnt = 0; (!foundDescription)
										&& (addCnt < descChildren.size()); addCnt++)
								{

									Node descNode = (Node) descChildren
											.elementAt(addCnt);
									if (descNode instanceof Element)
									{
										// Non-element children such as text are skipped, and a
										// copy is stored so it stays valid after adminAtt changes.
										description = (Element) descNode.clone();
										foundDescription = true;
									}
								}
							}
							else
							{
								// A Description with no children is stored as a copy of itself.
								description = (Element) childElement.clone();
							}
						}
						else if (childElement.getName().equals("Services"))
						{
							Vector services = childElement.getChildren();

							for (int cnter = 0; cnter < services.size(); cnter++)
							{
								Node cnode = (Node) services.elementAt(cnter);
								if (cnode instanceof Element)
								{
									Element acElement = (Element) cnode;
									if (acElement.getName().equals(
											"Services_To_Load"))
									{
										// loadServices keeps a reference into adminAtt rather than
										// a copy, unlike the Access_Level elements, which are
										// cloned below.
										loadServices = acElement;
									}
									else if (acElement.getName().equals(
											"Access_Level"))
									{
										String levelType = acElement
												.getAttributeValue("Level_Type");

										// This records the order in which levels appear in the
										// document, and serialize() writes Services back in this
										// order.
										levelOrder.addElement(levelType);

										String tmpPwd = "";
										// The Global level always gets the password "anon", and
										// any Password attribute it carries is ignored.
										if (levelType.equals("Global"))
											tmpPwd = "anon";
										else
											tmpPwd = acElement
													.getAttributeValue("Password");

										levelPasswords.put(levelType, tmpPwd);

										// The stored copy is what serialize() later writes under
										// Services, so it does not follow later changes to
										// adminAtt.
										accessLevels.put(levelType,
												acElement.clone());

										Vector gattributes = acElement
												.getChildren();

										for (int cnter2 = 0; cnter2 < gattributes
												.size(); cnter2++)
										{
											Node anode = (Node) gattributes
													.elementAt(cnter2);
											if (anode instanceof Element)
											{
												Element acElement2 = (Element) anode;
												if (acElement2.getName().equals(
														"Group"))
												{
													Vector gatts = acElement2
															.getChildren();

													for (int cnter3 = 0; cnter3 < gatts
															.size(); cnter3++)
													{
														Node gang = (Node) gatts
																.elementAt(cnter3);

														if (gang instanceof Element)
														{
															Element gangAtt = (Element) gang;

															// allGroups maps a group name to every level that
															// lists it, while levelGroups keeps only the last
															// Name seen per level. Example: level A with Name g1
															// and Exclude g2 gives allGroups {g1:[A]},
															// levelGroups {A:g1} and allExclude {A:[g2]}.
															Vector levels = null;
															if (gangAtt
																	.getName()
																	.equals(
																			"Name"))
															{
																String gName = gangAtt
																		.getValue();
																if (allGroups
																		.containsKey(gName))
																{
																	levels = (Vector) allGroups
																			.get(gName);
																}
																else
																{
																	levels = new Vector();
																	allGroups
																			.put(
																					gName,
																					levels);
																}

																levels
																		.addElement(levelType);

																levelGroups
																		.put(
																				levelType,
																				gName);
															}
															else if (gangAtt
																	.getName()
																	.equals(
																			"Exclude"))
															{

																String gName = gangAtt
																		.getValue();
																// Exclusions are keyed by the level, not by the
																// group, and the same group name may be added more
																// than once.
																if (allExclude
																		.containsKey(levelType))
																{
																	levels = (Vector) allExclude
																			.get(levelType);
																}
																else
																{
																	levels = new Vector();
																	allExclude
																			.put(
																					levelType,
																					levels);
																}

																levels
																		.addElement(gName);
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
						else if (childElement.getName().equals(
								"Service_Level_Contracts"))
						{
							servicelevelContracts = (Element) childElement
									.detach();
						}
						else if (childElement.getName().equals(
								"Autonomic_Manager"))
						{
							autonomicManagerAdmin = (Element) childElement
									.detach();
						}
						else if (childElement.getName().equals("Other_Meta"))
						{
							otherMeta = (Element) childElement.detach();
						}
						else if (childElement.getName().equals("Data"))
						{
							data = (Element) childElement.detach();
						}
						else if (childElement.getName().equals(
								"Instance_Values"))
						{
							instanceValues = (Element) childElement.detach();
						}
						else if (childElement.getName()
								.equals("Serialise_Values"))
						{
							serialiseValues = (Element) childElement.detach();
						}
					}
				}

				ai.setUuid(serviceUUID);
				ai.setType(type);
				ai.setCategory(category);
				ai.setNestedAccessAllowed(nestedAccessAllowed);
				ai.setDescription(description);
				ai.setAutonomicManagerAdmin(autonomicManagerAdmin);
				ai.setServiceLevelContracts(servicelevelContracts);
				ai.setLoadServices(loadServices);

				// Data, Other_Meta and Policy go into the additional table only when they are
				// present.
				if (data != null)
					ai.getAdditional().put("Data", data);

				if (otherMeta != null)
					ai.getAdditional().put("Other_Meta", otherMeta);

				if (policy != null)
					ai.getAdditional().put("Policy", policy);

				ai.setInstanceValues(instanceValues);
				ai.setSeializeValues(serialiseValues);

				ai.setLevelOrder(levelOrder);
				ai.setLevelPasswords(levelPasswords);
				ai.setAccessLevels(accessLevels);
				ai.setLevelGroups(levelGroups);
				ai.setAllGroups(allGroups);
				ai.setAllExclude(allExclude);
			}

			return ai;
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	/**
	 * This method will return true if the specified method <B>( Method
	 * </B>node) resides within the provided <B>Access_Level</B> node...false if
	 * the method does not exist in the access level.
	 * <P>
	 * 
	 * @param accessLevel
	 *            An Access_Level Element
	 * @param methodElement
	 *            A Method Element to find
	 * 
	 * @return True | False
	 */
	public static boolean isAccessLevel(Element accessLevel, Element methodElement)
			throws Exception
	{

		boolean match = false;
		// Any element not named Access_Level yields false, and scanning stops at the first
		// matching Method child.
		if (accessLevel.getName().equals("Access_Level"))
		{
			Vector children = accessLevel.getChildren();

			for (int i = 0; (!match) && (i < children.size()); i++)
			{

				Node node = (Node) children.elementAt(i);
				if ((node instanceof Element)
						&& ((Element) node).getName().equals("Method"))
				{
					Element me = (Element) node;
					match = methodsMatch(me, methodElement);
				}
			}
		}

		return match;
	}

	/**
	 * This method will compare two <B>Method</B> Nodes to see if the two are
	 * talking about the same method.
	 * <P>
	 * 
	 * @param methodA
	 *            A Method Node to use for comparison
	 * @param methodB
	 *            A Method Node to use for comparison
	 * 
	 * @return True | False
	 */
	public static boolean methodsMatch(Element methodA, Element methodB)
			throws Exception
	{

		boolean match = false;

		String mNameA = null;
		String mRetA = null;
		Vector paramsA = new Vector();

		String mNameB = null;
		String mRetB = null;
		Vector paramsB = new Vector();

		Element e = null;
		if (methodA.getName().equals("Method"))
		{
			Vector children = methodA.getChildren();

			for (int i = 0; i < children.size(); i++)
			{

				Node node = (Node) children.elementAt(i);
				if (node instanceof Element)
				{
					Element me = (Element) node;
					if (me.getName().equals("Method_Name"))
					{

						mNameA = me.getValue();
					}
					else if (ReflectionParser.decodeParameterName(mNameA,
							me.getName()).equals("Return_Type"))
					{
						// A Return_Type with children takes its type from the Parameter_Type
						// child. Without children, its own text is the type.
						if (me.hasChildren())
						{
							e = me.getChild("Parameter_Type");
							if (e != null)
							{
								mRetA = e.getText();
							}
						}
						else
						{
							mRetA = me.getText();
						}
					}
					else if (me.getName().equals("Params"))
					{
						Vector me2Children = me.getChildren();
						for (int j = 0; j < me2Children.size(); j++)
						{
							Node node2 = (Node) me2Children.elementAt(j);
							if (node2 instanceof Element)
							{
								Element me2 = (Element) node2;

								// Only Parameter_Type values under Next_Parameter are counted, and
								// other Params children are ignored.
								if (me2.getName().equals("Next_Parameter"))
								{
									Vector me3Children = me2.getChildren();
									for (int k = 0; k < me3Children.size(); k++)
									{
										Node node3 = (Node) me3Children
												.elementAt(k);
										if (node3 instanceof Element)
										{
											Element me3 = (Element) node3;
											if (me3.getName().equals(
													"Parameter_Type"))
											{
												paramsA.addElement(me3
														.getValue());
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

		if (methodB.getName().equals("Method"))
		{
			Vector children = methodB.getChildren();

			for (int i = 0; i < children.size(); i++)
			{

				Node node = (Node) children.elementAt(i);
				if (node instanceof Element)
				{
					Element ae = (Element) node;
					if (ae.getName().equals("Method_Name"))
					{
						mNameB = ae.getValue();
					}
					else if (ReflectionParser.decodeParameterName(mNameB,
							ae.getName()).equals("Return_Type"))
					{
						if (ae.hasChildren())
						{
							e = ae.getChild("Parameter_Type");
							if (e != null)
							{
								mRetB = e.getText();
							}
						}
						else
						{
							mRetB = ae.getText();
						}
					}
					else if (ae.getName().equals("Params"))
					{
						Vector ae2Children = ae.getChildren();
						for (int m = 0; m < ae2Children.size(); m++)
						{
							Node node2 = (Node) ae2Children.elementAt(m);
							if (node2 instanceof Element)
							{
								Element ae2 = (Element) node2;

								if (ae2.getName().equals("Next_Parameter"))
								{
									Vector ae3Children = ae2.getChildren();
									for (int n = 0; n < ae3Children.size(); n++)
									{
										Node node3 = (Node) ae3Children
												.elementAt(n);
										if (node3 instanceof Element)
										{
											Element ae3 = (Element) node3;

											if (ae3.getName().equals(
													"Parameter_Type"))
											{
												paramsB.addElement(ae3
														.getValue());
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

		// A match needs both names present and equal, both return types present and equal, and the
		// same parameter types in the same order. Example: foo(String, int) and foo(int, String)
		// do not match, and a side lacking Method_Name or a return type never matches.
		match = true;

		if ((mNameA != null) && (mNameB != null))
		{
			match = mNameA.equals(mNameB);
		}
		else
		{
			match = false;
		}

		if (match)
		{
			if ((mRetA != null) && (mRetB != null))
			{
				match = (mRetA.equals(mRetB));
			}
			else
			{
				match = false;
			}
		}

		if (match)
		{
			if (paramsA.size() == paramsB.size())
			{
				for (int u = 0; (match) && (u < paramsA.size()); u++)
				{
					match = (paramsA.elementAt(u)).equals(paramsB.elementAt(u));
				}
			}
			else
			{
				match = false;
			}
		}

		return match;
	}

	/**
	 * This method will return all <B>Method</B> nodes contained in an
	 * <B>AdminInfo</B> object.
	 * <P>
	 * 
	 * @param admin
	 *            The <B>AdminInfo</B> object to search
	 * 
	 * @return A <B>Vector</B> of <B>Method</B> Nodes
	 */
	public Vector getAllMethods(AdminInfo admin, boolean excludeSuper)
			throws Exception
	{

		Vector m = new Vector();

		if (admin != null)
		{

			Hashtable accessLevels = admin.getAccessLevels();

			if ((accessLevels != null) && (accessLevels.size() > 0))
			{
				// Levels are visited in Hashtable key order, not levelOrder order, so the order of
				// the result is unspecified. A method listed under several levels appears once for
				// each level.
				Vector gkeys = new Vector(accessLevels.keySet());
				for (int cnter = 0; cnter < gkeys.size(); cnter++)
				{
					Element access = (Element) (accessLevels.get((String) gkeys
							.elementAt(cnter)));
					m.addAll(getMethods(access, excludeSuper));
				}
			}
		}

		return m;
	}

	/**
	 * This method will return the <B>Method</B> nodes contained in an
	 * <B>Access_Level</B> Node, leaving out <B>Object</B> methods when
	 * excludeSuper is set.
	 * <P>
	 * 
	 * @param access
	 *            The <B>Access_Level</B> Node to search
	 * 
	 * @return A <B>Vector</B> of <B>Method</B> Nodes
	 */
	public Vector getMethods(Element access, boolean excludeSuper)
	{
		Vector m = new Vector();
		Vector children = access.getChildren();

		for (int i = 0; i < children.size(); i++)
		{

			Node node = (Node) children.elementAt(i);
			String mName = "";
			if (node instanceof Element
					&& ((Element) node).getName().equals("Method"))
			{
				Element me = (Element) node;
				Element mName_Element = me.getChild("Method_Name");
				if (mName_Element != null)
				{
					mName = mName_Element.getText();
					if (!excludeSuper
							|| !ReflectionParser.objectMethods.contains(mName))
					{
						// Clones are returned, so changing them leaves the access level untouched.
						m.addElement(me.clone());
					}
				}
			}
		}
		return m;
	}

	/**
	 * This method will return all method names in a Vector for the specified
	 * <B>Method</B> node.
	 * <P>
	 * 
	 * @param mel
	 *            The <B>Method</B> node to search
	 * 
	 * @return A <B>Vector</B> of Strings...method names found in the node
	 */
	public static Vector getMethodNames(Element mel)
	{
		Vector mNames = new Vector();
		Vector children = mel.getChildren();

		// Only Method children of mel are examined, so mel must be the element holding the Method
		// nodes. Every Method_Name is collected, duplicates included.
		for (int cnter = 0; cnter < children.size(); cnter++)
		{

			Node node = (Node) children.elementAt(cnter);
			if (node instanceof Element)
			{

				Element me = (Element) node;
				if (me.getName().equals("Method"))
				{
					Vector children2 = me.getChildren();

					for (int i2 = 0; i2 < children2.size(); i2++)
					{

						Node node2 = (Node) children2.elementAt(i2);
						if ((node2 instanceof Element)
								&& ((Element) node2).getName().equals(
										"Method_Name"))
						{

							Element e2 = (Element) node2;
							mNames.addElement(e2.getValue());
						}
					}
				}
			}
		}

		return mNames;
	}

	/**
	 * This method will return the <B>Method_Name</B> value for the specified
	 * <B>Method</B> node.
	 * <P>
	 * 
	 * @param methodEl
	 *            A <B>Method</B> node to search
	 * 
	 * @return The Method Name that was found (NULL if no MNAME)
	 */
	public static String getMethodName(Element methodEl)
	{

		String mName = null;
		boolean found = false;

		if (methodEl.getName().equals("Method"))
		{
			Vector children = methodEl.getChildren();

			// Only the first Method_Name child is used. The result is null if methodEl is not
			// named Method or has no such child.
			for (int cnt3 = 0; (!found) && (cnt3 < children.size()); cnt3++)
			{
				Node node = (Node) children.elementAt(cnt3);
				if (node instanceof Element)
				{
					Element e = (Element) node;

					if (e.getName().equals("Method_Name"))
					{
						mName = e.getText();
						found = true;
					}
				}
			}
		}

		return mName;
	}

	/**
	 * This method will take a method object and return it's description.
	 * <P>
	 * 
	 * @param methodEl
	 *            the Method Element to search
	 * 
	 * @return A copy of the first child element of the description...null if
	 *         not found.
	 */
	public static Element getMethodDescription(Element methodEl)
	{

		Element desc = null;
		boolean found = false;

		if (methodEl.getName().equals("Method"))
		{
			Vector children = methodEl.getChildren();

			for (int cnt3 = 0; (!found) && (cnt3 < children.size()); cnt3++)
			{

				Node node = (Node) children.elementAt(cnt3);
				if (node instanceof Element)
				{
					Element e = (Element) node;

					if (e.getName().equals("Description"))
					{

						Vector descChilds = e.getChildren();

						// If the first Description has no element child, later Description
						// children are still searched.
						for (int cnt4 = 0; (!found)
								&& (cnt4 < descChilds.size()); cnt4++)
						{
							Node node2 = (Node) descChilds.elementAt(cnt4);
							if (node2 instanceof Element)
							{

								desc = (Element) node2.clone();
								found = true;
							}
						}
					}
				}
			}
		}

		return desc;
	}

	/**
	 * This method will return the password for the specified
	 * <B>Access_Level</B> Node.
	 * <P>
	 * 
	 * @param access
	 *            The <B>Access_Level</B> Node to search
	 * 
	 * @return The password found in the node...NULL if not found
	 */
	public static String getPassword(Element access)
	{
		String pwd = null;
		if (access.getName().equals("Access_Level"))
		{
			// This is null when the Password attribute is absent, and also for any element not
			// named Access_Level.
			pwd = access.getAttributeValue("Password");
		}
		return pwd;
	}
}
