package org.calvelin.def;

import org.calvelin.data.DataQuery;
import org.melrafen.abs.Element;

/**
 * A service that evaluates a data query.
 */
public interface EvaluateServiceDef {

    /**
     * @param query the data query, with its datasets
     * @return the evaluation
     * @throws Exception
     */
    public Element evaluate(DataQuery query) throws Exception;
}
