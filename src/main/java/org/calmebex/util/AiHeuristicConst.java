/*
 * Holds the string names of service types, function types and message tags, and maps a function
 * name to a FactoryInfo record that names its implementing class. getAiFactoryInfo is the one
 * lookup: it walks a fixed if-else chain of exact string matches and fills a fresh FactoryInfo
 * with service type, class name and description. getAiHeuristcTypes builds a name-to-FactoryInfo
 * Hashtable through that lookup, while getAiFactoryKey goes the other way and finds the table key
 * whose record names a given class. learnFunctions and activationFunctions return new Vectors of
 * function names. The class keeps no state, and every method except simpleFunctionType is static.
 */
package org.calmebex.util;

import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.model.FactoryInfo;

public class AiHeuristicConst {
	/**
	 * Service types.
	 */
	public static final String CONCEPTS = "Concepts";
	public static final String PROBLEMS = "Problems";
	public static final String FUNCTION = "Function";
	/**
	 * Recorded as the serviceType only for the SIMPLEMATHCOMPARE entry in getAiFactoryInfo.
	 */
	public static final String EVALUATOR = "Evaluator";
	public static final String ALLMETRICS = "All_Metrics";
	/**
	 * The serviceType recorded by every getAiFactoryInfo branch except SIMPLEMATHCOMPARE, the
	 * activation functions included.
	 */
	public static final String METRIC = "Metric";
	/**
	 * The only service type that getAiHeuristcTypes answers with a non-empty table.
	 */
	public static final String ACTIVATION = "Activation";
	/**
	 * Function types.
	 * Evaluator types.
	 * Metric types.
	 * Others.
	 */
	public static final String MATHEVALUATOR = "Math Evaluator";

	/**
	 * The value simpleFunctionType compares against.
	 */
	public static final String SIMPLEFUNCTION = "Simple Function";
	public static final String EUCLIDEANFUNCTION = "Euclidean Function";
	public static final String CITYBLOCKFUNCTION = "City Block Function";
	public static final String MINKOWSKIFUNCTION = "Minkowski Function";
	public static final String COSINEFUNCTION = "Cosine Function";
	public static final String JACCARDFUNCTION = "Jaccard Function";
	public static final String KULLBACKLEIBLER = "Kullback-Leibler Divergence";
	/**
	 * INFORMATIONGAIN and CFIDFCOUNT have no branch in getAiFactoryInfo, so looking them up
	 * returns null, as does MATHEVALUATOR.
	 */
	public static final String INFORMATIONGAIN = "Information Gain";
	public static final String CFIDFCOUNT = "CF Inverse Doc Freq";
	
	public static final String SIMPLEMATHCOMPARE = "Simple Math Compare";
	 
	public static final String LEVENSHTEIN = "Levenshtein";
	public static final String DEMERAULEVENSHTEIN = "Demerau Levenshtein";
	public static final String HAMMING = "Hamming";
	public static final String INDEXSIMILARITY = "Index Similarity";
	public static final String JAROWINKLER = "Jaro Winkler";

	/**
	 * FUNCTIONCONSTANT through FUNCTIONHYPERBOLIC are the five names listed by learnFunctions; the
	 * six after them are the names listed by activationFunctions and used by getAiHeuristcTypes.
	 */
	public static final String FUNCTIONCONSTANT = "Function Constant Factor";
	public static final String FUNCTIONCOUNT = "Function Count";
	public static final String FUNCTIONEXPONENTIAL = "Function Exponential";
	public static final String FUNCTIONGAUSS = "Function Gauss";
	public static final String FUNCTIONHYPERBOLIC = "Function Hyperbolic";
	public static final String FUNCTIONHARDLIMIT = "Function Hard Limit";
	public static final String FUNCTIONSYMMETRICHARDLIMIT = "Function Symmetric Hard Limit";
	public static final String FUNCTIONLINEAR = "Function Linear";
	public static final String FUNCTIONLINEARPLUS = "Function Linear Plus";
	public static final String FUNCTIONSIGMOID = "Function Sigmoid";
	public static final String FUNCTIONTANH = "Function TANH";
	
	/**
	 * This is a list of tags defining AI message values
	 * and some other common names that may occur in messages.
	 */
	public static final String NAME = "Name";
	public static final String TYPE = "Type";
	public static final String VALUE = "Value";
	public static final String VALUETYPE = "ValueType";
	public static final String COUNT = "Count";
	public static final String OPERATOR = "Operator";
	public static final String VALUE1 = "Value1";
	public static final String VALUE2 = "Value2";
	public static final String STATS = "Stats";
	public static final String ADD = "add";
	public static final String SUBTRACT = "subtract";
	public static final String MULTIPLY = "multiply";
	public static final String DIVIDE = "divide";
	public static final String UNION = "union";
	public static final String INTERSECTION = "intersection";
	public static final String DOTPRODUCT = "dotproduct";
	public static final String MAGNITUDE = "magnitude";
	public static final String POWER = "power";
	public static final String MAX = "max";
	public static final String MIN = "min";
	public static final String MEDIAN = "median";
	public static final String BS = "bs";
	public static final String NGN = "ngn";
	/**
	 * Several of these codes appear, written in upper case, in the descriptions set by
	 * getAiFactoryInfo, e.g. MKP in the Minkowski entry and HLT in the hard limit entry.
	 */
	public static final String MKP = "mkp";
	public static final String EFN = "efn";
	public static final String HLT = "hlt";
	public static final String SHLT = "shlt";
	public static final String GFR = "gfr";
	public static final String LPFA = "fla";
	public static final String LPFB = "flb";
	public static final String CFC = "cfc";
	public static final String EFC = "efc";
	public static final String HFC = "hfc";
	public static final String HFC2 = "hfc2";
	public static final String KNN = "knn";
	public static final String EQ = "EQ";
	public static final String NE = "NE";
	public static final String GT = "GT";
	public static final String GE = "GE";
	public static final String LT = "LT";
	public static final String LE = "LE";	
	public static final String METRICDATASET = "Metric_Dataset";
	public static final String METRICVALUE = "Metric_Value";
	public static final String REPLYSET = "Reply_Set";
	public static final String PARAMLIST = "Params_List";
	public static final String TREE = "Tree";
	public static final String TREENODE = "TreeNode";
	public static final String KDTREE = "KD_Tree";
	public static final String KDTREENODE = "KD_TreeNode";
	public static final String DIMSIZE = "Dim";
	public static final String KEYLIST = "Key_List";
	public static final String DIMKEYS = "Dim_Keys";
	public static final String KEY = "Key";
	public static final String DEPTH = "Depth";
	public static final String BREADTH = "Breadth";
	public static final String COLINDEX = "ColumnIndex";
	public static final String ROWINDEX = "RowIndex";
	
	/**
	 * Test if function is simple function.
	 * 
	 * @param type
	 * @return
	 */
	public boolean simpleFunctionType(String type){
		// Exact, case-sensitive match; a null type throws NullPointerException, and as an instance
		// method it needs an AiHeuristicConst object to call it.
		return( type.equals(SIMPLEFUNCTION) );
	}
	
	/**
	 * Return an AI function factory object from the Type passed in.
	 * 
	 * @param Type
	 * @return
	 */
	public static FactoryInfo getAiFactoryInfo(String Type){
		// Stays null when no branch matches, and null is what the caller receives.
		FactoryInfo factoryInfo = null;
		
		// The match is exact and case-sensitive, so "hamming" or "Hamming " finds nothing; a null
		// Type throws NullPointerException at this first comparison.
		if ( Type.equals(SIMPLEMATHCOMPARE) ){
			factoryInfo = new FactoryInfo();
			factoryInfo.serviceType = EVALUATOR;
			// The class name comes from a class literal, so it is the fully qualified name of a
			// class that must be on the compile classpath, here
			// org.calmebex.eval.SimpleMathCompare.
			factoryInfo.className = org.calmebex.eval.SimpleMathCompare.class.getName();
			// filePath is set to null in every branch.
			factoryInfo.filePath = null;
			factoryInfo.description = "Evaluator to compare basic Java types.";
		}
		else if ( Type.equals(SIMPLEFUNCTION) ){
			// Each call builds a new FactoryInfo, so a caller may change the returned record
			// without affecting later lookups.
			factoryInfo = new FactoryInfo();
			factoryInfo.serviceType = METRIC;
			factoryInfo.className = org.calmebex.functs.test.SimpleFunction.class.getName();
			factoryInfo.filePath = null;
			factoryInfo.description = "Generates a random value based on the input numerical value.";
		}
		else if ( Type.equals(EUCLIDEANFUNCTION) ){
			factoryInfo = new FactoryInfo();
			factoryInfo.serviceType = METRIC;
			factoryInfo.className = org.calmebex.functs.metric.EuclideanDistance.class.getName();
			factoryInfo.filePath = null;
			factoryInfo.description = "Euclidean distance between two objects. SIB.";
		}
		else if ( Type.equals(CITYBLOCKFUNCTION) ){
			factoryInfo = new FactoryInfo();
			factoryInfo.serviceType = METRIC;
			factoryInfo.className = org.calmebex.functs.metric.CityBlockDistance.class.getName();
			factoryInfo.filePath = null;
			factoryInfo.description = "City Block distance between two objects. SIB.";
		}
		else if ( Type.equals(MINKOWSKIFUNCTION) ){
			factoryInfo = new FactoryInfo();
			factoryInfo.serviceType = METRIC;
			factoryInfo.className = org.calmebex.functs.metric.MinkowskiDistance.class.getName();
			factoryInfo.filePath = null;
			factoryInfo.description = "Minkowski distance. SIB. MKP.";
		}
		else if ( Type.equals(COSINEFUNCTION) ){
			factoryInfo = new FactoryInfo();
			factoryInfo.serviceType = METRIC;
			factoryInfo.className = org.calmebex.functs.metric.CosineSimilarity.class.getName();
			factoryInfo.filePath = null;
			factoryInfo.description = "Cosine similarity between two objects. LIB.";
		}
		else if ( Type.equals(JACCARDFUNCTION) ){
			factoryInfo = new FactoryInfo();
			factoryInfo.serviceType = METRIC;
			factoryInfo.className = org.calmebex.functs.metric.JaccardCoefficient.class.getName();
			factoryInfo.filePath = null;
			factoryInfo.description = "Jaccard coefficient between two objects. LIB.";
		}
		else if ( Type.equals(INDEXSIMILARITY) ){
			factoryInfo = new FactoryInfo();
			factoryInfo.serviceType = METRIC;
			factoryInfo.className = org.calmebex.functs.similar.IndexSimilarity.class.getName();
			factoryInfo.filePath = null;
			factoryInfo.description = "Number of similar entities between two objects. LIB.";
		}
		else if ( Type.equals(HAMMING) ){
			factoryInfo = new FactoryInfo();
			factoryInfo.serviceType = METRIC;
			factoryInfo.className = org.calmebex.functs.similar.Hamming.class.getName();
			factoryInfo.filePath = null;
			factoryInfo.description = "Binary or String-based indexed similarity count. SIB.";
		}
		else if ( Type.equals(LEVENSHTEIN) ){
			factoryInfo = new FactoryInfo();
			factoryInfo.serviceType = METRIC;
			factoryInfo.className = org.calmebex.functs.similar.Levenshtein.class.getName();
			factoryInfo.filePath = null;
			factoryInfo.description = "String-based replacement similarity count. SIB.";
		}
		else if ( Type.equals(DEMERAULEVENSHTEIN) ){
			factoryInfo = new FactoryInfo();
			factoryInfo.serviceType = METRIC;
			factoryInfo.className = org.calmebex.functs.similar.DemerauLevenshtein.class.getName();
			factoryInfo.filePath = null;
			factoryInfo.description = "String-based replacement similarity count. SIB.";
		}
		else if ( Type.equals(JAROWINKLER) ){
			factoryInfo = new FactoryInfo();
			factoryInfo.serviceType = METRIC;
			factoryInfo.className = org.calmebex.functs.similar.JaroWinkler.class.getName();
			factoryInfo.filePath = null;
			factoryInfo.description = "String-based similarity count. SIB.";
		}
		else if ( Type.equals(KULLBACKLEIBLER) ){
			factoryInfo = new FactoryInfo();
			factoryInfo.serviceType = METRIC;
			// Unlike the other metric entries, this class lives in the algo.prob package.
			factoryInfo.className = org.calmebex.algo.prob.KullbackLeibler.class.getName();
			factoryInfo.filePath = null;
			factoryInfo.description = "Kullback-Leibler distance between two objects. SIB.";
		}
		else if ( Type.equals(FUNCTIONCONSTANT) ){
			factoryInfo = new FactoryInfo();
			factoryInfo.serviceType = METRIC;
			factoryInfo.className = org.calmebex.functs.learn.FunctionConstantFactor.class.getName();
			factoryInfo.filePath = null;
			factoryInfo.description = "Return the (double) input value without any changes.";
		}
		else if ( Type.equals(FUNCTIONCOUNT) ){
			factoryInfo = new FactoryInfo();
			factoryInfo.serviceType = METRIC;
			factoryInfo.className = org.calmebex.functs.learn.FunctionCount.class.getName();
			factoryInfo.filePath = null;
			factoryInfo.description = "Sum two objects and return the result.";
		}
		else if ( Type.equals(FUNCTIONEXPONENTIAL) ){
			factoryInfo = new FactoryInfo();
			factoryInfo.serviceType = METRIC;
			factoryInfo.className = org.calmebex.functs.learn.FunctionExponentialFactor.class.getName();
			factoryInfo.filePath = null;
			factoryInfo.description = "Exponential factor of the (double) value input. EFN, EFC.";
		}
		else if ( Type.equals(FUNCTIONGAUSS) ){
			factoryInfo = new FactoryInfo();
			factoryInfo.serviceType = METRIC;
			factoryInfo.className = org.calmebex.functs.learn.FunctionGaussFactor.class.getName();
			factoryInfo.filePath = null;
			factoryInfo.description = "Gaussian factor of the (double) value input. GFR.";
		}
		else if ( Type.equals(FUNCTIONHYPERBOLIC) ){
			factoryInfo = new FactoryInfo();
			factoryInfo.serviceType = METRIC;
			factoryInfo.className = org.calmebex.functs.learn.FunctionHyperbolicFactor.class.getName();
			factoryInfo.filePath = null;
			factoryInfo.description = "Hyperbolic factor of the (double) value input. HFC, HFC2.";
		}
		else if ( Type.equals(FUNCTIONHARDLIMIT) ){
			factoryInfo = new FactoryInfo();
			factoryInfo.serviceType = METRIC;
			// The activation functions are recorded with the METRIC service type, not ACTIVATION.
			factoryInfo.className = org.calmebex.functs.activate.FunctionHardLimit.class.getName();
			factoryInfo.filePath = null;
			factoryInfo.description = "Output 0 or 1, if larger than threshold. HLT.";
		}
		else if ( Type.equals(FUNCTIONSYMMETRICHARDLIMIT) ){
			factoryInfo = new FactoryInfo();
			factoryInfo.serviceType = METRIC;
			factoryInfo.className = org.calmebex.functs.activate.FunctionSymmetricHardLimit.class.getName();
			factoryInfo.filePath = null;
			factoryInfo.description = "Output -1 or 1, if larger than threshold. SHLT.";
		}
		else if ( Type.equals(FUNCTIONLINEAR) ){
			factoryInfo = new FactoryInfo();
			factoryInfo.serviceType = METRIC;
			factoryInfo.className = org.calmebex.functs.activate.FunctionLinear.class.getName();
			factoryInfo.filePath = null;
			factoryInfo.description = "Output the input value exactly as is.";
		}
		else if ( Type.equals(FUNCTIONLINEARPLUS) ){
			factoryInfo = new FactoryInfo();
			factoryInfo.serviceType = METRIC;
			factoryInfo.className = org.calmebex.functs.activate.FunctionLinearPlus.class.getName();
			factoryInfo.filePath = null;
			factoryInfo.description = "Output the input value transposed. LPFA, LPFB.";
		}
		else if ( Type.equals(FUNCTIONSIGMOID) ){
			factoryInfo = new FactoryInfo();
			factoryInfo.serviceType = METRIC;
			factoryInfo.className = org.calmebex.functs.activate.FunctionSigmoid.class.getName();
			factoryInfo.filePath = null;
			factoryInfo.description = "Output the input value passed through the sigmoid functon: 0 to 1.";
		}
		else if ( Type.equals(FUNCTIONTANH) ){
			factoryInfo = new FactoryInfo();
			factoryInfo.serviceType = METRIC;
			factoryInfo.className = org.calmebex.functs.activate.FunctionTanH.class.getName();
			factoryInfo.filePath = null;
			factoryInfo.description = "Output the input value passed through the tanh functon: -1 to 1.";
		}
		// Example: "Euclidean Function" yields a METRIC record naming
		// org.calmebex.functs.metric.EuclideanDistance, while "Information Gain" yields null.
		return factoryInfo;
	}
	
	/**
	 * Get key field of the factory info.
	 * 
	 * @param factoryClass
	 * @param factories
	 * @return
	 */
	public static String getAiFactoryKey(String factoryClass, Hashtable factories){
		// Stays null when factoryClass is null or no record matches; factories is only touched
		// when factoryClass is non-null, so a null table throws only then.
		String key = null;
		/**
		 * Do nothing if factory class is null.
		 */
		if (factoryClass != null){
			/**
			 * Otherwise, go looking!
			 */
			Vector vkeys = new Vector(factories.keySet());
			// Linear scan over a copy of the key set. Hashtable order is unspecified, so if two
			// entries share a className, which key is returned is not fixed. Example: with
			// "Euclidean Function" mapped to a record for
			// org.calmebex.functs.metric.EuclideanDistance, passing that class name returns
			// "Euclidean Function".
			for(int i = 0; i < vkeys.size(); i++){
				// Keys must be Strings and values FactoryInfo, or the casts throw
				// ClassCastException; a record with a null className throws NullPointerException
				// in the comparison below.
				String keyName = (String) vkeys.elementAt(i);
				FactoryInfo aiFactoryInfo = (FactoryInfo) factories.get(keyName);
				/**
				 * Found the name?
				 */
				if ( aiFactoryInfo.className.equals(factoryClass) ){
					key = keyName;
					// Stops at the first match, so later entries are not examined.
					break;
				}
			}
		}
		return key;
	}
	
	/**
	 * This function returns the learn functions.
	 * 
	 * @return
	 */
	public static Vector learnFunctions(){
		// A new Vector per call, so callers may add or remove entries freely; the five names come
		// in a fixed order.
		Vector vfuncts = new Vector();
		
		vfuncts.addElement(AiHeuristicConst.FUNCTIONCONSTANT);
		
		vfuncts.addElement(AiHeuristicConst.FUNCTIONCOUNT);
		vfuncts.addElement(AiHeuristicConst.FUNCTIONEXPONENTIAL);
		vfuncts.addElement(AiHeuristicConst.FUNCTIONGAUSS);
		vfuncts.addElement(AiHeuristicConst.FUNCTIONHYPERBOLIC);
		
		return vfuncts;
	}
	
	/**
	 * This function returns the activation functions.
	 * 
	 * @return
	 */
	public static Vector activationFunctions(){
		// Same six names, in the same order, that getAiHeuristcTypes registers.
		Vector vfuncts = new Vector();
		
		vfuncts.addElement(AiHeuristicConst.FUNCTIONHARDLIMIT);
		vfuncts.addElement(AiHeuristicConst.FUNCTIONSYMMETRICHARDLIMIT);
		vfuncts.addElement(AiHeuristicConst.FUNCTIONLINEAR);
		vfuncts.addElement(AiHeuristicConst.FUNCTIONLINEARPLUS);
		vfuncts.addElement(AiHeuristicConst.FUNCTIONSIGMOID);
		vfuncts.addElement(AiHeuristicConst.FUNCTIONTANH);
		
		return vfuncts;
	}
	
	/**
	 * This method returns a hashtable of Ai metric implementation information.
	 * 
	 * @param metricType
	 * @return
	 */
	public static Hashtable getAiHeuristcTypes(String metricType){
		// Returns an empty table for null and for every type other than ACTIVATION, including
		// METRIC and the learn function names.
		Hashtable aiMetricInfoTable = new Hashtable();
		
		if (metricType != null && metricType.equals(AiHeuristicConst.ACTIVATION)){
			Vector vfuncts = new Vector();
			vfuncts.addElement(AiHeuristicConst.FUNCTIONHARDLIMIT);
			vfuncts.addElement(AiHeuristicConst.FUNCTIONSYMMETRICHARDLIMIT);
			vfuncts.addElement(AiHeuristicConst.FUNCTIONLINEAR);
			vfuncts.addElement(AiHeuristicConst.FUNCTIONLINEARPLUS);
			vfuncts.addElement(AiHeuristicConst.FUNCTIONSIGMOID);
			vfuncts.addElement(AiHeuristicConst.FUNCTIONTANH);
			
			for(int i = 0; i < vfuncts.size(); i++){
				String function = (String) vfuncts.elementAt(i);
				// Hashtable.put throws NullPointerException on a null value, so each name listed
				// here needs a branch in getAiFactoryInfo; all six have one, and the table ends
				// with six entries.
				aiMetricInfoTable.put(function, getAiFactoryInfo(function));
			}
		}
		return aiMetricInfoTable;
	}
}
