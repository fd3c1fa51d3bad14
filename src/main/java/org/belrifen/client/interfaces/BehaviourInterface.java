/*
 * Declares the callbacks a behaviour editor takes: class names paired with a FactoryInfo for the
 * behaviour, evaluator and data-generator roles, the linker settings, and the dataset types. It
 * also hands back the assembled BehaviourScript and shows a dialog.
 */
package org.belrifen.client.interfaces;

import java.awt.Component;
import java.util.Hashtable;

import org.calmebex.model.FactoryInfo;
import org.calvelin.service.spec.BehaviourScript;

public interface BehaviourInterface {

    public abstract void addBehaviourClass(String behaviourClass, FactoryInfo info);
    
    public abstract void addEvaluateClass(String evalClass, FactoryInfo info);
    
    public abstract void addDataGeneratorClass(String dGenClass, FactoryInfo info);

    /**
     * The whole linker configuration arrives in one call, with each threshold, count and increment
     * passed as its own primitive.
     */
    public abstract void setLinkerInfo(String linkerName, float linkThreshold, float monitorThreshold,
            int linkNumber, int monitorNumber, int possibleNumber,
            float linkIncrement, float linkWeightDec, String linkMethod,
            String functionActivate, Hashtable functionConfig);

    public abstract void setDatasetTypes(Hashtable info);
    
    public abstract BehaviourScript getScript();

    public abstract void dialogMessage(Component component, Object message, String title, int messageType);

}
