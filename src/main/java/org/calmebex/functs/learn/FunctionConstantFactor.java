/*
 * Supplies a learning function whose dataset evaluation returns the fixed coefficient c, read from
 * the "cfc" config entry, and uses the dataset only for checkValueType. The config constructor
 * loads c through initialiseValues. newInstance rebuilds from the same value type and config
 * table, then copies the evaluator.
 */
package org.calmebex.functs.learn;

import java.util.Hashtable;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.functs.Function;
import org.calmebex.functs.FunctionLearn;
import org.calmebex.functs.FunctionSingle;
import org.belnotor.exception.WriteMessageException;

public class FunctionConstantFactor extends FunctionLearn 
{

    /**
     * Double.MIN_VALUE marks c as unset, so a configured value exactly equal to it also counts as
     * unset and evaluate then throws; the no-argument constructor never calls initialiseValues, so
     * c stays unset there.
     */
    private double c = Double.MIN_VALUE;

    public FunctionConstantFactor() throws Exception
    {}

    public FunctionConstantFactor(String _valueType,
	    Hashtable _config) throws Exception
    {
	super(_valueType, _config);
	initialiseValues();
    }

    protected void initialiseValues() throws Exception
    {
	if (config != null)
	{
	    if (config.containsKey("cfc"))
		c = ((Double) config.get("cfc"))
			.doubleValue();

	}
    }

    public ReplySet evaluate(MetricDataset dataset) throws Exception
    {
	checkValueType(dataset);

	if (c != Double.MIN_VALUE)
	    return new ReplySet(new Double(c));
	else
	    throw new WriteMessageException(
		    "FunctionExponentialFactor: the c value is null.");

    }

    public double evaluate(double value) throws Exception
    {
	return value;
    }

    public FunctionSingle newInstance() throws Exception
    {
	Function i = (Function) new FunctionConstantFactor(valueType, config);
	i.setEvaluator(eval);
	return (FunctionSingle) i;
    }
}
