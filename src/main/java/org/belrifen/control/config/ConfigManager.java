/*
 * Loads, fills in and saves the client's configuration, and hands it to the plugin modules that
 * the parent view looks up by name. The config file is parsed into a LicasConfig held in
 * guiConfig. Missing default factory settings are filled in, and the parts of the config are then
 * pushed into the admin, server, behaviour and problem solver modules and into the local server.
 * Network and server SOA files go through a SoaConfig built with the view's password handler and
 * this manager. Methods that use guiConfig without a null check expect readGuiConfig or
 * readAdminConfig to have run first.
 */
package org.belrifen.control.config;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.calmebex.model.FactoryInfo;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.ai_solver.util.SolverConst;
import org.calvelin.call.Handle;
import org.calvelin.meta.LicasConfig;
import org.calvelin.meta.ServerConfig;
import org.calvelin.meta.model.ModuleInfo;
import org.calvelin.meta.model.ServiceModuleInfo;
import org.calvelin.parsers.Parsers;
import org.calvelin.parsers.admin.LicasConfigParser;
import org.calvelin.server.LocalServer;
import org.calvelin.service.JarFactory;
import org.calvelin.service.ServiceFactory;
import org.calvelin.util.ServiceConst;
import org.calvelin.util.classloader.LoadObject;
import org.belrifen.client.Licas_Client;
import org.belrifen.client.Licas_ClientView;
import org.belrifen.client.interfaces.AdminInterface;
import org.belrifen.client.interfaces.BehaviourInterface;
import org.belrifen.client.interfaces.ProblemSolverInterface;
import org.belrifen.client.interfaces.ServerModuleInterface;
import org.belrifen.control.modules.PluginModule;
import org.melrafen.abs.Element;

public class ConfigManager
{
	 //=====================================================================
   // DATA

   /** Logger for this class */
   private static Logger logger;
   
   /**
    * Runs once when the class loads, so every instance shares one logger with debug output
    * switched off.
    */
   static
   {
	   logger = LoggerHandler.getLogger(ConfigManager.class.getName());
	   logger.setDebug(false);
   }
   
   /**
    * Jar path used for both the default service factory and the default jar factory whenever the
    * config leaves that path empty.
    */
   private static final String DEFAULTSERVICESMODULE =
	   ServiceConst.SERVICESDIR + "licas_services.jar";
   
   /**
    * Class name written into the config when it names no default service factory.
    */
   private static final String DEFAULTSERVICEFACTORY =
	   "org.calvelin.service.control.LicasServiceFactory";
   
   /**
    * Class name written into the config when it names no default jar factory.
    */
   private static final String DEFAULTJARFACTORY =
	   "org.calvelin.service.control.LicasJarFactory";

   /**
    * Every parse and write of the config goes through this path; it starts as
    * ServiceConst.CONFIGFILE.
    */
   private String configFilePath;
   
   /**
    * Keys of module jars that JarFactory reports but the config does not list; it is replaced with
    * a new Vector on each readGuiConfig.
    */
   private Vector modulesNotRegistered;

   /**
    * Stays null until a parse succeeds; checkGuiConfigLoaded and setAdminConfig branch on that
    * null.
    */
   private LicasConfig guiConfig;
   
   private SoaConfig soaConfig;
   
   protected Licas_ClientView parentGui;
   
   
   //=====================================================================
   // CODE
   
   public ConfigManager(Licas_ClientView parentGui)
   {
	   this.parentGui = parentGui;

	   initialiseValues();
   }
   
   /**
    * The constructor calls this, so parentGui must already be set and non-null before the
    * SoaConfig is created.
    */
   private void initialiseValues()
   {
	   guiConfig = null;
	   configFilePath = ServiceConst.CONFIGFILE;
	   modulesNotRegistered = new Vector();

	   soaConfig = new SoaConfig(parentGui.getPasswordHandler(), this);
   }
   
   public void loadNetworkDetails(String filePath) throws Exception
   {
	   soaConfig.loadNetworkDetails(filePath);
   }
   
   public void saveNetworkDetails(String filePath, Vector nameVector)
   	throws Exception
   {
	   soaConfig.saveNetworkDetails(filePath, nameVector);
   }
   
   /**
    * Loads the SOA file for the view's current server, then links a GUI to each service the local
    * server reports. Each handle is the host's URL plus the service name, and it is passed with
    * the service's type.
    */
   public void loadServerSOA(String fileName) throws Exception
   {
	   Element host = parentGui.getServerURI();
	   soaConfig.loadServerSOA(fileName,host);
	   
	   //Link user services if present
	   Vector serviceNames = LocalServer.getApi(
				parentGui.getServicePassword(host)).getServiceNames();

		for (int s = 0; s < serviceNames.size(); s++) {
			String serviceName = (String) serviceNames.elementAt(s);
			
			// The service password for the host is fetched again on each pass, so each call to the
			// local server API uses the current password.
			String serviceType = LocalServer.getApi(
					parentGui.getServicePassword(host)).getServiceType(serviceName);

			// A new URL handle is made from the host for each service before that service's name
			// is appended.
			Element url = Handle.createNewUrlHandle(Handle.getURL(host));

			Element serviceHandle = Handle.addToHandle(url, Handle.asHandleElement(serviceName));
			
			parentGui.linkGuiToService(serviceHandle, serviceType);
		}
   }
   
   public void saveServerSOA(String fileName) throws Exception
   {
	   soaConfig.saveServerSOA(fileName, parentGui.getServerURI());
   }
   
   /**
    * Reads the config only when none is loaded, so a second call does nothing even if the file has
    * changed. Any failure is swallowed, so guiConfig can still be null afterwards.
    */
   public void checkGuiConfigLoaded(boolean loadIntoGui)
   {
	   try{
		   if(guiConfig == null)
		  	{
		  		readGuiConfig(loadIntoGui);
		  	}
	   }
	   catch(Exception e)
	   {}
   }
   
   public void loadServiceFactory(File jarFile, String factoryClass)
   	throws Exception
   {
	   parentGui.loadServiceFactory(jarFile, factoryClass);
   }
   
   /**
    * Changes nothing unless the user answers Yes. On Yes, the server config is set in guiConfig,
    * passed to the admin module if present, and written to the file. Errors are reported under the
    * name setServerConfig.
    */
   public void setAdminConfig(ServerConfig serverConfig) throws Exception
   {
	   try{
		   if(guiConfig!=null)
		   {
		   	int answer = JOptionPane.showConfirmDialog(Licas_Client.getApplication()
		   			.getMainFrame(),
						"Permanently update the default server and admin details?",
						"Server and Admin Configuration",
						javax.swing.JOptionPane.YES_NO_OPTION);
		   					
			   	// A No or a closed dialog skips the update, and no message is shown.
			   	if(answer == javax.swing.JOptionPane.YES_OPTION)
				{
				   	guiConfig.setServerConfig(serverConfig);
				   	
				   	//Load into admin module
					PluginModule adminModule = parentGui.getModule("AdminModule");
					if(adminModule!=null)
						((AdminInterface)adminModule).saveGuiConfig(guiConfig);
					
					saveGuiConfig();
					
					parentGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
					   	   			"Server and admin details saved to the config file.",
					   	   			"Server Configuration",
					   	   			JOptionPane.INFORMATION_MESSAGE);
				}
		   }
		   else
		   {
			   parentGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
			   	       			"There is currently no gui configuration loaded.\n" + 
			   	       			"You can load one through the menu options.",
			   	       			"Server Configuration",
			   	       			JOptionPane.INFORMATION_MESSAGE);
		   }
	   }
	   catch(Exception e)
	   {
		   throw ExceptionHandler.handleException(logger, "Error", "setServerConfig",
				   null, e);
	   }
   }
   
   /**
    * A lighter load than readGuiConfig: it parses and fills defaults, then feeds only the server
    * and admin modules. It loads no factories, jars or parsers and does not scan for unregistered
    * modules.
    */
   public void readAdminConfig() throws Exception
   {
	   try{
		   guiConfig = new LicasConfigParser().parseFromFile(configFilePath);
		   // Defaults are filled before the modules see the config, and this may rewrite the file.
		   loadDefaultFactories();
		   
		   //Load into server module
		   PluginModule serverModule = parentGui.getModule("ServerModule");
		   if(serverModule!=null)
		   	((ServerModuleInterface)serverModule).setServerConfig(guiConfig.getServerConfig());
		   
		   //Load into admin module
		   PluginModule adminModule = parentGui.getModule("AdminModule");
		   if(adminModule!=null)
		   	((AdminInterface)adminModule).setGuiConfig(guiConfig);
	   }
	   catch(Exception e)
	   {
		   throw ExceptionHandler.handleException(logger, "Error", "readServerConfig",
				   null, e);
	   }
   }
   
   /**
    * Checks the factory class and jar path of both default factories and fills each null with its
    * constant. The file is written once, only if at least one field was filled. Example: a class
    * set but a null service jar path means the path becomes DEFAULTSERVICESMODULE, needSave is
    * true, and the file is saved.
    */
   private void loadDefaultFactories() throws Exception
   {
	   boolean needSave = false;
	   
	   if(guiConfig.getDefaultServiceFactory().factoryClass==null)
	   {
		   guiConfig.getDefaultServiceFactory().factoryClass = 
			   DEFAULTSERVICEFACTORY;
		   needSave = true;
	   }
	   
	   if(guiConfig.getDefaultServiceFactory().jarFilePath==null)
	   {
		   guiConfig.getDefaultServiceFactory().jarFilePath = 
			   DEFAULTSERVICESMODULE;
		   needSave = true;
	   }  
	   
	   if(guiConfig.getDefaultJarFactory().factoryClass==null)
	   {
		   guiConfig.getDefaultJarFactory().factoryClass = 
			   DEFAULTJARFACTORY;
		   needSave = true;
	   }
	   
	   if(guiConfig.getDefaultJarFactory().jarFilePath==null)
	   {
		   guiConfig.getDefaultJarFactory().jarFilePath = 
			   DEFAULTSERVICESMODULE;
		   needSave = true;
	   }  
	   
	   if(needSave)
		   saveGuiConfig();
   }
   
   /**
    * Parses the config, fills defaults and, when loadIntoGui is true, pushes it into the GUI. It
    * gives the config to the admin module, loads both default factories, sets the server config,
    * and adds included module jars. It then notes jars missing from the config and registers user
    * parsers.
    */
   public void readGuiConfig(boolean loadIntoGui) throws Exception
   {
	   try{
		   // Gathers a single message about parser failures, shown only after all other loading is
		   // done.
		   String configErrors = "";
		   
		   // Cleared before parsing so keys from an earlier load do not carry over.
		   modulesNotRegistered = new Vector();
		   
		   guiConfig = new LicasConfigParser().parseFromFile(configFilePath);
		   
		   loadDefaultFactories();
		   
		   // When false, only parsing and default filling take place and nothing reaches the GUI
		   // or local server.
		   if(loadIntoGui)
		   {
		   //Load into admin module
		   PluginModule adminModule = parentGui.getModule("AdminModule");
		   if(adminModule!=null)
		   	((AdminInterface)adminModule).setGuiConfig(guiConfig);
		   
		   //Load factories into localserver
			   if(guiConfig.getDefaultServiceFactory().jarFilePath!=null &&
				  guiConfig.getDefaultServiceFactory().factoryClass!=null)
			   {
				   String factoryClass = guiConfig.getDefaultServiceFactory().factoryClass;
				   File jarFile = new File(guiConfig.getDefaultServiceFactory().jarFilePath);
				   
				   parentGui.loadServiceFactory(jarFile, factoryClass);
			   }
			   
			   if(guiConfig.getDefaultJarFactory().jarFilePath!=null &&
					   guiConfig.getDefaultJarFactory().factoryClass!=null)
			   {
				   String factoryClass = guiConfig.getDefaultJarFactory().factoryClass;
				   File jarFile = new File(guiConfig.getDefaultJarFactory().jarFilePath);
				   
				   // The jar factory also gets the config's start flag, unlike the service
				   // factory.
				   parentGui.loadJarFactory(jarFile, factoryClass, guiConfig.getDefaultJarFactory().start);
			   }
		   
		   //Load into server module
		   PluginModule serverModule = parentGui.getModule("ServerModule");
		   if(serverModule!=null)
		   	((ServerModuleInterface)serverModule).setServerConfig(guiConfig.getServerConfig());
		   
		   //Load additional jars into local server
		   Vector moduleKeys = new Vector(guiConfig.getModuleKeys());
		   for(int i=0;i<moduleKeys.size();i++)
		   {
			   String key = (String)moduleKeys.elementAt(i);
			   ModuleInfo moduleInfo = guiConfig.getModuleInfo(key);
			   
			   // Modules whose include flag is off are not loaded, but their keys still count as
			   // registered in the check below.
			   if(moduleInfo.include)
			   {
				   File jarFile = new File(moduleInfo.filePath);
				   
				   parentGui.addJarFilePath(jarFile);
			   }
		   }
		   
		   //Check for modules not in the config file
		   if(JarFactory.getInstance()!=null)
		   {
			   Vector jarKeys = JarFactory.getInstance().getModuleJars();
			   for(int i=0;i<jarKeys.size();i++)
			   {
				   String key = (String)jarKeys.elementAt(i);
				   if(!moduleKeys.contains(key))
				   {
					   modulesNotRegistered.addElement(key);
				   }
			   }
		   }
		   
		   //Add user-specified config parsers to licas_parsers
		   Hashtable parserHash = guiConfig.getAllInfo("Parser");
		   if(parserHash!=null)
		   {
			   Vector parserInfo = new Vector(parserHash.values());
			   if(!parserInfo.isEmpty())
			   {
				   for(int i=0;i<parserInfo.size();i++)
				   {
					   try{
						   FactoryInfo info = (FactoryInfo)parserInfo.elementAt(i);
						   
						   //Load parser from jar, if present
						   if(info.hasFilePath())
						   {
							   Vector filePath = new Vector();
							   // Only the first path in the entry's filePath vector is used, after
							   // addJarPrefix is applied to it.
							   filePath.addElement(LoadObject.addJarPrefix(
									   (String)info.filePath.elementAt(0)));
							   Object parser = LoadObject.loadObject(filePath, info.className,
									   new Vector());
							   Parsers.addParser(info.serviceType, parser);
						   }
					   }
					   catch(Exception e)
					   {
						   // The message is set only on the first failure; later failures add
						   // nothing.
						   if(configErrors.isEmpty())
						   {
							   configErrors = "There was problems adding the " +
							   		"user-specified parsers.";
						   }
					   }
				   }
				   
				   // Runs once after the loop, whether or not any parser loaded.
				   parentGui.updateParserTemplates();
			   }
		   }
		   
		  // Unlisted jars produce a queued message rather than a dialog.
		  if(!modulesNotRegistered.isEmpty())
		  {
			 	parentGui.addMessageToQueue("Additional jar files in the modules " +
		 				"folder, you might want to check this.");
		  }
		  
		  if(!configErrors.isEmpty())
		  {
			  parentGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
				   	   	configErrors,
				   	   	"Config Errors",
				   	   	JOptionPane.INFORMATION_MESSAGE);
		  }
		 }
	   }
	   catch(Exception e)
	   {
		   throw ExceptionHandler.handleException(logger, "Error", "readGuiConfig",
				 null, e);
	   }
   }
   
   /**
    * Writes the whole of guiConfig to configFilePath, replacing the file's contents.
    */
   public void saveGuiConfig() throws Exception
   {
	   new LicasConfigParser().writeToFile(guiConfig, configFilePath);
   }
   
   /**
    * Gives the config's Behaviour, Evaluator and Data_Gen entries to the behaviour module. It
    * gives solver, Behaviour and heuristic entries to the problem solver module. Each module is
    * skipped if parentGui does not return it, and each group is skipped when its table is null or
    * empty.
    */
   public void updateFunctionServices() throws Exception
   {
	   try{
		   //Add behaviour classes to behaviour module
		   PluginModule behaviourModule = parentGui.getModule("BehaviourModule");
		   if(behaviourModule!=null)
		   {
			   Hashtable behaviourHash = guiConfig.getAllInfo("Behaviour");
			   
			   if(behaviourHash!=null && !behaviourHash.isEmpty())
				{	   
				   //Add all behaviour classes that have been found
				   Vector keys = new Vector(behaviourHash.keySet());
				   for(int i=0;i<keys.size();i++)
				   {
					   FactoryInfo info = (FactoryInfo)behaviourHash.get(
							   (String)keys.elementAt(i));
					   
					   // Each path is run through addJarPrefix and written back into the
					   // FactoryInfo's own filePath vector before the class is added.
					   if(info.hasFilePath())
					   {
						   for(int j=0;j<info.filePath.size();j++)
						   {
							   info.filePath.setElementAt(LoadObject.addJarPrefix(
									   (String)info.filePath.elementAt(j)),j);
						   }
					   }
					   
					   ((BehaviourInterface)behaviourModule).addBehaviourClass(
							   		info.className,
								   	info);
				   }
				}
			   
			   Hashtable evaluateHash = guiConfig.getAllInfo("Evaluator");
			   
			   if(evaluateHash!=null && !evaluateHash.isEmpty())
				{	   
				   //Add all evaluator classes that have been found
				   Vector keys = new Vector(evaluateHash.keySet());
				   for(int i=0;i<keys.size();i++)
				   {
					   FactoryInfo info = (FactoryInfo)evaluateHash.get(
							   (String)keys.elementAt(i));
					   
					   if(info.hasFilePath())
					   {
						   for(int j=0;j<info.filePath.size();j++)
						   {
							   info.filePath.setElementAt(LoadObject.addJarPrefix(
									   (String)info.filePath.elementAt(j)),j);
						   }
					   }
					   
					   ((BehaviourInterface)behaviourModule).addEvaluateClass(
							   		info.className,
								   	info);
				   }
				}
			   
			   Hashtable dataHash = guiConfig.getAllInfo("Data_Gen");
			   
			   if(dataHash!=null && !dataHash.isEmpty())
				{	   
				   //Add all data classes that have been found
				   Vector keys = new Vector(dataHash.keySet());
				   for(int i=0;i<keys.size();i++)
				   {
					   FactoryInfo info = (FactoryInfo)dataHash.get(
							   (String)keys.elementAt(i));
					   
					   if(info.hasFilePath())
					   {
						   for(int j=0;j<info.filePath.size();j++)
						   {
							   info.filePath.setElementAt(LoadObject.addJarPrefix(
									   (String)info.filePath.elementAt(j)),j);
						   }
					   }
					   
					   ((BehaviourInterface)behaviourModule).addDataGeneratorClass(
							   		info.className,
								   	info);
				   }
				}
		   }
		   
		   //Add solver and behaviour classes to problem solver module
		   PluginModule problemSolverModule = parentGui.getModule("ProblemSolverModule");
		   if(problemSolverModule!=null)
		   {
			   // Solver entries go under the SOLVERFACTORY key with their paths left as they are.
			   Hashtable solverHash = guiConfig.getAllInfo(SolverConst.SOLVERFACTORY);
			   
			   if(solverHash!=null && !solverHash.isEmpty())
				{	   
				   //Add all solver classes that have been found
				   Vector keys = new Vector(solverHash.keySet());
				   for(int i=0;i<keys.size();i++)
				   {
					   FactoryInfo info = (FactoryInfo)solverHash.get(
							   (String)keys.elementAt(i));
					   
					   ((ProblemSolverInterface)problemSolverModule).
					   	addSolverClass(SolverConst.SOLVERFACTORY,info);
				   }
				}
			   
			   Hashtable behaviourHash = guiConfig.getAllInfo("Behaviour");
			   
			   if(behaviourHash!=null && !behaviourHash.isEmpty())
				{	   
				   //Add all behaviour classes that have been found
				   Vector keys = new Vector(behaviourHash.keySet());
				   for(int i=0;i<keys.size();i++)
				   {
					   FactoryInfo info = (FactoryInfo)behaviourHash.get(
							   (String)keys.elementAt(i));
					   
					   if(info.hasFilePath())
					   {
						   for(int j=0;j<info.filePath.size();j++)
						   {
							   info.filePath.setElementAt(LoadObject.addJarPrefix(
									   (String)info.filePath.elementAt(j)),j);
						   }
					   }
					   
					   ((ProblemSolverInterface)problemSolverModule).addBehaviourClass(
							   		info.className,
								   	info);
				   }
				}
			   
			   Hashtable solveHash = guiConfig.getAllInfo(SolverConst.SOLVERFACTORY);
			   
			   if(solveHash!=null && !solveHash.isEmpty())
				{	   
				   //Add all solver classes that have been found
				   Vector keys = new Vector(solveHash.keySet());
				   for(int i=0;i<keys.size();i++)
				   {
					   FactoryInfo info = (FactoryInfo)solveHash.get(
							   (String)keys.elementAt(i));
					   
					   ((ProblemSolverInterface)problemSolverModule).addSolverClass(
							   		SolverConst.SOLVERFACTORY,
								   	info);
				   }
				}
			   
			   // Heuristic entries use the same addSolverClass call but under the HEURISTICFACTORY
			   // key.
			   Hashtable heuristicHash = guiConfig.getAllInfo(SolverConst.HEURISTICFACTORY);
			   
			   if(heuristicHash!=null && !heuristicHash.isEmpty())
				{	   
				   //Add all heuristic classes that have been found
				   Vector keys = new Vector(heuristicHash.keySet());
				   for(int i=0;i<keys.size();i++)
				   {
					   FactoryInfo info = (FactoryInfo)heuristicHash.get(
							   (String)keys.elementAt(i));
					   
					   ((ProblemSolverInterface)problemSolverModule).addSolverClass(
							   		SolverConst.HEURISTICFACTORY,
								   	info);
				   }
				}
		   }
	   }
	   catch(Exception e)
	   {
		   throw ExceptionHandler.handleException(logger, "Error", "updateFunctionServices",
	   			   null, e);
	   }
   }
   
   /**
    * Needs the ServiceFactory singleton. It adds the class to the factory first, then records it
    * in guiConfig, and returns true. The file is not written; saveGuiConfig does that. With no
    * factory it shows a dialog and returns false.
    */
   public boolean saveServiceClass(String serviceName, FactoryInfo serviceInfo)
   	throws Exception
   {
	   try{
		   ServiceFactory serviceFactory = ServiceFactory.getInstance();
		   
		   if(serviceFactory!=null)
		   {
			   serviceFactory.addServiceClass(serviceName, serviceInfo);
			   
			   // For the name Default_Services, serviceInfo must be a ServiceModuleInfo, or the
			   // cast fails and the error is wrapped and rethrown. The comparison is
			   // case-sensitive, and serviceName must not be null.
			   if(serviceName.equals("Default_Services"))
				   guiConfig.addServiceInfo((ServiceModuleInfo)serviceInfo);
			   else
			   	guiConfig.addInfo(serviceName, serviceInfo);
			   
			   return true;
		   }
		   else
		   {
			   parentGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
				   	   	"The default Service Factory has not been loaded into the GUI.\n" +
				   	   	"Please do this first.",
				   	   	"Service GUI Error",
				   	   	JOptionPane.INFORMATION_MESSAGE);
			   return false;
		   }
	   }
	   catch(Exception e)
	   {
		   throw ExceptionHandler.handleException(logger, "Error", "saveServiceGui",
			 null, e);
	   }
   }
   
   /**
    * Reverses saveServiceClass. Default_Services entries are removed from guiConfig by their
    * service type, and any other entry by name and info. With no factory it only shows a dialog,
    * and the file is not rewritten.
    */
   public void removeServiceClass(String serviceName, FactoryInfo serviceInfo)
   	throws Exception
   {
	   try{
		   ServiceFactory serviceFactory = ServiceFactory.getInstance();
		   
		   if(serviceFactory!=null)
		   {
			   serviceFactory.removeServiceClass(serviceName, serviceInfo);
			   
			   if(serviceName.equals("Default_Services"))
				   guiConfig.removeServiceInfo(serviceInfo.serviceType);
			   else
			   	guiConfig.removeInfo(serviceName, serviceInfo);
		   }
		   else
		   {
			   parentGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
				   	   	"The default Service Factory has not been loaded into the GUI.\n" +
				   	   	"Please do this first.",
				   	   	"Service GUI Error",
				   	   	JOptionPane.INFORMATION_MESSAGE);
		   }
	   }
	   catch(Exception e)
	   {
		   throw ExceptionHandler.handleException(logger, "Error", "removeServiceGui",
			 null, e);
	   }
   }
   


   /**
    * The new path is used on the next read or save; the config is not reloaded.
    */
   public void setConfigFilePath(String configFilePath) {
	this.configFilePath = configFilePath;
}

public String getConfigFilePath() {
	return configFilePath;
}

public LicasConfig getGuiConfig() {
	return guiConfig;
}

/**
 * Returns the live Vector, which the next readGuiConfig replaces with a new one.
 */
public Vector getModulesNotRegistered() {
	return modulesNotRegistered;
}

}
