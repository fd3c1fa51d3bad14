package org.calvelin.meta;

import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.model.FactoryInfo;
import org.calvelin.meta.model.ModuleInfo;
import org.calvelin.meta.model.ServiceModuleInfo;
import org.calvelin.util.ServiceConst;

/**
 * The GUI config: the server settings, the default service and jar factories, the module jars,
 * the default service types, other class infos by category (Parser, Behaviour, ...) and the
 * drawing settings. Service types and infos are keyed by serviceType, modules by moduleName.
 */
public class LicasConfig {

	/**
	 * A factory to load at start-up: its class, its jar and if it is started.
	 */
	public static class FactoryConfig {
		public String factoryClass;
		public String jarFilePath;
		public boolean start;
	}

	protected ServerConfig serverConfig = new ServerConfig();
	protected FactoryConfig defaultServiceFactory = new FactoryConfig();
	protected FactoryConfig defaultJarFactory = new FactoryConfig();
	/** ModuleInfo by module name. */
	protected Hashtable modules = new Hashtable();
	/** ServiceModuleInfo by service type. */
	protected Hashtable services = new Hashtable();
	/** By category, a Hashtable of FactoryInfo by service type. */
	protected Hashtable infos = new Hashtable();
	protected int timeout;
	protected int horizGapFactor;
	protected int vertGapFactor;
	protected int maxNetworkDepth;
	protected int maxNodes;
	protected int redrawDelay;

	/**
	 * Class names in the config are checked as the service constants check them.
	 */
	public static String checkClassName(String className) {
		return ServiceConst.checkClassName(className);
	}

	public ServerConfig getServerConfig() {
		return serverConfig;
	}

	public void setServerConfig(ServerConfig serverConfig) {
		this.serverConfig = serverConfig;
	}

	public FactoryConfig getDefaultServiceFactory() {
		return defaultServiceFactory;
	}

	public FactoryConfig getDefaultJarFactory() {
		return defaultJarFactory;
	}

	public void addModuleInfo(ModuleInfo info) {
		modules.put(info.moduleName, info);
	}

	/**
	 * @return the module, or null
	 */
	public ModuleInfo getModuleInfo(String moduleName) {
		return (ModuleInfo) modules.get(moduleName);
	}

	/**
	 * @return a new Vector of the module names
	 */
	public Vector getModuleKeys() {
		return new Vector(modules.keySet());
	}

	/**
	 * Removes the module and the service types it holds.
	 * 
	 * @return the removed service types
	 */
	public Vector removeModuleInfo(String moduleName) {
		modules.remove(moduleName);
		Vector removed = new Vector();
		Vector types = new Vector(services.keySet());
		for (int i = 0; i < types.size(); i++) {
			ServiceModuleInfo info = (ServiceModuleInfo) services.get(types.elementAt(i));
			if (moduleName.equals(info.moduleName)) {
				services.remove(info.serviceType);
				removed.addElement(info.serviceType);
			}
		}
		return removed;
	}

	public void addServiceInfo(ServiceModuleInfo info) {
		services.put(info.serviceType, info);
	}

	/**
	 * @return the service type, or null
	 */
	public ServiceModuleInfo getServiceInfo(String serviceType) {
		return (ServiceModuleInfo) services.get(serviceType);
	}

	/**
	 * @return the live table of ServiceModuleInfo by service type
	 */
	public Hashtable getAllServiceInfo() {
		return services;
	}

	public void removeServiceInfo(String serviceType) {
		services.remove(serviceType);
	}

	public void addInfo(String category, FactoryInfo info) {
		Hashtable table = (Hashtable) infos.get(category);
		if (table == null) {
			table = new Hashtable();
			infos.put(category, table);
		}
		table.put(info.serviceType, info);
	}

	/**
	 * @return the live table of FactoryInfo by service type, or null for an unknown category
	 */
	public Hashtable getAllInfo(String category) {
		return (Hashtable) infos.get(category);
	}

	public void removeInfo(String category, FactoryInfo info) {
		Hashtable table = (Hashtable) infos.get(category);
		if (table != null)
			table.remove(info.serviceType);
	}

	/**
	 * @return the categories of the other infos
	 */
	public Vector getInfoKeys() {
		return new Vector(infos.keySet());
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public int getHorizGapFactor() {
		return horizGapFactor;
	}

	public void setHorizGapFactor(int horizGapFactor) {
		this.horizGapFactor = horizGapFactor;
	}

	public int getVertGapFactor() {
		return vertGapFactor;
	}

	public void setVertGapFactor(int vertGapFactor) {
		this.vertGapFactor = vertGapFactor;
	}

	public int getMaxNetworkDepth() {
		return maxNetworkDepth;
	}

	public void setMaxNetworkDepth(int maxNetworkDepth) {
		this.maxNetworkDepth = maxNetworkDepth;
	}

	public int getMaxNodes() {
		return maxNodes;
	}

	public void setMaxNodes(int maxNodes) {
		this.maxNodes = maxNodes;
	}

	public int getRedrawDelay() {
		return redrawDelay;
	}

	public void setRedrawDelay(int redrawDelay) {
		this.redrawDelay = redrawDelay;
	}
}
