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
 * Jaro Winkler's algorithm.
 * <p>
 * Given two strings (string 1 and string 2) a count is made of the number of identical characters 
 * in each string. The window running down the two strings is set to be the longer of the two 
 * strings divided by 2 minus 1. This allows for characters in one string which are 
 * positioned ahead of or behind the same character in the other string.
 * <p>
 * The matched characters are then compared with each other to determine the number of 
 * transpositions where characters appear in different positions in the two strings. 
 * <p>
 * If we say that the length of string 1 is s_1, the length of string 2 is s_2, and the number of 
 * matches between the two strings is common<sub>1,2</sub>, and the number of 
 * character transpositions is transpose<sub>1,2</sub>, then the formula for 
 * the Jaro metric is 
 * <p>
 * &nbsp;&nbsp;&nbsp; Jaro = (common<sub>1,2</sub> / s_1 + 
 * common<sub>1,2</sub> / s_2 + (common<sub>1,2</sub> - 
 * transpose<sub>1,2</sub>) / common<sub>1,2</sub>) / 3
 * <p>
 * To this, Winkler adds a further calculation. If we say that P is equal to the number of 
 * equal characters among the first four positions of both strings, then Winkler's metric is
 * <p>
 * &nbsp;&nbsp;&nbsp; Winkler = Jaro + (P * 0.1 * (1 - Jaro))
 * <p>
 * The match window is held in mRange = max length of the two strings / 2 - 1.
 */
public class JaroWinkler extends FunctionMetric {   
    /**
     * theMatchA, theMatchB, vecMatchA, vecMatchB and mRange are rewritten by every evaluation and
     * read between the getMatch and getMissMatch calls, so one instance must not run two
     * evaluations at the same time.
     */
    private String  theMatchA = "";
    private String  theMatchB = "";
    private Vector  vecMatchA = new Vector();
    private Vector  vecMatchB = new Vector();
    /**
     * Stays -1 until the first evaluation sets it.
     */
    private int     mRange    = -1;
    
    /**
     * Constructor of the distance function.
     * 
     * @throws  Exception  Inherited Exception
     */
    public JaroWinkler () throws Exception {}
    
    /**
     * Constructor of the distance function.
     * 
     * @param  vType        Value type of the data set
     */
    public JaroWinkler (String vType) throws Exception {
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
     * @return      The similarity metric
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
                    new Double(evaluate(mSource1, mSource2)));
            } else if (data instanceof MetricCompare) {
                return evaluate(
                  ((MetricCompare)data).getDataset1(), 
                  ((MetricCompare)data).getDataset2());
            } else {
                throw new WriteMessageException(
                    "JaroWinkler.evaluate: data object not recognised.");
            }
        } else {
            throw new WriteMessageException(
                "JaroWinkler.evaluate: parameters incorrect.");
        }
    }

    public ReplySet evaluate (MetricDataset ms_1, 
      MetricDataset ms_2) throws Exception {                    
        // -1 means the single-string shortcut was not taken, so the element-wise comparison below
        // runs instead.
        double mDistance = -1;        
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
            mDistance    = evaluate(str_1, str_2);
        }
        if (mDistance == -1) {            
            // Details for the Jaro algorithm
            mRange = Math.max(0, Math.max(v1.size(), v2.size()) / 2 - 1);
            // getMatch must run before getMissMatch, which reads the elements getMatch records.
            int common = getMatch(v1, v2);
            int transp = 0;  
            // Without a counted transposition the division is skipped and transp stays 0.
            if (getMissMatch(v1, v2) > 0) {
                transp = getMissMatch(v1, v2) / 2;
            }
            // With no common element the score is 0.
            double jaroDistance = (common == 0) ? 0 : (1.0 / 3 *
                ((double)common / v1.size() + 
                 (double)common / v2.size() + 
                 (double)(common - transp) / common));
            // Each of up to four equal leading positions adds a tenth of the gap to 1, so the
            // boost is at most 0.4 * (1 - Jaro).
            double winklerDistance = jaroDistance + 
                getCommonPrefix(v1, v2) * (0.1 * (1 - jaroDistance));
            mDistance = winklerDistance;        
        }
        return new ReplySet(new Double(mDistance));        
    }
        
    /**
     * Counts the matching elements of two sequences within the match window
     * and records the matched elements.
     * 
     * @param    s1     Source sequence
     * @param    s2     Source sequence
     * @return          Returns the number of matches
     */
    private int getMatch (Vector s1, Vector s2) {
        // Recorded matches are cleared on each call so they describe only the current pair.
        vecMatchA = new Vector();
        vecMatchB = new Vector();
        int distance = 0;
        boolean[] taken = new boolean[s2.size()];
        for (int i = 0; i < s1.size(); i++) {
            boolean found = false;
            // look both ways behind and after
            for (int j = 0; 
                 (j <= mRange) && !found &&
                 (i - j >= 0) && (j <= i);
                 j++) {
                Object o1 = innerObject(s1.elementAt(i));
                if (i - j >= s2.size() || taken[i - j]) {
                    continue;
                }
                Object o2 = innerObject(s2.elementAt(i - j));
                if (eval.mathCompare(valueType, o1, o2, "EQ")) {
                    // Each element of either sequence takes part in at most one match.
                    taken[i - j] = true;
                    found = true;
                    distance += 1;
                    vecMatchA.addElement(s1.elementAt(i));
                }
            }            
            // The forward half starts at offset 1 because the same-position pair was already
            // checked with j = 0.
            for (int j = 1; 
                 (j <= mRange) && !found &&
                 (i < s1.size()) && (j + i < s2.size());
                 j++) {
                Object o1 = innerObject(s1.elementAt(i));
                Object o2 = innerObject(s2.elementAt(i + j));
                if (!taken[i + j] && eval.mathCompare(valueType, o1, o2, "EQ")) {
                    taken[i + j] = true;
                    found = true;
                    distance += 1;
                    vecMatchA.addElement(s1.elementAt(i));
                }
            }
        }      
        // The matched elements of s2 are kept in their own order, to set against vecMatchA.
        for (int k = 0; k < s2.size(); k++) {
            if (taken[k]) {
                vecMatchB.addElement(s2.elementAt(k));
            }
        }
        return distance;
    }
    
    /**
     * Counts the places where the recorded matches of the two sequences differ in order; each is
     * half a transposition.
     */
    private int getMissMatch (Vector s1, Vector s2) {
        int distance = 0;
        for (int i = 0; i < vecMatchA.size(); i++) {
            Object o1 = innerObject(vecMatchA.elementAt(i));
            Object o2 = innerObject(vecMatchB.elementAt(i));
            if (!eval.mathCompare(valueType, o1, o2, "EQ")) {
                distance +=  1;
            }
        }      
        return distance;
    }

    /**
     * Counts equal positions among the first four, not only an unbroken prefix. "abxd" and "abyd"
     * give 3.
     */
    private int getCommonPrefix (Vector s1, Vector s2) {
        int common = 0;
        for (int i = 0; i < 4 && i < s1.size() && i < s2.size(); i++) {
            Object o1 = innerObject(s1.elementAt(i));
            Object o2 = innerObject(s2.elementAt(i));
            if (eval.mathCompare(valueType, o1, o2, "EQ")) {
                common += 1;
            }
        }
        return common;
    }
    
    
    /**
     * Use this evaluation function when comparing two strings
     * 
     * @param    s1     Source string for evaluation
     * @param    s2     Source string for evaluation
     * @return          Returns the Jaro Winkler metric of the two strings
     */
    public double evaluate (String s1, String s2) throws Exception { 
        mRange = Math.max(0, Math.max(s1.length(), s2.length()) / 2 - 1);
        int common = getMatch(s1, s2);
        int transp = 0;  
        if (getMissMatch(s2, s1) > 0) {            
            transp = getMissMatch(s1, s2) / 2;
        }
        // Identical strings "ab" give window 0, common 2, no transpositions, Jaro 1, and
        // Winkler 1.
        double jaroDistance = (common == 0) ? 0 : (1.0 / 3 *
            ((double)common / s1.length() + 
             (double)common / s2.length() + 
             (double)(common - transp) / common));
        double winklerDistance = jaroDistance + 
            getCommonPrefix(s1, s2) * (0.1 * (1 - jaroDistance));
        return winklerDistance;
    }

    private int getMatch (String s1, String s2) {
        // theMatchA and theMatchB are reset here and read afterwards by getMissMatch.
        theMatchA = "";
        theMatchB = "";
        int distance = 0;
        boolean[] taken = new boolean[s2.length()];
        for (int i = 0; i < s1.length(); i++) {
            boolean found = false;
            // look both ways behind and after
            for (int j = 0; 
                 (j <= mRange) && !found &&
                 (i - j >= 0) && (j <= i);
                 j++) {
                 // Characters are compared with ==, so case matters.
                 if ((i - j < s2.length()) && !taken[i - j] &&
                     (s1.charAt(i) == s2.charAt(i - j))) {
                     taken[i - j] = true;
                     found = true;
                     distance += 1;
                     theMatchA += s1.charAt(i);
                 }
            }            
            for (int j = 1; 
                 (j <= mRange) && !found &&
                 (i < s2.length()) && (j + i < s2.length());
                 j++) {
                if (!taken[i + j] && (s1.charAt(i) == s2.charAt(i + j))) {
                    taken[i + j] = true;
                    found = true;
                    distance += 1;
                    theMatchA += s1.charAt(i);
                }
            }
        }        
        // The matched characters of s2 are kept in their own order, to set against theMatchA.
        for (int k = 0; k < s2.length(); k++) {
            if (taken[k]) {
                theMatchB += s2.charAt(k);
            }
        }
        return distance;
    }
    
    private int getMissMatch (String s1, String s2) {
        int distance = 0;
        // Works only on theMatchA and theMatchB from the last getMatch call.
        for (int i = 0; i < theMatchA.length(); i++) {
            // Matched characters that agree in order are no transposition; each that differs is
            // half of one.
            if (theMatchA.charAt(i) == theMatchB.charAt(i)) {
                continue;
            }
            distance +=  1;
        }      
        return distance;
    }

    private int getCommonPrefix (String s1, String s2) {
        int common = 0;
        for (int i = 0; i < 4 && i < s1.length() && i < s2.length(); i++) {
            if (s1.charAt(i) == s2.charAt(i)) {
                common += 1;
            }
        }
        return common;
    }
    
    // ## Functions required to complete your super class        
    public boolean isBetter(String vType, 
            Object val1, Object val2) {
        // If val1 < Val2 then return true 
        return eval.mathCompare(vType, val2, val1, "GT");        
    }    
    
    public boolean sib() {
        return false;        
    }

    /**
     * The copy carries the value type and evaluator, so it compares elements the same way, but it
     * starts with its own match state.
     */
    public FunctionMetric newInstance() throws Exception {
        Function func = new JaroWinkler(valueType);
        func.setEvaluator(eval);
        return (FunctionMetric)func;
    }
}
