package org.calmebex.functs.activate;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.functs.Function;
import org.calmebex.functs.FunctionActivate;
import org.calmebex.functs.FunctionSingle;

/**
 * Identity activation: the data value is returned unchanged, including null.
 */
public  class FunctionLinear extends FunctionActivate
{
	/**
	 * Create the function without a value type.
	 */
	public FunctionLinear() throws Exception
	{
		super();
	}
	
	/**
	 * Create the function using the value type.
	 */
	public FunctionLinear( final String valueType ) throws Exception
	{
		// call the parent class constructor
		super( valueType );
	}

	/**
	 * Nothing to read, as this function takes no configuration.
	 */
	@Override
	protected void initialiseValues() throws Exception 
	{
		
	}
	
	/**
	 * Evaluate the configuration values against the set of data.
	 * @param properties  set containing the data values
	 * @return ReplySet  object based on the result of the evaluation for this
	 * 	function
	 * @throws Exception 
	 */
	@Override
	public ReplySet evaluate( final MetricDataset properties ) throws Exception
	{
		// perform type checking
		checkValueType( properties );
		// get the data value
		final Object dataValue = properties.getSingleObjValue();
		// the value is returned unchanged
		return new ReplySet( dataValue );
	}
	
	/**
	 * Alternate evaluation using primitive values.
	 */
	public double evaluate( double value ) throws Exception
	{
		return value;
	}

	/**
	 * Retrieve an instance of a FunctionLinear object using the parameters
	 * 	of this object.
	 * @return Function object
	 * @throws Exception 
	 */
	@Override
	public FunctionSingle newInstance() throws Exception
	{
		// Built from valueType only, since this function keeps no config.
		Function f = new FunctionLinear( valueType );
		f.setEvaluator( eval );
		return (FunctionSingle)f;
	}
}
