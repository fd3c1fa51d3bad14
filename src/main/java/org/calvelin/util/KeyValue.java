package org.calvelin.util;

/**
 * A named value, as passed in the messages of the autonomic rules.
 */
public class KeyValue {

    public String key;
    public Object value;
}
