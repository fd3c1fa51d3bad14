package org.galrirel.query_process.model;

import org.melrafen.abs.Element;

public class Script_Variable extends Script_Element
{
	public Script_Variable(String name, String id) { super(name, id); initialiseValues(); }
	public Script_Variable(String name, String id, String ref) { super(name, id, ref); initialiseValues(); }
	public Script_Variable(String name, String id, String ref, String mode) { super(name, id, ref, mode); initialiseValues(); }
	public Script_Variable(Element script, Script_Element parent) throws Exception
	{
		super(script, parent);
		initialiseValues();
		parseScript(script);
	}
	
	
	private void initialiseValues() { namespace = "bpel"; }
	
	
	/**
	 * The value is the element's text only, and child elements are not read.
	 */
	private void parseScript(Element script) throws Exception { value = script.getText(); }
}
