package org.calvelin.autonomic;

import java.util.Vector;

import org.calvelin.MessageInfo;

/**
 * A first in, first out queue of messages.
 */
public class MessageQueue {

    /** The queued messages, oldest first. */
    protected Vector queue;

    /**
     * Constructor.
     */
    public MessageQueue() {
        queue = new Vector();
    }

    /**
     * Adds a message to the end of the queue.
     * 
     * @param message
     *            The message to add.
     */
    public void addMessage(MessageInfo message) {
        queue.addElement(message);
    }

    /**
     * @return The number of queued messages.
     */
    public int queueSize() {
        return queue.size();
    }

    /**
     * @param index
     *            The position in the queue, 0 being the oldest.
     * @return The message at that position, left in the queue.
     */
    public MessageInfo getMessageAt(int index) {
        return (MessageInfo) queue.elementAt(index);
    }

    /**
     * @param index
     *            The position in the queue, 0 being the oldest.
     * @return The message at that position, taken out of the queue.
     */
    public MessageInfo getAndRemoveMessageAt(int index) {
        return (MessageInfo) queue.remove(index);
    }

    /**
     * @return The oldest message, taken out of the queue, or null when the queue is empty.
     */
    public synchronized MessageInfo getAndRemoveNextMessage() {
        if (queue.isEmpty()) {
            return null;
        }
        return getAndRemoveMessageAt(0);
    }
}
