package org.calvelin.ai_solver.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.belnotor.CustomLoggerFactory;
import org.belnotor.LoggerFactory;
import org.calvelin.PasswordHandler;
import org.calvelin.ai_solver.DefaultSolverFactory;
import org.calvelin.ai_solver.SolverFactory;
import org.calvelin.ai_solver.parser.ProblemScriptParser;
import org.calvelin.ai_solver.spec.GridTestRunsScript;
import org.calvelin.ai_solver.spec.ProblemScript;
import org.calvelin.ai_solver.spec.test.TestSpec;
import org.calvelin.util.ServiceConst;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The grid rules the runs rest on: genetic solutions evolve from their pairs, and the rollback
 * limit ends a test. The example scripts run through the Problem Solver module in
 * ProblemSolverModuleTest.
 */
public class RunTestsTest {

    private static PasswordHandler passwordHandler = new PasswordHandler("pw", "key");

    @BeforeClass
    public static void setUp() throws Exception {
        LoggerFactory.setLoggerFactory(new CustomLoggerFactory());
        SolverFactory.setSolverFactory(new DefaultSolverFactory(passwordHandler));
    }

    private static ProblemScript script(String name) throws Exception {
        return new ProblemScriptParser(passwordHandler).parseFile(ServiceConst.SCRIPTSDIR + name);
    }

    /** The outputs of a new test and of a run from its current state. */
    private static String[] run(ProblemScript script) throws Exception {
        TestSpec spec = SolverFactory.getInstance().getSolverSpecs().getTestSpec(script.solverType);
        spec.setTestScript(script);
        TestDef tests = SolverFactory.getInstance().getSolverMediators().getTestMediator(script.solverType, script.serviceType);
        assertTrue(tests.configureTest(spec));
        return new String[] {tests.runTestSet(), tests.runTestSet()};
    }

    @Test
    public void geneticGridEvolvesAndRollbacksEndTheTest() throws Exception {
        ProblemScript script = script("grid_script.xml");
        script.setHeuristicType("Bag-Of-Words");
        // the child of a pair takes all the genes of the pair's second solution
        script.heuristicOptions.put("Crossover Percent", new Double(100));
        script.heuristicOptions.put("Mutate Percent", new Double(0));
        String[] output = run(script);
        assertTrue(output[0], output[0].contains("b1+c1[1]"));

        script = script("grid_script.xml");
        ((GridTestRunsScript) script.testRunsScript).rollbacks = 0;
        output = run(script);
        assertTrue(output[0].contains("Rollback 1:"));
        assertFalse(output[0].contains("Rollback 2:"));
        assertEquals("", output[1]);
    }

    @Test
    public void hillClimbGridAveragesItsPairs() throws Exception {
        ProblemScript script = script("grid_script.xml");
        script.solverType = "Grid_Hill_Climb";
        // the same pairs again are no better than the average of their values
        assertTrue(run(script)[0].contains("Rollback 1: the average score 281.929 is not better."));
    }
}
