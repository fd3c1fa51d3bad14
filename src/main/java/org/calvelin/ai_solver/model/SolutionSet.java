package org.calvelin.ai_solver.model;

import java.util.Vector;

/***********************************
 * Solution Set Class
 ***********************************/
public class SolutionSet {

 //::::::::::::::::::::::::::::
  // .. Attributes
  //::::::::::::::::::::::::::::
  
  //The best score
  protected double bestScore;
  
  //The average score
  protected double avScore; 
  
  //Solutions
  protected Vector solutionsList;

   /***************************
   * Constructors
   ***************************/
  
  /**
   * Solution Set constructor.
   *
   */
  public SolutionSet() {    
    initialiseValues();
  }
  
  /***************************
   * Private Functions
   ***************************/
  
   /**
   * Initialise the default values
   */
  private void initialiseValues() {
    // Both scores start at 0.0, so an unset score reads the same as a real zero.
    bestScore = 0.0;
    avScore   = 0.0;
    solutionsList = new Vector();
  }
  
  /***************************
   * Accessor Methods
   ***************************/

  /**
   * Set the best score
   *
   * @param bestScore
   */
  public void setBestScore(double bestScore) {
    this.bestScore = bestScore;
  }
  
  /**
   * Get the best score.
   *
   */
  public double getBestScore() {
    return bestScore;
  }

  /**
   * Set the average score
   *
   * @param avScore
   */
  public void setAverageScore(double avScore) {
    this.avScore = avScore;
  }
  
  /**
   * Get the average score.
   *
   */
  public double getAverageScore() {
    return avScore;
  }
   
  /**
   * Set the solutions list
   *
   * @param solutionsList
   */
  public void setSolutionsList(Vector solutionsList) {
    // Keeps the given reference. A null list makes toString throw NullPointerException.
    this.solutionsList = solutionsList;
  }
  
  /**
   * Get the solutions list.
   *
   */
  public Vector getSolutionsList() {
    return solutionsList;
  }
  
  
  /***************************
   * Object Support Functions
   ***************************/
   
   /**
   * Convert the object to string.
   */
  public String toString() {
    //Declarations
    String nl = "\n";
    // Three solutions with best 0.5 and average 0.25 give "Best score: 0.5\nAverage score:
    // 0.25\nNumber of solution pairs: 3\n".
    String objStr = "";
    objStr += "Best score: " + String.valueOf(bestScore);
    objStr += nl + "Average score: " + String.valueOf(avScore);  
    objStr += nl + "Number of solution pairs: " + String.valueOf(solutionsList.size());
    //Return result
    return objStr + nl;
  }
   
  
}
