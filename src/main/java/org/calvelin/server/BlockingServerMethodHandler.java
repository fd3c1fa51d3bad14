package org.calvelin.server;

import java.io.IOException;

import org.apache.http.HttpException;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodInfo;
import org.calvelin.parsers.Parsers;
import org.calvelin.security.FaultDetails;
import org.calvelin.util.exception.LicasException;
import org.calvelin.util.exception.MethodNotFoundException;
import org.calvelin.util.exception.PasswordException;
import org.calvelin.util.exception.ServiceException;
import org.calvelin.util.exception.ServiceNotFoundException;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

/**
 * This class extends the <em> ServerMethodHandler </em> class.
 * 
 * @see ServerHandler
 * @see BlockingListener
 * @see BlockingServerMethodHandler
 */
public class BlockingServerMethodHandler extends ServerMethodHandler
{

  private static Logger logger = LoggerHandler.getLogger(BlockingServerMethodHandler.class.getName());
  static {
    logger.setDebug(false);
  }

  /**
   * Server Method Handler Initialisation Constructor.
   * 
   * @param serverRequestHandler
   *          The controlling Server Request Handler.
   * @param adminKey
   *          The key used for administrative access.
   * @throws Exception
   *           Thrown if any errors occur during execution.
   */
  public BlockingServerMethodHandler(ServerHandler serverRequestHandler, String adminKey) throws Exception
  {
    super(serverRequestHandler, adminKey);
    initialiseValues();
  }

  /**
   * Initialise all necessary class variables.
   */
  private void initialiseValues()
  {
    // Marks this handler as running in blocking mode, one call at a time.
    isBlocking = true;
  }


  /**
   * This method handles the execution of the specified remote procedure call.<br>
   * It manages the retrieving of information from the <em> HttpInfo </em> object, and it constructs a <em> MethodInfo </em> object to send to the server.<br>
   * If the call can be processed locally, the local call handles the response.<br>
   * Otherwise the method utilises the <em>nextMessage()</em> method of the monitor server to obtain the <em>HttpInfo</em> object used for the response,
   * and executes the call on the <em>HttpServer</em>.
   * 
   * @param httpInfo
   *          The <em>HttpInfo</em> object containing the original clients request.
   * @throws HttpException
   *           Thrown if a HTTP Exception occurs.
   * @throws IOException
   *           Thrown if an I/O Exception occurs.
   */
  @Override
  public void handleMethodExecution(HttpInfo httpInfo) throws HttpException, IOException
  {
    String tmp;
    HttpInfo holdingBlock = null;
    // Reset on every call, since a handler may be reused.
    reply = "";
    try
    {
      MethodInfo methodInfo = convertRequest(httpInfo.request);
      // When the request converts to no MethodInfo, the reply goes to the request's own response.
      if (methodInfo != null)
      {
        reply = "d8edc800-55cc";
        // The response is written to the holding block returned by the monitor, which need not be
        // httpInfo itself.
        holdingBlock = monitorServer.nextMessage(httpInfo, methodInfo);
        // Execution works on a clone. Each fallback below clones the untouched original, so a
        // failed attempt cannot affect the retry.
        MethodInfo cloned = (MethodInfo)methodInfo.clone();
        if (!processLocalCall(cloned, holdingBlock.response))
        {
          if (LocalServer.isPassword(cloned.getServerPassword()))
          {
            HttpServer server = HttpServer.getHttpServer(adminKey);
            if (server != null)
            {
              tmp = Handle.getFirstServiceHandle((Element)cloned.getServiceURI());
              // For calls to "HttpServer" itself, executeESB is tried first. Any of the listed
              // exceptions falls back to executeServer.
              if (tmp.equals("HttpServer"))
              {
                try
                {
                  reply = Parsers.serializeToString(server.executeESB(cloned));
                }
                catch (PasswordException e)
                {
                  reply = Parsers.serializeToString(server.executeServer((MethodInfo)methodInfo.clone()));
                }
                catch (MethodNotFoundException mnfe)
                {
                  reply = Parsers.serializeToString(server.executeServer((MethodInfo)methodInfo.clone()));
                }
                catch (ServiceException mse)
                {
                  reply = Parsers.serializeToString(server.executeServer((MethodInfo)methodInfo.clone()));
                }
                catch (LicasException mse)
                {
                  reply = Parsers.serializeToString(server.executeServer((MethodInfo)methodInfo.clone()));
                }
              }
              else
              {
                try
                {
                  reply = Parsers.serializeToString(server.execute(cloned, true));
                }
                catch (ServiceNotFoundException snfe)
                {
                  FaultDetails fd;
                  try
                  {
                    // The fault names the client URI, or else the request URI parsed as XML. If
                    // parsing fails, the raw URI string is used.
                    Element fault = methodInfo.getClientURI();
                    if (fault == null)
                      fault = XmlHandler.stringToElement(httpInfo.request.getRequestLine().getUri());
                    fd = new FaultDetails("Service_Missing", fault);
                  }
                  catch (Exception e)
                  {
                    fd = new FaultDetails("Service_Missing", String.valueOf(httpInfo.request.getRequestLine().getUri()));
                  }
                  fd.setEvent("Service is not running");
                  server.notifyOfFault(fd);
                  // Rethrown after notifying, so the outer catch writes a bad request response.
                  throw snfe;
                }
              }
              convertResponse(holdingBlock.response);
            }
            else
            {
              // A missing server and a password mismatch give the same message.
              throw new ServiceException("The Http Server cannot be accessed.");
            }
          }
          else
          {
            throw new ServiceException("The Http Server cannot be accessed.");
          }
        }
      }
      else
        convertResponse(httpInfo.response);
    }
    catch (Exception exc)
    {
      // Fall back to the original response when no holding block was obtained.
      badRequestResponse(holdingBlock != null ? holdingBlock.response : httpInfo.response, exc.getMessage());
    }
  }
}
