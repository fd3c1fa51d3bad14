package org.velvarix.conn;

/**
 * Opens the given connection. For a URL connection it then keeps it open for connInfo.timeout
 * milliseconds and closes it; a timeout of 0 leaves it open, without limit.
 */
public class ConnectionThread implements Runnable {	
		
	//is the connection done
	protected boolean isDone = false;
	
	//the web connection
	protected WebConnection conn;

	//the connection info
	protected ConnectionInfo connInfo;

	//constructor
	public ConnectionThread(WebConnection conn, ConnectionInfo connInfo) {
		this.conn = conn;
		this.connInfo = connInfo;
	}
	
//	open/close the connection
	public void run() {
		try {
			conn.connect();
			if (connInfo.isUrlConnection()) {
				// isDone is set before the sleep, so a caller polling getIsDone stops waiting once
				// connect succeeds, not after the timeout.
				isDone = true;
				Thread.sleep(connInfo.timeout);
			}
		} catch (Exception e) {
			conn.disconnect();
			conn = null;
		}
		isDone = true;
		if (conn != null && connInfo.isUrlConnection() && connInfo.timeout > 0) {
			conn.disconnect();
		}
	}

	//is the connection done
	public boolean getIsDone() {
		return isDone;
	}
	
}
