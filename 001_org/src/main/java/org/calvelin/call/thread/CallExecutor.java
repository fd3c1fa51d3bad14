package org.calvelin.call.thread;

import org.calvelin.call.BlockingClientHandler;
import org.calvelin.call.MethodInfo;

/**
 * Runs calls to remote services. One instance is shared; each call waits for its reply on the
 * calling thread.
 */
public class CallExecutor {

	private static CallExecutor instance = new CallExecutor();

	public static CallExecutor getInstance() {
		return instance;
	}

	/**
	 * Sends the call to the server at its handle's URL.
	 * 
	 * @return the reply, parsed back into its object
	 */
	public Object execute(MethodInfo methodInfo) throws Exception {
		return new BlockingClientHandler(false).execute(methodInfo);
	}
}
