package org.velvarix.conn;

import java.net.URL;

import org.apache.http.impl.DefaultHttpClientConnection;
import org.velvarix.ConnectionManager;
import org.velvarix.util.HttpConst;

/**
 * Supplies a working connection. HTTP first tries the ConnectionManager pool, otherwise up to
 * SOCKETCOUNT rounds of CONNECTIONCOUNT attempts each.
 */
public class SocketHandler {
	
	//the lower limit for ports
	private static final int PORTMIN = 1024;

	//the upper limit for ports
	private static final int PORTMAX = 10000;

	//the number of socket connections to attempt
	protected static int SOCKETCOUNT = 5;

	//the number of connection attempts to make per socket
	protected static int CONNECTIONCOUNT = 30;

	//the connection info object
	private ConnectionInfo connInfo;
	
	//the thread to open a port
	private SocketThread socketThread;
	
	//constructor
	public SocketHandler(ConnectionInfo connInfo) {
		this.connInfo = connInfo;
		initialiseValues();
	}
	
	//initialise values
	private void initialiseValues() {
		socketThread = null;
	}

	//get the url path
	public static String getAddress(String urlPath) throws Exception {
		String url = null;
		
		if (urlPath.startsWith(HttpConst.HTTP)) {
			URL httpURL = new URL(urlPath);
			url = httpURL.getPath();
		} else {
			url = urlPath;
		}
		
		return url;
	}

	//open a socket
	public static SocketHandler getSocketHandler(ConnectionInfo connInfo) throws Exception {
		
		//whether a usable connection has been found
		boolean proceed = false;
		SocketHandler socketHandler = null;
		
		try {
			
			//get a connection from the pool
			if (connInfo.isHttpConnection()) {
				// Only HTTP connections are taken from the pool. URL connections are always newly
				// made.
				socketHandler = ConnectionManager.getSocketConnector();
			}
			
			//if no socket exists in the pool - connect
			if (socketHandler == null) {
				if (connInfo.isUrlConnection() && !HttpConst.startsWithHttp(connInfo.remoteAddress)) {
					// This rewrites the caller's ConnectionInfo in place. UrlConnection needs the
					// scheme to build its URL.
					connInfo.remoteAddress = HttpConst.HTTP + connInfo.remoteAddress;
				}
				
				//loop for all the sockets
				int i = 0;
				// Worst case is 5 rounds of 30 attempts, 150 in all, each with its own connect
				// timeout, plus 50 ms after each failed round.
				while (!proceed && i < SOCKETCOUNT) {
					
					//try to connect to a socket - return a socket if successfully connected
					socketHandler = connectSocket(connInfo);
	
					//check the connection status
					if (socketHandler != null && socketHandler.socketThread.conn != null) {
						//if the test is for HTTP
						if (connInfo.isHttpConnection()) {
							// For HTTP, the bound client connection must also report open. A URL
							// connection counts as usable once it exists.
							if (((DefaultHttpClientConnection) (((HttpConnection) socketHandler.socketThread.conn).getConn())).isOpen()) {
								proceed = true;
							} 
						} else {
							proceed = true;
						}
					}
					
					//if still not proceeding
					if (!proceed) {
						socketHandler = null;
						Thread.sleep(50);
					}
					
					i++;
				}
				
			}
		} catch (Exception e) {
			// Any failure, including from the pool lookup, gives null rather than an exception, so
			// callers must check for null.
			socketHandler = null;
		}
		
		return socketHandler;
	}
	
	//open a connection socket
	private static SocketHandler connectSocket(ConnectionInfo connInfo) throws Exception {
		
		//socket to return
		SocketHandler socketHandler = null;
		
		try {
			
			int connectCount = 0;
			
			//number of connection attempts to make for a single socket
			while (connectCount < CONNECTIONCOUNT) {			
				try {
					socketHandler = new SocketHandler(connInfo);
					socketHandler.socketThread = new SocketThread(connInfo);
					// run is called directly, so the socket is opened on this thread and the wait
					// below ends at once.
					socketHandler.socketThread.run();
					
					while (!socketHandler.socketThread.getIsDone()) {
						Thread.sleep(50);
					}
					
					//is there a valid socket ?
					if (socketHandler.connectionIsOpen()) {
							
						// connect runs on a new thread, and this method waits for its flag. For a
						// URL connection that thread still closes the connection timeout
						// milliseconds later.
						ConnectionThread connThread = new ConnectionThread(socketHandler.socketThread.conn, connInfo);
						new Thread(connThread).start();
						
						//wait for the connection thread to finish
						while (!connThread.getIsDone()) {
							Thread.sleep(50);
						}
						
						// A failed connect leaves the connection thread without its connection, so
						// the handler's torn-down connection is dropped and it is not counted usable.
						if (connThread.conn == null) {
							socketHandler.socketThread.conn = null;
						}
						
						return socketHandler;
						
					} 
				} catch (Exception e) {		
					
				}
				// Failed attempts are swallowed, and the count advances either way.
				connectCount++;
			}
						
		} catch (Exception e) {
			throw e;
		}
		// Reached only after every attempt fails. The last handler created is returned, and its
		// connection is not open.
		return socketHandler;
		
	}
	
	
	//is the socket open
	public boolean socketIsOpen() {
		// The socket must exist and be both connected and bound.
		return ( socketThread.getSocket() != null && socketThread.getSocket().isConnected() && socketThread.getSocket().isBound() );
	}
	
	//is the connection open
	public boolean connectionIsOpen() {
		if (connInfo.isHttpConnection()) {
			return ( socketIsOpen() && socketThread.conn != null);
		} else if (connInfo.isUrlConnection()) {
			return (socketThread.conn != null);
		} else {
			return false;
		}
	}
	
	//release the connection
	public void releaseConnection() throws Exception {
		try {
			// Returns this handler to the pool. Errors are ignored, so release never throws.
			ConnectionManager.returnSocketConnector(this);
		} catch (Exception e) {
		}
	}
	
	//get the connection
	public WebConnection getConnection() {
		return socketThread.conn;
	}
	
    @Override
    public void finalize() {
        
        try {
            // Drops only the reference. Closing is left to SocketThread's own finalize.
            socketThread = null;        
        } catch (Throwable t) {
        }
        
        try {
            super.finalize();
        } catch (Throwable t) {
        }
    }

}
