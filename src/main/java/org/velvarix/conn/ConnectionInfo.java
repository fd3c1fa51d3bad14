package org.velvarix.conn;

import java.net.InetAddress;

import org.apache.http.HttpHost;
import org.apache.http.params.HttpParams;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.velvarix.util.HttpConst;

/**
 * Holds the settings for one connection attempt, read by SocketThread, ConnectionThread and
 * SocketHandler. The fields are public and set directly.
 */
public class ConnectionInfo {
	
	private static Logger logger = LoggerHandler.getLogger(ConnectionInfo.class.getName());
	static {
		logger.setDebug(false);
	}

	//the type of the connection - HTTP or URL
	public String connectionType = null;
	
	//the port currently being used
	public int remotePort = 0;
	
	//the address currently being used
	public String remoteAddress = null;

	//the local address
	public String localAddress = null;

	//the parameters for the http connection
	public HttpParams hParams = null;

	//the number of milliseconds before a timeout
	public int timeout = 5000;

	//is the connection type an http connection
	public boolean isHttpConnection() {
		// connectionType must be set before this is called, or the equals call throws
		// NullPointerException.
		return connectionType.equals(HttpConst.HTTPCONN);
	}
	
	//is the connection type a url connection
	public boolean isUrlConnection() {
		return connectionType.equals(HttpConst.URLCONN);
	}
	
	//set the values of the host addresses
	public void setHostAddresses(HttpHost linkHost) throws Exception {
		try {	
			// The local host address is used later as the bind address of the outgoing socket.
			localAddress = InetAddress.getLocalHost().getHostAddress();
			remoteAddress = linkHost.getHostName();
			remotePort = linkHost.getPort();
		} catch(Exception e) {
			throw ExceptionHandler.handleException(logger, "Error", "setHostAddresses", null, e);
		}
	}
	
		
}
