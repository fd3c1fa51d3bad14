package org.calvelin.def;

/**
 * The main window, which logs for the service windows it opens.
 */
public interface MainGuiDef {

    /**
     * @param methodName the method that logs
     */
    public void logMessage(String methodName);

    /**
     * @param msg the log level, e.g. "Error"
     * @param methodName the method that logs
     * @param error the error text
     * @param e the exception
     */
    public void logException(String msg, String methodName, String error, Exception e);
}
