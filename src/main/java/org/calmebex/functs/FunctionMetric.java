/*
 * Base for functions that compare two datasets. The single-dataset evaluate accepts only a
 * MetricCompare and splits it into its two parts. The evaluateTo helpers turn the reply value into
 * a chosen numeric type by parsing its string form. isBetter, sib and lib let callers decide which
 * of two results ranks higher.
 */
package org.calmebex.functs;

import java.util.Hashtable;

import org.calmebex.eval.metric.MetricCompare;
import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.ReplySet;

/**
 * Implementation for a function that takes two MetricDataset inputs.
 * <p>
 * 
 */
public abstract class FunctionMetric extends Function {

	public FunctionMetric() throws Exception {
		super();
	}

	public FunctionMetric(String valueType) throws Exception {
		super(valueType);
	}

	public FunctionMetric(String valueType, Hashtable config) throws Exception {
		super(valueType, config);
	}

	public abstract ReplySet evaluate(MetricDataset data1, MetricDataset data2)
			throws Exception;

	public abstract boolean isBetter(String valueType, Object thisValue,
			Object bestValue);

	/**
	 * lib is always the negation of sib, so a subclass defines only this one.
	 */
	public abstract boolean sib();

	public boolean lib() {
		return !sib();
	}
	
	/**
	 * Returns a fresh instance of the same metric for callers that need a separate copy.
	 */
	public abstract FunctionMetric newInstance() throws Exception;

	/**
	 * Converts the value with String.valueOf, parses it as a double and truncates toward zero: 3.9
	 * gives 3 and -2.7 gives -2. A null value gives null, and text that does not parse becomes a
	 * NumberFormatException with this method's message.
	 */
	public Integer evaluateToInteger(MetricDataset data1, MetricDataset data2)
			throws NumberFormatException, Exception {
		Object val = evaluate(data1, data2).getValue();

		Integer out = null;
		if (val != null) {
			try {
				out = new Integer((int) Double.parseDouble(String.valueOf(val)));
			} catch (Exception e) {
				throw new NumberFormatException(
						"FunctionMetric.evaluateToInteger: invalid return type.");
			}
		}
		return out;
	}

	/**
	 * Works like evaluateToInteger but keeps values beyond the int range, e.g. "1e12" gives
	 * 1000000000000.
	 */
	public Long evaluateToLong(MetricDataset data1, MetricDataset data2)
			throws NumberFormatException, Exception {
		Object val = evaluate(data1, data2).getValue();

		Long out = null;
		if (val != null) {
			try {
				out = new Long((long) Double.parseDouble(String.valueOf(val)));
			} catch (Exception e) {
				throw new NumberFormatException(
						"FunctionMetric.evaluateToLong: invalid return type.");
			}
		}
		return out;
	}

	/**
	 * Parses as a double and then narrows to float, so digits beyond float precision are lost.
	 */
	public Float evaluateToFloat(MetricDataset data1, MetricDataset data2)
			throws NumberFormatException, Exception {
		Object val = evaluate(data1, data2).getValue();

		Float out = null;
		if (val != null) {
			try {
				out = new Float((float) Double.parseDouble(String.valueOf(val)));
			} catch (Exception e) {
				throw new NumberFormatException(
						"FunctionMetric.evaluateToFloat: invalid return type.");
			}
		}
		return out;
	}

	/**
	 * Keeps the parsed double with no narrowing; a null value still gives null.
	 */
	public Double evaluateToDouble(MetricDataset data1, MetricDataset data2)
			throws NumberFormatException, Exception {
		Object val = evaluate(data1, data2).getValue();

		Double out = null;
		if (val != null) {
			try {
				out = new Double(Double.parseDouble(String.valueOf(val)));
			} catch (Exception e) {
				throw new NumberFormatException(
						"FunctionMetric.evaluateToDouble: invalid return type.");
			}
		}
		return out;
	}

	/*
	 * Splits a MetricCompare into its two datasets; any other input gives
	 * null.
	 */
	@Override
	public ReplySet evaluate(MetricDataset data) throws Exception {
		if (data instanceof MetricCompare) {
			MetricCompare md = (MetricCompare) data;
			return evaluate(md.getDataset1(), md.getDataset2());
		}
		return null;
	}
}
