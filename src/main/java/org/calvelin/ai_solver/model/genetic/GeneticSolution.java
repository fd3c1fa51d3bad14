package org.calvelin.ai_solver.model.genetic;

import org.calvelin.ai_solver.def.SolutionGeneticDef;
import org.calvelin.ai_solver.model.Solution;

/*************************************
 * Genetic Solution Class
 *************************************/
public abstract class GeneticSolution extends Solution implements SolutionGeneticDef {

    //The chromosome that solves and evolves
    protected Chromosome chromosome;

    public GeneticSolution(String name) throws Exception {
        super(name);
    }

    public void setChromosome(Chromosome ch) {
        chromosome = ch;
    }

    public Chromosome getChromosome() {
        return chromosome;
    }
}
