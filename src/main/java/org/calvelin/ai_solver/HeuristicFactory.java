package org.calvelin.ai_solver;

import java.util.Vector;

/***********************************************************************
 * The catalogue of the heuristics offered to the problem solver and
 * behaviour modules: frameworks and behaviour classes, heuristics, metric
 * functions and data generators. One factory is installed at a time;
 * heuristic factory modules add to it. The heuristics and the data
 * generators are read from the classification.
 *************************************************************************/
public abstract class HeuristicFactory {

    private static HeuristicFactory heuristicFactory = null;

    //The registered ModuleHeuristicFactory instances
    protected Vector heuristicModules;

    public HeuristicFactory() {
        heuristicModules = new Vector();
    }

    public static void setHeuristicFactory(HeuristicFactory factory) {
        heuristicFactory = factory;
    }

    public static HeuristicFactory getInstance() {
        return heuristicFactory;
    }

    public void addHeuristicModule(ModuleHeuristicFactory module) {
        heuristicModules.addElement(module);
    }

    public abstract HeuristicClassification getHeuristicClassification();

    public abstract HeuristicFrameworks getHeuristicFrameworks();

    public abstract HeuristicMetrics getHeuristicMetric();

    public HeuristicClassification getHeuristicHeuristics() {
        return getHeuristicClassification();
    }

    public HeuristicClassification getHeuristicData() {
        return getHeuristicClassification();
    }
}
