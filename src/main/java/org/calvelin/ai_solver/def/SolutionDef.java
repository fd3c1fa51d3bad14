/*
 * Contract for a named solution that solves over two Hashtables and exposes its result as
 * EvalBounds.
 */
package org.calvelin.ai_solver.def;

import java.util.Hashtable;

import org.calvelin.ai_solver.model.EvalBounds;

public interface SolutionDef {

    public void solve(Hashtable sol, Hashtable sol_result) throws Exception;

    public void setName(String name);

    public String getName();

    public EvalBounds getSolutionResult();
}
