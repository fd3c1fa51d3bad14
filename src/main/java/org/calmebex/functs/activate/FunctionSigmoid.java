package org.calmebex.functs.activate;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.functs.Function;
import org.calmebex.functs.FunctionActivate;
import org.calmebex.functs.FunctionSingle;

/**
 * Logistic activation 1/(1 + e^-x), giving values between 0 and 1. x = 0 gives 0.5.
 */
public  class FunctionSigmoid extends FunctionActivate
{
	/**
	 * Create the function without a value type.
	 */
	public FunctionSigmoid() throws Exception
	{
		super();
	}
	
	/**
	 * Create the function using the value type.
	 */
	public FunctionSigmoid( final String valueType ) throws Exception
	{
		// call the parent class constructor
		super( valueType );
	}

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
		Double returnValue = null;
		// the function goes as follows: 1/( 1+EXP((data_value*-1)) ))
		Object numerator = eval.mathOperation( Double.class.getName(), dataValue, new Double( -1 ), "multiply" );
		// numerator must come back as a Double. For very negative x, e^-x overflows to Infinity
		// and the result is 0.0. For very positive x the result tends to 1.0.
		Object denominator = new Double( 1.0+Math.exp( ( (Double)numerator ).doubleValue() ) );
		returnValue = new Double( 1.0/( (Double)denominator ).doubleValue() );
		return new ReplySet( returnValue );
	}
	
	/**
	 * Alternate evaluation using primitive values.
	 */
	public double evaluate( double value ) throws Exception
	{
		// Same formula on a primitive double, without going through eval.
		return 1.0/( 1.0+Math.exp( value*-1 ) );
	}

	/**
	 * Retrieve an instance of a FunctionSigmoid object using the parameters
	 * 	of this object.
	 * @return Function object
	 * @throws Exception 
	 */
	@Override
	public FunctionSingle newInstance() throws Exception
	{
		Function f = new FunctionSigmoid( valueType );
		f.setEvaluator( eval );
		return (FunctionSingle)f;
	}
}
