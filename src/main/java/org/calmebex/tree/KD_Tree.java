package org.calmebex.tree;

import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.def.EvaluateMathDef;
import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.functs.FunctionMetric;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;

/**
 * Root of a KD tree. It carries no data value itself, and every add starts from it at depth 0.
 */
public class KD_Tree extends KD_TreeNode {
	
	private static Logger logger = LoggerHandler.getLogger(KD_Tree.class.getName());
	
	static {
		logger.setDebug(false);
	}	// static


	/**
	 * Constructor for KD_Tree
	 * 
	 * @param int bucketSize
	 * @param String name
	 * @param FunctionMetric evaluator
	 * @param EvaluateMathDef mathCompare
	 * 
	 */
	public KD_Tree(int bucketSize, String name, FunctionMetric evaluator, EvaluateMathDef mathCompare) throws Exception {
		// KD_TreeNode's constructor already creates nodeStats and the default mathCompare. Both
		// initialiseValues methods are private, so each class runs its own and neither overrides
		// the other.
		super(bucketSize, name, evaluator, mathCompare );
		
		// default initialisation of all required values
		initialiseValues();
		
	}	// KD_Tree(...)
	public KD_Tree(String name, int bucketSize, String dataType, FunctionMetric evaluator, EvaluateMathDef mathCompare) throws Exception {
		super(name, bucketSize, dataType, evaluator, mathCompare);
		
		// default initialisation of all required values
		initialiseValues();
		
	}	// KD_Tree(...)

	
	/**
	 * This method will initialise all required fields to their default state.
	 * 
	 * @param none
	 * 
	 * @return void
	 * 
	 */
	private void initialiseValues() throws Exception {
		
	}	// initialiseValues(...)

	/**
	 * This method will search through the KD Data Tree to find the 
	 * most dissimilar elements to the element indicated by the
	 * dataset;
	 * 
	 * @param String excludeKey
	 * @param MetricDataset dataset
	 * @param int maxResults
	 * 
	 * @return Vector - containing List<KD_TreeNode>
	 */
	@SuppressWarnings("unchecked")
	public Vector search(String excludeKey, MetricDataset dataset, int maxResults) throws Exception {
		
		// Returns at most maxResults nodes, kept in the order they entered the list, not sorted by
		// score. The recursive search starts at level 0 and fills both vectors.
		try {
			// initialise dissimilar object
			Vector dissimilarList = new Vector();
			
			// initialise
			Vector dissimilarScores = new Vector();
			
			// search the tree
			search(excludeKey, dataset, dissimilarList, dissimilarScores, 0, maxResults);
			
			// return the found list
			return dissimilarList;
			
		} catch (Exception e) {
			throw ExceptionHandler.handleException(logger, "Error", "search", null, e);
		}
		
	}	// search(...)
	
	public boolean add(KD_TreeNode value) throws Exception {
		// initial the depth to 0, as we're attaching to the Tree root
		int depth = 0;
		
		return addToTree(value, this, depth);
		
	}	// add(...)
	
	/**
	 * Empties the childNodes table and childNodeKeys and resets nodeStats and count.
	 */
	public void clearTree() {
		this.childNodes.clear();
		this.childNodeKeys.clear();
		this.nodeStats = new NodeStats();
		this.count = 0;
	}	// clearTree(...)

	public String toString() {
		String result = "";
		result += "Root Tree Name: " + this.name;		
		
		// Hashtable values come back in no set order, so children print in an order unrelated to
		// childNodeKeys.
		Vector childNodeList = new Vector(this.childNodes.values());
						
		for (int i=0; i<childNodeList.size(); i++) {
			KD_TreeNode childNode = (KD_TreeNode) childNodeList.elementAt(i);
			result += toString(childNode, "  ");
		}
				
		return result;
	}	// toString(...)

 
	public Object clone() {
		
		KD_Tree newTree = null;
		
		try {
			newTree = new KD_Tree(this.name, this.bucketSize, this.valueType, this.evaluator, this.mathCompare);
			newTree.parent = this.parent;
			newTree.count = this.count;
			// Hashtable.clone copies the table but not the nodes, so both trees share the same
			// child objects.
			newTree.childNodes = (Hashtable) this.childNodes.clone();
			newTree.childNodeKeys = (Vector) this.childNodeKeys.clone();
			newTree.nodeStats.minValue = this.nodeStats.minValue;
			newTree.nodeStats.maxValue = this.nodeStats.maxValue;

		} catch (Exception e) {
			// On failure the caller gets null; the exception goes to ExceptionHandler and is not
			// rethrown.
			newTree = null;
			
			ExceptionHandler.handleException(logger, "Error", "clone", null, e);
		}
		return newTree;
	}	// clone(...)

}	// KD_Tree
