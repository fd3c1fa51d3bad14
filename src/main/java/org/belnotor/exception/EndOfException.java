package org.belnotor.exception;

/**
 * @purpose	This exception class is used by the logger to inform that some problem
 * 			occurred or that some condition was met, in such a way that no more logging will be
 * 			performed. 
**/
public class EndOfException extends Exception {

	/**
	 * Class constructor.
	 * @param message The detailed message informing the problem that occurred.
	**/
	public EndOfException(String message) {
		// ExceptionHandler returns this type unchanged and never logs it, so ending cannot produce
		// more output.
		super(message);	
	}
}
