/*
 * Abstract base for functions evaluated on a MetricDataset to produce a ReplySet, holding a value
 * type, a comparison evaluator and a configuration table. The static createFunction factories map
 * exact display names to concrete subclasses at three levels. The one-argument level uses default
 * constructors. The two-argument level passes the value type only to the types that accept it and
 * otherwise falls back to the one-argument level. The three-argument level passes config only to
 * types with a config constructor and otherwise falls back to the two-argument level, so
 * parameters a type cannot take are dropped silently.
 */
package org.calmebex.functs;

import java.util.Hashtable;

import org.calmebex.algo.classify.InformationGain;
import org.calmebex.algo.prob.KullbackLeibler;
import org.calmebex.def.EvaluateMathDef;
import org.calmebex.eval.SimpleMathCompare;
import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.MetricValue;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.functs.activate.FunctionHardLimit;
import org.calmebex.functs.activate.FunctionLinear;
import org.calmebex.functs.activate.FunctionLinearPlus;
import org.calmebex.functs.activate.FunctionSigmoid;
import org.calmebex.functs.activate.FunctionSymmetricHardLimit;
import org.calmebex.functs.activate.FunctionTanH;
import org.calmebex.functs.learn.FunctionConstantFactor;
import org.calmebex.functs.learn.FunctionCount;
import org.calmebex.functs.learn.FunctionExponentialFactor;
import org.calmebex.functs.learn.FunctionGaussFactor;
import org.calmebex.functs.learn.FunctionHyperbolicFactor;
import org.calmebex.functs.metric.CityBlockDistance;
import org.calmebex.functs.metric.CosineSimilarity;
import org.calmebex.functs.metric.EuclideanDistance;
import org.calmebex.functs.metric.JaccardCoefficient;
import org.calmebex.functs.metric.MinkowskiDistance;
import org.calmebex.functs.similar.DemerauLevenshtein;
import org.calmebex.functs.similar.Hamming;
import org.calmebex.functs.similar.IndexSimilarity;
import org.calmebex.functs.similar.JaroWinkler;
import org.calmebex.functs.similar.Levenshtein;
import org.calmebex.functs.test.SimpleFunction;

/**
 * Base representation for all mathematical functions.
 * <p>
 * 
 */

public abstract class Function {

	/**
	 * Null means not chosen yet; checkValueType then takes it from the first dataset evaluated.
	 */
	protected String valueType;
	/**
	 * Every constructor starts with a SimpleMathCompare; setEvaluator can replace it.
	 */
	protected EvaluateMathDef eval;
	/**
	 * Holds the caller's table itself when passed to the constructor, but a clone when set through
	 * setConfigParams.
	 */
	protected Hashtable config;

	public Function() throws Exception {
		valueType = null;
		eval = new SimpleMathCompare();
		config = new Hashtable();
	}

	public Function(String valueType) throws Exception {
		this.valueType = valueType;
		this.eval = new SimpleMathCompare();
		config = new Hashtable();
	}

	/**
	 * Keeps a reference to config, so later changes the caller makes to that table are seen here;
	 * config may be null.
	 */
	public Function(String valueType, Hashtable config) throws Exception {
		this.valueType = valueType;
		this.eval = new SimpleMathCompare();
		this.config = config;
	}

	/**
	 * Subclasses read config here; setConfigParams calls it after every change, while these
	 * constructors do not call it.
	 */
	protected abstract void initialiseValues() throws Exception;

	public abstract ReplySet evaluate(MetricDataset data) throws Exception;

	/**
	 * Unwraps a MetricValue to the object it holds; null and any other object are returned
	 * unchanged.
	 */
	protected Object innerObject(Object o) {
		if (o != null) {
			if (o instanceof MetricValue) {
				o = ((MetricValue) o).getObjValue();
			}
		}

		return o;
	}

	/**
	 * Fills the value type only while it is unset, so later datasets of another type do not change
	 * it.
	 */
	protected void checkValueType(MetricDataset data) {
		if (valueType == null) {
			valueType = data.getValueType();
		}
	}

	public void setValueType(String valueType) {
		this.valueType = valueType;
	}

	public void setEvaluator(EvaluateMathDef eval) {
		this.eval = eval;
	}

	/**
	 * Stores a shallow clone, so later edits to the caller's table are not seen; null params leave
	 * config null. initialiseValues runs afterwards so the new settings take effect.
	 */
	public void setConfigParams(Hashtable params) throws Exception {
		config = null;
		if (params != null) {
			config = (Hashtable) params.clone();
		}
		initialiseValues();
	}

	public Hashtable getConfigParams() {
		return config;
	}
	
	/**
	 * False for NaN and both infinities; a null argument throws NullPointerException.
	 */
	public static boolean isLegalNumber(Float f) {
		return (!f.isInfinite() && !f.isNaN());
	}

	public static boolean isLegalNumber(Double d) {
		return (!d.isInfinite() && !d.isNaN());
	}

	/**
	 * Names must match exactly and are case-sensitive; an unknown name returns null, and a null
	 * name throws NullPointerException.
	 */
	public static Function createFunction(String type) throws Exception {
		if (type.equals("Simple Function")) {
			return new SimpleFunction();
		} else if (type.equals("Euclidean Function")) {
			return new EuclideanDistance();
		} else if (type.equals("City Block Function")) {
			return new CityBlockDistance();
		} else if (type.equals("Minkowski Function")) {
			return new MinkowskiDistance();
		} else if (type.equals("Cosine Function")) {
			return new CosineSimilarity();
		} else if (type.equals("Jaccard Function")) {
			return new JaccardCoefficient();
		} else if (type.equals("Kullback-Leibler Divergence")) {
			return new KullbackLeibler();
		} else if (type.equals("Information Gain")) {
			return new InformationGain();
		} else if (type.equals("Levenshtein")) {
			return new Levenshtein();
		} else if (type.equals("Demerau Levenshtein")) {
			return new DemerauLevenshtein();
		} else if (type.equals("Hamming")) {
			return new Hamming();
		} else if (type.equals("Index Similarity")) {
			return new IndexSimilarity();
		} else if (type.equals("Jaro Winkler")) {
			return new JaroWinkler();
		} else if (type.equals("Function Constant Factor")) {
			return new FunctionConstantFactor();
		} else if (type.equals("Function Count")) {
			return new FunctionCount();
		} else if (type.equals("Function Exponential")) {
			return new FunctionExponentialFactor();
		} else if (type.equals("Function Gauss")) {
			return new FunctionGaussFactor();
		} else if (type.equals("Function Hyperbolic")) {
			return new FunctionHyperbolicFactor();
		} else if (type.equals("Function Hard Limit")) {
			return new FunctionHardLimit();
		} else if (type.equals("Function Symmetric Hard Limit")) {
			return new FunctionSymmetricHardLimit();
		} else if (type.equals("Function Linear")) {
			return new FunctionLinear();
		} else if (type.equals("Function Linear Plus")) {
			return new FunctionLinearPlus();
		} else if (type.equals("Function Sigmoid")) {
			return new FunctionSigmoid();
		} else if (type.equals("Function TANH")) {
			return new FunctionTanH();
		}
		return null;
	}

	/**
	 * Only the Euclidean, City Block, Cosine and Jaccard types receive valueType here; every other
	 * name falls back to its default constructor, so valueType is ignored.
	 */
	public static Function createFunction(String type, String valueType)
			throws Exception {
		if (type.equals("Simple Function")) {
			return createFunction(type);
		} else if (type.equals("Euclidean Function")) {
			return new EuclideanDistance(valueType);
		} else if (type.equals("City Block Function")) {
			return new CityBlockDistance(valueType);
		} else if (type.equals("Minkowski Function")) {
			return createFunction(type);
		} else if (type.equals("Cosine Function")) {
			return new CosineSimilarity(valueType);
		} else if (type.equals("Jaccard Function")) {
			return new JaccardCoefficient(valueType);
		} else if (type.equals("Kullback-Leibler Divergence")) {
			return createFunction(type);
		} else if (type.equals("Information Gain")) {
			return createFunction(type);
		} else if (type.equals("Levenshtein")) {
			return createFunction(type);
		} else if (type.equals("Demerau Levenshtein")) {
			return createFunction(type);
		} else if (type.equals("Hamming")) {
			return createFunction(type);
		} else if (type.equals("Index Similarity")) {
			return createFunction(type);
		} else if (type.equals("Jaro Winkler")) {
			return createFunction(type);
		} else if (type.equals("Function Constant Factor")) {
			return createFunction(type);
		} else if (type.equals("Function Count")) {
			return createFunction(type);
		} else if (type.equals("Function Exponential")) {
			return createFunction(type);
		} else if (type.equals("Function Gauss")) {
			return createFunction(type);
		} else if (type.equals("Function Hyperbolic")) {
			return createFunction(type);
		} else if (type.equals("Function Hard Limit")) {
			return createFunction(type);
		} else if (type.equals("Function Symmetric Hard Limit")) {
			return createFunction(type);
		} else if (type.equals("Function Linear")) {
			return createFunction(type);
		} else if (type.equals("Function Linear Plus")) {
			return createFunction(type);
		} else if (type.equals("Function Sigmoid")) {
			return createFunction(type);
		} else if (type.equals("Function TANH")) {
			return createFunction(type);
		}
		return null;
	}

	/**
	 * Nine types take config: Simple, Minkowski, Constant Factor, Exponential, Gauss, Hyperbolic,
	 * Hard Limit, Symmetric Hard Limit and Linear Plus. Any other name drops config. For example,
	 * "Function Sigmoid" goes to the two-argument level and then to the one-argument level, and
	 * ends with a default instance without the value type.
	 */
	public static Function createFunction(String type, String valueType,
			Hashtable config) throws Exception {
		if (type.equals("Simple Function")) {
			return new SimpleFunction(valueType, config);
		} else if (type.equals("Euclidean Function")) {
			return createFunction(type, valueType);
		} else if (type.equals("City Block Function")) {
			return createFunction(type, valueType);
		} else if (type.equals("Minkowski Function")) {
			return new MinkowskiDistance(valueType, config);
		} else if (type.equals("Cosine Function")) {
			return createFunction(type, valueType);
		} else if (type.equals("Jaccard Function")) {
			return createFunction(type, valueType);
		} else if (type.equals("Kullback-Leibler Divergence")) {
			return createFunction(type, valueType);
		} else if (type.equals("Information Gain")) {
			return createFunction(type, valueType);
		} else if (type.equals("Levenshtein")) {
			return createFunction(type, valueType);
		} else if (type.equals("Demerau Levenshtein")) {
			return createFunction(type, valueType);
		} else if (type.equals("Hamming")) {
			return createFunction(type, valueType);
		} else if (type.equals("Index Similarity")) {
			return createFunction(type, valueType);
		} else if (type.equals("Jaro Winkler")) {
			return createFunction(type, valueType);
		} else if (type.equals("Function Constant Factor")) {
			return new FunctionConstantFactor(valueType, config);
		} else if (type.equals("Function Count")) {
			return createFunction(type, valueType);
		} else if (type.equals("Function Exponential")) {
			return new FunctionExponentialFactor(valueType, config);
		} else if (type.equals("Function Gauss")) {
			return new FunctionGaussFactor(valueType, config);
		} else if (type.equals("Function Hyperbolic")) {
			return new FunctionHyperbolicFactor(valueType, config);
		} else if (type.equals("Function Hard Limit")) {
			return new FunctionHardLimit(valueType, config);
		} else if (type.equals("Function Symmetric Hard Limit")) {
			return new FunctionSymmetricHardLimit(valueType, config);
		} else if (type.equals("Function Linear")) {
			return createFunction(type, valueType);
		} else if (type.equals("Function Linear Plus")) {
			return new FunctionLinearPlus(valueType, config);
		} else if (type.equals("Function Sigmoid")) {
			return createFunction(type, valueType);
		} else if (type.equals("Function TANH")) {
			return createFunction(type, valueType);
		}
		return null;
	}

}
