package org.calvelin.ai_solver.model;

import org.calvelin.ai_solver.def.SolutionDef;

/*****************************
 * Solution Class
 *****************************/
public abstract class Solution implements SolutionDef {

  //::::::::::::::::::::::::::::
  // .. Attributes
  //::::::::::::::::::::::::::::

  //The solution name
  protected String name;

  //The result of the last solve
  protected EvalBounds solutionResult;

  /***************************
   * Constructors
   ***************************/

  public Solution(String name) throws Exception {
    this.name = name;
    solutionResult = null;
  }

  /***************************
   * Accessor Methods
   ***************************/

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public EvalBounds getSolutionResult() {
    return solutionResult;
  }
}
