package org.calvelin;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.belnotor.util.Monitor;
import org.calvelin.parsers.Parsers;
import org.calvelin.service.sci.DataService;
import org.calvelin.util.ReflectionHandler;
import org.calvelin.util.ThreadHandler;
import org.calvelin.util.exception.ServiceException;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

public abstract class Behaviour extends DataService {
	
	private static Logger logger = LoggerHandler.getLogger(Behaviour.class.getName());
	
	static {logger.setDebug(false);}
	
	/**The datasets of the other services, by service ID, once retrieved.*/
	protected Hashtable allDatasets;
	
	/**The random numbers of the service.*/
	protected Random rnd = new Random();
	
	/**Constructor.
	 * @throws Exception
	 */
	public Behaviour() throws Exception {
		
		//Initialise values.
		initialiseValues();
	}
	
	/**Constructor.
	 * @param processorName
	 * @param author
	 * @throws Exception
	 */
	public Behaviour(final String processorName,
	                 final String author) throws Exception {
		
		//Super.
		super(processorName, 
			  author);
		
		//Initialise values.
		initialiseValues();
	}
	
	/**Constructor.
	 * @param processorName
	 * @param author
	 * @param serialise
	 * @throws Exception
	 */
	public Behaviour(final String processorName,
			         final String author,
			         final Element serialise) throws Exception {
		
		//Super.
		super(processorName,
			  author,
			  serialise);
		
		//Initialise values.
	    initialiseValues();
	}
	
	/**Initialise values.
	 * @throws Exception
	 */
	private void initialiseValues() throws Exception {
		
		//Private initialisation.
	}
	
	/**Set instance values.
	 * @param config
	 * @throws Exception
	 */
	protected void setInstanceValues(Element config) throws Exception {
		
		//Check config.
		if (config != null) {
		
			//Initialise value.
			String name = null;
			Object value = null;
			Field f = null;
			
			//Set config values.
			final Vector children = config.getChildren();
			for (int i = 0; i < children.size(); i++) {
				final Element e = (Element) children.elementAt(i);
				name = e.getAttributeValue("Name");
				// Only the first child element of each entry is parsed. A null result leaves the
				// field untouched.
				value = Parsers.parse(e.getElementChildAtIndex(0));
				if (value != null) {
					f = ReflectionHandler.getInstanceField(this, name);
					//Set field.
					if (f != null) {
						// A failed set leaves that field unchanged, and the loop goes on with the
						// next entry.
						try {f.set(this, value);} catch (Exception actionException) {}
					}
				}
			}
		}
	}
	
	/**Get instance value.
	 * @param name
	 * @return
	 * @throws Exception
	 */
	protected Object getInstanceValue(final String name) throws Exception {
		
		//Check name.
		if (name == null || name.equals("")) return null;
		
		//Initialise value.
		Object value = null;
		
		//Get declared fields.
		Field[] f = this.getClass().getDeclaredFields();
		// Stops at the first declared field whose name matches ignoring case and whose value is
		// non-null. A match holding null keeps the search going.
		for (int i = 0; value == null && i < f.length; i++)
			if (f[i].getName().equalsIgnoreCase(name)) {
				try {value = f[i].get(this);} catch (Exception f_actionException) {value = null;}
			}
		
		//Check value.
		if (value == null) {
		
			//Get fields.
			f = this.getClass().getFields();
			// Public fields, including inherited ones, are searched only when no declared field
			// gave a non-null value.
			for (int i = 0; value == null && i < f.length; i++)
				if (f[i].getName().equalsIgnoreCase(name)) {
					try {value = f[i].get(this);} catch (Exception f_actionException) {value = null;}
				}
		}
		
		//Return value.
		return value;
	}
	
	/**Set additional serialize values.
	 * @param config
	 * @throws Exception
	 */
	protected void setSerializeValues(final Element config) throws Exception {
		
		//Check config.
		if (config != null) {
		
			//Initialise values.
			String name = null;
			Object value = null;
			Field f = null;
			
			//Check config.
			final Vector children = config.getChildren();
			for (int i = 0; i < children.size(); i++) {
				final Element e = (Element) children.elementAt(i);
				// Only Serialise_Value children are applied. Other child names are ignored.
				if (e.getName().equals("Serialise_Value")) {
					name = e.getAttributeValue("Name");
					// The entry named Admin is never set from this config. The match is
					// case-sensitive.
					if (!name.equals("Admin")) {
						if (e.hasChildren()) {
							value = Parsers.parse(e.getElementChildAtIndex(0));
							if (value != null) {
								f = ReflectionHandler.getInstanceField(this, name);
								if (f != null) {
									try {f.set(this, value);} catch (Exception setException) {}
								}
							}
						}
					}
				}
			}
		}
	}

	/**Get the password of the server, held under "HttpServer".
	 * @return
	 * @throws Exception
	 */
	protected String getServerPassword() throws Exception {
		return passwordHandler.getServicePassword("HttpServer");
	}
	
	/**Send information to the log channels (e.g. the client's output).
	 * @param adminKey
	 * @param info
	 * @throws Exception
	 */
	public void sendInfoXML(final String adminKey, final Element info) throws Exception {
		checkAdminKey(adminKey);
		logger.logMessage("Info", "sendInfoXML", uuid + ": " + XmlHandler.xmlToString(info));
	}
	
	/**Process behaviour action.
	 * @param md
	 * @return
	 * @throws Exception
	 */
	protected abstract MessageInfo behaviourAction(final MessageInfo md) throws Exception;
	
	/**Evaluate behaviour.
	 * @param md
	 * 				- must by a MessageInfo class. *
	 * @return
	 * 			- must be a MessageInfo class. *
	 * @throws Exception
	 */
	public Object invokeBehaviour(final MessageInfo md) throws Exception {
		
		//Unset shut down flag.
		shutDown = false;
		//Evaluate behaviour.
		final MessageInfo d = evaluateBehaviour(md);
		//Check output.
		if (d != null) {
			// The state is updated only from a non-null result. A null result keeps the previous
			// serviceState.
			serviceState = d.getServiceState();
			return d.getMessage();
		}
		
		//Return.
		return null;
	}
	
	/**Run the behaviour once the service's thread is started: an evaluation a round, until a
	 * round gives no message or the service shuts down.
	 */
	@Override
	public void run() {
		try {
			MessageInfo d;
			do {
				d = evaluateBehaviour(new MessageInfo(null));
			} while (!shutDown && d != null && d.getMessage() != null);
		}
		catch (Exception runException) {
			ExceptionHandler.handleException(logger, "Error", "run", null, runException);
		}
	}
	
	/**Evaluate behaviour.
	 * Must return MessageInfo class.
	 * @param md
	 * @return
	 * @throws Exception
	 */
	protected MessageInfo evaluateBehaviour(final MessageInfo md) throws ServiceException, Exception {
		
		// If behaviourAction throws, shutDown is set and null is returned. Direct callers then
		// skip the action until invokeBehaviour clears the flag.
		try {
			
			//Initialise value.
			MessageInfo d = null;
			
			//Check service active.
			if (!shutDown) {
			
				//Password check.
				if (passwordHandler.hasServicePassword("HttpServer"))
					passwordHandler.getServicePassword("HttpServer");
				else
					passwordHandler.addServicePassword("HttpServer", 
						                               getServicePassword("HttpServer", null));
				
				//Update behaviour information.
				try {
					
					//Update behaviour information.
					return behaviourAction(md);
				}
				catch (Exception behaviourException) {
					//Shut down.
					shutDown = true;
				}
				finally {
					//Release monitor and notify events.
					Monitor.getMonitor().release();
					// This finally block runs on return and on exception alike, so the monitor is
					// released and events are notified after every behaviourAction call.
					ThreadHandler.notifyEvents();
				}
			}
			
			//Return.
			return d;
		}
		catch (ServiceException serviceException) {
			// ServiceException is rethrown unchanged so the generic handler below does not wrap
			// it. This catch must stay before the Exception catch.
			throw serviceException;
		}
		catch (Exception actionException) {
			throw ExceptionHandler.handleException(logger, "Error", "evaluateBehaviour", null, actionException);
		}
	}
}
