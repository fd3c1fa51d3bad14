package org.calvelin.ai_solver;

import java.util.Hashtable;

import org.calmebex.model.FactoryInfo;
import org.calvelin.ai_solver.mediator.problem.CentralIterateMediator;
import org.calvelin.ai_solver.mediator.problem.KnnProblemMediator;
import org.calvelin.ai_solver.mediator.problem.LinkProblemMediator;
import org.calvelin.ai_solver.mediator.problem.SomProblemMediator;
import org.calvelin.ai_solver.model.genetic.HeuristicGeneticSolution;
import org.calvelin.ai_solver.model.search.SearchSolution;
import org.calvelin.ai_solver.util.HeuristicConst;
import org.calvelin.data.gen.DataGenerator;
import org.calvelin.service.InformationService;
import org.calvelin.service.sci.DataService;
import org.calvelin.service.sci.LinkService;

/***********************************************************************
 * The catalogue of the default frameworks, behaviour classes, heuristics,
 * data generator and AI functions: the FactoryInfo of each by name, which frameworks are
 * centralised, and the heuristics each framework runs.
 *************************************************************************/
public class HeuristicClassification {

    private static final String DISTRIB = "org.calvelin.ai_solver.distrib.";

    //Name: {service type, class name, description}
    private static final String[][] CATALOGUE = {
        {HeuristicConst.GRIDMATCH, "Framework", CentralIterateMediator.class.getName(), "Pairs the solutions of similar scores in a grid of solutions by problems."},
        {HeuristicConst.GRIDHILLCLIMB, "Framework", CentralIterateMediator.class.getName(), "Climbs to the best pairs of a grid of solutions by problems."},
        {HeuristicConst.SEARCHHILLCLIMB, "Framework", CentralIterateMediator.class.getName(), "Climbs to the best pairs of solutions over repeated searches."},
        {HeuristicConst.LINKDISTRIBUTED, "Framework", LinkProblemMediator.class.getName(), "Lets the services on a server link themselves."},
        {HeuristicConst.KNNFRAMEWORK, "Framework", KnnProblemMediator.class.getName(), "Finds the k nearest neighbours of each dataset."},
        {HeuristicConst.SOMFRAMEWORK, "Framework", SomProblemMediator.class.getName(), "Clusters the datasets on a self-organising map."},
        {DataService.class.getName(), "Behaviour", DataService.class.getName(), "A service that holds data."},
        {LinkService.class.getName(), "Behaviour", LinkService.class.getName(), "A service that links itself to services of similar data."},
        {InformationService.class.getName(), "Behaviour", InformationService.class.getName(), "A service that gives information."},
        {DataGenerator.class.getName(), "Data_Generator", DataGenerator.class.getName(), "Makes numbers or strings between the script's min and max values."},
        {HeuristicConst.METRICONLY, "Heuristic", SearchSolution.class.getName(), "Scores each solution with the metric only."},
        {HeuristicConst.GENETIC, "Heuristic", HeuristicGeneticSolution.class.getName(), "Evolves the solutions paired in a run."},
        {HeuristicConst.SINGLELINK, "Heuristic", DISTRIB + "SingleLinkService", "Links to the service of the nearest data."},
        {HeuristicConst.COMPLETELINK, "Heuristic", DISTRIB + "CompleteLinkService", "Links to the service whose farthest data is nearest."},
        {HeuristicConst.CONTAINSLINK, "Heuristic", DISTRIB + "ContainsLinkService", "Links to the services whose data contains this one's."},
    };

    /**
     * The FactoryInfo of a framework, behaviour class, heuristic, data generator or AI function;
     * null for any other name.
     */
    public FactoryInfo getFactoryInfo(String name) {
        if (name == null) return null;
        for (int i = 0; i < CATALOGUE.length; i++) {
            if (CATALOGUE[i][0].equals(name)) {
                FactoryInfo info = new FactoryInfo();
                info.serviceType = CATALOGUE[i][1];
                info.className = CATALOGUE[i][2];
                info.description = CATALOGUE[i][3];
                return info;
            }
        }
        return HeuristicConst.getAiFactoryInfo(name);
    }

    /**
     * Every framework but the distributed one solves its problem in one place.
     */
    public boolean isCentralised(String frameworkType) {
        return !HeuristicConst.LINKDISTRIBUTED.equals(frameworkType);
    }

    /**
     * The heuristics a framework runs: the link heuristics for the distributed framework, the
     * metric and genetic ones for the grid frameworks, the metric one for the others.
     */
    public Hashtable getHeuristicTypes(String frameworkType) {
        Hashtable heuristics = new Hashtable();
        if (HeuristicConst.LINKDISTRIBUTED.equals(frameworkType)) {
            heuristics.put(HeuristicConst.SINGLELINK, getFactoryInfo(HeuristicConst.SINGLELINK));
            heuristics.put(HeuristicConst.COMPLETELINK, getFactoryInfo(HeuristicConst.COMPLETELINK));
            heuristics.put(HeuristicConst.CONTAINSLINK, getFactoryInfo(HeuristicConst.CONTAINSLINK));
        } else {
            heuristics.put(HeuristicConst.METRICONLY, getFactoryInfo(HeuristicConst.METRICONLY));
            if (HeuristicConst.GRIDMATCH.equals(frameworkType) || HeuristicConst.GRIDHILLCLIMB.equals(frameworkType)
                    || HeuristicConst.SEARCHHILLCLIMB.equals(frameworkType))
                heuristics.put(HeuristicConst.GENETIC, getFactoryInfo(HeuristicConst.GENETIC));
        }
        return heuristics;
    }

    /**
     * The data generator services: the default DataGenerator.
     */
    public Hashtable getDataGenerators() {
        Hashtable generators = new Hashtable();
        generators.put(DataGenerator.class.getName(), getFactoryInfo(DataGenerator.class.getName()));
        return generators;
    }
}
