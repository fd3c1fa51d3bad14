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
 * {@link ServerHandler} handler for non-blocking request handlers.
 */
public class NonBlockingServerHandler extends ServerHandler 
implements HttpRequestHandler {
private static Logger logger = LoggerHandler.getLogger(
		NonBlockingServerHandler.class.getName());

static {
logger.setDebug(false);
}

/**
 * NonBlocking request handler constructor. It only creates
 * the sever request handler.
 */
public NonBlockingServerHandler(String adminKey, String logId) 
throws Exception {
super(logId, adminKey);
}

/**
 * Server request handler. It accepts GET, POST and HEAD requests
 * and forwards them to a {@link NonBlockingServerMethodHandler}.
 * 
 * @param request
 *            client request.
 * @param response
 *            request response.
 * @param context
 *            request context.
 */
public void handle(HttpRequest request, HttpResponse response,
		HttpContext context) throws HttpException, IOException {
	// Uppercased, so the unsupported-method message shows the name in upper case.
	String method = 
		request.getRequestLine().getMethod().toUpperCase();
	if (method.equalsIgnoreCase("GET") || 
			method.equalsIgnoreCase("POST") ||
			method.equalsIgnoreCase("HEAD")) {
		try {
			// socket and conn come from ServerHandler.
			HttpInfo httpInfo = new HttpInfo(request, response,
					context, socket, conn);
			// A new method handler is built for each request.
			new NonBlockingServerMethodHandler(this, adminKey)
			.handleMethodExecution(httpInfo);
		}
		catch (Exception ex) {
			ExceptionHandler.handleException(logger, "Warn", 
				"handle", null, ex);
			// Only the message is kept; the original exception is not attached as the cause.
			throw new HttpException(ex.getMessage());
		}
	}
	else {
		// Every method other than GET, POST and HEAD is rejected here.
		throw new MethodNotSupportedException("HttpServer error: " + 
				method + " method not supported");
	}
}
}
