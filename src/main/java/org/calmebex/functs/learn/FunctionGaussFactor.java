/*
 * Computes the Gaussian factor e^(−x²/(2r²)) for a dataset's single value, with r read from the
 * "gfr" config entry during construction. The dataset version builds the divisor as Doubles,
 * squares the value with the configured value type and divides through the evaluator. The double
 * version takes r as an argument instead of the field. newInstance rebuilds from the same config
 * and copies the evaluator.
 */
package org.calmebex.functs.learn;

import java.util.Hashtable;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.functs.Function;
import org.calmebex.functs.FunctionLearn;
import org.calmebex.functs.FunctionSingle;
import org.calmebex.functs.MathStat;
import org.belnotor.exception.WriteMessageException;

public class FunctionGaussFactor extends FunctionLearn
{

    /**
     * Double.MIN_VALUE marks r as unset, so evaluate throws until a config supplies a different
     * value.
     */
    private double r = Double.MIN_VALUE;

    public FunctionGaussFactor() throws Exception
    {}

    public FunctionGaussFactor(String _valueType, Hashtable _config)
	    throws Exception
    {
	super(_valueType, _config);
	initialiseValues();
    }

    protected void initialiseValues() throws Exception
    {
	if (config != null)
	{
	    if (config.containsKey("gfr"))
		r = ((Double) config
			.get("gfr"))
			.doubleValue();
	}
    }

    /**
     * Evaluate e(-x^2 / (2*r^2))
     */
    public ReplySet evaluate(MetricDataset dataset) throws Exception
    {
	checkValueType(dataset);

	Object value = dataset.getSingleObjValue();
	if (value != null && r != Double.MIN_VALUE)
	{
	    // Example: r=1 gives a divisor of 2, and x=1 then gives 1/2, which is negated and
	    // exponentiated to e^−0.5 ≈ 0.607.
	    Double divisor = (Double) MathStat.sqr(Double.class.getName(), eval,
		    new Double(r));
	    divisor = (Double) eval.mathOperation(Double.class.getName(), divisor,
		    new Double(2), "multiply");

	    Object v = MathStat.sqr(valueType, eval, value);
	    v = (Double) eval.divide(Double.class.getName(), v, divisor);
	    v = new Double(-1 * ((Double) v).doubleValue());
	    v = new Double(Math.exp(((Double) v).doubleValue()));
	    return new ReplySet((Double) v);
	}
	else
	    throw new WriteMessageException(
		    "FunctionExponentialFactor: either r or the value is null.");

    }

    public double evaluate(double x, double r) throws Exception
    {
	return Math.exp(Math.pow(x, 2) / (2 * Math.pow(r, 2)) * -1);
    }

    public FunctionSingle newInstance() throws Exception
    {
	Function i = (Function) new FunctionGaussFactor(valueType, config);
	i.setEvaluator(eval);
	return (FunctionSingle) i;
    }
}
