package org.belnotor.exception;

/**
 * @purpose	This class represents an exception thrown by the logger. It is an extention of the exception thrown by the
 * 			logger itself, for which no more messages will be written. This is convenient if we must throw an exception, but
 * 			no more logging is allowed.
**/
public class WriteMessageException extends Exception {

	private boolean useOnce = false;

	/**
	 * Class constructor.
	 * @param message The detailed message informing the problem that occurred.
	**/
	public WriteMessageException(String message) {
		// The one-argument form keeps useOnce false, so logging may go on after this message.
		super(message);
		this.useOnce = false;
	}
	
	/**
	 * Class constructor.
	 * @param message The detailed message informing the problem that occurred.
	 * @param useOnce Flag to indicate if further logging is allowed.
	**/
	public WriteMessageException(String message, boolean useOnce) {
		super(message);	
		this.useOnce = useOnce;
	}

	/**
	 * Method that indicates if further logging is allowed.
	 * @return <I>true</I> if no further messages will be written, <I>false</I> otherwise.
	**/
	protected boolean getUseOnce() {
		// Only this package can read the flag; when it is true, ExceptionHandler ends logging
		// after writing this message.
		return useOnce;
	}
}
