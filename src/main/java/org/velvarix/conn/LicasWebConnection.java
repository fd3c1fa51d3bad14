/*
 * Base type for connections built from a ConnectionInfo. Subclasses supply the lifecycle and
 * expose the underlying handle as a plain Object through getConn, and callers can tell the
 * concrete kind apart with the two instanceof helpers.
 */
package org.velvarix.conn;

public abstract class LicasWebConnection {

    protected ConnectionInfo connInfo;

    public LicasWebConnection(ConnectionInfo theConnInfo) {
        connInfo = theConnInfo;
    }

    public abstract boolean isConnected();

    public abstract boolean isBound();

    public abstract void connect() throws Exception;

    public abstract void disconnect();

    public abstract Object getConn();

    public boolean isHttpConnection() {
        return this instanceof LicasHttpConnection;
    }

    public boolean isUrlConnection() {
        return this instanceof LicasUrlConnection;
    }
}
