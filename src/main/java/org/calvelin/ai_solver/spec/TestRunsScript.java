package org.calvelin.ai_solver.spec;

/**
 * How the runs of a problem solver test repeat and what they report (the Test_Options of a
 * problem script).
 */
public class TestRunsScript {

	//The number of evaluation runs in each pass
	public int testRuns;

	//Link the services of each result group (service tests only)
	public boolean addLinks;

	//All runs use the services created once for the test
	public boolean sameServices;

	//Report the result of every run, not only the last
	public boolean fullTrace;

	public TestRunsScript(){

		testRuns=1;
		addLinks=false;
		sameServices=false;
		fullTrace=false;
	}

	/**
	 * Whether the test may end with the given result; any result may end it.
	 */
	public boolean testCanEnd(Object result){

		return(true);
	}

	/**
	 * Copies the values of another run script into this one.
	 */
	public void copy(TestRunsScript runsScript){

		testRuns=runsScript.testRuns;
		addLinks=runsScript.addLinks;
		sameServices=runsScript.sameServices;
		fullTrace=runsScript.fullTrace;
	}
}
