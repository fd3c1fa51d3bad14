/*
 * Measures cosine similarity between two datasets by dividing their dot product by the product of
 * their magnitudes, all through the evaluator. Single-entry datasets of a non-simple value type go
 * whole to the evaluator's "dotproduct" and "magnitude" operations. Anything else is treated as a
 * keyed vector, with magnitudes taken over every key and the dot product over the union of keys.
 * isBetter treats a larger result as better, while evaluate(double[],double[]) returns 1 minus the
 * similarity.
 */
package org.calmebex.functs.metric;

import java.util.LinkedHashMap;
import java.util.Vector;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.functs.Function;
import org.calmebex.functs.FunctionMetric;
import org.calmebex.functs.MathStat;
import org.calmebex.util.AiTypeConst;

public class CosineSimilarity extends FunctionMetric
{
    public CosineSimilarity() throws Exception
    {}

    public CosineSimilarity(String _valueType) throws Exception
    {
	super(_valueType, null);
    }

    protected void initialiseValues() throws Exception
    {

    }

    public ReplySet evaluate(MetricDataset dataset1, MetricDataset dataset2)
	    throws Exception
    {
	Object magnitude1 = null;
	Object magnitude2 = null;
	Object total = null;
	Object cosSimilarity = null;
	Object dis = null;

	checkValueType(dataset1);

	LinkedHashMap valMap1 = dataset1.getDataMap();
	LinkedHashMap valMap2 = dataset2.getDataMap();


	// Simple-typed single entries fall through to the keyed branch, so {a:3} and {a:4} give
	// magnitudes 3 and 4, a product of 12, a dot product of 12 and a result of 1.
	if (valMap1.size() == 1 && valMap2.size() == 1 && !AiTypeConst.isSimpleType(valueType))
	{
	    Object v1 = new Vector(valMap1.values()).elementAt(0);
	    v1 = innerObject(v1);

	    Object v2 = new Vector(valMap2.values()).elementAt(0);
	    v2 = innerObject(v2);

	    dis = eval.mathOperation(valueType,v1,v2,"dotproduct");
	    // Whatever the "magnitude" operation returns is used directly as the divisor in the final
	    // step.
	    total = eval.mathOperation(valueType,v1,v2,"magnitude");
	}
	else
	{
	    Vector keys1 = new Vector(valMap1.keySet());
	    Vector keys2 = new Vector(valMap2.keySet());
	    Vector keys3 = new Vector();

	    // build the first magnitude value
	    for (int i = 0; i < keys1.size(); i++)
	    {
		String k = (String) keys1.elementAt(i);

		Object v1 = innerObject(valMap1.get(k));
		// Squares are summed over every key of this dataset, including keys the other dataset
		// lacks, so unmatched keys enlarge the divisor without adding to the dot product.
		v1 = MathStat.sqr(valueType, eval, v1);

		if (magnitude1 == null)
		    magnitude1 = v1;
		else
		    magnitude1 = eval.mathOperation(v1.getClass().getName(),
			    magnitude1, v1, "add");
	    }

	    // build the second magnitude value
	    for (int i = 0; i < keys2.size(); i++)
	    {
		String k = (String) keys2.elementAt(i);

		Object v2 = innerObject(valMap2.get(k));
		v2 = MathStat.sqr(valueType, eval, v2);

		if (magnitude2 == null)
		    magnitude2 = v2;
		else
		    magnitude2 = eval.mathOperation(v2.getClass().getName(),
			    magnitude2, v2, "add");
	    }

	    // An empty dataset leaves its magnitude null, so no product is formed.
	    if (magnitude1 != null && magnitude2 != null)
	    {
		magnitude1 = MathStat.sqrt(magnitude1.getClass().getName(), eval, magnitude1);
		magnitude2 = MathStat.sqrt(magnitude2.getClass().getName(), eval, magnitude2);
		// Example: {a:1,b:2} and {a:3,b:4} give magnitudes √5 and 5, so total ≈ 11.18, and the dot
		// product 3+8 = 11 then yields ≈ 0.984.
		total = eval.mathOperation(magnitude2.getClass().getName(),
			magnitude1, magnitude2, "multiply");
	    }

	    // merge the two sets of keys
	    keys3.addAll(((Vector) keys1.clone()));
	    // keys3 already holds the first dataset's keys in order; this loop appends the second
	    // dataset's unseen keys, so each key appears once.
	    for (int i = 0; i < keys2.size(); i++)
	    {
		String k = (String) keys2.elementAt(i);
		if (!keys3.contains(k))
		    keys3.addElement(k);
	    }

	    // compute dot product between dataset one and two
	    for (int i = 0; i < keys3.size(); i++)
	    {
		String k = (String) keys3.elementAt(i);
		Object v1 = innerObject(valMap1.get(k));
		Object v2 = innerObject(valMap2.get(k));
		Object v3 = null;

		// A key present in only one dataset adds zero.
		if (v1 != null && v2 != null)
		{
		    v3 = eval.mathOperation(v2.getClass().getName(), v1, v2,
			    "multiply");
		}
		else
		    continue;

		if (dis == null)
		    dis = v3;
		else
		    dis = eval.mathOperation(v3.getClass().getName(), dis, v3,
		    "add");
	    }
	}

	// The ratio dot/(magnitude1*magnitude2) is the result. With no terms at all the
	// result is 0.
	if (dis != null)
	{
	    // When no divisor was formed, the unscaled dot product is returned as the result.
	    if (total != null)
		total = eval.mathOperation(total.getClass().getName(), dis,
			total, "divide");
	    else
		total = dis;

	    cosSimilarity = total;
	}
	else
	    cosSimilarity = new Double(0);

	return new ReplySet(cosSimilarity);
    }

    public double evaluate(double[] x, double[] y) throws Exception
    {
	// The sums of squares and the cross sum are built in one pass; y must be at least as long as
	// x.
	double xSum = 0, ySum = 0, xySum = 0, SimilaritySum = 0;

	for (int i = 0; i < x.length; i++)
	{
	    xSum += x[i] * x[i];
	    ySum += y[i] * y[i];
	    xySum += (x[i] * y[i]);
	}

	// A zero dot product returns 1, and a zero magnitude product returns 1 minus the raw dot
	// product. Example: x=[1,2], y=[3,4] gives 11/(sqrt(5)*sqrt(25)) ≈ 0.984, so the result is ≈ 0.016.
	if (xySum == 0)
	    SimilaritySum = 0;
	else if ((xSum * ySum) == 0)
	    SimilaritySum = xySum;
	else
	    SimilaritySum = xySum / Math.sqrt(xSum * ySum);
	return 1 - SimilaritySum;
    }

    public boolean isBetter(String typeName, Object bestValue,
	    Object compareValue)
    {
	// Compares with "GT", so a higher similarity from evaluate(MetricDataset, MetricDataset)
	// counts as better.
	return eval.mathCompare(typeName, compareValue, bestValue, "GT");
    }

    public boolean sib()
    {
	return false;
    }

    public FunctionMetric newInstance() throws Exception
    {
	Function i = (Function) new CosineSimilarity(valueType);
	i.setEvaluator(eval);
	return (FunctionMetric) i;
    }
}
