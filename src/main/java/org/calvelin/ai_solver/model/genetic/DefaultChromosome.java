package org.calvelin.ai_solver.model.genetic;

import java.util.Vector;

import org.calmebex.eval.metric.MetricCompare;
import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.functs.Function;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.calvelin.ai_solver.model.genetic.genes.EvolveGenes;

/*************************************
 * Default Chromosome Class
 *************************************/
public class DefaultChromosome extends Chromosome {
    
    /*****************
     * Attributes
     *****************/
    
    //Common vars
    private static Logger logger = LoggerHandler.getLogger(DefaultChromosome.class.getName());
    
    //Initialise the logger
    static {
        // Debug output for this class is off unless turned on elsewhere.
        logger.setDebug(false);
    }
    
    
    
    /*******************
     * Constructors
     *******************/
    
    /**
     * Default Chromosome constructor.
     */
    public DefaultChromosome( 
                     String name,
                     MetricDataset evalSeed,
                     Function evalMetric,
                     EvolveGenes evolveGenes) throws Exception {
        //Call the super class
        super(name, evalSeed, evalMetric, evolveGenes);
        
        //Initialise default values
        initialiseValues();
        
    }
    
    /*******************
     * Private Methods
     *******************/
  
    /**
     * Initialise the default values
     */
    private void initialiseValues() {
    }
    
    /**
     * Evaluate fitness using current evaluation metric.
     */
    public ReplySet evaluateFitness() throws Exception {
        // Compares this chromosome's seed with compareDataset. HeuristicGeneticSolution sets that
        // dataset through setCompareDataset just before each call.
        return evaluate(new MetricCompare(evalSeed, compareDataset));
    }  
    
    /*********************************
     * Chromosome Support Functions
     *********************************/
    
    /**
     * Evolve a new chromosome from this one.
     */
    public Chromosome evolve(Chromosome compareChromo) throws Exception { 
        //Declarations
        Vector evolveSeedList = null;
        //Common vars
        String childName = name+"_"+compareChromo.getName();
        // The child is named after both parents, e.g. "a" and "b" give "a_b". Only the other
        // chromosome's seed data list is used beyond its name.
        MetricDataset compareSeed = compareChromo.getEvalSeed();
        // The child dataset keeps this chromosome's seed name and value type. Only its data list
        // comes from evolving both parents' lists.
        Vector compareSeedList = compareSeed.getDataList();        
        //Evolve the child seed data
        evolveSeedList = evolveGenes.evolveGenes(evalSeed.getDataList(), compareSeedList);
        //Return the evolved chromosome
        return cloneChromosomeLight(childName, MetricDataset.toDataset(evalSeed.getName(), evalSeed.getValueType(), evolveSeedList));
    }      
}
