package org.belrifen.client.interfaces;

import java.util.Hashtable;

import org.calmebex.model.FactoryInfo;

/**
 * Takes the same setLinkerInfo and setDatasetTypes calls as BehaviourInterface, but registers
 * solver classes instead of evaluator and data-generator classes.
 */
public interface ProblemSolverInterface {

    public abstract void addBehaviourClass(String behaviourClass, FactoryInfo info);
    
    public abstract void addSolverClass(String evalClass, FactoryInfo info);

    public abstract void setLinkerInfo(String filePath, float linkerMin, float linkerMax,
            int linkerRadix, int linkerIterations, int linkerNumExchanges,
            float linkerMethod, float linkerCooling, String linkerSpace,
            String linkerPath, Hashtable linkerRates);

    public abstract void setDatasetTypes(Hashtable info);
    
}
