/*
 * Channel that prints both messages and errors to standard output, one line each, with nothing to
 * open or close.
 */
package org.belnotor.channel;

public class StdOutChannel extends LogChannel {
    public StdOutChannel() throws Exception {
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
        System.out.println(aMessage);
    }

    public void writeError(String errorMessage)
            throws Exception {
        System.out.println(errorMessage);
    }

}
