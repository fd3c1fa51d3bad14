/*
 * Builds a fresh table mapping metric names to factory info for a given method name, choosing
 * built-in metric names by the method and resolving each through the inherited heuristicClassif.
 * It then asks every module in the inherited heuristicModules list that has its own heuristic
 * metrics for the same method, and merges in their entries. Built-in entries are never replaced by
 * module entries.
 */
package org.calvelin.ai_solver;

import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.util.AiHeuristicConst;

public class DefaultHeuristicMetrics extends HeuristicMetrics
{

	public DefaultHeuristicMetrics(HeuristicClassification classification,
			Vector vector)
	{
		super(classification, vector);
	}
	
	/**
	 * This method returns the default metric factories for the input metric
	 * method.
	 * 
	 */
	@Override
	public Hashtable getMetricVersions(String metricMethod)
	{
		Hashtable mtrcFcts = new Hashtable();
		
		// A null method name skips every built-in set, but the modules below are still queried
		// with null.
		if(metricMethod!=null)
		{
			// "Metric Only" gets the ten distance and string metrics plus Kullback-Leibler; the
			// next two branches give the same ten without it.
			if(metricMethod.equals("Metric Only"))
			{
				// Hashtable rejects null values, so each name must resolve to non-null factory
				// info here or put throws a NullPointerException.
				mtrcFcts.put("Euclidean Function",heuristicClassif.getFactoryInfo("Euclidean Function"));
				mtrcFcts.put("City Block Function",heuristicClassif.getFactoryInfo("City Block Function"));
				mtrcFcts.put("Minkowski Function",heuristicClassif.getFactoryInfo("Minkowski Function"));
				mtrcFcts.put("Cosine Function",heuristicClassif.getFactoryInfo("Cosine Function"));
				mtrcFcts.put("Jaccard Function",heuristicClassif.getFactoryInfo("Jaccard Function"));
				mtrcFcts.put("Index Similarity",heuristicClassif.getFactoryInfo("Index Similarity"));

				mtrcFcts.put("Levenshtein",heuristicClassif.getFactoryInfo("Levenshtein"));
				mtrcFcts.put("Demerau Levenshtein",heuristicClassif.getFactoryInfo("Demerau Levenshtein"));
				mtrcFcts.put("Hamming",heuristicClassif.getFactoryInfo("Hamming"));
				mtrcFcts.put("Jaro Winkler",heuristicClassif.getFactoryInfo("Jaro Winkler"));
				
				mtrcFcts.put("Kullback-Leibler Divergence",heuristicClassif.getFactoryInfo("Kullback-Leibler Divergence"));
				
			}
			else if(metricMethod.equals("Genetic Algorithm") ||
					AiHeuristicConst.learnFunctions().contains(metricMethod))
			{
				// This branch is reached for "Genetic Algorithm" or any name in the learn-function
				// list that the constants class returns.
				mtrcFcts.put("Euclidean Function",heuristicClassif.getFactoryInfo("Euclidean Function"));
				mtrcFcts.put("City Block Function",heuristicClassif.getFactoryInfo("City Block Function"));
				mtrcFcts.put("Minkowski Function",heuristicClassif.getFactoryInfo("Minkowski Function"));
				mtrcFcts.put("Cosine Function",heuristicClassif.getFactoryInfo("Cosine Function"));
				mtrcFcts.put("Jaccard Function",heuristicClassif.getFactoryInfo("Jaccard Function"));
				mtrcFcts.put("Index Similarity",heuristicClassif.getFactoryInfo("Index Similarity"));

				mtrcFcts.put("Levenshtein",heuristicClassif.getFactoryInfo("Levenshtein"));
				mtrcFcts.put("Demerau Levenshtein",heuristicClassif.getFactoryInfo("Demerau Levenshtein"));
				mtrcFcts.put("Hamming",heuristicClassif.getFactoryInfo("Hamming"));
				mtrcFcts.put("Jaro Winkler",heuristicClassif.getFactoryInfo("Jaro Winkler"));
				
				
			}
			else if(metricMethod.equals("Single Link") || 
					metricMethod.equals("Complete Link"))
			{
				mtrcFcts.put("Euclidean Function",heuristicClassif.getFactoryInfo("Euclidean Function"));
				mtrcFcts.put("City Block Function",heuristicClassif.getFactoryInfo("City Block Function"));
				mtrcFcts.put("Minkowski Function",heuristicClassif.getFactoryInfo("Minkowski Function"));
				mtrcFcts.put("Cosine Function",heuristicClassif.getFactoryInfo("Cosine Function"));
				mtrcFcts.put("Jaccard Function",heuristicClassif.getFactoryInfo("Jaccard Function"));
				mtrcFcts.put("Index Similarity",heuristicClassif.getFactoryInfo("Index Similarity"));

				mtrcFcts.put("Levenshtein",heuristicClassif.getFactoryInfo("Levenshtein"));
				mtrcFcts.put("Demerau Levenshtein",heuristicClassif.getFactoryInfo("Demerau Levenshtein"));
				mtrcFcts.put("Hamming",heuristicClassif.getFactoryInfo("Hamming"));
				mtrcFcts.put("Jaro Winkler",heuristicClassif.getFactoryInfo("Jaro Winkler"));
				
			}
			else if(metricMethod.equals("Contains Link") )
			{
				// "Contains Link" gets only the simple comparison; any unmatched name adds no
				// built-ins, so the result then holds module entries alone.
				mtrcFcts.put("Simple Math Compare",heuristicClassif.getFactoryInfo("Simple Math Compare"));
			}
		}

		// Modules are merged in list order. Because of the containsKey check, an earlier module
		// keeps a name over a later one.
		for(int i=0;i<this.heuristicModules.size();i++)
		{
			ModuleHeuristicFactory modFact = (ModuleHeuristicFactory) this.heuristicModules.elementAt(i);
			
			if(modFact.hasHeuristicMetrics())
			{
				Hashtable mFacts = modFact.getHeuristicMetric().getMetricVersions(metricMethod);
				
				if(mFacts!=null)
				{
					// Example: if the built-ins already hold "Hamming" and a module offers
					// "Hamming" and "X", only "X" is added from that module.
					Vector<String> names = new Vector<String>(mFacts.keySet());
					
					for(int j=0;j<names.size();j++)
					{
						String name = names.elementAt(j);
						
						if(!mtrcFcts.containsKey(name))
						{
							mtrcFcts.put(name, mFacts.get(name));
						}
					}
				}
			}			
		}
			
		// A new table is built on every call, so callers can change it without affecting later
		// lookups.
		return mtrcFcts;			
	}

}
