/*
 * Stores a variable's content as the inherited value: the first element child when there is one,
 * otherwise the element's text.
 */
package org.galrirel.query_process.model;

import org.melrafen.abs.Element;

public class Script_VariableInstance extends Script_Element
{
	public Script_VariableInstance(String name, String id) { super(name, id); initialiseValues(); }
	public Script_VariableInstance(String name, String id, String processName) { super(name, id, processName); initialiseValues(); }
	public Script_VariableInstance(String name, String id, String processName, String internalID) { super(name, id, processName, internalID); initialiseValues(); }
	public Script_VariableInstance(Element script, Script_Element parent) throws Exception
	{
		super(script, parent);
		initialiseValues();
		parseScript(script);
	}
	
	
	private void initialiseValues() { namespace = "bpel"; }
	
	
	/**
	 * Being private, this runs from this class's constructor even when a subclass is being built,
	 * hence the type check.
	 */
	private void parseScript(Element script) throws Exception
	{
		// Script_VarMap parses its own child elements.
		if (!(this instanceof Script_VarMap))
		{
			// Only the first element child is kept, and any further children are dropped.
			if (script.hasChildren()) value = script.getElementChildAtIndex(0);
			else value = script.getText();
		}
	}
}
