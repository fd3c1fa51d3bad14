package org.calmebex.functs.test;

import java.util.Hashtable;
import java.util.Random;

import org.calmebex.eval.SimpleMathCompare;
import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.functs.Function;
import org.belnotor.exception.WriteMessageException;

public class SimpleFunction extends Function
{
	private int minValue;
	private int maxValue;

	private Object toAdd;

	/**
	 * One generator shared by all instances and seeded from the clock, so drawn values differ from
	 * run to run and cannot be reproduced.
	 */
	private static Random rnd = new Random(System.currentTimeMillis());

	/**
	 * Constructor method
	 * @exception Exception when construction fails
	 */
	public SimpleFunction()
			throws Exception
	{
		// This constructor does not draw toAdd itself.
		super();
	}

	/**
	 * Constructor method.
	 *
	 * @param name service name
	 * @param minValue min value to add
	 * @param maxValue max value to add
	 * @exception Exception when construction fails
	 */
	public SimpleFunction(String name, int minValue, int maxValue)
			throws Exception
	{
		super(name);

		this.minValue = minValue;
		this.maxValue = maxValue;

		initialiseValues();
	}

	/**
	 * Constructor method - reads "min" and "max" from the configuration.
	 *
	 * @param name service name
	 * @param parms configuration parameters
	 * @exception Exception when construction fails
	 */
	public SimpleFunction(String name, Hashtable parms)
			throws Exception
	{
		super(name);

		// Both keys are required, and their values must be Integer or the casts below throw
		// ClassCastException.
		if ((parms != null) && (parms.containsKey("min")) &&
				(parms.containsKey("max")))
		{
			this.minValue = ((Integer) parms.get("min")).intValue();
			this.maxValue = ((Integer) parms.get("max")).intValue();

			initialiseValues();
		}
		else
			throw(new WriteMessageException("SimpleFunction config is incorrect or missing."));
	}

	/**
	 * Method to initialise values
	 * @exception Exception when initialisation fails
	 */
	@Override
	protected void initialiseValues()
			throws Exception
	{
		// toAdd is drawn once per initialiseValues call, so every evaluate uses the same offset
		// until this runs again.
		this.toAdd = SimpleMathCompare.randomValue(this.valueType, rnd, new Integer(this.minValue), new Integer(this.maxValue));
	}

	/**
	 * Method to evaluate Metric Dataset - as defined by parent class
	 * <p>
	 * Adds the random value to the single dataset value and divides the sum by it.
	 * @param origSet original metric dataset
	 * @return evaluated metric data
	 * @exception Exception when evaluation fails
	 */
	@Override
	public ReplySet evaluate(MetricDataset origSet)
			throws Exception
	{
		Object objValue;
		Object value;

		objValue = origSet.getSingleObjValue();

		value = this.eval.add(this.valueType, objValue, this.toAdd);
		// Yields (x + toAdd) / toAdd; with x = 6 and toAdd = 3 that is 3.0. The cast requires
		// divide to return a Double.
		return(new ReplySet((Double) this.eval.divide(this.valueType, value, this.toAdd)));
	}

}
