package org.calvelin.ai_solver;

/***********************************************************************
 * The heuristics of a module jar: frameworks and behaviour classes, and
 * metric functions, that are added to the defaults without replacing them.
 *************************************************************************/
public interface ModuleHeuristicFactory {

    public boolean hasHeuristicFrameworks();

    public HeuristicFrameworks getHeuristicFrameworks();

    public boolean hasHeuristicMetrics();

    public HeuristicMetrics getHeuristicMetric();
}
