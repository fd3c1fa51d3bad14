package org.calvelin.server;

import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.calvelin.MessageInfo;
import org.calvelin.Service;
import org.calvelin.autonomic.MessageQueue;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodInfo;
import org.melrafen.abs.Element;

/**
 * Monitor server that queues client messages and selects the next one
 * to be forwarded to the required service.
 */
public class MonitorServer {
	private static Logger logger = LoggerHandler.getLogger(
			MonitorServer.class.getName());

	static {
		logger.setDebug(false);
	}

	protected Vector servicesInvoked;
	protected MessageQueue messageQueue;

	/**
	 * MonitorServer constructor based on FIFO system.
	 */
	public MonitorServer() throws Exception {
		initialiseValues();
	}

	/**
	 * Initialises values modelled by this class instance.
	 */
	private void initialiseValues() {
		servicesInvoked = new Vector();
		messageQueue = new MessageQueue();
	}

	/**
	 * Checks the next message in the queue and send it if possible.
	 * 
	 * @param httpInfo
	 *            client message to be forwarded.
	 * @param methodInfo
	 *            LICAS object method information.
	 * @return the message send
	 */
	public HttpInfo nextMessage(HttpInfo httpInfo, MethodInfo methodInfo)
	throws Exception {
		HttpInfo send = null;
		if (methodInfo != null) {
			String uuid = null;
			Object tmp = methodInfo.getServiceURI();
			if (tmp instanceof Service) {
				uuid = ((Service)tmp).getUUID();
			}
			else {
				if (tmp instanceof Element) {
					uuid = Handle.getFirstServiceHandle((Element)tmp);
				}
			}
			if (uuid != null) {
				MessageInfo msg = new MessageInfo(uuid, httpInfo);
				msg.setTimeStamp(System.currentTimeMillis());
				messageQueue.addMessage(msg);
				boolean sent = false;
				// Scans the queue from the head and takes the first message whose comm id is not
				// yet in servicesInvoked. A null entry ends the scan without selecting anything.
				for (int i = 0; !sent && 
				i < messageQueue.queueSize(); i++) {
					msg = null;
					msg = messageQueue.getMessageAt(i);
					if (msg != null) {
						String id = null;
						id = msg.getCommID();
						if ((id != null) && 
								(!servicesInvoked.contains(id))) {
							send = (HttpInfo)msg.getMessage();
							// Records the chosen id so later calls pass over queued messages with
							// the same id until the set is cleared.
							servicesInvoked.addElement(id);
							messageQueue.getAndRemoveMessageAt(i);
							sent = true;
						}
					}
					else {
						sent = true;
					}
				}
				// Every queued message has an id already in servicesInvoked, so the head message
				// is taken anyway and the set restarts holding only its id.
				if (!sent) {
					msg = null;
					msg = messageQueue.getAndRemoveNextMessage();
					if (msg != null) {
						String id = null;
						id = msg.getCommID();
						if (id != null) {
							send = (HttpInfo)msg.getMessage();
							servicesInvoked.clear();
							servicesInvoked.addElement(id);
						}
					}
				}
			}
		}
		// With a null methodInfo, an unresolved uuid or no selection, the caller's own message is
		// returned.
		if(send == null)
			send = httpInfo;
		return send;
	}
}
