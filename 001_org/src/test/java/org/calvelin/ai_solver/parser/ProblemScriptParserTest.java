package org.calvelin.ai_solver.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.util.Hashtable;
import java.util.TreeMap;

import org.belnotor.CustomLoggerFactory;
import org.belnotor.LoggerFactory;
import org.calvelin.PasswordHandler;
import org.calvelin.ai_solver.DefaultSolverFactory;
import org.calvelin.ai_solver.SolverFactory;
import org.calvelin.ai_solver.spec.GridProblemScript;
import org.calvelin.ai_solver.spec.KnnProblemScript;
import org.calvelin.ai_solver.spec.ProblemScript;
import org.calvelin.ai_solver.test.SearchTests;
import org.calvelin.util.ServiceConst;
import org.junit.BeforeClass;
import org.junit.Test;
import org.melrafen.model.XmlHandler;

public class ProblemScriptParserTest {

    private static PasswordHandler passwordHandler = new PasswordHandler("pw", "key");

    @BeforeClass
    public static void setUp() throws Exception {
        LoggerFactory.setLoggerFactory(new CustomLoggerFactory());
        SolverFactory.setSolverFactory(new DefaultSolverFactory(passwordHandler));
    }

    private static ProblemScriptParser parser(ProblemScript script) {
        return SolverFactory.getInstance().getSolverSpecs().getProblemScriptParser(script.solverType);
    }

    @Test
    public void scriptsSerializeBack() throws Exception {
        ProblemScriptParser parser = new ProblemScriptParser(passwordHandler);
        GridProblemScript grid = (GridProblemScript) parser.parseFile(ServiceConst.SCRIPTSDIR + "grid_script.xml");
        assertEquals("Grid_Match", grid.solverType);
        assertEquals(10, grid.maxMatches);
        assertTrue(grid.similarityRangeAsPercentage);
        KnnProblemScript knn = (KnnProblemScript) parser.parseFile(ServiceConst.SCRIPTSDIR + "knn_script.xml");
        assertEquals(2, knn.knnConfig.bucketSize);
        ProblemScript som = parser.parseFile(ServiceConst.SCRIPTSDIR + "som_script.xml");
        som.similarityRangeAsPercentage = true;
        som.testRunsScript.addLinks = true;
        grid.randomise = true;
        grid.okIfLinkInc = true;
        for (ProblemScript script : new ProblemScript[] {grid, knn, som}) {
            String xml = xml(script);
            assertEquals(xml, xml(parser(script).parse(XmlHandler.stringToElement(xml))));
        }
    }

    /** The script's XML, with its heuristic options written in one order. */
    private static String xml(ProblemScript script) throws Exception {
        script.heuristicOptions = new Hashtable(new TreeMap(script.heuristicOptions));
        return XmlHandler.xmlToString(parser(script).serialize(script, true));
    }

    @Test
    public void wrongFrameworkIsReportedNotRun() throws Exception {
        File file = File.createTempFile("script", ".xml");
        file.deleteOnExit();
        FileWriter writer = new FileWriter(file);
        writer.write("<Test_Script Type=\"Grid_Match\"><Framework>No_Framework</Framework></Test_Script>");
        writer.close();
        ProblemScript script = new ProblemScriptParser(passwordHandler).parseFile(file.getPath());
        assertEquals("Unknown solver framework: null\nNo data files or data folder are given.\n", script.validateScript());
        try {
            new SearchTests(passwordHandler).configureTest(file.getPath());
            fail("a script without a framework ran");
        } catch (Exception e) {
        }
        script.solverType = "Grid_Match";
        script.dirPath = "points";
        assertNull(script.validateScript());
    }
}
