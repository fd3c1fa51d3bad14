/*
 * Runs a DataQuery's method and, for comparison queries, sends math and comparisons through a
 * pluggable evaluator. evaluate() normally invokes the query's method on the dataset. When a
 * ComparisonQuery has a value to compare with, it instead passes the type, dataset, compare value
 * and operator as arguments and invokes the method on the evaluator. The math methods also
 * delegate to that evaluator, which checkMathCompare chooses just before each use.
 */
package org.calvelin.data;

import org.calmebex.def.EvaluateDef;
import org.calmebex.def.EvaluateMathDef;
import org.calmebex.eval.SimpleMathCompare;
import org.calmebex.functs.MathStat;
import org.calvelin.util.ObjectInvoker;
import org.calvelin.util.exception.LicasException;

public class EvaluateData implements EvaluateMathDef, EvaluateDef
{ protected EvaluateMathDef mathCompare;
  protected DataQuery dataInfo;

  public EvaluateData(DataQuery dataInfo)
  { initialiseValues(dataInfo); }

  private void initialiseValues(DataQuery dataInfo)
  { this.dataInfo = dataInfo;

    // optional implementation of evaluating mathematical operations & comparing
    mathCompare = null;
  }

  public Object evaluate() throws Exception
  {
    if (dataInfo.getMethodToInvoke() != null)
    { if (dataInfo instanceof ComparisonQuery)
      { if (((ComparisonQuery)dataInfo).getCompareWith() != null)
        { // call then compare using EvaluateMath, or customised math comparison
          // The argument list is rebuilt on every call in the order type, dataset, compare value,
          // operator, which lines up with mathCompare(type, value1, value2, comparator).
          dataInfo.getMethodToInvoke().clearParams();
          dataInfo.getMethodToInvoke().addParam(dataInfo.getDataType());
          dataInfo.getMethodToInvoke().addParam(dataInfo.getDataset());
          dataInfo.getMethodToInvoke().addParam(((ComparisonQuery)dataInfo).getCompareWith());
          dataInfo.getMethodToInvoke().addParam(((ComparisonQuery)dataInfo).getOperator());
          checkMathCompare();
          // Here the method runs on the evaluator, not on the dataset.
          return ObjectInvoker.invokeMethod(dataInfo.getMethodToInvoke(),mathCompare);
        }
        else
        { // invoke the method on the dataset
          // A ComparisonQuery without a compare value behaves like a plain query.
          return evaluate(dataInfo.getDataset());
        }
      }
      else
        return evaluate(dataInfo.getDataset());
    }
    else
      return new LicasException("EvaluateData.evaluate(): No method declared in DataQuery.");
  }

  @Override
  public Object evaluate(Object eval_data) throws Exception
  { // call to method
    return ObjectInvoker.invokeMethod(dataInfo.getMethodToInvoke(),eval_data);
  }

  @Override
  public Object mathOperation(String type, Object value1, Object value2, String operator)
  { try
    { checkMathCompare();
      return mathCompare.mathOperation(type,value1,value2,operator);
    }
    catch (Exception e)
    { return null; }
  }

  @Override
  public boolean mathCompare(String type, Object value1, Object value2, String comparator)
  { try
    { checkMathCompare();
      return mathCompare.mathCompare(type,value1,value2,comparator);
    }
    catch (Exception e)
    { return false; }
  }

  @Override
  public Object add(String type, Object value1, Object value2)
  { try
    { checkMathCompare();
      return mathCompare.add(type,value1,value2);
    }
    catch (Exception e)
    { return null; }
  }

  @Override
  public Object subtract(String type, Object value1, Object value2)
  { try
    { checkMathCompare();
      return mathCompare.subtract(type,value1,value2);
    }
    catch (Exception e)
    { return null; }
  }

  @Override
  public Object multiply(String type, Object value1, Object value2)
  { try
    { checkMathCompare();
      return mathCompare.multiply(type,value1,value2);
    }
    catch (Exception e)
    { return null; }
  }

  @Override
  public Object divide(String type, Object value1, Object value2)
  { try
    { checkMathCompare();
      return mathCompare.divide(type,value1,value2);
    }
    catch (Exception e)
    { return null; }
  }

  /**
   * abs and numEquiv go straight to MathStat and ignore the chosen evaluator.
   */
  public Object abs(String type, Object value1) throws Exception
  { return MathStat.abs(type,value1); }

  public Object numEquiv(String type, int num) throws Exception
  { return MathStat.numEquiv(type,num); }

  /**
   * If the query is a ComparisonQuery with a class name set, createMathCompare is called again on
   * every call and replaces the current evaluator. Otherwise the first call falls back to
   * SimpleMathCompare and later calls keep it.
   */
  private void checkMathCompare() throws Exception
  { if (dataInfo != null)
    { if (dataInfo instanceof ComparisonQuery)
        if (((ComparisonQuery)dataInfo).getMathCompare() != null)
          mathCompare = ((ComparisonQuery)dataInfo).createMathCompare();
    }
    if (mathCompare == null)
      mathCompare = new SimpleMathCompare();
  }
}
