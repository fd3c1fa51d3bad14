/*
 * Computes c/(x+c2) for a dataset's single value, with c and c2 taken from the "hfc" and "hfc2"
 * config entries at construction. The coefficients are Double objects and null means unset, so any
 * configured number, including Double.MIN_VALUE, counts as set. A non-Double config entry fails
 * the cast with a ClassCastException. The double version takes c and c2 as arguments.
 */
package org.calmebex.functs.learn;

import java.util.Hashtable;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.functs.Function;
import org.calmebex.functs.FunctionLearn;
import org.calmebex.functs.FunctionSingle;
import org.belnotor.exception.WriteMessageException;

public class FunctionHyperbolicFactor extends FunctionLearn
{

    private Double c = null;
    private Double c2 = null;

    public FunctionHyperbolicFactor() throws Exception
    {}

    public FunctionHyperbolicFactor(String _valueType,
	    Hashtable _config) throws Exception
    {
	super(_valueType, _config);
	initialiseValues();
    }

    protected void initialiseValues() throws Exception
    {
	if (config != null)
	{
	    if (config.containsKey("hfc"))
		c = (Double) config.get("hfc");
	    if (config.containsKey("hfc2"))
		c2 = (Double) config.get("hfc2");
	}

    }

    /**
     * Evaluate c/(x+c2)
     */
    public ReplySet evaluate(MetricDataset dataset) throws Exception
    {
	checkValueType(dataset);

	Object value = dataset.getSingleObjValue();
	if (value != null && c != null && c2!=null)
	{
	    // The sum and the quotient both go through the evaluator as Doubles; for example, c=4,
	    // c2=1 and x=3 give 4/(3+1) = 1.
	    Double denom = (Double) eval.mathOperation(Double.class.getName(), c2, value, "add");
	    Double valueInner = (Double) eval.mathOperation(Double.class.getName(), c, denom, "divide");
	    return new ReplySet(valueInner);
	}
	else
	    throw new WriteMessageException(
		    "FunctionExponentialFactor: either c, c2 or the value is null.");

    }

    public double evaluate(double x, double c, double c2) throws Exception
    {
	// In plain double arithmetic x = −c2 gives an infinite or NaN result rather than an exception.
	return (c / (x + c2));
    }

    public FunctionSingle newInstance() throws Exception
    {
	Function i = (Function) new FunctionHyperbolicFactor(valueType, config);
	i.setEvaluator(eval);
	return (FunctionSingle) i;
    }
}
