package org.calvelin.ai_solver.spec.test;

import org.calvelin.ai_solver.spec.ProblemScript;

/**
 * The specification of one problem solver test: its script, and the last message the test left
 * for the user (why a run was rolled back, for example).
 */
public class TestSpec {

	protected ProblemScript testScript;

	protected String message;

	public TestSpec(){

		testScript=null;
		message="";
	}

	public ProblemScript getTestScript(){

		return(testScript);
	}

	public void setTestScript(ProblemScript testScript){

		this.testScript=testScript;
	}

	public String getMessage(){

		return(message);
	}

	public void setMessage(String message){

		this.message=message;
	}
}
