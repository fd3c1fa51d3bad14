package org.calvelin.ai_solver.model;

import java.util.Vector;

/*****************************
 * Problem Class
 *****************************/
public class Problem {
 
  //::::::::::::::::::::::::::::
  // .. Attributes
  //::::::::::::::::::::::::::::
 
  //The list of sub problems
  private Vector subProblems;
   
  /***************************
   * Constructors
   ***************************/
  
  /**
   * Problem constructor.
   *
   */
  public Problem() {    
    initialiseValues();
  }
  
  /***************************
   * Private Functions
   ***************************/
  
   /**
   * Initialise the default values
   */
  private void initialiseValues() {
    subProblems = new Vector();
  }
  
  
  /***************************
   * Accessor Methods
   ***************************/

  /**
   * Clear all subProblems
   *
   */
  public void clearSubProblems() {
    subProblems.removeAllElements();
  }
  
   /**
   * Set the subProblem list.
   *
   * @param subProblems   the subProblem list
   */
  public void setSubProblems(Vector subProblems) {
      // Keeps the caller's vector itself, so outside changes show here. Passing null makes add and
      // clear throw NullPointerException.
      this.subProblems = subProblems;
  }
  
   /**
   * Add a new subProblem to vector.
   *
   */
  public void addSubProblem(Object subProblems) {
      this.subProblems.addElement(subProblems);
  }
  
  /**
   * Get the sub problem list.
   *
   */
  public Vector getSubProblems() {
    // Returns the live list, not a copy.
    return subProblems;
  } 
  
}

//End of Problem
