package org.calmebex.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.calmebex.eval.metric.MetricValue;
import org.junit.Test;

public class SimpleMathCompareTest {

    private static final String[] OPS = {"EQ", "NE", "GT", "GE", "LT", "LE"};

    /** Checks every operator for a pair where small < big, and EQ/GE/LE on equal values. */
    private static void assertOrdered(SimpleMathCompare mc, String type, Object small, Object big, Object same) {
        boolean[] less = {false, true, false, false, true, true};
        boolean[] more = {false, true, true, true, false, false};
        for (int i = 0; i < OPS.length; i++) {
            assertEquals(type + " " + OPS[i], less[i], mc.mathCompare(type, small, big, OPS[i]));
            assertEquals(type + " reversed " + OPS[i], more[i], mc.mathCompare(type, big, small, OPS[i]));
        }
        assertTrue(mc.mathCompare(type, small, same, "EQ"));
        assertTrue(mc.mathCompare(type, small, same, "GE"));
        assertTrue(mc.mathCompare(type, small, same, "LE"));
        assertFalse(mc.mathCompare(type, small, same, "NE"));
    }

    @Test
    public void compareOperatorsHoldForEverySupportedType() throws Exception {
        SimpleMathCompare mc = new SimpleMathCompare();
        assertOrdered(mc, "java.lang.Integer", 3, 10, "3.0");
        assertOrdered(mc, "int", -5, 2, -5);
        assertOrdered(mc, "java.lang.Long", 5000000000L, 6000000000L, 5000000000L);
        assertOrdered(mc, "java.lang.Float", 1.5f, 2.5f, "1.5");
        assertOrdered(mc, "java.lang.Double", -0.25, 0.75, -0.25);
        assertOrdered(mc, "java.lang.Character", 'a', 'b', 'a');
        // Strings compare ignoring case.
        assertOrdered(mc, "java.lang.String", "apple", "Banana", "APPLE");
        // MetricValues are unwrapped; a null on either side makes every operator false.
        assertOrdered(mc, "java.lang.Integer", MetricValue.toValue(1), MetricValue.toValue(2), 1);
        for (String op : OPS) {
            assertFalse(mc.mathCompare("java.lang.Integer", null, 1, op));
        }
    }

    @Test
    public void doublesCompareAtDoublePrecision() throws Exception {
        SimpleMathCompare mc = new SimpleMathCompare();
        assertOrdered(mc, "java.lang.Double", 1.0, 1.0000000001, 1.0);
        assertOrdered(mc, "java.lang.Double", 1e39, 2e39, "1e39");
    }

    @Test
    public void arithmeticOperationsFollowTheNamedType() throws Exception {
        SimpleMathCompare mc = new SimpleMathCompare();
        assertEquals(Integer.valueOf(7), mc.mathOperation("java.lang.Integer", 3, 4, "add"));
        assertEquals(Integer.valueOf(-1), mc.mathOperation("java.lang.Integer", 3, 4, "subtract"));
        assertEquals(12.0, (Double) mc.mathOperation("java.lang.Integer", 3, 4, "multiply"), 0.0);
        assertEquals(3.5, (Double) mc.mathOperation("java.lang.Integer", 7, 2, "divide"), 0.0);
        assertEquals(Long.valueOf(9000000000L), mc.mathOperation("java.lang.Long", 4000000000L, 5000000000L, "add"));
        assertEquals(Float.valueOf(0.5f), mc.mathOperation("java.lang.Float", 2.0f, 1.5f, "subtract"));
        assertEquals(0.75, (Double) mc.mathOperation("java.lang.Double", 1.5, 0.5, "multiply"), 1e-12);
        assertEquals(Double.valueOf(0.25), mc.mathOperation("java.lang.Double", 1.5, 1.25, "subtract"));
        // Division by zero returns the left value; a null side in add/subtract returns the other.
        assertEquals(7.0, (Double) mc.mathOperation("java.lang.Double", 7.0, 0.0, "divide"), 0.0);
        assertEquals(5, mc.mathOperation("java.lang.Integer", null, 5, "add"));
        assertEquals(5, mc.mathOperation("java.lang.Integer", 5, null, "subtract"));
        // Unknown operations give null.
        assertEquals(null, mc.mathOperation("java.lang.Integer", 1, 2, "modulo"));
    }
}
