/*
 * Finds pairs of grid rows whose values agree within a column, scores them, picks a set of
 * pairings and publishes the result as a SolutionSet. The caller loads a rectangular grid with
 * setGridCells or genTestGrid and then calls solve. solve resets the shared score fields, then
 * runs determineMatches, optionally reduceRowMatches, sumMatches, an optimiser and
 * cellsToSolutions, in that order. With hyperMatch set, only similar, non-adjacent rows are
 * paired, and a recursive search picks pairs that neither cross nor share a row; otherwise every
 * pair matches and a greedy pass takes the top sums. The lib flag, through isBetter, decides
 * whether higher or lower values win.
 */
package org.calvelin.ai_solver.central.grid;

import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.belnotor.util.CollectionHandler;
import org.calvelin.ai_solver.central.grid.test.HyperTestGrid;
import org.calvelin.ai_solver.model.SolutionSet;
import org.calvelin.ai_solver.model.compare.SolutionMatch;
import org.calvelin.ai_solver.parser.GridParser;
import org.calvelin.ai_solver.spec.GridProblemScript;
import org.calvelin.ai_solver.spec.test.TestSpec;
import org.melrafen.abs.Element;

public class HyperHeuristicGrid {

    private static Logger logger = LoggerHandler.getLogger(
            HyperHeuristicGrid.class.getName());

    static {
        logger.setDebug(false);
    }

    /**
     * Name passed to the serialiser; gridToXML fills in a default when it is still null.
     */
    protected String gridName;

    /**
     * True for a Grid_Match solver or when no spec is given. It switches the similarity test, the
     * spacing of paired rows, the row reduction and which optimiser runs.
     */
    protected boolean hyperMatch;

    /**
     * Cap used by reduceRowMatches and by hill climbing, and compared with the number of row sums
     * in hyper mode; Integer.MAX_VALUE when no spec is given.
     */
    protected int maxSolutions;

    /**
     * Indexed [row][column], with every row assumed to be as long as row 0. The array is held by
     * reference, so row and column edits also change the caller's array.
     */
    private double[][] gridCells;

    /**
     * When true, similarityRange is read as a percentage of the larger of two cells; otherwise it
     * is an absolute difference.
     */
    protected boolean similarityRangeAsPercentage;

    /**
     * Zero means cells must be exactly equal to match.
     */
    protected double similarityRange;

    /**
     * Best single row-sum value seen by an optimiser under isBetter. Double.MIN_VALUE marks it as
     * not yet set and is tested by equality.
     */
    private double bestScore;

    /**
     * Best accumulated score: the best chain score in optimiseMatches, or the plain sum of the
     * chosen values in hill climbing. solve divides it by the number of solutions to get the
     * average.
     */
    private double bestTotalScore;

    /**
     * Holds the chosen CellMatch sums after optimisation, and is then replaced by the sorted
     * SolutionMatch list.
     */
    private Vector rowMatches;

    /**
     * Result of the last solve; set to null when solve rejects the grid for having too many
     * matches.
     */
    private SolutionSet gridSolution;

    /**
     * Direction used by isBetter: true makes larger values better and false makes smaller ones
     * better. The one-argument constructor sets it to true.
     */
    private boolean lib;

    /**
     * Message for the caller when solve rejects the grid; cleared on every reset.
     */
    protected String errorFeedback;

    public HyperHeuristicGrid(TestSpec testSpec) {
        initialiseValues(testSpec);
        lib = true;
    }

    public HyperHeuristicGrid(TestSpec testSpec, boolean lib) {
        initialiseValues(testSpec);
        this.lib = lib;
    }

    /**
     * Reads the solver type, similarity settings and match cap from the test script; the cast
     * assumes the script is a GridProblemScript. Without a spec, it uses exact hyper matching with
     * no cap. The grid is cleared, so it has to be set after construction.
     */
    private void initialiseValues(TestSpec testSpec) {
        if (testSpec != null) {
            hyperMatch =
                    (testSpec.getTestScript().solverType.equals("Grid_Match"));
            similarityRangeAsPercentage =
                    testSpec.getTestScript().similarityRangeAsPercentage;
            similarityRange = testSpec.getTestScript().rangeValue;
            maxSolutions =
                    ((GridProblemScript)testSpec.getTestScript()).maxMatches;
        } else {
            hyperMatch = true;
            similarityRangeAsPercentage = false;
            similarityRange = 0;
            maxSolutions = Integer.MAX_VALUE;
        }
        gridCells = null;
        resetValues();
    }

    /**
     * Runs at construction and at the start of every solve, so scores, feedback and results from
     * an earlier run don't carry over.
     */
    private void resetValues() {
        bestScore = Double.MIN_VALUE;
        bestTotalScore = Double.MIN_VALUE;
        errorFeedback = null;
        rowMatches = new Vector();
        gridSolution = new SolutionSet();
    }

    /**
     * Precondition: gridCells has been set, since determineMatches reads its length. Any failure
     * is passed to ExceptionHandler, and whatever that returns is thrown.
     */
    public void solve() throws Exception {
        try {
            Vector allRowMatches = new Vector();
            resetValues();
            // Fills allRowMatches with one vector per column and outer row, holding one slot for
            // each inner row compared.
            determineMatches(gridCells, allRowMatches);
            if (hyperMatch) {
                // Reassigned because reduceRowMatches returns a new vector of the kept entries and
                // removes them from the one passed in.
                allRowMatches = reduceRowMatches(allRowMatches);
            }
            /*
             * We now need to decide which subset of all possible matches gives
             * us the best row total.
             */
            Vector allRowSums = sumMatches(allRowMatches);
            if (hyperMatch && allRowSums.size() > maxSolutions) {
                /*
                 * More matches than are allowed in one solution.
                 */
                gridSolution = null;
                errorFeedback = "Too many cell matches - make matching criteria more specific.";
            } else {
                // rowMatches was reset to an empty vector above and is filled here by the chosen
                // optimiser.
                optimiseCells(allRowSums, rowMatches);
                /*
				 * Now we need to translate the list of "best" cell matches into a list
				 * of best grid solutions.
				 */
                rowMatches = cellsToSolutions(rowMatches, allRowMatches);
                gridSolution.setBestScore(bestScore);
                gridSolution.setSolutionsList(rowMatches);
                // The average is computed only when the total is positive and at least one
                // solution exists, which also keeps the division off zero.
                if (bestTotalScore > 0 && !rowMatches.isEmpty()) {
                    gridSolution.setAverageScore(
                            bestTotalScore / rowMatches.size());
                } else {
                    gridSolution.setAverageScore(0);
                }
            }
        } catch (Exception exc) {
            throw ExceptionHandler.handleException(logger, "Error", "solve",
                    null, exc);
        }
    }

    /**
     * Determine matches for values in the grid table. A match is any two
     * similar values in the same column.
     * @param gridCells 2D array of cell values, indexed by row then column.
     * @param allRowMatches Vector of vectors of matches - one vector item per
     * row and column, holding null where there is no match.
     */
    private void determineMatches(double[][] gridCells, Vector allRowMatches) {
        int outerStartIdx = 0;
        int innerStartIdx = 1;
        // Hyper matching starts the inner rows two past the outer row, so adjacent rows are never
        // paired.
        if (hyperMatch) {
            outerStartIdx = 0;
            innerStartIdx = 2;
        }
        // An empty grid adds nothing, and a null output vector is left alone.
        if (allRowMatches != null && gridCells.length > 0) {
            for (int column = 0; column < gridCells[0].length; column++) {
                // With 4 rows in hyper mode, each column gives vectors for row 0 (against rows 2
                // and 3), row 1 (against row 3) and row 2 (empty), so empty vectors can occur.
                for (int outerRow = outerStartIdx; outerRow <
                             gridCells.length - 1; outerRow++) {
                    Vector nextRowMatches = new Vector();
                    for (int innerRow = outerRow + innerStartIdx; innerRow <
                                 gridCells.length; innerRow++) {
                        if (cellsMatch(gridCells[outerRow][column],
                                gridCells[innerRow][column])) {
                            /*
                             * Found a match - store details.
                             */
                            CellMatch cellMatch = new CellMatch();
                            cellMatch.firstIndex = outerRow;
                            cellMatch.secondIndex = innerRow;
                            cellMatch.position = column;
                            // The match score is the sum of both cells.
                            cellMatch.value =
                                    gridCells[outerRow][column] +
                                    gridCells[innerRow][column];
                            nextRowMatches.addElement(cellMatch);
                        } else {
                            // The null keeps slot k lined up with inner row outerRow +
                            // innerStartIdx + k.
                            nextRowMatches.addElement(null);
                        }
                    }
                    allRowMatches.addElement(nextRowMatches);
                }
            }
        }
    }

    /**
     * Choose the best items from the list of row sums - to make the best possible
     * matches. Best is the total of all row sums - someway to be determined.
     * @param rowSums Vector of summed cell matches - one item for each row.
     * @param bestRowMatches Filled with the chosen cell matches.
     */
    private void optimiseCells(Vector rowSums, Vector bestRowMatches) {
        // With a null output vector nothing is optimised, and the best scores stay unset.
        if (bestRowMatches != null) {
            if (hyperMatch) {
                optimiseMatches(rowSums, 0, bestRowMatches, new Vector());
            } else {
                optimiseHillClimbing(rowSums, bestRowMatches);
            }
        }
    }

    /**
     * Depth-first search over row sums that neither cross nor share rows. At each level, a
     * candidate is expanded only when prevScore plus its value beats the best seen earlier at the
     * same level, so the first non-null entry is always expanded and later ones only if they are
     * better. The method returns that best level score. For example, with sums 5, 8 and 3,
     * prevScore 0 and lib true: 5 is expanded, 8 beats 5 and is expanded, and 3 is skipped.
     */
    private double optimiseMatches(Vector rowSums, double prevScore,
                                   Vector bestRowMatches, Vector prevMatches) {
        /*
         * total is the sum of the values in the cells - if the value is bigger
         * the total is the best - provided no other constraints apply.
         */
        double bestValue = Double.MIN_VALUE;
        CellMatch bestMatch = null;
        Vector bestMatches = new Vector();

        // Shallow copy used only for iteration; each recursion works on its own further copy.
        Vector nextIndexSet = (Vector) rowSums.clone();
        LoggerHandler.debugMessage(logger, "Info", "optimiseMatches",
                "Next index set: " + String.valueOf(nextIndexSet));
        /*
         * Iterate through the list of row sums first to determine
         * both the best value and the best item.
         */
        for (int nextIdx = 0; nextIdx < nextIndexSet.size(); nextIdx++) {
            CellMatch nextMatch = (CellMatch) nextIndexSet.elementAt(nextIdx);
            if (nextMatch != null) {
                double bestRowValue = nextMatch.value;
                if (bestScore == Double.MIN_VALUE ||
                    isBetter(bestRowValue, bestScore)) {
                    bestScore = bestRowValue;
                }
                /*
                 * Is the total item value better than the best total so far?
                 */
                double nextScore = prevScore + bestRowValue;
                if (bestValue == Double.MIN_VALUE ||
                    isBetter(nextScore, bestValue)) {
                    bestValue = nextScore;
                    bestMatch = nextMatch;
                    bestMatches.clear();
                    // The chain leading here (prevMatches) plus this candidate. It is a fresh list
                    // on every call, so the caller's prevMatches is not changed.
                    CollectionHandler.addAll(bestMatches, prevMatches);
                    bestMatches.addElement(bestMatch);
                    LoggerHandler.debugMessage(logger, "Info",
                            "optimiseMatches",
                            "Currect score now: " + String.valueOf(nextScore));
                    LoggerHandler.debugMessage(logger, "Info",
                            "optimiseMatches",
                            "New best matches now: " +
                            String.valueOf(bestMatches));
                    /*
                     * Recursively call this method on a copy of rowSums with
                     * the rows of the chosen match removed.
                     */
                    Vector nextRowSums = (Vector) rowSums.clone();
                    removeIndexes(nextRowSums, bestMatch);
                    if (hasEntries(nextRowSums)) {
                        // nextScore becomes the child's returned level score: this chain's score
                        // plus the best single continuation found below it.
                        nextScore = optimiseMatches(nextRowSums, nextScore,
                                bestRowMatches, bestMatches);
                    }
                    // bestTotalScore is shared by every level, so a chain is written to
                    // bestRowMatches only when it beats every earlier total in the whole search.
                    if (bestTotalScore == Double.MIN_VALUE ||
                        isBetter(nextScore, bestTotalScore)) {
                        bestTotalScore = nextScore;
                        bestRowMatches.clear();
                        CollectionHandler.addAll(bestRowMatches, bestMatches);
                        LoggerHandler.debugMessage(logger, "Info",
                                "optimiseMatches",
                                "Best score now: " +
                                String.valueOf(bestTotalScore));
                        LoggerHandler.debugMessage(logger, "Info",
                                "optimiseMatches",
                                "Final best matches now: " +
                                String.valueOf(bestRowMatches));
                    }
                }
                nextScore = nextScore - bestRowValue;
            }
        }
        return bestValue;
    }

    /**
     * Repeatedly moves the row vector with the best sum of non-null values into the result, until
     * maxSolutions are taken or none remain. The chosen vectors are removed from the argument. A
     * vector with no matches is skipped. Ties go to the earlier vector because isBetter is strict.
     * Null input returns null.
     */
    private Vector reduceRowMatches(Vector rowMatches) {
        Vector reducedRowMatches = new Vector();
        if (rowMatches != null) {
            while (reducedRowMatches.size() < maxSolutions &&
                    !rowMatches.isEmpty()) {
                double rowMatchValue = Double.MIN_VALUE;
                int bestRowMatchIdx = -1;
                for (int outer = 0; outer < rowMatches.size(); outer++) {
                    Vector nextRowMatches =
                            (Vector) rowMatches.elementAt(outer);
                    double rowMatchTotal = 0;
                    boolean hasMatch = false;
                    for (int inner = 0;
                         inner < nextRowMatches.size();
                         inner++) {
                        CellMatch nextMatch =
                                (CellMatch) nextRowMatches.elementAt(inner);
                        if (nextMatch != null) {
                            rowMatchTotal += nextMatch.value;
                            hasMatch = true;
                        }
                    }
                    if (hasMatch && (rowMatchValue == Double.MIN_VALUE ||
                            isBetter(rowMatchTotal, rowMatchValue))) {
                        rowMatchValue = rowMatchTotal;
                        bestRowMatchIdx = outer;
                    }
                }
                // Stops once only vectors without matches remain; those vectors stay in the
                // argument.
                if (bestRowMatchIdx < 0) {
                    break;
                }
                reducedRowMatches.addElement(
                        (Vector) rowMatches.elementAt(bestRowMatchIdx));
                rowMatches.removeElementAt(bestRowMatchIdx);
            }
        } else {
            reducedRowMatches = rowMatches;
        }
        return reducedRowMatches;
    }

    /**
     * Use hill-climbing algorithm to find best grid once there are
     * no more rows with more similar values.
     * @param rowSums Vector of summed cell matches - one item for each row.
     * @param bestRowMatches Filled with the chosen cell matches, best first.
     */
    private void optimiseHillClimbing(Vector rowSums, Vector bestRowMatches) {
        bestRowMatches.clear();
        // The total restarts at zero rather than at the unset marker, so it is a plain sum of the
        // chosen values.
        bestTotalScore = 0;
        Vector nextRowMatches = (Vector) rowSums.clone();
        while (bestRowMatches.size() < maxSolutions &&
                !nextRowMatches.isEmpty()) {
            CellMatch nextMatch = null;
            // bestValue holds the index of the chosen entry, not a score.
            int bestValue = -1;
            double highestValue = Double.MIN_VALUE;
            for (int nextMatchIdx = 0;
                 nextMatchIdx < nextRowMatches.size();
                 nextMatchIdx++) {
                CellMatch testMatch =
                        (CellMatch) nextRowMatches.elementAt(nextMatchIdx);
                // rowSums from sumMatches holds no nulls, so entries are read directly.
                double rowMatchTotal = testMatch.value;
                if (bestScore == Double.MIN_VALUE ||
                        isBetter(rowMatchTotal, bestScore)) {
                    bestScore = rowMatchTotal;
                }
                // highestValue is reset on each pass, so the first remaining entry is always a
                // candidate. Each pass therefore removes one entry, which ends the loop.
                if (highestValue == Double.MIN_VALUE ||
                        isBetter(rowMatchTotal, highestValue)) {
                    highestValue = rowMatchTotal;
                    nextMatch = testMatch;
                    bestValue = nextMatchIdx;
                }
            }
            if (nextMatch != null) {
                bestRowMatches.addElement(nextMatch);
                bestTotalScore += nextMatch.value;
                nextRowMatches.removeElementAt(bestValue);
            }
        }
    }

    /**
     * Turns each match vector into one CellMatch whose value is the sum of the vector's non-null
     * matches, keeping the row pair and column of its first match. The work is done on clones, so
     * the original matches keep their own values for cellsToSolutions. Vectors without a match add
     * nothing, so the result has no nulls and can be shorter than the input. For example, [null,
     * (0,3, v=4), (0,4, v=6)] gives one entry (0,3) with value 10.
     */
    private Vector sumMatches(Vector rowMatches) {
        Vector allRowMatchTotals = new Vector();
        Vector clonedMatches = new Vector();
        for (int outer = 0; outer < rowMatches.size(); outer++) {
            Vector nextRowMatches = (Vector) rowMatches.elementAt(outer);
            Vector clonedRowMatches =
                    CellMatch.cloneCells(nextRowMatches);
            clonedMatches.addElement(clonedRowMatches);
        }
        for (int outer = 0; outer < clonedMatches.size(); outer++) {
            Vector nextRowMatches = (Vector) clonedMatches.elementAt(outer);
            CellMatch bestRowMatch = null;
            for (int inner = 0; inner < nextRowMatches.size(); inner++) {
                CellMatch nextMatch =
                        (CellMatch) nextRowMatches.elementAt(inner);
                if (nextMatch != null) {
                    if (bestRowMatch == null) {
                        allRowMatchTotals.addElement(nextMatch);
                        bestRowMatch = nextMatch;
                    } else {
                        // Adds into the clone that was already placed in the result.
                        bestRowMatch.value += nextMatch.value;
                    }
                }
            }
        }
        return allRowMatchTotals;
    }

    /**
     * The comparison is strict, so a tie never replaces the current best. Every selection in the
     * class goes through this method.
     */
    private boolean isBetter(double currentVal, double bestVal) {
        if (lib) {
            return currentVal > bestVal;
        } else {
            return currentVal < bestVal;
        }
    }

    /**
     * In hyper mode, two cells match when their difference is within a tolerance: exact equality
     * for a zero range, the range itself when absolute, or that percentage of the larger cell. For
     * example, 50 and 46 with 10 percent give a tolerance of 5, and 50 <= 51, so they match; with
     * an absolute range of 3, 50 > 49, so they don't. Outside hyper mode every pair matches.
     */
    private boolean cellsMatch(double first, double second) {
        if (hyperMatch) {
            double matchValue = similarityRange;
            if (similarityRange == 0) {
                return first == second;
            } else {
                if (similarityRangeAsPercentage) {
                    if (first >= second) {
                        matchValue = (first * similarityRange) / 100.0;
                    } else {
                        matchValue = (second * similarityRange) / 100.0;
                    }
                }
                if (first >= second) {
                    return (first <= (second + matchValue)) ? true : false;
                } else {
                    return (second <= (first + matchValue)) ? true : false;
                }
            }
        } else {
            return true;
        }
    }

    /**
     * Builds a SolutionMatch for each chosen sum, copying its row pair and summed value. It then
     * collects per-column positions and values from every vector in allRowMatches whose first
     * non-null match has that same row pair. Because a sum takes its pair from its vector's first
     * match, this finds the vector the sum came from, and any other vector starting with that pair
     * also contributes. The results are then selection-sorted by totalValue using isBetter, with
     * ties keeping their earlier order.
     */
    private Vector cellsToSolutions(Vector rowMatches, Vector allRowMatches) {
        Vector allSolutions = new Vector();
        for (int outerRow = 0; outerRow < rowMatches.size(); outerRow++) {
            CellMatch cellMatch = (CellMatch) rowMatches.elementAt(outerRow);
            SolutionMatch solutionMatch = new SolutionMatch();
            solutionMatch.firstIndex = cellMatch.firstIndex;
            solutionMatch.secondIndex = cellMatch.secondIndex;
            solutionMatch.totalValue = cellMatch.value;
            /*
             * Find matching cellMatch item inside set of all matches.
             */
            for (int innerRow = 0;
                         innerRow < allRowMatches.size();
                         innerRow++) {
                Vector rowMatchVector =
                        (Vector) allRowMatches.elementAt(innerRow);
                CellMatch matchCheck = null;
                int itemIdx = 0;
                // Skips leading nulls to read the vector's row pair; a vector of only nulls is
                // left out.
                while (matchCheck == null &&
                        itemIdx < rowMatchVector.size()) {
                    matchCheck = (CellMatch) rowMatchVector.elementAt(itemIdx);
                    itemIdx++;
                }
                /*
                 * Is this row the same as the row for the cell match item
                 * we want to copy to the grid solution?
                 */
                if (matchCheck != null) {
                    if (matchCheck.firstIndex == cellMatch.firstIndex &&
                        matchCheck.secondIndex == cellMatch.secondIndex) {
                        for (int vectIdx = 0;
                             vectIdx < rowMatchVector.size();
                             vectIdx++) {
                            CellMatch nextMatch =
                                    (CellMatch) rowMatchVector.elementAt(vectIdx);
                            if (nextMatch != null) {
                                solutionMatch.problems.addElement(
                                        new Integer(nextMatch.position));
                                solutionMatch.problemEvals.addElement(
                                        new Double(nextMatch.value));
                            }
                        }
                    }
                }
            }
            allSolutions.addElement(solutionMatch);
        }
        /*
         * Now sort all the solution matches.
         */
        Vector curSolutions = allSolutions;
        allSolutions = new Vector();
        // Each pass moves the best remaining solution to the output. The marker is reset on every
        // pass, so one entry is always taken and the loop ends.
        while (!curSolutions.isEmpty()) {
            int bestSolutionIdx = -1;
            double bestTotalVal = Double.MIN_VALUE;
            for (int matchIdx = 0;
                         matchIdx < curSolutions.size();
                         matchIdx++) {
                SolutionMatch solMatch =
                        (SolutionMatch) curSolutions.elementAt(matchIdx);
                if (bestTotalVal == Double.MIN_VALUE ||
                        isBetter(solMatch.totalValue, bestTotalVal)) {
                    bestTotalVal = solMatch.totalValue;
                    bestSolutionIdx = matchIdx;
                }
            }
            if (bestSolutionIdx >= 0) {
                allSolutions.addElement(
                        curSolutions.elementAt(bestSolutionIdx));
                curSolutions.removeElementAt(bestSolutionIdx);
            }
        }
        return allSolutions;
    }

    /**
     * False for null or empty; a vector holding only nulls still counts as having entries.
     */
    private boolean hasEntries(Vector rowMatches) {
        if (rowMatches != null) {
            if (!rowMatches.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes from rowSums every match that shares a row with bestMatch or crosses it. Matches
     * nested inside its row range or lying outside it are kept, and so are nulls. bestMatch
     * itself, and any other match with the same row pair, fails both bound checks and is removed.
     * For example, with best (2,6): (3,5), (0,1) and (1,8) stay, while (4,8) crosses and (2,4)
     * shares row 2, so both go.
     */
    private void removeIndexes(Vector rowSums, CellMatch bestMatch) {
        int firstIdx = bestMatch.firstIndex;
        int secondIdx = bestMatch.secondIndex;
        int itemIdx = 0;
        while (itemIdx < rowSums.size()) {
            CellMatch nextMatch = (CellMatch) rowSums.get(itemIdx);
            if (nextMatch != null) {
                /*
                 * Matches that are neither inside nor outside the row indexes
                 * of the best match need removing, as do those sharing a row
                 * with it.
                 */
                if (isInsideBounds(nextMatch, firstIdx, secondIdx) ||
                        isOutsideBounds(nextMatch, firstIdx, secondIdx)) {
                    if (nextMatch.firstIndex == firstIdx ||
                        nextMatch.secondIndex == firstIdx ||
                        nextMatch.firstIndex == secondIdx ||
                        nextMatch.secondIndex == secondIdx) {
                        // The index is not advanced after a removal, because later entries shift
                        // down into this slot.
                        rowSums.removeElementAt(itemIdx);
                    } else {
                        itemIdx++;
                    }
                } else {
                    rowSums.removeElementAt(itemIdx);
                }
            } else {
                itemIdx++;
            }
        }
    }

    /**
     * Bounds are inclusive, so a pair touching firstIdx or secondIdx counts as inside;
     * removeIndexes then drops it with its shared-row check.
     */
    private boolean isInsideBounds(CellMatch nextMatch, int firstIdx,
                                   int secondIdx) {
        if (nextMatch.firstIndex == firstIdx &&
            nextMatch.secondIndex == secondIdx) {
            return false;
        } else
            return nextMatch.firstIndex >= firstIdx &&
                    nextMatch.firstIndex <= secondIdx &&
                    nextMatch.secondIndex >= firstIdx &&
                    nextMatch.secondIndex <= secondIdx;
    }

    /**
     * True when neither row of nextMatch lies strictly between firstIdx and secondIdx, which
     * covers pairs entirely before, entirely after or enclosing the range. Endpoints count as
     * outside.
     */
    private boolean isOutsideBounds(CellMatch nextMatch, int firstIdx,
                                    int secondIdx) {
        if (nextMatch.firstIndex == firstIdx &&
            nextMatch.secondIndex == secondIdx) {
            return false;
        } else {
            if (nextMatch.firstIndex <= firstIdx ||
                    nextMatch.firstIndex >= secondIdx) {
                if (nextMatch.secondIndex <= firstIdx ||
                        nextMatch.secondIndex >= secondIdx) {
                    return true;
                } else
                    return false;
            } else
                return false;
        }
    }

    private String bestMatchesToString(Vector bestRowMatches) {
        String matchDescs = "All matches:\n";
        if (bestRowMatches.size() > 0) {
            for (int outer = 0; outer < bestRowMatches.size(); outer++) {
                Vector nextRowMatches =
                        (Vector) bestRowMatches.elementAt(outer);
                int startPos = 0;
                int inner = 0;
                CellMatch nextMatch = null;
                while (nextMatch == null &&
                             inner < nextRowMatches.size()) {
                    nextMatch = (CellMatch) nextRowMatches.elementAt(inner);
                    startPos = inner + 1;
                    inner++;
                }
                String subMatchDescs = String.valueOf(nextMatch.position);
                String subValDescs = String.valueOf(nextMatch.value);
                for (int subInner = startPos;
                             subInner < nextRowMatches.size();
                             subInner++) {
                    nextMatch =
                            (CellMatch) nextRowMatches.elementAt(subInner);
                    if (nextMatch != null) {
                        subMatchDescs +=
                                (", " + String.valueOf(nextMatch.position));
                        subValDescs +=
                                (", " + String.valueOf(nextMatch.value));
                    }
                }
                matchDescs += ("Next: " + String.valueOf(outer) +
                        ", first index: " + String.valueOf(nextMatch.firstIndex) +
                        ", second index: " + String.valueOf(nextMatch.secondIndex) +
                        ", position: " + subMatchDescs +
                        ", value: " + subValDescs + "\n");
            }
        } else {
            matchDescs = "No current matches";
        }
        return matchDescs;
    }

    /**
     * rowNumber must be a valid row index of the stored grid.
     */
    public double[] removeRow(int rowNumber) {
        return removeRow(rowNumber, gridCells);
    }

    /**
     * Copies out the row, shifts the later rows up by one and fills the last row with -1.0, so the
     * array keeps its size. For example, rows [a, b, c] with rowNumber 0 become [b, c, filler] and
     * a is returned.
     */
    private double[] removeRow(int rowNumber, double[][] grid) {
        double[] rowCells = new double[grid[0].length];
        for (int column = 0; column < grid[0].length; column++) {
            rowCells[column] = grid[rowNumber][column];
        }
        for (int row = rowNumber; row < grid.length - 1; row++) {
            for (int column = 0; column < grid[0].length; column++) {
                grid[row][column] = grid[row + 1][column];
            }
        }
        for (int column = 0; column < grid[0].length; column++) {
            grid[grid.length - 1][column] = -1.0;
        }
        return rowCells;
    }

    public void insertRow(int rowNumber, double[] newRow) {
        insertRow(rowNumber, newRow, gridCells);
    }

    /**
     * Shifts the rows from rowNumber down by one, dropping the last row, then writes newRow. So
     * insertRow(n, removeRow(n)) restores the grid, since the row dropped is the -1.0 filler.
     * newRow needs at least as many entries as row 0.
     */
    private void insertRow(int rowNumber, double[] newRow, double[][] grid) {
        for (int row = grid.length - 1; row > rowNumber; row--) {
            for (int column = 0; column < grid[0].length; column++) {
                grid[row][column] = grid[row - 1][column];
            }
        }
        for (int column = 0; column < grid[0].length; column++) {
            grid[rowNumber][column] = newRow[column];
        }
    }

    public double[] removeColumn(int columnNumber) {
        return removeColumn(columnNumber, gridCells);
    }

    /**
     * Column counterpart of removeRow: returns the column, shifts the later columns left and sets
     * the last cell of each row to -1.0.
     */
    private double[] removeColumn(int columnNumber, double[][] grid) {
        double[] columnCells = new double[grid.length];
        for (int row = 0; row < grid.length; row++) {
            columnCells[row] = grid[row][columnNumber];
        }
        for (int column = columnNumber; column < grid[0].length - 1; column++) {
            for (int row = 0; row < grid.length; row++) {
                grid[row][column] = grid[row][column + 1];
            }
        }
        for (int row = 0; row < grid.length; row++) {
            grid[row][grid[0].length - 1] = -1.0;
        }
        return columnCells;
    }

    public void insertColumn(int columnNumber, double[] newColumn) {
        insertColumn(columnNumber, newColumn, gridCells);
    }

    /**
     * Shifts the columns from columnNumber right, dropping each row's last value, then writes
     * newColumn, which needs an entry for every row.
     */
    private void insertColumn(int columnNumber, double[] newColumn,
                                    double[][] grid) {
        for (int column = grid[0].length - 1; column > columnNumber; column--) {
            for (int row = 0; row < grid.length; row++) {
                grid[row][column] = grid[row][column - 1];
            }
        }
        for (int row = 0; row < grid.length; row++) {
            grid[row][columnNumber] = newColumn[row];
        }
    }

    public void setGridName(String name) {
        gridName = name;
    }

    /**
     * Stores the reference, so later edits through this class change the caller's array.
     */
    public void setGridCells(double[][] cells) {
        gridCells = cells;
    }

    public double[][] getGridCells() {
        return gridCells;
    }

    public SolutionSet getGridSolution() {
        return gridSolution;
    }

    public String getErrorFeedback() {
        return errorFeedback;
    }

    /**
     * Sets the name "Board Game" when none has been given, and keeps it for later calls.
     */
    public Element gridToXML() throws Exception {
        if (gridName == null) {
            gridName = "Board Game";
        }
        GridParser gridParser = new GridParser();
        return (gridParser.serialize(gridName, gridCells));
    }

    /**
     * Replaces the grid with one generated by HyperTestGrid, and sets the name that gridToXML will
     * use.
     */
    public void genTestGrid(String name, int columns, int rows) {
        gridName = name;
        gridCells = (new HyperTestGrid()).generateNewGrid(gridName, columns, rows);
    }
}
