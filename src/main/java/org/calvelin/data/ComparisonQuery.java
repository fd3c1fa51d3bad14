/*
 * Extends a data query with a comparison. It holds a value to compare against, an operator, and
 * the class name of the evaluator that does the math, which is loaded by name on demand.
 */
package org.calvelin.data;

import java.util.Vector;

import org.calmebex.def.EvaluateMathDef;
import org.calmebex.eval.SimpleMathCompare;
import org.calvelin.util.classloader.LoadObject;

public class ComparisonQuery extends DataQuery
{
  private String mathCompare;
  private String operator = null;
  private Object compareWith = null;

  public ComparisonQuery()
  { super();
    mathCompare = null;
  }

  /**
   * With no class name set, this falls back to SimpleMathCompare and stores that name, so
   * getMathCompare returns it afterwards.
   */
  public EvaluateMathDef createMathCompare() throws Exception
  { if (mathCompare == null)
      mathCompare = SimpleMathCompare.class.getName();
    return (EvaluateMathDef)LoadObject.loadObject(new Vector(),mathCompare,new Vector());
  }

  public void setMathCompare(String mathCompare)
  { this.mathCompare = mathCompare; }

  public String getMathCompare()
  { return mathCompare; }

  public void setOperator(String operator)
  { this.operator = operator; }

  public String getOperator()
  { return operator; }

  public void setCompareWith(Object compareWith)
  { this.compareWith = compareWith; }

  public Object getCompareWith()
  { return compareWith; }
}
