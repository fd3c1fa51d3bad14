/*
 * Models a receive step whose operation name comes from a "method" child element. toXml writes
 * that name back as a "method" child, so parsing and writing match.
 */
package org.galrirel.query_process.model;

import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

public class Script_Receive extends Script_Auto
{
	public Script_Receive(String name, String id) { super(name, id); initialiseValues(); }
	public Script_Receive(String name, String id, String processName) { super(name, id, processName); initialiseValues(); }
	public Script_Receive(String name, String id, String processName, String internalID) { super(name, id, processName, internalID); initialiseValues(); }
	public Script_Receive(Element script, Script_Element parent) throws Exception
	{
		super(script, parent);
		initialiseValues();
		parseScript(script);
	}
	
	
	/**
	 * Set after the parent constructor, so it overrides any earlier value.
	 */
	private void initialiseValues()
	{
		useOpName = true;
	}
	
	
	private void parseScript(Element script) throws Exception
	{
		// Only the first child named "method" is read. Without one, opName keeps whatever the
		// parent left in it.
		Element method = XmlHandler.firstWithName(script, "method");
		if (method != null) opName = method.getText();
	}
	
	
	public Element toXml() throws Exception
	{
		Element element = super.toXml();
		if (opName != null)
		{
			Element method = XMLFactory.getInstance().createElement("method");
			method.setText(opName);
			element.addContent(method);
		}
		return element;
	}
}
