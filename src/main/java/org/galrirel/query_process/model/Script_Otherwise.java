package org.galrirel.query_process.model;

import org.melrafen.abs.Element;

public class Script_Otherwise extends Script_Case
{
	public Script_Otherwise(String name, String id) { super(name, id); initialiseValues(); }
	public Script_Otherwise(String name, String id, String ref) { super(name, id, ref); initialiseValues(); }
	public Script_Otherwise(String name, String id, String ref, String mode) { super(name, id, ref, mode); initialiseValues(); }
	public Script_Otherwise(Element script, Script_Element parent) throws Exception { super(script, parent); initialiseValues(); }
	
	
	private void initialiseValues()
	{
		// Stored as the string "true", so an otherwise branch always matches whatever its case
		// condition would be tested against.
		condition = String.valueOf(true);
		namespace = "bpel";
	}
	
	// The condition of an otherwise branch is fixed to true and cannot be changed.
	public void setCondition(String condition, String namespace, String tag, String operator) {}
	
	
	/**
	 * Returns true unconditionally, so this branch is always processed.
	 */
	public boolean processThis() { return true; }
}
