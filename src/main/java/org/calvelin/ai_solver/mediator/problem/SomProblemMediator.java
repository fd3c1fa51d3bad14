package org.calvelin.ai_solver.mediator.problem;

import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.functs.Function;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.PasswordHandler;
import org.calvelin.ai_solver.central.SomConst;
import org.calvelin.ai_solver.model.SolutionSet;
import org.calvelin.ai_solver.spec.SomProblemScript;
import org.calvelin.ai_solver.spec.test.TestSpec;
import org.calvelin.ai_solver.stat.ProcessResult;
import org.calvelin.ai_solver.util.SolverConst;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;

/**
 * The self-organising map mediator. A solve trains a map of rows by columns nodes on the
 * sub-problems for the script's test runs, then clusters each sub-problem at its best matching
 * node: the node of the lowest activation of its distance to the sub-problem. The neighbourhood
 * function of the grid distance to the best node, with its "gfr" radius falling over the runs,
 * weighs how far each node moves.
 */
public class SomProblemMediator extends ProblemMediator {

    private static Logger logger = LoggerHandler.getLogger(SomProblemMediator.class.getName());

    static {
        logger.setDebug(false);
    }

    protected SomProblemScript.SomConfig config;

    protected int testRuns;

    //The weights of each node, node = row * columns + column
    protected double[][] weights;

    //The sub-problem names clustered at each node
    protected Vector clusters;

    public SomProblemMediator (PasswordHandler mediatorId) {
        super(mediatorId);
        config = new SomProblemScript.SomConfig();
        clusters = new Vector();
    }

    /**
     * Takes the map from the script; heuristic options named as the SomConst variables replace
     * its values.
     */
    @Override
    public void copyToConfig (TestSpec problemSpec) throws Exception {
        super.copyToConfig(problemSpec);
        SomProblemScript.SomConfig somConfig = ((SomProblemScript)problemSpec.getTestScript()).somConfig;
        config = new SomProblemScript.SomConfig();
        config.learningFramework = option(SomConst.LEARNFRAMEWORK, somConfig.learningFramework);
        config.topology = option(SomConst.TOPOLOGY, somConfig.topology);
        config.topologyRow = Integer.parseInt(option(SomConst.TOPOLOGYROW, String.valueOf(somConfig.topologyRow)));
        config.topologyCol = Integer.parseInt(option(SomConst.TOPOLOGYCOL, String.valueOf(somConfig.topologyCol)));
        config.topologyRadius = Integer.parseInt(option(SomConst.TOPOLOGYRADIUS, String.valueOf(somConfig.topologyRadius)));
        config.neighbourhoodFunction = option(SomConst.NEIGHBOURHOODFUNCION, somConfig.neighbourhoodFunction);
        config.activationFunction = option(SomConst.ACTIVATIONFUNCION, somConfig.activationFunction);
        config.weightNumber = Integer.parseInt(option(SomConst.WEIGHTSNUMBER, String.valueOf(somConfig.weightNumber)));
        testRuns = Math.max(1, problemSpec.getTestScript().testRunsScript.testRuns);
        clusters = new Vector();
    }

    private String option (String name, String value) {
        return options.containsKey(name) ? String.valueOf(options.get(name)) : value;
    }

    public SolutionSet solve (TestSpec problemSpec) throws Exception {
        try {
            if (!config.topology.equals(SomConst.RECTANGULAR)) throw new Exception("Unknown topology: " + config.topology);
            // the sub-problems in name order; the nodes start at evenly spaced ones
            Vector subProblems = (Vector)subProblems(problemSpec).clone();
            subProblems.sort(Comparator.comparing(problem -> String.valueOf(((MetricDataset)problem).getName())));
            int nodes = config.topologyRow * config.topologyCol;
            double[][] inputs = new double[subProblems.size()][];
            for (int i = 0; i < inputs.length; i++) {
                double[] values = datasetValues((MetricDataset)subProblems.elementAt(i));
                inputs[i] = new double[(config.weightNumber > 0) ? config.weightNumber : values.length];
                System.arraycopy(values, 0, inputs[i], 0, Math.min(values.length, inputs[i].length));
            }
            weights = new double[nodes][];
            for (int node = 0; node < nodes; node++) weights[node] = (double[])inputs[node * inputs.length / nodes].clone();
            Function activation = function(config.activationFunction, options);
            for (int run = 0; run < testRuns; run++) {
                Hashtable neighbourConfig = (Hashtable)options.clone();
                neighbourConfig.put("gfr", new Double(config.topologyRadius * (double)(testRuns - run) / testRuns));
                Function neighbourhood = function(config.neighbourhoodFunction, neighbourConfig);
                double rate = SomConst.LEARNRATE * (testRuns - run) / testRuns;
                double[][] sums = new double[nodes][inputs[0].length];
                double[] totals = new double[nodes];
                for (int i = 0; i < inputs.length; i++) {
                    int best = bestNode(inputs[i], activation);
                    for (int node = 0; node < nodes; node++) {
                        double h = value(neighbourhood, gridDistance(best, node));
                        for (int w = 0; w < inputs[i].length; w++) {
                            if (config.learningFramework.equals(SomConst.BATCH)) sums[node][w] += h * inputs[i][w];
                            else weights[node][w] += rate * h * (inputs[i][w] - weights[node][w]);
                        }
                        totals[node] += h;
                    }
                }
                if (config.learningFramework.equals(SomConst.BATCH))
                    for (int node = 0; node < nodes; node++)
                        for (int w = 0; (totals[node] > 0) && (w < weights[node].length); w++) weights[node][w] = sums[node][w] / totals[node];
            }
            clusters = new Vector();
            for (int node = 0; node < nodes; node++) clusters.addElement(new Vector());
            for (int i = 0; i < inputs.length; i++)
                ((Vector)clusters.elementAt(bestNode(inputs[i], activation))).addElement(((MetricDataset)subProblems.elementAt(i)).getName());
            testEnded = true;
            SolutionSet solutions = new SolutionSet();
            solutions.setSolutionsList(clusters);
            return solutions;
        } catch (Exception exc) {
            throw ExceptionHandler.handleException(logger, "Error", "solve", null, exc);
        }
    }

    private Function function (String name, Hashtable functionConfig) throws Exception {
        Function function = Function.createFunction(name);
        if (function == null) throw new Exception("Unknown function: " + name);
        function.setConfigParams(functionConfig);
        return function;
    }

    private double value (Function function, double x) throws Exception {
        return Double.parseDouble(String.valueOf(function.evaluate(
                MetricDataset.toDataset(null, Double.class.getName(), new Double(x))).getValue()));
    }

    private int bestNode (double[] input, Function activation) throws Exception {
        int best = 0;
        double bestValue = 0;
        for (int node = 0; node < weights.length; node++) {
            double distance = 0;
            for (int w = 0; w < input.length; w++) distance += Math.pow(input[w] - weights[node][w], 2);
            double nodeValue = value(activation, Math.sqrt(distance));
            if ((node == 0) || (nodeValue < bestValue)) {
                best = node;
                bestValue = nodeValue;
            }
        }
        return best;
    }

    private double gridDistance (int node1, int node2) {
        int rows = (node1 / config.topologyCol) - (node2 / config.topologyCol);
        int cols = (node1 % config.topologyCol) - (node2 % config.topologyCol);
        return Math.sqrt(rows * rows + cols * cols);
    }

    /**
     * The sub-problems clustered at each node that holds any.
     */
    public ProcessResult processResult (String docType) throws Exception {
        Vector groups = new Vector();
        for (int i = 0; i < clusters.size(); i++)
            if (!((Vector)clusters.elementAt(i)).isEmpty()) groups.addElement(clusters.elementAt(i));
        return new ProcessResult(groups);
    }

    /**
     * A Cluster of each node that holds sub-problems: its Node as "row,column" and the Name of
     * each sub-problem.
     */
    public Element getResultXml () throws Exception {
        Element result = XMLFactory.getInstance().createElement(SomConst.CLUSTERS);
        for (int node = 0; node < clusters.size(); node++) {
            Vector cluster = (Vector)clusters.elementAt(node);
            if (cluster.isEmpty()) continue;
            Element clusterXml = XMLFactory.getInstance().createElement(SomConst.CLUSTER);
            Element nodeXml = XMLFactory.getInstance().createElement(SomConst.NODE);
            nodeXml.setText((node / config.topologyCol) + "," + (node % config.topologyCol));
            clusterXml.addContent(nodeXml);
            for (int i = 0; i < cluster.size(); i++) {
                Element name = XMLFactory.getInstance().createElement(SolverConst.NAME);
                name.setText((String)cluster.elementAt(i));
                clusterXml.addContent(name);
            }
            result.addContent(clusterXml);
        }
        return result;
    }
}
