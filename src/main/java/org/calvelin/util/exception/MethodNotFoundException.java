package org.calvelin.util.exception;

/**
 * Raised when a called method cannot be found.
 */
public class MethodNotFoundException extends LicasException {

    /**
     * Class constructor.
     * @param message The detailed message informing the problem that occurred.
     */
    public MethodNotFoundException(String message) {
        super(message);
    }
}
