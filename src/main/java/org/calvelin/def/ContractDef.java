package org.calvelin.def;

import org.melrafen.abs.Element;

/**
 * A contract offered to a service, held as one element.
 */
public interface ContractDef {

    /**
     * @return the contract element
     */
    public Element getContract();
}
