package org.velvarix.conn;

import java.net.InetSocketAddress;
import java.net.Socket;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;

/**
 * Creates the socket and WebConnection for one attempt. SocketHandler calls run directly rather
 * than on a new thread.
 */
public class SocketThread implements Runnable {
	
	private static Logger logger = LoggerHandler.getLogger(SocketThread.class.getName());
	static {
		logger.setDebug(false);
	}

		//is the socket operation done
		protected boolean isDone = false;
		
		//the connection socket
		protected Socket socket;

		//the connection info
		private ConnectionInfo connInfo;

		//the web connection
		protected WebConnection conn;

		//constructor
		public SocketThread(ConnectionInfo connInfo) {
			this.connInfo = connInfo;
			this.socket = null;
			this.conn = null;
		}
		
//		bind the http connection
		private void bindHttp() throws Exception {
			try {
				socket = new Socket();
				// Address reuse must be set before bind to take effect.
				socket.setReuseAddress(true);
				// Port 0 lets the system pick a free local port on localAddress.
				socket.bind(new InetSocketAddress(connInfo.localAddress, 0));
				// Waits at most connInfo.timeout milliseconds to connect.
				socket.connect(new InetSocketAddress(connInfo.remoteAddress, connInfo.remotePort), connInfo.timeout);			
				
				// HttpConnection only stores the socket here. Binding happens later in connect.
				conn = new HttpConnection(connInfo.timeout, connInfo.hParams, socket);
				
			} catch (Exception e) {
				// Fields are reset so callers never see a half-built socket. The exception goes on
				// to run.
				if (socket != null) {
					try {
						socket.close();
					} catch (Exception el) {
					}
				}
				socket = null;
				conn = null;

				throw e;
			}
		}
		
//		bind the url connection
		private void bindUrl() throws Exception {
			try {
				// Only builds the URL. A string without a known protocol throws
				// MalformedURLException.
				conn = new UrlConnection(connInfo.remoteAddress);				
			} catch (Exception e) {
				conn = null;
				throw e;
			}
		}
		
//		open/close the socket 
		public void run() {
			try {
				// If neither type matches, nothing is created, conn stays null and isDone is still
				// set.
				if (connInfo.isHttpConnection()) {
					bindHttp();
				} else if (connInfo.isUrlConnection()) {
					bindUrl();
				}
				
			} catch (Exception e) {
				// Cleanup errors are swallowed, so run never throws and always reaches isDone.
				try {
					if (conn != null) {
						conn.disconnect();
					}
				} catch (Exception el) {
				}
				conn = null;
				
				try {
					if (socket != null) {
						socket.close();
					}
				} catch (Exception el) {
				}
				socket = null;
				
			}
			// Set last, so a poller that sees it also sees the final socket and conn.
			isDone = true;
		}

		//is the socket done
		public boolean getIsDone() {
			return isDone;
		}
		
		//get the socket
		public Socket getSocket() {
			return socket;
		}
		
		//get the connection
		public WebConnection getConn() {
			return conn;
		}
		
	    @Override
	    public void finalize() {
	        
	        try {
	            // Each stage is guarded, so a failure in one never stops the other.
	            super.finalize();
	        } catch (Throwable t) {
	        }

	        try {
		        if (conn != null) {
		        	try {
		        		conn.disconnect();
		        	} catch (Exception e) {
		        	}
		        	conn = null;
		        }
		        
				if (socket != null) {
		        	try {
		        		socket.close();
		        	} catch(Exception e) {
		        	}
		        	socket = null;
		        }
	        } catch (Throwable t) {
	        }
	        
	    }


}
