package org.velvarix.conn;

import java.net.Socket;

import org.apache.http.impl.DefaultHttpClientConnection;
import org.apache.http.params.HttpParams;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;

/**
 * Wraps a socket that SocketThread has already connected. connect binds an HTTP client connection
 * to that socket instead of opening a new one.
 */
public class HttpConnection extends WebConnection {
	
	private static Logger logger = LoggerHandler.getLogger(HttpConnection.class.getName());
	static {
		logger.setDebug(false);
	}

		//the timeout for the connection
		private int timeout;

		//the parameters for HTTP
		private HttpParams hParams;
		
		//the connection object
		private DefaultHttpClientConnection conn;
		
		//the connection socket
		private Socket socket;
		
		//constructor
		public HttpConnection(int connectionTimeout, HttpParams params, Socket socket) throws Exception {
			this.timeout = connectionTimeout;
			this.hParams = params;
			this.socket = socket;
		}
		
		//connect to the HTTP host
		protected void connect() throws Exception {
			conn = new DefaultHttpClientConnection();
			conn.bind(socket, hParams);
			// The read timeout in milliseconds. SocketThread passes the same value it used as the
			// connect timeout.
			conn.setSocketTimeout(timeout);	
		}
		
		//close the connection
		public void disconnect() {
			//close the connection and socket
			try {
				// Close errors are ignored, so disconnect never throws, and conn is cleared either
				// way.
				conn.close();
			} catch (Exception e) {
			}
			
			conn = null;
		}
		
		//get the connection object
		public Object getConn() {
			return conn;
		}
	

}
