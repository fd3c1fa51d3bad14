package org.calvelin.ai_solver;

import java.util.Hashtable;
import java.util.Vector;

/***********************************************************************
 * The metric functions that can be used with a heuristic, looked up in
 * the classification and in the registered ModuleHeuristicFactory
 * instances.
 *************************************************************************/
public abstract class HeuristicMetrics {

    protected HeuristicClassification heuristicClassif;

    protected Vector heuristicModules;

    public HeuristicMetrics(HeuristicClassification classification, Vector modules) {
        heuristicClassif = classification;
        heuristicModules = modules;
    }

    /**
     * @param metricMethod the heuristic
     * @return a hashtable of metric names to their FactoryInfo
     */
    public abstract Hashtable getMetricVersions(String metricMethod);
}
