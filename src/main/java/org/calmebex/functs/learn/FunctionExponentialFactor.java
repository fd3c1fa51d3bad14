/*
 * Computes n·e^(−c·x) for a dataset's single value, with n and c read from the "efn" and "efc"
 * config entries by initialiseValues during construction. evaluate(MetricDataset) multiplies
 * through the evaluator and exponentiates in doubles. evaluate(double,double,double) applies the
 * same formula but takes n and c as arguments instead of the fields. newInstance rebuilds from the
 * same config and copies the evaluator.
 */
package org.calmebex.functs.learn;

import java.util.Hashtable;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.functs.Function;
import org.calmebex.functs.FunctionLearn;
import org.calmebex.functs.FunctionSingle;
import org.belnotor.exception.WriteMessageException;

public class FunctionExponentialFactor extends FunctionLearn
{

    /**
     * Both coefficients start at Double.MIN_VALUE as an unset marker, and evaluate throws while
     * either still holds it.
     */
    private double n = Double.MIN_VALUE;
    private double c = Double.MIN_VALUE;

    public FunctionExponentialFactor() throws Exception
    {}

    public FunctionExponentialFactor(String _valueType,
	    Hashtable _config) throws Exception
    {
	super(_valueType, _config);
	initialiseValues();
    }

    protected void initialiseValues() throws Exception
    {
	if (config != null)
	{
	    if (config.containsKey("efn"))
		n = ((Double) config
			.get("efn"))
			.doubleValue();
	    if (config.containsKey("efc"))
		c = ((Double) config
			.get("efc"))
			.doubleValue();
	}

    }

    /**
     * Evaluate (n * e(-c * x))
     */
    public ReplySet evaluate(MetricDataset dataset) throws Exception
    {
	checkValueType(dataset);

	Object value = dataset.getSingleObjValue();
	if (value != null && c != Double.MIN_VALUE && n != Double.MIN_VALUE)
	{
	    // Example: x=2 and c=0.5 give −1 here, e^−1 ≈ 0.368, and n=2 then gives ≈ 0.736.
	    Double valueInner = (Double) eval.mathOperation(Double.class
		    .getName(), value, new Double(-c), "multiply");
	    valueInner = new Double(Math.exp(valueInner.doubleValue()));
	    valueInner = new Double(n * valueInner.doubleValue());

	    return new ReplySet(valueInner);
	}
	else
	    throw new WriteMessageException(
		    "FunctionExponentialFactor: either c, n or the value is null.");

    }

    public double evaluate(double x, double n, double c) throws Exception
    {
	return n * Math.exp(x * -c);
    }

    public FunctionSingle newInstance() throws Exception
    {
	Function i = (Function) new FunctionExponentialFactor(valueType,
		config);
	i.setEvaluator(eval);
	return (FunctionSingle) i;
    }
}
