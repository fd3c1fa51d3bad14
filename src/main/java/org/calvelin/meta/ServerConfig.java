package org.calvelin.meta;

/**
 * The settings a server is started with.
 */
public class ServerConfig {

	protected int serverPort;
	protected String serverIP;
	protected String serverPassword;
	protected String serverAdminKey;
	protected String serverContact;
	protected boolean passwordsRequired;
	protected boolean asHttps;

	public int getServerPort() {
		return serverPort;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public String getServerIP() {
		return serverIP;
	}

	public void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}

	public String getServerPassword() {
		return serverPassword;
	}

	public void setServerPassword(String serverPassword) {
		this.serverPassword = serverPassword;
	}

	public String getServerAdminKey() {
		return serverAdminKey;
	}

	public void setServerAdminKey(String serverAdminKey) {
		this.serverAdminKey = serverAdminKey;
	}

	public String getServerContact() {
		return serverContact;
	}

	public void setServerContact(String serverContact) {
		this.serverContact = serverContact;
	}

	public boolean getPasswordsRequired() {
		return passwordsRequired;
	}

	public void setPasswordsRequired(boolean passwordsRequired) {
		this.passwordsRequired = passwordsRequired;
	}

	public boolean getAsHttps() {
		return asHttps;
	}

	public void setAsHttps(boolean asHttps) {
		this.asHttps = asHttps;
	}
}
