/*
 * A tree node that displays a result summary as its user object and carries a separate ID string.
 */
package org.calvelin.service.gui;

import javax.swing.tree.DefaultMutableTreeNode;

public class QueryTreeNode extends DefaultMutableTreeNode{


	private String ID;
	
	public QueryTreeNode(String resultSummary, String nodeID){
		super();
		
		this.setUserObject(resultSummary);
		ID = nodeID;
	}
	
	public String getID(){
		return ID;
	}
}
