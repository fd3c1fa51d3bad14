package org.calvelin.util.exception;

/**
 * Raised when a service cannot be reached or fails.
 */
public class ServiceException extends LicasException {

    /**
     * Class constructor.
     * @param message The detailed message informing the problem that occurred.
     */
    public ServiceException(String message) {
        super(message);
    }
}
