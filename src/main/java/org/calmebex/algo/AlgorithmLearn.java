/*
 * Base for learning algorithms: subclasses implement train, which takes a dataset and returns a
 * ReplySet, and may use the evalMetric that two of the constructors accept; the others leave it
 * null.
 */
package org.calmebex.algo;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.functs.Function;
import org.calmebex.functs.FunctionSingle;

/**
 * Algorithm that learns from data sets.
 */
public abstract class AlgorithmLearn extends Function {
	
	protected FunctionSingle evalMetric;

	public AlgorithmLearn() throws Exception {
	}
	
	public AlgorithmLearn(String name) throws Exception {
		super(name);
	}

	public AlgorithmLearn(FunctionSingle evalMetric) throws Exception {
		this.evalMetric = evalMetric;
	}

	public AlgorithmLearn(String name, FunctionSingle evalMetric) throws Exception {
		super(name);
		this.evalMetric = evalMetric;
	}

	public abstract ReplySet train(MetricDataset dataset) throws Exception;
	
}
