/*
 * Holds the one process-wide factory plus the log and debug thresholds. The thresholds are static,
 * so they apply to every Logger no matter which factory instance set them. Subclasses supply
 * loggers and the per-call channel lists. The channel tables are instance fields, handed out for
 * direct insertion by LoggerHandler.
 */
package org.belnotor;

import java.util.Hashtable;
import java.util.Vector;

import org.belnotor.util.PropertiesParser;

public abstract class LoggerFactory {
    protected static PropertiesParser propsParser;
    protected Hashtable logChannels;
    protected Hashtable debugChannels;
    protected static String logLevel;
    protected static String debugLevel;
    private static LoggerFactory instance;

    static {
        instance = null;
    }

    public static LoggerFactory getInstance() {
        return instance;
    }

    /**
     * Only the first non-null factory is kept and later calls are ignored. Passing null leaves the
     * slot open.
     */
    public static void setLoggerFactory(LoggerFactory factory) {
        if (instance == null) {
            instance = factory;
        }
    }

    public abstract Logger getLoggerInstance(String loggerID);

    protected abstract Vector getLogChannels();

    protected abstract Vector getDebugChannels();

    /**
     * Replaces the shared parser and has it reset the existing tables in place. Exceptions are
     * rethrown unchanged.
     */
    public void resetChannels() throws Exception {
        try {
            propsParser = new PropertiesParser();
            propsParser.resetChannels(logChannels, debugChannels);
        } catch (Exception e) {
            throw e;
        }
    }

    public Hashtable getAllLogChannels() {
        return logChannels;
    }

    public Hashtable getAllDebugChannels() {
        return debugChannels;
    }

    public static void setLogLevel(String level) {
        logLevel = level;
    }

    public static String getLogLevel() {
        return logLevel;
    }

    public static void setDebugLevel(String level) {
        debugLevel = level;
    }

    public static String getDebugLevel() {
        return debugLevel;
    }
}
