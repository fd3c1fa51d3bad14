package org.calvelin.ai_solver.spec;

import org.calvelin.PasswordHandler;
import org.calvelin.service.spec.BehaviourScript;

/**
 * A problem script for the grid frameworks, with grid run options.
 */
public class GridProblemScript extends ProblemScript {

	//The most cell matches a grid solution may hold
	public int maxMatches;

	//Shuffle the solutions (grid rows) before each run
	public boolean randomise;

	//A run that links more solutions is better even when its score is not
	public boolean okIfLinkInc;

	public GridProblemScript(PasswordHandler passwordHandler){

		super(passwordHandler);
		maxMatches=Integer.MAX_VALUE;
		randomise=false;
		okIfLinkInc=false;
		testRunsScript=new GridTestRunsScript();
	}

	public void copy(BehaviourScript script){

		super.copy(script);
		if(script instanceof GridProblemScript){

			maxMatches=((GridProblemScript)script).maxMatches;
			randomise=((GridProblemScript)script).randomise;
			okIfLinkInc=((GridProblemScript)script).okIfLinkInc;
		}
	}
}
