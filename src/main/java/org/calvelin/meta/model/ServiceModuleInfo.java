package org.calvelin.meta.model;

import org.calmebex.model.FactoryInfo;

/**
 * A service type listed in the GUI config, with its icon.
 */
public class ServiceModuleInfo extends FactoryInfo {

	/** The icon file of the service type. */
	public String iconFile;

	/** When the service type was last changed, zero if unknown. */
	public long timeStamp;
}
