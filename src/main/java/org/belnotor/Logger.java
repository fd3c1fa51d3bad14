/*
 * Formats messages and exceptions and writes them to each channel the registered factory currently
 * supplies, once the given level passes the factory's shared threshold. Log output goes to the log
 * channels. Debug output goes to the debug channels and is also gated by this logger's own debug
 * flag, which starts false. A factory must already be registered through
 * LoggerFactory.setLoggerFactory, because each write fetches its channels via getInstance.
 */
package org.belnotor;

import java.util.Date;
import java.util.Vector;

import org.belnotor.channel.LogChannel;
import org.belnotor.exception.WriteMessageException;

public class Logger {
    private static final String SEP = ": ";
    private boolean debug;
    private String loggerID;
    private String className;

    public Logger(String id) {
        loggerID = id;
        // With the one-argument constructor, the id also serves as the name printed in each line.
        className = id;
        initialiseValues();
    }

    public Logger(String id, String name) {
        loggerID = id;
        className = name;
        initialiseValues();
    }

    private void initialiseValues() {
        debug = false;
    }

    public void setDebug(boolean flag) {
        debug = flag;
    }

    public boolean getDebug() {
        return debug;
    }

    public String getLoggerID() {
        return loggerID;
    }

    public void logMessage(String level, String source, String message) throws Exception {
        // Each line is date, level, className, source and message, separated by ': '. The string
        // is built even when the level is then filtered out.
        String temp = new Date().toString() + SEP + level + SEP;
        String logString = temp + className + SEP + source + SEP + message;
        Vector chnls = LoggerFactory.getInstance().getLogChannels();
        // Example with threshold Warn: level Error passes (rank 3 against 2) and Info does not. A
        // level name missing from LoggerHandler's list never passes.
        if (canLog(level) && chnls != null) {
            for (int i = 0; i < chnls.size(); i++) {
                LogChannel chnl = (LogChannel) chnls.elementAt(i);
                chnl.writeMessage(logString);
            }
        }
    }

    public void debugMessage(String level, String source, String message) throws Exception {
        String temp = new Date().toString() + SEP + level + SEP;
        String logString = temp + className + SEP + source + SEP + message;
        Vector chnls = LoggerFactory.getInstance().getDebugChannels();
        if (debug && canDebug(level) && chnls != null) {
            for (int i = 0; i < chnls.size(); i++) {
                LogChannel chnl = (LogChannel) chnls.elementAt(i);
                chnl.writeMessage(logString);
            }
        }
    }

    public void logError(String level, Exception e) throws Exception {
        Vector chnls = LoggerFactory.getInstance().getLogChannels();
        if (canLog(level) && chnls != null) {
            String logErrorString = e.getLocalizedMessage();
            // A WriteMessageException, or any subclass of it, is logged as its message only. Any
            // other exception gets one extra line per stack frame.
            if (!(e instanceof WriteMessageException)) {
                StackTraceElement[] stack = e.getStackTrace();
                for (int i = 0; i < stack.length; i++) {
                    if (stack[i] == null) continue;
                    logErrorString += "\n" + stack[i].toString();
                }
            }

            for (int i = 0; i < chnls.size(); i++) {
                LogChannel chnl = (LogChannel) chnls.elementAt(i);
                chnl.writeError(logErrorString);
            }
        }
    }

    public void debugError(String level, Exception e) throws Exception {
        Vector chnls = LoggerFactory.getInstance().getDebugChannels();
        if (debug && canDebug(level) && chnls != null) {
            for (int i = 0; i < chnls.size(); i++) {
                LogChannel chnl = (LogChannel) chnls.elementAt(i);
                // Unlike logError, debug output never includes stack frames: other exceptions are
                // written through toString, which gives the class name and message.
                if (e instanceof WriteMessageException)
                    chnl.writeError(e.getLocalizedMessage());
                else
                    chnl.writeError(e.toString());
            }
        }
    }

    private boolean canLog(String level) {
        return LoggerHandler.levelOK(level, LoggerFactory.getLogLevel());
    }

    private boolean canDebug(String level) {
        return LoggerHandler.levelOK(level, LoggerFactory.getDebugLevel());
    }
}
