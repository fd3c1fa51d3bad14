package org.calvelin.ai_solver.model.compare;

import java.util.Hashtable;
import java.util.Vector;

import org.calvelin.ai_solver.model.EvalBounds;
import org.calvelin.ai_solver.model.Solution;

/*****************************
 * Compound Solution Class
 *****************************/
public class CompoundSolution extends Solution {

  //The solutions this one is made of
  protected Vector solutions;

  public CompoundSolution(String name) throws Exception {
    super(name);
    solutions = new Vector();
  }

  public void addSolution(Solution solution) {
    solutions.addElement(solution);
  }

  /**
   * Solves every part with the same tables; the result holds the parts' results in order.
   */
  public void solve(Hashtable sol, Hashtable sol_result) throws Exception {
    Vector results = new Vector();
    for (int i = 0; i < solutions.size(); i++) {
      Solution part = (Solution) solutions.elementAt(i);
      part.solve(sol, sol_result);
      results.addElement(part.getSolutionResult());
    }
    solutionResult = new EvalBounds(results);
    solutionResult.name = name;
  }
}
