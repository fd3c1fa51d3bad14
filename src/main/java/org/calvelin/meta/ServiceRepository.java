package org.calvelin.meta;

import java.util.Hashtable;
import java.util.Vector;

import org.calvelin.parsers.admin.ServiceMetaParser;
import org.melrafen.abs.Element;

/**
 * The service metadata known to the client, one per service type, each stored with the password
 * it was added under.
 */
public class ServiceRepository {

	/** ServiceMeta by service type. */
	protected Hashtable metas = new Hashtable();

	/** Password by service type. */
	protected Hashtable passwords = new Hashtable();

	/**
	 * Adds the meta under its service type, replacing any meta of that type.
	 */
	public void addServiceMeta(String password, ServiceMeta meta) {
		metas.put(meta.serviceType, meta);
		passwords.put(meta.serviceType, password);
	}

	/**
	 * @return the meta of the type, or null if there is none or it was added under another
	 *         password
	 */
	public ServiceMeta getServiceMeta(String serviceType, String password) {
		if (password.equals(passwords.get(serviceType)))
			return (ServiceMeta) metas.get(serviceType);
		return null;
	}

	/**
	 * @return the meta of the type as a Service_Meta element, or null if there is none
	 */
	public Element getServiceMeta(String serviceType) throws Exception {
		ServiceMeta meta = (ServiceMeta) metas.get(serviceType);
		return meta == null ? null : new ServiceMetaParser().serialize(meta);
	}

	/**
	 * @return a new Vector of the known service types
	 */
	public Vector getServiceTypes() {
		return new Vector(metas.keySet());
	}
}
