package org.calvelin.call.thread;

import java.net.ConnectException;
import java.net.URLEncoder;

import org.calvelin.call.BlockingClientHandler;
import org.calvelin.call.MethodInfo;
import org.calvelin.ws.WsMethodInfo;
import org.velvarix.ConnectionManager;
import org.velvarix.util.HttpConst;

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
	 * Sends the call to the server at its handle's URL; a REST call (MethodFactory.createRestCall)
	 * goes as a GET of its endpoint address, its one parameter being the "query" (a trailing "?"
	 * of the address is the one the query string starts with).
	 * 
	 * @return the reply, parsed back into its object; the text of a REST call's reply
	 * @throws ConnectException if a REST call gets no reply
	 */
	public Object execute(MethodInfo methodInfo) throws Exception {
		if (methodInfo instanceof WsMethodInfo) {
			String address = ((WsMethodInfo) methodInfo).getSoapEndpointAddress();
			String reply = ConnectionManager.sendGetRequest(HttpConst.URLCONN, address.replaceFirst("\\?$", ""),
					"query=" + URLEncoder.encode((String) methodInfo.retrieveParamValues().get(0), "UTF-8"),
					methodInfo.getCallTimeout());
			if (reply == null) {
				throw new ConnectException("No reply from " + address);
			}
			return reply;
		}
		return new BlockingClientHandler(false).execute(methodInfo);
	}
}
