package org.calvelin.util.exception;

/**
 * Raised when a password is missing or wrong.
 */
public class PasswordException extends LicasException {

    /**
     * Class constructor.
     * @param message The detailed message informing the problem that occurred.
     */
    public PasswordException(String message) {
        super(message);
    }
}
