package org.belnotor.channel;

/**
 * The base of every log channel: the Logger writes each message or error to the channels that
 * LoggerFactory holds.
 */
public abstract class LogChannel {

    public LogChannel() throws Exception {
        super();
    }

    protected abstract void createLogChannel() throws Exception;

    public abstract void writeMessage(String aMessage) throws Exception;

    public abstract void writeError(String errorMessage) throws Exception;

}
