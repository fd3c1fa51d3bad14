package org.calvelin.def;

import org.melrafen.abs.Element;

/**
 * The window of one service type, opened from the main window on a service.
 */
public interface ServiceGuiDef {

    /**
     * @param serviceHandle the service's last handle
     * @param password the service password
     * @param adminKey the service admin key
     * @param serviceURI the service's full path
     * @param serverPassword the server password
     * @param mainGui the main window
     * @throws Exception a PasswordException when the passwords are wrong
     */
    public void initialiseAndOpen(String serviceHandle, String password, String adminKey, Element serviceURI,
            String serverPassword, MainGuiDef mainGui) throws Exception;

    /**
     * closes the window
     * @throws Exception
     */
    public void closeGui() throws Exception;
}
