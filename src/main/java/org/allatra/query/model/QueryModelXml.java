/*
 * An XML query model that holds any number of top-level pattern elements plus a named structure.
 * setQueryStructure stores the structure name together with the Element that QueryMediator returns
 * for it, so the two fields stay paired.
 */
package org.allatra.query.model;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.allatra.query.QueryMediator;
import org.melrafen.abs.Element;

/**
 * An instance of this class represents an XML Query.
 */
public class QueryModelXml extends QueryModel
{
    private  static Logger logger;

    static {
        logger = LoggerHandler.getLogger (QueryModelXml.class.getName());
        logger.setDebug (false);
    }

    protected String structureType;
    protected Element structure;

    protected QueryModelXml () {
        initialiseValues();
    }

    private void initialiseValues() {
        structureType = null;
        structure = null;
    }

    /**
     * Add a Query Pattern.
     */

    public void addQueryPattern(PatternElement val)
    {
        // Appends at the top level, so the new element takes the last index in QueryModel's
        // depth-first numbering.
        pattern.addElement(val);
    }

    /**
     * Set the Structure for the Query.
     */

    public void setQueryStructure(String val) {
        // The lookup runs on every call, so structure holds QueryMediator's result for the name
        // given here.
        structureType = val;
        structure = QueryMediator.getQueryStructure (structureType);
    }

    public String getStructureType() {
        return structureType;
    }

    /**
     * Get the Structure for the Query.
     */

    public Element getQueryStructure()
    {
        return structure;
    }

    public void setOtherMeta(Element val) {
        otherMeta = val;
    }

    public Element getOtherMeta()
    {
        return otherMeta;
    }
}
