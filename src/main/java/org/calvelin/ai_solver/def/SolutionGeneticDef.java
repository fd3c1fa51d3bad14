/*
 * Adds a settable Chromosome and an evolve step, taking a problem path and an existing Solution,
 * to the solution contract.
 */
package org.calvelin.ai_solver.def;

import org.calvelin.ai_solver.model.Solution;
import org.calvelin.ai_solver.model.genetic.Chromosome;

public interface SolutionGeneticDef extends SolutionDef {

    public Solution evolve(String problemPathName, Solution origSol) throws Exception;

    public void setChromosome(Chromosome ch);

    public Chromosome getChromosome();
}
