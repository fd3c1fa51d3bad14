package org.calvelin.ai_solver.util;

import org.calmebex.util.AiHeuristicConst;

/**
 * <p>Title: Heuristic Const</p>
 * <p>Description: The names of the solver frameworks and of the heuristics run in them, added to
 * the AI function names and lookups of AiHeuristicConst.</p>
 *
 */
public class HeuristicConst extends AiHeuristicConst
{
    /**
     * Frameworks.
     */
    public static final String GRIDMATCH = "Grid_Match";
    public static final String GRIDHILLCLIMB = "Grid_Hill_Climb";
    public static final String SEARCHHILLCLIMB = "Search_Hill_Climb";
    public static final String LINKDISTRIBUTED = "Link_Distributed";
    public static final String KNNFRAMEWORK = "K_NN";
    public static final String SOMFRAMEWORK = "Som_NN";

    /**
     * Heuristics.
     */
    public static final String METRICONLY = "Metric Only";
    public static final String GENETIC = "Genetic Algorithm";
    public static final String SINGLELINK = "Single Link";
    public static final String COMPLETELINK = "Complete Link";
    public static final String CONTAINSLINK = "Contains Link";
}
