package org.calmebex.algo.cluster;

import java.util.Vector;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.MetricValue;
import org.calmebex.functs.FunctionMetric;
import org.calmebex.functs.MathStat;

/**
 * Complete link clustering. The link between the dataset to compare and a candidate group is the
 * worst metric value over every pair of their entries, so for a distance metric it is the largest
 * pairwise distance. The candidate with the best link is chosen.
 */
public class CompleteLinkCluster extends SingleLinkCluster {
	
	public CompleteLinkCluster(String valueType, FunctionMetric evalMetric) throws Exception {
		super(valueType, evalMetric);
	}
	
	/**
	 * The link to a candidate group: the worst pair between the two datasets.
	 */
	protected Object link(MetricDataset group) throws Exception {
		return farthest(group);
	}
	
	/**
	 * Evaluates the worst absolute distance between the internal dataset and the specified
	 * dataset, the counterpart of distance(), and records the worst pair's indexes.
	 * 
	 * @param		dataset
	 * 					The dataset to compare.
	 */
	protected Object farthest(MetricDataset dataset) throws Exception {
		Vector datalist = this.dataset.getDataList();
		Vector otherset = dataset.getDataList();
		
		Object aValue = datalist.elementAt(0);
		if (!(aValue instanceof MetricDataset) && !(aValue instanceof MetricValue)) {
			// Plain values, the datasets are compared as a whole, as distance() does.
			return distance(dataset);
		}
		
		Object worst = null;
		for (int i = 0; i < datalist.size(); i++) {
			aValue = datalist.elementAt(i);
			
			MetricDataset a = null;
			if (aValue instanceof MetricDataset) a = (MetricDataset)aValue;
			else a = MetricDataset.toDataset(valueType, aValue);
			
			for (int j = 0; j < otherset.size(); j++) {
				Object bValue = otherset.elementAt(j);
				
				MetricDataset b = null;
				if (bValue instanceof MetricDataset) b = (MetricDataset)bValue;
				else b = MetricDataset.toDataset(valueType, bValue);
				
				Object distance = evalMetric.evaluate(a, b).getValue();
				distance = MathStat.abs(Double.class.getName(), distance);
				
				// A pair replaces the worst so far when the worst so far is better than it.
				if ((worst == null) || (distance != null) && 
						(evalMetric.isBetter(Double.class.getName(), distance, worst))) {
					bestIndexes = new int[2];
					bestIndexes[0] = i;
					bestIndexes[1] = j;
					worst = distance;
				}
			}
		}
		
		return worst;
	}

}
