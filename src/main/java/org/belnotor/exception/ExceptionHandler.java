package org.belnotor.exception;

import java.lang.reflect.InvocationTargetException;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;

/**
 * @purpose	This class is used to handle exceptions thrown by the logger.
**/
public class ExceptionHandler {

	/**
	 * This method handles exceptions thrown by the logger.
	 * @param logger The logger that caught the  exception.
	 * @param name The name of the method where the exception happened.
	 * @param version The version of the method where the exception happened.
	 * @param preMessage The message that must be included before the exception message itself.
	**/
	public static Exception handleException(Logger logger, String name, String version, String preMessage, Exception exceptionThrown) {
		EndOfException newException;
		Exception returnException = null;
		if (exceptionThrown != null) {
			// Reflective calls wrap the real failure, so it is unwrapped here and the type checks
			// below see the original exception.
			if ((exceptionThrown instanceof InvocationTargetException) && (((InvocationTargetException)exceptionThrown).getTargetException() instanceof Exception)) {
				exceptionThrown = (Exception)((InvocationTargetException)exceptionThrown).getTargetException();
			}
			// An EndOfException is returned as it is and never logged, so once logging has ended
			// nothing more is written.
			if (! (exceptionThrown instanceof EndOfException)) {
				String logMessage = "";
				if ((preMessage == null) || (preMessage.equals(""))) {
					logMessage = exceptionThrown.getLocalizedMessage();
				}
				else {
					logMessage = preMessage + exceptionThrown.getLocalizedMessage();
				}
				if (exceptionThrown instanceof WriteMessageException) {
					// Failures while logging are ignored, so this method never throws and the
					// caller always gets an exception back.
					try {
						LoggerHandler.logMessage(logger, name, version, logMessage); 
					} catch (Exception logException) { }
					// A use-once exception comes back as EndOfException, so if it reaches this
					// handler again it is passed through without being logged.
					if (((WriteMessageException)exceptionThrown).getUseOnce()) {
						newException = new EndOfException(exceptionThrown.getLocalizedMessage());
						returnException = newException;
					}
					else {
						returnException = exceptionThrown;
					}
				}
				else if (exceptionThrown instanceof Exception) {
					try {
						LoggerHandler.logMessage(logger, name, version, logMessage);
						LoggerHandler.logError(logger, name, exceptionThrown);
					} catch (Exception logException) { }
					returnException = exceptionThrown;						
				}
			}
			else {
				returnException = exceptionThrown;
			}
		}
		// Null input gives null.
		return returnException;
	}

	/**
	 * This method writes debug information about exceptions thrown by the logger.
	 * @param logger The logger that caught the  exception.
	 * @param name The name of the method where the exception happened.
	 * @param version The version of the method where the exception happened.
	 * @param preMessage The message that must be included before the exception message itself.
	**/
	public static void debugException(Logger logger, String name, String version, String preMessage, Exception exceptionThrown) {
		// Nothing is written unless debug is on; when it is on, exceptionThrown must not be null.
		if (logger.getDebug()) {
			String logMessage = "";
			if ((preMessage == null) || (preMessage.equals(""))) {
				logMessage = exceptionThrown.getLocalizedMessage();
			}
			else {
				logMessage = preMessage + exceptionThrown.getLocalizedMessage();
			}
			if (exceptionThrown instanceof Exception) {
				try {
					LoggerHandler.debugMessage(logger, name, version, logMessage);
					LoggerHandler.debugError(logger, name, exceptionThrown);
				} catch (Exception logException) { }
			}
		}
	}

}
