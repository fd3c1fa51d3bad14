package org.velvarix.conn;

import org.belnotor.Logger;

/**
 * Base for HttpConnection and UrlConnection. getConn returns the wrapped library object, which is
 * null before connect and after disconnect.
 */
public abstract class WebConnection {
	
	private static Logger logger;
	
	protected abstract void connect() throws Exception;
	
	public abstract void disconnect();
	
	public abstract Object getConn();

	//is the connection type an http connection
	public boolean isHttpConnection() {
		return getConn() instanceof HttpConnection;
	}
	
	//is the connection type a url connection
	public boolean isUrlConnection() {
		return getConn() instanceof UrlConnection;
	}

}
