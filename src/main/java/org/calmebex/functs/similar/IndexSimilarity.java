package org.calmebex.functs.similar;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.functs.Function;
import org.calmebex.functs.FunctionMetric;
import org.calmebex.model.BagOfWords;

/**
 * Counts the items the two datasets share. The count is not normalised, so it grows with the data
 * size. Larger is better.
 */
public class IndexSimilarity extends FunctionMetric {

	/**
	 * Constructor.
	 * @throws Exception
	 */
	public IndexSimilarity() throws Exception {
		super();
	}
	
	/**
	 * Constructor of Function.
	 * @param type the type of values that were encoded.
	 * @throws Exception
	 */
	public IndexSimilarity(String type) throws Exception {
		super(type);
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
		int score = 0;
		
		Object o2 = null;
		
		checkValueType(metric);
		
		// get the datasets to compare.
		LinkedHashMap a = metric.getDataMap();
		LinkedHashMap b = metric1.getDataMap();
		// With one value each, the score is the size of the evaluator's intersection. A BagOfWords
		// counts every word occurrence. Any other result must be a List.
		if (a.size() == 1 && b.size() == 1) {
			Object value1 = innerObject(new Vector(a.values()).elementAt(0));
			Object value2 = innerObject(new Vector(b.values()).elementAt(0));
			
			// intersection of two atoms is a special case.
			o2 = eval.mathOperation(valueType, value1, value2, "intersection");
			if (o2 != null) {
				if (o2 instanceof BagOfWords) {
					score = ((BagOfWords) o2).getTotalWordCount();
				} else {
					score = ((List) o2).size();
				}
			}
			
		} else {
			// Only keys are compared. The values stored under them are ignored.
			Vector keyVector = new Vector(a.keySet());
			for (int m = 0; m < keyVector.size(); m++) {
				if (b.containsKey((String) keyVector.elementAt(m))) {
					score++;
				}
			}
		}
		
		// return evaluation.
		return new ReplySet(new Integer(score));
	}
	
	/**
	 * Evaluate function.
	 * @param a atoms.
	 * @param b atoms.
	 * @return double evaluation of function.
	 * @throws Exception
	 */
	public double evaluate(String[] a, String[] b) throws Exception {
		
		// Each term of a counts at most once, however often it appears in b. Repeats in a count
		// again, so {x,x,y} against {x} gives 2.
		int score = 0;
		
		// find number of terms in intersection.
		for (int i = 0; i < a.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i].equals(b[j])) {
					score++;
					break;
				}
			}
		}
		
		// return result.
		return score;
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
		Function f = new IndexSimilarity(valueType);
		f.setEvaluator(eval);
		return (FunctionMetric) f;
	}
	
}
