package org.calvelin.ai_solver;

import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.functs.Function;
import org.calvelin.PasswordHandler;
import org.calvelin.ai_solver.eval.Evaluator;
import org.calvelin.ai_solver.mediator.problem.ProblemMediator;
import org.calvelin.ai_solver.parser.ProblemScriptParser;
import org.calvelin.ai_solver.spec.ProblemScript;
import org.calvelin.ai_solver.spec.test.TestSpec;
import org.calvelin.ai_solver.stat.ProcessResult;
import org.calvelin.ai_solver.test.TestDef;
import org.calvelin.ai_solver.util.HeuristicConst;

/***********************************************************************
 * The factory of the problem solver: by solver framework (solver type) it
 * makes the scripts, specs, parsers, mediators and tests, and it holds the
 * script variables, data types and heuristic options of the frameworks.
 * One factory is installed at a time; solver factory modules add to it.
 * Its parts (specs, data, heuristics, mediators, metrics) are all served
 * by the factory itself.
 *************************************************************************/
public abstract class SolverFactory {

    private static SolverFactory solverFactory = null;

    protected PasswordHandler passwordHandler;

    //The registered ModuleSolverFactory instances
    protected Vector solverModules;

    public SolverFactory(PasswordHandler passwordHandler) {
        this.passwordHandler = passwordHandler;
        solverModules = new Vector();
    }

    public static void setSolverFactory(SolverFactory factory) {
        solverFactory = factory;
    }

    public static SolverFactory getInstance() {
        return solverFactory;
    }

    public void addSolverModule(ModuleSolverFactory module) {
        solverModules.addElement(module);
    }

    /**
     * Returns the framework when the installed factory makes scripts for it.
     * @throws Exception for any other name
     */
    public static String checkHeuristic(String solverType) throws Exception {
        if ((solverType == null) || (getInstance().getProblemScript(solverType) == null))
            throw new Exception("Unknown solver framework: " + solverType);
        return solverType;
    }

    /**
     * A heuristic named by a dataset type is the genetic algorithm over that type of data.
     */
    public static String checkGeneticDatasetHeuristic(String heuristicType) {
        Hashtable dataTypes = (Hashtable) getInstance().getDefaultSolverClasses().get("Dataset_Type");
        if ((heuristicType != null) && (dataTypes != null) && dataTypes.containsKey(heuristicType))
            return HeuristicConst.GENETIC;
        return heuristicType;
    }

    /**
     * The service type of the services of a behaviour class: its name without the package; null
     * for no class or "None".
     */
    public static String getServiceType(String behaviourClass) {
        if ((behaviourClass == null) || behaviourClass.equals("None")) return null;
        return behaviourClass.substring(behaviourClass.lastIndexOf('.') + 1);
    }

    /*
     * The parts of the factory.
     */

    public SolverFactory getSolverSpecs() {
        return this;
    }

    public SolverFactory getSolverData() {
        return this;
    }

    public SolverFactory getSolverHeuristics() {
        return this;
    }

    public SolverFactory getSolverMediators() {
        return this;
    }

    public SolverFactory getSolverMetrics() {
        return this;
    }

    /*
     * Specs: null for a framework the factory does not know.
     */

    public abstract TestSpec getTestSpec(String solverType);

    public abstract ProblemScript getProblemScript(String solverType);

    /**
     * The parser of the framework's scripts; the common ProblemScriptParser for any other name.
     */
    public abstract ProblemScriptParser getProblemScriptParser(String solverType);

    /**
     * The script variables of a framework, or of a run script ("Test_Runs_Script",
     * "Test_Runs_Script_Grid"), in a new Vector.
     */
    public abstract Vector getTestScriptVariables(String type);

    /**
     * The class name of each script variable and heuristic option.
     */
    public abstract Hashtable getTestScriptVariableTypes();

    public abstract Hashtable getTestScriptVariableDescriptions();

    /**
     * The values offered for a script variable, in a new Vector.
     */
    public abstract Vector getTestScriptVarValues(String variable);

    /*
     * Data.
     */

    /**
     * The class of a dataset type; a name that is no dataset type is returned as it is.
     */
    public abstract String dataClassFromType(String dataType);

    /**
     * The dataset type of a class, or null.
     */
    public abstract String dataTypeFromClass(String dataClass);

    public abstract ProcessResult getProcessResult(String solverType);

    /*
     * Heuristics.
     */

    /**
     * The solver factory classes and the dataset types, by their solver constants: each a table
     * of name to FactoryInfo.
     */
    public abstract Hashtable getDefaultSolverClasses();

    /**
     * The heuristic options of both types (framework, heuristic, metric or function), in a new
     * Vector.
     */
    public abstract Vector getHeuristicOptions(String type, String otherType);

    /*
     * Mediators: null for a framework the factory does not know.
     */

    public abstract TestDef getTestMediator(String solverType, String serviceType);

    public abstract ProblemMediator getProblemMediator(String solverType, String heuristicType);

    public abstract Evaluator getSolverFrameworkMediator(String solverType, String heuristicType);

    /**
     * The mediator of the framework's services on a server.
     */
    public abstract Object createServiceMediator(String solverType);

    /*
     * Metrics.
     */

    /**
     * The metric function of the name for values of the data type.
     */
    public abstract Function getEvaluationFunction(String dataType, String metricType) throws Exception;
}
