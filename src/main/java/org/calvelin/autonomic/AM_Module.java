package org.calvelin.autonomic;

import java.util.Vector;

import org.calvelin.MessageInfo;
import org.calvelin.Service;
import org.calvelin.autonomic.script.AutoEngine;

/**
 * A module of an autonomic manager (monitor, analyze, plan or execute). Each module processes a
 * message with its own auto engine.
 */
public abstract class AM_Module {

    /** The service the module works for. */
    protected Service parent;

    /** The name of the entity who owns the auto manager. */
    protected String name;

    /** The engine that runs the module's policy. */
    protected AutoEngine autoEngine;

    /** The last message the module evaluated. */
    protected MessageInfo evaluationMessage;

    /**
     * Constructor.
     * 
     * @param parent
     *            The service the module works for.
     * @param name
     *            Name of the entity who owns the auto manager.
     * @throws Exception
     *             if initialisation fails.
     */
    public AM_Module(Service parent, String name) throws Exception {
        this.parent = parent;
        this.name = name;
        autoEngine = new AutoEngine(parent);
    }

    /**
     * @param evaluationMessage
     *            The message to process.
     * @return The results for the next module.
     * @throws Exception
     *             if processing fails.
     */
    protected abstract Vector process(MessageInfo evaluationMessage) throws Exception;
}
