package org.calvelin.module;

import org.calvelin.PasswordHandler;
import org.calvelin.call.Handle;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

/**
 * Base of the classes through which a service window calls its service. It holds the service's
 * handle and the passwords the calls need: the service password and admin key under the handle,
 * the server password under the server's handle, and the admin key as its own, so that
 * MethodFactory.createMethodCall can build each call from them.
 */
public class ServiceInterface {

	/** The handle of the service called. */
	protected Element serviceUri;

	/** The passwords for the calls. */
	protected PasswordHandler passwordHandler;

	/**
	 * @param serviceName the service's handle as XML text (Handle.handleToString)
	 * @param serviceHostPassword the password of the server that hosts the service
	 * @param adminKey the service admin key
	 * @param servicePassword the service password
	 * @throws Exception if the handle is no XML
	 */
	public ServiceInterface(String serviceName, String serviceHostPassword, String adminKey,
			String servicePassword) throws Exception {
		serviceUri = XmlHandler.stringToElement(serviceName);
		passwordHandler = new PasswordHandler(servicePassword, adminKey);
		passwordHandler.addServicePassword(serviceUri, servicePassword);
		passwordHandler.addAdminKey(serviceUri, adminKey);
		passwordHandler.addServicePassword(Handle.createNewServerHandle(Handle.getURL(serviceUri)),
				serviceHostPassword);
	}
}
