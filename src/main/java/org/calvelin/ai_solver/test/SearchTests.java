/*
 * Runs a configured search test in rounds, for as long as the problem mediator still has solutions
 * to process, and builds one text report. Each round runs up to testRuns evaluation steps. After
 * the steps, the round adds the final result and stats, and, when a service mediator exists, feeds
 * link statistics back to it and saves its dynamic links. Service uuids seen in each round's links
 * are collected across rounds. configureTest must be called first; it sets the mediators and has
 * already initialised evalMediator for the first round.
 */
package org.calvelin.ai_solver.test;

import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.PasswordHandler;
import org.calvelin.ai_solver.SolverFactory;
import org.calvelin.ai_solver.mediator.problem.CentralIterateMediator;
import org.calvelin.ai_solver.spec.ProblemScript;
import org.calvelin.ai_solver.stat.ProcessResult;
import org.calvelin.util.ServiceConst;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

/**
 *
 * Class handles the run of search tests.
 *
 */
public class SearchTests extends RunTests {

  private static Logger logger = LoggerHandler.getLogger(SearchTests.class.getName());
  static {logger.setDebug(false);}

  public SearchTests(PasswordHandler passwordHandler) {
    super(passwordHandler);
  }

  /**
   * Method runs the test set up and configured in configureTest.
   */
  public String runTestSet() throws Exception {
  try {
    boolean testEnded = false;
    Vector knownServices = new Vector();
    ProblemScript scriptTest = testSpec.getTestScript();
    String testResults = "";
    // The problem mediator must be a CentralIterateMediator, or the cast fails and the exception
    // is passed through ExceptionHandler.
    while (!testEnded && ((CentralIterateMediator)problemMediator).solutionsToProcess()) {
    	// The first round has no known services yet and relies on the initialisation done in
    	// configureTest; later rounds re-initialise and reset the problem with the services
    	// gathered so far.
    	if (!knownServices.isEmpty()) {
    		evalMediator.initialiseMediator(testSpec, problemMediator);
    		((CentralIterateMediator)problemMediator).resetForNextRun(knownServices);
    	} // end of if (!knownServices.isEmpty()) {
      	int innerRun = 0;
    	// If testRuns is zero or negative, the inner loop is skipped and the round goes straight
    	// to the final result.
    	while (!testEnded && (innerRun < scriptTest.testRunsScript.testRuns)) {
    		// A false result means the step did not improve, so the spec's message is reported
    		// instead of an intermediate result.
    		if (evalMediator.evaluateSolutions(testSpec, problemMediator)) {
    			if (problemMediator.getFullTrace()) {
    				Element testOutput = evalMediator.getTestResult();
    				if (testOutput != null) {
    					String outText = testOutput.getText();
    					if ((outText == null) || outText.equals("")) outText = xmlToTaggedString(testOutput);
    					testResults += "\nIntermediate test result:\n" + outText + "\n";
    				} // end of if (testOutput != null) {
    			} // end of if (problemMediator.getFullTrace()) {
    		} else {
    			testResults += "Current tests not better, rollback to previous:\n";
    			testResults += testSpec.getMessage() + "\n";
				problemMediator.getTestEnded();
    		} // end of else
    		// Checked after every step, so an ended test stops both the inner loop and the outer
    		// loop.
    		testEnded = problemMediator.getTestEnded();
    		ProcessResult results = problemMediator.processResult(scriptTest.solverType);
			// Link statistics are only fed back when the problem is served by solver services and
			// the script asks for links.
			if ((results != null) && (problemMediator.serverSpec.serviceMediator != null)) {
				if (scriptTest.testRunsScript.addLinks) {
					Hashtable resultsStats = SolverFactory.getInstance().getSolverData().getProcessResult(scriptTest.solverType).sortGroupsForLinks(results.groups);
					problemMediator.serverSpec.serviceMediator.updateDynamicLinks(resultsStats,true);	
				} // end of if (scriptTest.testRunsScript.addLinks) {
			} // end of if ((results != null) && ...
    		// Each step appends the current solution set, using the element text or, when it is
    		// empty, the indented tag tree.
    		Element solutions = problemMediator.getResultXml();
			String outText = solutions.getText();
			if ((outText == null) || outText.equals("")) outText = xmlToTaggedString(solutions);
			testResults += "\nNext Problem Solution Set:\n" + outText + "\n";
    		innerRun++; 
			Thread.sleep(10);
    	} // end of while
    	Element solutions = evalMediator.getTestResult();
    	String outText = "Final result is null.";
    	if (solutions != null) {
    		outText = solutions.getText();
    		if ((outText == null) || outText.equals("")) outText = xmlToTaggedString(solutions);
    	} // end of if (solutions != null) {
    	problemDatasets = problemMediator.getProblem().getSubProblems();
    	testResults += "\nFinal result:\n" + outText;
    	// Processed again after the steps; this result drives the link update, the link analysis
    	// and the stats text below.
    	ProcessResult results = problemMediator.processResult(scriptTest.solverType);
    	if ((results != null) && (problemMediator.serverSpec.serviceMediator != null)) {
			if (scriptTest.testRunsScript.addLinks) {
				Hashtable resultsStats = SolverFactory.getInstance().getSolverData().getProcessResult(scriptTest.solverType).sortGroupsForLinks(results.groups);
				problemMediator.serverSpec.serviceMediator.updateDynamicLinks(resultsStats,true);	
			} // end of if (scriptTest.testRunsScript.addLinks) {
    	} // end of if (results != null) {
    	if (problemMediator.serverSpec.serviceMediator != null) {
    		// The file is rewritten every round, so only the last round's links remain.
    		FileOutputStream outStream = new FileOutputStream(ServiceConst.DATADIR + "linksData.xml");
    		String linkData = XmlHandler.xmlToFormattedString(problemMediator.serverSpec.serviceMediator.dynamicLinksToXml());
    		outStream.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" + linkData).getBytes());
    		outStream.close();
    		Vector runServices = problemMediator.serverSpec.serviceMediator.getLinkedServiceUuids();
    		if (results != null) {
    			results.getAnalyseLinks().addLinkAnalyse(runServices);
    			results.getAnalyseLinks().finaliseAnalysis();
    		} // end of if (results != null) {
    		// Example: with known services {A,B}, a run of {A,B} gives pos 2, equal to the size,
    		// so the test may end, subject to testCanEnd. A run of {A,C} stops at pos 1 and
    		// continues; an empty run also ends the test.
    		if (!testEnded) {
    			int pos = 0;
	    		while ((pos < runServices.size()) && knownServices.contains(runServices.elementAt(pos))) pos++;
	    		testEnded = runServices.isEmpty() || (pos == runServices.size());
	    		if (testEnded) testEnded = scriptTest.testRunsScript.testCanEnd(null);
    		} // end of if (!testEnded) {
    		// Adds only uuids not already known, so the list grows without duplicates.
    		for (int pos = 0; pos < runServices.size(); pos++) 
    			if (!knownServices.contains(runServices.elementAt(pos))) knownServices.addElement(runServices.elementAt(pos));
    	} else testEnded = true;
    	if (results != null) testResults += "\nStats results:\n" + results.toString();    
    } // end of while (!testEnded && ...solutionsToProcess())
    return testResults;
  } catch (Exception e) {
    throw ExceptionHandler.handleException(logger, "Error", "runTestSet", null, e);
  } // end of try-catch
  }



}
