/*
 * Packages a reflective method call as a Callable: call() invokes the stored Method on the stored
 * target with the stored arguments and returns its result.
 */
package org.allatra.query;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

public class CallableThread implements Callable{
	
	Object[] params;
	Method toInvoke;
	Object invokeOn;
	
	public CallableThread(Method toInvoke, Object invokeOn, Object[] params){
		
		this.toInvoke = toInvoke;
		this.invokeOn = invokeOn;
		this.params   = params;
	}

	public Object call() throws Exception {
		
		return toInvoke.invoke(invokeOn, params);
	}
}
