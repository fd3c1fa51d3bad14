package org.allatra.query.model;

import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;

/**
 * An instance of this class represents a Text Query.
 */
public class QueryModelText extends QueryModel
{
    private  static Logger logger;

    static {
        logger = LoggerHandler.getLogger (QueryModelText.class.getName());
        logger.setDebug (false);
    }

    protected QueryModelText () {
        initialiseValues();
    }

    private void initialiseValues() {
    }

    /**
     * Add a query condition to the query pattern. If no pattern exists
     * a new pattern is made.
     */

    public void addQueryConstraint(PatternConstraint constraint)
    {
        // Creates the first element, named after queryType, on first use. All constraints go into
        // that one element, and one equal by isSame is silently dropped.
        if (pattern == null || pattern.isEmpty())
        {
            PatternElement el = new PatternElement(queryType);
            pattern.add(el);
        }

        ((PatternElement)pattern.elementAt(0)).addValueConstraint(constraint);
    }

    /**
     * Return all the Query Arguments for the Query.
     *
     * @return Vector containing elements of PatternConstraint.
     */

    public Vector getQueryConstraints()
    {
        // The live list of the first element, or null when there is no pattern element.
        Vector result = null;

        if (pattern != null && !pattern.isEmpty())
            result = ((PatternElement)pattern.elementAt(0)).valueConstraints;

        return result;
    }
}
