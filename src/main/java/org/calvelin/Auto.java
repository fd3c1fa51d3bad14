package org.calvelin;

import org.calvelin.autonomic.AutonomicManager;
import org.calvelin.autonomic.script.AutoEngine;
import org.melrafen.abs.Element;

/**
 * A behaviour service that is managed by an autonomic manager.
 */
public abstract class Auto extends Behaviour {

    /** The autonomic manager that wraps this service, or null. */
    protected AutonomicManager autonomicManager;

    /** The engine that runs the service's policy, with this service as its "this" source. */
    protected AutoEngine autoEngine = new AutoEngine(this);

    /**
     * Constructor for a service with the password and admin key "anon".
     * 
     * @throws Exception
     *             if initialisation fails.
     */
    public Auto() throws Exception {
        super();
    }

    /**
     * Constructor.
     * 
     * @param password
     *            The password of the service.
     * @param adminKey
     *            The admin key of the service.
     * @throws Exception
     *             if initialisation fails.
     */
    public Auto(String password, String adminKey) throws Exception {
        super(password, adminKey);
    }

    /**
     * Constructor.
     * 
     * @param password
     *            The password of the service.
     * @param adminKey
     *            The admin key of the service.
     * @param admin
     *            The Admin element of the service.
     * @throws Exception
     *             if initialisation fails.
     */
    public Auto(String password, String adminKey, Element admin) throws Exception {
        super(password, adminKey, admin);
    }

    public void setAutonomicManager(AutonomicManager autonomicManager) {
        this.autonomicManager = autonomicManager;
    }
}
