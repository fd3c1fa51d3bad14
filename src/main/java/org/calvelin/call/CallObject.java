/*
 * Delegates a remote method call to the singleton CallExecutor and returns whatever result, or
 * exception, that executor produces for the given MethodInfo.
 */
package org.calvelin.call;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.calvelin.call.thread.CallExecutor;
import org.calvelin.util.exception.LicasException;
import org.calvelin.util.exception.ServiceException;

public class CallObject{
    
    private static Logger logger = LoggerHandler.getLogger(CallObject.class.getName());
    
    static {
        logger.setDebug(false);
    }
      
    public Object call(MethodInfo methodInfo) throws LicasException, ServiceException, Exception {
        return CallExecutor.getInstance().execute(methodInfo);
    }

}
