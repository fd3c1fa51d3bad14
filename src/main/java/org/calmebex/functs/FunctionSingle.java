package org.calmebex.functs;

import java.util.Hashtable;

import org.calmebex.eval.SimpleMathCompare;

/**
 * Convenience class representing functions that take one MetricDataset inputs.
 * Implements a function that takes one MetricDataset inputs.
 * <p>
 * 
 */
public abstract class FunctionSingle extends Function {

	/**
	 * valueType starts null here; checkValueType fills it from the first dataset it is given.
	 */
	public FunctionSingle() throws Exception {
		super();
		this.eval = new SimpleMathCompare();
	}

	public FunctionSingle(String valueType) throws Exception {
		super(valueType);
	}

	public FunctionSingle(String valueType, Hashtable config) throws Exception {
		super(valueType, config);
	}

	// Need to make sure that you can clone your function
	public abstract FunctionSingle newInstance() throws Exception;
}
