/*
 * Wraps an evaluator function and a metric dataset as a solution whose result is the score the
 * evaluator returns. Callers must set both through the setters before calling either solve method.
 * One solve scores this dataset alone; the other scores it against the dataset of another
 * solution.
 */
package org.calvelin.ai_solver.model.search;

import java.util.Hashtable;

import org.calmebex.eval.metric.MetricCompare;
import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.functs.Function;
import org.calvelin.ai_solver.model.EvalBounds;
import org.calvelin.ai_solver.model.Solution;

public class SearchSolution extends Solution {

	protected Function evaluator;
	protected MetricDataset dataset;
	
	public SearchSolution(String id) throws Exception {
		super(id);
		initialiseValues();
	}
	
	private void initialiseValues(){

		evaluator=null;
		dataset=null;
	}
	
	/**
	 * The parameter tables are not read. The evaluator and dataset must already be set, because
	 * both start out null.
	 */
	public void solve(Hashtable params,Hashtable options)throws Exception{

		solutionResult=new EvalBounds();
		solutionResult.evaluation=evaluator.evaluate(dataset);
	}
	
	/**
	 * Scores a MetricCompare built from this dataset and the other solution's dataset, so the
	 * other solution's dataset must also be set.
	 */
	public void solve(SearchSolution compareSolution)throws Exception{

		MetricCompare mc=new MetricCompare(dataset,compareSolution.getDataset());
		
		solutionResult=new EvalBounds();
		solutionResult.evaluation=evaluator.evaluate(mc);
	}
	
	public void setEvaluator(Function evaluator){
		
		this.evaluator=evaluator;
	}
	
	public void setDataset(MetricDataset dataset){
		
		this.dataset=dataset;
	}
	
	public MetricDataset getDataset(){
		
		return(dataset);
	}
	
	/**
	 * The copy shares the same evaluator and dataset references. Null is returned if the
	 * constructor throws.
	 */
	public Object clone(){
		
		try{
			SearchSolution solution=new SearchSolution(name);
		
			solution.setEvaluator(evaluator);
			solution.setDataset(dataset);
			
			return solution;
		}catch(Exception e){
			
			return null;
		}
	}	
}
