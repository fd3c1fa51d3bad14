package org.calmebex.algo.prob;

import java.util.LinkedHashMap;
import java.util.Vector;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.functs.Function;
import org.calmebex.functs.FunctionSingle;
import org.calmebex.functs.MathStat;

/**
 * Entropy operator over the values of a dataset. The values are normalised
 * by their sum into probabilities, the base-2 Shannon entropy of these is
 * computed, and its reciprocal is returned (0.0 if nothing could be summed).
 */
public class Entropy
    extends FunctionSingle {
 
  /**
   * Constructs a new Entropy.
   */
  public Entropy()
      throws Exception {
    super();
  }

  /**
   * Constructs a new Entropy of the given type.
   */
  public Entropy(String valueType)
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
   * Evaluates entropy on a set of input values.
   */
  public ReplySet evaluate(MetricDataset input)
      throws Exception {
    Object size = null;
    Object prob = null;
    Object logD = null;
    Object val = null;
    Object figure = null;
    Double retn = null;
    LinkedHashMap mp = null;
    Vector keys = null;

    mp = input.getDataMap();
    // With fewer than two entries nothing is summed, and 0.0 is returned.
    if (mp.size() > 1) {
      keys = new Vector(mp.keySet());
      // First pass sums all values into the normaliser.
      for (int i = 0, n = keys.size(); i < n; i++) {
        val = innerObject(mp.get( (String) keys.elementAt(i)));
        if (size == null)
          size = val;
        else
          size = eval.mathOperation(valueType, size, val, "add");
      }
      for (int i = 0, n = keys.size(); i < n; i++) {
        val = innerObject(mp.get( (String) keys.elementAt(i)));
        // Each value divided by the total is its probability.
        prob = eval.mathOperation(valueType, val, size, "divide");
 
        if (Function.isLegalNumber( (Double) prob)) {
		    // Zero probabilities are skipped, so 0 times log 0 counts as 0 and log of zero is
		    // never taken.
		    if (!(eval.mathCompare(Double.class.getName(),prob,new Double(0.0),"EQ"))){
 		      logD = MathStat.logBaseTwo((Double)prob,eval);
		      val = eval.mathOperation(Double.class.getName(),prob,logD,"multiply");
		      if (Function.isLegalNumber((Double)val)) {
		        if (retn == null)
		          retn = (Double)val;
		        else {
		          retn = (Double)eval.mathOperation(Double.class.getName(), 
		                                            retn, (Double)val, 
		                                            "add"); 
		        }
		      }
		    }
     }     
    }
  }
 
    // retn holds the sum of p times log2 p, which is at most zero. Negating it gives the entropy
    // H, and the reply is 1/H. Two equal values give p = 0.5 each, H = 1 and reply 1.0. Four equal
    // values give H = 2 and reply 0.5.
    if (retn != null) {
      val = eval.mathOperation(Double.class.getName(), retn, new Double(-1.0), 
                               "multiply");  
      retn = (Double)eval.mathOperation(Double.class.getName(), 
                                        new Double(1.0), (Double)val, 
                                        "divide");                                              
    } else {
      retn = new Double(0.0);
    }
    
    return new ReplySet(retn);
  } 
  
  /**
   * Returns a new Entropy with the same valueType and evaluator.
   */
  public FunctionSingle newInstance() throws Exception {
    Function temp = (Function) new Entropy(valueType);
    temp.setEvaluator(eval);
    return (FunctionSingle) temp;
  }
}
