/*
 * Collects analysis results as an ordered list of arbitrary objects, empty after construction.
 * getAnalyses returns the live Vector, so changes a caller makes to it alter this model's list.
 */
package org.allatra.model;

import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;

public class VSM {

	private static Logger logger = LoggerHandler.getLogger(VSM.class.getName());
	static{
		logger.setDebug(false);
	}
	
	
	protected Vector docAnalysis;


	public VSM() {
		super();
		initialiseValues();
	}

	
	private void initialiseValues() {
		docAnalysis = new Vector();
	}

	
	
	
	public boolean hasAnalyses(){
		return !(docAnalysis == null || docAnalysis.isEmpty());
	}
	
	public void clearAnalyses(){
		docAnalysis.clear();
	}
	
	public void addAnalysis(Object ob){
		docAnalysis.addElement(ob);
	}
	
	
	public Vector getAnalyses(){
		return docAnalysis;
	}
}
