/*
 * Keeps the state that compare algorithms share: the best evaluation found, which resetValues
 * clears and getBestEvaluation returns, and the metric used to evaluate.
 */
package org.calmebex.algo;

import java.util.Hashtable;

import org.calmebex.functs.Function;
import org.calmebex.functs.FunctionMetric;

/**
 * Algorithm that compares data items.
 */
public abstract class AlgorithmCompare extends Function {
	
	// The best compare evaluation.
	protected Object bestEval;
	
	protected FunctionMetric evalMetric;
	
	public AlgorithmCompare() throws Exception {
		initialise();
	}
	
	public AlgorithmCompare(String name) throws Exception {
		super(name);
		initialise();
	}

	public AlgorithmCompare(String name, Hashtable params) throws Exception {
		super(name, params);
		initialise();
	}

	public AlgorithmCompare(String name, Hashtable params, FunctionMetric evalMetric) throws Exception {
		super(name, params);
		initialise();
		// Set after initialise, because initialise clears evalMetric; the other constructors leave
		// it null.
		this.evalMetric = evalMetric;
	}
	
	private void initialise() throws Exception {
		resetValues();
		evalMetric = null;
	}
	
	/**
	 * Subclasses override this and call super, and every constructor runs it through initialise.
	 */
	public void resetValues() {
		bestEval = null;
	}

	/**
	 * Returns the best compare evaluation.
	 */
	public Object getBestEvaluation() {
		return bestEval;
	}
	
}
