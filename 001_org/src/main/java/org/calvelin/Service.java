package org.calvelin;

import java.lang.reflect.Method;
import java.util.Vector;

import org.belnotor.util.UuidHandler;
import org.calvelin.autonomic.AM_Metrics;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodInfo;
import org.calvelin.def.ServiceDef;
import org.calvelin.meta.Contract;
import org.calvelin.meta.ServiceMeta;
import org.calvelin.server.ESB;
import org.calvelin.util.ObjectInvoker;
import org.calvelin.util.exception.MethodNotFoundException;
import org.calvelin.util.exception.PasswordException;
import org.calvelin.util.exception.ServiceException;
import org.melrafen.abs.Element;

/**
 * The base of every service. A service runs as a thread, has a UUID, a service type, its jar files
 * and a parent service, and is guarded by a password and an admin key. A call (MethodInfo) with an
 * accepted password runs the named method on the service through ObjectInvoker.
 */
public class Service extends Thread implements ServiceDef {

    /** The unique ID of the service. */
    protected String uuid;

    /** The type of the service. */
    protected String serviceType;

    /** The jar files (Strings) the service is loaded from. */
    protected Vector jarFile;

    /** The service this service is held by, or null. */
    protected Service parent;

    /** The password and admin key of the service, and those it holds for other services. */
    protected PasswordHandler passwordHandler;

    /** The admin information and the services held. */
    protected ServiceAdmin serviceAdmin;

    /** Set when the service is to stop. */
    protected boolean shutDown;

    /** The state the service last reported. */
    protected String serviceState;

    /** The communication ID of the last message given to the service. */
    protected String lastAddedCommunicationID;

    /** The temporary passwords given out, each accepted like the password. */
    protected Vector tempPasswords;

    /** The links of the service to other services. */
    protected ServiceLinks serviceLinks = new ServiceLinks();

    /**
     * Constructor for a service with a generated password and admin key.
     * 
     * @throws Exception
     *             if initialisation fails.
     */
    public Service() throws Exception {
        this(UuidHandler.getUuid(10), UuidHandler.getUuid(10));
    }

    /**
     * Constructor.
     * 
     * @param password
     *            The password of the service.
     * @param adminKey
     *            The admin key of the service.
     * @throws Exception
     *             if initialisation fails.
     */
    public Service(String password, String adminKey) throws Exception {
        this(password, adminKey, null);
    }

    /**
     * Constructor.
     * 
     * @param password
     *            The password of the service.
     * @param adminKey
     *            The admin key of the service.
     * @param admin
     *            The Admin element of the service, or null. Its UUID and service type are used
     *            when given; the UUID is generated otherwise.
     * @throws Exception
     *             if initialisation fails.
     */
    public Service(String password, String adminKey, Element admin) throws Exception {
        passwordHandler = new PasswordHandler(password, adminKey);
        serviceAdmin = new ServiceAdmin(this, adminKey, admin);
        uuid = serviceAdmin.getAdminInfo().getUuid();
        if (uuid == null) {
            uuid = UuidHandler.getUuid(10);
        }
        serviceType = serviceAdmin.getAdminInfo().getType();
        jarFile = new Vector();
        tempPasswords = new Vector();
    }

    public String getUUID() {
        return uuid;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public Vector getJarFile() {
        return jarFile;
    }

    public void setJarFile(Vector jarFile) {
        this.jarFile = jarFile;
    }

    public Service getParent() {
        return parent;
    }

    public void setParent(Service parent) {
        this.parent = parent;
    }

    /**
     * Takes the parent, when it is a Service other than an ESB, as the parent of this service.
     * 
     * @param parent
     *            The parent.
     */
    public void copyToService(Object parent) {
        if (parent instanceof Service && !(parent instanceof ESB)) {
            setParent((Service) parent);
        }
    }

    /**
     * A service holds its own structures, so there is nothing to copy.
     */
    public void copyFromService() {
    }

    /**
     * @return true, as this is a service.
     */
    public boolean isService() {
        return true;
    }

    /**
     * A service is its own object, so there is nothing to set.
     * 
     * @param setObject
     *            Not used.
     */
    public void setObjService(Object setObject) {
    }

    /**
     * @param adminKey
     *            The admin key of the service.
     * @return This service, or null if the admin key is wrong.
     */
    public Object getObjService(String adminKey) {
        if (isAdminKey(adminKey)) {
            return this;
        }
        return null;
    }

    /**
     * @param endPath
     *            The end of the service's handle path, or null.
     * @return The metadata of this service for a service repository.
     * @throws Exception
     *             if the handle cannot be made.
     */
    public ServiceMeta createMetaForRepos(String endPath) throws Exception {
        ServiceMeta meta = new ServiceMeta();
        meta.setServiceMeta(uuid, serviceType,
                getObjService(passwordHandler.getAdminKey()).getClass().getName(),
                endPath == null ? null : Handle.createServiceHandle(endPath), jarFile,
                serviceAdmin.getAdminInfo());
        return meta;
    }

    /**
     * Records the communication ID of a message given to the service.
     * 
     * @param id
     *            The communication ID.
     * @param object
     *            The message.
     * @return true.
     * @throws Exception
     *             if the message cannot be taken.
     */
    public boolean addCommunicationID(String id, Object object) throws Exception {
        lastAddedCommunicationID = id;
        return true;
    }

    /**
     * Metrics are kept by the wrapper of a service, so a service adds none.
     * 
     * @param message
     *            The message.
     * @param adminKey
     *            The admin key of the service.
     */
    public void addMetrics(Object message, String adminKey) {
    }

    /**
     * @return null, as metrics are kept by the wrapper of a service.
     */
    public AM_Metrics getMetrics() {
        return null;
    }

    /**
     * Gives out a new temporary password, accepted like the password until removed.
     * 
     * @param serviceChk
     *            Whether the password is for a service rather than a client; both are held alike.
     * @return The temporary password.
     * @throws Exception
     *             if it cannot be generated.
     */
    protected String addTempPassword(boolean serviceChk) throws Exception {
        String password = UuidHandler.getUuid(10);
        tempPasswords.addElement(password);
        return password;
    }

    protected void removeTempPassword(String password) {
        tempPasswords.removeElement(password);
    }

    /**
     * @param key
     *            A password.
     * @return true if it is the password of the service or one of its temporary passwords.
     */
    public boolean canAccess(String key) {
        return key != null && (key.equals(passwordHandler.getPassword()) || tempPasswords.contains(key));
    }

    /**
     * @return true if the password is accepted and the admin key is the service's.
     */
    public boolean canAccess(String currentPassword, String adminKey) throws Exception {
        return canAccess(currentPassword) && isAdminKey(adminKey);
    }

    /**
     * @return true if the password is accepted for the method.
     */
    public boolean canAccess(String currentPassword, Method method) throws Exception {
        return canAccess(currentPassword);
    }

    /**
     * @return true if the admin key is the service's.
     */
    protected boolean isAdminKey(String adminKey) {
        return passwordHandler.getAdminKey().equals(adminKey);
    }

    /**
     * @throws PasswordException
     *             if the admin key is not the service's.
     */
    protected void checkAdminKey(String adminKey) throws PasswordException {
        if (!isAdminKey(adminKey)) {
            throw new PasswordException("The admin key is wrong.");
        }
    }

    /**
     * Gives out a temporary password of this service. Any holder of the admin key gets one; others
     * only when the service's contracts do not make it admin only.
     * 
     * @param adminKey
     *            The admin key for this service, or any other key for a visitor.
     * @param contract
     *            The contract the caller offers.
     * @return A temporary password for this service.
     * @throws Exception
     *             PasswordException if a visitor asks and the service is admin only.
     */
    public String getPassword(String adminKey, Contract contract) throws Exception {
        if (!isAdminKey(adminKey) && serviceAdmin.isAdminOnly()) {
            throw new PasswordException("Only the admin can get a password for this service.");
        }
        return addTempPassword(false);
    }

    /**
     * @param adminKey
     *            The admin key of the service.
     * @return The password of the service, or null if the admin key is wrong.
     */
    public String getPassword(String adminKey) {
        if (isAdminKey(adminKey)) {
            return passwordHandler.getPassword();
        }
        return null;
    }

    /**
     * @param adminKey
     *            The admin key of the service.
     * @param UUID
     *            The name or handle (as a String) of another service.
     * @return The password this service holds for the other service.
     * @throws Exception
     *             PasswordException if the admin key is wrong or no password is held.
     */
    public String getPassword(String adminKey, String UUID) throws Exception {
        checkAdminKey(adminKey);
        return passwordHandler.getServicePassword(UUID);
    }

    /**
     * Asks a held service for a password under a contract, or else the parent.
     * 
     * @param uuid
     *            The UUID of the service.
     * @param contract
     *            The contract offered, or null.
     * @return A password of the service, or null if no service has the UUID.
     * @throws Exception
     *             if the service refuses.
     */
    public String getServicePassword(String uuid, Contract contract) throws Exception {
        Service service = (Service) serviceAdmin.services.get(uuid);
        if (service != null) {
            return service.getPassword(passwordHandler.getAdminKey(), contract);
        }
        return parent == null ? null : parent.getServicePassword(uuid, contract);
    }

    /**
     * @param serviceType
     *            The type of a held service.
     * @param password
     *            A password of that service.
     * @return The first held service of the type that accepts the password.
     * @throws ServiceException
     *             if there is none.
     */
    public ServiceWrapper getService(String serviceType, String password)
            throws ServiceException, Exception {
        Vector uuids = (Vector) serviceAdmin.serviceTypes.get(serviceType);
        for (int i = 0; uuids != null && i < uuids.size(); i++) {
            ServiceWrapper service = (ServiceWrapper) serviceAdmin.services.get(uuids.elementAt(i));
            if (service != null && service.canAccess(password)) {
                return service;
            }
        }
        throw new ServiceException("No " + serviceType + " service accepts the password.");
    }

    /**
     * @return The object of the first held service of the type that accepts the password, or null
     *         if the admin key is wrong.
     * @throws ServiceException
     *             if there is no such service.
     */
    public Object getService(String serviceType, String password, String adminKey)
            throws ServiceException, Exception {
        return getService(serviceType, password).getObjService(adminKey);
    }

    /**
     * Runs the named method of the service with the call's parameters.
     * 
     * @param methodInfo
     *            The call.
     * @param completion
     *            Whether the caller waits for the result; the call always runs to completion here.
     * @return The value the method returns.
     * @throws Exception
     *             MethodNotFoundException if the service has no such method, PasswordException if
     *             the call's password is not accepted for it.
     */
    public Object execute(MethodInfo methodInfo, boolean completion)
            throws ServiceException, Exception {
        Object target = getObjService(passwordHandler.getAdminKey());
        Method method = ObjectInvoker.retrieveMethod(target.getClass(), methodInfo.getName(),
                methodInfo.getRtnType(), methodInfo.objParameterTypes());
        if (method == null) {
            throw new MethodNotFoundException("No method " + methodInfo.getName() + " in "
                    + target.getClass().getName() + ".");
        }
        if (!canAccess(methodInfo.getPassword(), method)) {
            throw new PasswordException("The password is not accepted for " + methodInfo.getName() + ".");
        }
        return ObjectInvoker.invokeMethod(methodInfo, target);
    }

    /**
     * Stops the service.
     * 
     * @param password
     *            A password of the service.
     * @return true if the service was told to stop.
     * @throws Exception
     *             PasswordException if the password is not accepted.
     */
    public boolean interrupt(String password) throws Exception {
        if (!canAccess(password)) {
            throw new PasswordException("The password is not accepted.");
        }
        shutDown = true;
        interrupt();
        return true;
    }

    /**
     * @return The links of the service to other services.
     */
    public ServiceLinks getServiceLinks() {
        return serviceLinks;
    }

    /**
     * Keeps the service's links: each becomes a permanent link as well.
     * 
     * @param adminKey
     *            The admin key of the service.
     * @throws Exception
     *             PasswordException if the admin key is wrong.
     */
    public void dynamicLinksToPermanent(String adminKey) throws Exception {
        checkAdminKey(adminKey);
        Vector ids = serviceLinks.getAllLinkToServiceIDs();
        for (int i = 0; i < ids.size(); i++) {
            String id = (String) ids.elementAt(i);
            serviceLinks.getPermanentLinks().addLinkToService(id, (Element) serviceLinks.linksToServices.get(id));
        }
    }

    /**
     * @return "true" if the service's thread is alive, else "false".
     */
    public String threadAliveState() {
        return String.valueOf(isAlive());
    }
}
