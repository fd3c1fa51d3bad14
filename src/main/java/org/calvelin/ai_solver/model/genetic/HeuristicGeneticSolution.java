package org.calvelin.ai_solver.model.genetic;

import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.ReplySet;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.calvelin.ai_solver.model.EvalBounds;
import org.calvelin.ai_solver.model.Solution;

/*************************************
 * Heuristic Genetic Solution Class
 *************************************/
public class HeuristicGeneticSolution extends GeneticSolution {

    
    /*****************
     * Attributes
     *****************/
    
    //Common vars
    private static Logger logger = LoggerHandler.getLogger(HeuristicGeneticSolution.class.getName());
    
    //Initialise the logger
    static {
        logger.setDebug(false);
    }

    /*******************
     * Constructors
     *******************/

    /**
     * Heuristic Genetic Solution constructor
     */
    public HeuristicGeneticSolution(String name) throws Exception {
        //Call super constructor
        super(name);

        //Initialise default values
        initialiseValues();
    }

    /*******************
     * Private Methods
     *******************/
  
    /**
     * Initialise the default values
     */
    private void initialiseValues() throws Exception {
        // Until setChromosome is called, solve and evolve throw NullPointerException.
        chromosome = null;
    }

    /*********************************
     * Genetic Solution Support Functions
     *********************************/
    
    /**
     * Solve the given problems, storing the non-null
     * evaluations of each problem in the solution result.
     */
    public void solve(Hashtable options, Hashtable inputs) throws Exception {
        //Declarations
        ReplySet result = null;
        
        //Initialise defaults
        //for given name
        solutionResult = new EvalBounds();
        
        //Run through all navigable problems
        Vector evaluations = new Vector();
        // inputs must map "Problems" to a Vector of MetricDataset. A missing key gives
        // NullPointerException and any other element type gives ClassCastException.
        Vector problemList = (Vector) inputs.get("Problems");
        for (int i = 0; i < problemList.size(); i++) {
            //Solve the next problem
            EvalBounds evaluation = solveNextSolution((MetricDataset) problemList.elementAt(i));
            //Add evaluation to evaluation set
            //Only if evaluation not NULL
            if (evaluation.evaluation != null) {
                // Null evaluations are dropped, so the result can be shorter than problemList.
                // Positions then no longer match problem indexes.
                evaluations.addElement(evaluation.evaluation);
            }
        }
        
        //Set the evaluations
        solutionResult.name = name;
        // Name and evaluations are set only after every problem is solved. An exception midway
        // leaves solutionResult as the fresh, empty EvalBounds.
        solutionResult.evaluation = new ReplySet(evaluations);
    }
    
    /**
     * Solve next problem solution and return 
     * evaluation for performance matching.
     */
    protected EvalBounds solveNextSolution(MetricDataset problem) throws Exception {
        //Declarations
        ReplySet evaluation;
        //Evaluate the fitness of the current
        //compare dataset against current chromosome
        chromosome.setCompareDataset(problem);
        // The single chromosome is reused and its compare dataset overwritten each time, so
        // problems are evaluated one at a time in list order.
        evaluation = chromosome.evaluateFitness();
        //Return the evaluation of solution
        return new EvalBounds(evaluation);
    }   
    
    /**
     * Evolve current solution into new solution with name.
     */
    public Solution evolve(String name, 
                           Solution compare) throws Exception {
        //Declarations
        HeuristicGeneticSolution compareGenetic = (HeuristicGeneticSolution) compare;
        // compare must be a HeuristicGeneticSolution, else the cast above throws
        // ClassCastException.
        Chromosome compareChromosome = compareGenetic.getChromosome();
        //Evolve between chromosomes
        Chromosome childChromosome = chromosome.evolve(compareChromosome);
        //Build a solution from this
        Solution soln = new HeuristicGeneticSolution(name);
        ((GeneticSolution) soln).setChromosome(childChromosome);
        return soln;
    }     
          
}
