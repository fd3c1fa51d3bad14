package org.calvelin.parsers.admin;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

import org.calmebex.model.FactoryInfo;
import org.calvelin.meta.LicasConfig;
import org.calvelin.meta.model.ServiceModuleInfo;
import org.calvelin.security.SecurityWebManager;
import org.calvelin.util.ServiceConst;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

/**
 * Reads and writes the GUI config file, a "Licas_Config" element holding Server_Config, the
 * Service_Factory and Jar_Factory (Class_Name, Jar_File, Start), Modules, Default_Services, one
 * Info element per other category (its Category attribute, then a Class element per info), the
 * Security_Manager permissions (see SecurityManagerParser) and the drawing settings. Text that is
 * null is not written, and parse leaves the LicasConfig default for anything missing.
 */
public class LicasConfigParser {

	private static final String[] SETTINGS = { "Timeout", "Horiz_Gap_Factor",
			"Vert_Gap_Factor", "Max_Network_Depth", "Max_Nodes", "Redraw_Delay" };

	/**
	 * @return the config read from the default config file
	 */
	public LicasConfig parseFromFile() throws Exception {
		return parseFromFile(ServiceConst.CONFIGFILE);
	}

	public LicasConfig parseFromFile(String filePath) throws Exception {
		FileInputStream in = new FileInputStream(filePath);
		try {
			return parse(XmlHandler.elementFromStream(in));
		} finally {
			in.close();
		}
	}

	/**
	 * Writes the config to the default config file.
	 */
	public void writeToFile(LicasConfig config) throws Exception {
		writeToFile(config, ServiceConst.CONFIGFILE);
	}

	public void writeToFile(LicasConfig config, String filePath) throws Exception {
		FileOutputStream out = new FileOutputStream(filePath);
		try {
			out.write(XmlHandler.xmlToFormattedString(serialize(config)).getBytes());
		} finally {
			out.close();
		}
	}

	public Element serialize(LicasConfig config) throws Exception {
		Element root = XMLFactory.getInstance().createElement("Licas_Config");
		root.addContent(new ServerConfigParser().serialize(config.getServerConfig()));
		root.addContent(serializeFactory("Service_Factory", config.getDefaultServiceFactory()));
		root.addContent(serializeFactory("Jar_Factory", config.getDefaultJarFactory()));

		Element el = XMLFactory.getInstance().createElement("Modules");
		root.addContent(el);
		Vector keys = config.getModuleKeys();
		for (int i = 0; i < keys.size(); i++)
			el.addContent(new ModuleInfoParser().serialize(
					config.getModuleInfo((String) keys.elementAt(i))));

		el = XMLFactory.getInstance().createElement("Default_Services");
		root.addContent(el);
		Vector infos = new Vector(config.getAllServiceInfo().values());
		for (int i = 0; i < infos.size(); i++)
			el.addContent(new ServiceModuleInfoParser().serialize(
					(ServiceModuleInfo) infos.elementAt(i)));

		keys = config.getInfoKeys();
		for (int i = 0; i < keys.size(); i++) {
			el = XMLFactory.getInstance().createElement("Info");
			el.setAttribute("Category", (String) keys.elementAt(i));
			root.addContent(el);
			infos = new Vector(config.getAllInfo((String) keys.elementAt(i)).values());
			for (int j = 0; j < infos.size(); j++)
				el.addContent(serializeInfo((FactoryInfo) infos.elementAt(j)));
		}
		root.addContent(new SecurityManagerParser().serialize(SecurityWebManager.getInstance()));

		int[] values = { config.getTimeout(), config.getHorizGapFactor(),
				config.getVertGapFactor(), config.getMaxNetworkDepth(),
				config.getMaxNodes(), config.getRedrawDelay() };
		for (int i = 0; i < SETTINGS.length; i++)
			addText(root, SETTINGS[i], String.valueOf(values[i]));
		return root;
	}

	public LicasConfig parse(Element root) throws Exception {
		LicasConfig config = new LicasConfig();
		Vector childs = root.getChildren();
		for (int i = 0; i < childs.size(); i++) {
			Node n = (Node) childs.elementAt(i);
			if (!(n instanceof Element))
				continue;
			Element el = (Element) n;
			String name = el.getName();
			if (name.equals("Server_Config")) {
				config.setServerConfig(new ServerConfigParser().parse(el));
			} else if (name.equals("Service_Factory")) {
				parseFactory(el, config.getDefaultServiceFactory());
			} else if (name.equals("Jar_Factory")) {
				parseFactory(el, config.getDefaultJarFactory());
			} else if (name.equals("Modules")) {
				Vector v = el.getChildren();
				for (int j = 0; j < v.size(); j++)
					if (v.elementAt(j) instanceof Element)
						config.addModuleInfo(new ModuleInfoParser().parse((Element) v.elementAt(j)));
			} else if (name.equals("Default_Services")) {
				Vector v = el.getChildren();
				for (int j = 0; j < v.size(); j++)
					if (v.elementAt(j) instanceof Element)
						config.addServiceInfo(new ServiceModuleInfoParser().parse((Element) v.elementAt(j)));
			} else if (name.equals("Info")) {
				Vector v = el.getChildren();
				for (int j = 0; j < v.size(); j++)
					if (v.elementAt(j) instanceof Element)
						config.addInfo(el.getAttributeValue("Category"),
								parseInfo((Element) v.elementAt(j)));
			} else if (name.equals("Security_Manager")) {
				new SecurityManagerParser().parse(el);
			} else if (name.equals("Timeout")) {
				config.setTimeout(Integer.parseInt(el.getText().trim()));
			} else if (name.equals("Horiz_Gap_Factor")) {
				config.setHorizGapFactor(Integer.parseInt(el.getText().trim()));
			} else if (name.equals("Vert_Gap_Factor")) {
				config.setVertGapFactor(Integer.parseInt(el.getText().trim()));
			} else if (name.equals("Max_Network_Depth")) {
				config.setMaxNetworkDepth(Integer.parseInt(el.getText().trim()));
			} else if (name.equals("Max_Nodes")) {
				config.setMaxNodes(Integer.parseInt(el.getText().trim()));
			} else if (name.equals("Redraw_Delay")) {
				config.setRedrawDelay(Integer.parseInt(el.getText().trim()));
			}
		}
		return config;
	}

	private Element serializeFactory(String name, LicasConfig.FactoryConfig factory) {
		Element el = XMLFactory.getInstance().createElement(name);
		addText(el, "Class_Name", factory.factoryClass);
		addText(el, "Jar_File", factory.jarFilePath);
		addText(el, "Start", String.valueOf(factory.start));
		return el;
	}

	private void parseFactory(Element el, LicasConfig.FactoryConfig factory) {
		factory.factoryClass = getText(el, "Class_Name");
		factory.jarFilePath = getText(el, "Jar_File");
		factory.start = Boolean.valueOf(getText(el, "Start"));
	}

	/**
	 * A Class element: Name (the service type) and Module attributes, Class_Name,
	 * Service_Category, Description and a Jar_File per file path.
	 */
	private Element serializeInfo(FactoryInfo info) {
		Element el = XMLFactory.getInstance().createElement("Class");
		el.setAttribute("Name", info.serviceType);
		if (info.moduleName != null)
			el.setAttribute("Module", info.moduleName);
		addText(el, "Class_Name", info.className);
		addText(el, "Service_Category", info.serviceCategory);
		addText(el, "Description", info.description);
		for (int i = 0; info.hasFilePath() && i < info.filePath.size(); i++)
			addText(el, "Jar_File", (String) info.filePath.elementAt(i));
		return el;
	}

	private FactoryInfo parseInfo(Element el) {
		FactoryInfo info = new FactoryInfo();
		info.serviceType = el.getAttributeValue("Name");
		info.moduleName = el.getAttributeValue("Module");
		info.className = getText(el, "Class_Name");
		info.serviceCategory = getText(el, "Service_Category");
		info.description = getText(el, "Description");
		Vector v = el.getChildren();
		for (int i = 0; i < v.size(); i++) {
			if (!(v.elementAt(i) instanceof Element))
				continue;
			Element e = (Element) v.elementAt(i);
			if (e.getName().equals("Jar_File"))
				info.filePath.addElement(e.getText().trim());
		}
		return info;
	}

	private static void addText(Element parent, String name, String text) {
		if (text != null)
			parent.addContent(XmlHandler.wrapWithElement(name, text));
	}

	private static String getText(Element parent, String name) {
		Element e = parent.getChild(name);
		return e == null ? null : e.getText().trim();
	}
}
