/*
 * Builds a KNN evaluation's XML results in inherited fields. initialiseMediator appends a fixed
 * Problem element and sets a flag. evaluateSolutions rebuilds the tree, re-adding that element
 * only when the flag is set, then solves the spec through the KNN mediator and appends its result
 * XML.
 */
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
	/**
	 * This is set only after the Problem element is added successfully, and evaluateSolutions
	 * reads it to decide whether to rebuild that element.
	 */
	private boolean problemInitialised = false;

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
			super.testResults.addContent(createProblemXml());
			problemInitialised = true;
		} catch (Exception error) {
			// If addContent fails, the flag stays false, so later evaluations omit the Problem
			// element.
			throw ExceptionHandler.handleException(logger, "Error", "initialiseMediator", null, error);
		}
	}

	private Element createProblemXml() throws Exception {
		Element problemXml = XMLFactory.getInstance().createElement("Problem");
		problemXml.setText("Original Problem Specification: generate from new set");
		return problemXml;
	}

	@Override
	public boolean evaluateSolutions(TestSpec spec, ProblemMediator mediator) throws Exception {
		try {
			// Replaces the whole result tree, adding the Problem element again when
			// initialiseMediator has run.
			super.testResults = XMLFactory.getInstance().createElement("All_Results");
			if (problemInitialised) {
				super.testResults.addContent(createProblemXml());
			}
			// A mediator of any other type throws ClassCastException, which the catch below
			// handles.
			KnnProblemMediator knnMediator = (KnnProblemMediator) mediator;
			super.solutionSet = knnMediator.solve(spec);
			super.lastTestResult = knnMediator.getResultXml();
			super.testResults.addContent(lastTestResult);
			return true;
		} catch (Exception error) {
			throw ExceptionHandler.handleException(logger, "Error", "evaluateSolutions", null, error);
		}
	}
}
