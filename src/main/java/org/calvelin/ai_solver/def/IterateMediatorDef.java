package org.calvelin.ai_solver.def;

import java.util.Vector;

import org.calvelin.ai_solver.model.SolutionSet;

/**
 * Drives repeated update passes over solutions between runs.
 */
public interface IterateMediatorDef {
    /**
     * <br><br>Purpose: Just to check if there are any solutions to process
     *
     * @return boolean
     */
    public boolean solutionsToProcess() ;
    /**
     * <br><br>Purpose: To update the Solution (all solutions of specific data type that are
     * not part of the unused mixture
     *
     * @param solutions - all the solutions that need to be updated
     * @throws Exception - if there is a problem
     * @return boolean - Did we update any solutions
     */
    public boolean updateSolutions(SolutionSet solutions) throws Exception ;

    /**
     * Prepares the next run from the given cluster services; the Vector is raw, so its element
     * type is unchecked.
     */
    public boolean resetForNextRun(Vector clusterServices) throws Exception;

    /**
     * Reports whether the last run improved the results.
     */
    public boolean getResultsBetter();
}
