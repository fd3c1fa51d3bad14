package org.calvelin.security;

/**
 * A fault the server is told of, such as a call to a service that is not running.
 */
public class FaultDetails {

    /** The kind of fault, e.g. "Service_Missing". */
    public String faultType;
    /** Where the fault arose: the service's path Element, or the request URI as text. */
    public Object source;
    /** What happened. */
    public String event;

    /**
     * @param faultType the kind of fault
     * @param source the service's path Element, or the request URI as text
     */
    public FaultDetails(String faultType, Object source) {
        this.faultType = faultType;
        this.source = source;
    }

    /**
     * @param event what happened
     */
    public void setEvent(String event) {
        this.event = event;
    }
}
