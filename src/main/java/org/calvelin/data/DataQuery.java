/*
 * Holds what a query needs: the data type, the dataset, the method to invoke and an
 * insertion-ordered parameter map. EvaluateData reads the method, type and dataset to build and
 * run the call.
 */
package org.calvelin.data;

import java.util.LinkedHashMap;

import org.calvelin.call.MethodInfo;

public class DataQuery
{ protected String dataType = null;
  protected Object dataSet = null;
  private MethodInfo methodToInvoke = null;
  protected LinkedHashMap params = new LinkedHashMap();

  public DataQuery()
  {}

  public void setMethodToInvoke(MethodInfo methodToInvoke)
  { this.methodToInvoke = methodToInvoke; }

  public MethodInfo getMethodToInvoke()
  { return methodToInvoke; }

  public void setDataType(String dataType)
  { this.dataType = dataType; }

  public String getDataType()
  { return dataType; }

  public void setDataset(Object dataSet)
  { this.dataSet = dataSet; }

  public Object getDataset()
  { return dataSet; }

  public void setParams(LinkedHashMap params)
  { this.params = params; }

  public LinkedHashMap getParams()
  { return params; }

  /**
   * Returns true for any non-null DataQuery, including subclasses such as ComparisonQuery, and
   * false for null.
   */
  public static boolean isDataQuery(Object obj)
  { return (obj != null && (obj instanceof org.calvelin.data.DataQuery || obj instanceof org.calvelin.data.ComparisonQuery)); }

}
