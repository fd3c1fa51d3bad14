package org.calmebex.algo.cluster;

import org.calmebex.functs.FunctionMetric;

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
	 * A pair replaces the pair kept so far when the kept one is better, so the worst pair between
	 * the two datasets is the link.
	 */
	protected boolean keepPair(Object kept, Object distance) throws Exception {
		return evalMetric.isBetter(Double.class.getName(), distance, kept);
	}

}
