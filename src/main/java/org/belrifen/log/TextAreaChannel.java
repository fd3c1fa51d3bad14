package org.belrifen.log;

import javax.swing.JTextArea;

import org.belnotor.channel.LogChannel;

/**
 * A log channel that writes each message and error as a line at the end of a text area of the
 * client window.
 */
public class TextAreaChannel extends LogChannel {

    private final JTextArea textArea;

    public TextAreaChannel(JTextArea textArea) throws Exception {
        super();
        this.textArea = textArea;
        createLogChannel();
    }

    /**
     * The text area is already open, so there is nothing to create.
     */
    protected void createLogChannel() throws Exception {
    }

    public void writeMessage(String aMessage) throws Exception {
        write(aMessage);
    }

    public void writeError(String errorMessage) throws Exception {
        write(errorMessage);
    }

    /**
     * Appends the line and moves the caret to the end, so the area shows the latest line.
     */
    private void write(String line) {
        synchronized (textArea) {
            textArea.append(line + "\n");
            textArea.setCaretPosition(textArea.getDocument().getLength());
        }
    }
}
