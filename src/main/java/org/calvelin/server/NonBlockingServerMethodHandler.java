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
 * Non-blocking handler: once a licas envelope is parsed, the reply is written through the shadow
 * message from monitorServer instead of the original response.
 */
public class NonBlockingServerMethodHandler extends ServerMethodHandler {

	private static Logger logger = LoggerHandler.getLogger(NonBlockingServerMethodHandler.class.getName());

	static {

		logger.setDebug(false);
	}

	//construct local values
	public NonBlockingServerMethodHandler(ServerHandler parentServer,
			String adminKey) throws Exception {

		super(parentServer, adminKey);
		initialiseValues();
	} //end constructor


	private void initialiseValues() {

		// Marks this handler as non-blocking for the shared logic in ServerMethodHandler.
		isBlocking = false;
	} //end initialiseValues


	/**
	 * Handle the request in convenient Licas Objects form,
	 * and write the Licas reply message to the output.
	 * @param httpMessage the received http request and its response
	 */
	@Override
	public void handleMethodExecution(final HttpInfo httpMessage)
			throws HttpException, IOException {

		// Reset on every request so that reply is only set when this request carried a licas
		// envelope.
		reply = null;

		HttpInfo method_shadow = null;

		try {

			final MethodInfo method = convertRequest(httpMessage.request);

			if (method != null) {

				//setting a reply value here means that the caller
				//has accepted the challenge and will reply to the client directly
				reply = "d8edc800-55cc";

				// From here on, the reply goes to method_shadow.response, and the catch block
				// below sends errors there too.
				method_shadow = monitorServer.nextMessage(httpMessage, method);

				//called to see if we recognise the service arguments and need
				//to process them internally
				final MethodInfo currMethod = (MethodInfo)method.clone();
				// Only the clone is passed, so the fallbacks below can still start from a fresh
				// copy of the parsed request.
				if (processLocalCall(currMethod, method_shadow.response)
						== false) {

					//check that the password matches admin key.
					if (LocalServer.isPassword(currMethod.getServerPassword())
							== false) {

						//Return a fault message
						throw new ServiceException("The Http Server cannot be accessed.");
					}

					final HttpServer httpServer = HttpServer.getHttpServer(adminKey);
					if (httpServer == null) {

						//Return a fault message
						throw new ServiceException("The Http Server cannot be accessed.");
					}

					//if service destination is HttpServer then Http Server can execute the call
					//without the need to access other servers.
					final String srv = Handle.getFirstServiceHandle((Element) currMethod.getServiceURI());
					if (srv.equals("HttpServer") == true) {
						try {

							// If the ESB path throws any of the exceptions caught below, the call
							// is retried through executeServer on a new copy of the original
							// request.
							reply = Parsers.serializeToString(httpServer.executeESB(currMethod));

						} catch (MethodNotFoundException mnfe) {
							reply = Parsers.serializeToString(httpServer.executeServer((MethodInfo) method.clone()));


						} catch (PasswordException pe) {
							reply = Parsers.serializeToString(httpServer.executeServer((MethodInfo) method.clone()));


						} catch (ServiceException se) {
							reply = Parsers.serializeToString(httpServer.executeServer((MethodInfo) method.clone()));


						} catch (LicasException le) {
							reply = Parsers.serializeToString(httpServer.executeServer((MethodInfo) method.clone()));
						}

					} else {

						//otherwise, lookup the requested service and current open connection
						//to a remote server
						try {

							reply = Parsers.serializeToString(httpServer.execute(currMethod, true));

						} catch (ServiceNotFoundException snfe) {

							FaultDetails fault = null;

							try {

								// The fault names the client URI if there is one, otherwise the
								// request URI parsed as XML, and if parsing fails, the raw URI
								// string.
								Element servURI = method.getClientURI();

								if (servURI == null) {

									servURI = XmlHandler.stringToElement(httpMessage.request.getRequestLine().getUri());
								}

								fault = new FaultDetails("Service_Missing", servURI);

							} catch (Exception e) {

								fault = new FaultDetails("Service_Missing",
										String.valueOf(httpMessage.request.getRequestLine().getUri()));
							}

							fault.setEvent("Service is not running");

							// The fault is reported to the server before the rethrow, and the
							// outer catch then returns the error to the client.
							httpServer.notifyOfFault(fault);

							// pass the exception up the chain so it also ends up at the client.
							throw snfe;
						}
					} //end else

					convertResponse(method_shadow.response);

				} //end if

			} else if (!processJarFactoryCall(httpMessage.request, httpMessage.response)) {

				//(rare case) the http client did not send a licas envelope in the body, nor asked
				//for a jar of the jar factory.
				convertResponse(httpMessage.response);
			}

		} catch (Exception e) {

			// Errors are written to the shadow response once one exists, otherwise to the original
			// response.
			badRequestResponse(method_shadow != null ? method_shadow.response : httpMessage.response,
					e.getMessage());
		}
	} //end handleMethodExecution
} //end NonBlockingServerMethodHandler
