/*
 * Abstract update check for a user, whose outcome is read back as an error flag, an availability
 * flag and a message.
 */
package org.velvarix;

import org.belnotor.Logger;

abstract public class UpdatesChecker {
	
	private static Logger logger;
	
	protected boolean isError;
	protected boolean updatesAvailable;
	protected String updatesMessage;

	abstract public void checkForUpdates(String user);
	abstract public boolean isError();
	abstract public boolean updatesAvaliable();
	abstract public String getUpdatesMessage();
	
}
