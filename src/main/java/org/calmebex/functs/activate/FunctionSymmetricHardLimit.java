package org.calmebex.functs.activate;

import java.util.Hashtable;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.functs.Function;
import org.calmebex.functs.FunctionActivate;
import org.calmebex.functs.FunctionSingle;
import org.belnotor.exception.WriteMessageException;

/**
 * Like FunctionHardLimit, but answers -1.0 instead of 0.0, with the threshold under config key
 * "shlt".
 */
public class FunctionSymmetricHardLimit extends FunctionActivate
{
	// data objects
	private Object threshold = null;
	
	/**
	 * Create the function without a value type or configuration.
	 */
	public FunctionSymmetricHardLimit() throws Exception
	{
		// This constructor does not itself call initialiseValues, so threshold stays null and
		// evaluate throws.
		super();
	}
	
	/**
	 * Create the function using the value type and the configuration values.
	 */
	public FunctionSymmetricHardLimit( final String valueType, final Hashtable config ) throws Exception
	{
		// call the parent class constructor
		super( valueType, config );
		// initialise the values in the function object
		initialiseValues();
	}

	@Override
	protected void initialiseValues() throws Exception 
	{
		// threshold stays null if config is null or lacks "shlt", and evaluate then throws.
		if ( null != config ) {
			// get the threshold value for this function
			threshold = config.get( "shlt" );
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
		if ( null != this.threshold && null != dataValue ){
			// 1.0 when the value is above the threshold, otherwise -1.0
			double value;
			// A value equal to the threshold gives -1.0, and 0.0 is never returned.
			if ( eval.mathCompare( valueType, dataValue, this.threshold, "GT" ) )
				value = 1.0;
			else
				value = -1.0;
			return new ReplySet( new Double( value ) );
		}
		else {
			throw new WriteMessageException( "FunctionSymmetricHardLimit: either the threshold or the value is null." );
		}
	}
	
	/**
	 * Alternate evaluation using primitive values.
	 */
	public double evaluate( double value, double threshold ) throws Exception
	{
		if ( value > threshold ) 
			return 1.0;
		else 	
			return -1.0;
	}

	/**
	 * Retrieve an instance of a FunctionSymmetricHardLimit object using the parameters
	 * 	of this object.
	 * @return Function object
	 * @throws Exception 
	 */
	@Override
	public FunctionSingle newInstance() throws Exception
	{
		Function f = new FunctionSymmetricHardLimit( valueType, config );
		f.setEvaluator( eval );
		return (FunctionSingle)f;
	}
}
