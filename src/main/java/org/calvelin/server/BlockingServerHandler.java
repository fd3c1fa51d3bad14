package org.calvelin.server;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.MethodNotSupportedException;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;

/**
 * This class extends the <em> ServerHandler </em> class, and implements the <em>HttpRequestHandler</em> class.
 * 
 * @see ServerHandler
 * @see BlockingListener
 * @see BlockingServerMethodHandler
 */
public class BlockingServerHandler extends ServerHandler implements HttpRequestHandler
{
  private static Logger logger = LoggerHandler.getLogger(BlockingServerHandler.class.getName());
  
  static {
    logger.setDebug(false);
  }
  
  /**
   * Default Initialisation Constructor.
   * 
   * @throws Exception
   *           Thrown if an error occurs during execution.
   */
  public BlockingServerHandler(String adminKey, String serverPassword) throws Exception
  {
    super(serverPassword, adminKey);
  }
  
  /**
   * Filters the type of HTTP request, and if it is not GET, POST or HEAD throws a <em> MethodNotSupportedException </em>.<br> Otherwise the request is sent
   * for execution to the (BlockingServerMethodHandler) class.
   */
  @Override
  public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException
  {
    HttpInfo httpInfo;
    // The method name is upper-cased here, so the checks below accept any letter case. Anything
    // other than GET, POST or HEAD is refused before any RPC work.
    String method = request.getRequestLine().getMethod().toUpperCase();
    if (!method.equalsIgnoreCase("GET") && !method.equalsIgnoreCase("POST") && !method.equalsIgnoreCase("HEAD"))
    {
      throw new MethodNotSupportedException("HttpServer error: " + method + " method not supported");
    }
    try
    {
      // socket and conn are the values last passed to setRemote(), so they belong to the
      // connection being served.
      httpInfo = new HttpInfo(request, response, context, socket, conn);
      // A new method handler is built for every request.
      new BlockingServerMethodHandler(this, adminKey).handleMethodExecution(httpInfo);
    }
    catch (Exception exc)
    {
      ExceptionHandler.handleException(logger, "Warn", "handle", null, exc);
      // Only the message is kept. HttpService turns an HttpException into an error response for
      // the client.
      throw new HttpException(exc.getMessage());
    }
  }
}
