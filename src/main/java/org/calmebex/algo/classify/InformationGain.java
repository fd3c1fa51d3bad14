package org.calmebex.algo.classify;

import java.util.Vector;

import org.calmebex.algo.prob.Entropy;
import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.MetricValue;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.functs.Function;

/**
 * Algorithm that evaluates accordingly to information gain.
 */
public class InformationGain extends Function {
	
	public InformationGain() throws Exception {
		
	}
	
	public InformationGain(String name) throws Exception {
		super(name);
	}
	
	protected void initialiseValues() {
		
	}
	
	/**
	 * Evaluates on metric.
	 * 
	 * @param		dataset
	 * 					The data.
	 */
	public ReplySet evaluate(MetricDataset dataset) throws Exception {
		// Returns one MetricValue per column, in column order. The target column gets an empty
		// value carrying its name, so result positions line up with the input columns.
		Vector data = new Vector();
		
		// Get the data element.
		Vector datalist = dataset.getDataList();
		
		// Get the column index of the targeted value.
		int columnIndex = ((Integer)dataset.getParams().get("ColumnIndex")).intValue();
		
		// Evaluate the targeted attribute against every other attribute.
		for (int i = 0; i < datalist.size(); i++) {
			if (i != columnIndex) {
				data.addElement(evaluate(columnIndex, i, datalist));
			} else {
				MetricValue value = MetricValue.toValue();
				value.setName(((MetricValue)datalist.elementAt(i)).getName());
				data.addElement(value);
			}
		}
		
		return new ReplySet(data);
	}

	/**
	 * Evaluates the value.
	 */
	private MetricValue evaluate(int fromColumn, int toColumn, Vector datalist) throws Exception {
		
		// Each column's MetricValue holds a Vector of row values. Rows are matched by position, so
		// both columns need the same length.
		Vector groupTargets = new Vector();
		Vector groupValues = new Vector();
		Vector counts = new Vector();
		Vector targetValues = new Vector();
		Vector targetValuesData = new Vector();
		
		Entropy e = new Entropy(Integer.class.getName());
		e.setEvaluator(eval);
		
		MetricValue a = (MetricValue)datalist.elementAt(fromColumn);
		Vector data1 = (Vector)a.getObjValue();
		int total = data1.size();
		
		for (int i = 0; i < data1.size(); i++) {
			Object obj = data1.elementAt(i);
			targetValuesData.addElement(obj);
			
			boolean found = false;
			// Uniqueness uses the evaluator's "EQ" comparison rather than equals(). The cost is
			// quadratic in rows.
			for (int j = 0; !found && (j < targetValues.size()); j++) {
				Object o = targetValues.elementAt(j);
				found = eval.mathCompare(valueType, o, obj, "EQ");
			}
			if (!found) targetValues.addElement(obj);
		}
		
		// Score each unique value.
		for (int i = 0; i < targetValues.size(); i++) {
			int count = 0;
			Object targetValue = targetValues.elementAt(i);
			for (int j = 0; j < targetValuesData.size(); j++) {
				Object obj = targetValuesData.elementAt(j);
				if (eval.mathCompare(valueType, targetValue, obj, "EQ")) count++;
			}
			counts.addElement(MetricValue.toValue(null, Integer.class.getName(), new Integer(count)));
		}
		
		// Perform equation : entropy(data1).
		Double d1 = (Double)e.evaluate(MetricDataset.toDataset(a.getName(), a.getValueType(), counts)).getValue();
		// Make large values very low as we are calculating what the info gain on less entropy is.
		if (d1 > 0) d1 = new Double(1 / d1);
		
		String name = ((MetricValue)datalist.elementAt(toColumn)).getName();
		Vector data2 = (Vector)((MetricValue)datalist.elementAt(toColumn)).getObjValue();
		// This reads the same Vector again, with the target values by row.
		data1 = (Vector)a.getObjValue();
		
		// Get unique values from 'toColumn'.
		Vector columnValues = new Vector();
		Vector columnValuesData = new Vector();
		for (int i = 0; i < data2.size(); i++) {
			Object obj = data2.elementAt(i);
			columnValuesData.addElement(obj);
			
			boolean found = false;
			for (int j = 0; !found && (j < columnValues.size()); j++) {
				Object o = columnValues.elementAt(j);
				found = eval.mathCompare(valueType, o, obj, "EQ");
			}
			if (!found) columnValues.addElement(obj);
		}
		
		// Group the targeted values by each unique 'toColumn' value.
		for (int i = 0; i < columnValues.size(); i++) {
			Object columnValue = columnValues.elementAt(i);
			Vector targets = new Vector();
			Vector values = new Vector();
			
			for (int j = 0; j < columnValuesData.size(); j++) {
				Object obj = columnValuesData.elementAt(j);
				if (eval.mathCompare(valueType, columnValue, obj, "EQ")) {
					// Index j points to the same row in both columns, so each target stays paired
					// with its column value.
					targets.addElement(data1.elementAt(j));
					values.addElement(data2.elementAt(j));
				}
			}
			groupTargets.addElement(targets);
			groupValues.addElement(values);
		}
		
		// Score the weight values.
		Vector sizes = new Vector();
		Vector entropies = new Vector();
		for (int i = 0; i < groupValues.size(); i++) {
			Vector subsetValues = new Vector();
			Vector subsetData = new Vector();
			Vector subsetCounts = new Vector();
			
			Vector values = (Vector)groupValues.elementAt(i);
			// The group size is the row count that shares this column value, used as its weight.
			sizes.addElement(new Integer(values.size()));
			
			// Get unique targeted values of the group.
			Vector targets = (Vector)groupTargets.elementAt(i);
			for (int j = 0; j < targets.size(); j++) {
				Object obj = targets.elementAt(j);
				subsetData.addElement(obj);
				
				boolean found = false;
				for (int k = 0; !found && (k < subsetValues.size()); k++) {
					Object o = subsetValues.elementAt(k);
					found = eval.mathCompare(valueType, o, obj, "EQ");
				}
				if (!found) subsetValues.addElement(obj);
			}
			
			// Score each unique value.
			for (int j = 0; j < subsetValues.size(); j++) {
				int count = 0;
				Object targetValue = subsetValues.elementAt(j);
				for (int k = 0; k < subsetData.size(); k++) {
					Object obj = subsetData.elementAt(k);
					if (eval.mathCompare(valueType, targetValue, obj, "EQ")) count++;
				}
				subsetCounts.addElement(MetricValue.toValue(null, Integer.class.getName(), new Integer(count)));
			}
			
			// Perform equation : entropy(targeted values of the group).
			Double d = (Double)e.evaluate(MetricDataset.toDataset(a.getName(), a.getValueType(), subsetCounts)).getValue();
			// Make large values very low as we are calculating what the info gain on less entropy is.
			if (d > 0) d = new Double(1 / d);
			
			entropies.addElement(d);
		}
		
		// Perform weighted equation : entropy(data1 | toColumn values).
		Double weightedEntropy = new Double(0);
		for (int i = 0; i < sizes.size(); i++) {
			// Weight is group rows over total rows. For example, 3 of 12 rows with an inverted
			// entropy of 0.5 add 0.25 * 0.5 = 0.125.
			weightedEntropy = new Double(weightedEntropy.doubleValue() + 
					((double)((Integer)sizes.elementAt(i)).intValue() / total) * ((Double)entropies.elementAt(i)).doubleValue());
		}
		
		// Perform equation : entropy(data1) - sum of (weight * entropy of each toColumn value group).
		Double diff = new Double(d1.doubleValue() - weightedEntropy.doubleValue());
		
		return MetricValue.toValue(name, Double.class.getName(), diff);
	}

}
