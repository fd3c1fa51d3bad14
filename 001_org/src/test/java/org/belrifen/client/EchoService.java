package org.belrifen.client;

import org.calvelin.service.sci.DataService;

/**
 * A service the client tests load from a jar they build: it answers echo calls.
 */
public class EchoService extends DataService {

	public EchoService() throws Exception {
		super();
	}

	public EchoService(String password, String adminKey) throws Exception {
		super(password, adminKey);
	}

	public String echo(String text) {
		return "echo " + text;
	}
}
