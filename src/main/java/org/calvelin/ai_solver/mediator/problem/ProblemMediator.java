package org.calvelin.ai_solver.mediator.problem;

import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.functs.Function;
import org.calmebex.functs.metric.EuclideanDistance;
import org.calmebex.model.BagOfWords;
import org.calmebex.parser.BagOfWordsParser;
import org.belnotor.util.FileLoader;
import org.calvelin.PasswordHandler;
import org.calvelin.ai_solver.SolverFactory;
import org.calvelin.ai_solver.def.ProblemMediatorDef;
import org.calvelin.ai_solver.mediator.ProblemSolverMediator;
import org.calvelin.ai_solver.model.Problem;
import org.calvelin.ai_solver.spec.ProblemScript;
import org.calvelin.ai_solver.spec.test.TestSpec;
import org.calvelin.parsers.Parsers;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

/**
 * An abstract class to define behaviour common to all problem mediators: the problem and its
 * sub-problems, the values copied from the test script, and the server of a service test.
 */
public
    abstract
    class ProblemMediator
    implements ProblemMediatorDef {

    /**
     * The server of a service test: the script's server password, the password handler of the
     * services and the mediator of the services on the server (null for a local test).
     */
    public static class ServerSpec {
        public String password;
        public PasswordHandler passwordHandler;
        public ProblemSolverMediator serviceMediator;
    }

    public ServerSpec serverSpec;

    public String solverType;

    public String heuristicType;

    public String metricType;

    public String serviceType;

    protected String datasetType;

    protected boolean fullTrace;

    protected boolean testEnded;

    //The solutions by name
    protected Hashtable solutionsList;

    //The heuristic options of the script, without those given no value
    protected Hashtable options;

    protected Problem problem;

    /**
     * The basic mediator constructor
     * @param mediatorId the password handler of the services
     */
    public ProblemMediator (PasswordHandler mediatorId) {
        serverSpec = new ServerSpec();
        serverSpec.passwordHandler = mediatorId;
        problem = new Problem();
        options = new Hashtable();
        testEnded = false;
        solutionsList = new Hashtable();
    } // end constructor

    /**
     * A method to reset values to default
     */
    public void resetValues() {
        testEnded = false;
        solutionsList = new Hashtable();
    } // end resetValues

    /**
     * Copies the script values the mediator works with, and starts it again.
     */
    public void copyToConfig(TestSpec problemSpec) throws Exception {
        ProblemScript script = problemSpec.getTestScript();
        solverType = script.solverType;
        heuristicType = SolverFactory.checkGeneticDatasetHeuristic(script.getHeuristicType());
        metricType = script.metricType;
        serviceType = script.serviceType;
        datasetType = script.getDatasetType();
        fullTrace = script.testRunsScript.fullTrace;
        serverSpec.password = script.serverSpec.password;
        options = new Hashtable();
        Vector keys = new Vector(script.heuristicOptions.keySet());
        for (int i = 0; i < keys.size(); i++) {
            Object value = script.heuristicOptions.get(keys.elementAt(i));
            // options chosen without a value carry this marker
            if (!value.equals("d8edc800-55cc")) options.put(keys.elementAt(i), value);
        }
        resetValues();
    } // end copyToConfig

    /**
     * Reads a data file's element as an object of the data type: for a String (URI) the object
     * the parsers make of the document that the element's text names (a file or a URI), a bag of
     * words, or else the object the parsers make of the element.
     */
    public Object parseProblemDataset (String dataType, Element data) throws Exception {
        if (String.class.getName().equals(dataType)) return Parsers.parse(XmlHandler.stringToElement(FileLoader.getInputStream(data.getText().trim())));
        if (BagOfWords.class.getName().equals(dataType)) return new BagOfWordsParser().parse(data);
        return Parsers.parse(data);
    } // end parseProblemDataset

    /**
     * The sub-problems of the problem. Those it already holds are used as they are; only a null or
     * empty list makes a solver mediator supply the data of the services of a service test, which
     * then become the problem's sub-problems.
     */
    protected Vector subProblems (TestSpec spec) throws Exception {
        Vector subProblems = getProblem().getSubProblems();
        if ((subProblems == null) || subProblems.isEmpty()) {
            ProblemSolverMediator outputMediator = (ProblemSolverMediator)SolverFactory.getInstance().getSolverMediators().createServiceMediator(solverType);
            subProblems = outputMediator.getServicesInfo(spec, this);
            getProblem().setSubProblems(subProblems);
        }
        return subProblems;
    } // end subProblems

    /**
     * The dataset a sub-problem holds: a sub-problem wraps the object read from its data file,
     * which is itself a dataset when the file holds one.
     */
    protected MetricDataset innerDataset (MetricDataset subProblem) {
        Object value = subProblem.getSingleObjValue();
        if (value instanceof MetricDataset) return (MetricDataset)value;
        return subProblem;
    } // end innerDataset

    /**
     * The numbers of a sub-problem's dataset, in order.
     */
    protected double[] datasetValues (MetricDataset subProblem) {
        MetricDataset dataset = innerDataset(subProblem);
        double[] values = new double[dataset.getDatasetSize()];
        for (int i = 0; i < values.length; i++)
            values[i] = Double.parseDouble(String.valueOf(dataset.getDataValue(i)));
        return values;
    } // end datasetValues

    /**
     * The script's metric function, configured with the heuristic options; Euclidean distance
     * when the script names none.
     */
    protected Function metricFunction (String metricClass, String valueType) throws Exception {
        Function metric = null;
        if (metricClass != null) metric = Function.createFunction(metricClass, valueType);
        if (metric == null) metric = new EuclideanDistance(valueType);
        metric.setConfigParams(options);
        return metric;
    } // end metricFunction

    public Problem getProblem() {
        return problem;
    }

    public String getDatasetType() {
        return datasetType;
    }

    public boolean getFullTrace() {
        return fullTrace;
    }

    public boolean getTestEnded() {
        return testEnded;
    }

} // end class
