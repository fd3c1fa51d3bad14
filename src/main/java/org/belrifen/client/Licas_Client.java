package org.belrifen.client;

import java.awt.Window;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class Licas_Client extends SingleFrameApplication {
    
    /**
     * Static, so the view outlives a restart of startup and is shared by every caller of
     * getClientView.
     */
    private static Licas_ClientView licasClientView = null;
    
    /**
     * At startup create and show the main frame of the application.
     */
    @Override
    protected void startup() {
        // Only the first call builds the view; later calls show the same instance again.
        if (licasClientView == null) {
            licasClientView = new Licas_ClientView(this);
        }
        show(licasClientView);
    }

    /**
     * No additional configuration is applied to the window.
     */
    @Override
	protected void configureWindow(Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of Licas_Client
     */
    public static Licas_Client getApplication() {
        return Application.getInstance(Licas_Client.class);
    }
    
    /**
     * Gets a reference to the client view and makes sure it is instantiated.
     * @return Licas_ClientView of the application.
     */
    public Licas_ClientView getClientView()
    {
        // Lazily creates the view when it is asked for before startup has run.
        if(licasClientView == null)
            licasClientView = new Licas_ClientView(this);
        
        return licasClientView;
    }
}
