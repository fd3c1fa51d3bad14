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
 * Edit distance in which deletion, insertion, substitution and a swap of two adjacent items each
 * cost 1. Smaller is better. Every computation replaces the shared matrix field, so concurrent
 * calls on one instance overwrite each other.
 */
public class DemerauLevenshtein extends FunctionMetric {
	
	/** The best match matrix. */
	private int[][] matrix;
	
	/**
	 * Constructor.
	 * @throws Exception
	 */
	public DemerauLevenshtein() throws Exception {
		super();
	}
	
	/**
	 * Constructor of Function.
	 * @param type the type of values that were encoded.
	 * @throws Exception
	 */
	public DemerauLevenshtein(String type) throws Exception {
		super(type);
	}
	
	/**
	 * Method overriden by sub-classes to check that the values they expect
	 * to exist, do exist.
	 * @throws Exception
	 */
	protected void initialiseValues() throws Exception {}
	
	/**
	 * Evaluate the distance of a dataset in relation to another dataset.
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
								"DemerauLevenshtein.evaluate: data object not recognised.");
			}
		} else {
			throw new WriteMessageException(
								"DemerauLevenshtein.evaluate: parameters incorrect.");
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
		int result = -1;
		
		checkValueType(metric);
		
		// get the datasets to compare.
		Vector a = metric.getDataList();
		Vector b = metric1.getDataList();
		// Two single-string datasets are compared character by character after trimming. Otherwise
		// each list element counts as one item.
		if (a.size() == 1 && b.size() == 1 && 
				metric.getValueType().equalsIgnoreCase(AiTypeConst.STRING) && 
					metric1.getValueType().equalsIgnoreCase(AiTypeConst.STRING)) {
			Object o1 = innerObject(a.elementAt(0));
			Object o2 = innerObject(b.elementAt(0));
			result = evaluate(((String) o1).trim(), ((String) o2).trim());
		}
		
		// calculate string distance.
		if (result == -1) {
			setupMatrix(a, b);
			// The bottom-right cell holds the distance between the full sequences.
			result = matrix[a.size()][b.size()];
		}
		
		// return distance value.
		return new ReplySet(new Integer(result));
	}
	
	/**
	 * Evaluate function.
	 * @param a atom.
	 * @param b atom.
	 * @return int evaluation of function.
	 * @throws Exception
	 */
	public int evaluate(String a, String b) throws Exception {

		// compute Demerau-Levenshtein dynamic programming matrix.
		setupMatrix(a, b);
		return matrix[a.length()][b.length()];
	}

	/**
	 * Return Levenshtein's best match matrix.
	 */
	public int[][] getMatrix(String a, String b) {
		// Returns the field array itself. Each later computation allocates a new array, so a
		// returned array is not altered afterwards.
		setupMatrix(a, b);
		return matrix;
	}

	/**
	 * matrix[x][y] is the distance between the first x items of a and the first y items of b. Row
	 * 0 and column 0 are pure insertion or deletion costs.
	 */
	private void setupMatrix(Vector a, Vector b) {
		int INF = -1;
		int cost = INF;

		// best match matrix.
		matrix = new int[a.size() + 1][b.size() + 1];

		// string a along x axis.
		for (int x = 0; x <= a.size(); x++) {
			matrix[x][0] = x;
		}
		// string b along y axis.
		for (int y = 0; y <= b.size(); y++) {
			matrix[0][y] = y;
		}
		for (int x = 1; x <= a.size(); x++) {
			for (int y = 1; y <= b.size(); y++) {
				
				// assign cost based on diff.
				Object o1 = innerObject(a.elementAt(x - 1));
				Object o2 = innerObject(b.elementAt(y-1));
				// Items are compared through the evaluator for valueType, not with equals().
				if (eval.mathCompare(valueType, o1, o2, "EQ")) {
					cost = 0;
				} else {
					cost = 1;
				}

				// delete, insert, substitute.
				int del = matrix[x - 1][y] + 1;
				int insert = matrix[x][y - 1] + 1;
				int replace = matrix[x - 1][y - 1] + cost;
				matrix[x][y] = minimum(del, insert, replace);

				// transposition (if there).
				if ((x > 1 && y > 1)  &&
					(eval.mathCompare(valueType, innerObject(a.elementAt(x-1)), innerObject(b.elementAt(y-2)), "EQ")) && 
					(eval.mathCompare(valueType, innerObject(a.elementAt(x-2)), innerObject(b.elementAt(y-1)), "EQ"))) {
					matrix[x][y] = minimum(matrix[x][y], matrix[x-2][y-2] + cost);
				}
			}
		}
	}

	private void setupMatrix(String a, String b) {
		int INF = -1;
		int cost = INF;

		// best match matrix.
		matrix = new int[a.length() + 1][b.length() + 1];

		// string a along x axis.
		for (int x = 0; x <= a.length(); x++) {
			matrix[x][0] = x;
		}
		// string b along y axis.
		for (int y = 0; y <= b.length(); y++) {
			matrix[0][y] = y;
		}
		for (int x = 1; x <= a.length(); x++) {
			for (int y = 1; y <= b.length(); y++) {
				// assign cost based on diff.
				if (a.charAt(x-1) == b.charAt(y-1)) {
					cost = 0;
				} else {
					cost = 1;
				}
				
				// delete, insert, substitute.
				int del = matrix[x - 1][y] + 1;
				int insert = matrix[x][y - 1] + 1;
				int replace = matrix[x - 1][y - 1] + cost;
				matrix[x][y] = minimum(del, insert, replace);
				
				// transposition (if there).
				if (x > 1 && y > 1	&&
						a.charAt(x-1) == b.charAt(y-2) &&
							a.charAt(x-2) == b.charAt(y-1)) {
					matrix[x][y] = minimum(matrix[x][y], matrix[x-2][y-2] + cost);
				}

			}
		}
	}

	private int minimum(int a, int b, int c) {
		int min = Integer.MAX_VALUE;
		if (a < min) {
			min = a;
		}
		if (b < min) {
			min = b;
		}
		if (c < min) {
			min = c;
		}
		return min;
	}

	private int minimum(int a, int b) {
		int min = Integer.MAX_VALUE;
		if (a < min) {
			min = a;
		}
		if (b < min) {
			min = b;
		}
		return min;
	}

	/**
	 * Print entire best match matrix.
	 */
	public void printMatrix(String a, String b) {
		// print a across top.
		System.out.println(" " + a);
		// Prints the last computed matrix, which must have been built from these same a and b.
		// Each printed row holds one y, so a runs across the top and b runs down the side.
		for (int y = 0; y <= b.length(); y++) {
			// print b down left hand side.
			if ((y - 1) < 0) {
				System.out.print(" ");
			} else {
				System.out.print(b.charAt(y - 1));
			}
			for (int x = 0; x <= a.length(); x++) {
				System.out.print(String.valueOf(matrix[x][y]));
			}
			System.out.println();
		}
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
		Function f = new DemerauLevenshtein(valueType);
		f.setEvaluator(eval);
		return (FunctionMetric) f;
	}
	
}
