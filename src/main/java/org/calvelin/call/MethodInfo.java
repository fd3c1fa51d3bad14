package org.calvelin.call;

import java.util.Vector;

import org.melrafen.abs.Element;

/**
 * A call of one service method: the method's name, return type and parameters, the handle of the
 * service to call (see Handle), the passwords it needs and how it is sent. MethodInfoParser
 * writes it as a "Method_Info" element.
 */
public class MethodInfo implements Cloneable {

	private String name;
	private String rtnType;
	private String serviceRtnType;
	/** ParamInfo objects, in the method's parameter order. */
	private Vector params = new Vector();
	/** The service handle Element, or the Service itself for a local call. */
	private Object serviceURI;
	private Element clientURI;
	private Element restOfServiceURI;
	private String serverPassword;
	private String password;
	private String communicationID;
	private String callType;
	private int packetSize;
	/** Milliseconds to connect and to wait for the reply; 0 waits without limit. */
	private int callTimeout;
	private boolean isRemote;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRtnType() {
		return rtnType;
	}

	public void setRtnType(String rtnType) {
		this.rtnType = rtnType;
	}

	public String getServiceRtnType() {
		return serviceRtnType;
	}

	public void setServiceRtnType(String serviceRtnType) {
		this.serviceRtnType = serviceRtnType;
	}

	/**
	 * @return the ParamInfo list itself, so changes to it change the call
	 */
	public Vector getParams() {
		return params;
	}

	/**
	 * Adds a parameter: a ParamInfo as it is, any other value wrapped in a new ParamInfo.
	 */
	public void addParam(Object param) {
		params.addElement((param instanceof ParamInfo) ? param : new ParamInfo(param));
	}

	public void clearParams() {
		params.removeAllElements();
	}

	/**
	 * @return the parameter values, in order
	 */
	public Vector retrieveParamValues() {
		Vector values = new Vector();
		for (int i = 0; i < params.size(); i++) {
			values.addElement(((ParamInfo) params.elementAt(i)).getValue());
		}
		return values;
	}

	/**
	 * @return the class name of each parameter value, in order; java.lang.Object for a null value
	 */
	public Vector objParameterTypes() {
		Vector types = new Vector();
		Vector values = retrieveParamValues();
		for (int i = 0; i < values.size(); i++) {
			Object value = values.elementAt(i);
			types.addElement((value == null) ? Object.class.getName() : value.getClass().getName());
		}
		return types;
	}

	public Object getServiceURI() {
		return serviceURI;
	}

	public void setServiceURI(Object serviceURI) {
		this.serviceURI = serviceURI;
	}

	/**
	 * @return the URL of the server that holds the service
	 */
	public String getServerURL() {
		return Handle.getURL((Element) serviceURI);
	}

	public Element getClientURI() {
		return clientURI;
	}

	public void setClientURI(Element clientURI) {
		this.clientURI = clientURI;
	}

	public Element getRestOfServiceURI() {
		return restOfServiceURI;
	}

	public void setRestOfServiceURI(Element restOfServiceURI) {
		this.restOfServiceURI = restOfServiceURI;
	}

	public String getServerPassword() {
		return serverPassword;
	}

	public void setServerPassword(String serverPassword) {
		this.serverPassword = serverPassword;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCommunicationID() {
		return communicationID;
	}

	public void setCommunicationID(String communicationID) {
		this.communicationID = communicationID;
	}

	public String getCallType() {
		return callType;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

	public int getPacketSize() {
		return packetSize;
	}

	public void setPacketSize(int packetSize) {
		this.packetSize = packetSize;
	}

	public int getCallTimeout() {
		return callTimeout;
	}

	public void setCallTimeout(int callTimeout) {
		this.callTimeout = callTimeout;
	}

	/**
	 * @return true once the call has been read off the wire
	 */
	public boolean getIsRemote() {
		return isRemote;
	}

	/**
	 * Marks the call as one received from another process; MethodInfoParser calls this after
	 * reading it.
	 */
	public void setIfRemote() {
		isRemote = true;
	}

	/**
	 * @return a copy with its own parameter list and its own copies of the handle elements, so a
	 *         change to one call leaves the other as it was
	 */
	public Object clone() {
		try {
			MethodInfo copy = (MethodInfo) super.clone();
			copy.params = (Vector) params.clone();
			if (serviceURI instanceof Element) {
				copy.serviceURI = ((Element) serviceURI).clone();
			}
			if (clientURI != null) {
				copy.clientURI = (Element) clientURI.clone();
			}
			if (restOfServiceURI != null) {
				copy.restOfServiceURI = (Element) restOfServiceURI.clone();
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
