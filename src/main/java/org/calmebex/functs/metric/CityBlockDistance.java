/*
 * Measures the city-block (L1) distance between two datasets: the sum of absolute differences of
 * values that share a key, computed through the evaluator for the configured value type. When each
 * dataset holds exactly one entry, the two values are compared whatever their keys. isBetter
 * treats a smaller distance as better, and newInstance copies the value type and the evaluator.
 */
package org.calmebex.functs.metric;

import java.util.LinkedHashMap;
import java.util.Vector;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.functs.Function;
import org.calmebex.functs.FunctionMetric;
import org.calmebex.functs.MathStat;

public class CityBlockDistance extends FunctionMetric
{

    public CityBlockDistance() throws Exception
    {}

    public CityBlockDistance(String _valueType) throws Exception
    {
	super(_valueType);
    }

    protected void initialiseValues() throws Exception
    {

    }

    public ReplySet evaluate(MetricDataset dataset1, MetricDataset dataset2)
	    throws Exception
    {
	Object dist = null;

	checkValueType(dataset1);

	LinkedHashMap valMap1 = dataset1.getDataMap();
	LinkedHashMap valMap2 = dataset2.getDataMap();

	// With one entry each, no key match is checked, and a null difference leaves the result null.
	if (valMap1.size() == 1 && valMap2.size() == 1)
	{
	    Object v1 = new Vector(valMap1.values()).elementAt(0);
	    v1 = innerObject(v1);

	    Object v2 = new Vector(valMap2.values()).elementAt(0);
	    v2 = innerObject(v2);

	    v2 = this.eval.mathOperation(this.valueType, v1, v2,
		    "subtract");
	    if (v2 != null)
	    {
		v2 = MathStat.abs(v2.getClass().getName(), v2);
		dist = v2;
	    }
	}
	else
	{
	    // assume the two datas are the same type
	    Vector keys1 = new Vector(valMap1.keySet());
	    Vector keys2 = new Vector(valMap2.keySet());

	    // Walks every key of dataset1. Keys only in dataset1 are passed over, and keys
	    // only in dataset2 never contribute.
	    for (int x = 0; x < keys1.size(); x++)
	    {
		// Example: {a:3,b:5} and {a:1,b:9} give |3−1| + |5−9| = 6; with no shared key dist stays
		// null and the reply carries null.
		String k = (String) keys1.elementAt(x);
		if (valMap2.containsKey(k))
		{
		    Object v1 = valMap1.get(k);
		    v1 = innerObject(v1);

		    Object v2 = valMap2.get(k);
		    v2 = innerObject(v2);

		    v2 = this.eval.mathOperation(this.valueType, v1, v2,
			    "subtract");
		    if (v2 != null)
		    {
			v2 = MathStat.abs(v2.getClass().getName(), v2);
			if (dist == null)
			    dist = v2;
			else
			    dist = this.eval.mathOperation(v2.getClass()
				    .getName(), dist, v2,
				    "add");
		    }

		    // Removing the matched key shifts the next key into index x, so the decrement keeps
		    // the loop from skipping it; the removal from keys2 does not affect the sum.
		    keys1.removeElement(k);
		    keys2.removeElement(k);
		    x--;
		}
	    }
	}
	return new ReplySet(dist);
    }
    
    /**
     * Plain-array form; y must be at least as long as x, or the indexing throws.
     */
    public double evaluate(double[] x, double[] y) throws Exception
    {
	double out = 0;

	for (int i = 0; i < x.length; i++)
	{
	    out += Math.abs(x[i] - y[i]);
	}

	return out;
    }

    public boolean isBetter(String typeName, Object bestValue,
	    Object compareValue)
    {
	return eval.mathCompare(typeName,compareValue, bestValue, "LT");
    }

    public boolean sib()
    {
	return true;
    }

    public FunctionMetric newInstance() throws Exception
    {
	Function i = (Function) new CityBlockDistance(valueType);
	i.setEvaluator(eval);
	return (FunctionMetric) i;
    }
}
