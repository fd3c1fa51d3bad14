package org.calmebex.def;

/**
 * Evaluation and mathematical interface allowing evaluation of values and mathematical
 * operations to be performed on the values.
 */
public interface EvaluateMathDef  
{
    /**
     * Performs a mathematical function operation on two values of a specified type.
     */
    public Object mathOperation(String inValueType, Object inValue1, Object inValue2, String inMathOperation);
    
    /**
     * Performs a mathematical function operation on two values of a specified type, and
     * returns a true or false value.
     */
    public boolean mathCompare(String inValueType, Object inValue1, Object inValue2, String inMathOperation);
    
    /**
     * Adds two values of a specified type.
     */
    public Object add(String inValueType, Object inValue1, Object inValue2);
    
    /**
     * Subtracts two values of a specified type.
     */
    public Object subtract(String inValueType, Object inValue1, Object inValue2);
    
    /** 
     * Multiplies two values of a specified type.
     */
    public Object multiply(String inValueType, Object inValue1, Object inValue2);
    
    /** 
     * Divides two values of a specified type.
     */
    public Object divide(String inValueType, Object inValue1, Object inValue2);    
}
