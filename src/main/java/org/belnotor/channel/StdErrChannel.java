/*
 * Channel that prints both messages and errors to standard error, one line each, with nothing to
 * open or close.
 */
package org.belnotor.channel;

public class StdErrChannel extends LogChannel {
    public StdErrChannel() throws Exception {
        super();
        try {
            createLogChannel();
        } catch (Exception e) {
            throw e;
        }
    }

    protected void createLogChannel()
            throws Exception {
    }

    public void writeMessage(String aMessage)
            throws Exception {
        System.err.println(aMessage);
    }

    public void writeError(String errorMessage)
            throws Exception {
        System.err.println(errorMessage);
    }

}
