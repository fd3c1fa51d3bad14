package org.calmebex.tree;

import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.def.EvaluateMathDef;
import org.calmebex.eval.SimpleMathCompare;
import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.functs.FunctionMetric;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;

/**
 * A KD tree node. value is null for the root and set for nodes that carry a data point. nodeStats
 * holds the min and max axis value of the points addToTree placed directly under this node, and
 * addToTree keeps childNodeKeys ascending on that axis.
 */
public class KD_TreeNode extends TreeNode {

	protected int bucketSize;
	protected NodeStats nodeStats;
	
	protected EvaluateMathDef mathCompare;
	protected FunctionMetric evaluator;
	
	private static Logger logger = LoggerHandler.getLogger(KD_TreeNode.class.getName());
	
	static {
		logger.setDebug(false);
	}	// static

	
	/**
	 * Constructor for KD_TreeNode
	 * 
	 * @param int bucketSize
	 * @param String name
	 * @param FunctionMetric evaluator
	 * @param EvaluateMathDef mathCompare
	 * 
	 */
	public KD_TreeNode(int bucketSize, String name, FunctionMetric evaluator, EvaluateMathDef mathCompare ) throws Exception {
		super(name);
		
		// keep track of the bucketSize
		this.bucketSize = bucketSize;
		
		// set the leaf node value to null
		this.value = null;
		this.evaluator = evaluator;
		this.mathCompare = mathCompare;
		
		// default initialisation of all required values
		initialiseValues();
		
	}	// KD_TreeNode(...)
	public KD_TreeNode(String name, int bucketSize, String dataType, FunctionMetric evaluator, EvaluateMathDef mathCompare) throws Exception {
		super(name, dataType);
		
		// keep track of the bucketSize
		this.bucketSize = bucketSize;
		
		// set the leaf node value to null
		this.value = null;
		this.evaluator = evaluator;
		this.mathCompare = mathCompare;
		
		// default initialisation of all required values
		initialiseValues();
		
	}	// KD_TreeNode(...)

	
	/**
	 * Constructor for KD_TreeNode
	 * 
	 * @param int bucketSize
	 * @param String name
	 * @param MetricDataset value
	 * @param FunctionMetric evaluator
	 * @param EvaluateMathDef mathCompare
	 * 
	 */
	public KD_TreeNode(int bucketSize, String name, MetricDataset value, FunctionMetric evaluator, EvaluateMathDef mathCompare ) throws Exception {
		super(name);
		
		// keep track of the bucketSize
		this.bucketSize = bucketSize;
		
		// set the leaf node value
		this.value = value;
		this.evaluator = evaluator;
		this.mathCompare = mathCompare;
		
		// default initialisation of all required values
		initialiseValues();
		
	}	// KD_TreeNode(...)
	public KD_TreeNode(String name, int bucketSize, String dataType, MetricDataset value, FunctionMetric evaluator, EvaluateMathDef mathCompare) throws Exception {
		super(name, dataType);
		
		// keep track of the bucketSize
		this.bucketSize = bucketSize;
		
		// set the leaf node value
		this.value = value;
		this.evaluator = evaluator;
		this.mathCompare = mathCompare;
		
		// default initialisation of all required values
		initialiseValues();
		
	}	// KD_TreeNode(...)

	
	/**
	 * This method will initialise all required fields to their default state.
	 * 
	 * @param none
	 * 
	 * @return void
	 * 
	 */
	private void initialiseValues() throws Exception {
		
		// Every node starts with fresh stats, including a clone.
		this.nodeStats = new NodeStats();
		
		// Default comparer for a null argument; setMathEvaluator can still set mathCompare to null
		// later.
		if (this.mathCompare == null) {
			this.mathCompare = new SimpleMathCompare();
		}	// if this.mathCompare == null
		
	}	// initialiseValues(...)

	/**
	 * Depth-first search that gathers up to maxResults children into searchList, with each one's
	 * evaluator score at the same index in searchScores. The dataset's single object value must be
	 * a double[] with at least getDataList().size() entries, or the cast or index fails. Every
	 * child scored needs a non-null value.
	 */
	protected void search(String excludeKey, MetricDataset dataset, Vector searchList, Vector searchScores, int searchLevel, int maxResults) throws Exception {

		// STEP 1: search current node
		
		// get the index for the search axis = mod of the dataset
		int currentAxisRef = searchLevel % dataset.getDataList().size();
		
		// get the data for the dataList
		// well, this is double hard, as to plough through the different generations of data objects...
		Object currentObj = dataset.getSingleObjValue();
		
		// The axis cycles with depth: with 3 attributes, level 4 reads axis 4 % 3 = 1.
		double[] currentData = (double[]) currentObj;
		
		// the current axis value = currentData[currentAxisRef]
		Double currentAxisValue = currentData[currentAxisRef]; 
		
		// loop through the current set of leaf child nodes
		for (int i=0; i<this.childNodeKeys.size(); i++) {
			
			// Only the immediate children are scored here; deeper nodes are reached in step 2.
			String nodeKey = (String) this.childNodeKeys.elementAt(i);
			
			// A null excludeKey excludes nothing. It is matched against child keys, not against
			// data.
			if ( excludeKey == null || !excludeKey.equals(nodeKey) ) {
			
				// get the node
				KD_TreeNode childNode = (KD_TreeNode) this.childNodes.get(nodeKey);
				
				// set the value of the dataset
				MetricDataset d1 = MetricDataset.toDataset(dataset.getSingleObjValue());
				
				// set the data value of the child Node
				MetricDataset d2 = MetricDataset.toDataset(childNode.value.getSingleObjValue());
				
				// now compare this with the d1 set 
				Object result = this.evaluator.evaluate(d1, d2).getValue();
				
				// now compare this result with others already contained
				if (searchList.size() < maxResults) {
					
					// just always add the new element to the list, if there's more space available
					// as there is still room to display the most dissimilar...
					searchList.addElement(childNode);
					// Both vectors are always changed together, which keeps each node and its
					// score at the same index.
					searchScores.addElement(result);
					
				} else {

					// compare this against the current elements, starting with the lowest score
					Object mostSimilarScore = null;
					// This stays -1 only when searchScores is empty, which here happens only if
					// maxResults is zero or less.
					int replaceIndex = -1;
					
					// loop through elements...
					for (int k=0; k<searchScores.size(); k++) {
						// The first score is the starting candidate. A later score takes over
						// whenever isBetter(candidate, later) is false, so the last such score
						// wins.
						Object obj2 = searchScores.elementAt(k);
						
						// if the element is null, this will always replace
						if (mostSimilarScore == null) {
							mostSimilarScore = obj2;
							replaceIndex = k;
						}	// if mostSimilarScore == null
						else {
								
							// keep the most similar score found so far
							if ( ! this.evaluator.isBetter(this.valueType,  mostSimilarScore, obj2) ) {
								mostSimilarScore = obj2;
								replaceIndex = k;
							}	// if this.evaluator.isBetter(valueType, obj1, obj2)
							
						}	// else object is null

					}	// for k
					
					// if this result is better than the most similar, it replaces that entry
					if (this.evaluator.isBetter(this.valueType, mostSimilarScore, result)) {
						
						// replace the entry
						searchList.removeElementAt(replaceIndex);
						// The removed slot is not refilled and the new node goes to the end, so
						// list order is insertion order, not rank.
						searchList.addElement(childNode);
						
						// replace search score
						searchScores.removeElementAt(replaceIndex);
						searchScores.addElement(result);
						
					}	// if this.evaluator.isBetter valueType +result

					
				}	// else list is full
				
			}	// if excludeKey
			
		}	// for i
		
		// STEP 2: access next node
		
		// get next axis ref
		int nextAxisRef = (searchLevel + 1) % dataset.getDataList().size();
		
		// get the next axis value
		Double nextAxisValue = currentData[nextAxisRef];
		
		// Only children that have children of their own are searched further; childless children
		// were already scored above.
		Vector nextSearchNodes = new Vector();
		
		// now loop through until the last element, and check the maxValue of the next axis value
		for (int j=0; j<this.childNodeKeys.size(); j++) {
			String nodeKey = (String) this.childNodeKeys.elementAt(j);
			
			// get the node
			KD_TreeNode childNode = (KD_TreeNode) this.childNodes.get(nodeKey);

			// if this node has child nodes
			if (childNode.hasChildNodes()) {
			
				// updateNodeStats sets maxValue whenever addToTree inserts under a node. The
				// comparison uses the Double type name, not valueType.
				Object maxValue = childNode.nodeStats.maxValue;
				
				// queue nodes whose maxValue is not beaten by the current nextAxisValue
				if ( !this.evaluator.isBetter(Double.class.getName(), nextAxisValue, maxValue)) {
					
					// queue this node for search
					nextSearchNodes.addElement(childNode);
					
				}	// if not isBetter nextAxisValue, maxValue
			
			}	// if hasChildNodes
			
		}	// for j

		// if no node was queued, pick a single node to continue the search
		if (nextSearchNodes.isEmpty()) {
			
			// choose one of the maxValues of the nodes with child nodes
			Object leastObj = null;
			// idx stays -1 when no child has children, and the recursion then ends at this node.
			int idx = -1;
						
			for (int j=0; j<this.childNodeKeys.size(); j++) {
				String nodeKey = (String) this.childNodeKeys.elementAt(j);
				
				// get the node
				KD_TreeNode childNode = (KD_TreeNode) this.childNodes.get(nodeKey);

				// if this node has child nodes
				if (childNode.hasChildNodes()) {
				
					Object objNode = childNode.nodeStats.maxValue;
					
					// if the least is null, this will always replace...
					if (leastObj == null) {
						leastObj = objNode;
						idx = j;
					}	// if least is null...
					else {
						
						// replace when the chosen value is not better than this one
						if (! this.evaluator.isBetter(this.valueType, leastObj, objNode)) {
							leastObj = objNode;
							idx = j;
						}	// if this.evaluator.isBetter valueType+leastObj,objNode
						
					}	// else leastObj is null
					
				}	// if has child nodes
				
			}	// for j
			
			// now, if we found a node...
			if (idx >= 0) {
				
				// add this to the queue
				String nodeKey = (String) this.childNodeKeys.elementAt(idx);
				
				// get the node
				KD_TreeNode childNode = (KD_TreeNode) this.childNodes.get(nodeKey);
				
				nextSearchNodes.addElement(childNode);
				
			}	// if idx >= 0
			
		}	// if nextSearchNodes.isEmpty()
		
		for (int j=0; j<nextSearchNodes.size(); j++) {
						
			// search the next level, where possible
			KD_TreeNode nextNode = (KD_TreeNode) nextSearchNodes.elementAt(j);
			
			// The same vectors are passed down, so nodes from every level compete for the
			// maxResults slots.
			nextNode.search(excludeKey, dataset, searchList, searchScores, searchLevel+1, maxResults);
			
		}	// for j

		
	}	// search(...)
	/**
	 * Inserts value under currentNode. The recursion calls addToTree on this, not on currentNode,
	 * so this node's bucketSize and mathCompare apply at every level.
	 */
	protected boolean addToTree(KD_TreeNode value, KD_TreeNode currentNode, int depth) throws Exception {
		
		boolean result = false;
		
		// now find the next value
		// keep track of the dimensional id
		// mod of the attribute count, as this will be the dimensional ref
		int attributeRef = ((depth + 1) % (value.value.getDataList().size()));
		
		// get the data for the dataList
		// well, this is double hard, as to plough through the different generations of data objects...
		Object obj = value.value.getSingleObjValue();
		
		// value.value must hold a double[]. It is read on axis (depth + 1) % n: with 3 attributes,
		// depth 0 uses axis 1 and depth 2 uses axis 0.
		double[] data = (double[]) obj;
		
		Double node = data[attributeRef];
		
		// A node takes children until it holds bucketSize of them; later values go one level down.
		// With bucketSize zero or less no node takes a child, and the descent calls
		// getBestMatchNode on a childless node.
		if (currentNode.childNodeKeys.size() < this.bucketSize) {

			// find the position within this current node
			int position = getBestMatchIndex(node, currentNode, attributeRef);
		
			// insert the element at the found position
			if (position >= 0) {
				// getBestMatchIndex never returns below 0, so an insert is always tried when there
				// is room. The stats of one node come only from values read at one depth, so they
				// share one axis.
				result = currentNode.addChildNode(value, position);
				
				// update the node stats
				currentNode.updateNodeStats(node);
			}	// if position >= 0
			
		} else {
			
			// push the element to the next leaf node
			result = addToTree(value, currentNode.getBestMatchNode(data[(depth + 2) % value.value.getDataList().size()], depth+1), depth+1);
		
		}	// if size() < bucketSize
			
		return result;
		
	}	// addToTree(...)

	/**
	 * Picks the child to descend into, trying in turn. First, the first child whose stats range
	 * holds nodeValue (both ends inclusive), or, for a child with empty stats, whose own axis
	 * value is greater than nodeValue. Next, the child before the first one whose minValue exceeds
	 * nodeValue. Last, the final child. With no children, elementAt(-1) throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected KD_TreeNode getBestMatchNode(Object nodeValue, int depth) {
		
		KD_TreeNode result = null;
		
		// attempt to use the nodeStats...
		for (int i=0; result == null && i<this.childNodeKeys.size(); i++) {
			
			String nodeKey = (String) this.childNodeKeys.elementAt(i);
			
			// get the leaf node
			KD_TreeNode leafNode = (KD_TreeNode) this.childNodes.get(nodeKey);

			if (! leafNode.nodeStats.isEmpty()) {

				// if the nodeValue GREATER OR EQUAL TO the current node minValue
				// AND nodeValue is LESS THAN or EQUAL TO the max Value
				if (this.mathCompare.mathCompare(this.valueType, nodeValue, leafNode.nodeStats.minValue, "GE") &&
						this.mathCompare.mathCompare(this.valueType, nodeValue, leafNode.nodeStats.maxValue, "LE")) {
					result = leafNode;
				}	// if nodeValue GE minValue and nodeValue LE max Value
				
			} else {
			
				// keep track of the dimensional id
				// mod of the attribute count, as this will be the dimensional ref
				int attributeRef = (( depth + 1) % (leafNode.value.getDataList().size()));
				
				// get the data for the dataList
				// well, this is double hard, as to plough through the different generations of data objects...
				Object obj = leafNode.value.getSingleObjValue();
				
				// depth is already one deeper than the caller's level, so the leaf is read on axis
				// (depth + 1) % n, the axis addToTree uses when inserting under that leaf.
				double[] data = (double[]) obj;
				
				Double node = data[attributeRef];
			
				// if node value < leaf node value
				if (this.mathCompare.mathCompare(this.valueType, nodeValue, node, "LT")) {
					result = leafNode;
				}	// if 
				
			}	// else node stats is NOT empty
			
		}	// for i
		
		// if null, take the node before the first one whose minValue is greater than nodeValue
		if (result == null) {
		
			KD_TreeNode currentNode = null;
			
			for (int i=0; result == null && i<this.childNodeKeys.size(); i++) {
				
				KD_TreeNode previousNode = currentNode;
				
				String nodeKey = (String) this.childNodeKeys.elementAt(i);
				
				// get the leaf node
				currentNode = (KD_TreeNode) this.childNodes.get(nodeKey);
				
				// The first child has no predecessor, so it is returned itself when its minValue
				// already exceeds nodeValue. Example: ranges [3,5], [8,9], [12,15] and nodeValue
				// 10 fit no range; 12 is the first min above 10, so the [8,9] child is chosen.
				if (previousNode == null) {
					previousNode = currentNode;
				}
	
				if ( (! currentNode.nodeStats.isEmpty()) &&
						
						// if the nodeValue is LESS THAN the current node minValue
						this.mathCompare.mathCompare(this.valueType, nodeValue, currentNode.nodeStats.minValue, "LT")) {
					result = previousNode;
				}	// if nodeValue LT minValue
				
			}	// for i
		
		}	// if result == null
		
		// if result is still null
		if (result == null) {
			
			// Reached when nodeValue lies above every minValue and in no range, or when no child
			// has stats.
			String nodeKey = (String) this.childNodeKeys.elementAt(this.childNodeKeys.size() - 1);
			
			// get the leaf node
			KD_TreeNode leafNode = (KD_TreeNode) this.childNodes.get(nodeKey);
			
			result = leafNode;
		}	// if result is still null
		
		return result;

	}	// getBestMatchNode(...)	
	
	/**
	 * Returns the index that keeps the children ascending on attributeRef: the first child whose
	 * value is strictly greater, else the end. Children at 2, 5, 9 and nodeValue 5 give index 2,
	 * after the existing 5; an empty node gives 0. Comparison uses this node's mathCompare and
	 * valueType.
	 */
	protected int getBestMatchIndex(Object nodeValue, KD_TreeNode currentNode, int attributeRef) throws Exception {

		try {
			
			int result = -1;
			
			boolean found = false;
			
			for (int i=0; !found && (i<currentNode.childNodeKeys.size()); i++) {
				String nodeKey = (String) currentNode.childNodeKeys.elementAt(i);
				
				// get the leaf node
				KD_TreeNode leafNode = (KD_TreeNode) currentNode.childNodes.get(nodeKey);
				
				// get the data for the dataList
				// well, this is double hard, as to plough through the different generations of data objects...
				Object obj = leafNode.value.getSingleObjValue();
				
				double[] data = (double[]) obj;
				
				Double node = data[attributeRef];
			
				// if node value < leaf node value
				if (this.mathCompare.mathCompare(this.valueType, nodeValue, node, "LT")) {
					result = i;
					found = true;
				}	// if 
				
			}	// for i
			
			if (result < 0) {
				// add at the end of the list
				result = 	currentNode.childNodeKeys.size();
			}	// if result < 0
	
			return result;
		
		} catch (Exception e) {
			throw e;
		}
		
	}	// getBestMatchIndex(...)	
	
	protected void updateNodeStats(Object nodeValue) {
		
		// Both bounds start null, so the first recorded value becomes both min and max.
		if (this.nodeStats.minValue == null ||
				this.mathCompare.mathCompare(this.valueType, nodeValue, this.nodeStats.minValue, "LT")) {
			this.nodeStats.minValue = nodeValue;
		}	// if nodeStats.minValue = nodeValue

		if (this.nodeStats.maxValue == null ||
				this.mathCompare.mathCompare(this.valueType, nodeValue, this.nodeStats.maxValue, "GT")) {
			this.nodeStats.maxValue = nodeValue;
		}	// if nodeStats.maxValue = nodeValue
		
	}	// updateNodeStats(...)	

	public void setBucketSize(int bucketSize) {
		this.bucketSize = bucketSize;
		
	}	// setBucketSize(...)
	
	public int getBucketSize() {
		return this.bucketSize;
	}
	
	public void setNodeStats(NodeStats nodeStats) {
		this.nodeStats = nodeStats;
	}	// setNodeStats(...)
		
	public NodeStats getNodeStats() {
		return this.nodeStats;
	}	// getNodeStats(...)
		
	public void setMetricEvaluator(FunctionMetric evaluator) {
		this.evaluator = evaluator;
		
	}	// setMetricEvaluator(...)
	
	public void setMathEvaluator(EvaluateMathDef mathCompare) {
		this.mathCompare = mathCompare;
		
	}	// setMathEvaluator(...)
	
	public String getMetricEvaluatorClass() {
		if (this.evaluator != null) {
			// Class.toString gives the name prefixed with "class "; null when no evaluator is set.
			return this.evaluator.getClass().toString();
		}
		return null;
	}	// getMetricEvaluatorClass(...)

	public String getMathEvaluatorClass() {
		if (this.mathCompare != null) {
			return mathCompare.getClass().toString();
		}
		return null;
	}	// getMathEvaluatorClass(...)

	public Object clone() {
		
		KD_TreeNode newTree = null;
		
		try {
			// Hashtable.clone is shallow, so the copy shares its children with this node.
			// The child key list is copied, and the copy gets its own stats holding the same bounds.
			newTree = new KD_TreeNode(this.name, this.bucketSize, this.valueType, this.value, this.evaluator, this.mathCompare);
			newTree.parent = this.parent;
			newTree.count = this.count;
			newTree.childNodes = (Hashtable) this.childNodes.clone();
			newTree.childNodeKeys = (Vector) this.childNodeKeys.clone();
			newTree.nodeStats.minValue = this.nodeStats.minValue;
			newTree.nodeStats.maxValue = this.nodeStats.maxValue;

		} catch (Exception e) {
			// On failure the caller gets null after the exception is handed to ExceptionHandler.
			newTree = null;
			
			ExceptionHandler.handleException(logger, "Error", "clone", null, e);
		}
		return newTree;
	}	// clone(...)
}	// class
