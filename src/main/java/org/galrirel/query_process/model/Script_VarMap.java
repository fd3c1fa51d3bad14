/*
 * Holds named string values in a Hashtable, read from and written as "variable" child elements.
 * Each element's Key attribute is the name and its text is the value. getValue returns the table
 * itself, so changes made through it or through addValue show up in the next toXml.
 */
package org.galrirel.query_process.model;

import java.util.Hashtable;
import java.util.Vector;

import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;

public class Script_VarMap extends Script_VariableInstance
{
	private Hashtable varMap;
	
	
	public Script_VarMap(String name, String id) { super(name, id); initialiseValues(); }
	public Script_VarMap(String name, String id, String processName) { super(name, id, processName); initialiseValues(); }
	public Script_VarMap(String name, String id, String processName, String internalID) { super(name, id, processName, internalID); initialiseValues(); }
	public Script_VarMap(Element script, Script_Element parent) throws Exception
	{
		super(script, parent);
		initialiseValues();
		parseScript(script);
	}
	
	
	/**
	 * Runs after the parent constructor, which skips child parsing for this class, so the table
	 * starts empty before parseScript fills it.
	 */
	private void initialiseValues()
	{
		varMap = new Hashtable();
		namespace = "licas";
	}
	
	
	public void addValue(String name, String val) { varMap.put(name, val); }
	public Object getValue() { return varMap; }
	
	
	private void parseScript(Element script) throws Exception
	{
		Vector children = script.getChildren();
		if (!children.isEmpty())
		{
			varMap = new Hashtable();
			
			for(int i=0; i<children.size(); i++)
			{
				Element child = (Element)children.elementAt(i);
				// Children with other names are ignored, and a repeated Key keeps the last text.
				if (child.getName().equalsIgnoreCase("variable"))
				{
					String name = child.getAttributeValue("Key");
					String val = child.getText();
					varMap.put(name, val);
				}
			}
		}
	}
	
	
	public Element toXml() throws Exception
	{
		Element element = super.toXml();
		if (varMap != null)
		{
			// Hashtable key order is not insertion order, so the variable elements may be written
			// in a different order than they were read.
			Vector varNames = new Vector(varMap.keySet());
			for(int i=0; i<varNames.size(); i++)
			{
				String name = (String)varNames.elementAt(i);
				String val = (String)varMap.get(name);
				
				Element variable = XMLFactory.getInstance().createElement("variable");
				variable.setAttribute("Key", name);
				variable.setText(val);
				element.addContent(variable);
			}
		}
		return element;
	}
}
