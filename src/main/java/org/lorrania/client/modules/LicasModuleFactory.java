/*
 * Sorts LICAS module type names into five fixed groups and keeps the plugin modules registered
 * with the factory. Private builders make each group, getAllModulesOrder lists them in display
 * order, and typeToText and getRelatedModules classify a type with matching chains of string
 * tests. Adding a type therefore means updating a builder and both chains together.
 */
package org.lorrania.client.modules;

import java.util.Hashtable;
import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belrifen.control.modules.ModuleFactory;
import org.belrifen.control.modules.PluginModule;

/**
 * <code>LicasModuleFactory</code> groups the LICAS module types into categories
 * and keeps the registered plugin modules.
 *
 */
public class LicasModuleFactory extends ModuleFactory {

  private static Logger logger=LoggerHandler.getLogger(LicasModuleFactory.class.getName());
  
  static {
    // Debug output from this class's logger is turned off once, when the class is first loaded.
    logger.setDebug(false);
  }

  public LicasModuleFactory(){
    // Each factory gets its own empty table, so instances share no registrations.
    modules=new Hashtable();
  }

  /**
   * Returns the category name for a module type, or null if the type is unknown.
   */
  public String typeToText(String type){
    
    // A null type throws NullPointerException here instead of returning null; for example
    // "ParserModule" gives "Service" and "QueryModule" gives "Query".
    if (type.equals("NetworkModule")||
        type.equals("ServerModule")||
        type.equals("AdminModule"))
      return "Server";
    else if (type.equals("ServiceModule")||
        type.equals("ServiceGroupModule")||
        type.equals("ParserModule"))
      return "Service";           
    else if (type.equals("QueryModule"))
        return "Query";
    else if (type.equals("BehaviourModule")||
        type.equals("ProblemSolverModule"))
      return "Scientific";
    else if (type.equals("ServiceMethodModule"))
      return "Utility";
    else 
      return null;
  }
  
  /**
   * Returns the module groups in display order, each group being a vector of module types.
   */
  public Vector getAllModulesOrder(){
    // The order of these calls sets display order: server, service, the query group, scientific,
    // then utility.
    Vector order=new Vector();
    
    order.addElement(getServerModules());
    order.addElement(getServiceModules());
    order.addElement(getAutonomousModules());
    order.addElement(getScientificModules());
    order.addElement(getUtilityModules());
    
    return order;
  }
  
  /**
   * Returns the module types in the same group as the given type, or an empty vector if the type is unknown.
   */
  public Vector getRelatedModules(String type){
    Vector related=new Vector();
    
    // Unmatched types keep the empty vector created above, so callers get an empty vector, never
    // null.
    if (type.equals("NetworkModule")||
        type.equals("ServerModule")||
        type.equals("AdminModule"))
      related=getServerModules();
    else if (type.equals("ServiceModule")||
        type.equals("ServiceGroupModule")||
        type.equals("ParserModule"))
      related=getServiceModules();
    else if (type.equals("QueryModule"))
      related=getAutonomousModules();
    else if (type.equals("BehaviourModule")||
        type.equals("ProblemSolverModule"))
      related=getScientificModules();
    else if (type.equals("ServiceMethodModule"))
      related=getUtilityModules();
    
    return related;
  }
    
  /**
   * Each builder returns a new vector on every call, so a caller can change the result without
   * affecting later calls.
   */
  private Vector getServerModules(){
    Vector server=new Vector();
    server.addElement("NetworkModule");
    server.addElement("ServerModule");
    server.addElement("AdminModule");
    return server;
  }
  
  private Vector getServiceModules(){
    Vector service=new Vector();
    service.addElement("ServiceModule");
    service.addElement("ServiceGroupModule");
    service.addElement("ParserModule");
    return service;
  }

  private Vector getAutonomousModules(){
    Vector autonomous=new Vector();
    autonomous.addElement("QueryModule");
    return autonomous;
  }

  private Vector getScientificModules(){
    Vector scientific=new Vector();
    scientific.addElement("BehaviourModule");
    scientific.addElement("ProblemSolverModule");
    return scientific;
  }

  private Vector getUtilityModules(){
    Vector utility=new Vector();
    utility.addElement("ServiceMethodModule");
    return utility;
  }
  
  public void addModule(PluginModule module){
    // The map is keyed by module type, so registering a second module of the same type replaces
    // the first.
    modules.put(module.getModuleType(),module);
  }

  public Hashtable getModules() {
    return modules;
  }

}
