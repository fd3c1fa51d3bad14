package org.velvarix.conn;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;

/**
 * Wraps a java.net.URL. openConnection only creates the URLConnection object and does not contact
 * the server.
 */
public class UrlConnection extends WebConnection {
	
	private static Logger logger = LoggerHandler.getLogger(UrlConnection.class.getName());
	static {
		logger.setDebug(false);
	}

		//the url of the resource
		private URL connURL;
		
		//the connection object - try to keep as URL Connection
		private URLConnection conn;
		
		//constructor
		public UrlConnection(String urlStr) throws Exception {
			// Throws MalformedURLException for a string without a known protocol, such as a bare
			// host name.
			connURL = new URL(urlStr);
		}
		
		//connect to the resource location
		protected void connect() throws Exception {
			conn = connURL.openConnection();
		}
		
		//close the connection
		public void disconnect() {
			// Any failure here, such as a non-HTTP connection or no prior connect, is ignored, and
			// conn is cleared anyway.
			try {
				((HttpURLConnection) conn).disconnect();
			} catch (Exception e) {
			}
			conn = null;
		}

		//get the connection object
		public Object getConn() {
			return conn;
		}
	

}
