package org.calvelin.call.client;

import org.calvelin.call.CallObject;
import org.calvelin.call.MethodInfo;
import org.calvelin.util.TypeConst;
import org.melrafen.abs.Element;

/**
 * Client-side checks made through calls to a server.
 */
public class CallHandler {

	/**
	 * Asks the server for its service types.
	 * 
	 * @param uri the server's handle
	 * @param servicePassword the server's password
	 * @return true if the server answered, false if the call failed
	 */
	public static boolean testServerConnection(Element uri, String servicePassword) {
		MethodInfo methodInfo = new MethodInfo();
		methodInfo.setName("getServiceTypes");
		methodInfo.setRtnType(TypeConst.VECTOR);
		methodInfo.setServiceURI(uri);
		methodInfo.setServerPassword(servicePassword);
		methodInfo.setPassword(servicePassword);
		try {
			return new CallObject().call(methodInfo) != null;
		} catch (Exception e) {
			return false;
		}
	}
}
