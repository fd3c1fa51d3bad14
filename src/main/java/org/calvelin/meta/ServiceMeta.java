package org.calvelin.meta;

import java.util.Vector;

import org.calvelin.AdminInfo;
import org.calvelin.parsers.admin.KeywordHandlerParser;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

/**
 * The metadata of a service: what it is, where it is, how it is created and which services it is
 * nested in or linked to. The child, link and association elements hold one element per service
 * key, with the key as its text.
 */
public class ServiceMeta implements Cloneable {

	public String uuid;
	public String serviceType;
	public String serviceCategory;
	public String serviceClass;
	public String moduleName;
	public Element description;
	/** The handle of the service. */
	public Element serviceUri;
	/** The jar files, as Strings. */
	public Vector jarFile;
	/** The constructor and method elements. */
	public Vector constructorMeta;
	public Vector methodMeta;
	public Element childServiceMeta;
	public Element linkServiceMeta;
	public Element serviceAssociations;
	/** Other_Meta, Data, Instance_Values and Params elements. */
	public Element meta;
	public Element data;
	public Element instanceValues;
	public Element parameters;
	protected KeywordHandler keywordHandler;

	/**
	 * Sets the main metadata. The description, Other_Meta, Data and Instance_Values come from the
	 * admin info, when one is given.
	 */
	public void setServiceMeta(String uuid, String serviceType,
			String serviceClass, Element serviceUri, Vector jarFile,
			AdminInfo admin) {
		this.uuid = uuid;
		this.serviceType = serviceType;
		this.serviceClass = serviceClass;
		this.serviceUri = serviceUri;
		this.jarFile = jarFile;
		if (admin != null) {
			description = admin.getDescription();
			meta = admin.getMeta();
			data = admin.getData();
			instanceValues = (Element) admin.getAdditional().get("Instance_Values");
		}
	}

	/**
	 * Sets the main metadata with the constructor and method elements.
	 */
	public void setServiceMeta(String uuid, String serviceType,
			String serviceClass, Element serviceUri, Vector jarFile,
			Vector constructorMeta, Vector methodMeta, AdminInfo admin) {
		setServiceMeta(uuid, serviceType, serviceClass, serviceUri, jarFile, admin);
		this.constructorMeta = constructorMeta;
		this.methodMeta = methodMeta;
	}

	public void setKeywordHandler(KeywordHandler keywordHandler) {
		this.keywordHandler = keywordHandler;
	}

	/**
	 * @return the Keywords element, or null without keywords
	 */
	public Element getKeywordXml() throws Exception {
		if (keywordHandler == null)
			return null;
		return new KeywordHandlerParser().serialize(keywordHandler);
	}

	/**
	 * @return the keys of the nested services, empty if none
	 */
	public Vector getChildServices() {
		return getKeys(childServiceMeta);
	}

	/**
	 * @return the keys of the linked services, empty if none
	 */
	public Vector getLinkServices() {
		return getKeys(linkServiceMeta);
	}

	/**
	 * @return the keys of the associated services, empty if none
	 */
	public Vector getAssociationServices() {
		return getKeys(serviceAssociations);
	}

	protected static Vector getKeys(Element keys) {
		return keys == null ? new Vector() : XmlHandler.listToVector(keys);
	}

	/**
	 * A shallow copy: the fields are shared until set again.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
