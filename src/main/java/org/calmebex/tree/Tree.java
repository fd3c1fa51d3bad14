package org.calmebex.tree;

import java.util.Hashtable;
import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;

/**
 * Plain tree root with no KD ordering, bucket limit or node stats.
 */
public class Tree extends TreeNode {
	
	private static Logger logger = LoggerHandler.getLogger(Tree.class.getName());
	
	static {
		logger.setDebug(false);
	}	// static


	/**
	 * Constructor for Tree
	 * 
	 * @param String name
	 * 
	 */
	public Tree(String name) throws Exception {
		super(name);
		
		// default initialisation of all required values
		initialiseValues();
		
	}	// Tree(...)

	public Tree(String name, String dataType) {
		super(name, dataType);
				
		// default initialisation of all required values
		initialiseValues();
		
	}
	
	/**
	 * This method will initialise all required fields to their default state.
	 * 
	 * @param none
	 * 
	 * @return void
	 * 
	 */
	private void initialiseValues() {

		
	}	// initialiseValues(...)

	
	/**
	 * Empties the childNodes table and childNodeKeys and resets count.
	 */
	public void clearTree() {
		this.childNodes.clear();
		this.childNodeKeys.clear();
		this.count = 0;
	}	// clearTree(...)

	public String toString() {
		String result = "";
		result += "Root Tree Name: " + this.name;
		result += "\nValue: " + this.value + " (" + this.valueType + ") :" + this.count;
				
		
		// Hashtable values come back in no set order, so children print in an order unrelated to
		// childNodeKeys.
		Vector childNodeList = new Vector(this.childNodes.values());
						
		for (int i=0; i<childNodeList.size(); i++) {
			TreeNode childNode = (TreeNode) childNodeList.elementAt(i);
			result += toString(childNode, "  ");
		}
				
		return result;
	}	// toString(...)

 
	public Object clone() {
		
		// This constructor declares no exception, unlike Tree(String), so clone needs no try
		// block.
		Tree newTree = new Tree(this.name, this.valueType);
		
		newTree.parent = this.parent;
		newTree.value = this.value;
		newTree.count = this.count;
		newTree.childNodeKeys = (Vector) this.childNodeKeys.clone();
		// Shallow copy: the new tree shares the same child node objects with this one.
		newTree.childNodes = (Hashtable) this.childNodes.clone();		

		return newTree;
	}	// clone(...)

}	// Tree
