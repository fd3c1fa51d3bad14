package org.calvelin.ai_solver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.calmebex.functs.learn.FunctionGaussFactor;
import org.calmebex.functs.learn.FunctionHyperbolicFactor;
import org.calmebex.model.FactoryInfo;
import org.calvelin.ai_solver.central.SomConst;
import org.calvelin.ai_solver.util.HeuristicConst;
import org.calvelin.service.sci.DataService;
import org.calvelin.service.sci.LinkService;
import org.junit.Test;

/**
 * The choices the Problem Solver and Behaviour modules fill their lists with.
 */
public class HeuristicFactoryTest {

    @Test
    public void catalogueFillsTheModuleChoices() throws Exception {
        HeuristicFactory.setHeuristicFactory(new DefaultHeuristicFactory());
        HeuristicFactory factory = HeuristicFactory.getInstance();
        assertEquals(6, factory.getHeuristicFrameworks().getFrameworkTypes().size());
        assertEquals(3, factory.getHeuristicFrameworks().getBehaviourClasses("All").size());
        // a centralised framework does not need the link service
        assertFalse(factory.getHeuristicFrameworks().getBehaviourClasses("K_NN").containsKey(LinkService.class.getName()));
        assertTrue(factory.getHeuristicFrameworks().getBehaviourClasses("Link_Distributed").containsKey(LinkService.class.getName()));
        assertEquals(11, factory.getHeuristicMetric().getMetricVersions("Metric Only").size());
        Hashtable evaluators = factory.getHeuristicHeuristics().getHeuristicTypes("Link_Distributed");
        assertEquals("Single Link", HeuristicConst.getAiFactoryKey("org.calvelin.ai_solver.distrib.SingleLinkService", evaluators));

        SolverFactory solver = new DefaultSolverFactory(null);
        assertEquals(8, solver.getTestScriptVariables("Som_NN").size());
        assertEquals(3, solver.getTestScriptVariables("Test_Runs_Script_Grid").size());
        assertTrue(solver.getHeuristicOptions("Som_NN", SomConst.ACTIVATIONFUNCION).contains(SomConst.ACTIVATIONFUNCION));
        assertEquals(Integer.class.getName(), solver.getTestScriptVariableTypes().get("mkp"));
    }

    @Test
    public void learnFunctionsResolveToTheirOwnClasses() throws Exception {
        assertEquals(FunctionGaussFactor.class.getName(), HeuristicConst.getAiFactoryInfo(HeuristicConst.FUNCTIONGAUSS).className);
        assertEquals(FunctionHyperbolicFactor.class.getName(), HeuristicConst.getAiFactoryInfo(HeuristicConst.FUNCTIONHYPERBOLIC).className);
    }

    @Test
    public void moduleFrameworksAddToTheDefaults() throws Exception {
        final FactoryInfo info = new FactoryInfo();
        info.className = DataService.class.getName();
        DefaultHeuristicFactory factory = new DefaultHeuristicFactory();
        factory.addHeuristicModule(new ModuleHeuristicFactory() {
            public boolean hasHeuristicFrameworks() { return true; }
            public HeuristicFrameworks getHeuristicFrameworks() {
                return new HeuristicFrameworks(null, null) {
                    public Hashtable getFrameworkTypes() {
                        Hashtable types = new Hashtable();
                        types.put("Grid_Match", info);
                        types.put("Module_Framework", info);
                        return types;
                    }
                    public Hashtable getBehaviourClasses(String frameworkType) { return null; }
                };
            }
            public boolean hasHeuristicMetrics() { return false; }
            public HeuristicMetrics getHeuristicMetric() { return null; }
        });
        Hashtable types = factory.getHeuristicFrameworks().getFrameworkTypes();
        assertEquals(7, types.size());
        assertEquals(info, types.get("Module_Framework"));
        assertEquals("Framework", ((FactoryInfo) types.get("Grid_Match")).serviceType);
    }
}
