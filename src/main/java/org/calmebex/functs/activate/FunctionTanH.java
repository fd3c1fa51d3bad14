package org.calmebex.functs.activate;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.functs.Function;
import org.calmebex.functs.FunctionActivate;
import org.calmebex.functs.FunctionSingle;

/**
 * Hyperbolic tangent activation, (e^2x - 1)/(e^2x + 1), with range -1 to 1. x = 0 gives 0, and x =
 * 1 gives about 0.7616.
 */
public class FunctionTanH extends FunctionActivate
{
	/**
	 * Create the function without a value type.
	 */
	public FunctionTanH() throws Exception
	{
		super();
	}
	
	/**
	 * Create the function using the value type.
	 */
	public FunctionTanH( final String valueType ) throws Exception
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
		Double returnValue;
		// the function goes as follows: e^(data_value*2)-1/( e^(data_value*2)+1 ), where e = 2.718282
		Object newValue = eval.mathOperation( Double.class.getName(), dataValue, new Double( 2.0 ), "multiply" );
		// Math.exp overflows to Infinity once 2x passes about 709.8, so the result is taken
		// from Math.tanh, which stays within -1 to 1 for any x.
		returnValue = new Double( Math.tanh( ((Double)newValue).doubleValue()/2.0 ) );
		return new ReplySet( returnValue );
	}
	
	// alternate method to test speed and complexity contrasted
	public double evaluate( double value ) throws Exception
	{
		// Same formula on a primitive double.
		return Math.tanh( value );
	}

	/**
	 * Retrieve an instance of a FunctionTanH object using the parameters
	 * 	of this object.
	 * @return Function object
	 * @throws Exception 
	 */
	@Override
	public FunctionSingle newInstance() throws Exception
	{
		// Built from valueType only, since this function keeps no config.
		Function f = new FunctionTanH( valueType );
		f.setEvaluator( eval );
		return (FunctionSingle)f;
	}
}
