package org.calvelin.server;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.calvelin.PasswordHandler;
import org.calvelin.Service;
import org.calvelin.ServiceWrapper;
import org.calvelin.autonomic.AM_Metrics;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodInfo;
import org.calvelin.parsers.Parsers;
import org.calvelin.parsers.admin.ServiceMetaParser;
import org.calvelin.parsers.network.NetworkParser;
import org.calvelin.service.ServiceFactory;
import org.calvelin.util.ObjectInvoker;
import org.calvelin.util.classloader.LoadObject;
import org.calvelin.util.exception.MethodNotFoundException;
import org.calvelin.util.exception.ServiceNotFoundException;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

/**
 * The server acting as an enterprise service bus: it holds the services and the passwords of
 * other servers. Its public methods are the admin calls on the server's own handle ("HttpServer");
 * each held service is a ServiceWrapper, keyed by its UUID.
 */
public class ESB extends Service {

    /** Whether services may be added. */
    protected boolean allowAdd = true;

    /** The UUID of the service that runs the calls for a type, by type (see asTypeService). */
    protected Hashtable typeServices = new Hashtable();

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
     * Constructor.
     * 
     * @param password
     *            The server password.
     * @param adminKey
     *            The server admin key.
     * @param contract
     *            An Admin element whose contracts become the service level contracts, or null.
     * @throws Exception
     *             if initialisation fails.
     */
    public ESB(String password, String adminKey, Element contract) throws Exception {
        super(password, adminKey);
        if (contract != null) {
            serviceAdmin.parseServiceContracts(contract);
        }
    }

    /**
     * @return The held service with the UUID, or null.
     */
    Service heldService(String uuid) {
        return (Service) serviceAdmin.services.get(uuid);
    }

    /**
     * @return The types of the services held.
     */
    public Vector getServiceTypes() {
        return new Vector(serviceAdmin.serviceTypes.keySet());
    }

    /**
     * @return The UUIDs of the services held.
     */
    public Vector getServiceNames() {
        return new Vector(serviceAdmin.services.keySet());
    }

    /**
     * @param types
     *            Service types (Strings).
     * @return The UUIDs of the services held of those types.
     */
    public Vector getServiceNames(Vector types) {
        Vector names = new Vector();
        for (int i = 0; i < types.size(); i++) {
            Vector uuids = (Vector) serviceAdmin.serviceTypes.get(types.elementAt(i));
            if (uuids != null) {
                names.addAll(uuids);
            }
        }
        return names;
    }

    /**
     * Creates a service from its class, with the jar files given, and holds it.
     * 
     * @param password
     *            The password of the service added to, this server's; not checked again here, as
     *            the call's password is.
     * @param uuid
     *            The UUID of the new service.
     * @param serviceType
     *            Its type.
     * @param jarFiles
     *            The jar URLs (Strings) to load the class from, or none.
     * @param className
     *            The class of the service, or of any object to wrap as a service.
     * @param removeData
     *            Passed as false by every caller; not used here.
     * @param params
     *            The constructor parameters.
     * @return false if adding services is blocked, else true.
     * @throws Exception
     *             if the object cannot be created.
     */
    public boolean addService(String password, String uuid, String serviceType, Vector jarFiles,
            String className, boolean removeData, Vector params) throws Exception {
        if (!allowAdd) {
            return false;
        }
        return hold(uuid, serviceType, jarFiles, LoadObject.loadObject(jarFiles, className, params));
    }

    /**
     * Creates a service of a default type through the service factory, and holds it.
     * 
     * @param params
     *            The password and the admin key of the new service.
     * @param admin
     *            The Admin element of the new service.
     * @param adminKey
     *            The server admin key.
     * @return false if adding services is blocked or the factory has no such type, else true.
     */
    public boolean addDefaultService(String uuid, String serviceType, Vector params, Element admin,
            String adminKey) throws Exception {
        checkAdminKey(adminKey);
        PasswordHandler passwords = new PasswordHandler(null, null);
        passwords.addServicePassword(uuid, (String) params.elementAt(0));
        passwords.addAdminKey(uuid, (String) params.elementAt(1));
        Object service = ServiceFactory.getInstance().createDefaultService(uuid, serviceType, admin, passwords);
        return allowAdd && service != null && hold(uuid, serviceType, new Vector(), service);
    }

    /**
     * Removes every held service, type service and link.
     */
    public void clearNetwork(String adminKey) throws Exception {
        checkAdminKey(adminKey);
        serviceAdmin.services.clear();
        serviceAdmin.serviceTypes.clear();
        typeServices.clear();
        serviceLinks.getServiceAssociations().clear();
    }

    /**
     * Starts the thread of every held service not yet started.
     * 
     * @param scriptName
     *            The name of the script the services were loaded by; not used here.
     * @return true.
     */
    public boolean startAllThreads(String scriptName, String adminKey) throws Exception {
        checkAdminKey(adminKey);
        for (Enumeration e = serviceAdmin.services.elements(); e.hasMoreElements();) {
            Service service = (Service) e.nextElement();
            if (service.getState() == Thread.State.NEW) {
                service.start();
            }
        }
        return true;
    }

    /**
     * Allows or blocks adding services.
     * 
     * @return true.
     */
    public boolean allowAddService(String adminKey, boolean allow) throws Exception {
        checkAdminKey(adminKey);
        allowAdd = allow;
        return true;
    }

    public boolean getAllowAddService() {
        return allowAdd;
    }

    /**
     * Makes a held service the one that runs the calls for a type (see executeServiceType).
     * 
     * @return false if no service with the UUID is held.
     */
    public boolean asTypeService(String serviceType, String uuid, String adminKey) throws Exception {
        checkAdminKey(adminKey);
        if (!hasService(uuid)) {
            return false;
        }
        typeServices.put(serviceType, uuid);
        return true;
    }

    /**
     * Runs a call on the service set for the type by asTypeService. The server password has been
     * checked for the outer call, so the service's password is not asked for.
     * 
     * @throws ServiceNotFoundException
     *             if no service is set for the type
     * @throws MethodNotFoundException
     *             if it has no such method
     */
    public Element executeServiceType(String serviceType, MethodInfo methodInfo) throws Exception {
        String uuid = (String) typeServices.get(serviceType);
        ServiceWrapper service = (uuid == null) ? null : (ServiceWrapper) heldService(uuid);
        if (service == null) {
            throw new ServiceNotFoundException("No service runs the calls for type " + serviceType + ".");
        }
        Method method = ObjectInvoker.retrieveMethod(service.getObjClass(), methodInfo.getName(),
                methodInfo.getRtnType(), methodInfo.objParameterTypes());
        if (method == null) {
            throw new MethodNotFoundException("No method " + methodInfo.getName() + " in " + uuid + ".");
        }
        Vector values = methodInfo.retrieveParamValues();
        for (int i = 0; i < values.size(); i++) {
            values.setElementAt(Parsers.parseObject(values.elementAt(i)), i);
        }
        return (Element) service.invokeObj(method, values.toArray());
    }

    /**
     * Gives a call to a held service as a message: its communication ID, and its metrics, measured
     * on the call's XML, with the admin key held for the service.
     */
    void countMessage(Service service, MethodInfo methodInfo) throws Exception {
        service.addCommunicationID(methodInfo.getCommunicationID(), methodInfo);
        service.addMetrics(Parsers.serializeToString(methodInfo),
                passwordHandler.getAdminKey(service.getUUID()));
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
        return heldService(uuid).getMetrics();
    }

    /**
     * @param uuid
     *            The UUID of a held service, or this ESB's own ("HttpServer").
     * @return The Service_Meta element of the service; this ESB's own has a Services part with a
     *         Key element per service it holds.
     * @throws Exception
     *             if it cannot be made.
     */
    public Element getServiceMeta(String uuid) throws Exception {
        Service service = uuid.equals(getUUID()) ? this : heldService(uuid);
        Element meta = new ServiceMetaParser().serialize(service.createMetaForRepos(uuid));
        if (service == this) {
            meta.addContent(keysToXml("Services", serviceAdmin.services.keys()));
        }
        return meta;
    }

    /**
     * @param adminKey
     *            The admin key of the service or of the server.
     * @param infoPath
     *            The name of the part, e.g. "Data".
     * @return The first element of the service's Service_Meta with the name (any letter case), or
     *         null.
     */
    public Element getServiceMetaPart(String uuid, String adminKey, String infoPath) throws Exception {
        checkServiceKey(uuid, adminKey);
        return XmlHandler.firstWithName(getServiceMeta(uuid), infoPath);
    }

    /**
     * @return The Server element of NetworkParser: the server's handle, its password and admin
     *         key, and its links with the passwords held for them.
     */
    public Element getServerDetails(String adminKey) throws Exception {
        checkAdminKey(adminKey);
        return new NetworkParser().serialize(Handle.createNewServerHandle(LocalServer.getServerURL()),
                passwordHandler, serviceLinks);
    }

    /**
     * Takes the links of a Server element (see getServerDetails), and the passwords and admin keys
     * given for them.
     * 
     * @return true.
     */
    public boolean loadServerDetails(Element server, String adminKey) throws Exception {
        checkAdminKey(adminKey);
        loadLinks(server);
        return true;
    }

    /**
     * @return The server details (see getServerDetails) in three parts: "Server" its Handle,
     *         "Passwords" its Passwords and "Links" its Meta element.
     */
    public Hashtable getServerSOA(String adminKey) throws Exception {
        Element server = getServerDetails(adminKey);
        Hashtable soa = new Hashtable();
        soa.put("Server", server.getChild("Handle").detach());
        soa.put("Passwords", server.getChild("Passwords").detach());
        soa.put("Links", server.getChild("Meta").detach());
        return soa;
    }

    /**
     * Takes the links of the three parts getServerSOA gives.
     * 
     * @return The passwords given for the links, by the XML text of their handles.
     */
    public Hashtable loadServerSOA(Hashtable soa, String adminKey) throws Exception {
        checkAdminKey(adminKey);
        Element server = XMLFactory.getInstance().createElement("Server");
        server.addContent((Element) soa.get("Server"));
        server.addContent((Element) soa.get("Passwords"));
        server.addContent((Element) soa.get("Links"));
        return loadLinks(server);
    }

    /**
     * Adds the link of each Associated_Link_Service_Meta of the Server element, and holds the
     * Password and Service_Key given with it.
     * 
     * @return The passwords given, by the XML text of the links' handles.
     */
    private Hashtable loadLinks(Element server) throws Exception {
        Hashtable passwords = new Hashtable();
        Element meta = (Element) new NetworkParser().parse(server, passwordHandler).get("Meta");
        Vector metas = (meta == null) ? new Vector() : meta.getChildren();
        for (int i = 0; i < metas.size(); i++) {
            Element linkMeta = (Element) metas.elementAt(i);
            Element link = linkMeta.getElementChildAtIndex(0);
            serviceLinks.getServiceAssociations().addElement(link.clone());
            if (linkMeta.getChild("Password") != null) {
                passwordHandler.addServicePassword(link, linkMeta.getChild("Password").getText());
                passwords.put(XmlHandler.xmlToString(link), linkMeta.getChild("Password").getText());
            }
            if (linkMeta.getChild("Service_Key") != null) {
                passwordHandler.addAdminKey(link, linkMeta.getChild("Service_Key").getText());
            }
        }
        return passwords;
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
