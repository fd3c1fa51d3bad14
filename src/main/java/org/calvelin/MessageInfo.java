package org.calvelin;

/**
 * A message passed between services, the server and the autonomic modules: the message object
 * with the communication ID it belongs to, its time stamp and the service and message states.
 * MessageInfoParser gives its XML form (Message_Info).
 */
public class MessageInfo {

    /** The communication ID the message belongs to. */
    protected String commID;

    /** The message itself. */
    protected Object message;

    /** When the message was made, in milliseconds. */
    protected long timeStamp;

    /** The state of the service that sent the message. */
    protected String serviceState;

    /** The state of the message. */
    protected String messageState;

    /** Whether the message comes in or goes out. */
    protected String inOut;

    /**
     * Constructor for a message with no communication ID.
     * 
     * @param message
     *            The message.
     */
    public MessageInfo(Object message) {
        this.message = message;
    }

    /**
     * Constructor.
     * 
     * @param commID
     *            The communication ID the message belongs to.
     * @param message
     *            The message.
     */
    public MessageInfo(String commID, Object message) {
        this.commID = commID;
        this.message = message;
    }

    public String getCommID() {
        return commID;
    }

    public Object getMessage() {
        return message;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getServiceState() {
        return serviceState;
    }

    public void setServiceState(String serviceState) {
        this.serviceState = serviceState;
    }

    public String getMessageState() {
        return messageState;
    }

    public void setMessageState(String messageState) {
        this.messageState = messageState;
    }

    public String getInOut() {
        return inOut;
    }

    public void setInOut(String inOut) {
        this.inOut = inOut;
    }
}
