/*
 * Subclasses Script_Link without adding state or behaviour; each constructor forwards to the
 * superclass and then calls an empty initialiseValues, so namespace and every field stay as
 * Script_Link leaves them.
 */
package org.galrirel.query_process.model;

import org.melrafen.abs.Element;

public class Script_Target extends Script_Link
{
	public Script_Target(String name, String id) { super(name, id); initialiseValues(); }
	public Script_Target(String name, String id, String processName) { super(name, id, processName); initialiseValues(); }
	public Script_Target(String name, String id, String processName, String internalID) { super(name, id, processName, internalID); initialiseValues(); }
	public Script_Target(Element script, Script_Element parent) throws Exception { super(script, parent); initialiseValues(); }
	
	
	/**
	 * Adds no state of its own beyond Script_Link.
	 */
	private void initialiseValues() {}
}
