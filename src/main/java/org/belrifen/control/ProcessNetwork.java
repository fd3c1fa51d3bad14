package org.belrifen.control;

import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.PasswordHandler;
import org.calvelin.call.CallObject;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodInfo;
import org.calvelin.meta.ServiceMeta;
import org.calvelin.parsers.admin.ServiceMetaParser;
import org.calvelin.server.HttpServer;
import org.calvelin.util.TypeConst;
import org.belrifen.client.Licas_ClientView;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

/**
 * Reads from the servers the metadata the client draws: for the server panel the services the
 * connected server holds, for the network panel the servers and the server links between them.
 * At most the maximum number of nodes is read.
 */
public class ProcessNetwork
{
	// Declare class object logger
	private static Logger logger = LoggerHandler.getLogger(ProcessNetwork.class.getName());

	// Turn the debugger on or off
	static
	{
		logger.setDebug(false);
	}

	// The default maximum number of nodes to read
	public static int MAXNODES = 100;

	// The server the client is connected to
	private Element connectedTo;

	// How many server links are followed from the connected server
	private int searchDepth;

	// The password of the connected server
	private String password;

	// The passwords and admin keys the client holds
	private PasswordHandler passwordHandler;

	// The maximum number of nodes to read
	private int maxNodes;

	public ProcessNetwork(Element connectedTo, int searchDepth, String password,
			PasswordHandler passwordHandler)
	{
		this.connectedTo = connectedTo;
		this.searchDepth = searchDepth;
		this.password = password;
		this.passwordHandler = passwordHandler;
		this.maxNodes = MAXNODES;
	}

	public void setMaxNodeSize(int maxNodes)
	{
		this.maxNodes = maxNodes;
	}

	// Call a method of the server with its password
	private Object callServer(Element serverURI, String serverPassword, String name, String rtnType,
			Vector params) throws Exception
	{
		MethodInfo methodInfo = new MethodInfo();
		methodInfo.setName(name);
		methodInfo.setRtnType(rtnType);
		methodInfo.setServiceURI(serverURI);
		methodInfo.setServerPassword(serverPassword);
		methodInfo.setPassword(serverPassword);
		for (int i = 0; i < params.size(); i++)
		{
			methodInfo.addParam(params.elementAt(i));
		}
		return new CallObject().call(methodInfo);
	}

	/**
	 * The metadata of each service the connected server holds, with its handle on that server and
	 * its UUID as its key. The nested services are named in their parents' metadata.
	 * 
	 * @param expandNodes the nodes the user opened in the server panel
	 * @return the metadata, at most the maximum number of nodes
	 */
	public Vector<ServiceMeta> processServer(Vector<String> expandNodes) throws Exception
	{
		try
		{
			Vector<ServiceMeta> serverMeta = new Vector<ServiceMeta>();
			Vector names = (Vector)callServer(connectedTo, password, "getServiceNames",
					TypeConst.VECTOR, new Vector());
			for (int i = 0; names != null && i < names.size() && serverMeta.size() < maxNodes; i++)
			{
				String name = (String)names.elementAt(i);
				Vector params = new Vector();
				params.addElement(name);
				Element metaXml = (Element)callServer(connectedTo, password, "getServiceMeta",
						TypeConst.ELEMENT, params);
				ServiceMeta meta = (ServiceMeta)new ServiceMetaParser().parse(metaXml);
				meta.uuid = name;
				meta.serviceUri = Handle.addToHandle(
						Handle.createNewUrlHandle(Handle.getURL(connectedTo)), Handle.asHandleElement(name));
				serverMeta.addElement(meta);
			}
			return serverMeta;
		}
		catch (Exception ex)
		{
			throw ExceptionHandler.handleException(logger, "Error", "processServer", null, ex);
		}
	}

	/**
	 * One metadata per server: the connected server and the other servers the client lists, each
	 * with the servers it links to as its associations. Linked servers the client does not list
	 * are added up to the search depth from the server linking them, or further when the user
	 * opened that server's node.
	 * 
	 * @param parentGui the client view, which lists the servers
	 * @param expandNodes the nodes the user opened in the network panel
	 * @return the metadata, at most the maximum number of nodes
	 */
	public Vector<ServiceMeta> processNetwork(Licas_ClientView parentGui, Vector<String> expandNodes)
		throws Exception
	{
		try
		{
			Vector<ServiceMeta> networkMeta = new Vector<ServiceMeta>();
			Vector done = new Vector();
			Vector servers = new Vector();
			Vector depths = new Vector();
			servers.addElement(connectedTo);
			servers.addAll(parentGui.getServerURIs(true));
			for (int i = 0; i < servers.size(); i++)
			{
				depths.addElement(Integer.valueOf(0));
			}

			for (int i = 0; i < servers.size() && networkMeta.size() < maxNodes; i++)
			{
				Element serverURI = (Element)servers.elementAt(i);
				String key = XmlHandler.xmlToString(serverURI);
				if (!done.contains(key))
				{
					done.addElement(key);
					int depth = ((Integer)depths.elementAt(i)).intValue();

					Vector links = getServerLinks(serverURI);
					Element associations = XMLFactory.getInstance().createElement(
							"Associated_Link_Service_Meta");
					for (int j = 0; j < links.size(); j++)
					{
						Element link = (Element)links.elementAt(j);
						String linkKey = XmlHandler.xmlToString(link);
						associations.addContent(XmlHandler.wrapWithElement("Link", linkKey));
						if (depth < searchDepth || expandNodes.contains(key))
						{
							servers.addElement(link);
							depths.addElement(Integer.valueOf(depth + 1));
						}
					}

					ServiceMeta meta = new ServiceMeta();
					meta.setServiceMeta(key, "HttpServer", HttpServer.class.getName(), serverURI,
							null, null);
					meta.serviceAssociations = associations;
					networkMeta.addElement(meta);
				}
			}
			return networkMeta;
		}
		catch (Exception ex)
		{
			throw ExceptionHandler.handleException(logger, "Error", "processNetwork", null, ex);
		}
	}

	/**
	 * The servers the server links to, read from its details with the password and admin key the
	 * client holds for it. None when they are not held or the server does not answer.
	 */
	private Vector getServerLinks(Element serverURI)
	{
		Vector links = new Vector();
		try
		{
			Vector params = new Vector();
			params.addElement(passwordHandler.getAdminKey(serverURI));
			Element details = (Element)callServer(serverURI,
					passwordHandler.getServicePassword(serverURI), "getServerDetails",
					TypeConst.ELEMENT, params);
			Element meta = details.getChild("Meta");
			Vector metas = (meta == null) ? new Vector() : meta.getChildren();
			for (int i = 0; i < metas.size(); i++)
			{
				Element link = ((Element)metas.elementAt(i)).getElementChildAtIndex(0);
				if ("HttpServer".equals(Handle.getLastServiceHandle(link)))
				{
					links.addElement(link.clone());
				}
			}
		}
		catch (Exception ex)
		{
			LoggerHandler.logMessage(logger, "Info", "getServerLinks", "No server links read from "
					+ Handle.toShort(serverURI));
		}
		return links;
	}
}
