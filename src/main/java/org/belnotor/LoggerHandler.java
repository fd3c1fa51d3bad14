/*
 * Static front end to the logging system. It looks up loggers and registers channels through the
 * registered factory, and it ranks level names. It also wraps each Logger write in one global lock
 * that discards any exception the write throws. Writes made through the four wrapper methods
 * therefore run one at a time across all threads, and callers never see channel failures.
 */
package org.belnotor;

import java.util.Vector;

import org.belnotor.channel.LogChannel;

public class LoggerHandler {
    public static final String ALL = "All";
    public static final String INFO = "Info";
    public static final String WARN = "Warn";
    public static final String ERROR = "Error";
    public static final String SEVERE = "Severe";
    public static final String MESSAGE = "Message";
    /**
     * Ranking used by levelOK: a name's position in this lowercase list is its severity, from all
     * (0) up to message (5).
     */
    private static Vector logOrder = new Vector();

    static {
        logOrder = new Vector();
        logOrder.addElement(ALL.toLowerCase());
        logOrder.addElement(INFO.toLowerCase());
        logOrder.addElement(WARN.toLowerCase());
        logOrder.addElement(ERROR.toLowerCase());
        logOrder.addElement(SEVERE.toLowerCase());
        logOrder.addElement(MESSAGE.toLowerCase());
    }

    ;
    public static final Object syncOn = new Object();

    public LoggerHandler() throws Exception {
        super();
    }

    /**
     * Requires LoggerFactory.setLoggerFactory to have run first. Otherwise getInstance returns
     * null and this throws NullPointerException.
     */
    public static Logger getLogger(String id) {
        return LoggerFactory.getInstance().getLoggerInstance(id);
    }

    public static void addLogChannel(String chnlID, LogChannel chnl) {
        LoggerFactory.getInstance().getAllLogChannels().put(chnlID, chnl);
    }

    public static void addDebugChannel(String chnlID, LogChannel chnl) {
        LoggerFactory.getInstance().getAllDebugChannels().put(chnlID, chnl);
    }

    /**
     * Case-insensitive, and true when check ranks at or above against. Example: levelOK("WARN",
     * "info") compares 2 with 1 and returns true. A null or unlisted name on either side gives
     * false.
     */
    public static boolean levelOK(String check, String against) {
        if (check != null && against != null) {
            String lcCheck = check.toLowerCase();
            String lcAgainst = against.toLowerCase();
            if (logOrder.contains(lcCheck) && logOrder.contains(lcAgainst)) {
                int checkIndex = logOrder.indexOf(lcCheck);
                int againstIndex = logOrder.indexOf(lcAgainst);
                return (checkIndex >= againstIndex) ? true : false;
            } else
                return false;
        } else {
            return false;
        }
    }

    public static void logMessage(Logger logger, String logLevel, String className, String aMessage) {
        // The shared lock serialises all four wrappers. The empty catch means a failing channel
        // drops the message silently.
        synchronized (syncOn) {
            try {
                logger.logMessage(logLevel, className, aMessage);
            } catch (Exception e) {
            }
            ;
        }
    }

    public static void debugMessage(Logger logger, String logLevel, String className, String aMessage) {
        synchronized (syncOn) {
            try {
                logger.debugMessage(logLevel, className, aMessage);
            } catch (Exception e) {
            }
            ;
        }
    }

    public static void logError(Logger logger, String logLevel, Exception anException) {
        synchronized (syncOn) {
            try {
                logger.logError(logLevel, anException);
            } catch (Exception e) {
            }
            ;
        }
    }

    public static void debugError(Logger logger, String logLevel, Exception anException) {
        synchronized (syncOn) {
            try {
                logger.debugError(logLevel, anException);
            } catch (Exception e) {
            }
            ;
        }
    }

    /**
     * Returns a new Vector on each call, holding the five selectable names in their original case.
     * Message is ranked by levelOK but is left out here.
     */
    public static Vector getLogLevels() {
        Vector logLevels = new Vector();
        logLevels.addElement(ALL);
        logLevels.addElement(INFO);
        logLevels.addElement(WARN);
        logLevels.addElement(ERROR);
        logLevels.addElement(SEVERE);
        return logLevels;
    }

}
