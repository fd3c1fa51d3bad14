package org.calmebex.algo.cluster;

import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.algo.AlgorithmCompareList;
import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.functs.FunctionMetric;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;

/**
 * Single link clustering. The link between the dataset to compare and a candidate group is the
 * best metric value over every pair of their entries, so for a distance metric it is the smallest
 * pairwise distance. The candidate with the best link is chosen.
 */
public class SingleLinkCluster extends AlgorithmCompareList {
	
	private static Logger logger = LoggerHandler.getLogger(SingleLinkCluster.class.getName());
	static {
		logger.setDebug(false);
	}
	
	public SingleLinkCluster(String valueType, FunctionMetric evalMetric) throws Exception {
		super(valueType, new Hashtable(), evalMetric);
	}
	
	protected void initialiseValues() {
		
	}
	
	/**
	 * Each entry of groups is one candidate group: a MetricDataset, held directly or inside a
	 * MetricValue, or a single value. Returns the index of the candidate with the best link to the
	 * dataset set by setDataset, or -1 when no candidate gives a link. The link value is kept as
	 * the best evaluation and its pair of entry indexes as the best indexes.
	 * 
	 * @param		groups
	 * 					The candidate groups.
	 */
	public ReplySet evaluate(MetricDataset groups) throws Exception {
		try {
			resetValues();
			datasets = groups;
			
			int[] linkIndexes = null;
			Vector list = groups.getDataList();
			for (int k = 0; k < list.size(); k++) {
				MetricDataset group = MetricDataset.toDataset(valueType, innerObject(list.elementAt(k)));
				
				// The kept pair between the two datasets.
				Object link = distance(group);
				
				// Ties keep the earlier candidate.
				if ((link != null) && ((bestEval == null) || 
						evalMetric.isBetter(Double.class.getName(), bestEval, link))) {
					bestEval = link;
					bestCluster = k;
					linkIndexes = bestIndexes;
				}
			}
			bestIndexes = linkIndexes;
			
			return new ReplySet(new Integer(bestCluster));
		} catch(Exception e) {
			throw ExceptionHandler.handleException(logger, "Error", "evaluate", null, e);
		}
	}

}
