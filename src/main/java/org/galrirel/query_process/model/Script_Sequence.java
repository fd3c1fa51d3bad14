/*
 * Models a sequence as a Script_Event that differs only in its namespace, which each constructor
 * resets to bpel after the superclass constructor has run.
 */
package org.galrirel.query_process.model;

import org.melrafen.abs.Element;

public class Script_Sequence extends Script_Event
{
	public Script_Sequence(String name, String id) { super(name, id); initialiseValues(); }
	public Script_Sequence(String name, String id, String processName) { super(name, id, processName); initialiseValues(); }
	public Script_Sequence(String name, String id, String processName, String internalID) { super(name, id, processName, internalID); initialiseValues(); }
	/**
	 * Reads nothing itself, so all parsing of the script element is left to Script_Event.
	 */
	public Script_Sequence(Element script, Script_Element parent) throws Exception { super(script, parent); initialiseValues(); }
	
	
	/**
	 * The only change from the superclass is the bpel namespace.
	 */
	private void initialiseValues() { namespace = "bpel"; }
}
