package org.calvelin.service.spec;

import org.calvelin.PasswordHandler;

/**
 * The server a script's services are made on: its address, password and admin key, whether the
 * service threads start once made, and the passwords the script holds.
 */
public class ServerSpec {

	/** The URL of the server, or null. */
	public String serverAddress;

	/** The server password, or null. */
	public String password;

	/** The server admin key, or null. */
	public String adminKey;

	/** Whether the threads of the services start once they are made. */
	public boolean startThreads;

	/** The passwords the script holds. */
	public PasswordHandler passwordHandler;

	/**
	 * @param passwordHandler
	 *            The passwords the script holds.
	 */
	public ServerSpec(PasswordHandler passwordHandler) {
		this.passwordHandler = passwordHandler;
	}
}
