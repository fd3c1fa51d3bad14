/*
 * Measures a Euclidean-style distance between two datasets through the evaluator for the
 * configured value type. evaluate(MetricDataset, MetricDataset) returns the sum of squared
 * differences of values that share a key, with no square root taken. evaluate(double[],double[])
 * returns the square root of that sum. isBetter treats a smaller result as better, and newInstance
 * copies the value type and the evaluator.
 */
package org.calmebex.functs.metric;

import java.util.LinkedHashMap;
import java.util.Vector;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.functs.Function;
import org.calmebex.functs.FunctionMetric;

public class EuclideanDistance extends FunctionMetric
{

    public EuclideanDistance() throws Exception
    {}

    public EuclideanDistance(String _valueType) throws Exception
    {
	super(_valueType, null);
    }

    protected void initialiseValues() throws Exception
    {

    }

    public ReplySet evaluate(MetricDataset dataset1, MetricDataset dataset2)
	    throws Exception
    {
	Object dis = null;

	checkValueType(dataset1);

	LinkedHashMap valMap1 = dataset1.getDataMap();
	LinkedHashMap valMap2 = dataset2.getDataMap();

	// With one entry each, keys are not compared: the two values are subtracted and the difference
	// is squared whatever their keys.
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
		v2 = this.eval.mathOperation(v2.getClass().getName(), v2, v2,
			"multiply");
		dis = v2;
	    }

	}
	else
	{
	    // assume the two data sets are the same type
	    Vector keys1 = new Vector(valMap1.keySet());
	    Vector keys2 = new Vector(valMap2.keySet());

	    // Walks every key of the first dataset. Keys found in only one dataset add nothing.
	    for (int x = 0; x < keys1.size(); x++)
	    {
		// Example: {a:3,b:5} and {a:1,b:9} give 2² + (−4)² = 20 here, while the array form would
		// return √20 ≈ 4.47.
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
			v2 = this.eval.mathOperation(v2.getClass().getName(),
				v2, v2, "multiply");
			if (dis == null)
			    dis = v2;
			else
			    dis = this.eval.mathOperation(v2.getClass()
				    .getName(), dis, v2,
			    "add");
		    }

		    // After the matched key is removed, the next key slides into index x and the decrement
		    // makes the loop read it; the removal from keys2 has no effect on the sum.
		    keys1.removeElement(k);
		    keys2.removeElement(k);
		    x--;
		}
	    }
	}

	// With no shared key, or a null difference every time, dis is still null and the reply carries
	// null.
	return new ReplySet(dis);
    }

    public double evaluate(double[] x, double[] y) throws Exception
    {
	double dis = 0;

	for (int i = 0; i < x.length; i++)
	{
	    dis += Math.pow(x[i] - y[i], 2);
	}

	return Math.sqrt(dis);
    }

    public boolean isBetter(String typeName, Object bestValue,
	    Object compareValue)
    {
	return eval.mathCompare(typeName, compareValue, bestValue, "LT");
    }

    public boolean sib()
    {
	return true;
    }

    public FunctionMetric newInstance() throws Exception
    {
	Function i = (Function) new EuclideanDistance(valueType);
	i.setEvaluator(eval);
	return (FunctionMetric) i;
    }
}
