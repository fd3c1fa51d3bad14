package org.calvelin.server;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.calvelin.Service;

/**
 * Local Service Method Execution Handler that makes use of a Non-Blocking (NB)
 * {@link NonBlockingListener} to keep its listening loop active.
 */
public class NBLSEME_Handler extends Service {
private static Logger logger = LoggerHandler.getLogger(
		NBLSEME_Handler.class.getName());

static {
logger.setDebug(false);
}

private BlockingListener bRequestListenerThread;

private NonBlockingListener nbRequestListenerThread;

/**
 * Constuctor.
 */
public NBLSEME_Handler(int port, String adminKey, String logId)
throws Exception {
initialiseValues(port, adminKey, logId);
}

/**
 * Initialises values modelled by this class instance.
 */
private void initialiseValues(int port, String adminKey, String logId)
throws Exception {
bRequestListenerThread = null;
nbRequestListenerThread = new NonBlockingListener(port, adminKey, logId);
// Not a daemon thread, so a running listener keeps the JVM alive.
nbRequestListenerThread.setDaemon(false);
}

/**
 * Starts the request listener thread. 
 */
public void run() {
	try {
		// The non-blocking listener takes precedence; the blocking branch runs only when it is
		// null.
		if (nbRequestListenerThread != null) {
			// A thread may be started only once; the isAlive check avoids starting a running
			// listener again.
			if (!nbRequestListenerThread.isAlive()) {
				nbRequestListenerThread.start();
			}
		}
		else if (bRequestListenerThread != null) {
			if (!bRequestListenerThread.isAlive()) {
				bRequestListenerThread.initRequestListener();
				bRequestListenerThread.start();
			}
		}
	}
	catch (Exception e) {
		throw new IllegalStateException("Request listener failed to start", e);
	}
}

/**
 * Shuts down the request listener thread.
 */
public void shutDownListenerThread() {
	try {
		if (nbRequestListenerThread != null) {
			nbRequestListenerThread.shutDownListenerThread();
		}
		else if (bRequestListenerThread != null) {
			bRequestListenerThread.shutDownListenerThread();
		}
		// Interrupts this handler's own thread after the listener has been told to stop.
		interrupt();
	}
	catch (Exception ignored) {}
}
}
