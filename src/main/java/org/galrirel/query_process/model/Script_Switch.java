package org.galrirel.query_process.model;

import org.melrafen.abs.Element;

public class Script_Switch extends Script_Event
{
	public Script_Switch(String name, String id) { super(name, id); initialiseValues(); }
	public Script_Switch(String name, String id, String ref) { super(name, id, ref); initialiseValues(); }
	public Script_Switch(String name, String id, String ref, String mode) { super(name, id, ref, mode); initialiseValues(); }
	public Script_Switch(Element script, Script_Element parent) throws Exception { super(script, parent); initialiseValues(); }
	
	
	/**
	 * The only change from the superclass is the bpel namespace.
	 */
	private void initialiseValues() { namespace = "bpel"; }
}
