package org.calvelin.ai_solver.central.grid.test;

import java.util.Random;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;

/**
 * Test helper that builds square grids of random whole-number values.
 */
public class HyperTestGrid {
    private static Logger logger = LoggerHandler.getLogger(HyperTestGrid.class
            .getName());

    static {
        logger.setDebug(false);
    }

    /**
     * Class Constructor
     * <br><br>Purpose: To create an instance of this class
     */
    public HyperTestGrid() {
        initialiseValues();
    }

    private void initialiseValues() {
    }

    /**
     * Returns a gridSize by gridSize grid with each cell in 1..maxRandomValue, stored as a double;
     * maxRandomValue must be positive or nextInt throws.
     */
    public double[][] generateNewGrid(String id, int gridSize, int maxRandomValue) {
        // Unseeded, so each grid gets its own sequence even when made in the same millisecond.
        Random random = new Random();
        double[][] ret = new double[gridSize][gridSize];
        for (int gridX = 0; gridX < gridSize; gridX++) {
            for (int gridY = 0; gridY < gridSize; gridY++) {
                int rand = random.nextInt(maxRandomValue) + 1;
                ret[gridX][gridY] = rand;
            }
        }
        return ret;
    }
}
