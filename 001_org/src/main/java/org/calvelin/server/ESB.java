package org.calvelin.server;

import java.util.Vector;

import org.calvelin.Service;
import org.calvelin.autonomic.AM_Metrics;
import org.calvelin.parsers.admin.ServiceMetaParser;
import org.melrafen.abs.Element;

/**
 * The server acting as an enterprise service bus: it holds the services and the passwords of
 * other servers.
 */
public class ESB extends Service {

    /**
     * Constructor.
     * 
     * @param password
     *            The server password.
     * @param adminKey
     *            The server admin key.
     * @throws Exception
     *             if initialisation fails.
     */
    public ESB(String password, String adminKey) throws Exception {
        super(password, adminKey);
    }

    /**
     * @return The UUIDs of the services held.
     */
    public Vector getServiceNames() {
        return new Vector(serviceAdmin.services.keySet());
    }

    /**
     * @param uuid
     *            The UUID of a held service.
     * @param adminKey
     *            The server admin key.
     * @return The metrics of the service, or null if it keeps none.
     * @throws Exception
     *             PasswordException if the admin key is wrong.
     */
    public AM_Metrics autoManMetrics(String uuid, String adminKey) throws Exception {
        checkAdminKey(adminKey);
        return ((Service) serviceAdmin.services.get(uuid)).getMetrics();
    }

    /**
     * @param uuid
     *            The UUID of a held service.
     * @return The Service_Meta element of the service.
     * @throws Exception
     *             if it cannot be made.
     */
    public Element getServiceMeta(String uuid) throws Exception {
        Service service = (Service) serviceAdmin.services.get(uuid);
        return new ServiceMetaParser().serialize(service.createMetaForRepos(uuid));
    }

    /**
     * Holds the password of another server or service.
     * 
     * @param uri
     *            Its handle, as a String.
     * @param password
     *            Its password.
     * @param adminKey
     *            The server admin key.
     * @throws Exception
     *             PasswordException if the admin key is wrong.
     */
    public void addServicePassword(String uri, String password, String adminKey) throws Exception {
        checkAdminKey(adminKey);
        passwordHandler.addServicePassword(uri, password);
    }
}
