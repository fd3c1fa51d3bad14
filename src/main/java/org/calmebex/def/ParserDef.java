package org.calmebex.def;

import org.melrafen.abs.Element;

/**
 * Basic parser interface for processing objects to and from XML.
 */
public interface ParserDef 
{
    /**
     * Converts an object to an XML element. parse does the reverse, starting from an element.
     */
    public Element serialize(Object inWrapper)
		throws Exception;
    
    public Object parse(Element inWrapper)
		throws Exception;
}
