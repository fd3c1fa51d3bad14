package org.calmebex.functs.metric;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.functs.Function;
import org.calmebex.functs.FunctionMetric;
import org.calmebex.model.BagOfWords;

/**
 * Jaccard similarity: the intersection total divided by the union total. Scores run from 0 upward
 * and larger is better, which is why sib() returns false and isBetter() tests GT.
 */
public class JaccardCoefficient extends FunctionMetric {

	/**
	 * Constructor.
	 * @throws Exception
	 */
	public JaccardCoefficient() throws Exception {
		super();
	}
	
	/**
	 * Constructor of Function.
	 * @param type the type of values that were encoded.
	 * @throws Exception
	 */
	public JaccardCoefficient(String type) throws Exception {
		// No parameters are passed up, because this measure reads no configuration.
		super(type, null);
	}
	
	/**
	 * Method overriden by sub-classes to check that the values they expect
	 * to exist, do exist.
	 * @throws Exception
	 */
	protected void initialiseValues() throws Exception {}
	
	/**
	 * Evaluate the similarity of a dataset in relation to another dataset.
	 * @param metric the metric dataset to compare.
	 * @param metric1 the metric dataset to compare.
	 * @return ReplySet result.
	 * @throws Exception
	 */
	public ReplySet evaluate(MetricDataset metric, MetricDataset metric1) 
			throws Exception  {
		// intersection and union totals.
		Object o2 = null;
		Object o3 = null;
		
		checkValueType(metric);
		
		// get the datasets to compare.
		LinkedHashMap a = metric.getDataMap();
		LinkedHashMap b = metric1.getDataMap();
		// When each dataset holds exactly one value, the two values are treated as collections and
		// combined through the evaluator's intersection and union operations.
		if (a.size() == 1 && b.size() == 1) {
			Object value1 = innerObject(new Vector(a.values()).elementAt(0));
			Object value2 = innerObject(new Vector(b.values()).elementAt(0));
			
			// intersection of two atoms is a special case.
			o2 = eval.mathOperation(valueType, value1, value2, "intersection");
			if (o2 != null) {
				if (o2 instanceof BagOfWords) {
					// A BagOfWords counts every occurrence of a word, not just distinct words. Any
					// other result must be a List, or the cast fails.
					o2 = new Double(((BagOfWords) o2).getTotalWordCount());
				} else {
					o2 = new Double(((List) o2).size());
				}
			}
			
			// union of two atoms is a special case.
			o3 = eval.mathOperation(valueType, value1, value2, "union");
			if (o3 != null) {
				if (o3 instanceof BagOfWords) {
					o3 = new Double(((BagOfWords) o3).getTotalWordCount());
				} else {
					o3 = new Double(((List) o3).size());
				}
			}
			
		} else {
			// Splits the keys into shared keys, in a's order, and the rest: keys only in a, then
			// keys only in b. Removing a shared key from keyVector2 leaves only b's own keys for
			// the next loop. For example, keys {x,y} and {y,z} give common [y] and rest [x,z].
			Vector keyVector = new Vector(a.keySet());
			Vector keyVector2 = new Vector(b.keySet());
			Vector commonKeys = new Vector();
			Vector restOfKeys = new Vector();
			Object value2;
			String k;
			String s;
			for (int m = 0; m < keyVector.size(); m++) {
				k = (String) keyVector.elementAt(m);
				if (keyVector2.contains(k)) {
					commonKeys.addElement(k);
					keyVector2.removeElement(k);
				} else {
					restOfKeys.addElement(k);
				}
			}
			for (int m = 0; m < keyVector2.size(); m++) {
				s = (String) keyVector2.elementAt(m);
				restOfKeys.addElement(s);
			}
			
			// common keys & values for intersection.
			for (int c = 0; c < commonKeys.size(); c++) {
				String key = (String) commonKeys.elementAt(c);
				Object value1 = innerObject(a.get(key));
				value2 = innerObject(b.get(key));
				
				if (value1 == null || value2 == null) {
					// if one is null then result is other.
					if (value1 != null) {
						value2 = value1;
					}
				} else {
					// average of the two values.
					Object sum = eval.mathOperation(
							value2.getClass().getName(), value1, value2, "add");
					// The divisor 2 is built as (sum + sum) / sum so that it has the values' own
					// type. For example, 3 and 5 give sum 8, divisor 16 / 8 = 2 and average 4.
					Object divisor = eval.mathOperation(
							value2.getClass().getName(), sum, sum, "add");
					if (eval.mathCompare(value2.getClass().getName(), divisor, sum, "GT")
							|| eval.mathCompare(value2.getClass().getName(), sum, divisor, "GT")) {
						divisor = eval.mathOperation(
								value2.getClass().getName(), divisor, sum, "divide");
						value2 = eval.mathOperation(
								value2.getClass().getName(), sum, divisor, "divide");
					} else {
						// A zero sum averages to zero.
						value2 = sum;
					}
				}
				// The intersection total accumulates one averaged value per shared key, using the
				// current value's class as the operation type.
				if (o2 == null) {
					o2 = value2;
				} else {
					o2 = eval.mathOperation(
							value2.getClass().getName(), o2, value2, "add");
				}
			}
			
			// no rest keys for union.
			if (restOfKeys.isEmpty()) {
				// With no unshared keys the union equals the intersection, so the score is 1.
				o3 = o2;
			} else {
				// rest of keys & values for union.
				Object value1;
				// Each unshared key's value is taken from whichever dataset holds it, with a
				// checked first.
				for (int r = 0; r < restOfKeys.size(); r++) {
					String key = (String) restOfKeys.elementAt(r);
					if (a.containsKey(key)) {
						value1 = innerObject(a.get(key));
					} else {
						value1 = innerObject(b.get(key));
					}
					if (o3 == null) {
						// The union starts from the intersection total, so shared keys are counted
						// once.
						if (o2 == null) {
							o3 = value1;
						} else {
							o3 = eval.mathOperation(
									value1.getClass().getName(), o2, value1, "add");
						}
					} else {
						o3 = eval.mathOperation(
								value1.getClass().getName(), o3, value1, "add");
					}
				}
			}
			
		}
		
		// calculate score.
		Object score = o2;
		if (o2 != null) {
			if (o3 != null) {
				score = eval.mathOperation(
							o3.getClass().getName(), o2, o3, "divide");
			}
		} else {
			score = new Double(0.0);
		}
		
		// return result.
		return new ReplySet(score);
	}
	
	/**
	 * Evaluate function.
	 * @param v1 atoms.
	 * @param v2 atoms.
	 * @return double evaluation of function.
	 * @throws Exception
	 */
	public double evaluate(String[] v1, String[] v2) throws Exception {
		// int1 keeps the atoms of v1 found in v2, counting repeats in v1 each time. int2 is v2
		// plus the v1 atoms missing from v2. For example, {a,b} and {b,c} give 1/3.
		Vector a = new Vector();
		Vector b = new Vector();
		for (int i = 0; i < v1.length; i++) {
			a.addElement(v1[i]);
		}
		for (int i = 0; i < v2.length; i++) {
			b.addElement(v2[i]);
		}
		Vector int1 = new Vector();
		Vector int2 = (Vector) b.clone();
		for (int i = 0; i < a.size(); i++) {
			String o = (String) a.elementAt(i);
			if (b.contains(o)) {
				int1.addElement(o);
			} else {
				int2.addElement(o);
			}
		}
		
		// calculate score. Two empty arrays give 0/0.0, which is NaN.
		return (int1.size()) / ((double) int2.size());
	}
	
	/**
	 * Indicates a good evaluation.
	 * @param vt the type of values that were encoded.
	 * @param oldEvaluation the previous evaluation.
	 * @param newEvaluation the latest evaluation.
	 * @return boolean result, true means that the new evaluation is better.
	 */
	public boolean isBetter(String vt, Object oldEvaluation, Object newEvaluation) {
		// Higher is better. A tie keeps the old evaluation.
		return eval.mathCompare(vt, newEvaluation, oldEvaluation, "GT");
	}
	
	/**
	 * Indicates whether a smaller evaluation is better.
	 * @return boolean result, true means yes.
	 */
	public boolean sib() {
		return false;
	}
	
	/**
	 * Create a new instance of this function.
	 * @return the newly created function.
	 * @throws Exception
	 */
	public FunctionMetric newInstance() throws Exception {
		// The copy keeps the value type and the evaluator. There is no configuration to carry
		// over.
		Function f = new JaccardCoefficient(valueType);
		f.setEvaluator(eval);
		return (FunctionMetric) f;
	}
	
}
