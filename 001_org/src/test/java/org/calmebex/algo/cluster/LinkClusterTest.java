package org.calmebex.algo.cluster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.calmebex.algo.AlgorithmCompareList;
import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.functs.metric.EuclideanDistance;
import org.belnotor.CustomLoggerFactory;
import org.belnotor.LoggerFactory;
import org.junit.BeforeClass;
import org.junit.Test;

public class LinkClusterTest {

    @BeforeClass
    public static void loggers() throws Exception {
        LoggerFactory.setLoggerFactory(new CustomLoggerFactory());
    }

    private static final String DOUBLE = "java.lang.Double";

    /** Own group {0, 1}; candidate 0 is {2, 12} (one close point), candidate 1 is {4, 5} (compact). */
    private static int run(AlgorithmCompareList cluster) throws Exception {
        cluster.setDataset(MetricDataset.toDataset(DOUBLE, new double[] {0, 1}));
        Vector groups = new Vector();
        groups.addElement(MetricDataset.toDataset(DOUBLE, new double[] {2, 12}));
        groups.addElement(MetricDataset.toDataset(DOUBLE, new double[] {4, 5}));
        return ((Integer) cluster.evaluate(MetricDataset.toDataset(DOUBLE, groups)).getValue()).intValue();
    }

    @Test
    public void singleLinkJoinsTheNearestPairButCompleteLinkTheNearestFarthestPair() throws Exception {
        SingleLinkCluster single = new SingleLinkCluster(DOUBLE, new EuclideanDistance(DOUBLE));
        assertEquals(0, run(single));
        // Closest pair: own 1 against candidate 2 (squared distance 1).
        assertEquals(1.0, ((Number) single.getBestEvaluation()).doubleValue(), 1e-9);
        assertArrayEquals(new int[] {1, 0}, single.getBestIndexes());

        CompleteLinkCluster complete = new CompleteLinkCluster(DOUBLE, new EuclideanDistance(DOUBLE));
        assertEquals(1, run(complete));
        // Farthest pair within the chosen candidate: own 0 against 5 (squared distance 25).
        assertEquals(25.0, ((Number) complete.getBestEvaluation()).doubleValue(), 1e-9);
        assertArrayEquals(new int[] {0, 1}, complete.getBestIndexes());
    }

    @Test
    public void noCandidatesGivesMinusOne() throws Exception {
        SingleLinkCluster single = new SingleLinkCluster(DOUBLE, new EuclideanDistance(DOUBLE));
        single.setDataset(MetricDataset.toDataset(DOUBLE, new double[] {0}));
        assertEquals(-1, ((Integer) single.evaluate(MetricDataset.toDataset(DOUBLE, new Vector())).getValue()).intValue());
    }
}
