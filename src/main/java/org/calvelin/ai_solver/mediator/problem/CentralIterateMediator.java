package org.calvelin.ai_solver.mediator.problem;

import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.functs.Function;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.PasswordHandler;
import org.calvelin.ai_solver.central.grid.HyperHeuristicGrid;
import org.calvelin.ai_solver.def.IterateMediatorDef;
import org.calvelin.ai_solver.model.EvalBounds;
import org.calvelin.ai_solver.model.Solution;
import org.calvelin.ai_solver.model.SolutionSet;
import org.calvelin.ai_solver.model.compare.SolutionMatch;
import org.calvelin.ai_solver.model.genetic.DefaultChromosome;
import org.calvelin.ai_solver.model.genetic.GeneticSolution;
import org.calvelin.ai_solver.model.genetic.HeuristicGeneticSolution;
import org.calvelin.ai_solver.model.genetic.genes.EvolveGenes;
import org.calvelin.ai_solver.model.search.SearchSolution;
import org.calvelin.ai_solver.spec.GridProblemScript;
import org.calvelin.ai_solver.spec.GridTestRunsScript;
import org.calvelin.ai_solver.spec.ProblemScript;
import org.calvelin.ai_solver.spec.test.TestSpec;
import org.calvelin.ai_solver.stat.ProcessResult;
import org.calvelin.ai_solver.util.HeuristicConst;
import org.calvelin.ai_solver.util.NameHandler;
import org.calvelin.ai_solver.util.SolverConst;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;

/**
 * The mediator of the grid frameworks. Each run scores every solution against every sub-problem
 * into a grid (solutions as rows, sub-problems as columns) that HyperHeuristicGrid pairs up,
 * counting higher scores better. A run that is not better than the best so far is rolled back to
 * the solutions of the best; genetic solutions then evolve again from the pairs of the best.
 */
public class CentralIterateMediator extends CentralProblemMediator implements IterateMediatorDef {

    private static Logger logger = LoggerHandler.getLogger(CentralIterateMediator.class.getName());

    static {
        logger.setDebug(false);
    }

    /**
     * The chances in percent of a crossover and of a mutation when no heuristic option sets them.
     */
    public static final double CROSSOVERDEFAULT = 50.0;
    public static final double MUTATEDEFAULT = 10.0;

    //The best grid solution so far, and the solutions that gave it
    protected SolutionSet bestSolutions;
    protected Hashtable bestSolutionsList;

    protected boolean resultsBetter;

    protected int rollbackCount;

    protected int noNewClustersCount;

    public CentralIterateMediator (PasswordHandler mediatorId) {
        super(mediatorId);
    }

    @Override
    public void resetValues() {
        super.resetValues();
        bestSolutions = null;
        bestSolutionsList = null;
        resultsBetter = false;
        rollbackCount = 0;
        noNewClustersCount = 0;
    }

    /**
     * A search solution of the dataset under the metric, or a genetic one for the genetic
     * heuristic.
     */
    @Override
    public Solution createNewSolution (String metricClass, MetricDataset dataSource) throws Exception {
        MetricDataset seed = innerDataset(dataSource);
        Function metric = metricFunction(metricClass, null);
        if (HeuristicConst.GENETIC.equals(heuristicType)) {
            GeneticSolution solution = new HeuristicGeneticSolution(dataSource.getName());
            solution.setChromosome(new DefaultChromosome(dataSource.getName(), seed, metric,
                    new EvolveGenes(option(SolverConst.CROSSOVERPERCENT, CROSSOVERDEFAULT),
                            option(SolverConst.MUTATEPERCENT, MUTATEDEFAULT))));
            return solution;
        }
        SearchSolution solution = new SearchSolution(dataSource.getName());
        solution.setEvaluator(metric);
        solution.setDataset(seed);
        return solution;
    }

    private double option (String name, double defaultValue) {
        if (options.containsKey(name)) return Double.parseDouble(String.valueOf(options.get(name)));
        return defaultValue;
    }

    /**
     * One run: grid, match, keep or roll back, and evolve.
     */
    public SolutionSet solve (TestSpec spec) throws Exception {
        try {
            ProblemScript script = spec.getTestScript();
            Vector names = new Vector(solutionsList.keySet());
            Collections.sort(names);
            if ((script instanceof GridProblemScript) && ((GridProblemScript)script).randomise) Collections.shuffle(names);
            if ((script.maxSolutionNum >= 0) && (names.size() > script.maxSolutionNum)) names.setSize(script.maxSolutionNum);
            Vector problems = new Vector();
            Vector subProblems = getProblem().getSubProblems();
            for (int i = 0; i < subProblems.size(); i++) problems.addElement(innerDataset((MetricDataset)subProblems.elementAt(i)));
            // the problems in name order, as the solutions
            problems.sort(Comparator.comparing(problem -> String.valueOf(((MetricDataset)problem).getName())));

            double[][] cells = new double[names.size()][problems.size()];
            for (int i = 0; i < names.size(); i++)
                cells[i] = evaluate((Solution)solutionsList.get(names.elementAt(i)), problems);
            HyperHeuristicGrid grid = new HyperHeuristicGrid(spec);
            grid.setGridName(heuristicType);
            grid.setGridCells(cells);
            grid.solve();
            SolutionSet gridSolution = grid.getGridSolution();

            Vector oldGroups = groups(bestSolutions);
            resultsBetter = (gridSolution != null) && isBetter(gridSolution, script);
            if (resultsBetter) {
                Vector matches = gridSolution.getSolutionsList();
                for (int i = 0; i < matches.size(); i++) {
                    SolutionMatch match = (SolutionMatch)matches.elementAt(i);
                    match.compoundSolutionName = heuristicType + "_" + SolverConst.COMPOUNDSOLUTION;
                    match.firstSolution = (String)names.elementAt(match.firstIndex);
                    match.secondSolution = (String)names.elementAt(match.secondIndex);
                }
                bestSolutions = gridSolution;
                bestSolutionsList = (Hashtable)solutionsList.clone();
                updateSolutions(gridSolution);
            } else {
                rollbackCount++;
                spec.setMessage((gridSolution == null) ? grid.getErrorFeedback()
                        : "Rollback " + rollbackCount + ": the average score " + gridSolution.getAverageScore() + " is not better.");
                if (bestSolutionsList != null) {
                    solutionsList = (Hashtable)bestSolutionsList.clone();
                    updateSolutions(bestSolutions);
                }
            }
            Vector newGroups = groups(bestSolutions);
            newGroups.removeAll(oldGroups);
            noNewClustersCount = newGroups.isEmpty() ? noNewClustersCount + 1 : 0;
            if (script.testRunsScript instanceof GridTestRunsScript) {
                GridTestRunsScript runs = (GridTestRunsScript)script.testRunsScript;
                if ((runs.rollbacks >= 0) && (rollbackCount > runs.rollbacks)) testEnded = true;
                if ((runs.noNewClusters >= 0) && (noNewClustersCount > runs.noNewClusters)) testEnded = true;
            }
            return bestSolutions;
        } catch (Exception exc) {
            throw ExceptionHandler.handleException(logger, "Error", "solve", null, exc);
        }
    }

    /**
     * A run is better when its average score is higher than the best so far, as the grid counts
     * higher scores better, or, with OK_Link_Inc, when it pairs more solutions.
     */
    private boolean isBetter (SolutionSet gridSolution, ProblemScript script) {
        if (bestSolutions == null) return true;
        if (gridSolution.getAverageScore() > bestSolutions.getAverageScore()) return true;
        return (script instanceof GridProblemScript) && ((GridProblemScript)script).okIfLinkInc
                && (gridSolution.getSolutionsList().size() > bestSolutions.getSolutionsList().size());
    }

    /**
     * The scores of a solution on each problem.
     */
    private double[] evaluate (Solution solution, Vector problems) throws Exception {
        double[] scores = new double[problems.size()];
        if (solution instanceof SearchSolution) {
            for (int i = 0; i < problems.size(); i++) {
                SearchSolution problem = new SearchSolution(String.valueOf(i));
                problem.setDataset((MetricDataset)problems.elementAt(i));
                ((SearchSolution)solution).solve(problem);
                scores[i] = score(solution.getSolutionResult().evalValue());
            }
        } else {
            Hashtable inputs = new Hashtable();
            inputs.put(SolverConst.PROBLEMS, problems);
            solution.solve(options, inputs);
            Vector evaluations = (Vector)solution.getSolutionResult().evalValue();
            for (int i = 0; i < scores.length && i < evaluations.size(); i++)
                scores[i] = score(((ReplySet)evaluations.elementAt(i)).getValue());
        }
        return scores;
    }

    private double score (Object value) {
        return (value == null) ? 0.0 : Double.parseDouble(String.valueOf(value));
    }

    /**
     * The solution pairs of a grid solution, each a Vector of two names.
     */
    private Vector groups (SolutionSet solutions) {
        Vector groups = new Vector();
        if (solutions == null) return groups;
        Vector matches = solutions.getSolutionsList();
        for (int i = 0; i < matches.size(); i++) {
            Vector group = new Vector();
            group.addElement(((SolutionMatch)matches.elementAt(i)).firstSolution);
            group.addElement(((SolutionMatch)matches.elementAt(i)).secondSolution);
            groups.addElement(group);
        }
        return groups;
    }

    /**
     * Evolves a child of each pair of genetic solutions; the child takes the place of the pair's
     * first solution.
     */
    public boolean updateSolutions (SolutionSet solutions) throws Exception {
        boolean updated = false;
        Vector matches = solutions.getSolutionsList();
        for (int i = 0; i < matches.size(); i++) {
            SolutionMatch match = (SolutionMatch)matches.elementAt(i);
            Object first = solutionsList.get(match.firstSolution);
            Object second = solutionsList.get(match.secondSolution);
            if ((first instanceof GeneticSolution) && (second instanceof GeneticSolution)) {
                String childName = NameHandler.createSolutionName(match.firstSolution, match.secondSolution, new Vector(solutionsList.keySet()));
                Solution child = ((GeneticSolution)first).evolve(childName, (Solution)second);
                solutionsList.remove(match.firstSolution);
                solutionsList.put(childName, child);
                updated = true;
            }
        }
        return updated;
    }

    public boolean solutionsToProcess () {
        return !testEnded && (solutionsList != null) && !solutionsList.isEmpty();
    }

    /**
     * Starts the counts again and leaves out the solutions of the services already clustered.
     */
    public boolean resetForNextRun (Vector clusterServices) throws Exception {
        for (int i = 0; i < clusterServices.size(); i++) solutionsList.remove(clusterServices.elementAt(i));
        testEnded = false;
        resultsBetter = false;
        rollbackCount = 0;
        noNewClustersCount = 0;
        return !solutionsList.isEmpty();
    }

    public boolean getResultsBetter () {
        return resultsBetter;
    }

    /**
     * The best grid solution as its solution pairs.
     */
    public ProcessResult processResult (String docType) throws Exception {
        if (bestSolutions == null) return null;
        return new ProcessResult(groups(bestSolutions));
    }

    /**
     * The best grid solution: its scores and its solution pairs.
     */
    public Element getResultXml () throws Exception {
        Element result = XMLFactory.getInstance().createElement(SolverConst.CURRENTRESULTSET);
        if (bestSolutions == null) {
            result.setText("No solution from this evaluation stage.");
        } else {
            Hashtable parts = new Hashtable();
            parts.put(SolverConst.BESTSOLUTIONSET, bestSolutions);
            parts.put(SolverConst.SOLUTION, bestSolutions.getSolutionsList());
            result.setText(convertResultObject(new EvalBounds(parts)));
        }
        return result;
    }
}
