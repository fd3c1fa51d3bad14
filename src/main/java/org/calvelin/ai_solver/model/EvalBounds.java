package org.calvelin.ai_solver.model;

import org.calmebex.eval.metric.ReplySet;

/*****************************
 * Eval Bounds Class
 *****************************/
public class EvalBounds {

  //::::::::::::::::::::::::::::
  // .. Attributes
  //::::::::::::::::::::::::::::

  //The name of the evaluated solution
  public String name;

  //The evaluation: a ReplySet from a metric, or any other result object
  public Object evaluation;

  /***************************
   * Constructors
   ***************************/

  public EvalBounds() {
    name = null;
    evaluation = null;
  }

  public EvalBounds(Object evaluation) {
    name = null;
    this.evaluation = evaluation;
  }

  /***************************
   * Accessor Methods
   ***************************/

  /**
   * The evaluation value: the value a ReplySet holds, otherwise the evaluation itself.
   */
  public Object evalValue() {
    if (evaluation instanceof ReplySet) return ((ReplySet) evaluation).getValue();
    return evaluation;
  }
}
