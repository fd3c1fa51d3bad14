/*
 * Models a source element whose text becomes the inherited value and whose Username and Password
 * attributes are kept as strings. toXml adds each attribute back only when it is non-null, on top
 * of what the parent element writes.
 */
package org.galrirel.query_process.model;

import org.melrafen.abs.Element;

public class Script_Source extends Script_Element
{
	protected String username;
	protected String password;
	
	
	public Script_Source(String name, String id) { super(name, id); initialiseValues(); }
	public Script_Source(String name, String id, String processName) { super(name, id, processName); initialiseValues(); }
	public Script_Source(String name, String id, String processName, String internalID) { super(name, id, processName, internalID); initialiseValues(); }
	public Script_Source(Element script, Script_Element parent) throws Exception
	{
		super(script, parent);
		initialiseValues();
		parseScript(script);
	}
	
	
	/**
	 * Runs before parseScript so the parsed text and attributes are not reset. Objects built from
	 * names keep these nulls.
	 */
	private void initialiseValues()
	{
		namespace = "bpel";
		username = null;
		password = null;
	}
	
	
	private void parseScript(Element script) throws Exception
	{
		// The text overwrites any value the parent constructor may have set.
		value = script.getText();
		username = script.getAttributeValue("Username");
		password = script.getAttributeValue("Password");
	}
	
	
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	
	
	public Element toXml() throws Exception
	{
		Element element = super.toXml();
		if (username != null) element.setAttribute("Username", username);
		if (password != null) element.setAttribute("Password", password);
		return element;
	}
}
