package org.calvelin.ai_solver.distrib;

import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.eval.metric.MetricDataset;
import org.calvelin.data.DataQuery;
import org.calvelin.data.EvaluateData;
import org.calvelin.def.EvaluateServiceDef;
import org.calvelin.service.sci.DataService;
import org.calvelin.util.ObjectHandler;
import org.calvelin.util.exception.ServiceException;
import org.melrafen.abs.Element;

/**
 * Class Name: ClusterLinkService
 * <br><br>Purpose: The base of the Evaluate services that a link service (its parent) holds to
 * choose, from the datasets of the other services of its type, the next service to link to.
 * Each evaluation names at most one service; a service once named (clustered) is not named
 * again, and when every service is clustered the evaluation is "Test_Ended".
 */
public abstract class ClusterLinkService extends DataService implements EvaluateServiceDef {

    /** The IDs of the services already clustered. */
    protected Vector clusterURIs;

    /** The datasets (MetricDatasets) of the services to cluster, by service ID. */
    protected Hashtable allData;

    /** The data value of the parent service, from the query. */
    protected Object dataObj;

    /** The metric the services are evaluated with, once made. */
    protected Object evalMetric;

    /** The metric type from the query ("Metric_Type"), or null for Euclidean distance. */
    protected String metricType;

    /** The number of evaluations asked for. */
    protected int iterations;

    public ClusterLinkService() throws Exception {
        super();
        initialiseValues();
    }

    /**
     * @param password - the password of the service
     * @param adminKey - the admin key of the service
     * @throws Exception - Any Exception
     */
    public ClusterLinkService(String password, String adminKey) throws Exception {
        super(password, adminKey);
        initialiseValues();
    }

    public ClusterLinkService(String password, String adminKey, Element admin) throws Exception {
        super(password, adminKey, admin);
        initialiseValues();
    }

    private void initialiseValues() {
        clusterURIs = new Vector();
        allData = null;
        dataObj = null;
        evalMetric = null;
        metricType = null;
        iterations = 0;
    }

    /**
     * Counts an evaluation.
     *
     * @param runNumber - the most evaluations to make, or a negative number for no limit
     * @return true if this evaluation is within the limit
     */
    protected boolean iterationsOK(int runNumber) {
        iterations++;
        return runNumber < 0 || iterations <= runNumber;
    }

    /**
     * Takes the data type, the parent's data value (from its Data element) and the metric type
     * from the query.
     *
     * @param eventData - the query
     * @throws Exception - Any Exception
     */
    protected void setLocalDataset(DataQuery eventData) throws Exception {
        dataType = eventData.getDataType();
        Object dataset = eventData.getDataset();
        dataObj = (dataset instanceof Element) ? ObjectHandler.dataXmlToValue((Element) dataset) : dataset;
        metricType = (String) eventData.getParams().get("Metric_Type");
    }

    /**
     * Takes the query's values, as setLocalDataset does.
     *
     * @param eventData - the query
     * @return the math of the query
     * @throws Exception - Any Exception
     */
    protected EvaluateData createEvaluateData(DataQuery eventData) throws Exception {
        setLocalDataset(eventData);
        return new EvaluateData(eventData);
    }

    protected String getMetricType() {
        return metricType;
    }

    /**
     * @return the type of the values the metric compares: the value type of a MetricDataset
     *         data value, else the data type
     */
    protected String getMetricValueType() {
        return (dataObj instanceof MetricDataset) ? ((MetricDataset) dataObj).getValueType() : dataType;
    }

    /**
     * @param serviceID - the ID of a service
     * @return -1 if it is the parent itself, 1 if the parent is already permanently linked to
     *         it, otherwise 0
     * @throws ServiceException - if there is no parent
     */
    protected int alreadyLinkedTo(String serviceID) throws ServiceException {
        if (parent == null) {
            throw new ServiceException("The evaluate service has no parent service to link.");
        }
        if (serviceID.equals(parent.getUUID())) {
            return -1;
        }
        return parent.getServiceLinks().getPermanentLinks().getAllLinkToServiceIDs().contains(serviceID) ? 1 : 0;
    }
}
