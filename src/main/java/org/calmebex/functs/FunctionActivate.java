/*
 * Abstract parent for activation functions; each constructor only forwards its arguments to
 * FunctionSingle.
 */
package org.calmebex.functs;

import java.util.Hashtable;

/**
 * Parent class for all Activate functions.
 * <p>
 * 
 */
public abstract class FunctionActivate extends FunctionSingle {

	public FunctionActivate() throws Exception {
		super();
	}

	public FunctionActivate(String valueType) throws Exception {
		super(valueType);
	}

	public FunctionActivate(String valueType, Hashtable config)
			throws Exception {
		super(valueType, config);
	}

}
