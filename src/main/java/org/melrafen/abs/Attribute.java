package org.melrafen.abs;

/**
 * A name and value pair of an element.
 */
public abstract class Attribute
{

    protected String name;
    protected String value;

    public Attribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public abstract String getName();

    public abstract String getValue();

}
