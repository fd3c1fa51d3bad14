/*
 * Chooses a service whose reported value this service's own value contains, in that subtracting it
 * leaves a remainder equal to neither value, and returns that remainder in a Result element naming
 * the service. No distance metric is used: each remaining service is tested in turn with
 * EvaluateData comparisons. The reported table is cached in allData on first use and services
 * already in clusterURIs are skipped. alreadyLinkedTo then decides whether the last matching
 * service is returned and recorded.
 */
package org.calvelin.ai_solver.distrib;

import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.MetricValue;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.data.DataQuery;
import org.calvelin.data.EvaluateData;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;

/**
 * Class Name: ContainsLinkService
 * <br><br>Purpose: Checks Other Services for their datasets using Contains Link Clustering.
 * <br>This solution web service
 * is queried by outside solution web services in order to
 * determine what "dataset" this is running.
 */

public class ContainsLinkService extends ClusterLinkService {
    private static final String CONTAINS = "1.0";
    private static Logger logger = LoggerHandler.getLogger(ContainsLinkService.class
            .getName());

    static {
        logger.setDebug(false);
    }

    public ContainsLinkService() throws Exception {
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
    public ContainsLinkService(String docName, String nextURI)
            throws Exception {
        super(docName, nextURI);
        initialiseValues();
    }

    public ContainsLinkService(String docName, String nextURI,
                               Element compileElement) throws Exception {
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
        // When dataObj is null on entry, the finally block sets it back to null, so a value
        // assigned during this call is not kept for the next one.
        boolean cleanDataObj = (dataObj == null) ? true : false;
        try {
            Element ret = null;
            int runNumber = -1;

            // Test_Runs is optional; without it runNumber stays -1 for iterationsOK, and a false
            // answer returns null.
            if (eventData != null && eventData.getParams().containsKey("Test_Runs")) {
                runNumber = ((Integer) eventData.getParams().get("Test_Runs")).intValue();
            }

            if (iterationsOK(runNumber)) {
                // EvaluateData supplies the comparisons and the subtraction applied to dataType
                // values below.
                EvaluateData ed = createEvaluateData(eventData);
                //Get the specification from the event data
                if (allData == null)
                    allData = (Hashtable) eventData.getParams().get("Datasets");
                MetricDataset processDataset;
                MetricValue mVal;
                String topUri = null;
                // Candidate names come from the cached table; names in clusterURIs are removed
                // from this copy only, never from allData.
                Vector topNames = new Vector(allData.keySet());
                String uriName;
                for (int a = 0; a < clusterURIs.size(); a++) {
                    uriName = (String) clusterURIs.elementAt(a);
                    topNames.remove(uriName);
                }

                if (!topNames.isEmpty()) {

                    for (int a = 0; a < topNames.size(); a++) {
                        uriName = (String) topNames.elementAt(a);
                        // A name with no dataset is skipped, and only the first MetricValue of
                        // each dataset is compared.
                        processDataset = (MetricDataset) allData.get(uriName);
                        if (processDataset != null) {
                            mVal = (MetricValue) processDataset.getDataList().elementAt(0);
                            Object tObj = mVal.getObjValue();
                            // A candidate must not exceed this service's value, and the remainder
                            // must differ from both values: with dataObj 10 and tObj 4 the
                            // remainder 6 is reported, with tObj 5 the remainder 5 equals tObj and
                            // is skipped, and tObj 0 leaves remainder 10, equal to dataObj, also
                            // skipped.
                            if (ed.mathCompare(dataType, dataObj, tObj, "GE")) {
                                Object subObj = ed.subtract(dataType, dataObj, tObj);
                                if (ed.mathCompare(dataType, dataObj, subObj, "EQ"))
                                    continue;
                                if (ed.mathCompare(dataType, tObj, subObj, "EQ"))
                                    continue;
                                Element datElement = XMLFactory.getInstance().createElement("Dataset");
                                datElement.setAttribute("Service", uriName);
                                datElement.setAttribute("DataType", dataType);
                                datElement.setText(String.valueOf(subObj));
                                // ret and topUri are overwritten by each match, so the last
                                // matching name in topNames order is the one returned.
                                ret = XMLFactory.getInstance().createElement("Result");
                                ret.addContent(datElement);
                                topUri = uriName;
                            }
                        }
                    }
                    // -1 from alreadyLinkedTo drops the result and records nothing; 0 keeps it and
                    // records the service; any other value drops it but still records the service.
                    if (topUri != null) {
                        int val = alreadyLinkedTo(topUri);
                        if (val == -1)
                            ret = null;
                        else if (val == 0) {
                            if (!clusterURIs.contains(topUri))
                                clusterURIs.addElement(topUri);
                        } else {
                            ret = null;
                            if (!clusterURIs.contains(topUri))
                                clusterURIs.addElement(topUri);
                        }
                    }
                } else {
                    // Test_Ended is returned when every name in the table is already in
                    // clusterURIs.
                    ret = XMLFactory.getInstance().createElement("Test_Ended");
                }
            }

            return ret;
        } catch (Exception ke) {
            // Any failure is passed to ExceptionHandler, which builds the exception thrown to the
            // caller.
            throw ExceptionHandler.handleException(logger, "Error",
                    "evaluate", null, ke);
        } finally {
            if (cleanDataObj)
                dataObj = null;
        }
    }
}
