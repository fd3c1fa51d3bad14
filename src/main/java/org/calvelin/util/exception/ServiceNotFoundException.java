package org.calvelin.util.exception;

/**
 * Raised when a called service cannot be found.
 */
public class ServiceNotFoundException extends LicasException {

    /**
     * Class constructor.
     * @param message The detailed message informing the problem that occurred.
     */
    public ServiceNotFoundException(String message) {
        super(message);
    }
}
