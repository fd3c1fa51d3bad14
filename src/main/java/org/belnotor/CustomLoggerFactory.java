/*
 * Concrete factory: construction creates empty log and debug channel tables and lets a
 * PropertiesParser fill them. It then sets the shared static log and debug thresholds from the
 * log.level and debug.level properties, each defaulting to Info when absent. Any failure while
 * reading them propagates out of the constructor.
 */
package org.belnotor;

import java.util.Hashtable;
import java.util.Vector;

import org.belnotor.util.PropertiesParser;

public class CustomLoggerFactory extends LoggerFactory {

    public CustomLoggerFactory() throws Exception {
        super();
        initialiseValues();
    }

    private void initialiseValues() throws Exception {
        logChannels = new Hashtable();
        debugChannels = new Hashtable();
        try {
            propsParser = new PropertiesParser();
            propsParser.initialiseChannels(logChannels, debugChannels);
            if (propsParser.getProperties().containsKey("log.level"))
                logLevel = propsParser.getProperties().getProperty("log.level");
            else
                logLevel = LoggerHandler.INFO;
            if (propsParser.getProperties().containsKey("debug.level"))
                debugLevel = propsParser.getProperties().getProperty("debug.level");
            else
                debugLevel = LoggerHandler.INFO;

        } catch (Exception e) {
            throw e;
        }
    }

    public Logger getLoggerInstance(String id) {
        return new Logger(id);
    }

    protected Vector getLogChannels() {
        // Copies the table's current values into a new Vector on each call, so a Logger looping
        // over it is not affected by channels added meanwhile.
        return new Vector(logChannels.values());
    }

    protected Vector getDebugChannels() {
        return new Vector(debugChannels.values());
    }

}
