/*
 * Holds a variable whose value is the plain text of its script element, under the bpel namespace.
 * The Element constructor runs the superclass, then sets the namespace, then overwrites value with
 * that text.
 */
package org.galrirel.query_process.model;

import org.melrafen.abs.Element;

public class Script_Variable extends Script_Element
{
	public Script_Variable(String name, String id) { super(name, id); initialiseValues(); }
	public Script_Variable(String name, String id, String processName) { super(name, id, processName); initialiseValues(); }
	public Script_Variable(String name, String id, String processName, String internalID) { super(name, id, processName, internalID); initialiseValues(); }
	public Script_Variable(Element script, Script_Element parent) throws Exception
	{
		super(script, parent);
		initialiseValues();
		// Runs last so the parsed text replaces any value the superclass constructor set.
		parseScript(script);
	}
	
	
	private void initialiseValues() { namespace = "bpel"; }
	
	
	/**
	 * The value is the element's text only, and child elements are not read.
	 */
	private void parseScript(Element script) throws Exception { value = script.getText(); }
}
