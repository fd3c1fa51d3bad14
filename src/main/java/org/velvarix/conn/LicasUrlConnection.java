/*
 * Wraps one HttpURLConnection to the URL in the connection info, which is parsed once at
 * construction. connect opens and configures a new connection on each call. isConnected reads the
 * state from that connection itself. disconnect closes it and clears the field, so the state then
 * reads as not connected.
 */
package org.velvarix.conn;

import java.net.HttpURLConnection;
import java.net.URL;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.util.UuidHandler;

public class LicasUrlConnection extends LicasWebConnection {

    private static final Logger logger = LoggerHandler.getLogger(LicasUrlConnection.class.getName());
    
    static { logger.setDebug(false); }
    
    private URL connURL;
    private HttpURLConnection conn;

    public LicasUrlConnection(ConnectionInfo theConnInfo) 
            throws Exception { 
        super(theConnInfo); 
        
        initialise();
    }
    
    private void initialise() throws Exception {
        // A malformed remote address fails here, so the constructor throws before any connection
        // exists.
        connURL = new URL(connInfo.remoteAddress);
    }
    
    @Override
    public boolean isConnected() {
        if (conn != null) {
            try {
                // Setting doOutput to its own value changes nothing, but it throws
                // IllegalStateException once the connection is open, and that exception is the
                // signal for connected.
                conn.setDoOutput(conn.getDoOutput());
                return false;
            } catch (IllegalStateException e) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isBound() {
        return isConnected();
    }

    @Override
    public void connect() throws Exception {
        conn = (HttpURLConnection) connURL.openConnection();

        if (conn != null) {
            conn.setRequestMethod("GET");

            // set request parameters
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.95 Safari/537.11");
            conn.setRequestProperty("Cookie", UuidHandler.getUuid(5));

            conn.connect();
        }
    }

    @Override
    public void disconnect() {

        try {
            // Exceptions are swallowed here, including the one raised when connect was never
            // called and conn is null.
            conn.disconnect();
        } catch (Exception e) { /* ignore */ }

        conn = null;
    }

    @Override
    public Object getConn() {
        return conn;
    }
}
