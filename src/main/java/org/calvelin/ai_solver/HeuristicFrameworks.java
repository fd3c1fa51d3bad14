package org.calvelin.ai_solver;

import java.util.Hashtable;
import java.util.Vector;

/***********************************************************************
 * The frameworks that can be selected and the behaviour classes that can
 * be used with them, looked up in the classification and in the
 * registered ModuleHeuristicFactory instances.
 *************************************************************************/
public abstract class HeuristicFrameworks {

    protected HeuristicClassification heuristicClassif;

    protected Vector heuristicModules;

    public HeuristicFrameworks(HeuristicClassification classification, Vector modules) {
        heuristicClassif = classification;
        heuristicModules = modules;
    }

    /**
     * @return a hashtable of framework names to their FactoryInfo
     */
    public abstract Hashtable getFrameworkTypes();

    /**
     * @param frameworkType the framework (null or "All" for all behaviours)
     * @return a hashtable of behaviour class names to their FactoryInfo
     */
    public abstract Hashtable getBehaviourClasses(String frameworkType);
}
