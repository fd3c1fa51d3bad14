/*
 * Models a while loop in the "bpel" namespace on top of the event type. processThis always returns
 * true, and nothing is parsed beyond what the parent constructor reads.
 */
package org.galrirel.query_process.model;

import org.melrafen.abs.Element;

public class Script_WhileLoop extends Script_Event
{
	public Script_WhileLoop(String name, String id) { super(name, id); initialiseValues(); }
	public Script_WhileLoop(String name, String id, String processName) { super(name, id, processName); initialiseValues(); }
	public Script_WhileLoop(String name, String id, String processName, String internalID) { super(name, id, processName, internalID); initialiseValues(); }
	public Script_WhileLoop(Element script, Script_Element parent) throws Exception { super(script, parent); initialiseValues(); }
	
	
	/**
	 * Set after the parent constructor, so it overrides any namespace set there.
	 */
	private void initialiseValues() { namespace = "bpel"; }
	
	
	public boolean processThis() { return true; }
}
