package org.calvelin.autonomic;

import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.calvelin.MessageInfo;
import org.calvelin.Service;

/**
 * <p>Title: AM_PlanDefault</p>
 * <p>Description: Autonomic Module which holds all events required for the Plan Module. The
 * Auto Engine is used to execute rules for the functions required to plan the processes 
 * required for reconfiguration.
 *
 * The class is used by AM_Module to provide the default implementation of the Plan Module. This
 * class is used when there is no specified overriding class or the override class fails to 
 * instantiate.
 */
public class AM_PlanDefault extends AM_Module
{
    /**
     * One logger is shared by all instances of this class.
     */
    private static Logger logger = LoggerHandler.getLogger(AM_PlanDefault.class.getName());

    static
    {
        // Debug output for this logger is turned off when the class loads.
        logger.setDebug(false);
    }
    
    /**
     * Construct the class and perform the initialization routine
     * @param name Name of the entity who owns the auto manager
     */
    public AM_PlanDefault(Service parent, String name) throws Exception
    {
        super(parent, name);
    }
    
  // <-- Function Calls Start Here -->

    /**
     * Override method to pass the received message to the Auto Engine for processing
     * @param evaluationMessage MessageInfo which contains the monitored information
     * @return The message with additional processing of the evaluation
     * @throws Exception
     */
    protected Vector process(MessageInfo evaluationMessage) throws Exception
    {
        // The message is handed unchanged to the auto engine from AM_Module, and its result is
        // returned as is.
        return this.autoEngine.process(evaluationMessage);
    }

    // <-- Function Calls End Here -->
}
