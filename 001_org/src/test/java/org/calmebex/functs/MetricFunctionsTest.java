package org.calmebex.functs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.LinkedHashMap;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.MetricValue;
import org.calmebex.functs.metric.CosineSimilarity;
import org.calmebex.functs.metric.EuclideanDistance;
import org.calmebex.functs.metric.JaccardCoefficient;
import org.junit.Test;

public class MetricFunctionsTest {

    private static final String DOUBLE = "java.lang.Double";
    private static final String STRING = "java.lang.String";
    private static final String INTEGER = "java.lang.Integer";

    private static Object eval(Function f, MetricDataset a, MetricDataset b) throws Exception {
        return ((FunctionMetric) f).evaluate(a, b).getValue();
    }

    private static Object strings(String type, String a, String b) throws Exception {
        Function f = Function.createFunction(type, STRING);
        return eval(f, MetricDataset.toDataset(STRING, a), MetricDataset.toDataset(STRING, b));
    }

    @Test
    public void numericDistancesMeasureTheGapBetweenPoints() throws Exception {
        MetricDataset p = MetricDataset.toDataset(DOUBLE, new double[] {0, 0});
        MetricDataset q = MetricDataset.toDataset(DOUBLE, new double[] {3, 4});
        Function euclid = Function.createFunction("Euclidean Function", DOUBLE);
        // The dataset form returns the sum of squares; the array form takes the root.
        assertEquals(25.0, ((Number) eval(euclid, p, q)).doubleValue(), 1e-9);
        assertEquals(5.0, ((EuclideanDistance) euclid).evaluate(new double[] {0, 0}, new double[] {3, 4}), 1e-9);
        assertEquals(7.0, ((Number) eval(Function.createFunction("City Block Function", DOUBLE), p, q)).doubleValue(), 1e-9);
        Hashtable config = new Hashtable();
        config.put("mkp", Integer.valueOf(2));
        Function minkowski = Function.createFunction("Minkowski Function", DOUBLE, config);
        assertEquals(5.0, ((Number) eval(minkowski, p, q)).doubleValue(), 1e-3);
        // Minkowski's default power 1 is the city block distance.
        assertEquals(7.0, ((Number) eval(Function.createFunction("Minkowski Function"), p, q)).doubleValue(), 1e-3);
        assertEquals(0.0, ((Number) eval(euclid, q, q)).doubleValue(), 0.0);
        // Distances rank the smaller value as better.
        assertTrue(((FunctionMetric) euclid).isBetter(DOUBLE, 25.0, 7.0));
        assertFalse(((FunctionMetric) euclid).isBetter(DOUBLE, 7.0, 25.0));
    }

    @Test
    public void minkowskiWithNoSharedKeysGivesNoDistance() throws Exception {
        LinkedHashMap other = new LinkedHashMap();
        other.put("x", MetricValue.toValue("x", DOUBLE, 3.0));
        other.put("y", MetricValue.toValue("y", DOUBLE, 4.0));
        MetricDataset p = MetricDataset.toDataset(DOUBLE, new double[] {0, 0});
        MetricDataset q = MetricDataset.toDataset("q", DOUBLE, other);
        // Like the city block distance, no shared key leaves the distance null.
        assertNull(eval(Function.createFunction("City Block Function", DOUBLE), p, q));
        assertNull(eval(Function.createFunction("Minkowski Function", DOUBLE), p, q));
    }

    @Test
    public void editDistancesCountTheEditsBetweenStrings() throws Exception {
        assertEquals(3, strings("Levenshtein", "kitten", "sitting"));
        assertEquals(0, strings("Levenshtein", " same ", "same"));
        // A transposition costs two edits in Levenshtein and one in Demerau Levenshtein.
        assertEquals(2, strings("Levenshtein", "ab", "ba"));
        assertEquals(1, strings("Demerau Levenshtein", "ab", "ba"));
        assertEquals(3, strings("Hamming", "karolin", "kathrin"));
    }

    @Test
    public void similaritiesRankTheLargerValueAsBetter() throws Exception {
        CosineSimilarity cosine = (CosineSimilarity) Function.createFunction("Cosine Function", DOUBLE);
        assertEquals(1 - 11.0 / Math.sqrt(125), cosine.evaluate(new double[] {1, 2}, new double[] {3, 4}), 1e-9);
        // The dataset form divides the dot product by the product of the Euclidean magnitudes.
        MetricDataset a = MetricDataset.toDataset(DOUBLE, new double[] {1, 2});
        MetricDataset b = MetricDataset.toDataset(DOUBLE, new double[] {3, 4});
        assertEquals(1.0, ((Number) eval(cosine, b, b)).doubleValue(), 1e-4);
        assertEquals(11.0 / (Math.sqrt(5) * 5), ((Number) eval(cosine, a, b)).doubleValue(), 1e-4);
        JaccardCoefficient jaccard = (JaccardCoefficient) Function.createFunction("Jaccard Function", STRING);
        assertEquals(1.0 / 3.0, jaccard.evaluate(new String[] {"a", "b"}, new String[] {"b", "c"}), 1e-9);
        assertEquals(1.0, jaccard.evaluate(new String[] {"a", "b"}, new String[] {"a", "b"}), 1e-9);
        assertEquals(0.0, jaccard.evaluate(new String[] {"a", "b"}, new String[] {"c", "d"}), 1e-9);
        // Jaro (4/5 + 4/4 + 4/4) / 3 = 0.9333, raised by four equal leading characters.
        assertEquals(0.96, ((Number) strings("Jaro Winkler", "hello", "hell")).doubleValue(), 1e-9);
        // "top" matches one place along and in the same order, so there is no transposition.
        assertEquals((0.75 + 0.75 + 1) / 3, ((Number) strings("Jaro Winkler", "stop", "tops")).doubleValue(), 1e-9);
        // Element datasets follow the same rules: each element matches at most once.
        Function jaroWinkler = Function.createFunction("Jaro Winkler", INTEGER);
        assertEquals((0.75 + 0.75 + 1) / 3, ((Number) eval(jaroWinkler, MetricDataset.toDataset(INTEGER, new int[] {1, 2, 3, 4}),
                MetricDataset.toDataset(INTEGER, new int[] {2, 3, 4, 1}))).doubleValue(), 1e-9);
        MetricDataset ones = MetricDataset.toDataset(INTEGER, new int[] {1, 1, 1, 1});
        assertEquals(1.0, ((Number) eval(jaroWinkler, ones, ones)).doubleValue(), 1e-9);
        assertTrue(cosine.isBetter(DOUBLE, 0.2, 0.9));
        assertTrue(jaccard.isBetter(DOUBLE, 0.2, 0.9));
        assertFalse(jaccard.isBetter(DOUBLE, 0.9, 0.2));
    }
}
