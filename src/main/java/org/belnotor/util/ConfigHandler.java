package org.belnotor.util;

import java.io.File;

/**
 * @purpose	This class is used to hold information about the user's configuration files.
**/
public class ConfigHandler {

	private static final int DEFAULTFILESIZE = 10000;

	private static final String LOGCONFIG = "./config/logger.config";
	private static final String LOGCONFIG2 = "../config/logger.config";
	private static String configFilePath = null;
	private static String logFolderPath = null;

	/**
	 * Static method to be used to set the folder that holds the configuration files.
	 * @param folderPath The config folder path.
	**/
	public static boolean setConfigFolderPath(String folderPath) {
		boolean result = false;
		// Only the first successful call sets the path; later calls return false and change
		// nothing. A failed call leaves the path null, so the call may be tried again.
		if (configFilePath == null) {
			try {
				File fileConfig = new File(folderPath);
				// Example: folder "conf" gives "conf/logger.config".
				configFilePath = fileConfig.getPath() + "/logger.config";
				File fileConfiguration = new File(configFilePath);
				if (fileConfiguration.exists()) {
					result = true;
				}
				else {
					configFilePath = null;
				}
			} catch (Exception exc) {
				configFilePath = null;
			}		
		}
		return result;
	}

	/**
	 * Static method to be used to set the folder for the log files.
	 * @param folderPath The log folder path.
	**/
	public static boolean setLogFolderPath(String folderPath) {
		boolean result = false;
		// The folder is set only once. A missing folder fixes it to ".", after which later calls
		// are ignored.
		if (ConfigHandler.logFolderPath == null) {
			try {
				File fileConfig = new File(folderPath);
				if (fileConfig.exists()) {
					ConfigHandler.logFolderPath = folderPath;
					result = true;
				}
				else {
					ConfigHandler.logFolderPath = ".";
				}
			} catch (Exception exc) {
				ConfigHandler.logFolderPath = ".";
			}		
		}
		return result;
	}
		
	/**
	 * This method returns the default file size for the Logger.
	**/
	public static int getDefaultFileSize() {
		return DEFAULTFILESIZE;
	}

	/**
	 * Protected static method to load the config file.
	**/
	protected static File getConfigFile() {
		// The search goes from the folder set by setConfigFolderPath, then "./config", then
		// "../config", both relative to the working directory. Null is returned if none exists.
		File configFile = null;
		if (configFilePath != null) {
			try {
				configFile = new File(configFilePath);
				if (! configFile.exists()) {
					configFile = null;
				}
			} catch (Exception exc) {
				configFile = null;
			}
		}
		/* Search in standard directory */
		if (configFile == null) {
			try {
				configFile = new File(LOGCONFIG);
				if (! configFile.exists()) {
					configFile = null;
				}
			} catch (Exception exc) {
				configFile = null;
			}
		}
		/* Search in standard directory 2 */
		if (configFile == null) {
			try {
				configFile = new File(LOGCONFIG2);
				if (! configFile.exists()) {
					configFile = null;
				}
			} catch (Exception exc) {
				configFile = null;
			}
		}
		return configFile;
	}
	
	/**
	 * Protected static method to load the log folder path.
	**/
	protected static String getLogFolder() {
		String logFolder;
		if (logFolderPath == null) {
			logFolder = ".";
		}
		else {
			logFolder = logFolderPath;
		}
		return logFolder;
	}

}
