/*
 * Models the default branch of a case construct. Its condition is fixed to the string "true", its
 * namespace to "bpel", and processThis always returns true.
 */
package org.galrirel.query_process.model;

import org.melrafen.abs.Element;

public class Script_Otherwise extends Script_Case
{
	public Script_Otherwise(String name, String id) { super(name, id); initialiseValues(); }
	public Script_Otherwise(String name, String id, String processName) { super(name, id, processName); initialiseValues(); }
	public Script_Otherwise(String name, String id, String processName, String internalID) { super(name, id, processName, internalID); initialiseValues(); }
	public Script_Otherwise(Element script, Script_Element parent) throws Exception { super(script, parent); initialiseValues(); }
	
	
	/**
	 * Runs after each super constructor, so it overwrites any condition the element constructor
	 * may have parsed.
	 */
	private void initialiseValues()
	{
		condition = String.valueOf(true);
		namespace = "bpel";
	}
	
	// The condition of an otherwise branch is fixed to true and cannot be changed.
	public void setCondition(String condition, String namespace, String tag, String operator) {}
	
	
	public boolean processThis() { return true; }
}
