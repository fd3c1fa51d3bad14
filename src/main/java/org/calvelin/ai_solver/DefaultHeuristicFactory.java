package org.calvelin.ai_solver;

/***********************************************************************
 * The default heuristics: the default classification, frameworks and
 * metrics, which also ask the registered modules.
 *************************************************************************/
public class DefaultHeuristicFactory extends HeuristicFactory {

    protected HeuristicClassification classification;

    protected HeuristicFrameworks frameworks;

    protected HeuristicMetrics metrics;

    public DefaultHeuristicFactory() {
        super();
        classification = new HeuristicClassification();
        frameworks = new DefaultHeuristicFrameworks(classification, heuristicModules);
        metrics = new DefaultHeuristicMetrics(classification, heuristicModules);
    }

    public HeuristicClassification getHeuristicClassification() {
        return classification;
    }

    public HeuristicFrameworks getHeuristicFrameworks() {
        return frameworks;
    }

    public HeuristicMetrics getHeuristicMetric() {
        return metrics;
    }
}
