/*
 * A numerical query model: a QueryModelText that adds no state or behaviour, typed "Numerical" by
 * createNumericalModel unless createModel then stores the caller's type.
 */
package org.allatra.query.model;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;

/**
 * An instance of this class represents a Numerical Query.
 */
public class QueryModelNumerical extends QueryModelText
{
    private  static Logger logger;

    static {
        logger = LoggerHandler.getLogger (QueryModelNumerical.class.getName());
        logger.setDebug (false);
    }

    protected QueryModelNumerical () {
        initialiseValues();
    }

    private void initialiseValues() {
    }
}
