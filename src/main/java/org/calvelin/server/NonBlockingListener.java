package org.calvelin.server;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;

import org.apache.http.ConnectionClosedException;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.nio.DefaultServerIOEventDispatch;
import org.apache.http.impl.nio.reactor.DefaultListeningIOReactor;
import org.apache.http.nio.protocol.BufferingHttpServiceHandler;
import org.apache.http.nio.reactor.IOEventDispatch;
import org.apache.http.nio.reactor.ListeningIOReactor;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.Service;

/**
 * This class represents an HTTP server service based on a Non-Blocking (NB)
 * I/O reactor ({@link DefaultListeningIOReactor}).
 */
public class NonBlockingListener extends Service {
	private static Logger logger = LoggerHandler.getLogger(
			NonBlockingListener.class.getName());

	static {
		logger.setDebug(false);
	}

	private HttpParams params;

	private HttpRequestHandlerRegistry registry;

	private BufferingHttpServiceHandler httpService;

	private IOEventDispatch ioEventDispatch;

	private ListeningIOReactor ioReactor;

	private NonBlockingServerHandler rpcHandler;

	private int port;

	private boolean methodExecuted;

	/**
	 * Constructor method.
	 */
	public NonBlockingListener(int port, String adminKey, String logId) 
	throws IOException, Exception {
		this.params = new BasicHttpParams();
		// 30000 ms socket read timeout, 8 KB socket buffers, Nagle disabled and no
		// stale-connection check. The last two entries are sent as headers of every reply
		// (see ServerMethodHandler).
		this.params
		.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 30000)
		.setIntParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE, 8 * 1024)
		.setBooleanParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, 
				false)
		.setBooleanParameter(CoreConnectionPNames.TCP_NODELAY, true)
		.setParameter(CoreProtocolPNames.ORIGIN_SERVER, 
		"Jakarta-HttpComponents/1.1")
		.setParameter("Content-Type", "text/xml")
		.setParameter("Access-Control-Allow-Origin", "*");
		try {
			this.registry = new HttpRequestHandlerRegistry();
			this.rpcHandler = new NonBlockingServerHandler(adminKey, logId);
			// The "*" pattern sends every request URI to the one handler; shutDown unregisters the
			// same pattern.
			this.registry.register("*", rpcHandler);
			this.port = port;
		}
		catch (Exception ex) {
			ExceptionHandler.handleException(logger, "Warn", 
					"NonBlockingListener", 
			"error initialising rpc handler", ex);
			throw ex;
		}
	}

	/**
	 * Non-blocking listening server thread execution.
	 */
	public void run() {
		try {
			BasicHttpProcessor httpProcessor = new BasicHttpProcessor();
			httpProcessor.addInterceptor(new ResponseDate());
			httpProcessor.addInterceptor(new ResponseServer());
			httpProcessor.addInterceptor(new ResponseContent());
			httpProcessor.addInterceptor(new ResponseConnControl());
			// The loop exits once shutDown is set, whether the reactor run returned normally or
			// threw on being stopped, and also after a bind failure. After any other exception a
			// fresh handler and reactor are built and the bind is tried again.
			while (!shutDown) {
				try {
					this.httpService = new BufferingHttpServiceHandler(
						httpProcessor,
						new DefaultHttpResponseFactory(),
						new DefaultConnectionReuseStrategy(),
						this.params);
					this.httpService.setHandlerResolver(this.registry);
					this.ioEventDispatch =
						new DefaultServerIOEventDispatch(
							this.httpService, 
							this.params);
					synchronized (this) {
						if (shutDown) {
							break;
						}
						// Two I/O dispatch threads.
						this.ioReactor = new DefaultListeningIOReactor(2, 
								this.params);
					}
					this.ioReactor.listen(new InetSocketAddress(this.port));
					// Blocks until the reactor shuts down.
					this.ioReactor.execute(this.ioEventDispatch);
					this.httpService = null;
					// Set only when execute returns without throwing.
					methodExecuted = true;
				}
				catch (ConnectionClosedException ex) {
				}
				catch (BindException ex) {
					// A bind failure is logged, and the loop then ends.
					try {
						ExceptionHandler.handleException(logger, 
								"Warn", "run", 
						"unrecoverable bind exception", ex);
					}
					catch (Exception e) {
						e.printStackTrace(System.err);
					}
					break;
				}
				catch (InterruptedIOException ex) {
					try {
						ExceptionHandler.handleException(logger, 
							"Warn", "run", null, ex);
					}
					catch (Exception e) {
						e.printStackTrace(System.err);
					}
				}
				catch (IOException ex) {
					try {
						ExceptionHandler.handleException(logger, 
							"Warn", "run", null, ex);
					}
					catch (Exception e) {
						e.printStackTrace(System.err);
					}
					if (ex.getCause() instanceof BindException) {
						break;
					}
				}
				catch (Exception ex) {
					try {
						ExceptionHandler.handleException(logger, 
								"Warn", "run", 
						"unrecoverable exception", ex);
					}
					catch (Exception e) {
						e.printStackTrace(System.err);
					}
				}
			}
		}
		catch (Exception ex) {
			try {
				ExceptionHandler.handleException(logger, "Warn", 
						"run", 
				"error initialising connection thread", ex);
			}
			catch (Exception e) {
				e.printStackTrace(System.err);
			}
		}
		finally {
			// Always releases the reactor and registry, including after an outer exception.
			shutDown();
		}
	}

	/**
	 * Shuts down the server thread by interrupting the pending
	 * execution and shutting down the client-service communication.
	 */
	public void shutDownListenerThread() {
		// The run() loop reads this flag once the reactor has stopped.
		shutDown = true;
		try {
			// Guarded separately so a failure in interrupt does not skip shutDown.
			interrupt();
		}
		catch (Exception ignored) {}
		try {
			shutDown();
		}
		catch (Exception ignored) {}
	}

	/**
	 * Shut down client connection and remove request handler.
	 */
	private synchronized void shutDown() {
		try {
			if (this.ioReactor != null) {
				// Waits up to 3000 ms for the reactor to stop.
				this.ioReactor.shutdown(3000);
			}
		}
		catch (Exception ignored) {}
		finally {
			// Nulled in finally so the second call, from run's finally block after
			// shutDownListenerThread, finds nothing to release.
			this.ioReactor = null;
		}
		try {
			if (this.registry != null) {
				this.registry.unregister("*");
			}
		}
		catch (Exception ignored) {}
		finally {
			this.registry = null;
			this.rpcHandler = null;
		}
	}
}
