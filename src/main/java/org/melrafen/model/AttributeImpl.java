/*
 * Holds one attribute name and value pair, as ElementImpl.getAttributeList returns them to
 * callers.
 */
package org.melrafen.model;

import org.melrafen.abs.Attribute;

public class AttributeImpl extends Attribute
{

    public AttributeImpl(String name, String value) {
        super(name, value);
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

}
