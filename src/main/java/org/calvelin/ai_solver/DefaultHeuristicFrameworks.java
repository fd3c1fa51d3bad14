package org.calvelin.ai_solver;

import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.model.FactoryInfo;
import org.calvelin.service.InformationService;
import org.calvelin.service.sci.DataService;
import org.calvelin.service.sci.LinkService;

/***********************************************************************
 * This class contains information about the default frameworks and the
 * behaviour classes that can be used with them.
 * Frameworks and behaviour classes provided by the registered
 * <I>ModuleHeuristicFactory</I> instances are merged into the results,
 * without replacing the default entries.
 *************************************************************************/
public class DefaultHeuristicFrameworks extends HeuristicFrameworks {
 
   
    public DefaultHeuristicFrameworks(HeuristicClassification classification, Vector modules){
       super(classification,modules);
    }
    
  /***********************************************************************
   * Returns all grid-framewokrs which can be selected regarding their grid-specific 
   * characteristics.
   * @return a hashtable of frameworks with the framework name as key and their <I>FactoryInfo</I>
   *  as value. 
   ************************************************************************/  
  @Override
  public Hashtable getFrameworkTypes() {
      Hashtable frameworks=new Hashtable();
      // Hashtable rejects null values, so each of these lookups must return a FactoryInfo or this
      // method throws NullPointerException.
      frameworks.put("Grid_Match",heuristicClassif.getFactoryInfo("Grid_Match"));
      frameworks.put("Grid_Hill_Climb",heuristicClassif.getFactoryInfo("Grid_Hill_Climb"));
      frameworks.put("Search_Hill_Climb",heuristicClassif.getFactoryInfo("Search_Hill_Climb"));
      frameworks.put("Link_Distributed",heuristicClassif.getFactoryInfo("Link_Distributed"));
      frameworks.put("K_NN",heuristicClassif.getFactoryInfo("K_NN"));
      frameworks.put("Som_NN",heuristicClassif.getFactoryInfo("Som_NN"));
      for(int i=0; i<heuristicModules.size(); i++){
          ModuleHeuristicFactory f=(ModuleHeuristicFactory)heuristicModules.elementAt(i);
          if(f.hasHeuristicFrameworks()){
              HeuristicFrameworks fram=f.getHeuristicFrameworks();
              Hashtable  newFrameworks= fram.getFrameworkTypes();
              // A module may report frameworks yet return no table; it is then skipped.
              if(newFrameworks!=null){
                  Vector keys=new Vector(newFrameworks.keySet());
                  
                  for(int s=0; s<keys.size(); s++){
                      String className=(String)keys.elementAt(s); 
                      // Only absent keys are added, so the six defaults can never be replaced, and
                      // a module earlier in the vector wins over a later one with the same name.
                      if(!frameworks.containsKey(className)){
                          frameworks.put(className,newFrameworks.get(className));  
                      }    
                  }
              }    
          } 
      }  
      // A new table is built on every call, so callers may change it freely.
      return frameworks;
  }    
    
  /***********************************************************************
   * Returns all resource-behaviours which can be used to support the characteristics
   * of the required evaluation-type.  A result-hashtable has the specific <I>FactoryInfo-instance
   * </I> as value, requesting the classification.
   * @param frameworkType the type of the selected framework (null or "All" for all behaviours)
   * @return a hashtable of behaviour classes with <I>String-class names</I> as key. 
   ************************************************************************/    
  @Override
  public Hashtable getBehaviourClasses(String frameworkType){
      Hashtable result=new Hashtable();

      // The null test must come first so that a null type does not reach equals; null and "All"
      // both yield the data, link and information services.
      if((frameworkType==null) || frameworkType.equals("All")){
          FactoryInfo info=heuristicClassif.getFactoryInfo(DataService.class.getName()); 
          result.put(DataService.class.getName(),info);   
          info=heuristicClassif.getFactoryInfo(LinkService.class.getName()); 
          result.put(LinkService.class.getName(),info);
          info=heuristicClassif.getFactoryInfo(InformationService.class.getName()); 
          result.put(InformationService.class.getName(),info); 
      }
      else{
          // non-centralised frameworks additionally need the link service
          if(!heuristicClassif.isCentralised(frameworkType)){
              FactoryInfo info=heuristicClassif.getFactoryInfo(LinkService.class.getName()); 
              result.put(LinkService.class.getName(),info);
          }
          // The information service is returned for every framework type.
          FactoryInfo info=heuristicClassif.getFactoryInfo(InformationService.class.getName()); 
          result.put(InformationService.class.getName(),info);   
      }
      for(int i=0; i<heuristicModules.size(); i++){
          ModuleHeuristicFactory f=(ModuleHeuristicFactory)heuristicModules.elementAt(i);
          if(f.hasHeuristicFrameworks()){
              HeuristicFrameworks fram=f.getHeuristicFrameworks();
              // The same framework type, including null or "All", is passed on so modules filter
              // by the same rule.
              Hashtable  newFrameworks= fram.getBehaviourClasses(frameworkType);
              if(newFrameworks!=null){
                  Vector keys=new Vector(newFrameworks.keySet());
                  for(int s=0; s<keys.size(); s++){
                      String className=(String)keys.elementAt(s); 
                      // As with the frameworks, an entry already in the result is kept, so module
                      // classes only add names and never override the defaults.
                      if(!result.containsKey(className)){
                          result.put(className,newFrameworks.get(className));  
                      }
                    
                  }
              }    
          } 
      }
      return result;
  }
}
