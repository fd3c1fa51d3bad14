/*
 * Adds the first two values of a dataset through the evaluator's add for the configured value
 * type, so a dataset holding 2 and 3 yields 5. It takes no config, so initialiseValues has nothing
 * to load; newInstance copies the value type and the evaluator, which evaluate relies on.
 */
package org.calmebex.functs.learn;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.functs.Function;
import org.calmebex.functs.FunctionLearn;
import org.calmebex.functs.FunctionSingle;

public class FunctionCount extends FunctionLearn
{

    public FunctionCount() throws Exception
    {}

    public FunctionCount(String _valueType) throws Exception
    {
	super(_valueType);
    }

    protected void initialiseValues() throws Exception
    {

   }

    
    public ReplySet evaluate(MetricDataset dataset) throws Exception
    {
	checkValueType(dataset);
	
    Object num1 = dataset.getDataValue(0);
    Object num2 = dataset.getDataValue(1);
      
    return new ReplySet(eval.add(this.valueType, num1, num2));   
    }
    
    public double evaluate(double num1, double num2) throws Exception
    {
	return num1 + num2;
    }

    public FunctionSingle newInstance() throws Exception
    {
	Function i = (Function) new FunctionCount(valueType);
	i.setEvaluator(eval);
	return (FunctionSingle) i;
    }
  
}
