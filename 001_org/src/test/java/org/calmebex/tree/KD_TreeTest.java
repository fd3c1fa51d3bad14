package org.calmebex.tree;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.calmebex.eval.SimpleMathCompare;
import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.MetricValue;
import org.calmebex.functs.metric.EuclideanDistance;
import org.belnotor.CustomLoggerFactory;
import org.belnotor.LoggerFactory;
import org.junit.BeforeClass;
import org.junit.Test;

public class KD_TreeTest {

    @BeforeClass
    public static void loggers() throws Exception {
        LoggerFactory.setLoggerFactory(new CustomLoggerFactory());
    }

    private static final String DOUBLE = "java.lang.Double";

    private static MetricDataset point(double x) throws Exception {
        return MetricDataset.toDataset(MetricValue.toValue(new double[] {x}));
    }

    private static Set<String> names(Vector found) {
        Set<String> out = new TreeSet<String>();
        for (Object o : found) out.add(((KD_TreeNode) o).getName());
        return out;
    }

    @Test
    public void searchReturnsTheNearestPointsAcrossLevels() throws Exception {
        EuclideanDistance metric = new EuclideanDistance();
        SimpleMathCompare mc = new SimpleMathCompare();
        KD_Tree tree = new KD_Tree("root", 2, DOUBLE, metric, mc);
        for (double x : new double[] {1, 2, 5, 8, 9, 20}) {
            KD_TreeNode node = new KD_TreeNode(String.valueOf((int) x), 2, DOUBLE, metric, mc);
            node.setValue(point(x));
            tree.add(node);
        }
        assertEquals(new TreeSet<String>(Arrays.asList("8", "9")), names(tree.search(null, point(8.5), 2)));
        // An excluded key is never returned.
        assertEquals(new TreeSet<String>(Arrays.asList("5", "8")), names(tree.search("9", point(8.5), 2)));
        assertEquals(new TreeSet<String>(Arrays.asList("1")), names(tree.search(null, point(0), 1)));
    }
}
