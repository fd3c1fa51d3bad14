package org.calvelin.util;

import java.util.concurrent.TimeUnit;

/**
 * Time unit conversions.
 */
public class TimeConst {

    /**
     * returns a time in milliseconds as whole units of the named unit, e.g. "Second" or "Minute"
     *
     * @param unit String
     * @param millis long
     * @return long
     */
    public static long asTimeUnit(String unit, long millis) {
        return TimeUnit.valueOf(unit.toUpperCase() + "S").convert(millis, TimeUnit.MILLISECONDS);
    }
}
