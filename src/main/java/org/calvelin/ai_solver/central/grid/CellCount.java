/*
 * Pairs a value with an integer tally, starting at zero and null. toString prints both on one line
 * and leaves out the value part if ObjectHandler.getValue throws; clone copies both fields into a
 * new instance.
 */
package org.calvelin.ai_solver.central.grid;

import org.calvelin.util.ObjectHandler;

public class CellCount {

    public int count;

    public Object value;

    public CellCount() {
        count = 0;
        value = null;
    }

    public String toString() {
        String str = "";
        try {
            str += ("Value: " +
                    ObjectHandler.getValue(value));
        } catch (Exception e) {

        }
        str += ", count: " + String.valueOf(count);
        str += "\n";
        return str;
    }

    public Object clone() {
        CellCount cellCount = new CellCount();
        cellCount.count = count;
        cellCount.value = value;
        return cellCount;
    }
}
