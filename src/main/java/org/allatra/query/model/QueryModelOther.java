/*
 * A custom query model: setSingleCondition stores each condition as a new pattern element named
 * after the query type, and getSingleCondition reads back only the first element.
 */
package org.allatra.query.model;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.allatra.query.QueryEngine;

/**
 * An instance of this class represents a Custom Query.
 */
public class QueryModelOther extends QueryModel
{
    private  static Logger logger;

    static {
        logger = LoggerHandler.getLogger (QueryModelOther.class.getName());
        logger.setDebug (false);
    }

    protected QueryModelOther () {
        initialiseValues();
    }

    private void initialiseValues() {
    }

    /**
     * Set the Query Argument.
     */

    public void setSingleCondition(PatternConstraint val)
    {
        // Each call appends another element, so getSingleCondition returns only the first call's
        // constraint.
        PatternElement el = new PatternElement(queryType);

        el.addValueConstraint(val);
        pattern.add(el);
    }

    /**
     * Get the Query Argument.
     */

    public PatternConstraint getSingleCondition()
    {
        PatternConstraint condition = null;
        // Needs at least one stored element, because elementAt(0) on an empty vector throws
        // ArrayIndexOutOfBoundsException. A condition is returned only when that element has
        // exactly one constraint whose type QueryEngine.isSingleConstraint accepts.
        PatternElement el = (PatternElement)pattern.elementAt(0);

        if (el.getValueConstraints().size() == 1)
        {
            condition = (PatternConstraint)el.getValueConstraints().elementAt(0);
            if (!QueryEngine.isSingleConstraint(condition.typeCondition))
                condition = null;
        }

        return condition;
    }
}
