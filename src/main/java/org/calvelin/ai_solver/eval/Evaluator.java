package org.calvelin.ai_solver.eval;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.ai_solver.def.IterateMediatorDef;
import org.calvelin.ai_solver.mediator.problem.CentralProblemMediator;
import org.calvelin.ai_solver.mediator.problem.ProblemMediator;
import org.calvelin.ai_solver.model.SolutionSet;
import org.calvelin.ai_solver.spec.test.TestSpec;
import org.calvelin.ai_solver.util.SolverConst;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;

/**
 * Evaluates the solutions of a problem mediator run by run, and keeps the result of the last run
 * under an All_Results element.
 */
public class Evaluator {
	private static Logger logger = LoggerHandler.getLogger(Evaluator.class.getName());

	static {
		logger.setDebug(false);
	}

	protected Element testResults;

	protected Element lastTestResult;

	protected SolutionSet solutionSet;

	public Evaluator() {
		testResults = XMLFactory.getInstance().createElement(SolverConst.ALLRESULTS);
		lastTestResult = null;
		solutionSet = null;
	}

	/**
	 * Starts the results again and lets a central mediator make its first solutions from the
	 * problem.
	 */
	public void initialiseMediator(TestSpec spec, ProblemMediator mediator) throws Exception {
		try {
			testResults = XMLFactory.getInstance().createElement(SolverConst.ALLRESULTS);
			if (mediator instanceof CentralProblemMediator)
				((CentralProblemMediator) mediator).firstSolutionsAndProblems(spec);
		} catch (Exception error) {
			throw ExceptionHandler.handleException(logger, "Error", "initialiseMediator", null, error);
		}
	}

	/**
	 * Runs the mediator once. Returns whether the run was better than the ones before, which is
	 * always so for a mediator that does not iterate.
	 */
	public boolean evaluateSolutions(TestSpec spec, ProblemMediator mediator) throws Exception {
		try {
			solutionSet = mediator.solve(spec);
			lastTestResult = mediator.getResultXml();
			testResults = XMLFactory.getInstance().createElement(SolverConst.ALLRESULTS);
			testResults.addContent(lastTestResult);
			if (mediator instanceof IterateMediatorDef)
				return ((IterateMediatorDef) mediator).getResultsBetter();
			return true;
		} catch (Exception error) {
			throw ExceptionHandler.handleException(logger, "Error", "evaluateSolutions", null, error);
		}
	}

	public Element getTestResult() {
		return testResults;
	}
}
