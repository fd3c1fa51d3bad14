package org.calvelin.service;

import org.melrafen.abs.Element;

/**
 * The window that a query form hands its finished query to.
 */
public interface QCInterface {

    /**
     * @param template the query, as the form built it
     */
    public void setQueryTemplate(Element template);
}
