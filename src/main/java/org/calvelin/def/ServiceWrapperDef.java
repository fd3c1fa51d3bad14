package org.calvelin.def;

import java.lang.reflect.Method;

/**
 * A service that wraps an object and runs its methods.
 */
public interface ServiceWrapperDef {

    /**
     * @param setObject the object the wrapper uses
     */
    public void setObjService(Object setObject);

    /**
     * @param adminKey the service's admin key
     * @return the wrapped object, or null if the key is wrong
     */
    public Object getObjService(String adminKey);

    /**
     * @return the class of the wrapped object, or null
     */
    public Class getObjClass();

    /**
     * @return true if the wrapped object is an Auto
     */
    public boolean isAuto();

    /**
     * @param meth the method to invoke on the wrapped object
     * @param objects its parameters
     * @return the method's result
     * @throws Exception
     */
    public Object invokeObj(Method meth, Object[] objects) throws Exception;
}
