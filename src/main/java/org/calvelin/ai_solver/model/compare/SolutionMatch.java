package org.calvelin.ai_solver.model.compare;

import java.util.Vector;

/*****************************
 * Solution Match Class
 *****************************/
public class SolutionMatch {
 
  //::::::::::::::::::::::::::::
  // .. Attributes
  //::::::::::::::::::::::::::::
   
  //The name of the compound solution
  public String compoundSolutionName = null;
  
  //The compound soln value
  public double totalValue = 0.0;
  
  //The index of first and second solutions
  public int firstIndex = -1;
  /**
   * -1 marks an index not yet assigned.
   */
  public int secondIndex = -1;
  
  //The solution name
  public String firstSolution = null;
  public String secondSolution = null;
   
  //The list of problem indexes 
  //and solution eval matrix
  public Vector problems = new Vector();
  /**
   * Both vectors are created per instance, so two matches never share a list.
   */
  public Vector problemEvals = new Vector();
  
  
  /***************************
   * Match Functions
   ***************************/
  
   /**
   * Convert match to string
   */
  public String toString() { 
    String newLine = "\n";
    String matchStr = "\nNEXT SOLUTION PAIR:\n";
    matchStr += "Soln 1: " + firstSolution + "(" + String.valueOf(firstIndex) + ")";    
    matchStr += ", soln 2: " + secondSolution + "(" + String.valueOf(secondIndex) + ")";    
    // String concatenation prints unset names as "null" rather than failing.
    matchStr += ", value: " + String.valueOf(totalValue);    
    //The problem indexes
    matchStr += newLine + "Problem indexes: " + String.valueOf(problems);
    //The problem evals    
    matchStr += newLine + "Problem evaluations: " + String.valueOf(problemEvals);    
    //Return match string
    return matchStr + newLine;
  }    
    
  
}
