package org.calmebex.functs.metric;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.functs.Function;
import org.calmebex.functs.FunctionMetric;
import org.calmebex.functs.MathStat;

/**
 * Minkowski distance (sum of |ai - bi|^p)^(1/p), with p read from "mkp" and defaulting to 1. p = 1
 * is Manhattan distance and p = 2 is Euclidean. Smaller is better.
 */
public class MinkowskiDistance extends FunctionMetric {
	
	/** The power value for this system. */
	private int power = 1;
	
	/**
	 * Constructor.
	 * @throws Exception
	 */
	public MinkowskiDistance() throws Exception {
		super();
	}
	
	/**
	 * Constructor of Function.
	 * @param type the type of values that were encoded.
	 * @param para the parameters for this measure.
	 * @throws Exception
	 */
	public MinkowskiDistance(String type, Hashtable para) throws Exception {
		super(type, para);
		// Reads power from the parameters given here. The no-argument constructor keeps power 1.
		initialiseValues();
	}
	
	/**
	 * Method overriden by sub-classes to check that the values they expect
	 * to exist, do exist.
	 * @throws Exception
	 */
	protected void initialiseValues() throws Exception {
		if (config != null) {
			if (config.containsKey("mkp")) {
				// The "mkp" value must be an Integer, or the cast throws.
				power = ((Integer) config.get("mkp")).intValue();
			}
		}
	}
	
	/**
	 * Evaluate the distance of a dataset in relation to another dataset.
	 * @param metric the metric dataset to compare.
	 * @param metric1 the metric dataset to compare.
	 * @return ReplySet result.
	 * @throws Exception
	 */
	public ReplySet evaluate(MetricDataset metric, MetricDataset metric1) 
			throws Exception  {
		Object o = null;
		
		checkValueType(metric);
		
		// get the datasets to compare.
		LinkedHashMap a = metric.getDataMap();
		LinkedHashMap b = metric1.getDataMap();
		// With one value each, the result is |v1 - v2|^p. The root taken afterwards returns |v1 -
		// v2| for any p.
		if (a.size() == 1 && b.size() == 1) {
			Object value1 = innerObject(new Vector(a.values()).elementAt(0));
			Object value2 = innerObject(new Vector(b.values()).elementAt(0));
			o = eval.mathOperation(valueType, value1, value2, "subtract");
			if (o != null) {
				value1 = MathStat.abs(o.getClass().getName(), o);
				o = MathStat.pow(value1.getClass().getName(), eval, value1, power);
			}
		} else {
			Vector keyVector = new Vector(a.keySet());
			Vector keyVector2 = new Vector(b.keySet());
			
			// calculate distance for every key the two sets share.
			for (int i = 0; i < keyVector.size(); i++) {
				String k = (String) keyVector.elementAt(i);
				if (b.containsKey(k)) {
					Object value1 = innerObject(a.get(k));
					Object value2 = innerObject(b.get(k));
					Object o2 = eval.mathOperation(valueType, value1, value2, "subtract");
					if (o2 != null) {
						o2 = MathStat.abs(o2.getClass().getName(), o2);
						o2 = MathStat.pow(o2.getClass().getName(), eval, o2, power);
						if (o == null) {
							o = o2;
						} else {
							o = eval.mathOperation(o2.getClass().getName(), o, o2, "add");
						}
					}
					keyVector.removeElement(k);
					keyVector2.removeElement(k);
					// Removing k shifts the next key down into index i. Stepping i back keeps that
					// key from being skipped. Keys held by only one dataset add nothing.
					i--;
				}
			}
		}
		
		// return distance value; it stays null when no keys match or every subtraction returns null.
		if (o != null) {
			o = MathStat.powFrac(o.getClass().getName(), eval, o, 1 / ((double) power));
		}
		return new ReplySet(o);
	}
	
	/**
	 * Evaluate function.
	 * @param a atom.
	 * @param b atom.
	 * @param p the power.
	 * @return double evaluation of function.
	 * @throws Exception
	 */
	public double evaluate(double[] a, double[] b, int p) throws Exception {
		// b must be at least as long as a. Any extra entries of b are ignored.
		double total = 0;
		for (int i = 0; i < a.length; i++) {
			total = total + Math.pow(Math.abs(a[i] - b[i]), p);
		}
		return Math.pow(total, 1 / ((double) p));
	}
	
	/**
	 * Indicates a good evaluation.
	 * @param vt the type of values that were encoded.
	 * @param oldEvaluation the previous evaluation.
	 * @param newEvaluation the latest evaluation.
	 * @return boolean result, true means that the new evaluation is better.
	 */
	public boolean isBetter(String vt, Object oldEvaluation, Object newEvaluation) {
		// Lower distance is better. A tie keeps the old evaluation.
		return eval.mathCompare(vt, newEvaluation, oldEvaluation, "LT");
	}
	
	/**
	 * Indicates whether a smaller evaluation is better.
	 * @return boolean result, true means yes.
	 */
	public boolean sib() {
		return true;
	}
	
	/**
	 * Create a new instance of this function.
	 * @return the newly created function.
	 * @throws Exception
	 */
	public FunctionMetric newInstance() throws Exception {
		// Passing config carries the power over to the copy.
		Function f = new MinkowskiDistance(valueType, config);
		f.setEvaluator(eval);
		return (FunctionMetric) f;
	}
	
}
