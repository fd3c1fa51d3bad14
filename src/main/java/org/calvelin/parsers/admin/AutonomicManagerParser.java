/*
 * Reads an Autonomic_Manager element and registers each Monitor, Analyze, Plan or Execute child on
 * the given manager as a module, with its class name, jar paths and optional policy. Other child
 * names and non-element nodes are skipped.
 */
package org.calvelin.parsers.admin;

import java.util.Vector;

import org.calvelin.autonomic.AutonomicManager;
import org.calvelin.server.LocalServer;
import org.calvelin.util.FileObject;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;

public class AutonomicManagerParser
{

	/**
	 * This method will configure the provided <B>AutonomicManager</B> with the
	 * Monitor, Analyze, Plan and Execute modules described in an
	 * <B>Autonomic_Manager</B> XML element. The manager is always marked as
	 * configured afterwards.
	 * <P>
	 * 
	 * @param mgr
	 *            The <B>AutonomicManager</B> to configure
	 * @param amAdmin
	 *            The <B>Autonomic_Manager</B> element to parse
	 */
	public void parse(AutonomicManager mgr, Element amAdmin) throws Exception
	{
		try
		{
			if ((amAdmin != null)
					&& (amAdmin.getName().equals("Autonomic_Manager")))
			{

				Vector children = amAdmin.getChildren();
				for (int cnter = 0; cnter < children.size(); cnter++)
				{

					Node node = (Node) children.elementAt(cnter);
					if (node instanceof Element)
					{

						// These are reset for each child, so one module's class name, policy or
						// jars never carry over to the next.
						String code = null;
						Element amAtt = null;
						Vector jars = new Vector();

						Element oModule = (Element) node;
						if (oModule.getName().equals("Monitor")
								|| oModule.getName().equals("Analyze")
								|| oModule.getName().equals("Plan")
								|| oModule.getName().equals("Execute"))
						{

							String type = oModule.getName();

							Vector children2 = oModule.getChildren();
							for (int cnter2 = 0; cnter2 < children2.size(); cnter2++)
							{

								Node node2 = (Node) children2.elementAt(cnter2);
								if (node2 instanceof Element)
								{

									Element e2 = (Element) node2;
									if (e2.getName().equals("Policy"))
									{
										// If several Policy children exist, the last one wins;
										// cloning keeps the manager's copy separate from the
										// parsed tree.
										amAtt = (Element) e2.clone();
									}
									else if (e2.getName().equals("Class_Name"))
									{
										code = e2.getText();
									}
									else if (e2.getName().equals("Jar_File"))
									{
										// Jar paths are resolved against the local server URL, and
										// a later Jar_File replaces the earlier list rather than
										// adding to it.
										jars = FileObject
												.getAllJarFilePaths(
														e2.getText(),
														LocalServer
																.getServerURL());
									}
								}
							}

							// The module is added even when no Class_Name was found, in which case
							// code is still null.
							mgr.addManagerModule(type, code, new Vector(), jars);
							if (amAtt != null)
							{
								mgr.addPolicy(type, amAtt);
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			// Runs on every exit path, including a null or misnamed element and a thrown
			// exception.
			mgr.setConfigured();
		}
	}
}
