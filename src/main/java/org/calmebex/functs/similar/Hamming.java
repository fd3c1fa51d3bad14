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
 * Counts the positions at which two equal-length sequences differ. Sequences of different length
 * give 0 rather than an error. Smaller is better.
 */
public class Hamming extends FunctionMetric {
	
	/**
	 * Constructor.
	 * @throws Exception
	 */
	public Hamming() throws Exception {
		super();
	}
	
	/**
	 * Constructor of Function.
	 * @param type the type of values that were encoded.
	 * @throws Exception
	 */
	public Hamming(String type) throws Exception {
		super(type);
	}
	
	/**
	 * Method overriden by sub-classes to check that the values they expect
	 * to exist, do exist.
	 * @throws Exception
	 */
	protected void initialiseValues() throws Exception {}
	
	/**
	 * Evaluate the distance of two strings returning Hamming distance.
	 * @param data the data to compare.
	 * @return ReplySet result.
	 * @throws Exception
	 */
	public ReplySet evaluate(Object data) throws Exception {
		if (data != null) {
			if (data instanceof String[]) {
				// The array needs at least two entries. Only elements 0 and 1 are compared.
				String a = ((String[]) data)[0];
				String b = ((String[]) data)[1];
				return new ReplySet(new Integer(evaluate(a, b)));
			} else if (data instanceof MetricCompare) {
				return new ReplySet(new Integer(((Integer) evaluate(
								((MetricCompare) data).getDataset1(),
									((MetricCompare) data).getDataset2()
										).getValue()).intValue()));
			} else {
				throw new WriteMessageException(
								"Hamming.evaluate: data object not recognised.");
			}
		} else {
			throw new WriteMessageException(
								"Hamming.evaluate: parameters incorrect.");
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
		// A distance is never negative, so -1 marks that the string shortcut below was not taken.
		int total = -1;
		
		checkValueType(metric);
		
		// get the datasets to compare.
		Vector a = metric.getDataList();
		Vector b = metric1.getDataList();
		// Single strings are trimmed before comparing, so surrounding spaces do not change the
		// lengths compared.
		if (a.size() == 1 && b.size() == 1 && 
				metric.getValueType().equalsIgnoreCase(AiTypeConst.STRING) && 
					metric1.getValueType().equalsIgnoreCase(AiTypeConst.STRING)) {
			Object o1 = innerObject(a.elementAt(0));
			Object o2 = innerObject(b.elementAt(0));
			total = evaluate(((String) o1).trim(), ((String) o2).trim());
		}
		
		// calculate hamming distance.
		if (total == -1) {
			total = 0;
			// Items are compared position by position through the evaluator. Unequal lengths leave
			// the total at 0.
			if (a.size() == b.size()) {
				for (int i = 0; i < a.size(); i++) {
					Object o1 = innerObject(a.elementAt(i));
					Object o2 = innerObject(b.elementAt(i));
					if (eval.mathCompare(valueType, o1, o2, "NE")) {
						total++;
					}
				}
			}
		}
		
		// return result.
		return new ReplySet(new Integer(total));
	}
	
	/**
	 * Evaluate function.
	 * @param a atom.
	 * @param b atom.
	 * @return int evaluation of function.
	 * @throws Exception
	 */
	public int evaluate(String a, String b) throws Exception {
		
		// hamming distance calculation.
		int total = 0;
		// For example, "karolin" against "kathrin" gives 3.
		if (a.length() == b.length()) {
			for (int i = 0; i < a.length(); i++) {
				if (a.charAt(i) != b.charAt(i)) {
					total++;
				}
			}
		}
		
		// return result.
		return total;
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
		Function f = new Hamming(valueType);
		f.setEvaluator(eval);
		return (FunctionMetric) f;
	}
	
}
