package org.calvelin.ai_solver.central;

/**
 * <p>Title: Som Const</p>
 * <p>Description: The variables of a self-organising map (SOM) test script and the values they
 * take.</p>
 *
 */
public class SomConst
{
    /**
     * Script variables.
     */
    public static final String LEARNFRAMEWORK = "Learning_Framework";
    public static final String TOPOLOGY = "Topology";
    public static final String TOPOLOGYROW = "Topology_Row";
    public static final String TOPOLOGYCOL = "Topology_Column";
    public static final String TOPOLOGYRADIUS = "Topology_Radius";
    public static final String NEIGHBOURHOODFUNCION = "Neighbourhood_Function";
    public static final String ACTIVATIONFUNCION = "Activation_Function";
    public static final String WEIGHTSNUMBER = "Weights_Number";

    /**
     * Learning frameworks: sequential moves the weights towards each input in turn, batch sets
     * them to the neighbourhood-weighted mean of all inputs once per run.
     */
    public static final String SEQUENTIAL = "Sequential";
    public static final String BATCH = "Batch";

    /**
     * Topology: nodes on a grid of rows and columns, one grid step apart.
     */
    public static final String RECTANGULAR = "Rectangular";

    /**
     * The learning rate of the first sequential run; it falls linearly over the test runs.
     */
    public static final double LEARNRATE = 0.5;

    /**
     * The result tags.
     */
    public static final String NODE = "Node";
    public static final String CLUSTER = "Cluster";
    public static final String CLUSTERS = "Clusters";
}
