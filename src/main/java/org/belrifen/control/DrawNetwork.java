package org.belrifen.control;

import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.belnotor.util.Monitor;
import org.calvelin.meta.LicasConfig;
import org.calvelin.meta.ServiceMeta;
import org.calvelin.util.ThreadHandler;
import org.belrifen.client.Licas_ClientView;
import org.belrifen.client.NetworkPanel;
import org.belrifen.client.ServerPanel;

// Run a thread for updating any changes in the network
public class DrawNetwork extends Thread
{
	// Set the thread refresh timeout
	public static final int SLEEPTIME = 60000; 
	
	// Declare class object logger
	private static Logger logger = LoggerHandler.getLogger(DrawNetwork.class.getName());

	// Turn the debugger on or off
	static
	{
		logger.setDebug(false);
	}
	
	// Whether the web service network is currently being drawn
	public static boolean drawingNetwork = false;
	
	// Whether to terminate the thread
	private boolean shutdown;
	
	// Whether the graphic has been drawn
	private boolean graphicDrawn;
	
	// Set whether to show or hide nested services
	private boolean hideNested;
	
	// The gui redraw time
	private int refreshTime;
	
	// Set the current group depth being displayed
	private int maxDepth;
	
	// Hold the network components to draw
	private Vector<ServiceMeta> networkMeta;
	/**
	 * Both vectors stay null until the first draw assigns them, so resetValues must not run before
	 * getNetworkMeta and getServerMeta have each completed once.
	 */
	private Vector<ServiceMeta> serverMeta;
	
	private JTabbedPane tabbedPane;
	private JScrollPane scrollPaneNetwork;
	private JScrollPane scrollPaneServer;
	private NetworkPanel networkPanel;
	private ServerPanel serverPanel;
	
	// The parent gui object
	private Licas_ClientView clientView;

	// Construct the LICAS graphic runnable thread
	public DrawNetwork(Licas_ClientView clientView, JTabbedPane tabbedPane) throws Exception
	{
		this.clientView = clientView;		
		this.tabbedPane = tabbedPane;
		
		// The panels are created here, in the constructor, so setGuiConfig, showHideTooltips and
		// highlightLinks can use them before the thread starts.
		initialiseValues();
	}

	// Set up the required values for the application
	private void initialiseValues() throws Exception
	{
		shutdown = false;
		graphicDrawn = false;
		
		// This is only the starting value of 60000 ms; each pass of run replaces it with the
		// client view's redraw time.
		refreshTime = SLEEPTIME;
		
		// Set up the scroll bar pane for the service network
		scrollPaneNetwork = new JScrollPane();
		scrollPaneNetwork.setAutoscrolls(true);
		scrollPaneNetwork.setViewportBorder(new EmptyBorder(3, 3, 3, 3));

		// Set up the service network panel
		networkPanel = new NetworkPanel(clientView);
		scrollPaneNetwork.setViewportView(networkPanel);			
		tabbedPane.addTab("Network", scrollPaneNetwork);

		// Set up the scroll bar pane for the service server
		scrollPaneServer = new JScrollPane();
		scrollPaneServer.setAutoscrolls(true);
		scrollPaneServer.setViewportBorder(new EmptyBorder(3, 3, 3, 3));
		
		// Set up the service server panel
		serverPanel = new ServerPanel(clientView);
		scrollPaneServer.setViewportView(serverPanel);			
		tabbedPane.addTab("Server", scrollPaneServer);

		// Set the selected tab to be the server tab
		tabbedPane.setSelectedComponent(scrollPaneServer);
	}

	// Reset all the values of the application
	public void resetValues() throws Exception
	{
		// Synchronise on the monitor
		synchronized (Monitor.getMonitor().getSyncOn())
		{
			// Clear the network data
			networkMeta.clear();
			serverMeta.clear();
			
			// Remove the drawing components
			if (networkPanel != null)
			{
				networkPanel.resetValues();
				networkPanel.removeAll();
			}
			if (serverPanel != null)
			{
				serverPanel.resetValues();
				serverPanel.removeAll();
			}			
		}
	}
	
	// Set the gui configuration utility object
	public void setGuiConfig(LicasConfig guiConfig)
	{
		// Set the config file object for the panels
		networkPanel.setGuiConfig(guiConfig);
		serverPanel.setGuiConfig(guiConfig);
	}
	
	//The RUN method for the network
	public void run()
	{		
		// Run the runnable thread
		while (!shutdown)
		{
			// Any exception in a pass sets shutdown, so one failed draw ends the thread for good.
			try
			{
				// Get the current refresh time
				refreshTime = clientView.getRedrawTime();
				
				// Draw the network graphic
				if (!graphicDrawn)
				{
					drawNetworkGraphic();
				}
				// The flag is cleared after every pass, so each pass redraws. A draw made from
				// outside between passes sets it to true, and the next pass then skips one draw.
				graphicDrawn = false;

				// Run any currently registered events
				ThreadHandler.notifyEvents();
	
				// Sleep the draw network thread for the sleeptime (in ms)
				sleep(refreshTime);
			}
			catch (Exception ex)
			{
				// Stop the draw thread
				shutdown = true;
				ExceptionHandler.handleException(logger, "Error", "drawNewNetwork",
												"error drawing the new network", ex);
			}

		}						
	}

	// Get the current LICAS service network configuration and draw the network
	public void drawNetworkGraphic() throws Exception
	{
		try
		{
			// Get the current group depth selected to display
			maxDepth = clientView.getMaxDepth();
			
			// Set whether to show or hide nested services
			hideNested = clientView.getShowHideNestedServices();
			
			// Get the currently expanded nodes for the network
			Vector networkNodes = (Vector)networkPanel.getExpandNodes().clone();

			// Process the network links and nodes
			clientView.processNetwork(networkNodes);

			// Get the meta structure for the current network
			getNetworkMeta();

			// Get the currently expanded nodes for the server
			Vector serverNodes = (Vector)serverPanel.getExpandNodes().clone();

			// Process the server links and nodes
			clientView.processCurrentServer(serverNodes);

			// Get the meta structure for the current server
			getServerMeta();
			
			// This is reached only when both the network and the server draw succeeded.
			graphicDrawn = true;
		}
		catch (Exception ex)
		{
			throw ExceptionHandler.handleException(logger, "Error", "drawNetworkGraphic",
					"error drawing the new network", ex);
		}
	}

	// Get the meta structure to draw for the current network
	public void getNetworkMeta() throws Exception
	{
		try
		{
			// Synchronise on the monitor
			synchronized (Monitor.getMonitor().getSyncOn())
			{
				// Set the drawing network boolean to true
				drawingNetwork = true;
				
				// Get the meta for the network
				networkMeta = clientView.getNetworkMeta();
				// A null meta list from the client view becomes an empty one, so the draw and
				// resetValues always get a non-null vector.
				if (networkMeta == null)
				{
					networkMeta = new Vector<ServiceMeta>();
				}
	
				// Draw the current network
				drawCurrentNetwork();
			}
		}
		catch (Exception ex)
		{
			// The finally block clears the shared static drawingNetwork flag even when the draw
			// fails.
			throw ex;
		}
		finally
		{
			// Set the drawing network boolean to false
			drawingNetwork = false;
		}
	}

	// Get the meta structure to draw for the current server
	public void getServerMeta() throws Exception
	{
		try
		{
			// Synchronise on the monitor
			synchronized (Monitor.getMonitor().getSyncOn())
			{
				// Set the drawing network boolean to true
				drawingNetwork = true;
				
				// Get the meta for the server
				serverMeta = clientView.getServerMeta();
				if (serverMeta == null)
				{
					serverMeta = new Vector<ServiceMeta>();
				}
	
				// Draw the current server
				drawCurrentServer();
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			// Set the drawing network boolean to false
			drawingNetwork = false;
		}
	}

	// Draw the current network panel without the server nodes
	private void drawCurrentNetwork() throws Exception
	{
		// The network panel always gets true as its third argument, while the server panel gets
		// the user's hideNested choice.
		try
		{
			// Draw the current components
			networkPanel.drawCurrentComponents(networkMeta, maxDepth, true);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	// Draw the current server panel with all the nodes
	private void drawCurrentServer() throws Exception
	{
		try
		{
			// Draw the current components
			serverPanel.drawCurrentComponents(serverMeta, maxDepth, hideNested);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	
	// Set whether to show or hide any node tooltips
	public void showHideTooltips(boolean setDisplay)
	{
		// Set the tooltip value on both panels
		networkPanel.showHideTooltips(setDisplay);
		serverPanel.showHideTooltips(setDisplay);
	}

	// Set whether to highlight the links in the server panel
	public void highlightLinks(boolean setDisplay)
	{
		serverPanel.highlightLinks(setDisplay);
	}

	// Shutdown the draw network thread
	public void shutDown()
	{
		// The loop checks this flag only at the top of each pass, so the thread may sleep for up
		// to refreshTime before it exits.
		shutdown = true;
	}
	
	// Complete the finalisation of the draw network thread
	public void finalize()
	{
		try
		{
			if (this.interrupted())
			{
				this.interrupt();
			}
		}
		catch (Exception ex) {}
	}

}
