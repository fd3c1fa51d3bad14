/*
 * Holds process-level settings read from the attributes of a process element and writes them back
 * as attributes in toXml. Building from an element runs the parent constructor, then sets
 * defaults, then parses, so parsed values win over the defaults. toXml adds attributes only for
 * non-null languages and for flags that are set.
 */
package org.galrirel.query_process.model;

import java.util.Vector;

import org.melrafen.abs.Attribute;
import org.melrafen.abs.Element;

public class Script_Process extends Script_Model
{
	public String queryLanguage;
	public String expressionLanguage;
	public boolean suppressJoinFailure;
	public boolean enableInstanceCompensation;
	public boolean abstractProcess;
	
	
	public Script_Process(String name, String id) { super(name, id); initialiseValues(); }
	public Script_Process(String name, String id, String processName) { super(name, id, processName); initialiseValues(); }
	public Script_Process(String name, String id, String processName, String internalID) { super(name, id, processName, internalID); initialiseValues(); }
	public Script_Process(Element script, Script_Element parent) throws Exception
	{
		super(script, parent);
		initialiseValues();
		parseScript(script);
	}
	
	
	/**
	 * These defaults mean no language is given and every flag is off, so toXml adds none of these
	 * attributes.
	 */
	private void initialiseValues()
	{
		namespace = "bpel";
		queryLanguage = null;
		expressionLanguage = null;
		suppressJoinFailure = false;
		enableInstanceCompensation = false;
		abstractProcess = false;
	}
	
	
	private void parseScript(Element script) throws Exception
	{
		// Attribute names are matched ignoring case. For the three flags only the presence of the
		// attribute counts, so a flag read with any value is written back by toXml as "true".
		Vector attributes = new Vector(script.getAttributeList());
		for(int i=0; i<attributes.size(); i++)
		{
			Attribute attribute = (Attribute)attributes.elementAt(i);
			if (attribute.getName().equalsIgnoreCase("QueryLanguage")) queryLanguage = attribute.getValue();
			else if (attribute.getName().equalsIgnoreCase("ExpressionLanguage")) expressionLanguage = attribute.getValue();
			else if (attribute.getName().equalsIgnoreCase("SuppressJoinFailure")) suppressJoinFailure = true;
			else if (attribute.getName().equalsIgnoreCase("EnableInstanceCompensation")) enableInstanceCompensation = true;
			else if (attribute.getName().equalsIgnoreCase("AbstractProcess")) abstractProcess = true;
		}
	}
	
	
	/**
	 * Builds on the parent's element so these attributes sit beside whatever the parent writes.
	 */
	public Element toXml() throws Exception
	{
		Element element = super.toXml();
		if (queryLanguage != null) element.setAttribute("QueryLanguage", queryLanguage);
		if (expressionLanguage != null) element.setAttribute("ExpressionLanguage", expressionLanguage);
		if (suppressJoinFailure) element.setAttribute("SuppressJoinFailure", Boolean.toString(true));
		if (enableInstanceCompensation) element.setAttribute("EnableInstanceCompensation", Boolean.toString(true));
		if (abstractProcess) element.setAttribute("AbstractProcess", Boolean.toString(true));
		return element;
	}
}
