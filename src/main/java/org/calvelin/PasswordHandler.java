package org.calvelin;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.calvelin.call.Handle;
import org.calvelin.util.exception.PasswordException;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

/**
 * Holds a password and admin key of its own, and the passwords and admin keys of other services.
 * Other services are keyed by name or by handle Element; an Element key is held as its XML string,
 * so equal handles find the same entry. A handle with nothing held for it finds what is held for
 * the last service on its path, by name.
 */
public class PasswordHandler {

    /** The own password. */
    protected String password;

    /** The own admin key. */
    protected String adminKey;

    /** Passwords of other services by key. */
    protected Hashtable servicePasswords;

    /** Admin keys of other services by key. */
    protected Hashtable adminKeys;

    /**
     * Constructor.
     * 
     * @param password
     *            The own password.
     * @param adminKey
     *            The own admin key.
     */
    public PasswordHandler(String password, String adminKey) {
        this.password = password;
        this.adminKey = adminKey;
        servicePasswords = new Hashtable();
        adminKeys = new Hashtable();
    }

    public String getPassword() {
        return password;
    }

    public String getAdminKey() {
        return adminKey;
    }

    /**
     * @param key
     *            A service name or handle Element.
     * @return The key as held in the tables.
     */
    protected static String asKey(Object key) throws Exception {
        if (key instanceof Element) {
            return XmlHandler.xmlToString((Element) key);
        }
        return (String) key;
    }

    public boolean hasServicePassword(Object key) throws Exception {
        return servicePasswords.containsKey(asKey(key));
    }

    /**
     * @param key
     *            A service name or handle Element.
     * @return The password held for the service.
     * @throws Exception
     *             PasswordException if none is held.
     */
    public String getServicePassword(Object key) throws Exception {
        return get(servicePasswords, key, "password");
    }

    public void addServicePassword(Object key, String password) throws Exception {
        servicePasswords.put(asKey(key), password);
    }

    public void removeServicePassword(Object key) throws Exception {
        servicePasswords.remove(asKey(key));
    }

    public boolean hasAdminKey(Object key) throws Exception {
        return adminKeys.containsKey(asKey(key));
    }

    /**
     * @param key
     *            A service name or handle Element.
     * @return The admin key held for the service.
     * @throws Exception
     *             PasswordException if none is held.
     */
    public String getAdminKey(Object key) throws Exception {
        return get(adminKeys, key, "admin key");
    }

    public void addAdminKey(Object key, String adminKey) throws Exception {
        adminKeys.put(asKey(key), adminKey);
    }

    public void removeAdminKey(Object key) throws Exception {
        adminKeys.remove(asKey(key));
    }

    /**
     * Removes the password and admin key of each of the services.
     * 
     * @param keys
     *            Service names or handle Elements.
     */
    public void remove(Vector keys) throws Exception {
        for (int i = 0; i < keys.size(); i++) {
            removeServicePassword(keys.elementAt(i));
            removeAdminKey(keys.elementAt(i));
        }
    }

    /**
     * Removes the passwords and admin keys of all services but the given ones.
     * 
     * @param keys
     *            Service names or handle Elements to keep.
     */
    public void removeExcept(Vector keys) throws Exception {
        Vector keep = new Vector();
        for (int i = 0; i < keys.size(); i++) {
            keep.addElement(asKey(keys.elementAt(i)));
        }
        servicePasswords.keySet().retainAll(keep);
        adminKeys.keySet().retainAll(keep);
    }

    /**
     * Holds each of the passwords.
     * 
     * @param passwords
     *            Passwords by service name or handle XML text.
     */
    public void addPasswords(Hashtable passwords) throws Exception {
        for (Enumeration keys = passwords.keys(); keys.hasMoreElements();) {
            Object key = keys.nextElement();
            addServicePassword(key, (String) passwords.get(key));
        }
    }

    /**
     * @return A "Passwords" element with a "Service" element per service held: its key as "Id",
     *         exactly as it is held (a name, or a handle as its XML text), then its "Password" and
     *         "Service_Key" where held.
     */
    public Element asXml() {
        Element xml = XMLFactory.getInstance().createElement("Passwords");
        Vector keys = new Vector(servicePasswords.keySet());
        for (Enumeration e = adminKeys.keys(); e.hasMoreElements();) {
            Object key = e.nextElement();
            if (!keys.contains(key)) {
                keys.addElement(key);
            }
        }
        for (int i = 0; i < keys.size(); i++) {
            Element service = XMLFactory.getInstance().createElement("Service");
            service.addContent(XmlHandler.wrapWithElement("Id", (String) keys.elementAt(i)));
            if (servicePasswords.containsKey(keys.elementAt(i))) {
                service.addContent(XmlHandler.wrapWithElement("Password", (String) servicePasswords.get(keys.elementAt(i))));
            }
            if (adminKeys.containsKey(keys.elementAt(i))) {
                service.addContent(XmlHandler.wrapWithElement("Service_Key", (String) adminKeys.get(keys.elementAt(i))));
            }
            xml.addContent(service);
        }
        return xml;
    }

    private static String get(Hashtable table, Object key, String what) throws Exception {
        String value = (String) table.get(asKey(key));
        String name = key instanceof Element ? Handle.getLastServiceHandle((Element) key) : null;
        if (value == null && name != null) {
            value = (String) table.get(name);
        }
        if (value == null) {
            throw new PasswordException("No " + what + " is held for " + asKey(key) + ".");
        }
        return value;
    }
}
