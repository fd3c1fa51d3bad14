package org.calvelin.ai_solver.model.genetic;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.functs.Function;
import org.calvelin.ai_solver.model.genetic.genes.EvolveGenes;

/*************************************
 * Chromosome Class
 *************************************/
public abstract class Chromosome {

    /*****************
     * Attributes
     *****************/

    //The chromosome name
    protected String name;

    //The genes: the dataset the chromosome stands for
    protected MetricDataset evalSeed;

    //The metric that measures the fitness
    protected Function evalMetric;

    //How two chromosomes are crossed and mutated
    protected EvolveGenes evolveGenes;

    //The dataset the next fitness is measured against
    protected MetricDataset compareDataset;

    /*******************
     * Constructors
     *******************/

    public Chromosome(String name,
                      MetricDataset evalSeed,
                      Function evalMetric,
                      EvolveGenes evolveGenes) throws Exception {
        this.name = name;
        this.evalSeed = evalSeed;
        this.evalMetric = evalMetric;
        this.evolveGenes = evolveGenes;
        compareDataset = null;
    }

    /*********************************
     * Chromosome Support Functions
     *********************************/

    /**
     * Evaluate fitness using current evaluation metric.
     */
    public abstract ReplySet evaluateFitness() throws Exception;

    /**
     * Evolve a new chromosome from this one and the other.
     */
    public abstract Chromosome evolve(Chromosome compareChromo) throws Exception;

    /**
     * Evaluate the dataset with the evaluation metric.
     */
    protected ReplySet evaluate(MetricDataset data) throws Exception {
        return evalMetric.evaluate(data);
    }

    /**
     * A chromosome of this class with a new name and seed, sharing this one's metric and genes
     * handler.
     */
    protected Chromosome cloneChromosomeLight(String name, MetricDataset seed) throws Exception {
        return (Chromosome) getClass().getConstructor(String.class, MetricDataset.class,
                Function.class, EvolveGenes.class).newInstance(name, seed, evalMetric, evolveGenes);
    }

    /*******************
     * Accessor Methods
     *******************/

    public String getName() {
        return name;
    }

    public MetricDataset getEvalSeed() {
        return evalSeed;
    }

    public void setCompareDataset(MetricDataset compareDataset) {
        this.compareDataset = compareDataset;
    }
}
