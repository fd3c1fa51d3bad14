/*
 * Keeps one process-wide factory for update checkers: getInstance returns null until
 * setInternetFactory receives a non-null factory, and later calls are then ignored.
 */
package org.velvarix;

import org.belnotor.Logger;

abstract public class InternetFactory {
	
	private    static Logger logger;
	private static InternetFactory internetFactory = null;
	
	static public InternetFactory getInstance() {
		return internetFactory;
	}
	
	static public void setInternetFactory(InternetFactory factory) {
		if (internetFactory == null) {
			internetFactory = factory;
		}
	}
	
	abstract public UpdatesChecker getUpdatesChecker();

}
