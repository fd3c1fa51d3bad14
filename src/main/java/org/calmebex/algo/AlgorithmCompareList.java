package org.calmebex.algo;

import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.MetricValue;
import org.calmebex.functs.FunctionMetric;
import org.calmebex.functs.MathStat;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;

/**
 * Algorithm that compares a list of data items.
 */
public abstract class AlgorithmCompareList extends AlgorithmCompare {
	
	private static Logger logger = LoggerHandler.getLogger(AlgorithmCompareList.class.getName());
	static {
		logger.setDebug(false);
	}
	
	// The best cluster index.
	protected int bestCluster;
	
	// The indexes of the best clusters values.
	protected int[] bestIndexes;
	
	// The dataset to compare.
	protected MetricDataset dataset;
	
	// The list of datasets that have been tested.
	protected MetricDataset datasets;
	
	/**
	 * All four constructors also run AlgorithmCompare's initialise() first, which clears
	 * evalMetric.
	 */
	public AlgorithmCompareList() throws Exception {
		initialise();
	}
	
	public AlgorithmCompareList(String name) throws Exception {
		super(name);
		initialise();
	}

	public AlgorithmCompareList(String name, Hashtable params) throws Exception {
		super(name, params);
		initialise();
	}

	public AlgorithmCompareList(String name, Hashtable params, FunctionMetric evalMetric) throws Exception {
		super(name, params);
		initialise();
		// Assigned after super(name, params) because the superclass constructor clears evalMetric.
		this.evalMetric = evalMetric;
	}
	
	private void initialise() {
		resetValues();
		
		dataset = null;
	}
	
	/**
	 * Also runs from the superclass constructor before this class's constructor body. The fields
	 * have no initializers, so the values set here survive. Clears the tested datasets but keeps
	 * the dataset to compare.
	 */
	public void resetValues() {
		super.resetValues();
		
		bestCluster = -1;
		bestIndexes = null;
		datasets = null;
	}

	/**
	 * Evaluates the distance between the internal dataset and the specified dataset.
	 * 
	 * @param		dataset
	 * 					The dataset to compare.
	 */
	protected Object distance(MetricDataset dataset) throws Exception {
		// Returns the best absolute distance between the two datasets. For nested values it tries
		// every element pair, one metric call per pair, and records the winning pair's indexes.
		try {
			Object best = null;
			Vector datalist = this.dataset.getDataList();
			Vector otherset = dataset.getDataList();
			
			// this.dataset must hold at least one element, or elementAt(0) throws. Only the first
			// element picks the mode for the whole list.
			Object aValue = datalist.elementAt(0);
			if ((aValue instanceof MetricDataset) || (aValue instanceof MetricValue)) {
				// If there are several values to compare.
				for (int i = 0; i < datalist.size(); i++) {
					aValue = datalist.elementAt(i);
					
					MetricDataset a = null;
					if (aValue instanceof MetricDataset) a = (MetricDataset)aValue;
					else a = MetricDataset.toDataset(valueType, innerObject(aValue));
					
					for (int j = 0; j < otherset.size(); j++) {
						Object bValue = otherset.elementAt(j);
						
						MetricDataset b = null;
						if (bValue instanceof MetricDataset) b = (MetricDataset)bValue;
						else b = MetricDataset.toDataset(valueType, innerObject(bValue));
						
						Object distance = evalMetric.evaluate(a, b).getValue();
						// Taking the absolute value lets negative metric results be ranked by
						// size.
						distance = MathStat.abs(Double.class.getName(), distance);
						
						// The first pair is always accepted, even with a null distance. Later null
						// distances are skipped. Ties keep whichever pair isBetter favours.
						if ((best == null) || (distance != null) && keepPair(best, distance)) {
							// A new array is made for each improvement, so an array already
							// returned by getBestIndexes() never changes.
							bestIndexes = new int[2];
							bestIndexes[0] = i;
							bestIndexes[1] = j;
							best = distance;
						}
					}
				}
			} else {
				// Plain values, compare the datasets as a whole.
				bestIndexes = null;
				
				Object distance = evalMetric.evaluate(this.dataset, dataset).getValue();
				best = MathStat.abs(Double.class.getName(), distance);
			}
			
			return best;
		} catch(Exception e) {
			// Any failure is logged and rethrown through the handler.
			throw ExceptionHandler.handleException(logger, "Error", "distance", null, e);
		}
	}
	
	/**
	 * Whether a pair at this distance replaces the pair kept so far: here, when it is better.
	 */
	protected boolean keepPair(Object kept, Object distance) throws Exception {
		return evalMetric.isBetter(Double.class.getName(), kept, distance);
	}
	
	/**
	 * Sets the dataset to compare.
	 * 
	 * @param		dataset
	 * 					The dataset to compare.
	 */
	public void setDataset(MetricDataset dataset) {
		this.dataset = dataset;
	}
	
	/**
	 * Gets the dataset to compare.
	 */
	public MetricDataset getDataset() {
		return dataset;
	}
	
	/**
	 * Sets the datasets that have been tested.
	 * 
	 * @param		datasets
	 * 					The list of datasets that have been tested.
	 */
	public void setDatasetList(MetricDataset datasets) {
		this.datasets = datasets;
	}
	
	/**
	 * Gets the datasets that have been tested.
	 */
	public MetricDataset getDatasetList() {
		return datasets;
	}
	
	/**
	 * Gets the best cluster.
	 */
	public int getBestCluster() {
		return bestCluster;
	}

	/**
	 * Gets the best indexes.
	 */
	public int[] getBestIndexes() {
		return bestIndexes;
	}

}
