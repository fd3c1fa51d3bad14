package org.calvelin.ai_solver.spec;

import org.calvelin.PasswordHandler;
import org.calvelin.service.spec.BehaviourScript;

/**
 * A problem script for the k-nearest neighbour framework.
 */
public class KnnProblemScript extends ProblemScript {

	/**
	 * k, the number of neighbours found for each dataset, and the bucket size of the KD tree
	 * that holds the datasets.
	 */
	public static class KnnConfig {

		public int k=1;

		public int bucketSize=10;
	}

	public KnnConfig knnConfig;

	public KnnProblemScript(PasswordHandler passwordHandler){

		super(passwordHandler);
		knnConfig=new KnnConfig();
	}

	public void copy(BehaviourScript script){

		super.copy(script);
		if(script instanceof KnnProblemScript){

			knnConfig.k=((KnnProblemScript)script).knnConfig.k;
			knnConfig.bucketSize=((KnnProblemScript)script).knnConfig.bucketSize;
		}
	}
}
