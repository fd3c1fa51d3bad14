package org.calvelin.ai_solver;

import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.functs.Function;
import org.calmebex.model.BagOfWords;
import org.calmebex.model.FactoryInfo;
import org.calvelin.PasswordHandler;
import org.calvelin.ai_solver.central.SomConst;
import org.calvelin.ai_solver.eval.Evaluator;
import org.calvelin.ai_solver.eval.KnnEvaluator;
import org.calvelin.ai_solver.mediator.ProblemSolverMediator;
import org.calvelin.ai_solver.mediator.problem.CentralIterateMediator;
import org.calvelin.ai_solver.mediator.problem.KnnProblemMediator;
import org.calvelin.ai_solver.mediator.problem.LinkProblemMediator;
import org.calvelin.ai_solver.mediator.problem.ProblemMediator;
import org.calvelin.ai_solver.mediator.problem.SomProblemMediator;
import org.calvelin.ai_solver.parser.GridProblemScriptParser;
import org.calvelin.ai_solver.parser.KnnProblemScriptParser;
import org.calvelin.ai_solver.parser.ProblemScriptParser;
import org.calvelin.ai_solver.spec.GridProblemScript;
import org.calvelin.ai_solver.spec.KnnProblemScript;
import org.calvelin.ai_solver.spec.ProblemScript;
import org.calvelin.ai_solver.spec.SomProblemScript;
import org.calvelin.ai_solver.spec.test.TestSpec;
import org.calvelin.ai_solver.stat.ProcessResult;
import org.calvelin.ai_solver.test.KnnTests;
import org.calvelin.ai_solver.test.SearchTests;
import org.calvelin.ai_solver.test.SomTests;
import org.calvelin.ai_solver.test.TestDef;
import org.calvelin.ai_solver.util.HeuristicConst;
import org.calvelin.ai_solver.util.SolverConst;

/***********************************************************************
 * The default solver frameworks. The grid frameworks (Grid_Match,
 * Grid_Hill_Climb, Search_Hill_Climb) iterate a CentralIterateMediator in
 * search tests; K_NN, Som_NN and Link_Distributed run one cycle. A
 * framework this factory does not know is asked of the solver modules.
 *************************************************************************/
public class DefaultSolverFactory extends SolverFactory {

    //Variable name: {class name, description, framework or run script, values...}
    private static final String[][] VARIABLES = {
        {SolverConst.MAXSOLUTIONS, Integer.class.getName(), "The most solutions a run uses.", "Grid"},
        {SolverConst.RANDOMISE, Boolean.class.getName(), "Shuffle the solutions before each run.", "Grid", "true", "false"},
        {SolverConst.RANGETYPE, String.class.getName(), "Similarity range as a percentage of the larger value, or actual.", "Grid", SolverConst.PERCENTAGE, SolverConst.ACTUAL},
        {SolverConst.MAXMATCHES, Integer.class.getName(), "The most cell matches of a grid solution.", "Grid"},
        {SolverConst.OKLINKINC, Boolean.class.getName(), "A run that pairs more solutions is better.", "Grid", "true", "false"},
        {SolverConst.ADDINKS, Boolean.class.getName(), "Link the services of each result group.", "Test_Runs_Script", "true", "false"},
        {SolverConst.ROLLBACKS, Integer.class.getName(), "The rollbacks allowed before the test ends.", SolverConst.TESTRUNSSCRIPTGRID},
        {SolverConst.NONEWCLUSTERS, Integer.class.getName(), "The runs without a new cluster allowed before the test ends.", SolverConst.TESTRUNSSCRIPTGRID},
        {HeuristicConst.KNN, Integer.class.getName(), "k: the neighbours found for each dataset.", HeuristicConst.KNNFRAMEWORK},
        {HeuristicConst.BS, Integer.class.getName(), "The bucket size of the KD tree.", HeuristicConst.KNNFRAMEWORK},
        {SomConst.LEARNFRAMEWORK, String.class.getName(), "Sequential or batch learning.", HeuristicConst.SOMFRAMEWORK, SomConst.SEQUENTIAL, SomConst.BATCH},
        {SomConst.TOPOLOGY, String.class.getName(), "The layout of the map's nodes.", HeuristicConst.SOMFRAMEWORK, SomConst.RECTANGULAR},
        {SomConst.TOPOLOGYROW, Integer.class.getName(), "The rows of the map.", HeuristicConst.SOMFRAMEWORK},
        {SomConst.TOPOLOGYCOL, Integer.class.getName(), "The columns of the map.", HeuristicConst.SOMFRAMEWORK},
        {SomConst.TOPOLOGYRADIUS, Integer.class.getName(), "The starting neighbourhood radius.", HeuristicConst.SOMFRAMEWORK},
        {SomConst.NEIGHBOURHOODFUNCION, String.class.getName(), "The learn function of the grid distance to the best node.", HeuristicConst.SOMFRAMEWORK},
        {SomConst.ACTIVATIONFUNCION, String.class.getName(), "The activation function of a node's distance to an input.", HeuristicConst.SOMFRAMEWORK},
        {SomConst.WEIGHTSNUMBER, Integer.class.getName(), "The weights of a node (0: the size of the inputs).", HeuristicConst.SOMFRAMEWORK},
    };

    //Heuristic option name: {class name, description}
    private static final String[][] OPTIONS = {
        {HeuristicConst.MKP, Integer.class.getName(), "Minkowski power."},
        {HeuristicConst.CFC, Double.class.getName(), "Constant factor."},
        {HeuristicConst.HFC, Double.class.getName(), "Hyperbolic factor c."},
        {HeuristicConst.HFC2, Double.class.getName(), "Hyperbolic factor c2."},
        {HeuristicConst.LPFA, Double.class.getName(), "Linear plus multiplier."},
        {HeuristicConst.LPFB, Double.class.getName(), "Linear plus offset."},
        {HeuristicConst.HLT, Double.class.getName(), "Hard limit threshold."},
        {HeuristicConst.SHLT, Double.class.getName(), "Symmetric hard limit threshold."},
        {SolverConst.CROSSOVERPERCENT, Double.class.getName(), "Chance in percent that a gene comes from the other parent."},
        {SolverConst.MUTATEPERCENT, Double.class.getName(), "Chance in percent that two genes swap values."},
    };

    //Type: its options
    private static final String[][] TYPEOPTIONS = {
        {HeuristicConst.MINKOWSKIFUNCTION, HeuristicConst.MKP},
        {HeuristicConst.FUNCTIONCONSTANT, HeuristicConst.CFC},
        {HeuristicConst.FUNCTIONHYPERBOLIC, HeuristicConst.HFC, HeuristicConst.HFC2},
        {HeuristicConst.FUNCTIONLINEARPLUS, HeuristicConst.LPFA, HeuristicConst.LPFB},
        {HeuristicConst.FUNCTIONHARDLIMIT, HeuristicConst.HLT},
        {HeuristicConst.FUNCTIONSYMMETRICHARDLIMIT, HeuristicConst.SHLT},
        {HeuristicConst.GENETIC, SolverConst.CROSSOVERPERCENT, SolverConst.MUTATEPERCENT},
        {SomConst.ACTIVATIONFUNCION, SomConst.ACTIVATIONFUNCION, HeuristicConst.HLT, HeuristicConst.SHLT, HeuristicConst.LPFA, HeuristicConst.LPFB},
        {SomConst.NEIGHBOURHOODFUNCION, SomConst.NEIGHBOURHOODFUNCION, HeuristicConst.CFC, HeuristicConst.HFC, HeuristicConst.HFC2},
        {SomConst.TOPOLOGY, SomConst.TOPOLOGY},
        {HeuristicConst.SOMFRAMEWORK, SomConst.LEARNFRAMEWORK, SomConst.TOPOLOGYROW, SomConst.TOPOLOGYCOL, SomConst.TOPOLOGYRADIUS, SomConst.WEIGHTSNUMBER},
    };

    public DefaultSolverFactory(PasswordHandler passwordHandler) {
        super(passwordHandler);
    }

    private boolean isGrid(String solverType) {
        return HeuristicConst.GRIDMATCH.equals(solverType) || HeuristicConst.GRIDHILLCLIMB.equals(solverType)
                || HeuristicConst.SEARCHHILLCLIMB.equals(solverType);
    }

    private boolean isKnown(String solverType) {
        return isGrid(solverType) || HeuristicConst.KNNFRAMEWORK.equals(solverType)
                || HeuristicConst.SOMFRAMEWORK.equals(solverType) || HeuristicConst.LINKDISTRIBUTED.equals(solverType);
    }

    /*
     * Specs.
     */

    public TestSpec getTestSpec(String solverType) {
        if (isKnown(solverType)) return new TestSpec();
        for (int i = 0; i < solverModules.size(); i++) {
            TestSpec spec = ((SolverFactory) solverModules.elementAt(i)).getTestSpec(solverType);
            if (spec != null) return spec;
        }
        return null;
    }

    /**
     * Also a common script for the "Problem_Script" type of a script file.
     */
    public ProblemScript getProblemScript(String solverType) {
        if (isGrid(solverType)) return new GridProblemScript(passwordHandler);
        if (HeuristicConst.KNNFRAMEWORK.equals(solverType)) return new KnnProblemScript(passwordHandler);
        if (HeuristicConst.SOMFRAMEWORK.equals(solverType)) return new SomProblemScript(passwordHandler);
        if (HeuristicConst.LINKDISTRIBUTED.equals(solverType) || SolverConst.PROBLEMSCRIPT.equals(solverType))
            return new ProblemScript(passwordHandler);
        for (int i = 0; i < solverModules.size(); i++) {
            ProblemScript script = ((SolverFactory) solverModules.elementAt(i)).getProblemScript(solverType);
            if (script != null) return script;
        }
        return null;
    }

    public ProblemScriptParser getProblemScriptParser(String solverType) {
        if (isGrid(solverType)) return new GridProblemScriptParser(passwordHandler);
        if (HeuristicConst.KNNFRAMEWORK.equals(solverType)) return new KnnProblemScriptParser(passwordHandler);
        if (!isKnown(solverType))
            for (int i = 0; i < solverModules.size(); i++) {
                SolverFactory module = (SolverFactory) solverModules.elementAt(i);
                if (module.getProblemScript(solverType) != null) return module.getProblemScriptParser(solverType);
            }
        return new ProblemScriptParser(passwordHandler);
    }

    public Vector getTestScriptVariables(String type) {
        String group = isGrid(type) ? "Grid" : type;
        Vector variables = new Vector();
        for (int i = 0; i < VARIABLES.length; i++) {
            String[] variable = VARIABLES[i];
            if (variable[3].equals(group) || (SolverConst.TESTRUNSSCRIPTGRID.equals(type) && variable[3].equals("Test_Runs_Script")))
                variables.addElement(variable[0]);
        }
        return variables;
    }

    public Hashtable getTestScriptVariableTypes() {
        Hashtable types = new Hashtable();
        for (int i = 0; i < VARIABLES.length; i++) types.put(VARIABLES[i][0], VARIABLES[i][1]);
        for (int i = 0; i < OPTIONS.length; i++) types.put(OPTIONS[i][0], OPTIONS[i][1]);
        return types;
    }

    public Hashtable getTestScriptVariableDescriptions() {
        Hashtable descriptions = new Hashtable();
        for (int i = 0; i < VARIABLES.length; i++) descriptions.put(VARIABLES[i][0], VARIABLES[i][2]);
        for (int i = 0; i < OPTIONS.length; i++) descriptions.put(OPTIONS[i][0], OPTIONS[i][2]);
        return descriptions;
    }

    public Vector getTestScriptVarValues(String variable) {
        if (SomConst.NEIGHBOURHOODFUNCION.equals(variable)) return HeuristicConst.learnFunctions();
        if (SomConst.ACTIVATIONFUNCION.equals(variable)) return HeuristicConst.activationFunctions();
        Vector values = new Vector();
        for (int i = 0; i < VARIABLES.length; i++)
            if (VARIABLES[i][0].equals(variable))
                for (int j = 4; j < VARIABLES[i].length; j++) values.addElement(VARIABLES[i][j]);
        return values;
    }

    /*
     * Data.
     */

    public String dataClassFromType(String dataType) {
        FactoryInfo info = (dataType == null) ? null : (FactoryInfo) dataTypes().get(dataType);
        return (info == null) ? dataType : info.className;
    }

    public String dataTypeFromClass(String dataClass) {
        return HeuristicConst.getAiFactoryKey(dataClass, dataTypes());
    }

    public ProcessResult getProcessResult(String solverType) {
        return new ProcessResult();
    }

    /*
     * Heuristics.
     */

    public Hashtable getDefaultSolverClasses() {
        Hashtable factories = new Hashtable();
        FactoryInfo info = factoryInfo(SolverConst.SOLVERFACTORY, DefaultSolverFactory.class.getName(),
                "The Grid, K_NN, Som_NN and Link_Distributed frameworks.");
        factories.put(info.className, info);
        Hashtable classes = new Hashtable();
        classes.put(SolverConst.SOLVERFACTORY, factories);
        classes.put("Dataset_Type", dataTypes());
        return classes;
    }

    private Hashtable dataTypes() {
        Hashtable types = new Hashtable();
        types.put("Metric_Dataset", factoryInfo("Dataset_Type", MetricDataset.class.getName(), "A named set of metric values."));
        types.put("Bag-Of-Words", factoryInfo("Dataset_Type", BagOfWords.class.getName(), "The keywords of a text and their counts."));
        types.put("URI", factoryInfo("Dataset_Type", String.class.getName(), "The address of the data."));
        types.put("Number", factoryInfo("Dataset_Type", Double.class.getName(), "A number, as the data generator makes."));
        return types;
    }

    private FactoryInfo factoryInfo(String serviceType, String className, String description) {
        FactoryInfo info = new FactoryInfo();
        info.serviceType = serviceType;
        info.className = className;
        info.description = description;
        return info;
    }

    public Vector getHeuristicOptions(String type, String otherType) {
        Vector options = new Vector();
        for (int i = 0; i < TYPEOPTIONS.length; i++)
            if (TYPEOPTIONS[i][0].equals(type) || TYPEOPTIONS[i][0].equals(otherType))
                for (int j = 1; j < TYPEOPTIONS[i].length; j++)
                    if (!options.contains(TYPEOPTIONS[i][j])) options.addElement(TYPEOPTIONS[i][j]);
        return options;
    }

    /*
     * Mediators.
     */

    public TestDef getTestMediator(String solverType, String serviceType) {
        if (isGrid(solverType)) return new SearchTests(passwordHandler);
        if (HeuristicConst.SOMFRAMEWORK.equals(solverType)) return new SomTests(passwordHandler);
        if (HeuristicConst.KNNFRAMEWORK.equals(solverType) || HeuristicConst.LINKDISTRIBUTED.equals(solverType))
            return new KnnTests(passwordHandler);
        for (int i = 0; i < solverModules.size(); i++) {
            TestDef tests = ((SolverFactory) solverModules.elementAt(i)).getTestMediator(solverType, serviceType);
            if (tests != null) return tests;
        }
        return null;
    }

    public ProblemMediator getProblemMediator(String solverType, String heuristicType) {
        if (isGrid(solverType)) return new CentralIterateMediator(passwordHandler);
        if (HeuristicConst.KNNFRAMEWORK.equals(solverType)) return new KnnProblemMediator(passwordHandler);
        if (HeuristicConst.SOMFRAMEWORK.equals(solverType)) return new SomProblemMediator(passwordHandler);
        if (HeuristicConst.LINKDISTRIBUTED.equals(solverType)) return new LinkProblemMediator(passwordHandler);
        for (int i = 0; i < solverModules.size(); i++) {
            ProblemMediator mediator = ((SolverFactory) solverModules.elementAt(i)).getProblemMediator(solverType, heuristicType);
            if (mediator != null) return mediator;
        }
        return null;
    }

    public Evaluator getSolverFrameworkMediator(String solverType, String heuristicType) {
        if (HeuristicConst.KNNFRAMEWORK.equals(solverType)) return new KnnEvaluator();
        if (isKnown(solverType)) return new Evaluator();
        for (int i = 0; i < solverModules.size(); i++) {
            Evaluator evaluator = ((SolverFactory) solverModules.elementAt(i)).getSolverFrameworkMediator(solverType, heuristicType);
            if (evaluator != null) return evaluator;
        }
        return null;
    }

    public Object createServiceMediator(String solverType) {
        if (isKnown(solverType)) return new ProblemSolverMediator(passwordHandler);
        for (int i = 0; i < solverModules.size(); i++) {
            Object mediator = ((SolverFactory) solverModules.elementAt(i)).createServiceMediator(solverType);
            if (mediator != null) return mediator;
        }
        return null;
    }

    /*
     * Metrics.
     */

    public Function getEvaluationFunction(String dataType, String metricType) throws Exception {
        return Function.createFunction(metricType, dataType);
    }
}
