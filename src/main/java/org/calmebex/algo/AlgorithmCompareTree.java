/*
 * Compare algorithm that keeps its data in a KD_Tree. updateTree turns each entry of a dataset's
 * map into a MetricValue named by its key. It builds the tree on first use from bs, valueType,
 * evalMetric and eval, then adds one node per entry. initialise reads bs from config and gives
 * eval a SimpleMathCompare when none is set. resetValues drops the tree, so the next update builds
 * a new one.
 */
package org.calmebex.algo;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.calmebex.def.EvaluateMathDef;
import org.calmebex.eval.SimpleMathCompare;
import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.MetricValue;
import org.calmebex.functs.FunctionMetric;
import org.calmebex.tree.KD_Tree;
import org.calmebex.tree.KD_TreeNode;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;

/**
 * Algorithm that compares a tree of data items.
 */
public abstract class AlgorithmCompareTree extends AlgorithmCompare {
	
	private static Logger logger = LoggerHandler.getLogger(AlgorithmCompareList.class.getName());
	static {
		logger.setDebug(false);
	}
	
	protected int bs;
	
	protected KD_Tree kdTree;
	
	public AlgorithmCompareTree() throws Exception {
		initialise();
	}
	
	public AlgorithmCompareTree(String name) throws Exception {
		super(name);
		initialise();
	}

	public AlgorithmCompareTree(String name, Hashtable params) throws Exception {
		super(name, params);
		initialise();
	}

	public AlgorithmCompareTree(String name, Hashtable params, FunctionMetric evalMetric, EvaluateMathDef eval) throws Exception {
		super(name, params);
		this.evalMetric = evalMetric;
		// The metric and evaluator are set before initialise, so a given eval is kept and only a
		// null one is replaced by the default.
		this.eval = eval;
		initialise();
	}
	
	private void initialise() throws Exception {
		resetValues();
		
		// A missing or null bs entry fails here when it is unboxed to int.
		bs = (Integer)config.get("bs");
		
		if (eval == null) eval = new SimpleMathCompare();
	}
	
	public void resetValues() {
		super.resetValues();
		
		kdTree = null;
	}

	protected LinkedHashMap updateTree(MetricDataset dataset) throws Exception {
		// Get the data map.
		LinkedHashMap map = dataset.getDataMap();
		
		// Create a list of keys.
		Vector keys = new Vector(map.keySet());
		
		// Create a list of metric values.
		Hashtable values = new Hashtable();
		for (int i = 0; i < keys.size(); i++) {
			String key = (String)keys.elementAt(i);
			
			Object obj = map.get(key);
			
			MetricValue value = null;
			if (obj instanceof MetricValue) {
				value = (MetricValue)obj;
				// The value already in the map is renamed in place, so the caller's dataset sees
				// the new name.
				value.setName(key);
			} else value = MetricValue.toValue(key, valueType, obj);
			
			values.put(key, value);
		}
		
		// Create tree if not already.
		if (kdTree == null) kdTree = new KD_Tree(bs, valueType, evalMetric, eval);
		
		// Update tree with values.
		for (int i = 0; i < keys.size(); i++) {
			String key = (String)keys.elementAt(i);
			
			MetricValue value = (MetricValue)values.get(key);
			
			// Create node.
			KD_TreeNode node = new KD_TreeNode(key, bs, valueType, evalMetric, eval);
			// Each node holds a dataset wrapping just this one value.
			node.setValue(MetricDataset.toDataset(value));
			kdTree.add(node);
		}
		
		// Returns the dataset's own map, not a copy.
		return map;
	}
	
	/**
	 * Sets the dataset tree.
	 * 
	 * @param		kdTree
	 * 					The dataset tree.
	 */
	public void setDatasetTree(KD_Tree kdTree) {
		this.kdTree = kdTree;
	}
	
	/**
	 * Gets the dataset tree.
	 */
	public KD_Tree getDatasetTree() {
		return kdTree;
	}

}
