package org.velvarix.conn;

import java.net.InetSocketAddress;
import java.net.Socket;

import org.apache.http.impl.DefaultHttpClientConnection;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;

/**
 * An HTTP client connection to the connection info's remote address and port, over a socket bound
 * to its local address. connInfo.timeout is both the connect and the read timeout.
 */
public class LicasHttpConnection extends LicasWebConnection {

    private static final Logger logger = LoggerHandler.getLogger(LicasHttpConnection.class.getName());

    static { logger.setDebug(false); }

    private Socket socket;
    private DefaultHttpClientConnection conn;

    public LicasHttpConnection(ConnectionInfo theConnInfo) {
        super(theConnInfo);
    }

    @Override
    public boolean isConnected() {
        return conn != null && conn.isOpen();
    }

    @Override
    public boolean isBound() {
        return socket != null && socket.isBound();
    }

    @Override
    public void connect() throws Exception {
        socket = new Socket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(connInfo.localAddress, 0));
        socket.connect(new InetSocketAddress(connInfo.remoteAddress, connInfo.remotePort), connInfo.timeout);

        conn = new DefaultHttpClientConnection();
        conn.bind(socket, connInfo.hParams);
        conn.setSocketTimeout(connInfo.timeout);
    }

    @Override
    public void disconnect() {

        try {
            socket.close();
        } catch (Exception e) { /* ignore */ }

        conn = null;
        socket = null;
    }

    @Override
    public Object getConn() {
        return conn;
    }
}
