package org.calvelin.ai_solver.spec;

/**
 * The run options of a grid test: how often a run that is not better may be rolled back, and
 * after how many runs without a new cluster the test ends. A negative count sets no limit.
 */
public class GridTestRunsScript extends TestRunsScript {

	public int rollbacks;

	public int noNewClusters;

	public GridTestRunsScript(){

		super();
		rollbacks=-1;
		noNewClusters=-1;
	}

	public void copy(TestRunsScript runsScript){

		super.copy(runsScript);
		if(runsScript instanceof GridTestRunsScript){

			rollbacks=((GridTestRunsScript)runsScript).rollbacks;
			noNewClusters=((GridTestRunsScript)runsScript).noNewClusters;
		}
	}
}
