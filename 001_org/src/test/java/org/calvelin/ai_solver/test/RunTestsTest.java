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
 * Runs the example scripts of the scripts folder as the Problem Solver module does: a new test,
 * then a run from the current state.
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
    public void gridScriptRunsNewAndFromCurrent() throws Exception {
        String[] output = run(script("grid_script.xml"));
        for (int i = 0; i < 2; i++) {
            assertTrue(output[i], output[i].contains("NEXT SOLUTION PAIR"));
            assertTrue(output[i].contains("Final result:"));
            assertTrue(output[i].contains("Stats results:\nGroups: 1"));
        }
        // the same solutions again are no better
        assertTrue(output[1].contains("Current tests not better, rollback to previous:"));
    }

    @Test
    public void knnAndSomScriptsFindTheThreeClusters() throws Exception {
        String knn = run(script("knn_script.xml"))[1];
        assertTrue(knn, knn.matches("(?s).*Name: a1\\s+Neighbours: \\[a2\\].*"));
        assertTrue(knn.matches("(?s).*Name: c2\\s+Neighbours: \\[c1\\].*"));
        String[] clusters = run(script("som_script.xml"))[1].split("Cluster:");
        assertEquals(4, clusters.length);
        for (int i = 1; i < clusters.length; i++)
            for (String group : new String[] {"a", "b", "c"})
                assertEquals(clusters[i], clusters[i].contains(group + "1"), clusters[i].contains(group + "2"));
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
}
