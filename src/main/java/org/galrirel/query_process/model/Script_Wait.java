/*
 * Models a pause whose length in milliseconds is read from the element text and stored as a Long
 * in the inherited value. execute sleeps the current thread for that long.
 */
package org.galrirel.query_process.model;

import org.melrafen.abs.Element;

public class Script_Wait extends Script_Execute
{
	public Script_Wait(String name, String id) { super(name, id); initialiseValues(); }
	public Script_Wait(String name, String id, String processName) { super(name, id, processName); initialiseValues(); }
	public Script_Wait(String name, String id, String processName, String internalID) { super(name, id, processName, internalID); initialiseValues(); }
	public Script_Wait(Element script, Script_Element parent) throws Exception
	{
		super(script, parent);
		initialiseValues();
		parseScript(script);
	}
	
	
	private void initialiseValues() { namespace = "licas"; }
	
	
	/**
	 * Text that is not a whole number makes Long.parseLong throw, so construction fails.
	 */
	private void parseScript(Element script) throws Exception { setDelay(Long.parseLong(script.getText())); }
	
	
	public void setDelay(long delay) { value = new Long(delay); }
	public long getDelay() { return ((Long)value).longValue(); }
	
	
	/**
	 * Returns false if no delay was set or the sleep throws. A delay of 1500 blocks about 1.5
	 * seconds and then returns true.
	 */
	public boolean execute()
	{
		try
		{
			if (value == null) return false;
			else Thread.sleep(((Long)value).longValue());
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}
}
