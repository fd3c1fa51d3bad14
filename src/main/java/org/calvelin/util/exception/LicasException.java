package org.calvelin.util.exception;

/**
 * Base of the checked exceptions raised by services, calls and passwords.
 */
public class LicasException extends Exception {

    /**
     * Class constructor.
     * @param message The detailed message informing the problem that occurred.
     */
    public LicasException(String message) {
        super(message);
    }
}
