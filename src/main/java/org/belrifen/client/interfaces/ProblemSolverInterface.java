/*
 * Declares callbacks for a problem-solver editor: it receives behaviour and solver class names,
 * each with a FactoryInfo, the full linker settings in one call, and the dataset types as a
 * Hashtable.
 */
package org.belrifen.client.interfaces;

import java.util.Hashtable;

import org.calmebex.model.FactoryInfo;

public interface ProblemSolverInterface {

    public abstract void addBehaviourClass(String behaviourClass, FactoryInfo info);
    
    public abstract void addSolverClass(String evalClass, FactoryInfo info);

    public abstract void setLinkerInfo(String linkerName, float linkThreshold, float monitorThreshold,
            int linkNumber, int monitorNumber, int possibleNumber,
            float linkIncrement, float linkWeightDec, String linkMethod,
            String functionActivate, Hashtable functionConfig);

    public abstract void setDatasetTypes(Hashtable info);
    
}
