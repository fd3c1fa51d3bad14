package org.calvelin.call;

import java.util.List;

import org.calvelin.PasswordHandler;
import org.calvelin.util.TypeConst;
import org.calvelin.ws.WsMethodInfo;
import org.melrafen.abs.Element;

/**
 * Builds the MethodInfo of a call to a service, or of a REST call to a web resource.
 */
public class MethodFactory {

	/**
	 * Creates the call of a service method with the passwords held for it: the server password is
	 * the one held for the server at the handle's URL, the password the one held for the handle.
	 * 
	 * @param name the method name
	 * @param rtnType the class name of the return type
	 * @param serviceUri the handle of the service
	 * @param params the parameter values, in order
	 * @param passwords the passwords held by the caller
	 * @return the call
	 * @throws Exception PasswordException if a password is not held
	 */
	public static MethodInfo createMethodCall(String name, String rtnType, Element serviceUri,
			List params, PasswordHandler passwords) throws Exception {
		MethodInfo methodInfo = new MethodInfo();
		methodInfo.setName(name);
		methodInfo.setRtnType(rtnType);
		methodInfo.setServiceURI(serviceUri);
		methodInfo.setServerPassword(passwords.getServicePassword(
				Handle.createNewServerHandle(Handle.getURL(serviceUri))));
		methodInfo.setPassword(passwords.getServicePassword(serviceUri));
		for (int i = 0; i < params.size(); i++) {
			methodInfo.addParam(params.get(i));
		}
		return methodInfo;
	}

	/**
	 * Creates a REST call: the endpoint is both the call's endpoint address and the URL of its
	 * handle, the query its one parameter, and the reply is text.
	 * 
	 * @param endpointAddress the URL of the web resource
	 * @param query the query sent to it
	 * @return the call
	 */
	public static WsMethodInfo createRestCall(String endpointAddress, String query) {
		WsMethodInfo methodInfo = new WsMethodInfo();
		methodInfo.setSoapEndpointAddress(endpointAddress);
		methodInfo.setServiceURI(Handle.createNewUrlHandle(endpointAddress));
		methodInfo.setRtnType(TypeConst.STRING);
		methodInfo.addParam(query);
		return methodInfo;
	}
}
