package org.calvelin.ai_solver.spec;

import org.calvelin.PasswordHandler;
import org.calvelin.ai_solver.central.SomConst;
import org.calvelin.service.spec.BehaviourScript;

/**
 * A problem script for the self-organising map framework. Heuristic options named as the
 * SomConst variables replace these values when the map is built.
 */
public class SomProblemScript extends ProblemScript {

	/**
	 * The map: its learning framework, its topology of rows and columns, the starting radius of
	 * the neighbourhood, the neighbourhood function of the grid distance, the activation function
	 * of the distance between an input and a node, and the number of weights of a node (0 takes
	 * the size of the inputs).
	 */
	public static class SomConfig {

		public String learningFramework=SomConst.SEQUENTIAL;

		public String topology=SomConst.RECTANGULAR;

		public int topologyRow=2;

		public int topologyCol=2;

		public int topologyRadius=1;

		public String neighbourhoodFunction="Function Gauss";

		public String activationFunction="Function Linear";

		public int weightNumber=0;
	}

	public SomConfig somConfig;

	public SomProblemScript(PasswordHandler passwordHandler){

		super(passwordHandler);
		somConfig=new SomConfig();
	}

	public void copy(BehaviourScript script){

		super.copy(script);
		if(script instanceof SomProblemScript)
			somConfig=((SomProblemScript)script).somConfig;
	}
}
