package org.calvelin.ai_solver.mediator.problem;

import java.util.Vector;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.MetricValue;
import org.calmebex.functs.FunctionMetric;
import org.calmebex.tree.KD_Tree;
import org.calmebex.tree.KD_TreeNode;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.PasswordHandler;
import org.calvelin.ai_solver.model.SolutionSet;
import org.calvelin.ai_solver.spec.KnnProblemScript;
import org.calvelin.ai_solver.spec.test.TestSpec;
import org.calvelin.ai_solver.stat.ProcessResult;
import org.calvelin.ai_solver.util.SolverConst;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;

/**
 * The k-nearest neighbour mediator: the sub-problems go into a KD tree, which then gives the k
 * nearest other sub-problems of each one under the script's metric.
 */
public class KnnProblemMediator extends ProblemMediator {

    private static Logger logger = LoggerHandler.getLogger(KnnProblemMediator.class.getName());

    static {
        logger.setDebug(false);
    }

    protected int k;

    protected int bucketSize;

    //Each sub-problem's name followed by the names of its neighbours
    protected Vector neighbourGroups;

    public KnnProblemMediator (PasswordHandler mediatorId) {
        super(mediatorId);
        k = 1;
        bucketSize = 1;
        neighbourGroups = new Vector();
    }

    @Override
    public void copyToConfig (TestSpec problemSpec) throws Exception {
        super.copyToConfig(problemSpec);
        KnnProblemScript script = (KnnProblemScript)problemSpec.getTestScript();
        k = script.knnConfig.k;
        bucketSize = script.knnConfig.bucketSize;
        neighbourGroups = new Vector();
    }

    public SolutionSet solve (TestSpec problemSpec) throws Exception {
        try {
            String valueType = Double.class.getName();
            FunctionMetric metric = (FunctionMetric)metricFunction(metricType, valueType);
            KD_Tree tree = new KD_Tree("K_NN", bucketSize, valueType, metric, null);
            Vector subProblems = subProblems(problemSpec);
            Vector points = new Vector();
            for (int i = 0; i < subProblems.size(); i++) {
                MetricDataset subProblem = (MetricDataset)subProblems.elementAt(i);
                MetricDataset point = MetricDataset.toDataset(subProblem.getName(), valueType,
                        MetricValue.toValue(subProblem.getName(), valueType, datasetValues(subProblem)));
                points.addElement(point);
                tree.add(new KD_TreeNode(subProblem.getName(), bucketSize, valueType, point, metric, null));
            }
            neighbourGroups = new Vector();
            for (int i = 0; i < points.size(); i++) {
                MetricDataset point = (MetricDataset)points.elementAt(i);
                Vector group = new Vector();
                group.addElement(point.getName());
                Vector nearest = tree.search(point.getName(), point, k);
                for (int j = 0; j < nearest.size(); j++) group.addElement(((KD_TreeNode)nearest.elementAt(j)).getName());
                neighbourGroups.addElement(group);
            }
            testEnded = true;
            SolutionSet solutions = new SolutionSet();
            solutions.setSolutionsList(neighbourGroups);
            return solutions;
        } catch (Exception exc) {
            throw ExceptionHandler.handleException(logger, "Error", "solve", null, exc);
        }
    }

    /**
     * Each sub-problem with its neighbours.
     */
    public ProcessResult processResult (String docType) throws Exception {
        return new ProcessResult(neighbourGroups);
    }

    /**
     * A Next_Result of each sub-problem, holding its Name and its Neighbours.
     */
    public Element getResultXml () throws Exception {
        Element result = XMLFactory.getInstance().createElement(SolverConst.CURRENTRESULTSET);
        for (int i = 0; i < neighbourGroups.size(); i++) {
            Vector group = (Vector)neighbourGroups.elementAt(i);
            Element next = XMLFactory.getInstance().createElement(SolverConst.NEXTRESULT);
            Element name = XMLFactory.getInstance().createElement(SolverConst.NAME);
            name.setText((String)group.elementAt(0));
            next.addContent(name);
            Element neighbours = XMLFactory.getInstance().createElement("Neighbours");
            neighbours.setText(String.valueOf(new Vector(group.subList(1, group.size()))));
            next.addContent(neighbours);
            result.addContent(next);
        }
        return result;
    }
}
