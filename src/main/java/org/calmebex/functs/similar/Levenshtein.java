package org.calmebex.functs.similar;

import java.util.Vector;

import org.calmebex.eval.metric.MetricCompare;
import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.functs.Function;
import org.calmebex.functs.FunctionMetric;
import org.calmebex.util.AiTypeConst;
import org.belnotor.exception.WriteMessageException;

/**
 * ##
 * Levenshtein's algorithm.
 * <p>
 * Edit distance computed as a dynamic programming problem.
 */
public class Levenshtein extends FunctionMetric {    
    /**
     * Holds the table from the last setupMatrix call. Every call allocates a new array, so an
     * array returned by getMatrix is not changed by later evaluations, but concurrent evaluations
     * on one instance replace each other's table.
     */
    private int[][] matrix;

    /**
     * Constructor of the distance function.
     * 
     * @throws  Exception  Inherited Exception
     */
    public Levenshtein () throws Exception {}
    
    /**
     * Constructor of the distance function.
     * 
     * @param  vType        Value type of the data set
     */
    public Levenshtein (String vType) throws Exception {
        super(vType);
    }
    
    /**
     * Initialise here.
     */
    protected void initialiseValues() throws Exception {};

    // ## Evaluate
    
    /**
     * Evaluates either a pair of strings given as a String[] or the two
     * data sets of a MetricCompare.
     *
     * @return      The distance metric
     *
     * @param  data The data structure as above
     */
    public ReplySet evaluate (Object data) throws Exception {
        // Only the first two elements of a String[] are read; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        if (data != null) {
            if (data instanceof String[]) {                
                String mSource1 = (((String[])data)[0]);
                String mSource2 = (((String[])data)[1]);                
                return new ReplySet(
                    new Integer(evaluate(mSource1, mSource2)));
            } else if (data instanceof MetricCompare) {
                // The MetricDataset overload always wraps an Integer, so the cast holds.
                return new ReplySet(new Integer(((Integer)evaluate(
                  ((MetricCompare)data).getDataset1(), 
                  ((MetricCompare)data).getDataset2()).getValue()).intValue()));
            } else {
                throw new WriteMessageException(
                    "Levenshtein.evaluate: data object not recognised.");
            }
        } else {
            throw new WriteMessageException(
                "Levenshtein.evaluate: parameters incorrect.");
        }
    }
    
    public ReplySet evaluate (MetricDataset ms_1, 
        MetricDataset ms_2) throws Exception {
        // Edit distances are never negative, so -1 marks that the single-string shortcut was not
        // taken.
        int distance = -1;
        // first check the value type of the first data set
        checkValueType(ms_1);
        Vector v1 = ms_1.getDataList();
        Vector v2 = ms_2.getDataList();
        // A pair of single string values is trimmed and compared character by character; all other
        // data sets are compared element by element.
        if ( (v1.size() == 1) && (v2.size() == 1) &&
             (ms_1.getValueType().equalsIgnoreCase(AiTypeConst.STRING)) &&
             (ms_2.getValueType().equalsIgnoreCase(AiTypeConst.STRING)) ) {
            Object gen_1 = innerObject(v1.elementAt(0));
            Object gen_2 = innerObject(v2.elementAt(0));
            String str_1 = ((String)gen_1).trim();
            String str_2 = ((String)gen_2).trim();
            distance     = evaluate(str_1, str_2);
        }        
        if (distance == -1) {
            setupMatrix(v1, v2); 
            // The bottom-right cell holds the distance between the full sequences.
            distance = matrix[v1.size()][v2.size()];
        }
        return new ReplySet(new Integer(distance));
    }
        
    /**
     * Use this evaluation function when comparing two strings
     * 
     * @param    s1     Source string for distance evaluation
     * @param    s2     Source string for distance evaluation
     * @return          Returns the distance between the two strings
     */
    public int evaluate (String s1, String s2) throws Exception { 
        // "kitten" and "sitting" give 3 (two substitutions and one insertion). An empty string
        // against one of length n gives n.
        setupMatrix(s1, s2);
        return matrix[s1.length()][s2.length()];
    }
    
    // ## Levenshtein
    
    /** 
     * Builds and returns the distance matrix of two strings.
     * 
     * @param    s1     Source string for distance evaluation
     * @param    s2     Source string for distance evaluation
     * @return          Returns the matrix
     */
    public int[][] getMatrix (String s1, String s2) { 
        // Returns the field itself, not a copy.
        setupMatrix(s1, s2);
        return this.matrix;
    }
    
    private void setupMatrix (Vector s1, Vector s2) {        
        // Cell [i][j] holds the edit distance between the first i elements of s1 and the first j
        // of s2. Row 0 and column 0 count insertions or deletions against an empty prefix.
        matrix = new int[s1.size()+1][s2.size()+1];
        for (int i = 0; i <= s1.size(); i++) {
            matrix[i][0] = i;
        }
        for (int i = 0; i <= s2.size(); i++) {
            matrix[0][i] = i;
        } 
        for (int i = 1; i < matrix.length; i++) {
            for (int j = 1; j < matrix[i].length; j++) {                
                Object o1 = innerObject(s1.elementAt(i-1));
                Object o2 = innerObject(s2.elementAt(j-1));
                if (eval.mathCompare(valueType, 
                      o1, o2, "EQ")) { 
                    // Equal elements cost nothing and carry the diagonal value over.
                    matrix[i][j] = matrix[i-1][j-1];
                } else {
                    // Takes the cheapest of deletion (above), insertion (left) and substitution
                    // (diagonal), each costing 1.
                    int min = Integer.MAX_VALUE;
                    if (matrix[i-1][j] + 1 < min) {
                        min = matrix[i-1][j] + 1;
                    }
                    if (matrix[i][j-1] + 1 < min) {
                        min = matrix[i][j-1] + 1;
                    }
                    if (matrix[i-1][j-1] + 1 < min) {
                        min = matrix[i-1][j-1] + 1;
                    }
                    matrix[i][j] = min;               
                }                
            }
        }        
    }
        
    private void setupMatrix (String s1, String s2) {
        matrix = new int[s1.length()+1][s2.length()+1];
        for (int i = 0; i <= s1.length(); i++) {
            matrix[i][0] = i;
        }
        for (int i = 0; i <= s2.length(); i++) {
            matrix[0][i] = i;
        } 
        for (int i = 1; i < matrix.length; i++) {
            for (int j = 1; j < matrix[i].length; j++) {
                // Characters are compared with ==, so case matters.
                if (s1.charAt(i-1) == s2.charAt(j-1)) { 
                    matrix[i][j] = matrix[i-1][j-1];
                } else {
                    int min = Integer.MAX_VALUE;
                    if (matrix[i-1][j] + 1 < min) {
                        min = matrix[i-1][j] + 1;
                    }
                    if (matrix[i][j-1] + 1 < min) {
                        min = matrix[i][j-1] + 1;
                    }
                    if (matrix[i-1][j-1] + 1 < min) {
                        min = matrix[i-1][j-1] + 1;
                    }
                    matrix[i][j] = min;               
                }                
            }
        }        
    }
        
    /**
     * print matrix
     */
    public void printMatrix (String s1, String s2) {
        // Needs a matrix built from these same strings; longer strings throw
        // ArrayIndexOutOfBoundsException. s1 runs across and s2 down, which is why cells are read
        // as matrix[j][i]. Cells print without separators, so values of 10 or more run together.
        System.out.println(" " + s1);
        for (int i = 0; i <= s2.length(); i++) {
            if (i-1 < 0) {
                System.out.print(" ");
            } else {
                System.out.print(s2.charAt(i-1));
            }
            for (int j = 0; j <= s1.length(); j++) {
                System.out.print(String.valueOf(matrix[j][i]));
            }
            System.out.println();
        }        
    }
    
    // ## Functions required to complete your super class
    
    public boolean isBetter(String vType, Object val1, Object val2) {
        // If val2 < val1 then return true 
        return eval.mathCompare(vType, val2, val1, "LT");        
    }    
    
    public boolean sib() {        
        return true;        
    }

    public FunctionMetric newInstance() throws Exception {
        // The copy carries the value type and evaluator, so it compares elements the same way,
        // with its own matrix.
        Function func = new Levenshtein(valueType);
        func.setEvaluator(eval);
        return (FunctionMetric)func;
    }
}
