package org.calmebex.algo.prob;

import java.util.LinkedHashMap;
import java.util.Vector;

import org.calmebex.eval.Evaluate;
import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.functs.Function;
import org.calmebex.functs.FunctionMetric;
import org.calmebex.functs.MathStat;

/**
 * The Kullback-Leibler divergence (also information divergence, information gain,
 * relative entropy or Kullback-Leibler distance) is a non-symmetric measure of the difference 
 * between two probability distributions P and Q. KL(P||Q) is often interpreted as the info
 * gained when P is used in place of Q. For two probability distributions P and Q, 
 * of a discrete random variable their K-L divergence is defined to be: 
 * D_KL(P||Q) = sum (Pi *log(Pi/Qi))
 *
 * Note that the KL-divergence is not a distance metric, as it is not symmetric
 * and does not satisfy the triangle inequality. 
 * 
 * The best measure of evaluation is the smallest divergence.
 */
public class KullbackLeibler
    extends FunctionMetric {
  	

  /**
   * Constructs a new KullbackLeibler.
   */
  public KullbackLeibler()
      throws Exception {
    super();
  }

  /**
   * Constructs a new KullbackLeibler of the given type.
   */
  public KullbackLeibler(String valueType)
      throws Exception {
    super(valueType);
  }

  /**
   * No internal values to initialise.
   */
  protected void initialiseValues()
      throws Exception {
  }

  /**
   * Evaluates KullbackLeibler on a set of input values, pairing the
   * entries of both datasets by position and using base-2 logarithms.
   */
  public ReplySet evaluate(MetricDataset input1,
                           MetricDataset input2)
      throws Exception {
    LinkedHashMap mp1 = null;
    LinkedHashMap mp2 = null;
    Vector vals1 = null;
    Vector vals2 = null;
    Object v1 = null;
    Object v2 = null;
    Object p = null;
    Object logP = null;
    Object q = null;
    Double retn = null;

    mp1 = input1.getDataMap();
    mp2 = input2.getDataMap();
    // With a single entry on each side, the values are read directly. The result is that one term,
    // or null when the term is skipped.
    if ( (mp1.size() == 1) && (mp2.size() == 1)) {
      v1 = innerObject( (new Vector(mp1.values())).elementAt(0));
      v2 = innerObject( (new Vector(mp2.values())).elementAt(0));
      // q is the first dataset's own value as a Double, and p is the ratio of the two values. Each
      // term is therefore v1 times log2(v1/v2).
      q = Evaluate.valueFromString(Double.class.getName(), Evaluate.valueToString(valueType, v1));
      p = eval.mathOperation(valueType, v1, v2, "divide");
      if (q != null && p != null && Function.isLegalNumber( (Double) p)) {
        if (!  (eval.mathCompare(Double.class.getName(), p, new Double(0.0),
                                 "EQ"))) {
          logP = MathStat.logBaseTwo( (Double) p, eval);
          retn = (Double) eval.mathOperation(Double.class.getName(), q,
                                             logP, "multiply");
        }
      }
    } else {
      // Entries are paired by position in insertion order, not by key, and only up to the shorter
      // dataset's size.
      vals1 = new Vector(mp1.keySet());
      vals2 = new Vector(mp2.keySet());
      int n = (vals1.size() <= vals2.size() ? vals1.size() : vals2.size());
      for (int i = 0; i < n; i++) {
        v1 = innerObject(mp1.get( (String) vals1.elementAt(i)));
        v2 = innerObject(mp2.get( (String) vals2.elementAt(i)));
        // Same term as the single-entry case.
        q = Evaluate.valueFromString(Double.class.getName(), Evaluate.valueToString(valueType, v1));
        p = eval.mathOperation(valueType, v1, v2, "divide");

        if (q != null && p != null && Function.isLegalNumber( (Double) p)) {
          // A zero ratio is skipped, so its term counts as 0 and log of zero is never taken.
          if (!  (eval.mathCompare(Double.class.getName(), p, new Double(0.0),
                                   "EQ"))) {
            logP = MathStat.logBaseTwo( (Double) p, eval);
            v1 = eval.mathOperation(Double.class.getName(), q, logP,
                                    "multiply");
            if (retn == null)
              retn = (Double) v1;
            else {
              retn = (Double) eval.mathOperation(Double.class.getName(), retn,
                                                 (Double) v1,
                                                 "add");
            }
          }
        }
      }
    }
    // Null when no term passed the checks.
    return new ReplySet(retn);
  }

  /**
   * Calculates the KullbackLeibler divergence from two distributions.
   * KL(p, q) = sum_i (log(Pi / Qi) * Pi), using the natural logarithm.
   * Iterates over the length of p; elements where Qi is 0 are skipped.
   */
  public double evaluate(double p[], double q[]) throws Exception {
    // q must be at least as long as p. For example, p = {0.5, 0.5} and q = {0.25, 0.75} give
    // 0.5·ln 2 + 0.5·ln(2/3), about 0.347 - 0.203 = 0.144.
    double sum = 0, log = 0;

    for(int i = 0; i < p.length; i++){
      if(q[i] != 0 && p[i] != 0){
        log = Math.log(p[i] / q[i]);
        sum += p[i] * log;
      }
    }

    return sum;
  }

  /**
   * Returns true if the second parameter is a better criterion for evaluation
   * on the side that minimises the metric.
   */
  public boolean isBetter(String valType, Object v1, Object v2) {
    // v2 is better only when strictly smaller, so an equal value is not an improvement.
    return eval.mathCompare(valType, v2, v1, "LT");
  }

  /**
   * Always returns true for this metric.
   */
  public boolean sib() {
	  return true;
  }

  /**
   * Returns a new KullbackLeibler with the same valueType and evaluator.
   */
  public FunctionMetric newInstance() throws Exception {
    Function temp = (Function) new KullbackLeibler(valueType);
    temp.setEvaluator(eval);
    return (FunctionMetric) temp;
  }
}
