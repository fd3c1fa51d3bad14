package org.calvelin.ai_solver.eval;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.ai_solver.mediator.problem.KnnProblemMediator;
import org.calvelin.ai_solver.mediator.problem.ProblemMediator;
import org.calvelin.ai_solver.spec.test.TestSpec;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;

public class KnnEvaluator extends Evaluator {
	private static Logger logger = LoggerHandler.getLogger(KnnEvaluator.class.getName());

	static {
		logger.setDebug(false);
	}

	public KnnEvaluator() {
		initialiseValues();
	}

	private void initialiseValues() {
		
	}

	@Override
	public void initialiseMediator(TestSpec spec, ProblemMediator mediator) throws Exception {
		try {
			Element problemXml = XMLFactory.getInstance().createElement("Problem");
			problemXml.setText("Original Problem Specification: generate from new set");
			super.testResults.addContent(problemXml);
		} catch (Exception error) {
			throw ExceptionHandler.handleException(logger, "Error", "initialiseMediator", null, error);
		}
	}

	@Override
	public boolean evaluateSolutions(TestSpec spec, ProblemMediator mediator) throws Exception {
		try {
			// Replaces the whole result tree, so a Problem element added earlier by
			// initialiseMediator is not kept.
			super.testResults = XMLFactory.getInstance().createElement("All_Results");
			// The mediator must be a KnnProblemMediator; any other type fails this cast and is
			// rethrown through the handler.
			KnnProblemMediator knnMediator = (KnnProblemMediator) mediator;
			super.solutionSet = knnMediator.solve(spec);
			super.lastTestResult = knnMediator.getResultXml();
			super.testResults.addContent(lastTestResult);
			// Failure is reported only by throwing, never by returning false.
			return true;
		} catch (Exception error) {
			throw ExceptionHandler.handleException(logger, "Error", "evaluateSolutions", null, error);
		}
	}
}
