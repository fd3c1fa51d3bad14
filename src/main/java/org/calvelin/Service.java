package org.calvelin;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.belnotor.util.UuidHandler;
import org.calvelin.autonomic.AM_Metrics;
import org.calvelin.autonomic.AutonomicManager;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodInfo;
import org.calvelin.def.ServiceDef;
import org.calvelin.meta.Contract;
import org.calvelin.meta.MetaFactory;
import org.calvelin.meta.ServiceMeta;
import org.calvelin.parsers.Parsers;
import org.calvelin.parsers.ReflectionParser;
import org.calvelin.parsers.admin.AutonomicManagerParser;
import org.calvelin.server.ESB;
import org.calvelin.server.LocalServer;
import org.calvelin.util.ObjectInvoker;
import org.calvelin.util.classloader.LoadObject;
import org.calvelin.util.exception.MethodNotFoundException;
import org.calvelin.util.exception.PasswordException;
import org.calvelin.util.exception.ServiceException;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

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
     * Constructor for a service with the password and admin key "anon", the ones the client takes
     * a service made with no values to have.
     * 
     * @throws Exception
     *             if initialisation fails.
     */
    public Service() throws Exception {
        this("anon", "anon");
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
     *            when given; the UUID is generated otherwise. The services of its
     *            Services_To_Load are loaded and held.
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
        Element load = serviceAdmin.getAdminInfo().getLoadServices();
        for (int i = 0; load != null && i < load.getChildren().size(); i++) {
            loadServiceFromXml((Element) load.getChildren().elementAt(i), password);
        }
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
     * @return The metadata of this service for a service repository, with the constructors and
     *         public methods of its object (those of java.lang.Object left out), the UUIDs of the
     *         services it holds (Child_Service_Meta), its permanent links (Link_Service_Meta) and all
     *         its links in the order they were made (Associated_Link_Service_Meta).
     * @throws Exception
     *             if the handle cannot be made.
     */
    public ServiceMeta createMetaForRepos(String endPath) throws Exception {
        ServiceMeta meta = new ServiceMeta();
        meta.setServiceMeta(uuid, serviceType,
                getObjService(passwordHandler.getAdminKey()).getClass().getName(),
                endPath == null ? null : Handle.createServiceHandle(endPath), jarFile,
                serviceAdmin.getAdminInfo());
        meta.constructorMeta = new Vector();
        meta.methodMeta = new Vector();
        Class objClass = getObjService(passwordHandler.getAdminKey()).getClass();
        for (Constructor constructor : objClass.getConstructors()) {
            meta.constructorMeta.addElement(ReflectionParser.constructorToShortXML(constructor));
        }
        for (Method method : objClass.getMethods()) {
            if (!ReflectionParser.objectMethods.contains(method.getName())) {
                meta.methodMeta.addElement(ReflectionParser.methodToShortXML(method));
            }
        }
        meta.childServiceMeta = keysToXml("Child_Service_Meta", serviceAdmin.services.keys());
        meta.linkServiceMeta = keysToXml("Link_Service_Meta", Collections.enumeration(serviceLinks.getPermanentLinks().linksToServices.values()));
        LinkedHashMap links = new LinkedHashMap(serviceLinks.getPermanentLinks().linksToServices);
        links.putAll(serviceLinks.linksToServices);
        meta.serviceAssociations = keysToXml("Associated_Link_Service_Meta", Collections.enumeration(links.values()));
        return meta;
    }

    /**
     * @return An element of the name with a Key element per key: a UUID as it is, a handle as its
     *         XML text.
     */
    protected static Element keysToXml(String name, Enumeration keys) throws Exception {
        Element xml = XMLFactory.getInstance().createElement(name);
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            xml.addContent(XmlHandler.wrapWithElement("Key", key instanceof Element ? XmlHandler.xmlToString((Element) key) : (String) key));
        }
        return xml;
    }

    /**
     * Creates a service from its class, with the jar files given, and holds it with the password
     * and admin key it has.
     * 
     * @param password
     *            The password of this service; a temporary password is refused.
     * @param uuid
     *            The UUID of the new service.
     * @param serviceType
     *            Its type.
     * @param jarFiles
     *            The jar URLs (Strings) to load the class from, or none.
     * @param className
     *            The class of the service, or of any object to wrap as a service.
     * @param removeData
     *            Not used here.
     * @param params
     *            The constructor parameters.
     * @return true.
     * @throws Exception
     *             if the object cannot be created.
     */
    public boolean addService(String password, String uuid, String serviceType, Vector jarFiles,
            String className, boolean removeData, Vector params) throws Exception {
        if (!passwordHandler.getPassword().equals(password)) {
            throw new PasswordException("Only the password of the service can add a service.");
        }
        return hold(uuid, serviceType, jarFiles, LoadObject.loadObject(jarFiles, className, params));
    }

    /**
     * Wraps the object as a service with this service as its parent and holds it, with the
     * password and admin key it has under its UUID. A service whose admin holds an
     * Autonomic_Manager is wrapped in the AutonomicManager that element describes. The held
     * service keeps this service's password under this service's UUID (an ESB's is "HttpServer"),
     * for its calls to it.
     */
    protected boolean hold(String uuid, String serviceType, Vector jarFiles, Object object) throws Exception {
        Element manager = (object instanceof Service)
                ? ((Service) object).serviceAdmin.getAdminInfo().getAutonomicManagerAdmin() : null;
        ServiceWrapper service = (manager == null) ? new ServiceWrapper(object) : new AutonomicManager(object);
        service.setUUID(uuid);
        service.setServiceType(serviceType);
        service.setJarFile(jarFiles);
        service.copyToService(this);
        if (manager != null) {
            new AutonomicManagerParser().parse((AutonomicManager) service, manager);
        }
        service.passwordHandler.addServicePassword(getUUID(), passwordHandler.getPassword());
        passwordHandler.addServicePassword(uuid, service.passwordHandler.getPassword());
        passwordHandler.addAdminKey(uuid, service.passwordHandler.getAdminKey());
        serviceAdmin.services.put(uuid, service);
        Vector uuids = (Vector) serviceAdmin.serviceTypes.get(serviceType);
        if (uuids == null) {
            uuids = new Vector();
            serviceAdmin.serviceTypes.put(serviceType, uuids);
        }
        if (!uuids.contains(uuid)) {
            uuids.addElement(uuid);
        }
        return true;
    }

    /**
     * @param jarFiles
     *            The jar URLs to write.
     * @param params
     *            The constructor parameters to write.
     * @return The Service element that loadServiceFromXml loads this service from, with this
     *         service's UUID, type and class (see MetaFactory.createLoadServiceXML).
     */
    public Element serviceToXml(String adminKey, Vector jarFiles, Vector params) throws Exception {
        checkAdminKey(adminKey);
        return MetaFactory.getFactoryService().createLoadServiceXML(uuid, serviceType,
                getClass().getName(), jarFiles, params);
    }

    /**
     * Creates and holds the service a Service element describes (see
     * MetaFactory.createLoadServiceXML).
     * 
     * @param password
     *            Passed on to addService.
     * @return the result of addService.
     */
    public boolean loadServiceFromXml(Element service, String password) throws Exception {
        Vector jarFiles = new Vector();
        Element jars = service.getChild("Jar_Files");
        for (int i = 0; jars != null && i < jars.getChildren().size(); i++) {
            jarFiles.addElement(((Element) jars.getChildren().elementAt(i)).getText());
        }
        return addService(password, service.getAttributeValue("UUID"), service.getChild("Service_Type").getText(),
                jarFiles, service.getChild("Class_Name").getText(), false,
                (Vector) Parsers.parse(service.getChild("Params")));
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
     * Asks a held service for a password under a contract, or else the parent, or else, at the top,
     * the server this program runs: its ESB ("HttpServer") or a service the ESB holds.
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
        return parent == null ? LocalServer.getServicePassword(uuid, passwordHandler.getAdminKey(), contract)
                : parent.getServicePassword(uuid, contract);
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
     * @return true if a service with the UUID is held.
     */
    public boolean hasService(String uuid) {
        return serviceAdmin.services.containsKey(uuid);
    }

    /**
     * @throws PasswordException
     *             unless the key is the admin key of the held service or of this service.
     */
    protected void checkServiceKey(String uuid, String adminKey) throws Exception {
        Service service = (Service) serviceAdmin.services.get(uuid);
        if (service == null || service.getObjService(adminKey) == null) {
            checkAdminKey(adminKey);
        }
    }

    /**
     * Stops holding a service.
     * 
     * @param adminKey
     *            The admin key of the service or of this service.
     * @return true if the service was held.
     */
    public boolean removeService(String uuid, String adminKey) throws Exception {
        checkServiceKey(uuid, adminKey);
        Service service = (Service) serviceAdmin.services.remove(uuid);
        if (service != null) {
            Vector uuids = (Vector) serviceAdmin.serviceTypes.get(service.getServiceType());
            uuids.removeElement(uuid);
            if (uuids.isEmpty()) {
                serviceAdmin.serviceTypes.remove(service.getServiceType());
            }
        }
        return service != null;
    }

    /**
     * Removes the links of this service to the service, those whose handle ends with its UUID.
     * 
     * @param adminKey
     *            The admin key of the service, which may already be removed; not checked here.
     * @return true.
     */
    public boolean removeAllLinksTo(String uuid, String adminKey) {
        Vector associations = serviceLinks.getServiceAssociations();
        for (int i = associations.size() - 1; i >= 0; i--) {
            if (uuid.equals(Handle.getLastServiceHandle((Element) associations.elementAt(i)))) {
                associations.removeElementAt(i);
            }
        }
        return true;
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
     * Adds a service to the permanent links.
     * 
     * @param serviceID
     *            The ID of the service.
     * @param servicePath
     *            Its handle.
     */
    public void addPermanentLink(String serviceID, Element servicePath) throws Exception {
        serviceLinks.getPermanentLinks().addLinkToService(serviceID, servicePath);
    }

    /**
     * Removes a service from the permanent links.
     * 
     * @param serviceID
     *            The ID of the service.
     */
    public void removePermanentLink(String serviceID) throws Exception {
        serviceLinks.getPermanentLinks().removeLinkToService(serviceID);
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
     * Sets the description of the service, as the client does once it has added the service.
     * 
     * @param description
     *            The Description element.
     * @param adminKey
     *            The admin key of the service.
     * @return true.
     * @throws Exception
     *             PasswordException if the admin key is wrong.
     */
    public boolean setDescription(Element description, String adminKey) throws Exception {
        checkAdminKey(adminKey);
        serviceAdmin.getAdminInfo().setDescription(description);
        return true;
    }

    /**
     * @return "true" if the service's thread is alive, else "false".
     */
    public String threadAliveState() {
        return String.valueOf(isAlive());
    }
}
