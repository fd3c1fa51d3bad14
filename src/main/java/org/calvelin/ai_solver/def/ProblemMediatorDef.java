package org.calvelin.ai_solver.def;

import org.calvelin.ai_solver.model.SolutionSet;
import org.calvelin.ai_solver.spec.test.TestSpec;
import org.calvelin.ai_solver.stat.ProcessResult;
import org.melrafen.abs.Element;

/**
 * Mediator for one problem: configure from a TestSpec, solve it, then read the outcome as one XML
 * element or as a ProcessResult.
 */
public interface ProblemMediatorDef {
    /**
     * <br><br>Purpose: Copies What is already in the solution to the configuration object.
     * <br>Also configures other parameters that are needed.
     *
     * @param problem - the problem spec
     * @throws Exception - if there is a problem
     */
    public void copyToConfig(TestSpec problem) throws Exception;

    /**
     * <br><br>Purpose: Solves the given problem.
     *
     * @param problem - problem spec
     * @throws Exception - if there is a problem
     * @return SolutionSet - the solutions
     */
    public SolutionSet solve(TestSpec problem) throws Exception;

    /**
     * Returns the single Result XML Element
     *
     * @return Element - the xml element result
     * @throws Exception - if a problem occurs
     */
    public Element getResultXml() throws Exception;

    /**
     * <br>Returns the Result XML of the solutions that have
     * <br> been processed.
     *
     * @param docType - the document type
     * @throws Exception - if there is a problem
     * @return processResult - the result of the process
     */
    public ProcessResult processResult(String docType) throws Exception;

}
