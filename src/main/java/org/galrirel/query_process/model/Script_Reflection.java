/*
 * Abstract base for elements that carry a source identifier in the "licas" namespace. The
 * identifier is read from and written to a "sourceID" child element. Subclasses get the field, its
 * accessors and the round trip through toXml.
 */
package org.galrirel.query_process.model;

import java.util.Vector;

import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;

public abstract class Script_Reflection extends Script_Element
{
	protected String sourceID;
	
	
	public Script_Reflection(String name, String id) { super(name, id); initialiseValues(); }
	public Script_Reflection(String name, String id, String processName) { super(name, id, processName); initialiseValues(); }
	public Script_Reflection(String name, String id, String processName, String internalID) { super(name, id, processName, internalID); initialiseValues(); }
	public Script_Reflection(Element script, Script_Element parent) throws Exception
	{
		super(script, parent);
		initialiseValues();
		parseScript(script);
	}
	
	
	private void initialiseValues()
	{
		sourceID = null;
		namespace = "licas";
	}
	
	
	private void parseScript(Element script) throws Exception
	{
		// Names are compared ignoring case, and the loop does not stop at a match. With several
		// sourceID children the last one wins; with none, sourceID stays null.
		Vector children = script.getChildren();
		for(int i=0; i<children.size(); i++)
		{
			Element child = (Element)children.elementAt(i);
			if (child.getName().equalsIgnoreCase("sourceID")) { sourceID = child.getText(); }
		}
	}
	
	
	public void setSourceID(String sourceID) { this.sourceID = sourceID; }
	public String getSourceID() { return sourceID; }
	
	
	public Element toXml() throws Exception
	{
		Element element = super.toXml();
		if (sourceID != null)
		{
			// The local name hides the field, hence the explicit this.sourceID for the text.
			Element sourceID = XMLFactory.getInstance().createElement("sourceID");
			sourceID.setText(this.sourceID);
			element.addContent(sourceID);
		}
		return element;
	}
}
