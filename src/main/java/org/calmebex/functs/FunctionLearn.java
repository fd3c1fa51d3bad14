/*
 * Abstract parent for learning functions; each constructor only forwards its arguments to
 * FunctionSingle.
 */
package org.calmebex.functs;

import java.util.Hashtable;

/**
 * Parent class for all Learning functions.
 * <p>
 * 
 */
public abstract class FunctionLearn extends FunctionSingle {

	public FunctionLearn() throws Exception {
		super();
	}

	public FunctionLearn(String valueType) throws Exception {
		super(valueType);
	}

	public FunctionLearn(String valueType, Hashtable config) throws Exception {
		super(valueType, config);
	}
}
