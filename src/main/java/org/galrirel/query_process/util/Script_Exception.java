/*
 * Exception type for script processing that reuses WriteMessageException's (String, boolean)
 * constructor. Because it is a WriteMessageException, Logger reports it by its message alone,
 * without a stack trace.
 */
package org.galrirel.query_process.util;

import org.belnotor.exception.WriteMessageException;

public class Script_Exception extends
                                                                                                                                                                                                                                        WriteMessageException {

    public Script_Exception(String string, boolean b) {
        super(string, b);
    }
}
