package org.calvelin.util;

import java.awt.EventQueue;

// you can use EventQueue to handle actions that need to run on the dispatch thread
// - this will allow only 1 event to be fired at a time so that multithreaded event
//   calling can be properly handled
// - you just need to implement runnable in the class where you want the event action
//   performed, and then pass in this reference to EventQueue
public class ThreadHandler {

    /**
     * run the current event in the event queue
     */
    public static void notifyEvents() throws Exception {
        // Only a current event that is also Runnable is re-queued; otherwise nothing happens.
        if (java.awt.EventQueue.getCurrentEvent() != null
            && java.awt.EventQueue.getCurrentEvent() instanceof java.lang.Runnable) {
            // invokeAndWait throws an Error when called on the dispatch thread, so on that thread
            // the event is queued with invokeLater instead.
            if (java.awt.EventQueue.isDispatchThread()) {
                java.awt.EventQueue.invokeLater((java.lang.Runnable)
                                       java.awt.EventQueue.getCurrentEvent());
            } else {
                java.awt.EventQueue.invokeAndWait((java.lang.Runnable)
                                       java.awt.EventQueue.getCurrentEvent());
            }
        }
    }

    /**
     * queue the current event to run later on the event dispatch thread
     */
    public static void notifyAllEvents() throws Exception {
        // There is no Runnable check here, so a current event that is not Runnable makes the cast
        // throw ClassCastException.
        if (java.awt.EventQueue.getCurrentEvent() != null) {
            java.awt.EventQueue.invokeLater((java.lang.Runnable)
                                   java.awt.EventQueue.getCurrentEvent());
        }
    }
}
