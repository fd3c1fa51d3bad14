/*
 * Callbacks that set a query template and clear or replace the listed query-engine types.
 */
package org.belrifen.client.interfaces;

import java.util.Vector;

public interface QueryInterface {

    public abstract void setQueryTemplate(String queryTemplate);
    
    public abstract void clearQueryEngineTypes();

    public abstract void setQueryEngineTypes(Vector engineTypes);

}
