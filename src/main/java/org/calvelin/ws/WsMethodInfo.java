package org.calvelin.ws;

import org.calvelin.call.MethodInfo;

/**
 * A call of a web service outside the server: a MethodInfo with the web service's user name,
 * name, endpoint address, SOAP action and namespace. The password is the MethodInfo's own.
 * WebServiceMethodInfoParser writes it as a "Web_Service_MethodInfo" element.
 */
public class WsMethodInfo extends MethodInfo {

	private String wsUsername;
	private String soapWebService;
	private String soapEndpointAddress;
	private String soapActionUri;
	private String namespace;

	public String getWsUsername() {
		return wsUsername;
	}

	public void setWsUsername(String wsUsername) {
		this.wsUsername = wsUsername;
	}

	public String getSoapWebService() {
		return soapWebService;
	}

	public void setSoapWebService(String soapWebService) {
		this.soapWebService = soapWebService;
	}

	public String getSoapEndpointAddress() {
		return soapEndpointAddress;
	}

	public void setSoapEndpointAddress(String soapEndpointAddress) {
		this.soapEndpointAddress = soapEndpointAddress;
	}

	public String getSoapActionUri() {
		return soapActionUri;
	}

	public void setSoapActionUri(String soapActionUri) {
		this.soapActionUri = soapActionUri;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}
}
