/*
 * Starts the desktop client. It installs a custom logger factory and a LicasModuleFactory, then
 * creates nine modules, each built on the application's client view, and registers them with the
 * module factory. After that it launches the Licas_Client application, adds an exit listener that
 * asks the user to confirm shutdown, and finally tells the client view to initialise its modules
 * and resize. The factories are installed before any module is created or added, and the modules
 * are all registered before the view's initialiseModules call.
 */
package org.lorrania;

import java.util.EventObject;

import javax.swing.JOptionPane;

import org.jdesktop.application.Application;
import org.belnotor.CustomLoggerFactory;
import org.belnotor.LoggerFactory;
import org.lorrania.client.modules.AdminModule;
import org.lorrania.client.modules.BehaviourModule;
import org.lorrania.client.modules.LicasModuleFactory;
import org.lorrania.client.modules.ParserModule;
import org.lorrania.client.modules.ProblemSolverModule;
import org.lorrania.client.modules.QueryModule;
import org.lorrania.client.modules.ServerModule;
import org.lorrania.client.modules.ServiceGroupModule;
import org.lorrania.client.modules.ServiceMethodModule;
import org.lorrania.client.modules.ServiceModule;
import org.belrifen.client.Licas_Client;
import org.belrifen.control.modules.ModuleFactory;

public class Main extends Licas_Client
{
	/**
	 * Every failure during setup propagates out of main, since nothing here catches exceptions.
	 */
	public static void main (String[] args) throws Exception
	{
		//Set logger factory
		LoggerFactory.setLoggerFactory(new CustomLoggerFactory());
		
		//Setup module factory and modules
		ModuleFactory.setModuleFactory(new LicasModuleFactory());
		
		//Add modules to the module factory
		//Server Module
		ServerModule serverModule = new ServerModule(Licas_Client.getApplication().getClientView());
		// Each module is added through getInstance() after setModuleFactory has run, and each one
		// receives the same client view object.
		ModuleFactory.getInstance().addModule(serverModule);
		
		//Administration Module
		AdminModule adminModule = new AdminModule(Licas_Client.getApplication().getClientView());
		ModuleFactory.getInstance().addModule(adminModule);
		
		//Service Module
		ServiceModule serviceModule = new ServiceModule(Licas_Client.getApplication().getClientView());
		ModuleFactory.getInstance().addModule(serviceModule);
		
		//Service Group Module
		ServiceGroupModule serviceGroupModule = new ServiceGroupModule(Licas_Client.getApplication().getClientView());
		ModuleFactory.getInstance().addModule(serviceGroupModule);
		
		//Service Method Module
		ServiceMethodModule serviceMethodModule = new ServiceMethodModule(Licas_Client.getApplication().getClientView());
		ModuleFactory.getInstance().addModule(serviceMethodModule);
		
		//Behaviour Module
		BehaviourModule behaviourModule = new BehaviourModule(Licas_Client.getApplication().getClientView());
		ModuleFactory.getInstance().addModule(behaviourModule);
		
		//Parser Module
		ParserModule parserModule = new ParserModule(Licas_Client.getApplication().getClientView());
		ModuleFactory.getInstance().addModule(parserModule);
		
		//Query Module
		QueryModule queryModule = new QueryModule(Licas_Client.getApplication().getClientView());
		ModuleFactory.getInstance().addModule(queryModule);
		
		//Problem Solver Module
		ProblemSolverModule problemSolverModule = new ProblemSolverModule(Licas_Client.getApplication().getClientView());
		ModuleFactory.getInstance().addModule(problemSolverModule);
		
		//Launch
		launch(org.belrifen.client.Licas_Client.class, args);
		
		// canExit returns false unless the user answers Yes, which vetoes the shutdown.
		Licas_Client.getApplication().addExitListener(new Application.ExitListener(){
			public boolean canExit(EventObject e) 
			{
				// Starts false, so a No answer or a dialog closed without a choice (CLOSED_OPTION)
				// keeps the application running.
				boolean yes = false;
			    int option = JOptionPane.showConfirmDialog(null, "Shutdown the application?", "Close Licas", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			    if (option == JOptionPane.YES_OPTION)
			    	yes = true;
			    return yes;
			}
			// No cleanup is done when the exit goes ahead.
			public void willExit(EventObject e) 
			{}
		});
	
		// Runs only after launch and listener registration, so the view initialises the full set
		// of modules registered above.
		Licas_Client.getApplication().getClientView().initialiseModules();
		Licas_Client.getApplication().getClientView().resizeGui(1);
	}
}
