/*
 * Records one match between two grid rows in a single column: the two row indexes, the column as
 * position, and a score value. Indexes of -1 and a value of 0.0 mark an unset match. clone gives
 * an independent copy, and cloneCells builds a new vector of such copies in the same order.
 */
package org.calvelin.ai_solver.central.grid;

import java.util.Vector;

public class CellMatch {

    public int firstIndex;

    public int secondIndex;

    public int position;

    public double value;

    public CellMatch() {
        firstIndex = -1;
        secondIndex = -1;
        position = -1;
        value = 0.0;
    }

    public String toString() {
        String str = "";
        str += ("Soln 1: " + String.valueOf(firstIndex));
        str += (", soln 2: " + String.valueOf(secondIndex));
        str += (", position: " + String.valueOf(position));
        str += (", value: " + String.valueOf(value));
        str += "\n";
        return str;
    }

    public Object clone() {
        CellMatch cellMatch = new CellMatch();
        cellMatch.firstIndex = firstIndex;
        cellMatch.secondIndex = secondIndex;
        cellMatch.position = position;
        cellMatch.value = value;
        return cellMatch;
    }

    public static Vector cloneCells(Vector cells) {
        Vector clonedCells = new Vector();
        for (int outer = 0; outer < cells.size(); outer++) {
            CellMatch nextMatch = (CellMatch) cells.get(outer);
            CellMatch clonedMatch = null;
            if (nextMatch != null) {
                clonedMatch = (CellMatch) nextMatch.clone();
            }
            // Null slots are kept as nulls, so each copy stays at the same index as its source.
            clonedCells.addElement(clonedMatch);
        }
        return clonedCells;
    }
}
