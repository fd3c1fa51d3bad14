/*
 * Connects a client GUI view to a local server and to remote servers. It starts and stops the
 * local HTTP server from positional arguments, adds a utility service to remote services through
 * remote method calls, and collects service metadata for the network and for the current server
 * through ProcessNetwork. The collected metadata is kept in two vectors that callers read and
 * clear. Server URIs come from the "ServerModule" plugin, and search depth and node limits come
 * from "AdminModule". When either module is absent, the step that needs it is skipped.
 * serverPassword holds a default until startServer replaces it, so serverIsRunning queries with
 * the password the server was started with.
 */
package org.belrifen.control;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.PasswordHandler;
import org.calvelin.ServiceAdmin;
import org.calvelin.call.CallObject;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodFactory;
import org.calvelin.call.MethodInfo;
import org.calvelin.call.client.CallHandler;
import org.calvelin.meta.ServerConfig;
import org.calvelin.meta.ServiceMeta;
import org.calvelin.server.HttpServer;
import org.calvelin.server.LocalServer;
import org.calvelin.service.ServiceFactory;
import org.calvelin.util.ReflectionHandler;
import org.calvelin.util.TypeConst;
import org.calvelin.util.exception.PasswordException;
import org.belrifen.client.Licas_Client;
import org.belrifen.client.Licas_ClientView;
import org.belrifen.client.interfaces.AdminInterface;
import org.belrifen.client.interfaces.ServerModuleInterface;
import org.belrifen.control.modules.PluginModule;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

public class ServerHandler
{
    private static Logger logger = LoggerHandler.getLogger(ServerHandler.class.getName());

    static
    {
        // Runs once per class load, so debug output is off for every instance.
        logger.setDebug(false);
    }

    /**
     * Password passed to LocalServer.getApi in serverIsRunning; startServer overwrites it with the
     * password the server was started with.
     */
    private String serverPassword;
    /**
     * Replaced as a whole by processNetwork and reduced by removeNetworkServerDetails;
     * getNetworkMeta hands out this same vector, so callers see later changes.
     */
    private Vector<ServiceMeta> networkMeta;
    /**
     * Replaced by processCurrentServer and emptied when network details are removed; getServerMeta
     * returns this same vector.
     */
    private Vector<ServiceMeta> serverMeta;
    private PasswordHandler passwordHandler;
    private Licas_ClientView parentGui;

    /**
     * parentGui must be non-null, because initialiseValues reads the password handler from it
     * straight away.
     */
    public ServerHandler(Licas_ClientView parentGui) throws Exception
    {
        this.parentGui = parentGui;
        initialiseValues();
    }

    private void initialiseValues()
    {
        serverPassword = "anon";
        // The handler is read once here, so later replacement of the view's handler is not seen by
        // this object.
        passwordHandler = parentGui.getPasswordHandler();
        networkMeta = new Vector<ServiceMeta>();
        serverMeta = new Vector<ServiceMeta>();
    }

    public boolean serverIsRunning()
    {
        try
        {
            // Any failure, including a rejected password, is reported as not running rather than
            // thrown.
            return LocalServer.getApi(serverPassword).isRunning();
        }
        catch(Exception e)
        {
            return false;
        }
    }

    /**
     * The type name is resolved to a class, and the server at serverUri is asked for its service
     * types. The names of services of the selected types are then fetched, and the utility service
     * is added to each named service in turn. If rType is neither "All" nor one of the returned
     * types, rType itself is used as the single service name. For example, rType "Printer" not
     * among the types gives rNames ["Printer"].
     */
    public void addUtilityService(String uType, String rType, Element serverUri) throws Exception
    {
        try
        {
            // get java call for service
            CallObject co = new CallObject();
            String uClass = ServiceFactory.getInstance().getServiceClass(uType);

            // get all remotely registered service types, and all services for each type registerd remotely
            Vector rTypes1 = new Vector();
            // rTypes1 is an empty argument list; the call needs no parameters.
            Vector types = (Vector)co.call(MethodFactory.createMethodCall("getServiceTypes", TypeConst.VECTOR, serverUri, rTypes1, passwordHandler));
            Vector rTypes = new Vector();
            Vector rNames = new Vector();
            if(rType.equals("All"))
            {
                // The whole type list is added as a single element, so rTypes always has at most
                // one entry, the list of types to query.
                rTypes.addElement(types);
            }
            else if(types.contains(rType))
            {
                // The returned vector is reused and cut down to the one requested type before
                // being wrapped.
                types.clear();
                types.addElement(rType);
                rTypes.addElement(types);
            }
            // Empty only when rType was neither "All" nor a known type, which triggers the
            // fallback to treating rType as a service name.
            if(rTypes.isEmpty())
            {
                rNames.addElement(rType);
            }
            else
            {
                Vector<String> rNames1 = new Vector<String>();
                rNames1 = (Vector)co.call(MethodFactory.createMethodCall("getServiceNames", TypeConst.VECTOR,
                        serverUri, rTypes, passwordHandler));
                for(int i = 0; i < rNames1.size(); i++)
                {
                    rNames.addElement(rNames1.elementAt(i));
                }
            }

            // check if any handle or credentials for utility service required
            boolean h = ReflectionHandler.hasContructor(uClass, new Class[]{String.class, String.class});

            for(int s = 0; s < rNames.size(); s++)
            {
                String rName = (String)rNames.elementAt(s);
                // Builds the target handle from the server's URL plus the service name, so each
                // service is addressed on the same server.
                Element newServiceUri = Handle.addToHandle(Handle.createNewUrlHandle(Handle.getURL(serverUri)),
                        Handle.asHandleElement(rName));

                Vector utilArgs = new Vector();
                // Order matters: service password first, then admin key, matching the two String
                // constructor parameters.
                if(h) {utilArgs.add(passwordHandler.getServicePassword(newServiceUri));
                    utilArgs.add(passwordHandler.getAdminKey(newServiceUri)); }

                // add utility service to a service
                Vector cVec = new Vector();
                cVec.addElement(passwordHandler.getServicePassword(newServiceUri)); // servers password for server registering service on
                cVec.addElement(uType); // name of utility service
                cVec.addElement(uType); // type name of utility service demanding
                cVec.addElement(new Vector());  //service types
                cVec.addElement(uClass); // utility service class
                cVec.addElement(false); // is main portal or not
                cVec.addElement(utilArgs); // credentials
                MethodInfo mi = new MethodInfo();
                // The boolean result is not checked; only exceptions stop the loop and skip the
                // success message.
                co.call(MethodFactory.createMethodCall("addService", TypeConst.BOOLEAN, newServiceUri, cVec, passwordHandler));
            }
            // notify
            parentGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), "Utility service added.", "Add Utility Service", JOptionPane.INFORMATION_MESSAGE);
            logger.logMessage("Info", "addUtilityService", "Service "+uType+", type: "+uClass+" added.");
        }
        catch(Exception e){ throw ExceptionHandler.handleException(logger, "Error", "addUtilityService", "", e); }
    }

    public void processNetwork(Vector<String> expandNodes) throws Exception
    {
        try
        {
            try
            {
                // expandNodes is handed to the server module first, before the network is
                // traversed with it.
                PluginModule serverInterface = parentGui.getModule("ServerModule");
                if(serverInterface != null) ((ServerModuleInterface)serverInterface).getNetworkServerURI(expandNodes);
                PluginModule adminInterface = parentGui.getModule("AdminModule");
                if(adminInterface != null)
                {
                    int searchDepth = ((AdminInterface)adminInterface).getMaxDepth();
                    Element connectedTo = getServerURI();
                    if(connectedTo != null)
                    {
                        // Here the password is looked up by the URI element, whereas
                        // processCurrentServer looks it up by the URI's XML string.
                        String pwd = passwordHandler.getServicePassword(connectedTo);
                        ProcessNetwork pn = new ProcessNetwork(connectedTo, searchDepth, pwd, passwordHandler);
                        pn.setMaxNodeSize(((AdminInterface) adminInterface).getMaxNodes());
                        networkMeta = pn. processNetwork(parentGui, expandNodes);
                    }
                    else
                    {
                        // With no connected server, the network metadata is reset to empty.
                        networkMeta = new Vector();
                    }
                }
            }
            catch(PasswordException p){}
        }
        catch(Exception e){ throw ExceptionHandler.handleException(logger, "Error", "processNetwork", "", e); }
    }

    /**
     * Same setup as processNetwork, but it fills serverMeta from the connected server alone via
     * processServer. Unlike processNetwork, no reset happens when there is no connected server, so
     * earlier contents remain.
     */
    public void processCurrentServer(Vector<String> expandNodes) throws Exception
    {
        try
        {
            PluginModule serverInterface = parentGui.getModule("ServerModule");
            if(serverInterface != null) ((ServerModuleInterface)serverInterface).getNetworkServerURI(expandNodes);
            try
            {
                PluginModule adminInterface = parentGui.getModule("AdminModule");
                if(adminInterface != null)
                {
                    int searchDepth = ((AdminInterface)adminInterface).getMaxDepth();
                    Element connectedTo = getServerURI();
                    if(connectedTo != null)
                    {
                        String uri = XmlHandler.xmlToString(connectedTo);
                        String pwd = passwordHandler.getServicePassword(uri);
                        ProcessNetwork pn = new ProcessNetwork(connectedTo, searchDepth, pwd, passwordHandler);
                        pn.setMaxNodeSize(((AdminInterface) adminInterface).getMaxNodes());
                        serverMeta = pn.processServer(expandNodes);
                    }
                }
            }
            catch(PasswordException p){}
        }
        catch(Exception e){ throw ExceptionHandler.handleException(logger, "Error", "processCurrentServer", "", e); }
    }

    /**
     * URIs are compared as serialized XML strings, and only the first matching entry is removed. A
     * removal also empties serverMeta; no match leaves both vectors untouched.
     */
    public void removeNetworkServerDetails(Element uri) throws Exception
    {
        try
        {
            int i = 0; boolean found = false;
            while(!found && i < networkMeta.size())
            {
                String uri1 = XmlHandler.xmlToString(networkMeta.get(i).serviceUri);
                String uri2 = XmlHandler.xmlToString(uri);
                if(uri2.equals(uri1)){ networkMeta.removeElementAt(i); found = true;}
                i++;
            }
            if(found){ clearServerMeta(); }
        }
        catch(Exception e){ throw ExceptionHandler.handleException(logger, "Error", "removeLocalServerDetails", null, e); }
    }

    /**
     * Any exception is ignored, so this reset is best effort. GUI values are reset first, then
     * both vectors, then the server module's current URI.
     */
    public void removeCurrentServerDetails()
    {
        try
        {
            parentGui.resetGraphicValues();
            networkMeta.clear();
            serverMeta.clear();
            PluginModule serverInterface = parentGui.getModule("ServerModule");
            if(serverInterface != null) ((ServerModuleInterface)serverInterface).removeCurrentServerURI();
        }
        catch(Exception e){}
    }

    public boolean testServerConnection(Element uri, String servicePassword, int timeout) throws Exception
    {
        boolean isOk = false;
        try
        {
            // A null uri returns false without any connection attempt.
            if(uri != null) isOk = CallHandler.testServerConnection(uri, servicePassword);
            return isOk;
        }
        catch(Exception e) { throw ExceptionHandler.handleException(logger, "Error", "testServerConnection", "", e); }
    }

    /**
     * Arguments are positional: port, https flag, password, admin key, contact, admin-only flag,
     * ESB URI, IP address. Missing trailing arguments keep their defaults.
     */
    public void startServer(String[] args) throws Exception
    {
        try
        {
            int count = 0;
            // Set before any socket is created so the JVM prefers IPv4 sockets.
            System.setProperty("java.net.preferIPv4Stack" , "true");

            // server port
            int port = 8888;
            // If args[0] is not a number, args[1] is tried as the port and every later position
            // shifts by one. For example, ["x","9000","yes"] gives port 9000 with https read from
            // args[2]. If both parses fail, the port stays 8888, but the shift still applies.
            if(args.length > count){try{port = Integer.parseInt(args[count]);}catch(Exception e){count++; if(args.length > count){try{port = Integer.parseInt(args[count]);}catch(Exception ee){}}}}

            // is https port
            count++; boolean https = false;
            if(args.length > count){https = args[count].equalsIgnoreCase("yes");}

            // server password
            count++; String pwd = "anon";
            if(args.length > count){pwd = args[count];}

            // server admin key
            count++; String adm = "anon";
            if(args.length > count){adm = args[count];}

            // server contact
            count++; String contact = null;
            if(args.length > count){contact = args[count];}

            // admin only contract
            count++; boolean adminOnly = true;
            if(args.length > count){adminOnly = args[count].equalsIgnoreCase("yes");}

            // esb uri
            count++; String esbUri = null;
            // An empty string counts as no ESB URI.
            if(args.length > count && !args[count].equals("")){esbUri = args[count];}

            // ip address
            count++; String ip = null;
            // Without an explicit IP, the local host address is the start value. Each non-loopback
            // address found then overwrites it, so the last one enumerated wins.
            if(args.length > count){ip = args[count];}
            else
            {
                ip = InetAddress.getLocalHost().getHostAddress();
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                while (interfaces.hasMoreElements())
                {
                    NetworkInterface current = interfaces.nextElement();
                    Enumeration<InetAddress> addresses = current.getInetAddresses();
                    while (addresses.hasMoreElements())
                    {
                        InetAddress current_addr = addresses.nextElement();
                        if (!current_addr.isLoopbackAddress() && !current_addr.getHostAddress().startsWith("127."))
                        {
                            ip = current_addr.getHostAddress();
                        }
                    }
                }
            }

            Element contract;
            if(adminOnly) { contract = ServiceAdmin.createAdminOnlyContractYes(); }
            else {  contract = ServiceAdmin.createAdminOnlyContractNo(); }

            ServerConfig sc = new ServerConfig();
            // start main server
            sc.setServerPort(port);
            sc.setServerIP(ip);
            sc.setServerPassword(pwd);
            sc.setServerAdminKey(adm);
            sc.setServerContact(contact);
            sc.setAsHttps(https);

            // The HTTP server must be configured before LocalServer's API is used below.
            HttpServer.setHttpServer(sc);

            // Stored before the ESB is set, so serverIsRunning queries with the new password from
            // here on.
            serverPassword = pwd;
            // Without an ESB URI, the contract is passed directly. Otherwise it travels in args2
            // together with the password and admin key.
            if(esbUri == null) LocalServer.getApi(pwd).setESB("HttpServer", "HttpServer", contract);
            else
            {
                Vector args2 = new Vector();
                args2.addElement(pwd);
                args2.addElement(adm);
                args2.addElement(contract);

                LocalServer.getApi(pwd).setESB("HttpServer", "HttpServer", null, esbUri, args2);
            }
            // The request thread starts last, after the ESB is in place.
            LocalServer.getApi(pwd).startRequestThread(adm);
        }
        catch(Exception e) { throw e; }
    }

    /**
     * The shutdown runs first, so if it throws, the GUI and metadata state are left unchanged.
     */
    public void stopServer(Element uri, String servicePwd) throws Exception
    {
        try
        {
            LocalServer.getApi(servicePwd).shutDown(servicePwd);
            parentGui.removeNetworkServerDetails(uri);
            parentGui.resetGraphicValues();
            parentGui.clearServerMeta();
        }
        catch(Exception e) { throw e; }
    }

    /**
     * Returns null when the ServerModule plugin is not loaded.
     */
    public Element getServerURI() throws Exception
    {
        Element uri = null;
        PluginModule serverInterface = parentGui.getModule("ServerModule");
        if(serverInterface != null) uri = ((ServerModuleInterface)serverInterface).getServerURI();
        return uri;
    }

    public Element getLocalServerURI() throws Exception
    {
        Element uri = null;
        PluginModule serverInterface = parentGui.getModule("ServerModule");
        if(serverInterface != null) uri = ((ServerModuleInterface)serverInterface).getLocalServerURI();
        return uri;
    }

    /**
     * An explicit serverName takes precedence over the combo box selection. An empty combo, or an
     * empty string, yields null. Otherwise the URL string gets an "HttpServer" handle element
     * appended.
     */
    public Element getServerURI(String serverName, JComboBox network) throws Exception
    {
        Element uri = null;
        // set uri
        String uriStr;
        if(serverName == null)
        {
            if(network.getItemCount() > 0) { uriStr = (String)network.getSelectedItem(); }
            else { uriStr = null; }
        }
        else { uriStr = serverName; }
        if(uriStr != null && !uriStr.equals(""))
        {
            uri = Handle.addToHandle(Handle.createNewUrlHandle(uriStr), Handle.asHandleElement("HttpServer"));
        }
        return uri;
    }

    public void clearNetworkMeta(){ networkMeta.clear(); }
    /**
     * Returns the live vector, not a copy.
     */
    public Vector<ServiceMeta> getNetworkMeta(){ return networkMeta; }
    public void clearServerMeta(){ serverMeta.clear(); }
    /**
     * Returns the live vector, not a copy.
     */
    public Vector<ServiceMeta> getServerMeta(){ return serverMeta; }
}
