package org.calvelin.autonomic;

import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.calvelin.MessageInfo;
import org.calvelin.Service;
import org.calvelin.util.KeyValue;

/**
 * <p>Title: AM_MonitorDefault</p>
 * <p>Description: Autonomic Module which holds all events required for the Monitor Module. The
 * Auto Engine is used to execute rules for the functions required when all activity and messages 
 * are captured within the Autonomic Engine.
 * 
 * The class is used by AM_Module to provide the default implementation of the Monitor Module. This
 * class is used when there is no specified overriding class or the override class fails to 
 * instantiate.
 */
public class AM_MonitorDefault extends AM_Module
{
    /**
     * One logger is shared by all instances of this class.
     */
    private static Logger logger = LoggerHandler.getLogger(AM_MonitorDefault.class.getName());

    static
    {
        // Debug output is off from class load onward.
        logger.setDebug(false);
    }
    
    /**
     * Construct the class and perform the initialization routine
     * @param name Name of the entity who owns the auto manager
     */
    public AM_MonitorDefault(Service parent, String name) throws Exception
    {
        super(parent, name);
    }
    
    /**
     * Used to reset any values stored within this class
     * - Override the method in any sub-class so any variables can be reset whenever
     *   they have to be reset
     */
    public void resetValues()
    {
        
    }

  // <-- Function Calls Start Here -->

    /**
     * Override method to take the evaluation received form the Monitor Module and 
     * check for specialized functionality for the Monitor Module
     * @param evaluationMessage MessageInfo which contains the monitored information
     * @return The message with additional processing of the evaluation
     * @throws Exception
     */
    protected Vector process(MessageInfo evaluationMessage) throws Exception
    {
        // Stays empty when the message is null, so the engine then gets an empty parameter list.
        // The method stores the message and resets the engine's event-rule-action state before
        // processing, so each evaluation starts fresh.
        Vector results = new Vector();
        Object message = evaluationMessage.getMessage();
        // A Vector message already holds the parameters, any other message 
        // is wrapped as a single key value.
    	if (message!=null)
        {
            if (message instanceof Vector)
            {
                // The Vector is used by reference, not copied, so changes the engine makes to it
                // show in the original message.
                results = ((Vector) message);
            }
            else
            {
                // A non-Vector payload becomes a one-element list under the fixed key
                // "Message_Object", so rules can find it by that key.
                KeyValue keyValue = new KeyValue();
                keyValue.key = "Message_Object";
                keyValue.value = message;
                results.addElement(keyValue);
            }
        }
        // Store the latest evaluation message so it can be accessed
        this.evaluationMessage = evaluationMessage;
        // Reset any configurations for the event-rule-action process
        this.autoEngine.resetEventRuleAction();
        // Remove all unnecessary processing for the evaluation by only 
        // sending the parameters as the results to the evaluation.
        MessageInfo analyzeMessage = new MessageInfo(evaluationMessage.getCommID(), results);
        // Start the event-rule-action process with the updated values
        return this.autoEngine.process(analyzeMessage);
    }

    // <-- Function Calls End Here -->
}
