package org.belnotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.belnotor.channel.LogChannel;
import org.junit.Test;

public class LoggerTest {

    static class ListChannel extends LogChannel {
        final List<String> lines = new ArrayList<String>();
        ListChannel() throws Exception { super(); }
        protected void createLogChannel() {}
        public void writeMessage(String aMessage) { lines.add(aMessage); }
        public void writeError(String errorMessage) { lines.add(errorMessage); }
    }

    @Test
    public void loggerWritesThroughChannelsAboveItsLevel() throws Exception {
        LoggerFactory.setLoggerFactory(new CustomLoggerFactory());
        ListChannel channel = new ListChannel();
        LoggerHandler.addLogChannel("test.list", channel);
        LoggerFactory.setLogLevel(LoggerHandler.WARN);
        Logger logger = LoggerHandler.getLogger("LoggerTest");

        LoggerHandler.logMessage(logger, LoggerHandler.INFO, "run", "filtered");
        LoggerHandler.logMessage(logger, LoggerHandler.ERROR, "run", "written");
        LoggerHandler.logError(logger, LoggerHandler.SEVERE, new Exception("failed"));

        assertEquals(2, channel.lines.size());
        assertTrue(channel.lines.get(0).endsWith(": Error: LoggerTest: run: written"));
        assertTrue(channel.lines.get(1).startsWith("failed\n"));
    }
}
