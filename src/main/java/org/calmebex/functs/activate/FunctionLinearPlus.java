package org.calmebex.functs.activate;

import java.util.Hashtable;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.functs.Function;
import org.calmebex.functs.FunctionActivate;
import org.calmebex.functs.FunctionSingle;
import org.belnotor.exception.WriteMessageException;

/**
 * Linear activation y = a*x + b, with a from config key "fla" and b from "flb". A missing key
 * leaves that step out.
 */
public  class FunctionLinearPlus extends FunctionActivate
{
	// data objects
	private double multiplier = 1.0;
	private double offset = 0.0;
	
	/**
	 * Create the function without a value type or configuration.
	 */
	public FunctionLinearPlus() throws Exception
	{
		// Without config, multiplier 1.0 and offset 0.0 leave the value unchanged.
		super();
	}
	
	/**
	 * Create the function using the value type and the configuration values.
	 */
	public FunctionLinearPlus( final String valueType, final Hashtable config ) throws Exception
	{
		// call the parent class constructor
		super( valueType, config );
		// initialise the values in the function object
		initialiseValues();
	}

	@Override
	protected void initialiseValues() throws Exception 
	{
		if ( null != config ) {
			// get the multiplier and offset values for this function
			if ( config.containsKey( "fla" ) ) {
				// Config values must be Double; anything else throws ClassCastException here.
				multiplier = ( (Double)config.get( "fla" ) );
			}
			if ( config.containsKey( "flb" ) ) {
				offset = ( (Double)config.get( "flb" ) );
			}
		}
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
		// check that all values needed to evaluate a result exist before starting
		if ( dataValue != null ) {
			// The data value must be a Double.
			Double returnValue = (Double)dataValue;  // return the original value if no configuration
			if ( config != null ) {
				// The keys are checked again so a missing one skips its step. Multiply comes
				// before add, so a = 2, b = 1, x = 3 gives 7.
				if ( config.containsKey( "fla" ) ) {
					returnValue = (Double)eval.mathOperation( Double.class.getName(), new Double( multiplier ), returnValue, "multiply" );
				}
				if ( config.containsKey( "flb" ) ) {
					returnValue = (Double)eval.mathOperation( Double.class.getName(), new Double( offset ), returnValue, "add" );
				}
			}
			return new ReplySet( returnValue );
		}
		else {
			throw new WriteMessageException( "FunctionLinearPlus: the value is null." );
		}
	}
	
	// just some alternate evaluation methods to test against each other
	public double evaluate( double value, double multiplier, double offset ) throws Exception
	{
		// copy the original value into the new object
		double returnValue = value;
		// make the adjustment by the multiplier
		returnValue *= multiplier;
		// add the offset and return
		return returnValue + offset;  // y = ax + b
	}
	
	/**
	 * Retrieve an instance of a FunctionLinearPlus object using the parameters
	 * 	of this object.
	 * @return Function object
	 * @throws Exception 
	 */
	@Override
	public FunctionSingle newInstance() throws Exception
	{
		Function f = new FunctionLinearPlus( valueType, config );
		f.setEvaluator( eval );
		return (FunctionSingle)f;
	}
}
