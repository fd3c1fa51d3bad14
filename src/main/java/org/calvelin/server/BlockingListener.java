package org.calvelin.server;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpException;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.Service;

/**
 * This class extends the <em> Service </em> class.
 * <br><br>
 * This class listens for RPC calls (in the form of <em> POST messages </em>) and sends them for execution to the <em> BlockingServerHandler </em> class. <br>
 * This version of the LICAS Message Processing System will only execute one MethodCall at a time.
 * 
 * @see BlockingServerHandler
 */
public class BlockingListener extends Service {

  private static Logger logger = LoggerHandler.getLogger(BlockingListener.class.getName());
  static {
    logger.setDebug(false);
  }

  private ServerSocket serverSocket;
  private HttpService httpService;
  private BlockingServerHandler rpcHandler;
  private boolean methodExecuted;
  private int port;
  private HttpParams params;
  private HttpRequestHandlerRegistry registry;
  
  /**
   * Default Literal Constructor.
   * 
   * @param port
   *          The port used to listen for incoming connections as an <em> int value </em>.
   * @param adminKey
   *          The key used for administrative access.
   * @param serverPassword
   *          The server password.
   * @throws IOException
   *           Thrown if an I/O error occurs.
   * @throws Exception
   *           Thrown if any other error occurs.
   */
  public BlockingListener(int port, String adminKey, String serverPassword) throws IOException, Exception {
    params = new BasicHttpParams();
    // Settings shared by every connection and the HttpService: 30000 ms read timeout, 8*1024 =
    // 8192 byte socket buffer and Nagle disabled. The two custom entries are sent as headers of
    // every reply (see ServerMethodHandler).
    params.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 30000).setIntParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE, 8*1024).setBooleanParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, false)
          .setBooleanParameter(CoreConnectionPNames.TCP_NODELAY, true).setParameter(CoreProtocolPNames.ORIGIN_SERVER, "Jakarta-HttpComponents/1.1")
          .setParameter("Content-Type", "text/xml").setParameter("Access-Control-Allow-Origin", "*");
    try {
      registry = new HttpRequestHandlerRegistry();
      rpcHandler = new BlockingServerHandler(adminKey, serverPassword);
      // The "*" pattern sends every request URI to this single handler; shutDown() unregisters the
      // same pattern.
      registry.register("*", rpcHandler);
      this.port = port;
    }
    catch (Exception exc) {
      ExceptionHandler.handleException(logger, "Warn", "BlockingListener", "Error initialising rpc handler", exc);
      throw exc;
    }
  }
  
  /**
   * Creates the <em> ServerSocket </em> and binds it to the local host address on the configured port.
   */
  public void initRequestListener() throws IOException, Exception {
    serverSocket = new ServerSocket();
    // Must be set before bind() to let a restarted listener rebind a port still in TIME_WAIT.
    serverSocket.setReuseAddress(true);
    // Binds to the address the local host name resolves to, not the wildcard address, with a
    // backlog of 100 pending connections.
    serverSocket.bind(new InetSocketAddress(InetAddress.getLocalHost().getHostAddress(), port), 100);
  }
  
  /**
   * Overriding of the <em> threads Run method </em>.<br>
   * The <em> run() </em> method accepts a socket connection for incoming requests, and executes the output accordingly.
   */
  @Override
  public void run() {
    Socket socket;
    BasicHttpProcessor httpProcessor;
    DefaultHttpServerConnection conn;
    DefaultConnectionReuseStrategy connStrategy;
    DefaultHttpResponseFactory responseFactory;
    HttpContext httpContext;
    try {
      methodExecuted = false;
      httpProcessor = new BasicHttpProcessor();
      httpProcessor.addInterceptor(new ResponseDate());
      httpProcessor.addInterceptor(new ResponseServer());
      httpProcessor.addInterceptor(new ResponseContent());
      httpProcessor.addInterceptor(new ResponseConnControl());
      // The loop ends when shutDown is set; methodExecuted is reset to false just above.
      while (!shutDown) {
        try {
          if (serverSocket != null) {
            socket = null;
            conn = null;
            connStrategy = new DefaultConnectionReuseStrategy();
            responseFactory = new DefaultHttpResponseFactory();
            httpContext = new BasicHttpContext(null);
            socket = serverSocket.accept();
            socket.setReuseAddress(true);
            conn = new DefaultHttpServerConnection();
            conn.bind(socket, params);
            if (httpService == null)
              httpService = new HttpService(httpProcessor, connStrategy, responseFactory, registry, params);
            // The handler is one shared instance, so it must get this socket and connection before
            // handleRequest; handle() builds its HttpInfo from them.
            rpcHandler.setRemote(socket, conn);
            // Serves a single request per accepted connection; the socket is not closed here.
            httpService.handleRequest(conn, httpContext);
            // Cleared after each request, so the next connection gets a new HttpService built with
            // that iteration's reuse strategy and response factory.
            httpService = null;
            methodExecuted = true;
          }
          else {
            // Without a socket, because initRequestListener was not called or shutDown() already
            // ran, nothing can be accepted.
            shutDown = true;
          }
        }
        catch (ConnectionClosedException e) {} // ignore this.
        catch (BindException exc) {
          ExceptionHandler.handleException(logger, "Warn", "run", "unrecoverable bind exception", exc);
        }
        catch (IOException e) {} // ignore this.
        catch (HttpException exc) {
          ExceptionHandler.handleException(logger, "Warn", "run", "unrecoverable HTTP protocol violation", exc);
        }
        catch (Exception exc) {
          ExceptionHandler.handleException(logger, "Warn", "run", "unrecoverable exception", exc);
        }
      }
    }
    catch (Exception exc) {
      ExceptionHandler.handleException(logger, "Warn", "run", "error initialising connection thread", exc);
    }
    finally {
      // Always runs, so the socket and registry are released however the loop ends.
      httpService = null;
      shutDown();
    }
  }
  
  /**
   * Shuts down the request listener thread.
   */
  public void shutDownListenerThread() {
    try {
      // The run() loop reads this flag between requests.
      shutDown = true;
      this.interrupt();
      ServerSocket s = serverSocket;
      if (s != null)
        s.close();
    }
    catch (Exception e) {}
  }
  
  /**
   * Shuts down and destroys the <em> ServerSocket </em> object if available.
   */
  private void shutDown() {
    try {
      if (serverSocket != null) {
        if (!serverSocket.isClosed()) {
          serverSocket.close();
        }
      }
    }
    catch (Exception e) {}
    finally {
      // Cleared even if close() failed, so a later run() sees no socket.
      serverSocket = null;
    }
    try
    {
      if (registry != null)
        registry.unregister("*");
    }
    catch (Exception e) {}
    finally
    {
      // Dropping the handler lets no further request reach it through this listener.
      registry = null;
      rpcHandler = null;
    }
  }
}
