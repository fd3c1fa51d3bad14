/*
 * Answers a dataset query by picking, from the datasets other services report, the one that
 * single-link clustering ranks best against this service's own value, and returns it as a Result
 * element naming that service. evaluate checks the run number with iterationsOK, caches the
 * reported table in allData on first use, and drops services already in clusterURIs. The distance
 * metric is built once and kept in evalMetric. alreadyLinkedTo then decides whether the chosen
 * service is returned, and unless it answers -1 or throws, the service is recorded in clusterURIs
 * so later calls skip it.
 */
package org.calvelin.ai_solver.distrib;

import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.algo.cluster.SingleLinkCluster;
import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.MetricValue;
import org.calmebex.functs.FunctionMetric;
import org.calmebex.functs.metric.EuclideanDistance;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.ai_solver.DefaultSolverFactory;
import org.calvelin.data.DataQuery;
import org.calvelin.util.exception.ServiceException;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;

/**
 * Class Name: SingleLinkService
 * <br><br>Purpose: Checks Other Services for their datasets using Single Link Clustering.
 * <br>This solution web service
 * is queried by outside solution web services in order to
 * determine what "dataset" this is running.
 */

public class SingleLinkService extends ClusterLinkService {
    private static Logger logger = LoggerHandler.getLogger(SingleLinkService.class
            .getName());

    static {
        logger.setDebug(false);
    }

    public SingleLinkService() throws Exception {
        super();
        initialiseValues();
    }

    /**
     * <br><br>Purpose: Class Constructor
     *
     * @param docName  - the document data type
     * @param nextURI- The Name of the Next Service
     * @throws Exception - Any Exception
     */
    public SingleLinkService(String docName, String nextURI)
            throws Exception {
        super(docName, nextURI);
        initialiseValues();
    }

    public SingleLinkService(String docName, String nextURI, Element compileElement) throws Exception {
        super(docName, nextURI, compileElement);
        initialiseValues();
    }

    private void initialiseValues() {
    }

    /**
     * <br><br>Purpose: Calls iterationsOK to perform the solution.
     *
     * @param eventData - data from the message validated
     * @throws Exception - Any Exception
     */
    @Override
    public Element evaluate(DataQuery eventData) throws Exception {
        try {
            Element ret = null;
            int runNumber = -1;

            // Test_Runs is optional; without it runNumber stays -1 when iterationsOK judges it,
            // and a false answer makes evaluate return null.
            if (eventData != null && eventData.getParams().containsKey("Test_Runs")) {
                runNumber = ((Integer) eventData.getParams().get("Test_Runs")).intValue();
            }

            if (iterationsOK(runNumber)) {
                //Get the specification from the event data
                setLocalDataset(eventData);

                // The first query's "Datasets" table is kept for the life of this instance; later
                // queries' tables are not read.
                if (allData == null) {
                    allData = (Hashtable) eventData.getParams().get("Datasets");
                }

                // Works on a copy so removing linked services never shrinks the cached allData.
                Hashtable cloneEvent = (Hashtable) allData.clone();
                String uriName;
                // Services already in clusterURIs are removed, so each is offered at most once
                // across calls.
                for (int a = 0; a < clusterURIs.size(); a++) {
                    uriName = (String) clusterURIs.elementAt(a);
                    cloneEvent.remove(uriName);
                }

                if (!cloneEvent.isEmpty()) {
                    MetricDataset processDataset;
                    Vector topNames = new Vector(cloneEvent.keySet());
                    // The query point is this service's own dataType and dataObj, wrapped as a
                    // one-value dataset under the parent's UUID.
                    MetricValue mVal = MetricValue.toValue(parent.getUUID(),dataType, dataObj);
                    processDataset = MetricDataset.toDataset(this.parent.getUUID(),null,mVal);
                    // The metric is made once per instance: the configured type from the solver
                    // factory, or Euclidean distance when getMetricType gives null.
                    if (evalMetric == null) {
                        String distType = getMetricType();
                        if (distType != null) {
                            evalMetric = DefaultSolverFactory.getInstance().getSolverMetrics().getEvaluationFunction(getMetricValueType(), distType);
                        } else {
                            evalMetric = new EuclideanDistance(getMetricValueType());
                        }
                    }

                    boolean loop = true;
                    String currUri;
                    int pos;
                    // topNames and cloneList are both copied from cloneEvent with no change
                    // between, and the index pos is used in both, so element i of one must match
                    // element i of the other.
                    Vector topElements = new Vector(cloneEvent.values());
                    Vector cloneList = (Vector) topElements.clone();
                    while (loop && !cloneList.isEmpty() && !cloneEvent.isEmpty()) {
                        // loop is cleared at the top of the pass and never set again, so the body
                        // runs at most once per call and at most one service is chosen.
                        loop = false;
                        SingleLinkCluster dc = new SingleLinkCluster(dataType, (FunctionMetric) evalMetric);
                        dc.setDataset(processDataset);
                        // The cluster answers with the index of the chosen candidate in cloneList;
                        // a negative index means none was chosen, and clearing cloneEvent ends the
                        // loop.
                        pos = ((Integer) dc.evaluate(MetricDataset.toDataset(dataType, cloneList)).getValue()).intValue();
                        if (pos >= 0) {
                            currUri = (String) topNames.elementAt(pos);

                            try {
                                // alreadyLinkedTo decides the outcome: -1 gives a null result and
                                // leaves the service unrecorded, 0 builds the Result, and any
                                // other value gives null but still records the service.
                                int val = alreadyLinkedTo(currUri);
                                if (val == -1)
                                    ret = null;
                                else if (val == 0) {
                                    // The chosen dataset becomes the reference point, and the
                                    // cluster's best evaluation is written as the Dataset text
                                    // through String.valueOf, so a Double 2.5 is sent as "2.5".
                                    processDataset = (MetricDataset) cloneList.elementAt(pos);
                                    Object splitObj = dc.getBestEvaluation();
                                    Element datElement = XMLFactory.getInstance().createElement("Dataset");
                                    datElement.setAttribute("Service", currUri);
                                    datElement.setAttribute("DataType", dataType);
                                    datElement.setText(String.valueOf(splitObj));
                                    ret = XMLFactory.getInstance().createElement("Result");
                                    ret.addContent(datElement);
                                    // On 0 the chosen entry leaves cloneList but stays in
                                    // cloneEvent, while the other branch removes it from both.
                                    cloneList.removeElementAt(pos);
                                    if (!clusterURIs.contains(currUri))
                                        clusterURIs.addElement(currUri);
                                } else {
                                    ret = null;
                                    cloneEvent.remove(currUri);
                                    cloneList.removeElementAt(pos);
                                    if (!clusterURIs.contains(currUri))
                                        clusterURIs.addElement(currUri);
                                }
                            } catch (ServiceException u) {
                                // A ServiceException from the link check is absorbed after a 10 ms
                                // pause, leaving ret null, and the call then ends because loop is
                                // already false.
                                Thread.currentThread().sleep(10);
                            }
                        } else {
                            cloneEvent.clear();
                        }
                    }
                } else {
                    // Test_Ended is returned when every reported service is already in
                    // clusterURIs, which includes an empty table.
                    ret = XMLFactory.getInstance().createElement("Test_Ended");
                }
            }

            return ret;
        } catch (Exception ke) {
            // Any failure is passed to ExceptionHandler, which builds the exception thrown to the
            // caller.
            throw ExceptionHandler.handleException(logger, "Error",
                    "evaluate", null, ke);
        }
    }
}
