package org.calvelin.ai_solver.mediator.problem;

import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.calvelin.PasswordHandler;

/**
 * An abstract class to define behaviour common to all problem mediators
 * that create problems and solutions for the evaluation mediators they
 * communicate with
 */
public
    abstract
    class DistributedProblemMediator
    extends ProblemMediator {    

    private static Logger logger = LoggerHandler.getLogger(DistributedProblemMediator.class.getName());

    protected Vector serviceNames;

    static {
        logger.setDebug(false);
    }

    /**
     * The basic mediator constructor
     * @param mediatorId the id object for the mediator
     */
    public DistributedProblemMediator (PasswordHandler mediatorId) {
        super (mediatorId);
        // serviceNames is non-null once construction finishes. Because this class does not
        // override resetValues, a reset leaves the names in place.
        initialiseValues () ;
    } // end constructor

    /**
     * A method to intialise the class values
     */
    private void initialiseValues () {
        // set some default values
        serviceNames = new Vector() ;
    } // end initialiseValues

} // end class
