package org.calvelin.ai_solver.test;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.PasswordHandler;
import org.calvelin.ai_solver.SolverFactory;
import org.calvelin.ai_solver.mediator.ProblemSolverMediator;
import org.melrafen.abs.Element;

/**
 *
 * Class handles the run of KNN tests.
 *
 */
public class KnnTests extends RunTests {

  private static Logger logger = LoggerHandler.getLogger(KnnTests.class.getName());
  static {logger.setDebug(false);}

  /**
   * The evaluator is initialised only on the first runTestSet call. Later calls reuse its state.
   */
  private boolean initialised;

  public KnnTests(PasswordHandler passwordHandler) {
    super(passwordHandler);
    initialised = false;
  }

  /**
   * Method runs the test set up and configured in configureTest.
   */
  public String runTestSet() throws Exception {
  try {
    String testResults = "";
    if (!initialised) {
      evalMediator.initialiseMediator(testSpec, problemMediator);
      initialised = true;
    } // end of if (!initialised) {
    // The return value does not change the flow; the result is read either way.
    if (evalMediator.evaluateSolutions(testSpec, problemMediator)) {
     /**
      * Currently KNN handles just one cycle of the process.
      */ 
    } // end of if (evalMediator.evaluateSolutions(testSpec, problemMediator)) {
		Element solutions = evalMediator.getTestResult();
    // This default text is reported when the evaluator gives no result.
    String outText = "Final result is null.";
    if (solutions != null) {
      // A new service mediator is created on each call, only to send a non-null result back to the
      // services.
      ProblemSolverMediator mediator = (ProblemSolverMediator)SolverFactory.getInstance().
           getSolverMediators().createServiceMediator(testSpec.getTestScript().solverType);
      mediator.replyToServices(testSpec, solutions);
    	outText = solutions.getText();
    	if ((outText == null) || outText.equals("")) outText = xmlToTaggedString(solutions);
    } // end of if (solutions != null) {
 	  testResults += "\nFinal result:\n" + outText;    
    return testResults;
  } catch (Exception e) {
    throw ExceptionHandler.handleException(logger, "Error", "runTestSet", null, e);
  } // end of try-catch
  }
}
