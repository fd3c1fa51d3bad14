package org.calmebex.def;

/**
 * Basic evaluation interface.
 */
public interface EvaluateDef 
{
    /**
     * Turns one value into a derived value, and may throw if the input is unsuitable.
     */
    public Object evaluate(Object inValue) throws Exception;
}
