package org.calvelin.meta.model;

import java.util.Vector;

/**
 * A module jar listed in the GUI config.
 */
public class ModuleInfo {

	/** The module name, the jar's file name. */
	public String moduleName;

	/** The path to the module jar. */
	public String filePath;

	/** The third party jars the module needs. */
	public Vector tpJars = new Vector();

	/** If the module is loaded; a newly added module is. */
	public boolean include = true;

	/** When the module was last changed, zero if unknown. */
	public long timeStamp;
}
