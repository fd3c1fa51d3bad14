/*
 * Bundles one request's HTTP request, response, context, socket and connection in public fields so
 * handlers can pass them as a single argument, and shuts down the socket and connection once the
 * garbage collector finalizes the object.
 */
package org.calvelin.server;

import java.net.Socket;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.protocol.HttpContext;

/**
 * This classes serves the purpose of wrapping the <em>HttpRequest</em>, <em>HttpResponse</em>, <em>HttpContext</em>, socket and connection objects within one object.
 */
public class HttpInfo
{

  public HttpRequest request;
  public HttpResponse response;
  public HttpContext context;
  public Socket socket;
  public DefaultHttpServerConnection conn;

  public HttpInfo(HttpRequest request, HttpResponse response, HttpContext context, Socket socket, DefaultHttpServerConnection conn)
  {
    this.request = request;
    this.response = response;
    this.context = context;
    this.socket = socket;
    this.conn = conn;
  }

  /**
   * Runs only if the garbage collector finalizes this object, so the socket may stay open until
   * then.
   */
  protected void finalize()
  {
    try
    {
      if (socket != null)
        if (!socket.isClosed())
        {
          socket.shutdownInput();
          socket.shutdownOutput();
          socket.close();
        }
    }
    catch (Exception exc)
    {
    }
    // This has its own try block, so a failure while closing the socket does not skip shutting
    // down the connection.
    try
    {
      if (conn != null)
        conn.shutdown();
    }
    catch (Exception exc)
    {
    }
    socket = null;
    conn = null;
  }
}
