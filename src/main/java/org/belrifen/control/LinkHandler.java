package org.belrifen.control;

import java.util.List;
import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.PasswordHandler;
import org.calvelin.call.CallObject;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodFactory;
import org.calvelin.meta.ServiceMeta;
import org.calvelin.service.link.LinkConfig;
import org.calvelin.service.spec.LinkSpec;
import org.calvelin.service.spec.ServiceSpec;
import org.calvelin.util.TypeConst;
import org.belrifen.client.Licas_ClientView;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

/**
 * Makes the links the user draws in two clicks: a network link from one server to another, held
 * by the first server with the second's password and admin key, and a permanent link from one
 * service to another. The first click gives the path linked from, the second the path linked to.
 * It also adds linker services and reads the links a service made while running.
 */
public class LinkHandler
{
	// Declare class object logger
	private static Logger logger = LoggerHandler.getLogger(LinkHandler.class.getName());

	// Turn the debugger on or off
	static
	{
		logger.setDebug(false);
	}

	// The server to add or remove a network link from, until the server to link to is given
	private Element addNetworkLinkFrom;
	private Element removeNetworkLinkFrom;

	// The service to add or remove a permanent link from, until the service to link to is given
	private Element addPermanentLinkFrom;
	private Element removePermanentLinkFrom;

	// The passwords and admin keys the client holds
	private PasswordHandler passwordHandler;

	public LinkHandler(Licas_ClientView parentGui)
	{
		this(parentGui.getPasswordHandler());
	}

	public LinkHandler(PasswordHandler passwordHandler)
	{
		this.passwordHandler = passwordHandler;
	}

	// Call a method of a service with the passwords held for it
	private Object call(String name, String rtnType, Element serviceUri, List params) throws Exception
	{
		return new CallObject().call(MethodFactory.createMethodCall(name, rtnType, serviceUri, params,
				passwordHandler));
	}

	/**
	 * Adds a linker service of the spec's linking method to each service that the name covers on
	 * the server: "All" for every service, a service type for every service of that type, or else
	 * the service of that name. The linker is created with the spec.
	 */
	public void addLinkServices(String linkerName, Element serverURI, LinkSpec linkerInfo) throws Exception
	{
		try
		{
			Vector names;
			if (linkerName.equals("All"))
			{
				names = (Vector)call("getServiceNames", TypeConst.VECTOR, serverURI, new Vector());
			}
			else if (((Vector)call("getServiceTypes", TypeConst.VECTOR, serverURI, new Vector())).contains(linkerName))
			{
				Vector types = new Vector();
				types.addElement(linkerName);
				Vector params = new Vector();
				params.addElement(types);
				names = (Vector)call("getServiceNames", TypeConst.VECTOR, serverURI, params);
			}
			else
			{
				names = new Vector();
				names.addElement(linkerName);
			}

			String linkerClass = LinkConfig.getLinkerClass(linkerInfo.linkMethod);
			for (int i = 0; i < names.size(); i++)
			{
				Element serviceUri = Handle.addToHandle(Handle.createNewUrlHandle(Handle.getURL(serverURI)),
						Handle.asHandleElement((String)names.elementAt(i)));
				Vector args = new Vector();
				args.addElement(linkerInfo);

				// The argument order of addService: the password of the service the linker is
				// added to, its ID and type, its jar files, class, whether it is a main portal and
				// its constructor values.
				Vector params = new Vector();
				params.addElement(passwordHandler.getServicePassword(serviceUri));
				params.addElement("Linker");
				params.addElement("Linker");
				params.addElement(new Vector());
				params.addElement(linkerClass);
				params.addElement(Boolean.FALSE);
				params.addElement(args);
				call("addService", TypeConst.BOOLEAN, serviceUri, params);
			}
		}
		catch (Exception ex)
		{
			throw ExceptionHandler.handleException(logger, "Error", "addLinkServices", null, ex);
		}
	}

	/**
	 * Gives the named service on the server a linker of the script's link settings, through
	 * addLinkServices, when the script holds a link method.
	 */
	public void addScriptLinker(ServiceSpec script, Element serverURI, String serviceName) throws Exception
	{
		if (script.linkSpec.linkMethod != null)
		{
			addLinkServices(serviceName, serverURI, script.linkSpec);
		}
	}

	public void setAddNetworkLinkFromPath(Element serverURI)
	{
		addNetworkLinkFrom = serverURI;
	}

	/**
	 * The server linked from takes the server linked to as a link, with the password and admin
	 * key the client holds for it.
	 * 
	 * @return false if either server is missing
	 */
	public boolean setAddNetworkLinkToPath(ServiceMeta serverPath) throws Exception
	{
		Element from = addNetworkLinkFrom;
		addNetworkLinkFrom = null;
		if (from == null || serverPath == null || serverPath.serviceUri == null)
		{
			return false;
		}
		Element to = serverPath.serviceUri;
		Element linkMeta = XMLFactory.getInstance().createElement("Associated_Link_Service_Meta");
		linkMeta.addContent((Element)to.clone());
		if (passwordHandler.hasServicePassword(to))
		{
			linkMeta.addContent(XmlHandler.wrapWithElement("Password", passwordHandler.getServicePassword(to)));
		}
		if (passwordHandler.hasAdminKey(to))
		{
			linkMeta.addContent(XmlHandler.wrapWithElement("Service_Key", passwordHandler.getAdminKey(to)));
		}
		Vector links = new Vector();
		links.addElement(linkMeta);
		loadServerLinks(from, links);
		return true;
	}

	// Give the server the links, each an Associated_Link_Service_Meta, as its server details
	private void loadServerLinks(Element serverURI, Vector links) throws Exception
	{
		Element server = XMLFactory.getInstance().createElement("Server");
		server.addContent((Element)serverURI.clone());
		server.addContent(XMLFactory.getInstance().createElement("Passwords"));
		Element meta = XMLFactory.getInstance().createElement("Meta");
		server.addContent(meta);
		for (int i = 0; i < links.size(); i++)
		{
			meta.addContent((Element)links.elementAt(i));
		}
		Vector params = new Vector();
		params.addElement(server);
		params.addElement(passwordHandler.getAdminKey(serverURI));
		call("loadServerDetails", TypeConst.BOOLEAN, serverURI, params);
	}

	public void setRemoveNetworkLinkFromPath(Element serverURI)
	{
		removeNetworkLinkFrom = serverURI;
	}

	/**
	 * The server linked from drops its links ending like the server linked to, then takes back
	 * those that were not to that server.
	 * 
	 * @return false if either server is missing
	 */
	public boolean setRemoveNetworkLinkToPath(ServiceMeta remoteServer) throws Exception
	{
		Element from = removeNetworkLinkFrom;
		removeNetworkLinkFrom = null;
		if (from == null || remoteServer == null || remoteServer.serviceUri == null)
		{
			return false;
		}
		String last = Handle.getLastServiceHandle(remoteServer.serviceUri);
		String toKey = XmlHandler.xmlToString(remoteServer.serviceUri);
		Vector params = new Vector();
		params.addElement(passwordHandler.getAdminKey(from));
		Element details = (Element)call("getServerDetails", TypeConst.ELEMENT, from, params);

		params = new Vector();
		params.addElement(last);
		params.addElement(passwordHandler.getAdminKey(from));
		call("removeAllLinksTo", TypeConst.BOOLEAN, from, params);

		Vector keep = new Vector();
		Element meta = details.getChild("Meta");
		Vector metas = (meta == null) ? new Vector() : (Vector)meta.getChildren().clone();
		for (int i = 0; i < metas.size(); i++)
		{
			Element linkMeta = (Element)metas.elementAt(i);
			Element link = linkMeta.getElementChildAtIndex(0);
			if (last.equals(Handle.getLastServiceHandle(link)) && !toKey.equals(XmlHandler.xmlToString(link)))
			{
				keep.addElement(linkMeta.clone());
			}
		}
		if (!keep.isEmpty())
		{
			loadServerLinks(from, keep);
		}
		return true;
	}

	public void setAddPermanentLinkFromPath(Element servicePath)
	{
		addPermanentLinkFrom = servicePath;
	}

	/**
	 * The service linked from adds the service linked to, by its ID and path, to its permanent
	 * links.
	 * 
	 * @return false if either path is missing
	 */
	public boolean setAddPermanentLinkToPath(Element servicePath) throws Exception
	{
		Element from = addPermanentLinkFrom;
		addPermanentLinkFrom = null;
		if (from == null || servicePath == null)
		{
			return false;
		}
		Vector params = new Vector();
		params.addElement(Handle.getLastServiceHandle(servicePath));
		params.addElement(servicePath);
		call("addPermanentLink", "void", from, params);
		return true;
	}

	public void setRemovePermanentLinkFromPath(Element servicePath)
	{
		removePermanentLinkFrom = servicePath;
	}

	/**
	 * The service linked from removes the service linked to, by its ID, from its permanent links.
	 * 
	 * @return false if either path is missing
	 */
	public boolean setRemovePermanentLinkToPath(Element servicePath) throws Exception
	{
		Element from = removePermanentLinkFrom;
		removePermanentLinkFrom = null;
		if (from == null || servicePath == null)
		{
			return false;
		}
		Vector params = new Vector();
		params.addElement(Handle.getLastServiceHandle(servicePath));
		call("removePermanentLink", "void", from, params);
		return true;
	}

	/**
	 * @return the links the service made while running, the Associated_Link_Service_Meta part of
	 *         its metadata on its server, or null if it has none. The service's admin key is
	 *         used, or the server's when the client holds none for the service.
	 */
	public Element dynamicLinksToXml(Element servicePath) throws Exception
	{
		Element serverURI = Handle.createNewServerHandle(Handle.getURL(servicePath));
		Vector params = new Vector();
		params.addElement(Handle.getLastServiceHandle(servicePath));
		params.addElement(passwordHandler.hasAdminKey(servicePath) ? passwordHandler.getAdminKey(servicePath)
				: passwordHandler.getAdminKey(serverURI));
		params.addElement("Associated_Link_Service_Meta");
		return (Element)call("getServiceMetaPart", TypeConst.ELEMENT, serverURI, params);
	}
}
