package org.belrifen.control;

import java.io.File;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.belnotor.util.Monitor;
import org.calvelin.call.Handle;
import org.calvelin.meta.LicasConfig;
import org.calvelin.meta.model.ModuleInfo;
import org.calvelin.util.Const;
import org.calvelin.util.ServiceConst;
import org.calvelin.util.classloader.LoadObject;
import org.belrifen.client.Licas_Client;
import org.belrifen.client.Licas_ClientView;
import org.belrifen.client.interfaces.ParserInterface;
import org.belrifen.client.interfaces.ServerModuleInterface;
import org.belrifen.client.interfaces.ServiceModuleInterface;
import org.belrifen.control.modules.PluginModule;
import org.melrafen.abs.Element;

// Class to hold all the jar file module information
public class JarFilesHandler
{	
	// Declare class object logger
	private static Logger logger = LoggerHandler.getLogger(JarFilesHandler.class.getName());

	// Turn the debugger on or off
	static
	{
		logger.setDebug(false);
	}
	
	// The ordered list of jar files to use
	private Vector<String> jarPaths;
	
	// The parent GUI application
	protected Licas_ClientView parentGui;
	
	public JarFilesHandler(Licas_ClientView parentGui)
	{
		this.parentGui = parentGui;
		initialiseValues();
	}
	
	// Set up the required values for the application
	private void initialiseValues()
	{
		// Set up the jar files list
		jarPaths = new Vector<String>();
	}
	
	// Get the list of imported module jar files
	public Vector getJarFilesList()
	{
		// Return the jar files vector itself
		return jarPaths;
	}

	// Get the list of the selected module jar file as well as any jar files in the libs directory
	public Vector getJarFilePlusLibPaths()
	{
		// Create a vector to hold the jar file paths and url paths
		Vector jarFiles = new Vector();
		
		// This takes the same monitor as the network draws, so the module lookups do not
		// interleave with a redraw.
		synchronized (Monitor.getMonitor().getSyncOn())
		{
			try
			{
				// Get the server module gui
				PluginModule serverModule = parentGui.getModule("ServerModule");
				// Both the server and the service module must be present, or the result stays an
				// empty vector.
				PluginModule serviceModule = parentGui.getModule("ServiceModule");

				// Get the current jar file object
				if (serverModule != null)
				{
					// Get the current lookup url (may be null)
					Element serverURI = ((ServerModuleInterface)serverModule).getServerURI();

					if (serviceModule != null)
					{
						// The current selected jar file from the combo box
						String jarPath = ((ServiceModuleInterface)serviceModule).getSelectedJarFile();	
				
						// Build up the jar file path with the URL (if not null)
						if (serverURI != null)
						{
							// The server URI is optional; without it, null is passed as the jar
							// URL.
							jarFiles = getAllJarFiles(jarPath, Handle.getURL(serverURI));
						}
						else
						{
							jarFiles = getAllJarFiles(jarPath, null);
						}
					}
				}
			}
			catch (Exception ex)
			{
				// Display an error to frame
				parentGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
						"Error: could not retrieve the jar file path details.",
						"Jar Files Error", JOptionPane.ERROR_MESSAGE);
				// Log the error
				ExceptionHandler.handleException(logger, "Error", "getJarFilesPaths",
													null, ex);
			}
		}
		// The result is never null. Missing modules and errors both give an empty vector.
		return jarFiles;
	}

	// Get the jar file and all other jar files within the libs directory (with the full path)
	public Vector getAllJarFiles(String jarPath, String jarUrl) throws Exception
	{
		// Create the vector to build up the jar file structure
		Vector jarFiles = new Vector();
	
		// Build up the vector of all jar files from the jar file and the libs directory
		String jarPathName = getFullJarPath(jarPath);
		// A jar that is not registered in jarPaths gives an empty vector, and no libs directory is
		// scanned.
		if (jarPathName != null)
		{
			// Build up the complete jar file path with the jar url
			jarFiles.add(LoadObject.addJarPrefix(jarUrl, new File(jarPathName).getAbsolutePath()));

			// Get the libs directory
			String jarLibPath = new File(jarPathName).getAbsoluteFile().getParent() +
									ServiceConst.LIBPATH;
			// The libs directory is the jar's parent directory followed by ServiceConst.LIBPATH.
			File libsDir = new File(jarLibPath);
			
			// See if the libs directory exists and get all jars in the path
			if (libsDir.isDirectory())
			{
				File[] libJarFiles = libsDir.listFiles();
				
				// Add all the jar files to the jar vector
				for (int index = 0; index < libJarFiles.length; index++)
				{
					// The suffix check is case-sensitive, and listFiles gives no fixed order. Only
					// the selected jar is sure to come first.
					if (libJarFiles[index].getName().endsWith(".jar"))
					{
						// Build up the complete jar file path with the jar url
						jarFiles.add(LoadObject.addJarPrefix(jarUrl, libsDir.getAbsolutePath() + Const.DIRSEP +
							libJarFiles[index].getName()));					
					}
				}
			}
		}
		return jarFiles;
	}
	
		
	// Get the full path for the passed in jar file
	public String getFullJarPath(String jarPath)
	{
		// Set the base path to null
		String jarPathName = null;
		
		// Loop through the jar file list
		for (int index = 0; index < jarPaths.size(); index++)
		{
			// See if the required jar file is ends with the name in the jar paths
			String path = jarPaths.elementAt(index);
			if (path.equals(jarPath) || path.endsWith(File.separator + jarPath) ||
				path.endsWith("/" + jarPath))
			{
				// Use the full jar path and break out of the loop
				jarPathName = jarPaths.elementAt(index);
				// The name must match whole path components, and the first entry in insertion
				// order wins.
				break;
			}
		}
		// The result is null when no registered path ends with the given name.
		return jarPathName;
	}
	
	// Add the passed in module jar file to the list of jar paths and update the parent
	public void addJarModule(LicasConfig guiConfig, ModuleInfo moduleInfo)
	{
		try
		{
			// Update the jar paths list
			String modulePath = moduleInfo.filePath;
			// The module name is later set to this file's name, which replaces any name passed in.
			File jarFile = new File(moduleInfo.filePath);
			
			// See if the module path isn't already in the list
			if (!jarPaths.contains(modulePath))
			{
				// The path is added only once, so jarPaths keeps each path in its first insertion
				// order.
				jarPaths.add(modulePath);
			}

			// Add the module info to the gui configuration file
			if (guiConfig != null)
			{
				// Set the module name to be the jar file name
				moduleInfo.moduleName = jarFile.getName();

				// Set the file path and whether to include the jar file as a module or not
				guiConfig.addModuleInfo(moduleInfo);
				
				// Save the updated gui config file
				parentGui.saveGuiConfig();
			}
			
			// Update the jar files displayed in the service module
			updateModuleJarsDisplay(jarFile);
			
			// Update the jar files drop down in the service and parser modules
			updateJarFiles();
		}
		catch (Exception ex)
		{
			// Display an error to frame
			parentGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
					"Error: could not add the new jar module info.",
					"Add Jar Module Error", JOptionPane.ERROR_MESSAGE);
			
			// Log the error
			ExceptionHandler.handleException(logger, "Error", "addJarModule",
											null, ex);
		}		
	}

	// Update the jar modules with the passed in jar modules from the gui config
	public void updateJarModules(LicasConfig guiConfig)
	{
		try
		{
			// Get the set of all module keys
			Vector moduleSet = guiConfig.getModuleKeys();
			
			// Loop through all the possible modules specified in the config file
			for (int count = 0; count < moduleSet.size(); count++)
			{
				// Get the module info details for each jar
				ModuleInfo moduleInfo = guiConfig.getModuleInfo(((String)moduleSet.elementAt(count)));
				
				// Update the jar paths list
				String modulePath = moduleInfo.filePath;
				// The config is saved after the loop even when no module changed.
				boolean includeJar = moduleInfo.include;
				File jarFile = new File(modulePath);

				// The include flag decides membership: an included jar is added once, and an
				// excluded jar that is present is removed.
				if (includeJar && !jarPaths.contains(modulePath))
				{				
					// Include the module
					jarPaths.add(modulePath);
					
					// Update the jar files displayed in the service module
					updateModuleJarsDisplay(jarFile);
				}
				else if (!includeJar && jarPaths.contains(modulePath))
				{
					// Don't include the module
					jarPaths.remove(modulePath);
					
					// Remove the jar file from the service module display
					removeModuleJarsDisplay(jarFile);
				}
			}
			// Save the updated gui config file
			parentGui.saveGuiConfig();
			
			// Update the jar files drop down in the service and parser modules
			updateJarFiles();
		}
		catch (Exception ex)
		{
			// Display an error to frame
			parentGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
					"Error: could not add the new jar module info.",
					"Add Jar Module Error", JOptionPane.ERROR_MESSAGE);
			
			// Log the error
			ExceptionHandler.handleException(logger, "Error", "addJarModule",
											null, ex);
		}		
	}

	// Remove the passed in module jar file from the list of jar paths and update the parent
	public void removeJarModule(LicasConfig guiConfig, File jarFile)
	{
		try
		{
			// Update the jar paths list
			String jarPath = jarFile.toString();
			
			// jarPaths is keyed by the full path string, while the config removal below is keyed
			// by the bare file name.
			if (jarPaths.contains(jarPath))
			{
				jarPaths.remove(jarPath);
			}
			
			// See if there are any modules associated with the jar file listed in the config file
			if (guiConfig != null)
			{
				// Remove the module from the list and get the removed services
				Vector removedServices = guiConfig.removeModuleInfo(jarFile.getName());
				
				// Save the updated gui config file
				parentGui.saveGuiConfig();

				// Clear the service definitions from the service module corresponding to the removed jar module
				if (!removedServices.isEmpty())
				{
					// Service definitions are removed only when the config reported some, and only
					// if a service module exists.
					PluginModule serviceModule = parentGui.getModule("ServiceModule");
					
					if (serviceModule != null)
					{
						// Remove all the service definitions for the jar module from the service module panel
						for (int index = 0; index < removedServices.size(); index++)
						{
							((ServiceModuleInterface)serviceModule).removeServiceDefinition((String)removedServices.elementAt(index));
						}
					}
				}
			}
			
			// Remove the jar file from the service module display
			removeModuleJarsDisplay(jarFile);
			
			// Update the jar files drop down in the service and parser modules
			updateJarFiles();
		}
		catch (Exception ex)
		{
			// Display an error to frame
			parentGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
					"Error: could not add the new jar module info.",
					"Add Jar Module Error", JOptionPane.ERROR_MESSAGE);
			
			// Log the error
			ExceptionHandler.handleException(logger, "Error", "addJarModule",
											null, ex);
		}		
	}		

	// Add the passed in jar file path to the list of jar paths and update the parent
	public void addJarFilePath(File jarFile)
	{
		try
		{
			// Update the jar paths list
			String jarPath = jarFile.toString();
			
			if (!jarPaths.contains(jarPath))
			{
				jarPaths.add(jarPath);
			}

			// Update the jar files displayed in the service module
			updateModuleJarsDisplay(jarFile);

			// Update the jar files drop down in the service and parser modules
			updateJarFiles();
		}
		catch (Exception ex)
		{
			// Display an error to frame
			parentGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
					"Error: could not add the new jar file path.",
					"Add Jar File Error", JOptionPane.ERROR_MESSAGE);
			
			// Log the error
			ExceptionHandler.handleException(logger, "Error", "addJarFilePath",
											null, ex);
		}		
	}

	// Get a list of the jar classes based on a pattern match
	public Vector filterJarClasses(String filterType, Vector filterVector)
	{
		// Create a vector to hold the filtered classes
		Vector filteredVector;
		
		// Filter only if a non-empty filter string is given
		if (filterType != null && !filterType.equals(""))
		{
			// Create the vector of filtered print strings
			filteredVector = new Vector();
			
			// The filter is lower-cased once so that each entry can be compared ignoring case by
			// substring. For example, "Par" matches "org.x.MyParser".
			filterType = filterType.toLowerCase();
			
			// Loop through the vector and select each string that matches the types
			for (int index = 0; index < filterVector.size(); index++)
			{
				String classFile = (String)filterVector.elementAt(index);
				// See if the class file trimmed and in lower case has the filtered string in it
				if (classFile.trim().toLowerCase().contains(filterType))
				{
					filteredVector.addElement(classFile);
				}
			}
		}
		else
		{
			// With no filter, a shallow copy is returned, so the caller can change the result
			// without touching filterVector.
			filteredVector = (Vector)filterVector.clone();
		}
		
		return filteredVector;
	}


	// Update the jar files in the service module and the parser classes if required
	public boolean updateJarFiles() throws Exception
	{
		// Declare the return value for the update jars operation
		boolean success = false;
		// The selection is read before the service module refreshes its jar list.
		String selectedJarFile = null;
		JComboBox servicesJars = null;
		
		// Get a reference to the service module
		PluginModule serviceModule = parentGui.getModule("ServiceModule");
		
		if (serviceModule != null)
		{
			servicesJars = ((ServiceModuleInterface)serviceModule).getJarFilesComboBox();
			selectedJarFile = (String)servicesJars.getSelectedItem();

			// Update the jar files in the service module
			success = ((ServiceModuleInterface)serviceModule).updateJarFiles();
		}
		
		// The parser classes are refreshed only when the service update succeeded and a jar was
		// selected.
		if (success)
		{
			// Repopulate the parser classes if the selected service files are available
			if (selectedJarFile != null && success && servicesJars != null)
			{
				// Update the parser classes
				success = updateParserModuleJarClasses(servicesJars);
			}
		}
		
		return success;
	}

	// Update the parser jar file classes based on the passed in combo box selected jar
	public boolean updateParserModuleJarClasses(JComboBox servicesJars) throws Exception
	{
		// Declare the return value for the operation
		boolean success = false;
		
		// Repopulate the parser classes if the selected service files are available
		if (servicesJars != null)
		{
			// Get a reference to the parser module
			PluginModule parserModule = parentGui.getModule("ParserModule");
			
			if (parserModule != null)
			{
				// Get the combo box for the parser classes and the classes to parse
				JComboBox parserClasses = ((ParserInterface)parserModule).getParserClassesComboBox();			
				JComboBox classesToParse = ((ParserInterface)parserModule).getToParseClassesComboBox();			
				JComboBox objectClasses = ((ParserInterface)parserModule).getObjectClassesComboBox();			
				
				// The && stops at the first failure and leaves the later combo boxes unchanged,
				// but the parser module's own updateJarClasses still runs.
				success = updateJarClasses(servicesJars, parserClasses) &&
						  updateJarClasses(servicesJars, classesToParse) &&
						  updateJarClasses(servicesJars, objectClasses);
				
				// Update the parser module jar classes
				((ParserInterface)parserModule).updateJarClasses();
			}
		}
		return success;
	}

	// Update the classes in the passed in combobox with the selected jar file
	public boolean updateJarClasses(JComboBox servicesJars, JComboBox jarClasses)
	{
		// The return value of whether the operation was successful
		boolean success = true;
		
		try
		{
			// Get the jar path
			String jarPath = getFullJarPath((String)servicesJars.getSelectedItem());
			// An unregistered selection leaves the combo box as it was and still returns true.
			if (jarPath != null)
			{
				// Update the parser drop down list
				Vector classFiles = LoadObject.getAllClasses(LoadObject.addJarPrefix(jarPath), true);
				
				// Remove all the items from the combo box
				jarClasses.removeAllItems();				
				// The combo box is cleared before the null check, so a null class list leaves it
				// empty.
				if (classFiles != null)
				{
					for (int index = 0; index < classFiles.size(); index++)
					{
						jarClasses.addItem((String)classFiles.elementAt(index));
					}
				}
			}
		}
		catch (Exception ex)
		{
			// A failure is logged and returned as false rather than thrown.
			success = false;
			
			// Log the error
			ExceptionHandler.handleException(logger, "Error", "updateJarClasses",
											null, ex);
		}
		
		return success;
	}
	
	// Update the jar files module panel display with the passed in jar module file
	private void updateModuleJarsDisplay(File jarFile)
	{
		try
		{
			// Get the service module instance
			PluginModule serviceModule = parentGui.getModule("ServiceModule");
			
			if (serviceModule != null)
			{
				// Get the combo box for the selected service jar
				JComboBox servicesJars = ((ServiceModuleInterface)serviceModule).getJarFilesComboBox();
				DefaultComboBoxModel servicesJarsModel = (DefaultComboBoxModel)servicesJars.getModel();
				boolean found = false;
				int index = 0;
				
				// See if the jar file is already in the list
				while (!found && index < servicesJarsModel.getSize())
				{
					// Jars are matched by file name only, ignoring case, so two jars with the same
					// name in different directories share one entry.
					found = ((String)servicesJarsModel.getElementAt(index))
								.equalsIgnoreCase(jarFile.getName());
					index++;
				}
				
				if (!found)
				{
					servicesJars.addItem(jarFile.getName());
				}
				
				// Set the selected item to be the jar file just added
				servicesJars.setSelectedItem(jarFile.getName());
			}
		}
		catch (Exception ex)
		{
			// Display an error to frame
			parentGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), "Could not update the service jar files.",
														  "Service Jar Files Error", JOptionPane.ERROR_MESSAGE);
			
			// Log the error
			ExceptionHandler.handleException(logger, "Error", "updateServiceJars",
											null, ex);
		}				
	}
		
	// Remove the passed in jar module file from the jar files module panel display
	private void removeModuleJarsDisplay(File jarFile)
	{
		try
		{
			// Get the service module instance
			PluginModule serviceModule = parentGui.getModule("ServiceModule");
			
			if (serviceModule != null)
			{
				// Get the combo box for the selected service jar
				JComboBox servicesJars = ((ServiceModuleInterface)serviceModule).getJarFilesComboBox();
				DefaultComboBoxModel servicesJarsModel =
											(DefaultComboBoxModel)servicesJars.getModel();
				boolean found = false;
				int index = 0;
				
				// See if the jar file is already in the list
				while (!found && index < servicesJarsModel.getSize())
				{
					// The same name match as when adding: the file name only, ignoring case.
					found = ((String)servicesJarsModel.getElementAt(index))
								.equalsIgnoreCase(jarFile.getName());
					index++;
				}
				
				// If the module is found, remove it.
				if (found)
				{
					servicesJars.removeItemAt(index - 1);
				}				
			}
		}
		catch (Exception ex)
		{
			// Display an error to frame
			parentGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), "Could not update the service jar files.",
														  "Service Jar Files Error", JOptionPane.ERROR_MESSAGE);
			
			// Log the error
			ExceptionHandler.handleException(logger, "Error", "updateServiceJars",
											null, ex);
		}				
	}
}
