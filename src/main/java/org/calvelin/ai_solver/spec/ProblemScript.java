package org.calvelin.ai_solver.spec;

import org.calvelin.PasswordHandler;
import org.calvelin.ai_solver.SolverFactory;
import org.calvelin.service.spec.BehaviourScript;

/**
 * A behaviour script for a problem solver test: the framework that solves the problem, the
 * service type of the problem's services, the solver options and how the test runs.
 */
public class ProblemScript extends BehaviourScript {

	//The solver framework, e.g. Grid_Match
	public String solverType;

	//The service type of the services that hold the problem
	public String serviceType;

	//The most solutions a run keeps (a negative number sets no limit)
	public int maxSolutionNum;

	//The similarity range is a percentage of the larger value, or an actual difference
	public boolean similarityRangeAsPercentage;

	public float rangeValue;

	public TestRunsScript testRunsScript;

	public ProblemScript(PasswordHandler passwordHandler){

		super(passwordHandler);
		solverType=null;
		serviceType=null;
		maxSolutionNum=-1;
		similarityRangeAsPercentage=false;
		rangeValue=0;
		testRunsScript=new TestRunsScript();
	}

	/**
	 * Copies the behaviour script values into this script, and the problem values too when the
	 * script is a problem script.
	 */
	public void copy(BehaviourScript script){

		serviceClasses=script.serviceClasses;
		serviceJarFiles=script.serviceJarFiles;
		constructorParams=script.constructorParams;
		heuristicOptions=script.heuristicOptions;
		inputVariables=script.inputVariables;
		dataConditions=script.dataConditions;
		setHeuristicType(script.getHeuristicType());
		setDatasetType(script.getDatasetType());
		metricType=script.metricType;
		servicesNum=script.servicesNum;
		dirPath=script.dirPath;
		externalScript=script.externalScript;
		createServices=script.createServices;
		serverSpec=script.serverSpec;
		linkSpec=script.linkSpec;
		minValue=script.minValue;
		maxValue=script.maxValue;
		scriptType=script.scriptType;
		if(script instanceof ProblemScript){

			ProblemScript problemScript=(ProblemScript)script;
			solverType=problemScript.solverType;
			serviceType=problemScript.serviceType;
			maxSolutionNum=problemScript.maxSolutionNum;
			similarityRangeAsPercentage=problemScript.similarityRangeAsPercentage;
			rangeValue=problemScript.rangeValue;
			testRunsScript.copy(problemScript.testRunsScript);
		}
	}

	/**
	 * Returns the errors of the problem values, and of the behaviour script when the test creates
	 * services, one a line, or null when there are none.
	 */
	public String validateScript(){

		String errors=createServices ? super.validateScript() : null;
		if(errors==null)
			errors="";
		try{
			SolverFactory.checkHeuristic(solverType);
		}catch(Exception e){
			errors+="Unknown solver framework: "+solverType+"\n";
		}
		if(testRunsScript.testRuns<1)
			errors+="The test runs must be at least 1.\n";
		if(!createServices && dataConditions.isEmpty() && (dirPath==null || dirPath.trim().equals("")))
			errors+="No data files or data folder are given.\n";
		return(errors.equals("") ? null : errors);
	}
}
