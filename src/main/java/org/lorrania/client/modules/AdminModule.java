/*
 * Builds the Admin panel of the client GUI and turns its buttons, text fields and radio buttons
 * into calls on the shared licasGui controller. createModulePane creates five titled sub-panels,
 * lays them out and attaches to each button a listener that forwards to a small handler.
 * initialiseValues then fills the numeric fields with defaults, so the components must already
 * exist when it runs. The text fields hold the live drawing and call settings: getters such as
 * getMaxDepth, getRedrawTime and getMaxNodes parse them on demand and fall back to constants on
 * bad input, and setGuiConfig and saveGuiConfig copy them to and from a LicasConfig. The
 * allow/block radio pair is handled by allowBlockAddService, which reads the outputMessages flag
 * and the controller's initialised flag that setBlockAddService changes.
 */
package org.lorrania.client.modules;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.call.CallObject;
import org.calvelin.call.MethodInfo;
import org.calvelin.meta.LicasConfig;
import org.calvelin.util.ServiceConst;
import org.calvelin.util.TypeConst;
import org.belrifen.client.GraphicPanel;
import org.belrifen.client.Licas_Client;
import org.belrifen.client.Licas_ClientView;
import org.belrifen.client.interfaces.AdminInterface;
import org.belrifen.control.DrawNetwork;
import org.belrifen.control.ProcessNetwork;
import org.belrifen.control.modules.PluginModule;
import org.belrifen.util.GuiConst;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

public class AdminModule extends PluginModule implements AdminInterface {
	/**
	 * One logger is shared by all instances of this module; the static block below turns its debug
	 * output off when the class loads.
	 */
	private static Logger logger=LoggerHandler.getLogger(AdminModule.class.getName());
	static {
		logger.setDebug(false);
	}
	
	/**
	 * Components of the Network Admin sub-panel; like every component field here they are created
	 * in createModulePane and stay null until that method has run.
	 */
	private JPanel jPanelNetworkAdmin;
	private JLabel jLabelServiceTypes;
	/**
	 * Holds the service types offered for starting; after clearComponents, or once setServiceTypes
	 * has passed its server check, the first item is "All Services" and any server-returned types
	 * follow it.
	 */
	private JComboBox jComboBoxServiceTypes;
	private JButton jButtonGetServiceTypes;
	private JLabel jLabelTimeout;
	/**
	 * Sync call timeout in milliseconds, as the label states; read by getCallTimeout and copied to
	 * and from LicasConfig.
	 */
	private JTextField jTextFieldTimeout;
	private JButton jButtonStartThreads;
	private JButton jButtonClearNetwork;
	
	/**
	 * Allow/Block sub-panel; the ButtonGroup keeps at most one of the two radio buttons selected,
	 * and Allow starts selected.
	 */
	private JPanel jPanelAllowAddService;
	private JRadioButton jRadioButtonAllowAddService;
	private JRadioButton jRadioButtonBlockAddService;
	private ButtonGroup buttonGroupAllowBlockAS;
	
	/**
	 * Network Graphic sub-panel; the link-width field holds the horizontal gap factor and the
	 * component-gap field the vertical one.
	 */
	private JPanel jPanelNetworkGraphic;
	private JLabel jLabelComponentGap;
	private JTextField jTextFieldComponentGap;
	private JLabel jLabelLinkWidth;
	private JTextField jTextFieldLinkWidth;
	private JLabel jLabelNetworkDepth;
	private JTextField jTextFieldNetworkDepth;
	private JButton jButtonIncNetworkDepth;
	private JButton jButtonDecNetworkDepth;
	private JLabel jLabelHorizontalWidth;
	private JButton jButtonIncreaseHWidth;
	private JButton jButtonDecreaseHWidth;
	private JLabel jLabelVerticalWidth;
	private JButton jButtonIncreaseVWidth;
	private JButton jButtonDecreaseVWidth;
	private JLabel jLabelRedrawTime;
	/**
	 * Redraw interval typed in seconds; getRedrawTime converts it to milliseconds.
	 */
	private JTextField jTextFieldRedrawTime;
	private JLabel jLabelMaxNodes;
	private JTextField jTextFieldMaxNodes;
	private JToggleButton jToggleButtonShowHideNested;
	
	private JPanel jPanelLocalServerOther;
	private JButton jButtonAdminConfig;
	
	private JPanel jPanelDocument;
	private JLabel jLabelAdminDocument;
	private JTextField jTextFieldAdminDocument;
	private JButton jButtonBrowseAdmin;
	
	/**
	 * True means nested services are hidden; it starts true, matching the unselected toggle whose
	 * text offers "Show Nested Services".
	 */
	private boolean hideNested;
	
	/**
	 * Stays true except while setBlockAddService runs, whose finally block sets it back to true.
	 */
	private boolean outputMessages; // for allow/block add service menuitems
	
	/**
	 * The base constructor receives the view; initialiseValues runs afterwards and writes into the
	 * text fields, so they must already have been created by then.
	 */
	public AdminModule(Licas_ClientView licasView) {
		super(licasView);
		initialiseValues();
	}
	/*
	 * set specific module attributes here. Generic controller type
	 * attributes common to all modules are set in the base class
	 */
	private void initialiseValues() {
		// title and moduleComment are inherited fields that describe this module to the rest of
		// the client.
		title="Admin";
		moduleComment="Network admin operations";
		
		setModuleType("AdminModule");
		
		// Default depth, timeout and max nodes come from shared constants; the redraw field gets
		// 60 seconds, which getRedrawTime turns into 60000 ms. The two gap fields are filled in
		// createModulePane instead.
		jTextFieldNetworkDepth.setText(String.valueOf(GuiConst.MAXNETWORKDEPTH));
		jTextFieldTimeout.setText(String.valueOf(GuiConst.CALLTIMEOUT));
		jTextFieldRedrawTime.setText(String.valueOf(60));
		jTextFieldMaxNodes.setText(String.valueOf(ProcessNetwork.MAXNODES));
		
		// Matches the toggle's initial unselected state, so the first press flips this to false.
		hideNested=true;
		
		outputMessages=true;
		
		// Puts the document path and service type list into their reset state as the last step of
		// initialisation.
		clearComponents();
	}
	
	/*
	 * resets the module components to a default state
	 */
	@Override
	public void clearComponents() {
		// Only the document path and the service type list are reset; the numeric settings and
		// radio buttons keep their values.
		jTextFieldAdminDocument.setText("");
		
		// Emptying first and then adding the single "All Services" entry leaves the combo with
		// exactly one item.
		jComboBoxServiceTypes.removeAllItems();
		jComboBoxServiceTypes.addItem("All Services");
	}
	
	/**
	 * starts the services of the given type, or of the type selected
	 * in the combo box when no type is given
	 */
	public void startServices(String serviceType) {
		// A null type means the Start Threads button was used, so the combo selection decides; on
		// an empty combo getSelectedItem gives null, and that null is what gets passed on.
		if (serviceType == null) {
			serviceType=(String)jComboBoxServiceTypes.getSelectedItem();
		}
		licasGui.startServices(serviceType);
	}
	
	/**
	 * returns the horizontal and vertical gap factors, or null if
	 * they are not valid numbers
	 */
	@Override
	public int[] getGraphicSizes() throws Exception {
		// Index 0 receives the horizontal gap factor and index 1 the vertical one; text is trimmed
		// first, so fields holding " 3" and "5" give {3, 5}.
		int[] retValues=new int[2];
		
		try {
			retValues[0]=Integer.parseInt(jTextFieldLinkWidth.getText().trim());
			retValues[1]=Integer.parseInt(jTextFieldComponentGap.getText().trim());
		}
		catch(NumberFormatException nex) {
			// A bad number yields a dialog and a null result rather than an exception, so callers
			// have to test for null before using the sizes.
			licasGui.dialogMessage(
							Licas_Client.getApplication().getMainFrame(),
							"The component sizes are not entered correctly, they must be valid numbers.",
							"Graphic Sizes",JOptionPane.INFORMATION_MESSAGE);
			
			return null;
		}
		catch(Exception ex) {
			// Any other failure is passed to ExceptionHandler, and the exception it returns is
			// thrown to the caller.
			throw ExceptionHandler.handleException(logger,"Error", "getGraphicSizes", null, ex);
		}
		
		return retValues;
	}
	
	/**
	 * The depth field is not editable, so its text comes only from initialiseValues, setGuiConfig
	 * and these two buttons; there is no upper limit on increments.
	 */
	private void incNetworkDepth() {
		int value=Integer.parseInt(jTextFieldNetworkDepth.getText().trim());
		value++;
		jTextFieldNetworkDepth.setText(String.valueOf(value));
	}
	/**
	 * The depth never drops below 1: from "2" the field shows 1, while from "1" the computed 0 is
	 * rejected and the field keeps 1.
	 */
	private void decNetworkDepth() {
		int value=Integer.parseInt(jTextFieldNetworkDepth.getText().trim());
		value--;
		if (value >= 1) {
			jTextFieldNetworkDepth.setText(String.valueOf(value));
		}
	}
	
	private void clearNetwork() {
		// Clearing is delegated entirely to the controller, with true as its flag.
		licasGui.clearNetwork(true);
	}
	
	/**
	 * Asks the connected server for its service types with a remote getServiceTypes call and
	 * rebuilds the combo from the result. With no server URI the method does nothing and the combo
	 * keeps its items.
	 */
	public void setServiceTypes() {
		try {
			MethodInfo mi=new MethodInfo();
			CallObject co=new CallObject();

			Element serverURI=licasGui.getServerURI();
			if (serverURI != null) {
				// The combo and the controller's query engine types are cleared before the remote
				// call, so if the call fails or returns null only "All Services" remains.
				jComboBoxServiceTypes.removeAllItems();
				
				licasGui.clearQueryEngineTypes();
				
				jComboBoxServiceTypes.addItem("All Services");
				
				// call getServiceTypes
				mi.setName("getServiceTypes");
				// The call is described by a MethodInfo: the remote method name, a Vector return
				// type, the target URI, and two passwords, one from the inherited passwordHandler
				// and one from licasGui.
				mi.setRtnType(TypeConst.VECTOR);
				mi.setServiceURI(serverURI);
				mi.setServerPassword(passwordHandler.getServicePassword(serverURI));
				mi.setPassword(licasGui.getServicePassword(serverURI));

				// co.call blocks here until the remote method returns; each element is added to
				// the combo in the order the server gave it.
				Vector returnedServices=(Vector)co.call(mi);
				if (returnedServices != null) {
					for (int i=0; i < returnedServices.size(); i++) {
						jComboBoxServiceTypes.addItem(returnedServices.elementAt(i));
					}
					
					// pass the list of service types on to the gui
					licasGui.setQueryEngineTypes(returnedServices);
				}
			}
		}
		catch(Exception ex) {
			// Failures are shown and logged but not rethrown, so a button press never propagates
			// the exception.
			licasGui.dialogMessage(
							Licas_Client.getApplication().getMainFrame(),
							"Error: could not retrieve the service types.",
							"Service Types Error",JOptionPane.ERROR_MESSAGE);
			ExceptionHandler.handleException(logger,"Error","getServiceTypes", null, ex);
		}
	}
	
	/*
	 * this should return a default value in case of an error
	 */
	@Override
	public int getMaxDepth() {
		// The text is parsed without trimming, so a value with spaces around it counts as invalid
		// and the default depth is returned; unlike the other getters this one shows no dialog.
		int nd=0;
		
		try {
			nd=Integer.parseInt(jTextFieldNetworkDepth.getText());
		}
		catch(Exception ex) {
			nd=GuiConst.MAXNETWORKDEPTH;
		}
		
		return nd;
	}

	/*
	 * this should return a default value in case of an error
	 */
	@Override
	public int getRedrawTime() {
		int rt=0;
		
		try {
			// The field is in seconds, so "60" gives 60000 ms; entries above 2147483 seconds
			// exceed int range when multiplied and wrap.
			rt=(Integer.parseInt(jTextFieldRedrawTime.getText())*1000); // in milliseconds
		}
		catch(Exception ex) {
			// The fallback DrawNetwork.SLEEPTIME is returned as it is, without the 1000 factor
			// applied to typed values.
			rt=DrawNetwork.SLEEPTIME;
			
			licasGui.dialogMessage(
							Licas_Client.getApplication().getMainFrame(),
							"The redraw time entered is not valid - a default value will be used.",
							"Network Redraw Time Error",JOptionPane.ERROR_MESSAGE);
			ExceptionHandler.handleException(logger,"Error","getRedrawTime", null, ex);
		}
		
		return rt;
	}
	
	/*
	 * this should return a default value in case of an error
	 */
	@Override
	public int getMaxNodes() throws Exception {
		// The redraw and max-nodes fields are editable, so typed text is checked here and replaced
		// by ProcessNetwork.MAXNODES when it is not a number.
		int mn=0;
		
		try {
			// Although declared to throw, every parse failure is caught below, so callers get
			// either the typed value or the default.
			mn=Integer.parseInt(jTextFieldMaxNodes.getText());
		}
		catch(Exception ex) {
			mn=ProcessNetwork.MAXNODES;
			
			licasGui.dialogMessage(
							Licas_Client.getApplication().getMainFrame(),
							"The maximum number of nodes entered is not valid - a default value will be used.",
							"Network Max Nodes to Draw Error",JOptionPane.ERROR_MESSAGE);
			ExceptionHandler.handleException(logger,"Error","getMaxNodes", null, ex);
		}
	
		return mn;
	}
	
	/**
	 * The button text names what the next press will do: selected means nested services are shown
	 * and the text offers "Hide Nested Services".
	 */
	private void setShowHideNestedServices() {
		hideNested=(! jToggleButtonShowHideNested.isSelected());
		if (hideNested) {
			jToggleButtonShowHideNested.setText("Show Nested Services");
		}
		else {
			jToggleButtonShowHideNested.setText("Hide Nested Services");
		}
	}
	@Override
	public boolean getShowHideNestedServices() {
		// True tells the drawing code to hide nested services.
		return hideNested;
	}
	
	@Override
	public int getCallTimeout() {
		// The timeout is read as milliseconds and falls back to GuiConst.CALLTIMEOUT, with a
		// dialog, when the field does not hold a number.
		int timeout=0;
		
		try {
			timeout=Integer.parseInt(jTextFieldTimeout.getText());
		}
		catch(Exception ex) {
			timeout=GuiConst.CALLTIMEOUT;
			
			licasGui.dialogMessage(
							Licas_Client.getApplication().getMainFrame(),
							"The redraw time entered is not valid - a default value will be used.",
							"Network Redraw Time Error",JOptionPane.ERROR_MESSAGE);
			ExceptionHandler.handleException(logger,"Error","getRedrawTime", null, ex);
		}
		
		return timeout;
	}
	
	/**
	 * this sets the local gui config fields from the given config
	 * 
	 * @param config: the LicasConfig settings
	 */
	@Override
	public void setGuiConfig(LicasConfig config) {
		// Copies each config value into its field: timeout, horizontal gap into the link-width
		// field, vertical gap into the component-gap field, depth, max nodes and redraw delay. The
		// redraw delay goes straight into the seconds field, and saveGuiConfig reads it back
		// unscaled, so the config holds the same seconds value.
		try {
			jTextFieldTimeout.setText(String.valueOf(config.getTimeout()));
			jTextFieldLinkWidth.setText(String.valueOf(config.getHorizGapFactor()));
			jTextFieldComponentGap.setText(String.valueOf(config.getVertGapFactor()));
			jTextFieldNetworkDepth.setText(String.valueOf(config.getMaxNetworkDepth()));
			jTextFieldMaxNodes.setText(String.valueOf(config.getMaxNodes()));
			jTextFieldRedrawTime.setText(String.valueOf(config.getRedrawDelay()));
		}
		catch(Exception ex) {
			// A failing getter or a null config ends up here; fields set before the failure keep
			// their new values.
			licasGui.dialogMessage(
							Licas_Client.getApplication().getMainFrame(),
							"Error reading the admin config settings, please check this.",
							"Admin Config Error",JOptionPane.ERROR_MESSAGE);
			ExceptionHandler.handleException(logger,"Error","setGuiConfig", null, ex);
		}
	}
	@Override
	public void saveGuiConfig(LicasConfig guiConfig) {
		// Fields are parsed and stored in a fixed order, and the first bad field stops the rest:
		// if max nodes holds "abc", timeout, both gaps and depth are saved while max nodes and
		// redraw delay keep their earlier config values.
		try {
			guiConfig.setTimeout(Integer.parseInt(jTextFieldTimeout.getText()));
			guiConfig.setHorizGapFactor(Integer.parseInt(jTextFieldLinkWidth.getText()));
			guiConfig.setVertGapFactor(Integer.parseInt(jTextFieldComponentGap.getText()));
			guiConfig.setMaxNetworkDepth(Integer.parseInt(jTextFieldNetworkDepth.getText()));
			guiConfig.setMaxNodes(Integer.parseInt(jTextFieldMaxNodes.getText()));
			guiConfig.setRedrawDelay(Integer.parseInt(jTextFieldRedrawTime.getText()));
		}
		catch(Exception ex) {
			licasGui.dialogMessage(
							Licas_Client.getApplication().getMainFrame(),
							"Error reading the admin config settings, please check this.",
							"Admin Config Error",JOptionPane.ERROR_MESSAGE);
			ExceptionHandler.handleException(logger,"Error","setGuiConfig", null, ex);
		}
	}
	
	/**
	 * this sets the radio button settings for allow/block add service,
	 * with the gui marked as not initialised while they are changed
	 * 
	 * @param allow
	 * @param om
	 */
	@Override
	public void setBlockAddService(boolean allow, boolean om) {
		// The controller is marked uninitialised while the selection changes, because
		// allowBlockAddService acts only when the controller reports it is initialised.
		try {
			licasGui.setIsInitialised(false);
			
			// the outputmessages attribute should be set for the
			// allowBlockAddService method below
			outputMessages=om;
			
			// Selecting one button through the ButtonGroup deselects the other, so a single call
			// sets the whole pair.
			if (allow) {
				jRadioButtonAllowAddService.setSelected(true);
			}
			else {
				jRadioButtonBlockAddService.setSelected(true);
			}
			
			// This line is skipped if an exception escapes, while the finally block still sets
			// outputMessages back to true.
			licasGui.setIsInitialised(true);
		} finally {outputMessages=true;}
	}
	
	/**
	 * Called by both radio listeners after Swing has changed the selection, so isSelected already
	 * reflects the new choice. It asks for confirmation, asks the controller to apply it, and
	 * reverts the radio pair when the user declines or the controller reports failure.
	 */
	private void allowBlockAddService() {
		if (licasGui.getIsInitialised()) {
			// Starting at 0, which equals JOptionPane.YES_OPTION, means that when outputMessages
			// is false no dialog is shown and the change goes ahead as if confirmed.
			int answer=0;

			// the outputMessages flag can be set by controllers
			if (outputMessages) { 
				if (jRadioButtonAllowAddService.isSelected()) {
					answer=JOptionPane.showConfirmDialog(
										Licas_Client.getApplication().getMainFrame(), 
										"Reset the server to allow new services to be added?", 
										"Allow Add Services", JOptionPane.YES_NO_OPTION);
				}
				else {
					answer=JOptionPane.showConfirmDialog(
										Licas_Client.getApplication().getMainFrame(), 
										"Reset the server to block new services being added?", 
										"Allow Block Services", JOptionPane.YES_NO_OPTION);
				}
			}
			
			// Answering No, or closing the dialog (CLOSED_OPTION), skips the controller call and
			// leads to the revert branch below.
			if (answer == JOptionPane.YES_OPTION) {
				// The controller returns a boolean: true means the server accepted the change,
				// false sends control to the revert branch.
				if (licasGui.allowBlockAddService(
										jRadioButtonAllowAddService.isSelected(),
										outputMessages)) {

					// the outputMessages flag can be set by controllers
					if (outputMessages) { 
						if (jRadioButtonAllowAddService.isSelected()) {
							licasGui.dialogMessage(
													Licas_Client.getApplication().getMainFrame(),
													"Services can now be added to the server.", 
													"Allow Add Service",JOptionPane.INFORMATION_MESSAGE);
						}
						else {
							licasGui.dialogMessage(
													Licas_Client.getApplication().getMainFrame(),
													"Services blocked from being added to the server.", 
													"Block Add Service",JOptionPane.INFORMATION_MESSAGE);
						}					
					}
				}
				else { // if it fails, reset the radiobuttons to the opposite option
					// setSelected fires no action event, so reverting the pair does not call this
					// method again.
					if (jRadioButtonAllowAddService.isSelected()) {
						jRadioButtonBlockAddService.setSelected(true);
					}
					else {
						jRadioButtonAllowAddService.setSelected(true);
					}
				}					
			}
			else { // if we cancel, reset the radiobuttons to the opposite option
				// Same revert as the failure branch: the radio pair goes back to the opposite of
				// what was just chosen.
				if (jRadioButtonAllowAddService.isSelected()) {
					jRadioButtonBlockAddService.setSelected(true);
				}
				else {
					jRadioButtonAllowAddService.setSelected(true);
				}
			}
		}
	}
	
	/**
	 * Lets the user pick an XML file, starting in ServiceConst.SCRIPTSDIR, and sends the parsed,
	 * formatted document to the controller for display. Cancelling the chooser changes nothing.
	 */
	private void loadAdminDocument() {
		try {
			JFileChooser chooser=new JFileChooser();
			FileNameExtensionFilter filter=new FileNameExtensionFilter("XML files | .xml","xml");
			chooser.setFileFilter(filter);
			chooser.setCurrentDirectory(new File(ServiceConst.SCRIPTSDIR));
			int returnVal=chooser.showOpenDialog(null);
			
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				
				File f=chooser.getSelectedFile();
				// The stream is parsed into an element and reformatted before being shown, so the
				// output is the formatted form rather than the raw file text.
				FileInputStream fis=new FileInputStream(f);
				
				licasGui.outputDocument(
						XmlHandler.xmlToFormattedString(XmlHandler.elementFromStream(fis))
				);
				
				fis.close();
				
				// The path is shown only after the document has been output, so on any failure the
				// field keeps its previous path.
				jTextFieldAdminDocument.setText(f.getPath());
			}
		}
		catch(Exception ex) {
			licasGui.dialogMessage(
							Licas_Client.getApplication().getMainFrame(),
							"Error: could not load an XML document from a file.",
							"Admin Document Error",JOptionPane.ERROR_MESSAGE);
			ExceptionHandler.handleException(logger,"Error","loadAdminDocument", null, ex);
		}
		
	}
	
	/**
	 * Raises the horizontal gap factor by one with no upper limit; like the other gap buttons it
	 * parses trimmed text and edits the field only.
	 */
	public void incHorizontalWidth() {
		int value=Integer.parseInt(jTextFieldLinkWidth.getText().trim());
		value++;
		jTextFieldLinkWidth.setText(String.valueOf(value));
	}
	/**
	 * Keeps the horizontal gap factor at 1 or more: from "1" the decrement is rejected and the
	 * field stays "1".
	 */
	public void decHorizontalWidth() {
		int value=Integer.parseInt(jTextFieldLinkWidth.getText().trim());
		value--;
		if (value >= 1) {
			jTextFieldLinkWidth.setText(String.valueOf(value));
		}
	}
	/**
	 * Raises the vertical gap factor by one; getGraphicSizes reads the new value back as index 1.
	 */
	public void incVerticalWidth() {
		int value=Integer.parseInt(jTextFieldComponentGap.getText().trim());
		value++;
		jTextFieldComponentGap.setText(String.valueOf(value));
	}
	/**
	 * Keeps the vertical gap factor at 1 or more, the same rule as the horizontal decrement.
	 */
	public void decVerticalWidth() {
		int value=Integer.parseInt(jTextFieldComponentGap.getText().trim());
		value--;
		if (value >= 1) {
			jTextFieldComponentGap.setText(String.valueOf(value));
		}
	}
	
	/**
	 * Makes sure ServiceConst.CONFIGFILE exists, creating an empty file if it does not, then opens
	 * a chooser near it and hands the chosen absolute path to licasGui.saveAdminConfigAs.
	 * Cancelling saves nothing.
	 */
	private void saveAdminConfig() {
		try {
			// check for the existence of the config file, create one if none exists
			String config=ServiceConst.CONFIGFILE;

			File f=new File(config);			
			if (! f.exists()) {
				f=new File(config);
				f.createNewFile();
			}

			/*
			 * now let the user choose the file to save to, starting
			 * from the config file
			 */
			JFileChooser chooser=new JFileChooser();
			FileNameExtensionFilter filter=new FileNameExtensionFilter("XML files | .xml","xml");
			chooser.setFileFilter(filter);

			File file=new File(config);
			if (file.exists()) {
				// Given a file rather than a directory, JFileChooser uses the file's parent
				// directory as its starting directory.
				chooser.setCurrentDirectory(file);
			}

			int returnVal=chooser.showOpenDialog(null);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File selectedFile=chooser.getSelectedFile();
				
				licasGui.saveAdminConfigAs(selectedFile.getAbsolutePath());
			}
		} 
		catch(Exception ex) {
			// Errors from creating the file or from the controller's save end up here as a dialog
			// and a log entry.
			licasGui.dialogMessage(
							Licas_Client.getApplication().getMainFrame(),
							"Error: could not save the server details, please check these values.",
							"Server Config Error",JOptionPane.ERROR_MESSAGE);
			ExceptionHandler.handleException(logger,"Error","saveServerConfig", "", ex);
		}
	}
	
	/**
	 * <li>create the module button</li>
	 * <li>NB: it is not added to module panel by this method</li>
	 */
	@Override
	protected void createModuleButton() {
		// moduleButton is inherited; only its text and tooltip are set here.
		moduleButton.setText("Admin");
		moduleButton.setToolTipText(
						"Server config, network admin and settings");
	}

	/**
	 * create the panels and components of the module and lay them
	 * out in the module panel
	 */
	@Override
	protected void createModulePane() {
		
		// misc panels
		GroupLayout layout;
		
		// Builds all components first, then a GroupLayout for each sub-panel, and adds the
		// sub-panels to modulePanel last. The fields created here must exist before
		// initialiseValues or clearComponents run.
		modulePanel.setName("jPanelAdmin");

		// network admin
		jPanelNetworkAdmin=new JPanel();
		// Each of the five sub-panels gets a black line border with a title and a component name.
		jPanelNetworkAdmin.setBorder(BorderFactory.createTitledBorder(
								BorderFactory.createLineBorder(
										new java.awt.Color(0, 0, 0)), 
										"Network Admin"));
		jPanelNetworkAdmin.setName("jPanelNetworkAdmin");
		// allow block add service
		jPanelAllowAddService=new JPanel();
		jPanelAllowAddService.setBorder(BorderFactory.createTitledBorder(
								BorderFactory.createLineBorder(
										new java.awt.Color(0, 0, 0)), 
										"Allow/Block Add Services"));
		jPanelAllowAddService.setName("jPanelAllowAddService");
		// network graphic admin
		jPanelNetworkGraphic=new JPanel();
		jPanelNetworkGraphic.setBorder(BorderFactory.createTitledBorder(
								BorderFactory.createLineBorder(
										new java.awt.Color(0, 0, 0)), 
										"Network Graphic"));
		jPanelNetworkGraphic.setName("jPanelNetworkGraphic");
		// document panel
		jPanelDocument=new JPanel();
		jPanelDocument.setBorder(BorderFactory.createTitledBorder(
								BorderFactory.createLineBorder(
										new java.awt.Color(0, 0, 0)), 
										"Admin Documents"));
		jPanelDocument.setName("jPanelDocument");
		// local gui and other buttons
		jPanelLocalServerOther=new JPanel();
		jPanelLocalServerOther.setBorder(BorderFactory.createTitledBorder(
								BorderFactory.createLineBorder(
										new java.awt.Color(0, 0, 0)), 
										"Local server and GUI"));
		jPanelLocalServerOther.setName("jPanelLocalServerOther");
		
		
		jLabelServiceTypes=new JLabel("Service types: ");
		jLabelServiceTypes.setName("jLabelServiceTypes");
		jLabelServiceTypes.setPreferredSize(GuiConst.mediumLabelSize());
		
		jComboBoxServiceTypes=new JComboBox();
		jComboBoxServiceTypes.setName("jComboBoxServiceTypes");
		jComboBoxServiceTypes.setPreferredSize(GuiConst.largeComboBoxSize());
		
		jButtonGetServiceTypes=new JButton("Get Service Types");
		jButtonGetServiceTypes.setName("jButtonGetServiceTypes");
		jButtonGetServiceTypes.setForeground(GuiConst.NETWORKACTION);
		jButtonGetServiceTypes.setPreferredSize(GuiConst.mediumButtonSize());
		jButtonGetServiceTypes.setMaximumSize(GuiConst.mediumButtonSize());
		// Each button listener is an anonymous class that forwards to a private handler method at
		// the end of this class.
		jButtonGetServiceTypes.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonGetServiceTypesActionPerformed(evt);
			}
		});
		
		jLabelTimeout=new JLabel("Sync call timeout (milliseconds):");
		jLabelTimeout.setName("jLabelTimeout");
		jLabelTimeout.setPreferredSize(GuiConst.mediumLabelSize());
		
		jTextFieldTimeout=new JTextField();
		jTextFieldTimeout.setName("jTextFieldTimeout");
		jTextFieldTimeout.setMaximumSize(GuiConst.smallTextFieldSize());
		
		jButtonStartThreads=new JButton("Start Threads");
		jButtonStartThreads.setName("jButtonStartThreads");
		jButtonStartThreads.setForeground(GuiConst.NETWORKACTION);
		jButtonStartThreads.setPreferredSize(GuiConst.mediumButtonSize());
		jButtonStartThreads.setMinimumSize(GuiConst.mediumButtonSize());
		jButtonStartThreads.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonStartThreadsActionPerformed(evt);
			}
		});
		
		jButtonClearNetwork=new JButton("Clear Network");
		jButtonClearNetwork.setName("jButtonClearNetwork");
		jButtonClearNetwork.setForeground(GuiConst.NETWORKACTION);
		jButtonClearNetwork.setPreferredSize(GuiConst.mediumButtonSize());
		jButtonClearNetwork.setMinimumSize(GuiConst.mediumButtonSize());
		jButtonClearNetwork.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonClearNetworkActionPerformed(evt);
			}
		});
		
		jRadioButtonAllowAddService=new JRadioButton("Allow add service");
		jRadioButtonAllowAddService.setName("jCheckBoxAllowAddService");
		jRadioButtonAllowAddService.setPreferredSize(GuiConst.mediumTextFieldSize());
		// This initial selection does not go through allowBlockAddService, because setSelected
		// fires no action event.
		jRadioButtonAllowAddService.setSelected(true);
		// Both radio buttons share the same handler, which works out the choice from the current
		// selection.
		jRadioButtonAllowAddService.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				allowBlockAddService();
			}			
		});
		
		jRadioButtonBlockAddService=new JRadioButton("Block add service");
		jRadioButtonBlockAddService.setName("jCheckBlockAddService");
		jRadioButtonBlockAddService.setPreferredSize(GuiConst.mediumTextFieldSize());
		jRadioButtonBlockAddService.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				allowBlockAddService();
			}			
		});
		
		// Grouping the two buttons makes them mutually exclusive.
		buttonGroupAllowBlockAS=new ButtonGroup();
		buttonGroupAllowBlockAS.add(jRadioButtonAllowAddService);
		buttonGroupAllowBlockAS.add(jRadioButtonBlockAddService);
		
		jLabelLinkWidth=new JLabel("Horizontal gap factor:");
		jLabelLinkWidth.setName("jLabelLinkWidth");
		jLabelLinkWidth.setPreferredSize(GuiConst.smallLabelSizePlus());
		jLabelLinkWidth.setMaximumSize(GuiConst.smallLabelSizePlus());
		jLabelLinkWidth.setHorizontalAlignment(SwingConstants.TRAILING);
		
		jTextFieldLinkWidth=new JTextField();
		jTextFieldLinkWidth.setName("jTextFieldLinkWidth");
		jTextFieldLinkWidth.setPreferredSize(GuiConst.verySmallTextFieldSize());
		jTextFieldLinkWidth.setMaximumSize(GuiConst.verySmallTextFieldSize());
		// Not editable, so the horizontal gap changes only through the +/- buttons or
		// setGuiConfig; it starts at GraphicPanel.LINKGAPFACTOR.
		jTextFieldLinkWidth.setText(String.valueOf(GraphicPanel.LINKGAPFACTOR));
		jTextFieldLinkWidth.setEditable(false);
		
		jLabelComponentGap=new JLabel("Vertical gap factor:");
		jLabelComponentGap.setName("jLabelComponentGap");
		jLabelComponentGap.setPreferredSize(GuiConst.smallLabelSizePlus());
		jLabelComponentGap.setMaximumSize(GuiConst.smallLabelSizePlus());
		jLabelComponentGap.setHorizontalAlignment(SwingConstants.TRAILING);
		
		jTextFieldComponentGap=new JTextField();
		jTextFieldComponentGap.setName("jTextFieldComponentGap");
		jTextFieldComponentGap.setPreferredSize(GuiConst.verySmallTextFieldSize());
		jTextFieldComponentGap.setMaximumSize(GuiConst.verySmallTextFieldSize());
		// Starts at GraphicPanel.VGAPFACTOR and, like the horizontal field, can only be changed
		// through buttons or setGuiConfig.
		jTextFieldComponentGap.setText(String.valueOf(GraphicPanel.VGAPFACTOR));
		jTextFieldComponentGap.setEditable(false);
		
		jLabelNetworkDepth=new JLabel("Network depth:");
		jLabelNetworkDepth.setName("jLabelNetworkDepth");
		jLabelNetworkDepth.setPreferredSize(GuiConst.smallLabelSizePlus());
		jLabelNetworkDepth.setMinimumSize(GuiConst.smallLabelSizePlus());
		jLabelNetworkDepth.setMaximumSize(GuiConst.smallLabelSizePlus());
		jLabelNetworkDepth.setHorizontalAlignment(SwingConstants.TRAILING);
		
		jTextFieldNetworkDepth=new JTextField();
		jTextFieldNetworkDepth.setName("jTextFieldNetworkDepth");
		jTextFieldNetworkDepth.setPreferredSize(GuiConst.verySmallTextFieldSize());
		jTextFieldNetworkDepth.setMaximumSize(GuiConst.verySmallTextFieldSize());
		// Not editable; initialiseValues fills it and the +/- buttons keep it at 1 or more.
		jTextFieldNetworkDepth.setEditable(false);
		
		jButtonIncNetworkDepth=new JButton("+");
		jButtonIncNetworkDepth.setName("jButtonIncNetworkDepth");
		jButtonIncNetworkDepth.setForeground(GuiConst.ADDCONFIG);
		jButtonIncNetworkDepth.setPreferredSize(GuiConst.verySmallButtonSize());
		jButtonIncNetworkDepth.setName("jButtonIncNetworkDepth");
		jButtonIncNetworkDepth.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonIncNetworkDepthActionPerformed(evt);
			}
		});
		
		jButtonDecNetworkDepth=new JButton("-");
		jButtonDecNetworkDepth.setName("jButtonDecNetworkDepth");
		jButtonDecNetworkDepth.setForeground(GuiConst.ADDCONFIG);
		jButtonDecNetworkDepth.setPreferredSize(GuiConst.verySmallButtonSize());
		jButtonDecNetworkDepth.setName("jButtonDecNetworkDepth");
		jButtonDecNetworkDepth.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonDecNetworkDepthActionPerformed(evt);
			}
		});

		jLabelHorizontalWidth=new JLabel("Horizontal gap +/-");
		jLabelHorizontalWidth.setName("jLabelHorizontalWidth");
		jLabelHorizontalWidth.setPreferredSize(GuiConst.mediumLabelSize());
		
		jButtonIncreaseHWidth=new JButton("+");
		jButtonIncreaseHWidth.setName("jButtonIncreaseHWidth");
		jButtonIncreaseHWidth.setForeground(GuiConst.ADDCONFIG);
		jButtonIncreaseHWidth.setPreferredSize(GuiConst.verySmallButtonSize());
		jButtonIncreaseHWidth.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonIncreaseHWidthActionPerformed(evt);
			}
		});
		
		jButtonDecreaseHWidth=new JButton("-");
		jButtonDecreaseHWidth.setName("jButtonDecreaseHWidth");
		jButtonDecreaseHWidth.setForeground(GuiConst.ADDCONFIG);
		jButtonDecreaseHWidth.setPreferredSize(GuiConst.verySmallButtonSize());
		jButtonDecreaseHWidth.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonDecreaseHWidthActionPerformed(evt);
			}
		});
		
		jLabelRedrawTime=new JLabel("Graphic redraw (sec):");
		jLabelRedrawTime.setName("jLabelRedrawTime");
		jLabelRedrawTime.setPreferredSize(GuiConst.smallLabelSizePlus());
		jLabelRedrawTime.setMinimumSize(GuiConst.smallLabelSizePlus());
		jLabelRedrawTime.setMaximumSize(GuiConst.smallLabelSizePlus());
		jLabelRedrawTime.setHorizontalAlignment(SwingConstants.TRAILING);
		
		// Left editable, unlike the gap and depth fields, so getRedrawTime must handle text that
		// is not a number.
		jTextFieldRedrawTime=new JTextField();
		jTextFieldRedrawTime.setName("jTextFieldRedrawTime");
		jTextFieldRedrawTime.setPreferredSize(GuiConst.verySmallTextFieldSize());
		jTextFieldRedrawTime.setMaximumSize(GuiConst.verySmallTextFieldSize());
		
		jLabelMaxNodes=new JLabel("Max nodes to draw:");
		jLabelMaxNodes.setName("jLabelMaxNodes");
		jLabelMaxNodes.setPreferredSize(GuiConst.smallLabelSizePlus());
		jLabelMaxNodes.setMinimumSize(GuiConst.smallLabelSizePlus());
		jLabelMaxNodes.setMaximumSize(GuiConst.smallLabelSizePlus());
		jLabelMaxNodes.setHorizontalAlignment(SwingConstants.TRAILING);
		
		// Also editable; getMaxNodes falls back to ProcessNetwork.MAXNODES on bad input.
		jTextFieldMaxNodes=new JTextField();
		jTextFieldMaxNodes.setName("jTextFieldMaxNodes");
		jTextFieldMaxNodes.setPreferredSize(GuiConst.verySmallTextFieldSize());
		jTextFieldMaxNodes.setMaximumSize(GuiConst.verySmallTextFieldSize());
		
		jLabelVerticalWidth=new JLabel("Vertical gap +/-");
		jLabelVerticalWidth.setName("jLabelVerticalWidth");
		jLabelVerticalWidth.setPreferredSize(GuiConst.mediumLabelSize());
		
		jButtonIncreaseVWidth=new JButton("+");
		jButtonIncreaseVWidth.setName("jButtonIncreaseVWidth");
		jButtonIncreaseVWidth.setForeground(GuiConst.ADDCONFIG);
		jButtonIncreaseVWidth.setPreferredSize(GuiConst.verySmallButtonSize());
		jButtonIncreaseVWidth.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonIncreaseVWidthActionPerformed(evt);
			}
		});
		
		jButtonDecreaseVWidth=new JButton("-");
		jButtonDecreaseVWidth.setName("jButtonDecreaseVWidth");
		jButtonDecreaseVWidth.setForeground(GuiConst.ADDCONFIG);
		jButtonDecreaseVWidth.setPreferredSize(GuiConst.verySmallButtonSize());
		jButtonDecreaseVWidth.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonDecreaseVWidthActionPerformed(evt);
			}
		});
		
		// Starts unselected with text offering to show nested services, matching hideNested being
		// true.
		jToggleButtonShowHideNested=new JToggleButton("Show Nested Services");
		jToggleButtonShowHideNested.setName("jToggleButtonShowHideNested");
		jToggleButtonShowHideNested.setPreferredSize(GuiConst.mediumButtonSize());
		jToggleButtonShowHideNested.setMinimumSize(GuiConst.mediumButtonSize());
		jToggleButtonShowHideNested.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jToggleButtonShowHideNestedActionPerformed(evt);
			}
		});
		
		jLabelAdminDocument=new JLabel("Admin document: ");
		jLabelAdminDocument.setName("jLabelAdminDocument");
		jLabelAdminDocument.setPreferredSize(GuiConst.mediumLabelSize());
		
		// Displays the path of the last loaded admin document; loadAdminDocument and
		// clearComponents write to it and no method here reads it.
		jTextFieldAdminDocument=new JTextField();
		jTextFieldAdminDocument.setName("jTextFieldAdminDocument");
		jTextFieldAdminDocument.setPreferredSize(GuiConst.largeTextFieldSize());
		
		jButtonBrowseAdmin=new JButton("Browse ...");
		jButtonBrowseAdmin.setName("jButtonBrowseAdmin");
		jButtonBrowseAdmin.setForeground(GuiConst.DEFAULTCOLOUR);
		jButtonBrowseAdmin.setPreferredSize(GuiConst.smallButtonSize());
		jButtonBrowseAdmin.setMinimumSize(GuiConst.smallButtonSize());
		jButtonBrowseAdmin.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonBrowseAdminActionPerformed(evt);
			}
		});
		
		jButtonAdminConfig=new JButton("Save Admin Details");
		jButtonAdminConfig.setName("jButtonAdminConfig");
		jButtonAdminConfig.setForeground(GuiConst.LOCALACTION);
		jButtonAdminConfig.setPreferredSize(GuiConst.mediumButtonSize());
		jButtonAdminConfig.setMinimumSize(GuiConst.mediumButtonSize());
		jButtonAdminConfig.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonAdminConfigActionPerformed(evt);
			}
		});
		
		
		// network admin
		layout=new GroupLayout(jPanelNetworkAdmin);
		jPanelNetworkAdmin.setLayout(layout);
		// The left-aligned column stacks rows whose contents are right-aligned, and container gaps
		// pad both sides.
		layout.setHorizontalGroup(
				layout.createParallelGroup(ALIGNMENTRIGHT)
					.addGroup(layout.createSequentialGroup()
							.addContainerGap()
							.addGroup(layout.createParallelGroup(ALIGNMENTLEFT)
								.addGroup(ALIGNMENTRIGHT,layout.createSequentialGroup()
										.addComponent(jLabelServiceTypes)
										.addComponent(jComboBoxServiceTypes))
								.addComponent(jButtonGetServiceTypes,ALIGNMENTRIGHT)
								.addGroup(ALIGNMENTRIGHT,layout.createSequentialGroup()
										.addComponent(jLabelTimeout)
										.addComponent(jTextFieldTimeout))
								.addComponent(jButtonStartThreads,ALIGNMENTLEFT)
								.addComponent(jButtonClearNetwork,ALIGNMENTRIGHT))
							.addContainerGap())
		);
		// The final container gap can grow to Short.MAX_VALUE, so extra height collects below the
		// buttons instead of spreading the rows apart.
		layout.setVerticalGroup(
			layout.createParallelGroup(ALIGNMENTLEFT)
				.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabelServiceTypes)
								.addComponent(jComboBoxServiceTypes))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jButtonGetServiceTypes)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabelTimeout)
								.addComponent(jTextFieldTimeout))
						.addGap(18, 18, 18)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jButtonStartThreads)
								.addComponent(jButtonClearNetwork))
						.addContainerGap(-1, Short.MAX_VALUE))
		);
		// The panel asks for the shared group box width and a height of 150 pixels.
		jPanelNetworkAdmin.setPreferredSize(new Dimension(GuiConst.groupBoxWidth(),150));
		// end network admin
		
		// allow/block add service
		layout=new GroupLayout(jPanelAllowAddService);
		jPanelAllowAddService.setLayout(layout);
		// Fixed gaps of 72 and 40 pixels place the two radio buttons side by side.
		layout.setHorizontalGroup(
				layout.createParallelGroup(ALIGNMENTLEFT)
					.addGroup(layout.createSequentialGroup()
							.addComponent(jRadioButtonAllowAddService)
							.addGap(72, 72, 72)
							.addComponent(jRadioButtonBlockAddService)
							.addGap(40, 40, 40))
		);
		layout.setVerticalGroup(
				layout.createParallelGroup(ALIGNMENTLEFT)
					.addGroup(layout.createSequentialGroup()
							.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(jRadioButtonAllowAddService)
									.addComponent(jRadioButtonBlockAddService))
							.addGap(5)));
		jPanelAllowAddService.setPreferredSize(new Dimension(GuiConst.groupBoxWidth(),48));
		// end allow/block add service
		
		// network graphic
		layout=new GroupLayout(jPanelNetworkGraphic);
		jPanelNetworkGraphic.setLayout(layout);
		// Button rows are indented 30 pixels, label-and-field rows 115, and the toggle 200. The
		// top-to-bottom order comes from the vertical group, so the horizontal gap row appears
		// above the vertical gap row even though this group lists the vertical one first.
		layout.setHorizontalGroup(
				layout.createParallelGroup(ALIGNMENTLEFT)
					.addGroup(ALIGNMENTLEFT,layout.createSequentialGroup()
							.addGap(30)
							.addComponent(jButtonDecreaseVWidth)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(jButtonIncreaseVWidth)
							.addComponent(jLabelComponentGap)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(jTextFieldComponentGap))
					.addGroup(ALIGNMENTLEFT,layout.createSequentialGroup()
							.addGap(30)
							.addComponent(jButtonDecreaseHWidth)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(jButtonIncreaseHWidth)
							.addComponent(jLabelLinkWidth)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(jTextFieldLinkWidth))
					.addGroup(layout.createSequentialGroup()
							.addGap(30)
							.addComponent(jButtonDecNetworkDepth)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(jButtonIncNetworkDepth)
							.addComponent(jLabelNetworkDepth)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(jTextFieldNetworkDepth))
					.addGroup(layout.createSequentialGroup()
							.addGap(115)
							.addComponent(jLabelMaxNodes)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(jTextFieldMaxNodes))
					.addGroup(layout.createSequentialGroup()
							.addGap(115)
							.addComponent(jLabelRedrawTime)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(jTextFieldRedrawTime))
					.addGroup(layout.createSequentialGroup()
						.addGap(200)
						.addComponent(jToggleButtonShowHideNested))
		);
		// Rows from top: horizontal gap, vertical gap, depth, redraw time, max nodes, then the
		// toggle, separated by fixed gaps of 17, 18 and 20 pixels.
		layout.setVerticalGroup(
				layout.createParallelGroup(ALIGNMENTLEFT)
					.addGroup(layout.createSequentialGroup()
							.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(jButtonIncreaseHWidth)
									.addComponent(jButtonDecreaseHWidth)
									.addComponent(jLabelLinkWidth)
									.addComponent(jTextFieldLinkWidth))
							.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(jButtonIncreaseVWidth)
									.addComponent(jButtonDecreaseVWidth)
									.addComponent(jLabelComponentGap)
									.addComponent(jTextFieldComponentGap))
							.addGap(17, 17, 17)
							.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(jButtonIncNetworkDepth)
									.addComponent(jButtonDecNetworkDepth)
									.addComponent(jLabelNetworkDepth)
									.addComponent(jTextFieldNetworkDepth))
							.addGap(18, 18, 18)
							.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(jTextFieldRedrawTime)
									.addComponent(jLabelRedrawTime))
							.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(jTextFieldMaxNodes)
									.addComponent(jLabelMaxNodes))
							.addGap(20,20,20)
							.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(jToggleButtonShowHideNested))
							.addContainerGap())
		);
		// A preferred height of 215 pixels fits the six rows and their gaps.
		jPanelNetworkGraphic.setPreferredSize(new Dimension(GuiConst.groupBoxWidth(),215));
		// end network graphic
		
		// document panel
		layout=new GroupLayout(jPanelDocument);
		jPanelDocument.setLayout(layout);
		// The label and Browse button share the top baseline row, and the path field sits below
		// them across the panel.
		layout.setHorizontalGroup(
				layout.createParallelGroup(ALIGNMENTLEFT)
					.addGroup(layout.createSequentialGroup()
							.addContainerGap()
							.addGroup(layout.createParallelGroup(ALIGNMENTLEFT)
								.addComponent(jTextFieldAdminDocument)
								.addComponent(jLabelAdminDocument,ALIGNMENTLEFT)
								.addComponent(jButtonBrowseAdmin,ALIGNMENTRIGHT))
							.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(ALIGNMENTLEFT)
				.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabelAdminDocument)
								.addComponent(jButtonBrowseAdmin))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jTextFieldAdminDocument)
						.addContainerGap(-1, Short.MAX_VALUE))
		);
		jPanelDocument.setPreferredSize(new Dimension(GuiConst.groupBoxWidth(),80));
		// end document panel
		
		// local gui and other panel
		layout=new GroupLayout(jPanelLocalServerOther);
		jPanelLocalServerOther.setLayout(layout);
		// A single button indented 100 pixels; its vertical container gap can stretch so the
		// button stays at the top.
		layout.setHorizontalGroup(
				layout.createParallelGroup(ALIGNMENTLEFT)
					.addGroup(layout.createSequentialGroup()
							.addGap(100)
							.addComponent(jButtonAdminConfig))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(ALIGNMENTLEFT)
				.addGroup(layout.createSequentialGroup()
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jButtonAdminConfig)
						.addContainerGap(-1, Short.MAX_VALUE))
		);
		jPanelLocalServerOther.setPreferredSize(new Dimension(GuiConst.groupBoxWidth(),45));
		// end local gui and other panel
		
		// add misc panels to module panel
		modulePanel.add(jPanelNetworkAdmin,JLayeredPane.DEFAULT_LAYER);
		modulePanel.add(jPanelAllowAddService,JLayeredPane.DEFAULT_LAYER);
		modulePanel.add(jPanelNetworkGraphic,JLayeredPane.DEFAULT_LAYER);
		modulePanel.add(jPanelDocument,JLayeredPane.DEFAULT_LAYER);
		modulePanel.add(jPanelLocalServerOther,JLayeredPane.DEFAULT_LAYER);
		
	}
	
	/**
	 * Handlers below ignore the event object and only delegate to the matching helper method.
	 */
	private void jButtonGetServiceTypesActionPerformed(ActionEvent evt) {
		setServiceTypes();
	}
	
	private void jButtonStartThreadsActionPerformed(ActionEvent evt) {
		// Passing null makes startServices use the service type selected in the combo.
		startServices(null);
	}
	
	private void jButtonClearNetworkActionPerformed(ActionEvent evt) {
		clearNetwork();
	}
	
	private void jToggleButtonShowHideNestedActionPerformed(ActionEvent evt) {
		// The toggle has already changed its selected state when this runs, so the helper reads
		// the new state.
		setShowHideNestedServices();
	}

	private void jButtonDecreaseVWidthActionPerformed(ActionEvent evt) {
		decVerticalWidth();
	}

	private void jButtonIncreaseVWidthActionPerformed(ActionEvent evt) {
		incVerticalWidth();
	}	
	
	private void jButtonDecreaseHWidthActionPerformed(ActionEvent evt) {
		decHorizontalWidth();
	}

	private void jButtonIncreaseHWidthActionPerformed(ActionEvent evt) {
		incHorizontalWidth();
	}

	private void jButtonIncNetworkDepthActionPerformed(
			ActionEvent evt) {
		incNetworkDepth();
	}

	private void jButtonDecNetworkDepthActionPerformed(ActionEvent evt) {
		decNetworkDepth();
	}

	private void jButtonBrowseAdminActionPerformed(ActionEvent evt) {
		// Browsing both picks and loads the document in one step.
		loadAdminDocument();
	}
	
	private void jButtonAdminConfigActionPerformed(ActionEvent evt) {
		// Saving the admin details always begins with the config file check in saveAdminConfig.
		saveAdminConfig();
	}

}
