package org.calvelin.ai_solver.model;

import java.util.Vector;

import org.calmebex.eval.metric.ReplySet;

/*****************************
 * Evaluation Set Class
 *****************************/
public class EvaluationSet {
  
  //::::::::::::::::::::::::::::
  // .. Attributes
  //::::::::::::::::::::::::::::
  
  //The list of solution matchings
  protected Vector evaluationList;
  
  
  /***************************
   * Constructors
   ***************************/
  
  /**
   * EvaluationSet constructor.
   *
   */
  protected EvaluationSet(
				       Vector evalList) {    
    //Set the values
    evaluationList = evalList;
  }
  
  
  /***************************
   * Evaluation Set Functions
   ***************************/

  /**
   * Get element at given index.
   *
   */
  public EvalBounds get(int index) {
    // Throws ArrayIndexOutOfBoundsException outside 0..size()-1. The cast holds for sets built by
    // toSet, which makes every stored element an EvalBounds.
    return (EvalBounds) evaluationList.elementAt(index);
  }
  
  /**
   * The size of the vector.
   *
   */
  public int size() {
    return evaluationList.size();
  }
  
  /***************************
   * Static Functions
   ***************************/
  
   /**
   * Convert vector to evaluation set - sweet and easy...
   */
  public static EvaluationSet toSet(Vector evaluation) {
    // A new vector is filled, so later changes to the caller's vector do not reach this set. The
    // elements themselves are shared.
    Vector evals = new Vector();
    //Build the set
    for (int i = 0; i < evaluation.size(); i++) {
      Object next = evaluation.elementAt(i);
      //Build the eval bounds and add
      if (next instanceof EvalBounds) {
          evals.addElement(next);
      } else {
          // Any other element, null included, is wrapped so that get can always cast.
          evals.addElement(new EvalBounds(next));
      }
    }
    //Return the evaluation set
    return new EvaluationSet(evals);
  }
  
  /**
   * Convert the reply set to evaluation set
   */
  public static EvaluationSet toSet(ReplySet evaluation) {
      //Declarations
      Vector evals = null;
      // Any failure yields null instead of an exception, so callers must check the result.
      // Failures include a null reply set, a value that is not a Vector, or a failing EvalBounds
      // constructor.
      try {
          Vector temp = (Vector) evaluation.getValue();
          evals = new Vector();
          //Build the set
          for (int i = 0; i < temp.size(); i++) {
            Object next = temp.elementAt(i);
            //Build the eval bounds and add
            if (next instanceof EvalBounds) {
                evals.addElement(next);
            } else {
                evals.addElement(new EvalBounds(next));
            }
          }
      } catch (Exception exce) {
          //Ignore
          evals = null;
      }
      //Return the evaluation set
      return ((evals != null) ? new EvaluationSet(evals) : null);
  }
  
} //End of EvaluationSet
