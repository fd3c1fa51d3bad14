package org.calvelin.ai_solver.def;

import org.calmebex.eval.metric.MetricDataset;
import org.calvelin.ai_solver.model.Solution;

/**
 * Mediator that turns a metric dataset into a Solution held in the Central Repository.
 */
public interface CentralMediatorDef {
    /**
     *
     * <br><br>Purpose: Create a new solution to be stored in the Central Repository
     *
     * @param dtdName - Name of solution dtd
     * @param solution - new Solution root
     * @throws Exception - if there is a problem
     * @return Solution
     */
    public Solution createNewSolution(String dtdName, MetricDataset solution) throws Exception;

}
