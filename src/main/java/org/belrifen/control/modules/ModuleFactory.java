/*
 * Declares the operations for registering plugin modules and listing them by type or in order, and
 * keeps one shared factory instance in static state.
 */
package org.belrifen.control.modules;

import java.util.Hashtable;
import java.util.Vector;

import org.belnotor.Logger;

public abstract class ModuleFactory {

	protected static Hashtable modules;

	private static ModuleFactory moduleFactory = null;

	private static Logger logger;

	public static ModuleFactory getInstance() {
		return moduleFactory;
	}

	public static void setModuleFactory(ModuleFactory factory) {
		// Only the first non-null factory passed in is kept, so later calls are ignored;
		// getInstance returns null until then.
		if (moduleFactory == null) {
			moduleFactory = factory;
		}
	}

	public abstract void addModule(PluginModule module);

	public abstract Hashtable getModules();

	public abstract String typeToText(String moduleType);

	public abstract Vector getAllModulesOrder();

	public abstract Vector getRelatedModules(String moduleType);

}
