package org.calvelin.ai_solver.mediator.problem;

import java.util.Vector;

import org.calmebex.eval.metric.MetricDataset;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.calvelin.PasswordHandler;
import org.calvelin.ai_solver.def.CentralMediatorDef;
import org.calvelin.ai_solver.model.Solution;
import org.calvelin.ai_solver.model.SolutionSet;
import org.calvelin.ai_solver.model.compare.CompoundSolution;
import org.calvelin.ai_solver.model.compare.SolutionMatch;

/**
 * An abstract class to define behaviour common to all problem mediators
 * that create problems and solutions for the evaluation mediators they
 * communicate with.
 * 
 * 
 * This is to be used for problems that have all their sub-problems
 * and sub-solutions known 'a-priori', or fixed in advance by evaluation
 * metric datasets which define them.
 */
public
    abstract
    class CentralProblemMediator
    extends ProblemMediator
    implements CentralMediatorDef {

    private static Logger logger = LoggerHandler.getLogger(CentralProblemMediator.class.getName());

    protected Vector solutionHierarc;

    static {
        // Debug output is turned off for this class's shared logger when the class loads.
        logger.setDebug(false);
    }

    /**
     * The basic mediator constructor
     * @param mediatorId the id object for the mediator
     */
   public CentralProblemMediator (PasswordHandler mediatorId) {
       super(mediatorId);
       initialiseValues();
   } // end constructor

    /**
     * A method to intialise the class values
     */
   private void initialiseValues() {
       // set some default values
       resetValues() ;
   } // end initialiseValues
   
    /**
     * A method to reset values to default
     */
   @Override
   public void resetValues() {
       super.resetValues();
       
       // A new Vector is made on each reset, so the hierarchy is empty and non-null after
       // construction or reset.
       solutionHierarc = new Vector() ;
       
   } // end resetValues
   
    /**
     * A method to translate the evaluation results to a readable string
     * @param evaluation the evaluation bounds
     * @return the result string
     * @throws java.lang.Exception
     */
    protected String convertResultObject (org.calvelin.ai_solver.model.EvalBounds evaluation)
    throws java.lang.Exception {

        // This default is returned when the partial-result table is null.
        String replyObjectString = "No solution from this evaluation stage.";

        // A value that is not a Hashtable is reported as the final evaluation. A Hashtable holds
        // partial results keyed by solution.
        if (!(evaluation.evaluation instanceof java.util.Hashtable)) {
            replyObjectString = "Final evaluation:\n" +
            convertNextObject (evaluation.evaluation);
        } else {
            // encode the partial or intermediary solution in this evaluation
            java.util.Hashtable replyHash = (java.util.Hashtable)evaluation.evalValue() ;
            if (replyHash != null) {
                replyObjectString = "Current evaluation:\n";
                // Keys must be Strings for the cast below. They come out in Hashtable order, so
                // the sections of the output have no fixed order.
                java.util.Vector solutionKeys = new java.util.Vector(replyHash.keySet());
                for (int i=0; i < solutionKeys.size(); i++) {
                    String replyKey = (String)solutionKeys.elementAt(i);
                    
                    replyObjectString = replyObjectString + "Solution key: " + replyKey + ":\n";

                    java.lang.Object nextRep = replyHash.get(replyKey);
                    
                    if (nextRep instanceof java.util.Hashtable) {                    
                        java.util.Hashtable compoundRep = (java.util.Hashtable)nextRep;

                        java.util.Vector propertyKeys = new java.util.Vector(compoundRep.keySet());
                        for (int j=0; j < propertyKeys.size(); j++) {
                            org.calvelin.ai_solver.model.EvalBounds nextEvalBounds = (org.calvelin.ai_solver.model.EvalBounds)compoundRep.get((String)propertyKeys.elementAt(j));
                            
                            java.util.Vector replyPropVec = (java.util.Vector)nextEvalBounds.evalValue() ;

                            // An empty result vector adds nothing, not even the solution name.
                            if (!replyPropVec.isEmpty()) {
                                replyObjectString = replyObjectString +
                                "Solution name: " + nextEvalBounds.name + ":\n" ;

                                for (int e=0; e < replyPropVec.size(); e++) {
                                    java.lang.Object nextEvalObj = replyPropVec.get(e) ;
                                    if (nextEvalObj instanceof java.util.Vector) {
                                        java.util.Vector nextEvalVec = (java.util.Vector)replyPropVec.get(e) ;
                                        replyObjectString = replyObjectString +
                                        "\nNext solution part result: " + nextEvalVec;
                                    } else if (nextEvalObj instanceof org.melrafen.abs.Element) {
                                        replyObjectString = replyObjectString +
                                                "\nSolution result part: " +
                                                ((org.melrafen.abs.Element)nextEvalObj).getText() ;
                                    } else if (fullTrace) {
                                        replyObjectString = replyObjectString +
                                        "\nResult values:\n" + convertNextObject(nextEvalObj);                                
                                    } // end if
                                } // end for e loop
                            } // end if

                        } // end for j
                    } else if (nextRep instanceof java.util.Vector) {
                        java.util.Vector nextRepVec = (java.util.Vector)nextRep ;
                        for (int v=0; v < nextRepVec.size(); v++) {
                            Object thisResultObj = nextRepVec.get(v) ;
                            if (thisResultObj instanceof java.util.Vector) {
                                java.util.Vector thisResultVec = (java.util.Vector)thisResultObj ;
                                replyObjectString = replyObjectString + thisResultVec + " ";
                            } else {
                                String replyString = convertNextObject (thisResultObj) ;
                                replyObjectString = replyObjectString + replyString + " ";
                            } // end if
                        } // end for v loop
                    } else if (nextRep instanceof String) {
                        // just print the string
                        replyObjectString = replyObjectString + replyKey + ": " + (String)nextRep;
                        
                    } else {                    
                        String replyString = convertNextObject (nextRep) ;                    
                        replyObjectString = replyObjectString + replyKey + ": " + replyString;
                    } // end if
                    // Each solution key's block ends with its own newline.
                    replyObjectString = replyObjectString + "\n";
                } // end for i
            } // end if
        } // end if

        return replyObjectString ;

    } // end convertResultObject
    
    /**
     * A method to convert a single result object to a string
     * @param nextObj the object to convert
     * @return the string form of the object
     * @throws java.lang.Exception
     */
    private String convertNextObject (java.lang.Object nextObj)
    throws java.lang.Exception {

        try {
            String replyString = "";

            // SolutionSet and SolutionMatch values are printed with their own toString and a
            // trailing newline. Any other value goes through ObjectHandler without one.
            if (nextObj instanceof SolutionSet) {
                SolutionSet solutionSet = (SolutionSet)nextObj ;
                replyString = replyString + solutionSet.toString() + "\n";
            } else if (nextObj instanceof SolutionMatch) {
                SolutionMatch solutionMatch = (SolutionMatch)nextObj ;
                replyString = replyString + solutionMatch.toString() + "\n";                
            } else {
                replyString = replyString + org.calvelin.util.ObjectHandler.getValue (nextObj) ;
            } // end if

            return replyString ;
        } catch (java.lang.Exception exc) {
            // Any failure is passed to the exception handler with this logger, and the handler's
            // result is thrown.
            throw org.belnotor.exception.ExceptionHandler.handleException (logger, "Error" , "convertNextObject", null, exc) ;
        } // end try catch        

    } // end convertNextObject    
        
    /**
     * A method intended to read a problem for a particular solver
     * service
     */
   public void firstSolutionsAndProblems (org.calvelin.ai_solver.spec.test.TestSpec spec) throws Exception {

       try {

           java.util.Hashtable compoundSolutionParts = new java.util.Hashtable() ;

           java.util.Vector compoundSolutionPropVec = new java.util.Vector();

           java.util.Hashtable solutionHash = new java.util.Hashtable();

           // Clearing first means each call leaves at most one compound solution in the hierarchy,
           // rather than adding a new one on top of those from earlier runs.
           solutionHierarc.clear();

           solutionHash.putAll(compoundSolutionParts);

               // get the metric type for the solutions
               java.lang.String readMetric = spec.getTestScript().metricType;

               // currently assumes that a problem can ONLY have a single metric
               // type for its solutions
               java.util.Vector subProblems = subProblems(spec) ;
               
               int i=0;
                   
               // If getServicesInfo returns null, this line throws, and the catch below rethrows
               // it through the exception handler.
               int subProblems_size = subProblems.size();

               if (subProblems_size > 0) {
                   while (i < subProblems_size) {
                       // Every sub-problem must be a MetricDataset, or the cast throws
                       // ClassCastException.
                       MetricDataset solution =
                       (MetricDataset)subProblems.elementAt(i);
                       // Unnamed datasets are named heuristicType plus their index, so the dataset
                       // at index 3 gets heuristicType followed by "3".
                       if (org.calvelin.ai_solver.util.NameHandler.checkforName(solution) == null) {
                           solution.setName(heuristicType + java.lang.String.valueOf(i)) ;
                       } // end if
                       Solution newSolution = 
                           createNewSolution(readMetric, solution);                    
                       compoundSolutionPropVec.addElement(newSolution.getName());
                       // Solutions are keyed by name, so a later solution with a duplicate name
                       // replaces the earlier one here, while the name vector keeps both entries.
                       compoundSolutionParts.put(newSolution.getName(), newSolution);
                       i++;
                   } // end while    

                   // link the solutions into a multi-layer tree composition
                   
                   java.lang.String compoundSolutionKey = heuristicType + "_" + "Compound_Solution" ;                    
                   // The compound key is heuristicType followed by "_Compound_Solution".
                   CompoundSolution newCompoundSolution = new CompoundSolution (compoundSolutionKey);
               
                   // Hashtable key order is unspecified, so the compound solution may not hold its
                   // parts in sub-problem order.
                   java.util.Vector compoundKeyVec = new java.util.Vector (compoundSolutionParts.keySet());

                   for (i=0; i < compoundKeyVec.size(); i++) {

                       Solution compoundNextSolution =  (Solution)compoundSolutionParts.get((java.lang.String)compoundKeyVec.elementAt(i)) ;
                       newCompoundSolution.addSolution(compoundNextSolution) ;
                   } // end for
                   solutionHierarc.addElement(newCompoundSolution);
                   
                   // solutionsList now refers to this map, keyed by solution name.
                   solutionsList = compoundSolutionParts ;
                   
               } // end if

           // An empty sub-problem list ends the test without building a compound solution or
           // changing solutionsList.
           if (subProblems_size == 0) testEnded = true;

       } catch (java.lang.Exception exc) {
           throw org.belnotor.exception.ExceptionHandler.handleException (logger, "Error" , "createSolutionsAndProblems", null, exc) ;
       } // end try catch

   } // end firstSolutionsAndProblems
    
   @Override
   public Solution createNewSolution (java.lang.String metricClass,
   MetricDataset dataSource) throws java.lang.Exception {
       throw new UnsupportedOperationException ("Not supported yet.");
   } // end createNewSolution
    
} // end class
