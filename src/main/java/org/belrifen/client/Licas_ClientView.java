package org.belrifen.client;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.calmebex.model.FactoryInfo;
import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.TaskMonitor;
import org.belnotor.CustomLoggerFactory;
import org.belnotor.Logger;
import org.belnotor.LoggerFactory;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.belnotor.util.Monitor;
import org.belnotor.util.UuidHandler;
import org.calvelin.MessageInfo;
import org.calvelin.PasswordHandler;
import org.calvelin.ai_solver.HeuristicFactory;
import org.calvelin.ai_solver.ModuleHeuristicFactory;
import org.calvelin.ai_solver.ModuleSolverFactory;
import org.calvelin.ai_solver.SolverFactory;
import org.calvelin.autonomic.MessageQueue;
import org.calvelin.call.CallObject;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodFactory;
import org.calvelin.call.MethodInfo;
import org.calvelin.call.ParamInfo;
import org.calvelin.def.MainGuiDef;
import org.calvelin.def.ServiceGuiDef;
import org.calvelin.meta.Contract;
import org.calvelin.meta.LicasConfig;
import org.calvelin.meta.ServerConfig;
import org.calvelin.meta.ServiceMeta;
import org.calvelin.meta.ServiceRepository;
import org.calvelin.meta.model.ModuleInfo;
import org.calvelin.meta.model.ServiceModuleInfo;
import org.calvelin.parsers.admin.LicasConfigParser;
import org.calvelin.service.JarFactory;
import org.calvelin.service.ModuleServiceFactory;
import org.calvelin.service.QCInterface;
import org.calvelin.service.ServiceFactory;
import org.calvelin.service.link.LinkConfig;
import org.calvelin.service.spec.BehaviourScript;
import org.calvelin.service.spec.LinkSpec;
import org.calvelin.service.spec.ServiceSpec;
import org.calvelin.util.ObjectHandler;
import org.calvelin.util.ServiceConst;
import org.calvelin.util.ThreadHandler;
import org.calvelin.util.TypeConst;
import org.calvelin.util.classloader.LoadObject;
import org.calvelin.util.exception.LicasException;
import org.calvelin.util.exception.PasswordException;
import org.calvelin.ws.LicasWsFactory;
import org.calvelin.ws.WsFactory;
import org.belrifen.client.interfaces.AdminInterface;
import org.belrifen.client.interfaces.ParserInterface;
import org.belrifen.client.interfaces.QueryInterface;
import org.belrifen.client.interfaces.ServerModuleInterface;
import org.belrifen.client.interfaces.ServiceGroupModuleInterface;
import org.belrifen.client.interfaces.ServiceMethodInterface;
import org.belrifen.client.interfaces.ServiceModuleInterface;
import org.belrifen.control.BehaviourNetwork;
import org.belrifen.control.DefaultServiceNetwork;
import org.belrifen.control.DrawNetwork;
import org.belrifen.control.JarFilesHandler;
import org.belrifen.control.LinkHandler;
import org.belrifen.control.ServerHandler;
import org.belrifen.control.config.ConfigManager;
import org.belrifen.control.modules.ModuleFactory;
import org.belrifen.control.modules.PluginModule;
import org.belrifen.log.TextAreaChannel;
import org.belrifen.model.ComboBoxInfo;
import org.belrifen.util.GuiConst;
import org.allatra.util.XmlHtmlHandler;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

/**
 * Main client frame. It holds the handlers for servers, jars, links and config, plus the password
 * handler, and passes calls on to the loaded plugin modules. Most public methods catch their own
 * exceptions, show an error dialog and log the exception.
 */
public final class Licas_ClientView extends FrameView implements MainGuiDef, QCInterface {

    /**
     * Shorter aliases for GroupLayout constants.
     */
    protected static int PREFERREDSIZE = GroupLayout.PREFERRED_SIZE;
    protected static GroupLayout.Alignment ALIGNMENTLEFT = GroupLayout.Alignment.LEADING;
    protected static GroupLayout.Alignment ALIGNMENTRIGHT = GroupLayout.Alignment.TRAILING;
    /**
     * One logger shared by every instance of the view. The static block below switches its debug
     * output on, and every ExceptionHandler and LoggerHandler call in this class passes it along,
     * so logged messages and exceptions from any method end up on the same channels that
     * setLogChannels registers.
     */
    private static Logger logger = LoggerHandler.getLogger(Licas_ClientView.class.getName());
    /**
     * Guards the methods that must not act while modules or service types are being set up.
     */
    private boolean isInitialised;
    /**
     * Mirrors the Metadata toolbar toggle. showServiceMeta prints the trimmed service XML only
     * while this is true, and initialise resets it to false, so metadata output is off after
     * start-up until the user presses the toggle. getServiceOtherMeta and getDynamicLinksInfo read
     * the toggle button itself, not this field.
     */
    private boolean showMetadata;
    /**
     * True once any config load has been attempted.
     */
    private boolean configLoaded;
    /**
     * Holds service passwords and admin keys. Entries are keyed either by a URI Element, as for
     * servers and services, or by a plain name such as "Service_Factory" or "Jar_Factory".
     * initialise replaces it with a new handler each time it runs, and most remote calls in this
     * class read their server password and admin key from it.
     */
    private PasswordHandler passwordHandler;
    /**
     * The four handlers below are each built with this view as their only constructor argument,
     * and many public methods here simply forward to them with the current GUI config or server
     * URI added.
     */
    private JarFilesHandler jarFilesHandler;
    private LinkHandler linkHandler;
    private ServerHandler serverHandler;
    private ConfigManager configManager;
    /**
     * Source of service types and service metadata. getServiceTypes and getServiceTypesPlusDefault
     * filter and sort its list, outputServiceDetails prints one entry, and addServiceMeta always
     * stores new metadata under "anon".
     */
    private ServiceRepository serviceRepository;
    /**
     * Draws the network graphic into jTabbedPaneGraphic. initialise creates and starts it,
     * readGuiConfig hands it each newly read config, updateView asks it to redraw, and finalize
     * shuts it down.
     */
    private DrawNetwork drawNetwork;
    /**
     * Builds service networks from a ServiceSpec for createDefaultServices, while behaviourNetwork
     * below does the same from a BehaviourScript for createBehaviourServices.
     */
    private DefaultServiceNetwork defaultServiceNetwork;
    private BehaviourNetwork behaviourNetwork;
    /**
     * Cleared by resetGraphicValues.
     */
    private Element selectedServicePath;
    /**
     * Module type to its JButton, rebuilt by displayModuleButtons.
     */
    private Hashtable moduleButtons;
    /**
     * Last service handle to its ServiceGuiDef form.
     */
    private Hashtable serviceGuiLinks;
    /**
     * Rebuilt on every openGlassPane call; the previous panel is simply replaced on the frame.
     */
    private GlassPanePanel glassPane;
    /**
     * Keeps one icon and text per combo-box entry. Index 0 is the "Service GUIs" header, and every
     * later entry matches one key of serviceGuiLinks and one entry of the service console, which
     * is why additions and removals always touch all three.
     */
    private ComboBoxRenderer serviceComboRenderer;
    /**
     * Messages waiting for the status field. addMessageToQueue puts messages in and
     * nextMessageOnQueue takes them out one at a time, either at once when the field is empty or
     * when the Next button is pressed.
     */
    private MessageQueue messageQueue;
    /**
     * Built on first use by serviceFactoryConfig and reused after that. It stays null until the
     * factory frame is first opened, and finalize disposes it only if it exists.
     */
    private ServiceFactoryJFrame serviceFactory;
    /**
     * Built on first use by securityManagerConfig under the same pattern as serviceFactory, and
     * refreshed through updateValues each time an existing frame is shown again.
     */
    private SecurityWebManagerJFrame swManager;
    /**
     * Created hidden in initialise. It receives a ComboBoxInfo for the header and for every GUI
     * link, and showServiceConsole shows it while hiding the main frame.
     */
    private ServiceConsoleJFrame serviceConsole;
    /**
     * Built once by showAboutBox under the monitor lock and reused for every later call.
     */
    private AboutBox aboutBox;
    static {
        // Set once when the class loads, so debug output is on before any instance exists.
        logger.setDebug(true);
    }

    /**
     * Order matters here. The look and feel is set before initComponents so the components are
     * created with it. The status bar set-up needs jLabelStatus from initComponents, and
     * initialise runs last because it uses the generated components.
     */
    public Licas_ClientView(SingleFrameApplication app) {
        // Registers the application with FrameView. getResourceMap, getApplication and getFrame
        // used further down all depend on it, so this call has to come first.
        super(app);
        try {
            // A failure leaves the default look and feel in place.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
        }
        initComponents();
        ResourceMap resourceMap = getResourceMap();
        // Delay for the one-shot status message timer, read from the view's resource bundle.
        // javax.swing.Timer takes it in milliseconds.
        int messageTimeout = resourceMap.getInteger("StatusBar.messageTimeout");
        messageTimer = new Timer(messageTimeout, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
            }
        });
        // One-shot timer; restart() on each "message" event starts its countdown again.
        messageTimer.setRepeats(false);
        // Frame delay for the busy-icon animation, also in milliseconds and also read from the
        // resource bundle.
        int busyAnimationRate = resourceMap.getInteger("StatusBar.busyAnimationRate");
        // Fills one icon per slot of busyIcons, from keys StatusBar.busyIcons[0] to
        // StatusBar.busyIcons[14].
        for (int i = 0; i < busyIcons.length; i++) {
            busyIcons[i] = resourceMap.getIcon("StatusBar.busyIcons[" + i + "]");
        }
        // Each tick moves busyIconIndex on by one. The timer runs from the first "started" event
        // the task monitor reports until the next "done" event.
        busyIconTimer = new Timer(busyAnimationRate, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Wraps round the 15 icons, so index 14 goes back to 0.
                busyIconIndex = (busyIconIndex + 1) % busyIcons.length;
            }
        });
        // The idle icon is put on jLabelStatus straight away, so the status label shows it before
        // any background task has started.
        idleIcon = resourceMap.getIcon("StatusBar.idleIcon");
        jLabelStatus.setText("");
        jLabelStatus.setIcon(idleIcon);
        jLabelStatus.setVisible(true);
        // connecting action tasks to status bar via TaskMonitor
        TaskMonitor taskMonitor = new TaskMonitor(getApplication().getContext());
        // The listener receives one PropertyChangeEvent for each change in the tasks that the task
        // monitor follows on the application context, and acts on the property name.
        taskMonitor.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Only "started", "done", "message" and "progress" are distinguished; other
                // property names fall through and nothing happens.
                String propertyName = evt.getPropertyName();
                if ("started".equals(propertyName)) {
                    // A task starting while the animation runs does not reset it to the first
                    // frame.
                    if (!busyIconTimer.isRunning()) {
                        busyIconIndex = 0;
                        busyIconTimer.start();
                    }
                } else if ("done".equals(propertyName)) {
                    // Stops on the first "done" event received.
                    busyIconTimer.stop();
                } else if ("message".equals(propertyName)) {
                    String text = (String) (evt.getNewValue());
                    // restart() stops a countdown that is already running and starts a new one
                    // from the full delay, so a burst of messages keeps putting off the timer's
                    // single firing.
                    messageTimer.restart();
                } else if ("progress".equals(propertyName)) {
                }
            }
        });
        initialise();
    }

    /**
     * Creates the handlers, repository, console and network drawing. Any exception shows a dialog
     * and exits with status 1. The logger factory is replaced before setLogChannels, so the
     * channel reset there runs on the new factory.
     */
    public void initialise() {
        try {
            // Both flags start false. As a result updateJarModules and getIconFilePath do nothing
            // and showServiceMeta prints no XML until a config load has been tried or the Metadata
            // toggle has been pressed.
            showMetadata = false;
            configLoaded = false;
            // The icon path is relative, so it resolves against the process's working directory.
            // Toolkit.createImage loads the image lazily, so a missing file gives a blank icon
            // rather than an exception here.
            this.getFrame().setIconImage(Toolkit.getDefaultToolkit().createImage("resources/licas.png"));
            LoggerFactory.setLoggerFactory(new CustomLoggerFactory());
            setLogChannels();
            // No service is selected after start-up. setServicePath fills this field and
            // resetGraphicValues clears it again.
            selectedServicePath = null;
            // Starts empty. Only addServiceGuiLink adds entries, and checkServiceGuiLinks removes
            // them once their windows are gone.
            serviceGuiLinks = new Hashtable();
            // A new handler is created on every initialise run, so any passwords or admin keys
            // held before are dropped along with the old handler.
            passwordHandler = new PasswordHandler(UuidHandler.getUuid(10), "anon");
            serviceRepository = new ServiceRepository();
            // A new empty model is installed and cleared before the renderer is attached, so the
            // combo box holds no items when the renderer's header entry is added below.
            jComboBoxServiceGui.setModel(new DefaultComboBoxModel());
            jComboBoxServiceGui.removeAllItems();
            serviceComboRenderer = new ComboBoxRenderer(jComboBoxServiceGui);
            jComboBoxServiceGui.setRenderer(serviceComboRenderer);
            // The console is given this view and kept hidden; the toolbar console button is the
            // only place here that shows it.
            serviceConsole = new ServiceConsoleJFrame(this);
            serviceConsole.setVisible(false);
            ImageIcon icon = null;
            String iconFile = ServiceConst.RESOURCESDIR + "greyCircle.png";
            // A failed image load leaves icon null. The header entry is still added to the
            // renderer below, only without an icon.
            try {
                Image image = Toolkit.getDefaultToolkit().getImage(iconFile);
                // Scaled to the same 17-pixel height that addServiceGuiLink uses for link icons,
                // so the header lines up with the entries added later.
                image = image.getScaledInstance(-1, 17, Image.SCALE_SMOOTH);
                icon = new ImageIcon(image);
            } catch (Exception e) {
            }
            // This header is the entry at index 0 of the renderer. checkServiceGuiLinks never
            // removes index 0, and showServiceGui ignores this text.
            serviceComboRenderer.addNewEntry(icon, "Service GUIs");
            // The console entry mirrors the renderer's header, but it carries the icon's file path
            // rather than a loaded image, so the console can load the image itself.
            ComboBoxInfo info = new ComboBoxInfo("Service GUIs", iconFile, 20);
            serviceConsole.addNewEntry(info);
            // The four handlers are created only after the password handler, repository and
            // console exist, so anything they read through this view's getters during construction
            // is already in place.
            serverHandler = new ServerHandler(this);
            jarFilesHandler = new JarFilesHandler(this);
            linkHandler = new LinkHandler(this);
            configManager = new ConfigManager(this);
            // The queue starts empty, and the status field stays blank until the first
            // addMessageToQueue call.
            messageQueue = new MessageQueue();
            // Installs the web-service factory singleton used by the process; it is set once per
            // initialise call.
            WsFactory.setInstance(new LicasWsFactory());
            // Clearing both frame references means that, after a re-run of initialise, the next
            // toolbar or menu request builds new frames rather than reusing old ones.
            serviceFactory = null;
            swManager = null;
            defaultServiceNetwork = new DefaultServiceNetwork(this);
            behaviourNetwork = new BehaviourNetwork(this);
            // DrawNetwork draws into the graphic tab pane that initComponents created, and it
            // receives this view for call-backs.
            drawNetwork = new DrawNetwork(this, jTabbedPaneGraphic);
            // Started only after its tab pane exists, since initComponents ran in the constructor.
            drawNetwork.start();
            // Selects the first tab of each pane, which for the output pane is the Output text
            // area. On a pane with no tabs, setSelectedIndex(0) throws IndexOutOfBoundsException,
            // which would land in the shutdown branch below.
            jTabbedPaneGraphic.setSelectedIndex(0);
            jTabbedPaneOutput.setSelectedIndex(0);
            forceGuiEvents();
        } catch (Exception e) {
            // The dialog is shown before the exception is logged. System.exit(1) follows, so the
            // constructor never returns normally after a failed initialise.
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not initialise the main application, shutting down.", "Initialisation Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "initialise", null, e);
            System.exit(1);
        }
    }

    /**
     * One text-area channel on the server output tab is registered as both the log and the debug
     * channel under "std.out", and then the factory's channels are reset. Errors are ignored, and
     * the tab then stays empty.
     */
    public void setLogChannels() {
        try {
            // The channel writes into jTextAreaServerOutput, the text area on the third output
            // tab.
            TextAreaChannel channel = new TextAreaChannel(jTextAreaServerOutput);
            LoggerHandler.addLogChannel("std.out", channel);
            LoggerHandler.addDebugChannel("std.out", channel);
            LoggerFactory.getInstance().resetChannels();
        } catch (Exception e) {
        }
    }

    @Override
    public void logMessage(String methodName) {
        // Index 2 is the server output tab, the third one added in initComponents.
        jTabbedPaneOutput.getComponentAt(2).getGraphics();
        // Logs at level "Info" with the fixed tag "log-message" and the caller's method name as
        // the message text.
        LoggerHandler.logMessage(logger, "Info", "log-message", methodName);
    }

    @Override
    public void logException(String msg, String methodName, String error, Exception e) {
        // Same tab access as logMessage. The exception and both texts are handed unchanged to
        // ExceptionHandler.
        jTabbedPaneOutput.getComponentAt(2).getGraphics();
        ExceptionHandler.handleException(logger, msg, methodName, error, e);
    }

    /**
     * Wraps the config manager's check. showDialog is passed straight through, so
     * serviceFactoryConfig and securityManagerConfig, which pass false, get a silent check, while
     * saveServiceClass passes true.
     */
    private void checkGuiConfigLoaded(boolean showDialog) {
        try {
            // Errors from the check are ignored, so callers carry on either way.
            configManager.checkGuiConfigLoaded(showDialog);
        } catch (Exception e) {
        }
    }

    /**
     * Copies service passwords and admin keys from ph for every service the current server
     * reports, but only where this view has no entry yet; existing entries are kept. ph is read by
     * plain service name, while this view's handler is keyed by the full URI built from the server
     * URL and that name.
     */
    public void copyMissingPasswords(PasswordHandler ph) {
        try {
            // One CallObject serves the single getServiceNames call made on the current server.
            CallObject co = new CallObject();
            Element uri = getServerURI();
            // The server's own password goes into both password slots, because getServiceNames is
            // addressed to the server itself rather than to a service.
            String serverPass = getServicePassword(uri);
            MethodInfo methInfo = new MethodInfo();
            methInfo.setName("getServiceNames");
            methInfo.setRtnType(TypeConst.VECTOR);
            methInfo.setServiceURI(uri);
            methInfo.setServerPassword(serverPass);
            methInfo.setPassword(serverPass);
            // The reply is cast to Vector. A null reply fails at names.size() and ends in the
            // catch below, which logs the error without showing a dialog.
            Vector names = (Vector) co.call(methInfo);
            for (int i = 0; i < names.size(); i++) {
                String name = (String) names.elementAt(i);
                // Builds a fresh URL handle from the server URI and appends the service name as a
                // handle. For a service named "A", the resulting key is the server's URL with
                // handle A, which is the form this view's handler is keyed by.
                Element serviceURI = Handle.addToHandle(Handle.createNewUrlHandle(Handle.getURL(uri)), Handle.asHandleElement(name));
                if (!passwordHandler.hasServicePassword(serviceURI)) {
                    passwordHandler.addServicePassword(serviceURI, ph.getServicePassword(name));
                }
                if (!passwordHandler.hasAdminKey(serviceURI)) {
                    passwordHandler.addAdminKey(serviceURI, ph.getAdminKey(name));
                }
            }
        } catch (Exception e) {
            // Errors are only logged; no dialog is shown. Entries copied before the failure stay
            // in passwordHandler, so a partial copy is possible.
            ExceptionHandler.handleException(logger, "Error", "copyMissingPasswords", null, e);
        }
    }

    /**
     * Reads the server's allow-add flag and hands it to the AdminModule. A null server URI does
     * nothing. The server password fills both password slots because the call targets the server
     * itself.
     */
    public void getAllowBlockAddService(Element serverURI, boolean showDialog) {
        try {
            CallObject co = new CallObject();
            // The server URI is passed in rather than read from serverHandler, so callers decide
            // which server is asked. updateView, registerServer and loadServerSOA pass the current
            // server.
            if (serverURI != null) {
                String serverPass = getServicePassword(serverURI);
                MethodInfo methInfo = new MethodInfo();
                methInfo.setName("getAllowAddService");
                methInfo.setRtnType(TypeConst.BOOLEAN);
                methInfo.setServiceURI(serverURI);
                methInfo.setServerPassword(serverPass);
                methInfo.setPassword(serverPass);
                // A null reply fails on unboxing and is reported through the error dialog.
                boolean allowService = (Boolean) co.call(methInfo);
                // Without an AdminModule the flag is still read from the server, but nothing is
                // done with it.
                PluginModule module = getModule("AdminModule");
                if (module != null) {
                    ((AdminInterface) module).setBlockAddService(allowService, showDialog);
                }
            }
        } catch (Exception e) {
            // The error path always shows a dialog and queues a status message, whatever
            // showDialog says; showDialog only affects the module's own display.
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not get the allow/block add service value from the server.", "Allow/Block Add Service Error", JOptionPane.ERROR_MESSAGE);
            addMessageToQueue("Allow/block add service. Error retrieving the value.");
            ExceptionHandler.handleException(logger, "Error", "getAllowBlockAddService", null, e);
        }
    }

    /**
     * Asks the current server to allow or block adding services and returns the call's result. Any
     * false result, including the no-server case, is also reported and queued as "status
     * unchanged".
     */
    public boolean allowBlockAddService(boolean allowService, boolean showDialog) {
        // Stays false unless the server call returns true, so no server, a false reply and an
        // exception all lead to a false result.
        boolean showPreviousVal = false;
        try {
            CallObject co = new CallObject();
            // The target is the current server from serverHandler, unlike getAllowBlockAddService,
            // which takes the URI as a parameter.
            Element serverURI = getServerURI();
            if (serverURI != null) {
                String serverPass = getServicePassword(serverURI);
                MethodInfo methInfo = new MethodInfo();
                methInfo.setName("allowAddService");
                methInfo.setRtnType(TypeConst.BOOLEAN);
                methInfo.setServiceURI(serverURI);
                methInfo.setServerPassword(serverPass);
                methInfo.setPassword(serverPass);
                // The parameter order is admin key, then the flag.
                methInfo.addParam(passwordHandler.getAdminKey(serverURI));
                methInfo.addParam(new Boolean(allowService));
                // The boolean reply is taken as the call's success. A null reply fails on unboxing
                // and is handled by the catch below.
                showPreviousVal = (Boolean) co.call(methInfo);
            } else if (showDialog) {
                dialogMessage(Licas_Client.getApplication().getMainFrame(), "A server needs to be running before you can call it.", "Allow/Block Add Service", JOptionPane.INFORMATION_MESSAGE);
            }
            if (!showPreviousVal) {
                String message = "There was an error making the call. The server status is unchanged.";
                if (showDialog) {
                    dialogMessage(Licas_Client.getApplication().getMainFrame(), message, "Allow/Block Add Service", JOptionPane.INFORMATION_MESSAGE);
                }
                addMessageToQueue("Allow/block add service call error. The server status is unchanged.");
            }
        } catch (Exception e) {
            // On an exception only the error dialog is shown; the "status unchanged" message is
            // not queued in this case.
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not reset the allow/block add service on the server.", "Allow/Block Add Service Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "allowBlockAddService", null, e);
        }
        return showPreviousVal;
    }

    /**
     * Asks the user to confirm and then writes the ServerModule's current server config through
     * the config manager to the path the manager already holds. Nothing happens when no
     * ServerModule is loaded.
     */
    public void saveAdminConfig() {
        try {
            PluginModule module = getModule("ServerModule");
            if (module != null) {
                String msg;
                // Compared ignoring case, only to tell the user whether the default file will be
                // written.
                if (configManager.getConfigFilePath().equalsIgnoreCase(ServiceConst.CONFIGFILE)) {
                    msg = " (default config file).";
                } else {
                    msg = " (user config file).";
                }
                // The prompt shows the full target path and whether it is the default config file
                // or a user file, so the user sees where the config will go.
                int answer = JOptionPane.showConfirmDialog(Licas_Client.getApplication().getMainFrame(), "Saving to the location " + configManager.getConfigFilePath() + msg, "Save Config File", JOptionPane.YES_NO_OPTION);
                // Answering No or closing the dialog writes nothing and leaves the config manager
                // untouched.
                if (answer == JOptionPane.YES_OPTION) {
                    ServerConfig configInfo = ((ServerModuleInterface) module).getServerConfig();
                    configManager.setAdminConfig(configInfo);
                }
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error updating the server admin config values.", "Admin Config Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "saveAdminConfig", null, e);
        }
    }

    /**
     * A null path opens an XML file chooser; a non-null path is used as given. Either way the
     * config manager's path is changed first, and then the ServerModule's config is written to
     * that path.
     */
    public void saveAdminConfigAs(String filePath) {
        try {
            if (filePath == null) {
                final JFileChooser fc = new JFileChooser();
                FileNameExtensionFilter xmlfilter = new FileNameExtensionFilter("XML files | .xml", "xml");
                fc.setFileFilter(xmlfilter);
                File testFile = new File(ServiceConst.CONFIGFILE);
                if (testFile.exists()) {
                    // Given a file rather than a directory, JFileChooser opens in that file's
                    // parent directory.
                    fc.setCurrentDirectory(testFile);
                }
                int returnVal = fc.showOpenDialog(null);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File configFile = fc.getSelectedFile();
                    String filePath2 = configFile.getAbsolutePath();
                    configManager.setConfigFilePath(filePath2);
                } else {
                    // Cancelling the chooser returns before anything changes, so the manager keeps
                    // its old path.
                    return;
                }
            } else {
                // The path is switched before the module check, so with no ServerModule loaded
                // nothing is written, yet a later saveAdminConfig will target the new path.
                configManager.setConfigFilePath(filePath);
            }
            PluginModule module = getModule("ServerModule");
            if (module != null) {
                ServerConfig configInfo = ((ServerModuleInterface) module).getServerConfig();
                configManager.setAdminConfig(configInfo);
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error updating the server admin config values.", "Admin Config Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "saveAdminConfigAs", null, e);
        }
    }

    /**
     * Under the shared monitor lock, one ServiceFactoryJFrame is created on first use and reused
     * afterwards, restored from a minimised state if needed. After pending GUI events run, the
     * frame is hidden and shown again.
     */
    private void serviceFactoryConfig() {
        try {
            // Monitor's shared lock is the same object used by the output, link and about-box
            // methods, so opening the factory frame cannot run alongside them.
            synchronized (Monitor.getMonitor().getSyncOn()) {
                // false keeps the check silent; any problem with the config is ignored and the
                // frame still opens.
                checkGuiConfigLoaded(false);
                JFrame centralFrame = Licas_Client.getApplication().getMainFrame();
                if (serviceFactory == null) {
                    serviceFactory = new ServiceFactoryJFrame(this);
                    serviceFactory.setLocationRelativeTo(centralFrame);
                    serviceFactory.setVisible(true);
                } else {
                    serviceFactory.setLocationRelativeTo(centralFrame);
                    // Puts a minimised frame back to its normal state before it is shown again.
                    serviceFactory.setExtendedState(JFrame.NORMAL);
                    serviceFactory.setVisible(true);
                }
                forceGuiEvents();
                serviceFactory.setVisible(false);
                serviceFactory.setVisible(true);
                forceGuiEvents();
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error loading the service factory.", "Service Factory Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "getServiceFactory", null, e);
        }
    }

    /**
     * Opens the security web manager frame under the shared lock. It follows the same
     * single-instance pattern as serviceFactoryConfig, except that a reused frame refreshes its
     * values and the hide-and-show step is left out.
     */
    private void securityManagerConfig() {
        try {
            synchronized (Monitor.getMonitor().getSyncOn()) {
                checkGuiConfigLoaded(false);
                JFrame centralFrame = Licas_Client.getApplication().getMainFrame();
                if (swManager == null) {
                    swManager = new SecurityWebManagerJFrame(this);
                    swManager.setLocationRelativeTo(centralFrame);
                    swManager.setVisible(true);
                } else {
                    swManager.setLocationRelativeTo(centralFrame);
                    swManager.setExtendedState(JFrame.NORMAL);
                    // A reused frame has its values refreshed before it is shown; a new one is
                    // shown as created.
                    swManager.updateValues();
                    swManager.setVisible(true);
                }
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error loading the security web manager.", "Security Manager Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "securityManagerConfig", null, e);
        }
    }

    /**
     * Registers the factory jar with the GUI and creates the service factory from it. On success,
     * it records the jar path and class in the GUI config and adds every configured service type
     * to the ServiceModule again. Returns true only when a new factory was created; if one already
     * exists, the user is told it cannot be changed. Requires the ServiceModule.
     */
    public boolean loadServiceFactory(File jarFile, String factoryClass) {
        try {
            // Everything in the success path needs the ServiceModule. Without it only the "module
            // is missing" dialog is shown and false is returned.
            PluginModule module = getModule("ServiceModule");
            if (module != null) {
                // The jar is added to the jar list before the factory is loaded, so it stays
                // listed even when loading fails or a factory already exists.
                addJarFilePath(jarFile);
                // The factory is listed in the ServiceModule under the fixed type Service_Factory.
                // getServiceTypes and getServiceTypesPlusDefault later drop that type from the
                // lists they return.
                String serviceType = "Service_Factory";
                String description = "Determines what default services and interfaces are loaded.";
                // The jar's file name serves as the module name, so a jar at lib/sf.jar is listed
                // as sf.jar.
                String moduleName = jarFile.getName();
                Vector filePaths = new Vector();
                // Two path forms are kept. filePaths holds the plain path for the GUI list;
                // fullFilePaths holds the same file with the jar prefix that LoadObject loads
                // from.
                filePaths.addElement(jarFile.getPath());
                Vector fullFilePaths = new Vector();
                String fullFilePath = LoadObject.addJarPrefix(jarFile.getAbsolutePath());
                fullFilePaths.addElement(fullFilePath);
                ((ServiceModuleInterface) module).addServiceTypeToGui(serviceType, factoryClass, description, moduleName, filePaths, false);
                // addServiceFactory returns false both when a factory already exists and when
                // loading fails. On a load failure the user therefore sees addServiceFactory's own
                // dialog followed by the "cannot change" dialog below.
                boolean changed = addServiceFactory(fullFilePaths);
                if (changed) {
                    LicasConfig guiConfig = configManager.getGuiConfig();
                    // The GUI config's default factory entry is updated in place on the config
                    // object held by the config manager, so later reads of the config see the new
                    // jar path and class.
                    guiConfig.getDefaultServiceFactory().jarFilePath = jarFile.getPath();
                    guiConfig.getDefaultServiceFactory().factoryClass = factoryClass;
                    ((ServiceModuleInterface) module).addDefaultServiceInfo();
                    Hashtable defaultServices = guiConfig.getAllServiceInfo();
                    if ((defaultServices != null) && (!defaultServices.isEmpty())) {
                        // The keys are copied into a Vector before the loop. Their order follows
                        // the Hashtable's key set and is not sorted.
                        Vector serviceTypes = new Vector(defaultServices.keySet());
                        for (int i = 0; i < serviceTypes.size(); i++) {
                            String type = (String) serviceTypes.elementAt(i);
                            ServiceModuleInfo info = guiConfig.getServiceInfo(type);
                            ModuleInfo modInfo = guiConfig.getModuleInfo(info.moduleName);
                            // A configured service whose module has no ModuleInfo entry is
                            // skipped.
                            if (modInfo != null) {
                                Vector otherFiles = new Vector();
                                // Each configured type is listed with only its module's single jar
                                // path, taken from the module's ModuleInfo.
                                otherFiles.addElement(modInfo.filePath);
                                ((ServiceModuleInterface) module).addServiceTypeToGui(info.serviceType, info.className, info.description, info.moduleName, otherFiles, false);
                            }
                        }
                    }
                    ((ServiceModuleInterface) module).updateServiceDetails();
                    // The ServiceModule refreshes its details only after every configured type has
                    // been listed, and the config manager then updates its function services.
                    configManager.updateFunctionServices();
                    dialogMessage(Licas_Client.getApplication().getMainFrame(), "Default config settings loaded.", "Service Factory", JOptionPane.INFORMATION_MESSAGE);
                    // The ServiceGroupModule is optional; it is told to reload the default service
                    // info only when it is loaded.
                    PluginModule sgmodule = getModule("ServiceGroupModule");
                    if (sgmodule != null) {
                        ((ServiceGroupModuleInterface) sgmodule).addDefaultServiceInfo();
                    }
                    return true;
                } else {
                    dialogMessage(Licas_Client.getApplication().getMainFrame(), "Could not load in a new service factory. It might already be running from an existing config.\nYou cannot change the service factory after it is loaded, but you can probably re-load the config.\nAlternatively, close the application, re-start and re-configure through the Service Factory form first,\nbefore loading the config file in again.", "Change Service Factory", JOptionPane.INFORMATION_MESSAGE);
                }
            } else {
                dialogMessage(Licas_Client.getApplication().getMainFrame(), "The service module is missing.", "Service Factory Error", JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error loading the service factory.", "Service Factory Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "loadServiceFactory", null, e);
        }
        return false;
    }

    /**
     * Three outcomes. If a jar factory is running and enable is false, it is removed using the
     * admin key stored under "Jar_Factory". Otherwise the ServiceModule is needed: the jar is
     * registered, its details are saved in the GUI config, and a factory is created only when
     * enable is true. The ServiceModule is looked up only when no factory exists or enable is
     * true; in the remaining case the first branch applies. Returns true only when the details
     * were saved.
     */
    public boolean loadJarFactory(File jarFile, String factoryClass, boolean enable) {
        try {
            PluginModule sModule = null;
            LicasConfig guiConfig = configManager.getGuiConfig();
            // The ServiceModule is needed only on the two paths that register the jar; the removal
            // path never reads it.
            if ((JarFactory.getInstance() == null) || (enable)) {
                sModule = getModule("ServiceModule");
            }
            if ((JarFactory.getInstance() != null) && (!enable)) {
                String jarAdminKey = null;
                // The key is read only when the handler reports one, so a missing key leaves
                // jarAdminKey null and leads to the "not removed" dialog.
                if (passwordHandler.hasAdminKey("Jar_Factory")) {
                    jarAdminKey = passwordHandler.getAdminKey("Jar_Factory");
                }
                if (jarAdminKey != null) {
                    // The start flag is cleared before removal, so the GUI config no longer
                    // records the jar factory as started.
                    guiConfig.getDefaultJarFactory().start = false;
                    JarFactory.removeJarFactory(jarAdminKey);
                    dialogMessage(Licas_Client.getApplication().getMainFrame(), "Jar factory removed.", "Jar Factory", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    dialogMessage(Licas_Client.getApplication().getMainFrame(), "Server or Jar Factory not running, so not removed.", "Jar Factory", JOptionPane.INFORMATION_MESSAGE);
                }
            } else if (sModule != null) {
                // Registration follows loadServiceFactory, but with the type Jar_Factory and only
                // the jar's own path in the list; no jar-prefixed path list is built here.
                addJarFilePath(jarFile);
                String serviceType = "Jar_Factory";
                String description = "Manage jar files.";
                String moduleName = jarFile.getName();
                Vector filePaths = new Vector();
                filePaths.addElement(jarFile.getPath());
                ((ServiceModuleInterface) sModule).addServiceTypeToGui(serviceType, factoryClass, description, moduleName, filePaths, false);
                // Short-circuit. With enable false, addJarFactory is never called and the details
                // are stored with start false. With enable true, they are stored only if the
                // factory was created.
                if ((!enable) || (addJarFactory())) {
                    guiConfig.getDefaultJarFactory().jarFilePath = jarFile.getPath();
                    guiConfig.getDefaultJarFactory().factoryClass = factoryClass;
                    // start records enable. Because of the short-circuit above, it is true only on
                    // the branch where addJarFactory created the factory.
                    guiConfig.getDefaultJarFactory().start = enable;
                    if (enable) {
                        dialogMessage(Licas_Client.getApplication().getMainFrame(), "Jar factory loaded.", "Jar Factory", JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        dialogMessage(Licas_Client.getApplication().getMainFrame(), "Jar factory details saved but not loaded.", "Jar Factory", JOptionPane.INFORMATION_MESSAGE);
                    }
                    return true;
                }
            } else {
                dialogMessage(Licas_Client.getApplication().getMainFrame(), "The service module is missing.", "Jar Factory Error", JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error loading the jar factory.", "Jar Factory Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "loadJarFactory", null, e);
        }
        return false;
    }

    /**
     * Creates the service factory only when none exists, loading the class named in the GUI config
     * from the given jar paths. Returns true only in that case. The admin key is stored under the
     * plain name "Service_Factory" rather than a URI, and an existing key is reused. Failures show
     * a dialog and return false instead of propagating.
     */
    private boolean addServiceFactory(Vector fullFilePaths) throws Exception {
        try {
            String serviceFactoryAdminKey = null;
            String sfKey = "Service_Factory";
            if (passwordHandler.hasAdminKey(sfKey)) {
                serviceFactoryAdminKey = passwordHandler.getAdminKey(sfKey);
            } else {
                // A new UuidHandler id becomes the admin key when none is stored under
                // "Service_Factory".
                serviceFactoryAdminKey = UuidHandler.getUuid(20);
                // The new key is stored before the load, so a retry after a failed load passes the
                // same key.
                passwordHandler.addAdminKey(sfKey, serviceFactoryAdminKey);
            }
            // An existing ServiceFactory singleton makes this method return false without loading
            // anything, while the key stays stored for later use.
            if ((serviceFactoryAdminKey != null) && (ServiceFactory.getInstance() == null)) {
                LicasConfig guiConfig = configManager.getGuiConfig();
                Vector params = new Vector();
                params.addElement(serviceFactoryAdminKey);
                // The admin key is the only constructor parameter given to the factory class.
                LoadObject.loadObject(fullFilePaths, guiConfig.getDefaultServiceFactory().factoryClass, params);
                // Runs only after the factory exists, because module registration goes through
                // ServiceFactory.getInstance().
                addModuleServiceInfo(guiConfig);
                return true;
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Could not add the service factory object, it might already be loaded."
                    + "\nAlso check that the currently selected server is the local one.", "Add Service Factory Error", JOptionPane.INFORMATION_MESSAGE);
            // The error text is logged as an empty string rather than null, as in the other
            // factory methods here.
            ExceptionHandler.handleException(logger, "Error", "addServiceFactory", "", e);
        }
        return false;
    }

    /**
     * For every module jar in the GUI config, scans all its classes. Those that are a
     * ModuleServiceFactory, ModuleSolverFactory or ModuleHeuristicFactory are registered with the
     * matching factory singleton. The checks run in that order, so a class matching several is
     * registered once, under the first match. A class that fails to load or construct is skipped,
     * and the rest of the jar is still tried.
     */
    private void addModuleServiceInfo(LicasConfig guiConfig) {
        try {
            // The singleton is read once, before any module jar is scanned, and the same reference
            // is used for every service module registered below.
            ServiceFactory factory = ServiceFactory.getInstance();
            // The module keys come from the GUI config, and their order decides which jar is
            // scanned first.
            Vector moduleKeys = guiConfig.getModuleKeys();
            for (int i = 0; i < moduleKeys.size(); i++) {
                String moduleKey = (String) moduleKeys.elementAt(i);
                ModuleInfo info = guiConfig.getModuleInfo(moduleKey);
                // Each module jar gets its own single-entry path list with the jar prefix that
                // LoadObject loads from.
                String filePath = LoadObject.addJarPrefix(info.filePath);
                Vector fullFilePaths = new Vector();
                fullFilePaths.addElement(filePath);
                // The jar's loader is registered before any of its classes is looked up by name
                // below.
                LoadObject.addLoader(fullFilePaths);
                Vector classes = LoadObject.getAllClasses(filePath, true);
                // A jar whose class list is null or empty is passed over without any message.
                if ((classes != null) && (!classes.isEmpty())) {
                    for (int j = 0; j < classes.size(); j++) {
                        String className = (String) classes.elementAt(j);
                        try {
                            // A class that LoadObject cannot resolve throws here, and the catch
                            // below prints its name and moves on to the next class.
                            Class classObj = LoadObject.getClass(className);
                            if (ObjectHandler.classInstance(ModuleServiceFactory.class, classObj)) {
                                try {
                                    // Loaded with an empty path list, relying on the loader added
                                    // for this jar above.
                                    Object serviceFactoryObj = LoadObject.loadObject(new Vector(), className, new Vector());
                                    // A failure to construct or register an instance is swallowed
                                    // here without any output, not even the standard-output note
                                    // used for classes that fail to resolve.
                                    factory.addServiceModule((ModuleServiceFactory) serviceFactoryObj);
                                } catch (Exception e) {
                                }
                            } else if (ObjectHandler.classInstance(ModuleSolverFactory.class, classObj)) {
                                try {
                                    Vector params = new Vector();
                                    // Solver modules, unlike the other two kinds, receive this
                                    // view's password handler as their constructor argument.
                                    params.addElement(passwordHandler);
                                    Object solverFactoryObj = LoadObject.loadObject(new Vector(), className, params);
                                    SolverFactory.getInstance().addSolverModule((ModuleSolverFactory) solverFactoryObj);
                                } catch (Exception e) {
                                }
                            } else if (ObjectHandler.classInstance(ModuleHeuristicFactory.class, classObj)) {
                                try {
                                    Object serviceFactoryObj = LoadObject.loadObject(new Vector(), className, new Vector());
                                    HeuristicFactory.getInstance().addHeuristicModule((ModuleHeuristicFactory) serviceFactoryObj);
                                } catch (Exception e) {
                                }
                            }
                        } catch (Exception e) {
                            // Only the class name goes to standard output; the exception itself is
                            // not logged.
                            System.out.println("LicasClient_View.addmoduleServiceInfo: not loaded: " + className);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Only errors outside the per-class handling reach this log, for example a module key
            // with no ModuleInfo, which fails on info.filePath. The loop then ends, so the
            // remaining modules are not scanned.
            ExceptionHandler.handleException(logger, "Error", "addModuleServiceInfo", null, e);
        }
    }

    /**
     * Uses the same key scheme as addServiceFactory, but this method does not test for an existing
     * instance. The class comes from the GUI config's default jar factory entry.
     */
    private boolean addJarFactory() throws Exception {
        try {
            String jarFactoryAdminKey = null;
            String jfKey = "Jar_Factory";
            if (passwordHandler.hasAdminKey(jfKey)) {
                jarFactoryAdminKey = passwordHandler.getAdminKey(jfKey);
            } else {
                // A new UuidHandler id becomes the jar factory's admin key when none is stored
                // under "Jar_Factory", and it is stored before the load.
                jarFactoryAdminKey = UuidHandler.getUuid(20);
                passwordHandler.addAdminKey(jfKey, jarFactoryAdminKey);
            }
            if (jarFactoryAdminKey != null) {
                LicasConfig guiConfig = configManager.getGuiConfig();
                Vector params = new Vector();
                params.addElement(jarFactoryAdminKey);
                // The class name comes from the GUI config's default jar factory entry, and the
                // new instance is cast to JarFactory before being installed.
                JarFactory factory = (JarFactory) LoadObject.loadObject(new Vector(), guiConfig.getDefaultJarFactory().factoryClass, params);
                // The same key is handed to JarFactory, so the stored key can later be given back
                // for removal.
                JarFactory.setJarFactory(factory, jarFactoryAdminKey);
                return true;
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Could not add the jar factory object, it might already be loaded."
                    + "\nAlso check that the currently selected server is the local one.", "Add Jar Factory Error", JOptionPane.INFORMATION_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "addJarFactory", "", e);
        }
        return false;
    }

    /**
     * Adds a jar factory from the class stored in the GUI config. When a factory already exists,
     * the method does nothing and shows no dialog.
     */
    public void enableJarFactory() {
        try {
            // Acts only when no jar factory exists.
            if (JarFactory.getInstance() == null) {
                boolean enabled = addJarFactory();
                if (enabled) {
                    dialogMessage(Licas_Client.getApplication().getMainFrame(), "The jar factory has added.", "Add Jar Factory", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    dialogMessage(Licas_Client.getApplication().getMainFrame(), "A jar factory could not be added, please check your settings.", "Add Jar Factory Error", JOptionPane.INFORMATION_MESSAGE);
                }
            }
        } catch (Exception e) {
            ExceptionHandler.handleException(logger, "Error", "enableJarFactory", "", e);
        }
    }

    /**
     * Uses the admin key stored under "Jar_Factory"; without one, the factory is left in place.
     */
    public void removeJarFactory() {
        try {
            String jJarAdminKey = null;
            String jKey = "Jar_Factory";
            if (passwordHandler.hasAdminKey(jKey)) {
                jJarAdminKey = passwordHandler.getAdminKey(jKey);
            }
            if (jJarAdminKey != null) {
                // Removal is reported as done once removeJarFactory returns without an exception;
                // any exception shows the security warning instead.
                JarFactory.removeJarFactory(jJarAdminKey);
                dialogMessage(Licas_Client.getApplication().getMainFrame(), "The jar factory has been removed.", "Remove Jar Factory", JOptionPane.INFORMATION_MESSAGE);
            } else {
                dialogMessage(Licas_Client.getApplication().getMainFrame(), "Could not remove the jar factory object, please check that one is if fact loaded", "Remove Jar Factory Error", JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Could not remove the jar factory object.\nIf you think there is a security threat, you might want to re-start the server.", "Remove Jar Factory Error", JOptionPane.INFORMATION_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "removeJarFactory", "", e);
        }
    }

    /**
     * Reads the config from the manager's current path and then hands the result to the network
     * drawing. configLoaded is set whatever the outcome.
     */
    public void readGuiConfig() {
        try {
            configManager.readGuiConfig(true);
            // DrawNetwork receives the config object just read, so the next drawing uses its
            // settings.
            drawNetwork.setGuiConfig(configManager.getGuiConfig());
            forceGuiEvents();
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error loading the saved configuration, you may need to change something.", "Load Default Config Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "readGuiConfig", null, e);
        } finally {
            // Set in finally even when reading fails, so configLoaded records that a load was
            // tried, not that it succeeded.
            configLoaded = true;
        }
    }

    /**
     * Lets the user pick a config file, makes it the manager's path and reads it. Cancelling
     * leaves both the path and the loaded config as they were.
     */
    private void readGuiConfigAs() {
        try {
            final JFileChooser fc = new JFileChooser();
            FileNameExtensionFilter xmlfilter = new FileNameExtensionFilter("XML files | .xml", "xml");
            fc.setFileFilter(xmlfilter);
            File testFile = new File(ServiceConst.CONFIGFILE);
            if (testFile.exists()) {
                fc.setCurrentDirectory(testFile);
            }
            int returnVal = fc.showOpenDialog(null);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File saveFile = fc.getSelectedFile();
                String saveFilePath = saveFile.getAbsolutePath();
                // The path is changed before reading, so a read that fails still leaves the
                // manager pointing at the chosen file.
                configManager.setConfigFilePath(saveFilePath);
                configManager.readGuiConfig(true);
                drawNetwork.setGuiConfig(configManager.getGuiConfig());
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error loading the saved configuration, you may need to change something.", "Load Default Config Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "readGuiConfig", null, e);
        } finally {
            // The path changes only when a file is approved, but configLoaded is set true even
            // after cancelling.
            configLoaded = true;
        }
    }

    /**
     * loadServerSOA treats a null result from here as "no config loaded" and reads the config
     * first.
     */
    public LicasConfig getGuiConfig() {
        return configManager.getGuiConfig();
    }

    /**
     * Saves first and then refreshes the ServiceModule's default service info. An exception from
     * the save propagates to the caller before the refresh runs.
     */
    public void saveGuiConfig() throws Exception {
        configManager.saveGuiConfig();
        // The refresh does nothing while isInitialised is false or the ServiceModule is missing.
        updateServiceDetails();
    }

    /**
     * Returns the config manager's result, or false after an error dialog when an exception
     * occurs.
     */
    public boolean saveServiceClass(String serviceType, FactoryInfo info) {
        try {
            // Passing true lets the config manager show its dialog when no config is loaded.
            checkGuiConfigLoaded(true);
            return configManager.saveServiceClass(serviceType, info);
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error updating the licas configuration.", "Licas Config Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "saveServiceClass", null, e);
        }
        return false;
    }

    /**
     * Forwards the removal to the config manager. Errors become a dialog and a log entry, and the
     * caller is not told.
     */
    public void removeServiceClass(String serviceType, FactoryInfo info) {
        try {
            configManager.removeServiceClass(serviceType, info);
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error updating the licas configuration.", "Licas Config Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "removeServiceClass", null, e);
        }
    }

    /**
     * Covers the frame with a transparent GlassPanePanel built from the frame's menu bar and
     * content pane.
     */
    private void openGlassPane() {
        try {
            // Each call builds a new glass pane that replaces the frame's current one.
            glassPane = new GlassPanePanel(this.getFrame().getJMenuBar(), this.getFrame().getContentPane());
            // GridLayout(0, 1) gives one column with as many rows as components.
            glassPane.setLayout(new GridLayout(0, 1));
            glassPane.setOpaque(false);
            this.getFrame().setGlassPane(glassPane);
            glassPane.setNeedToRedispatch(false);
            // A visible glass pane lies over the whole content pane of the frame.
            glassPane.setVisible(true);
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not open the glass pane cover.", "Glass Pane Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "openGlassPane", null, e);
        }
    }

    public void showAboutBox() {
        synchronized (Monitor.getMonitor().getSyncOn()) {
            // The about box is built once and reused on later calls.
            if (aboutBox == null) {
                JFrame mainFrame = Licas_Client.getApplication().getMainFrame();
                aboutBox = new AboutBox(mainFrame);
                aboutBox.setLocationRelativeTo(mainFrame);
            }
            // The dialog is displayed through the application object rather than with setVisible,
            // using the instance built above.
            Licas_Client.getApplication().show(aboutBox);
        }
    }

    /**
     * Builds the module button bar and tabs, opens the ServerModule tabs and lists the known jar
     * names in the ServiceModule. isInitialised is false during this, so the methods guarded by it
     * do nothing until setup is done. Those methods are processNetwork, processCurrentServer,
     * updateJarClasses and updateServiceDetails. Any failure exits the application with status 1.
     */
    public void initialiseModules() {
        try {
            isInitialised = false;
            // The jar list is read before the buttons and tabs are built, and it is used only if a
            // ServiceModule exists.
            Vector files = jarFilesHandler.getJarFilesList();
            // displayModuleButtons must run first, because the three show/hide calls that follow
            // read moduleButtons, which it creates.
            displayModuleButtons();
            // Each show/hide call resets the control tabs to the NetworkModule's related set, so
            // the ServerModule call below decides which tabs are finally shown.
            showHideQueryPanels();
            showHideScientificPanels();
            showHideUtilityPanels();
            displayTabbedPanels("ServerModule");
            // The module-name field at the top of the button column shows the display text for the
            // ServerModule type.
            jTextFieldWhichModule.setText(ModuleFactory.getInstance().typeToText("ServerModule"));
            PluginModule smodule = getModule("ServiceModule");
            if (smodule != null) {
                for (int i = 0; i < files.size(); i++) {
                    // Only the file name, not the full path, goes to the ServiceModule;
                    // getFullJarFilePath maps a name back to its path.
                    File jarFile = new File((String) files.elementAt(i));
                    ((ServiceModuleInterface) smodule).addJarFilePath(jarFile.getName());
                }
            }
            // Set before updateJarFiles, so the isInitialised-guarded jar-class updates in this
            // class respond from this point on.
            isInitialised = true;
            jarFilesHandler.updateJarFiles();
            // A resize weight of 0 gives all extra width to the right-hand display when the window
            // grows, so the control tabs keep their width.
            jSplitPaneClient.setResizeWeight(0);
            // The control tabs get the first 375 pixels of the client split.
            jSplitPaneClient.setDividerLocation(375);
            // The minimum size of the display pane is set before updateView draws the network and
            // refreshes the allow-add flag.
            resetSplitPaneDisplayMinimumSize();
            updateView();
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not initialise the modules, shutting down.", "Initialisation Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "initialiseModules", null, e);
            System.exit(1);
        }
    }

    /**
     * Runs on every resize of mainPanel and only recomputes the display pane's minimum size.
     */
    private void resizeGuiComponents() {
        resetSplitPaneDisplayMinimumSize();
    }

    private void resetSplitPaneDisplayMinimumSize() {
        // The height is taken from the client split pane, so the display pane's minimum height
        // equals its parent's current height.
        int paneHeight = jSplitPaneClient.getHeight();
        int modWidth = jPanelModules.getWidth();
        modWidth = modWidth + 40;
        int tabWidth = jTabbedPaneControl.getPreferredSize().width;
        // Worked example with the designed sizes: the modules panel, 80 wide, counts as 120, and
        // the control tabs prefer 350. A 1163-wide main panel then leaves 1163 - (120 + 350) = 693
        // as the display's minimum width, at the split pane's current height.
        int graphicWidth = mainPanel.getWidth() - (modWidth + tabWidth);
        jSplitPaneDisplay.setMinimumSize(new Dimension(graphicWidth, paneHeight));
        // The display divider is put back to 350 every time the minimum size is reset.
        jSplitPaneDisplay.setDividerLocation(350);
    }

    /**
     * Switches the control tabs to those related to moduleType and shows that type's display text
     * in the module-name field.
     */
    public void processModuleButton(String moduleType) {
        displayTabbedPanels(moduleType);
        jTextFieldWhichModule.setText(ModuleFactory.getInstance().typeToText(moduleType));
    }

    /**
     * getAllModulesOrder is a list of lists of module names. From each inner list, the first name
     * with a loaded module gets its button added and the rest of that list is skipped. Each inner
     * list therefore gives at most one button, in list order. For [[A, B], [C]] with only B and C
     * loaded, B is added, then C.
     */
    private void displayModuleButtons() {
        // The map is replaced rather than cleared, so the show/hide methods see only the modules
        // loaded at this moment.
        moduleButtons = new Hashtable();
        Hashtable modules = ModuleFactory.getInstance().getModules();
        Enumeration e = modules.elements();
        while (e.hasMoreElements()) {
            PluginModule pm = (PluginModule) e.nextElement();
            // Keyed by module type, so if two modules report the same type, only the last button
            // enumerated is kept.
            moduleButtons.put(pm.getModuleType(), pm.getModuleButton());
        }

        Vector allModules = ModuleFactory.getInstance().getAllModulesOrder();
        for (int i = 0; i < allModules.size(); i++) {
            Vector innerList = (Vector) allModules.get(i);
            for (int j = 0; j < innerList.size(); j++) {
                String moduleName = (String) innerList.get(j);
                if (moduleButtons.containsKey(moduleName)) {
                    JButton button = (JButton) moduleButtons.get(moduleName);
                    // Buttons are added to jPanelModules after the fixed toolbar items that
                    // initComponents placed there.
                    jPanelModules.add(button);
                    break;
                }
            }
        }
    }

    /**
     * The control tabs are rebuilt from the module types related to moduleType, in the order
     * getRelatedModules returns them. Related types with no loaded module are skipped.
     */
    private void displayTabbedPanels(String moduleType) {
        Vector modules = new Vector();
        Vector tabs = ModuleFactory.getInstance().getRelatedModules(moduleType);
        for (int i = 0; i < tabs.size(); i++) {
            String type = (String) tabs.get(i);
            if (ModuleFactory.getInstance().getModules().containsKey(type)) {
                modules.addElement(ModuleFactory.getInstance().getModules().get(type));
            }
        }
        // All tabs are removed even when no related module is loaded, which leaves the control
        // pane empty.
        jTabbedPaneControl.removeAll();
        if (!modules.isEmpty()) {
            for (int i = 0; i < modules.size(); i++) {
                PluginModule pm = (PluginModule) modules.get(i);
                String title = pm.getPanelTitle();
                JPanel panel = pm.getModulePanel();
                String tip = pm.getModuleComment();
                // No tab icon is set; the module's comment becomes the tab's tooltip.
                jTabbedPaneControl.addTab(title, null, panel, tip);
            }
        }
    }

    private void showHideQueryPanels() {
        // Goes through every key to find QueryModule. If no such module is loaded, only the tab
        // reset below takes effect.
        Enumeration e = moduleButtons.keys();
        while (e.hasMoreElements()) {
            String type = (String) e.nextElement();
            JButton mButton;
            if (type.equals("QueryModule")) {
                mButton = (JButton) moduleButtons.get(type);
                // Only the QueryModule button changes. The control tabs are then reset to the
                // NetworkModule's related set, whichever module was showing.
                mButton.setVisible(jCheckBoxMenuItemQueryPanel.isSelected());
            }
        }
        displayTabbedPanels("NetworkModule");
    }

    private void showHideScientificPanels() {
        // Same pattern as showHideQueryPanels, driven by the scientific-panel menu check box.
        Enumeration e = moduleButtons.keys();
        while (e.hasMoreElements()) {
            String type = (String) e.nextElement();
            JButton mButton;
            if (type.equals("BehaviourModule")) {
                mButton = (JButton) moduleButtons.get(type);
                // Only the BehaviourModule button changes; the tabs are reset to the NetworkModule
                // set afterwards.
                mButton.setVisible(jCheckBoxMenuItemSciPanel.isSelected());
            }
        }
        displayTabbedPanels("NetworkModule");
    }

    private void showHideUtilityPanels() {
        // Same pattern as showHideQueryPanels, driven by the utility-panel menu check box.
        Enumeration e = moduleButtons.keys();
        while (e.hasMoreElements()) {
            String type = (String) e.nextElement();
            JButton mButton;
            if (type.equals("ServiceMethodModule")) {
                mButton = (JButton) moduleButtons.get(type);
                // Only the ServiceMethodModule button changes; the tabs are reset to the
                // NetworkModule set afterwards.
                mButton.setVisible(jCheckBoxMenuItemUtilityPanel.isSelected());
            }
        }
        displayTabbedPanels("NetworkModule");
    }

    private void showHideServiceMetadata() {
        // Only the flag changes; showServiceMeta reads it on the next selection.
        showMetadata = jToggleButtonToolbarMetadata.isSelected();
    }

    private void showHideToolTips() {
        // Passes the toggle's state straight to DrawNetwork, which decides how tooltips are shown.
        boolean showHide = jToggleButtonToolbarTooltip.isSelected();
        drawNetwork.showHideTooltips(showHide);
    }

    private void highlightLinks() {
        // Passes the toggle's state straight to DrawNetwork's link highlighting.
        boolean showHide = jToggleButtonToolbarHighlightLinks.isSelected();
        drawNetwork.highlightLinks(showHide);
    }

    /**
     * Asks the ServerModule to start a server, passing false. Any failure is ignored, so callers
     * check getServerURI afterwards, as loadServerSOA does.
     */
    public void tryStartServer() {
        try {
            PluginModule module = getModule("ServerModule");
            if (module != null) {
                ((ServerModuleInterface) module).startServer(false);
            }
        } catch (Exception e) {
        }
    }

    public Element getLocalServerURI() throws Exception {
        return serverHandler.getLocalServerURI();
    }

    /**
     * Comes from serverHandler and may be null. Callers here treat null as "no server", and many
     * show a dialog or return early in that case.
     */
    public Element getServerURI() throws Exception {
        return serverHandler.getServerURI();
    }

    /**
     * Unlike the no-argument form, this asks the ServerModule, under the shared lock, for a server
     * URI by the given prefix.
     */
    public Element getServerURI(String startsWith) throws Exception {
        Element uri = null;
        synchronized (Monitor.getMonitor().getSyncOn()) {
            PluginModule module = getModule("ServerModule");
            if (module != null) {
                // Stays null when no ServerModule is loaded.
                uri = ((ServerModuleInterface) module).getServerURI(startsWith);
            }
        }
        return uri;
    }

    public Vector getServerURIs(boolean includeRemotes) {
        Vector uris = new Vector();
        synchronized (Monitor.getMonitor().getSyncOn()) {
            try {
                PluginModule module = getModule("ServerModule");
                if (module != null) {
                    if (includeRemotes) {
                        // With remotes included, the ServerModule's own list is returned as it is,
                        // replacing the empty vector.
                        uris = ((ServerModuleInterface) module).getAllServerURIs();
                    } else {
                        // Without remotes, the result holds only the current server URI, which may
                        // be null. On an error the dialog is shown and the vector is returned as
                        // it stands.
                        uris.add(getServerURI());
                    }
                }
            } catch (Exception e) {
                dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not retrieve the network server details.", "Server URIs Error", JOptionPane.ERROR_MESSAGE);
                ExceptionHandler.handleException(logger, "Error", "getServerURIs", null, e);
            }
        }
        return uris;
    }

    /**
     * Three-stage lookup. It tries the local password handler first, then the ServiceModule, then
     * a remote getPassword call on the service itself as "anon" with the yes contract. A password
     * found in stage two or three is stored in passwordHandler, so the next lookup succeeds in
     * stage one. A null URI gives null.
     */
    public String getServicePassword(Element serviceURI) throws Exception {
        String pass = null;
        if (serviceURI != null) {
            try {
                pass = passwordHandler.getServicePassword(serviceURI);
            } catch (Exception e) {
                // Reached only when the handler throws. A missing ServiceModule or a null answer
                // raises no exception, so the remote stage is skipped and null is returned.
                try {
                    PluginModule module = getModule("ServiceModule");
                    if (module != null) {
                        pass = ((ServiceModuleInterface) module).getServicePassword(serviceURI);
                    }
                    if (pass != null) {
                        passwordHandler.addServicePassword(serviceURI, pass);
                    }
                } catch (Exception pex) {
                    // not found locally, so ask the service itself
                    Contract localYesContract = Contract.getYesContract();
                    CallObject co = new CallObject();
                    MethodInfo methInfo = new MethodInfo();
                    methInfo.setName("getPassword");
                    methInfo.setRtnType(TypeConst.STRING);
                    methInfo.setServiceURI(serviceURI);
                    methInfo.addParam(new ParamInfo("anon"));
                    methInfo.addParam(new ParamInfo(localYesContract));
                    // Exceptions from this remote call are not caught here and reach the caller,
                    // hence the throws clause.
                    pass = (String) co.call(methInfo);
                    if (pass != null) {
                        passwordHandler.addServicePassword(serviceURI, pass);
                    }
                }
            }
        }
        return pass;
    }

    /**
     * A null URI, a missing key and any handler error all give null. Unlike getServicePassword, no
     * module or remote lookup is tried.
     */
    public String getServiceAdminKey(Element serviceURI) throws Exception {
        String aKey = null;
        if (serviceURI != null) {
            try {
                // Returns null when the handler has no key; the exception is swallowed.
                aKey = passwordHandler.getAdminKey(serviceURI);
            } catch (Exception e) {
            }
        }
        return aKey;
    }

    /**
     * Unlike getServiceAdminKey, a null URI is handed to the password handler as well, and any
     * failure gives "anon".
     */
    public String getAdminKey(Element serviceURI) {
        String aKey;
        try {
            aKey = passwordHandler.getAdminKey(serviceURI);
        } catch (Exception e) {
            // Falls back to "anon" when the handler has no key.
            aKey = "anon";
        }
        return aKey;
    }

    /**
     * getServerURI may throw, and that exception is not caught here. With no current server or no
     * ServerModule, the answer is false.
     */
    public boolean checkIsLocalServer(Element serverURI) throws Exception {
        boolean isLocal = false;
        Element uri = getServerURI();
        if (uri != null) {
            PluginModule module = getModule("ServerModule");
            if (module != null) {
                // Needs a current server; the ServerModule then decides whether serverURI is
                // running.
                isLocal = ((ServerModuleInterface) module).serverIsRunning(serverURI);
            }
        }
        return isLocal;
    }

    /**
     * Opens the service factory's GUI form for a service and remembers the link. The service's
     * parent is first asked whether the service still exists; if not, the view is redrawn instead.
     * Needs a current server and a loaded ServiceFactory.
     */
    public void linkGuiToService(Element serviceURI, String serviceType) {
        try {
            Element uri = getServerURI();
            if (uri != null) {
                // For a URI ending in handle B under parent A, lastHandle is B, and A is the
                // parent asked below whether B still exists.
                String lastHandle = Handle.getLastServiceHandle(serviceURI);
                Element parentURI;
                // A URI with at least one separator names a sub-service, whose parent is the URI
                // without its last handle. Otherwise the parent is the server itself.
                if (Handle.separatorCount(serviceURI) >= 1) {
                    // Works on a clone, so serviceURI keeps its full path for the calls below.
                    parentURI = Handle.removeLastServiceHandle((Element) serviceURI.clone());
                } else {
                    parentURI = uri;
                }
                CallObject co = new CallObject();
                MethodInfo methInfo = new MethodInfo();
                methInfo.setName("hasService");
                methInfo.setRtnType(TypeConst.BOOLEAN);
                methInfo.setServiceURI(parentURI);
                // Both passwords are read straight from passwordHandler rather than through
                // getServicePassword, so no module or remote fallback is tried. A missing entry
                // therefore fails here.
                String serverPass = passwordHandler.getServicePassword(uri);
                methInfo.setServerPassword(serverPass);
                methInfo.setPassword(passwordHandler.getServicePassword(parentURI));
                methInfo.addParam(new ParamInfo(lastHandle));
                boolean hasService = false;
                // A null reply fails on unboxing and ends in the general error dialog below.
                hasService = (Boolean) co.call(methInfo);
                if (hasService) {
                    // The factory singleton maps the service type to a GUI form, or to null when
                    // the type has none.
                    ServiceFactory factory = ServiceFactory.getInstance();
                    if (factory != null) {
                        ServiceGuiDef guiForm = factory.getServiceGui(serviceType);
                        if (guiForm != null) {
                            try {
                                // A sub-service's form gets the parent's password and admin key; a
                                // top-level service gets its own. The server password comes last
                                // in both cases.
                                if (Handle.separatorCount(serviceURI) > 0) { // handle sub-services
                                    guiForm.initialiseAndOpen(lastHandle, passwordHandler.getServicePassword(parentURI),
                                            passwordHandler.getAdminKey(parentURI), serviceURI, passwordHandler.getServicePassword(uri), this);
                                } else {
                                    guiForm.initialiseAndOpen(lastHandle, passwordHandler.getServicePassword(serviceURI),
                                            passwordHandler.getAdminKey(serviceURI), serviceURI, passwordHandler.getServicePassword(uri), this);
                                }
                                // The link is stored only after the form opened without a
                                // PasswordException.
                                addServiceGuiLink(lastHandle, serviceType, guiForm);
                            } catch (PasswordException pe) {
                                addMessageToQueue("Check service admin key for " + lastHandle);
                                dialogMessage(Licas_Client.getApplication().getMainFrame(), "You do not have the correct passwords for adding a GUI interface to this service.\nThe service admin key is more likely unavailable, please check this.", "Service GUI Error", JOptionPane.INFORMATION_MESSAGE);
                            }
                        } else {
                            dialogMessage(Licas_Client.getApplication().getMainFrame(), "There is currently no GUI interface for this service type.", "Service GUI Error", JOptionPane.INFORMATION_MESSAGE);
                        }
                    } else {
                        dialogMessage(Licas_Client.getApplication().getMainFrame(), "The default Service Factory has not been loaded into the GUI. Please do this first.\nYou can use Menu options 'Admin/Load Gui config' to do this.", "Service GUI Error", JOptionPane.INFORMATION_MESSAGE);
                    }
                } else {
                    // When the parent says the service is gone, the network is redrawn first, so
                    // the stale node disappears before the user is told.
                    updateView();
                    dialogMessage(Licas_Client.getApplication().getMainFrame(), "The service has already been removed. The view has been updated.", "Service GUI", JOptionPane.INFORMATION_MESSAGE);
                }
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error linking a GUI to the service.", "Service GUI Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "linkGuiToService", null, e);
        }
    }

    /**
     * Links are keyed by the last service handle only. A second service with the same final handle
     * under another parent is refused as a duplicate. Stale links are pruned first, so a handle
     * whose window was closed can be linked again.
     */
    private void addServiceGuiLink(String serviceHandle, String serviceType, ServiceGuiDef guiForm) {
        checkServiceGuiLinks();
        if (!serviceGuiLinks.containsKey(serviceHandle)) {
            serviceGuiLinks.put(serviceHandle, guiForm);
            String iconFile;
            ImageIcon icon;
            iconFile = getIconFilePath(serviceType);
            // A service type without a configured icon gets the redSquare image instead.
            if (iconFile != null) {
                Image image = Toolkit.getDefaultToolkit().getImage(iconFile);
                // A width of -1 keeps the aspect ratio while scaling to 17 pixels high.
                image = image.getScaledInstance(-1, 17, Image.SCALE_SMOOTH);
                icon = new ImageIcon(image);
            } else {
                iconFile = ServiceConst.RESOURCESDIR + "redSquare.png";
                Image image = Toolkit.getDefaultToolkit().getImage(iconFile);
                image = image.getScaledInstance(-1, 17, Image.SCALE_SMOOTH);
                icon = new ImageIcon(image);
            }
            // The renderer, the console and the map all gain the handle in the same call, which
            // keeps the three in step for checkServiceGuiLinks.
            serviceComboRenderer.addNewEntry(icon, serviceHandle);
            // The console receives the icon path, including the redSquare fallback when the type
            // has no icon.
            ComboBoxInfo info = new ComboBoxInfo(serviceHandle, iconFile, 20);
            serviceConsole.addNewEntry(info);
        } else {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "A link to a GUI for this service already exists.", "Service GUI", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    protected String getIconFilePath(String serviceType) {
        // Stays null until a config has been loaded. The config's own service entry wins;
        // otherwise the factory's default services are searched and the first matching type is
        // used.
        String iconFile = null;
        if (configLoaded()) {
            // The config's service table is searched first; only a type missing there falls back
            // to the factory's defaults.
            Hashtable services = configManager.getGuiConfig().getAllServiceInfo();
            if (services.containsKey(serviceType)) {
                ServiceModuleInfo info = (ServiceModuleInfo) services.get(serviceType);
                iconFile = info.iconFile;
            } else {
                boolean exitFor = false;
                // This needs the ServiceFactory singleton whenever the type is not in the loaded
                // config.
                Vector defaultServices = ServiceFactory.getInstance().getDefaultServiceInfo();
                // exitFor stops the loop at the first match, so later default entries of the same
                // type are ignored.
                for (int i = 0; (!exitFor) && (i < defaultServices.size()); i++) {
                    ServiceModuleInfo info = (ServiceModuleInfo) defaultServices.elementAt(i);
                    if (info.serviceType.equals(serviceType)) {
                        iconFile = info.iconFile;
                        exitFor = true;
                    }
                }
            }
        }
        return iconFile;
    }

    /**
     * Drops links whose form has gone: a null entry, or a JFrame that is no longer visible, which
     * is disposed first. The keys are copied into a Vector before the loop, so entries can be
     * removed from serviceGuiLinks while looping. Forms that are not JFrames are never pruned
     * here.
     */
    @SuppressWarnings(value = "unchecked")
    protected void checkServiceGuiLinks() {
        // With no links, nothing is done and the key copy is skipped.
        if (!serviceGuiLinks.isEmpty()) {
            Vector vec = new Vector(serviceGuiLinks.keySet());
            for (int i = 0; i < vec.size(); i++) {
                String key = (String) vec.elementAt(i);
                if (serviceGuiLinks.get(key) == null) {
                    // getIndex maps the handle to its position in the renderer, the same position
                    // its combo entry refers to.
                    int index = serviceComboRenderer.getIndex(key);
                    // Index 0 is the "Service GUIs" header added in initialise, so only entries
                    // after it are removed. A handle the renderer does not know, with an index not
                    // above 0, stays in the map.
                    if (index > 0) {
                        serviceGuiLinks.remove(key);
                        serviceComboRenderer.removeItemAt(index);
                        serviceConsole.removeEntry(key);
                        int itmCt = jComboBoxServiceGui.getItemCount();
                        // The combo box items are Integer values that showServiceGui passes to
                        // serviceComboRenderer.getText. Removing the last item keeps the item
                        // count equal to the renderer's entry count after its removeItemAt(index).
                        // With the header plus two links, the count goes from 3 to 2.
                        jComboBoxServiceGui.removeItemAt(itmCt - 1);
                    }
                } else {
                    ServiceGuiDef guiForm = (ServiceGuiDef) serviceGuiLinks.get(key);
                    if (guiForm instanceof JFrame) {
                        // Only frames that are no longer visible are disposed. A visible or
                        // iconified frame keeps its link.
                        if (!((JFrame) guiForm).isVisible()) {
                            try {
                                ((JFrame) guiForm).dispose();
                                int index = serviceComboRenderer.getIndex(key);
                                if (index > 0) {
                                    serviceGuiLinks.remove(key);
                                    serviceComboRenderer.removeItemAt(index);
                                    serviceConsole.removeEntry(key);
                                    int itmCt = jComboBoxServiceGui.getItemCount();
                                    jComboBoxServiceGui.removeItemAt(itmCt - 1);
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles a combo-box action: it prunes stale links and then opens the chosen form by its
     * service handle.
     */
    private void showServiceGui() {
        checkServiceGuiLinks();
        if (serviceComboRenderer != null) {
            // The selected item is an Integer position in the renderer; the "Service GUIs" header
            // is ignored below.
            Integer selectedIndex = (Integer) jComboBoxServiceGui.getSelectedItem();
            int value = selectedIndex.intValue();
            // getText turns the Integer position back into the service handle that serviceGuiLinks
            // is keyed by.
            String serviceHandle = serviceComboRenderer.getText(value);
            if (!serviceHandle.equals("Service GUIs")) {
                showServiceGui(serviceHandle);
            }
        }
    }

    /**
     * Returns true for any link whose form is a JFrame, whether or not it was brought forward. It
     * returns false after a dialog when the link is missing or the form is not a JFrame.
     */
    public boolean showServiceGui(String serviceHandle) {
        checkServiceGuiLinks();
        if (serviceGuiLinks.containsKey(serviceHandle)) {
            ServiceGuiDef guiForm = (ServiceGuiDef) serviceGuiLinks.get(serviceHandle);
            if (guiForm instanceof JFrame) {
                // An iconified frame is left as it is. The method still returns true because the
                // link exists.
                if (((JFrame) guiForm).getState() != JFrame.ICONIFIED) {
                    // The preferred size and screen position are read before the state changes and
                    // set again afterwards. The frame therefore ends up at that size and place
                    // rather than maximised.
                    Dimension size = ((JFrame) guiForm).getPreferredSize();
                    // checkServiceGuiLinks at the top of this method has already dropped JFrames
                    // that are not visible, so this frame is showing. getLocationOnScreen throws
                    // IllegalComponentStateException for a component that is not on screen.
                    Point loc = ((JFrame) guiForm).getLocationOnScreen();
                    ((JFrame) guiForm).setExtendedState(JFrame.MAXIMIZED_BOTH);
                    ((JFrame) guiForm).setState(JFrame.NORMAL);
                    ((JFrame) guiForm).setVisible(true);
                    ((JFrame) guiForm).setSize(size);
                    ((JFrame) guiForm).setLocation(loc);
                }
                return true;
            } else {
                String message = "The GUI link is not standard and cannot be used.";
                dialogMessage(Licas_Client.getApplication().getMainFrame(), message, "Service GUI", JOptionPane.INFORMATION_MESSAGE);
            }
        } else {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "A link to a GUI for this service is no longer stored.", "Service GUI", JOptionPane.INFORMATION_MESSAGE);
        }
        return false;
    }

    private void showServiceConsole() {
        // The main frame is hidden while the console is shown.
        setVisible(false);
        serviceConsole.setVisible(true);
    }

    /**
     * Sets visibility on the application's main frame; showServiceConsole uses it to hide the main
     * window.
     */
    public void setVisible(boolean visibility) {
        Licas_Client.getApplication().getMainFrame().setVisible(visibility);
    }

    /**
     * Null after start-up, after resetGraphicValues, and after setServicePath was given null.
     */
    public Element getSelectedServicePath() {
        return selectedServicePath;
    }

    @SuppressWarnings(value = "unchecked")
    public Vector getServiceTypes() {
        Vector serviceTypes = serviceRepository.getServiceTypes();
        if (serviceTypes.contains("Service_Factory")) {
            // Both factory types are removed from the repository's list, which is then sorted in
            // place.
            serviceTypes.remove("Service_Factory");
        }
        if (serviceTypes.contains("Jar_Factory")) {
            serviceTypes.remove("Jar_Factory");
        }
        // Sorted in natural String order, so uppercase names come first: ["b", "A", "a"] becomes
        // ["A", "a", "b"].
        Collections.sort(serviceTypes);
        return serviceTypes;
    }

    @SuppressWarnings(value = "unchecked")
    public Vector getServiceTypesPlusDefault() {
        Vector serviceTypes = serviceRepository.getServiceTypes();
        // Only Service_Factory is removed here, so Jar_Factory stays listed. Default types are
        // added without duplicates, and the list is sorted only when a factory exists.
        if (serviceTypes.contains("Service_Factory")) {
            serviceTypes.remove("Service_Factory");
        }
        if (ServiceFactory.getInstance() != null) {
            Vector defaultServices = ServiceFactory.getInstance().getDefaultServiceInfo();
            for (int i = 0; i < defaultServices.size(); i++) {
                ServiceModuleInfo info = (ServiceModuleInfo) defaultServices.elementAt(i);
                if (!serviceTypes.contains(info.serviceType)) {
                    serviceTypes.addElement(info.serviceType);
                }
            }
            Collections.sort(serviceTypes);
        }
        return serviceTypes;
    }

    public boolean configLoaded() {
        return configLoaded;
    }

// JAR FILES HANDLER METHODS
    public void addJarModule(ModuleInfo mgInfo) {
        // The current GUI config is passed along, so the handler records the module in that config
        // object.
        jarFilesHandler.addJarModule(getGuiConfig(), mgInfo);
    }

    public void updateJarModules() {
        // Does nothing until a config load has been attempted.
        if (configLoaded) {
            // Passes the current GUI config so the handler can refresh its module list from it.
            jarFilesHandler.updateJarModules(getGuiConfig());
        }
    }

    public void removeJarModule(File jarPathFile) {
        // The current GUI config is passed so the handler can drop the module for that jar path
        // from it.
        jarFilesHandler.removeJarModule(getGuiConfig(), jarPathFile);
    }

    /**
     * Adds the jar to the handler's list. loadServiceFactory and loadJarFactory call this before
     * registering the jar with the ServiceModule.
     */
    public void addJarFilePath(File jarFile) {
        jarFilesHandler.addJarFilePath(jarFile);
    }

    /**
     * Maps a jar's file name, as listed in the ServiceModule, back to its full path.
     */
    public String getFullJarFilePath(String jarName) {
        return jarFilesHandler.getFullJarPath(jarName);
    }

    public Vector getJarFilesList() {
        return jarFilesHandler.getJarFilesList();
    }

    public Vector getJarFilePlusLibPaths() {
        return jarFilesHandler.getJarFilePlusLibPaths();
    }

    /**
     * Forwards to the handler; any exception reaches the caller.
     */
    public Vector getAllJarFiles(String jarPath, String jarUrl) throws Exception {
        return jarFilesHandler.getAllJarFiles(jarPath, jarUrl);
    }

    public Vector filterJarClasses(String filterType, Vector classes) {
        return jarFilesHandler.filterJarClasses(filterType, classes);
    }

    public boolean updateParserModuleJarClasses(JComboBox servicesJars) throws Exception {
        boolean status = false;

        // Returns false until the modules are initialised.
        if (isInitialised) {
            return jarFilesHandler.updateParserModuleJarClasses(servicesJars);
        }
        return status;
    }

    /**
     * Fills jarClasses from the chosen jar in servicesJars, but only once set-up has finished;
     * before that it returns false.
     */
    public boolean updateJarClasses(JComboBox servicesJars, JComboBox jarClasses) {
        if (isInitialised) {
            return jarFilesHandler.updateJarClasses(servicesJars, jarClasses);
        }
        return false;
    }

    /**
     * The metadata is always added to the repository as "anon". Only when storeMeta is set and the
     * user agrees is it also written to the config file as a default service.
     */
    public void addServiceMeta(String serviceType, ServiceMeta info, boolean storeMeta) {
        try {
            // The repository is updated before the prompt, so answering No still keeps the
            // metadata for this session.
            serviceRepository.addServiceMeta("anon", info);
            if (storeMeta) {
                int answer = JOptionPane.showConfirmDialog(Licas_Client.getApplication().getMainFrame(), "Add the new service permanently as a default service?", "Add Service to Config File", JOptionPane.YES_NO_OPTION);
                if (answer == JOptionPane.YES_OPTION) {
                    if (info != null) {
                        ServiceModuleInfo newInfo = new ServiceModuleInfo();
                        String newServiceType = info.serviceType;
                        if ((newServiceType != null) && (!newServiceType.equals(""))) {
                            newInfo.serviceType = newServiceType;
                            newInfo.serviceCategory = info.serviceCategory;
                            newInfo.className = info.serviceClass;
                            // Only the first jar file is stored; an empty jar list throws and ends
                            // in the error dialog.
                            newInfo.filePath.addElement((String) info.jarFile.elementAt(0));
                            newInfo.moduleName = info.moduleName;
                            Element newDesc = info.description;
                            // A null description element throws here, which ends in the error
                            // dialog below after the repository has already been updated.
                            String textDesc = newDesc.getText();
                            // descend to the first element that holds some text
                            while ((newDesc != null) && newDesc.hasChildren() && ((textDesc == null) || (textDesc.equals("")))) {
                                // Descends through first children until some text is found. For
                                // <Description><Text>abc</Text></Description>, where the outer
                                // element has no text, the description becomes "abc". An empty
                                // description leaves the default one.
                                newDesc = newDesc.getElementChildAtIndex(0);
                                textDesc = newDesc.getText();
                            }
                            if ((textDesc != null) && (!textDesc.equals(""))) {
                                newInfo.description = textDesc;
                            }
                            getGuiConfig().addServiceInfo(newInfo);
                        }
                        // The whole GUI config object is handed to the parser's writer, not just
                        // the new entry.
                        LicasConfigParser parser = new LicasConfigParser();
                        // The config file is written even when the service type was empty and
                        // nothing was added.
                        parser.writeToFile(getGuiConfig());
                    }
                }
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error adding new metadata details.", "Add Service Meta Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "addServiceMeta", null, e);
        }
    }

    /**
     * Looks up metadata by service type and class name in the repository.
     */
    public ServiceMeta getServiceMeta(String serviceType, String className) {
        return serviceRepository.getServiceMeta(serviceType, className);
    }

    /**
     * Needs the Metadata toggle on. If no admin key can be found for the service, the handler's
     * own admin key is used and a status message says so.
     */
    public void getServiceOtherMeta(Element servicePath, String infoPath) {
        try {
            if (jToggleButtonToolbarMetadata.isSelected()) {
                CallObject co = new CallObject();
                Element serverURI = getServerURI();
                // The service is named by its last handle; the call goes to the server, with that
                // name as the first parameter.
                String serviceName = Handle.getLastServiceHandle(servicePath);
                String adminKey = null;
                try {
                    adminKey = passwordHandler.getAdminKey(servicePath);
                } catch (Exception e) {
                    try {
                        adminKey = passwordHandler.getAdminKey(servicePath);
                    } catch (Exception e1) {
                        adminKey = passwordHandler.getAdminKey();
                        addMessageToQueue("Services loaded remotely, using the server admin key.");
                    }
                }
                if (adminKey != null) {
                    Vector params = new Vector();
                    params.addElement(serviceName);
                    params.addElement(adminKey);
                    params.addElement(infoPath);
                    // MethodFactory builds the getServiceMetaPart call to the server from the
                    // three parameters, expecting an Element reply.
                    MethodInfo methodCall = MethodFactory.createMethodCall("getServiceMetaPart", TypeConst.ELEMENT, serverURI, params, passwordHandler);
                    Element serviceXML = (Element) co.call(methodCall);
                    if (serviceXML != null) {
                        // The output area is cleared only once a part has come back, so a null
                        // reply leaves the old text in place.
                        clearMessageArea();
                        String metaValue = XmlHandler.xmlToString(serviceXML);
                        // Decoded before reparsing, so escaped markup in the returned part becomes
                        // elements. The formatted text is decoded once more for display.
                        String decodeStr = XmlHtmlHandler.decodeString(metaValue);
                        Element metaXML = XmlHandler.stringToElement(decodeStr);
                        String metaString = XmlHandler.xmlToFormattedString(metaXML);
                        metaValue = XmlHtmlHandler.decodeString(metaString);
                        outputMessage(metaValue);
                    }
                }
            } else {
                dialogMessage(Licas_Client.getApplication().getMainFrame(), "To display metadata, you need to select the Metadata toolbar button first.", "Show Metadata", JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error retrieving the metadata details.", "Get Other Meta Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "getServiceOtherMeta", null, e);
        }
    }

    /**
     * When the user agrees, records a parser under the key "Parser". The ServiceModule's selected
     * jar becomes the module name and its full path the file path, and then the GUI config is
     * written out.
     */
    public void parserMetaConfig(FactoryInfo info) {
        try {
            int answer = JOptionPane.showConfirmDialog(Licas_Client.getApplication().getMainFrame(), "Add the parser details permanently to the config file?", "Add Parser to Config File", JOptionPane.YES_NO_OPTION);
            if (answer == JOptionPane.YES_OPTION) {
                if (info != null) {
                    PluginModule module = getModule("ServiceModule");
                    if (module != null) {
                        String jarName = ((ServiceModuleInterface) module).getSelectedJarFile();
                        info.moduleName = jarName;
                        // filePath is appended to, so a FactoryInfo passed in more than once
                        // collects one path per call.
                        info.filePath.addElement(getFullJarFilePath(jarName));
                        getGuiConfig().addInfo("Parser", info);
                        LicasConfigParser parser = new LicasConfigParser();
                        parser.writeToFile(getGuiConfig());
                    }
                }
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error adding new parser details.", "Add Parser Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "parserMetaConfig", null, e);
        }
    }

    /**
     * Asks the ParserModule, if loaded, to refresh its templates; errors become a dialog.
     */
    public void updateParserTemplates() {
        try {
            PluginModule module = getModule("ParserModule");
            if (module != null) {
                ((ParserInterface) module).updateParserTemplates();
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error updating parser details.", "Update Parsers Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "updateParserTemplates", null, e);
        }
    }

    public int getMaxDepth() throws Exception {
        PluginModule module = getModule("AdminModule");
        if (module != null) {
            return ((AdminInterface) module).getMaxDepth();
        }
        // Fallback when no AdminModule is loaded.
        return GuiConst.MAXNETWORKDEPTH;
    }

    /**
     * Defaults to true when no AdminModule is loaded.
     */
    public boolean getShowHideNestedServices() throws Exception {
        PluginModule module = getModule("AdminModule");
        if (module != null) {
            return ((AdminInterface) module).getShowHideNestedServices();
        }
        return true;
    }

    /**
     * The local cleanup runs only after the server call returned without an exception. Inside the
     * lock, GUI forms are closed before the metadata and its passwords are cleared, then the
     * graphic is reset and redrawn.
     */
    public void clearNetwork(boolean showDialog) {
        try {
            MethodInfo methInfo = new MethodInfo();
            CallObject co = new CallObject();
            Element serverURI = getServerURI();
            if (serverURI != null) {
                // The call sends the server password in both slots and the server's admin key as
                // its only parameter.
                methInfo.setName("clearNetwork");
                // The return type is "void", so the reply is not read; only an exception counts as
                // failure.
                methInfo.setRtnType("void");
                methInfo.setServiceURI(serverURI);
                methInfo.setServerPassword(passwordHandler.getServicePassword(serverURI));
                methInfo.setPassword(passwordHandler.getServicePassword(serverURI));
                methInfo.addParam(new ParamInfo(passwordHandler.getAdminKey(serverURI)));
                co.call(methInfo);
                synchronized (Monitor.getMonitor().getSyncOn()) {
                    closeServiceGUIs();
                    clearServerMeta();
                    resetGraphicValues();
                    updateView();
                    if (showDialog) {
                        // GUI events are flushed before the dialog, so the redrawn view is painted
                        // behind it.
                        forceGuiEvents();
                        dialogMessage(Licas_Client.getApplication().getMainFrame(), "The current network has been removed", "Clear Network", JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            } else {
                if (showDialog) {
                    dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: no server currently loaded", "Clear Network Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not remove all network services", "Clear Network Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "clearNetwork", null, e);
        }
    }

    public int getRedrawTime() throws Exception {
        PluginModule module = getModule("AdminModule");
        if (module != null) {
            return ((AdminInterface) module).getRedrawTime();
        }
        // Fixed fallback of DrawNetwork.SLEEPTIME when no AdminModule is loaded.
        return DrawNetwork.SLEEPTIME;
    }

    public int getCallTimeout() throws Exception {
        PluginModule module = getModule("AdminModule");
        if (module != null) {
            return ((AdminInterface) module).getCallTimeout();
        }
        // Fixed fallback of GuiConst.CALLTIMEOUT when no AdminModule is loaded.
        return GuiConst.CALLTIMEOUT;
    }

    public DrawNetwork getDrawNetwork() {
        return drawNetwork;
    }

    public void clearNetworkMeta() {
        // Forwards to serverHandler; no passwords are removed, unlike clearServerMeta.
        serverHandler.clearNetworkMeta();
    }

    @SuppressWarnings(value = "unchecked")
    public Vector<ServiceMeta> getNetworkMeta() {
        return serverHandler.getNetworkMeta();
    }

    /**
     * The service URIs are collected before the metadata is cleared, because they are needed
     * afterwards to drop the matching passwords. Nothing happens when there is no metadata.
     */
    public void clearServerMeta() {
        try {
            Vector uris = new Vector();
            Vector metaInfo = serverHandler.getServerMeta();
            if (metaInfo.size() > 0) {
                for (int i = 0; i < metaInfo.size(); i++) {
                    ServiceMeta meta = (ServiceMeta) metaInfo.elementAt(i);
                    uris.addElement(meta.serviceUri);
                }
                serverHandler.clearServerMeta();
                // The collected URIs are removed from the password handler as a list, after the
                // metadata itself has gone.
                passwordHandler.remove(uris);
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error removing all of the server's metadata.", "Clear Server Metadata Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "clearServerMeta", null, e);
        }
    }

    /**
     * The server URIs, remotes included, are read before the metadata is cleared. Passwords for
     * those URIs are kept and all others are removed. With showConfirm false it goes ahead without
     * asking, as loadServerSOA does.
     */
    private boolean clearAllPasswords(boolean showConfirm) {
        try {
            // Starts as YES, so a call without confirmation goes straight on to the removal.
            int answer = JOptionPane.YES_OPTION;
            if (showConfirm) {
                answer = JOptionPane.showConfirmDialog(Licas_Client.getApplication().getMainFrame(), "This will remove all passwords except for the running servers.\nYou will not be able to retrieve the passwords afterwards.", "Clear All Passwords", JOptionPane.YES_NO_OPTION);
            }
            if (answer == JOptionPane.YES_OPTION) {
                // getServerURIs(true) takes the monitor lock and may show its own error dialog,
                // returning a partial list in that case.
                Vector serverURIs = getServerURIs(true);
                serverHandler.clearServerMeta();
                passwordHandler.removeExcept(serverURIs);
                return true;
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error removing all of the passwords.", "Clear All Passwords Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "clearAllPasswords", null, e);
        }
        return false;
    }

    /**
     * After the user confirms, opens PasswordsJFrame on this view's handler with true;
     * updatePasswords opens the same frame with false.
     */
    private void removePasswords() {
        try {
            int answer = JOptionPane.showConfirmDialog(Licas_Client.getApplication().getMainFrame(), "This will remove the passwords for the service (path) that you enter.\n" + "You should only do this if there is an error or your network is faulty.\n" + "You may want to try the 'Show Passwords' menu option first, to see what the exact service IDs are.", "Clear All Passwords", JOptionPane.YES_NO_OPTION);
            if (answer == JOptionPane.YES_OPTION) {
                PasswordsJFrame pswJFrame = new PasswordsJFrame(passwordHandler, true);
                JFrame centralFrame = getFrame();
                pswJFrame.setLocationRelativeTo(centralFrame);
                pswJFrame.setVisible(true);
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error removing the password details for the selected service.", "Remove Passwords Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "removePasswords", null, e);
        }
    }

    /**
     * Same flow as removePasswords, but the frame is opened with false.
     */
    private void updatePasswords() {
        try {
            int answer = JOptionPane.showConfirmDialog(Licas_Client.getApplication().getMainFrame(), "This will update the passwords for the service (path) that you enter.\n" + "You should only do this if there is an error or your network is faulty.\n" + "You may want to try the 'Show Passwords' menu option first, to see what the exact service IDs are.", "Update Passwords", JOptionPane.YES_NO_OPTION);
            if (answer == JOptionPane.YES_OPTION) {
                PasswordsJFrame pswJFrame = new PasswordsJFrame(passwordHandler, false);
                JFrame centralFrame = getFrame();
                pswJFrame.setLocationRelativeTo(centralFrame);
                pswJFrame.setVisible(true);
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error updating the password details for the selected service.", "Update Passwords Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "updatePasswords", null, e);
        }
    }

    @SuppressWarnings(value = "unchecked")
    public Vector<ServiceMeta> getServerMeta() {
        return serverHandler.getServerMeta();
    }

    /**
     * The ServiceMethodModule always receives the element, whether or not metadata output is on.
     */
    public void showServiceMeta(Element servicePath) throws Exception {
        PluginModule module = getModule("ServiceMethodModule");
        if (module != null) {
            ((ServiceMethodInterface) module).updateMethodMeta(servicePath);
        }
        if (showMetadata) {
            clearMessageArea();
            // Children are removed from a clone, so the element passed in keeps its Constructors,
            // Methods and Class_Name.
            Element metaXml = (Element) servicePath.clone();
            metaXml.removeChild("Constructors");
            metaXml.removeChild("Methods");
            metaXml.removeChild("Class_Name");
            outputMessage(XmlHandler.xmlToFormattedString(metaXml));
        }
    }

    /**
     * Removes the server's network details from serverHandler first, then the ServerModule's entry
     * for that URI.
     */
    public void removeNetworkServerDetails(Element serverURI) {
        try {
            serverHandler.removeNetworkServerDetails(serverURI);
            PluginModule module = getModule("ServerModule");
            if (module != null) {
                ((ServerModuleInterface) module).removeServerURI(serverURI);
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error removing network metadata from the repository.", "Remove Server Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "removeLocalServerDetails", null, e);
        }
    }

    public void updateView() {
        try {
            try {
                // Errors reading the graphic sizes are ignored, so the redraw below still happens.
                // The allow-add flag is refreshed afterwards, with dialogs.
                PluginModule module = getModule("AdminModule");
                if (module != null) {
                    int[] sizes = ((AdminInterface) module).getGraphicSizes();
                    if (sizes != null) {
                        GraphicPanel.updateGraphicSizes(sizes);
                    }
                }
            } catch (Exception e) {
            }
            drawNetwork.drawNetworkGraphic();
            forceGuiEvents();
            // getServerURI is read after drawing. A null URI makes getAllowBlockAddService return
            // without a call or a dialog.
            getAllowBlockAddService(getServerURI(), true);
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error updating the network view.", "Display Network Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "updateView", "error updating current network view", e);
        }
    }

    /**
     * Hands the list of network service strings to serverHandler once set-up is done; earlier
     * calls are dropped.
     */
    public void processNetwork(Vector<String> networkServices) {
        try {
            // Calls are ignored until the modules are initialised.
            if (isInitialised) {
                serverHandler.processNetwork(networkServices);
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not retrieve the network details to display.", "Display Network Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "processNetwork", "", e);
        }
    }

    public void processCurrentServer(Vector<String> localServices) {
        try {
            if (isInitialised) {
                serverHandler.processCurrentServer(localServices);
                // After the server view updates, closed GUI links are pruned.
                checkServiceGuiLinks();
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not retrieve the new server details.", "Display Server Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "processCurrentServer", "", e);
        }
    }

    /**
     * The path is stored before the modules are told, so it remains stored even when a module
     * update throws.
     */
    public void setServicePath(Element servicePath) throws Exception {
        this.selectedServicePath = servicePath;
        if (servicePath != null) {
            // The URL part is removed before the last handle is taken.
            Element path = Handle.removeURL(servicePath);
            PluginModule smodule = getModule("ServiceModule");
            if (smodule != null) {
                ((ServiceModuleInterface) smodule).setSelectedNetworkService(Handle.getLastServiceHandle(path));
            }
            PluginModule mmodule = getModule("ServiceMethodModule");
            if (mmodule != null) {
                ((ServiceMethodInterface) mmodule).setSelectedNetworkService(Handle.getLastServiceHandle(path));
            }
        } else {
            PluginModule smodule = getModule("ServiceModule");
            if (smodule != null) {
                ((ServiceModuleInterface) smodule).setSelectedNetworkService("");
            }
            PluginModule mmodule = getModule("ServiceMethodModule");
            if (mmodule != null) {
                ((ServiceMethodInterface) mmodule).setSelectedNetworkService(Handle.getLastServiceHandle(servicePath));
            }
        }
    }

    public void showMethodDetails(Element methodInfo) {
        try {
            PluginModule module = getModule("ServiceMethodModule");
            if (module != null) {
                // The Output tab's component is touched and made visible before the module writes
                // its details.
                jTabbedPaneOutput.getComponentAt(0).getGraphics();
                jTabbedPaneOutput.getComponentAt(0).setVisible(true);
                ((ServiceMethodInterface) module).showMethodDetails(methodInfo);
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not update the service method details.", "Service Method Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "showMethodDetails", null, e);
        }
    }

    public void showMethodAndParameterDetails(Element methodInfo, Vector params) {
        try {
            PluginModule module = getModule("ServiceMethodModule");
            if (module != null) {
                jTabbedPaneOutput.getComponentAt(0).getGraphics();
                jTabbedPaneOutput.getComponentAt(0).setVisible(true);
                ((ServiceMethodInterface) module).showMethodAndParameterDetails(methodInfo, params);
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not update the service method and parameter details.", "Service Method Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "showMethodAndParameterDetails", null, e);
        }
    }

    private void showPasswords() {
        try {
            // The handler's XML form is printed, formatted, into the Output tab; a null XML prints
            // nothing and leaves the area as it was.
            Element passwordsXml = passwordHandler.asXml();
            if (passwordsXml != null) {
                String xmlDoc = XmlHandler.xmlToFormattedString(passwordsXml);
                clearMessageArea();
                outputMessage(xmlDoc);
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not parse the passwords details.", "Show Passwords Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "showPasswords", null, e);
        }
    }

    public boolean parametersMatch(Element methodInfo, Vector params) {
        int matches = 0;
        Vector children = methodInfo.getChildren();
        for (int j = 0; j < children.size(); j++) {
            Element paramElement = (Element) children.elementAt(j);
            if (paramElement.getName().equals("Parameter_Type")) {
                matches++;
            }
        }
        // Counts only, not types. Three Parameter_Type children and 2 params give true; 1 child
        // and 2 params give false. An empty params vector always matches.
        if (matches >= params.size()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Counts only direct children named Parameter_Type. A method element with two such children
     * and one other child gives 2.
     */
    public int parametersCount(Element methodInfo) {
        int count = 0;
        Vector children = methodInfo.getChildren();
        for (int j = 0; j < children.size(); j++) {
            Element paramElement = (Element) children.elementAt(j);
            if (paramElement.getName().equals("Parameter_Type")) {
                count++;
            }
        }
        return count;
    }

    /**
     * The template reaches the QueryModule as formatted text, not as an Element.
     */
    @Override
    public void setQueryTemplate(Element template) {
        try {
            PluginModule module = getModule("QueryModule");
            if (module != null) {
                ((QueryInterface) module).setQueryTemplate(XmlHandler.xmlToFormattedString(template));
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not process the query description.", "Set Query Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "setQueryTemplate", null, e);
        }
    }

    public void clearQueryEngineTypes() {
        try {
            PluginModule module = getModule("QueryModule");
            if (module != null) {
                ((QueryInterface) module).clearQueryEngineTypes();
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not clear the query engine types.", "Clear Query Types Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "clearQueryEngineTypes", null, e);
        }
    }

    /**
     * Hands the query metadata vector to the QueryModule unchanged.
     */
    public void setQueryEngineTypes(Vector queryMeta) {
        try {
            PluginModule module = getModule("QueryModule");
            if (module != null) {
                ((QueryInterface) module).setQueryEngineTypes(queryMeta);
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not set the query engine types.", "Set Query Types Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "setQueryEngineTypes", null, e);
        }
    }

    /**
     * Opens a new MethodInfoJFrame on every call, centred on this view's frame.
     */
    public void getOtherMethodInfo() {
        MethodInfoJFrame methodForm = new MethodInfoJFrame(this);
        JFrame centralFrame = getFrame();
        methodForm.setLocationRelativeTo(centralFrame);
        methodForm.setVisible(true);
    }
    
    /**
     * Passes info on to the ServiceMethodModule; errors become a dialog.
     */
    public void setOtherMethodInfo(MethodInfo info) {
        try {
            PluginModule module = getModule("ServiceMethodModule");
            if (module != null) {
                ((ServiceMethodInterface) module).setOtherMethodInfo(info);
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not set the other method info.", "Set Query Types Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "setOtherMethodInfo", null, e);
        }
    }

    public void getUtilityServiceInfo(String utilityName, Element path) {
        try {
            // A ServiceFactory and at least one server metadata entry are required before anything
            // is offered.
            if (ServiceFactory.getInstance() != null) {
                if (!getServerMeta().isEmpty()) {
                    CallObject co = new CallObject();
                    Element serverURI = getServerURI();
                    String serviceName = Handle.getLastServiceHandle(path);
                    if (utilityName.equals("Linker")) {
                        Vector params;
                        if (serviceName.equals("HttpServer")) {
                            params = new Vector();
                            // The service types are fetched from the server through MethodFactory.
                            // A null reply becomes an empty list before "All" is put in front.
                            params = (Vector) co.call(MethodFactory.createMethodCall("getServiceTypes", TypeConst.VECTOR, serverURI, params, passwordHandler));
                            if (params == null) {
                                params = new Vector();
                            }
                            // Choosing HttpServer means every service. The Linker form gets all
                            // service types except HttpServer, with "All" in front, so
                            // [HttpServer, A, B] becomes [All, A, B].
                            params.remove("HttpServer");
                            params.insertElementAt("All", 0);
                        } else {
                            // A service other than HttpServer gives the Linker form a one-element
                            // list holding just its name.
                            params = new Vector();
                            params.addElement(serviceName);
                        }
                        LinkerJFrame linkerForm = new LinkerJFrame(this, params);
                        JFrame centralFrame = getFrame();
                        linkerForm.setLocationRelativeTo(centralFrame);
                        linkerForm.setVisible(true);
                    } else {
                        int answer = JOptionPane.YES_OPTION;
                        if (serviceName.equals("HttpServer")) {
                            // Other utilities are likewise added for "All" when HttpServer is
                            // chosen.
                            serviceName = "All";
                        }
                        answer = JOptionPane.showConfirmDialog(Licas_Client.getApplication().getMainFrame(), "Add " + utilityName + " service for " + serviceName + "?", "Add Utility Service", JOptionPane.YES_NO_OPTION);
                        if (answer == JOptionPane.YES_OPTION) {
                            // The server URI is read again after the prompt, and serverHandler
                            // adds the utility on that server.
                            serverHandler.addUtilityService(utilityName, serviceName, getServerURI());
                        }
                    }
                } else {
                    dialogMessage(Licas_Client.getApplication().getMainFrame(), "There are no running services to add utility services to.", "Add Utility Service", JOptionPane.INFORMATION_MESSAGE);
                }
            } else {
                dialogMessage(Licas_Client.getApplication().getMainFrame(), "You need to load in the GUI config first, with the Service Factory settings.", "Add Utility Service", JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not retrieve the linker information.", "Linker Form Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "getLinkerInfo", null, e);
        }
    }

    /**
     * Copies the linker form's settings into a LinkSpec field by field and asks linkHandler to add
     * the link services on the current server.
     */
    public void setLinkerInfo(String linkerName, float linkThreshold, float monitorThreshold, int linkNumber, int monitorNumber, int possibleNumber, float linkIncrement, float linkWeightDec, String linkMethod, String functionActivate, Hashtable functionConfig) {
        try {
            int answer = JOptionPane.YES_OPTION;
            answer = JOptionPane.showConfirmDialog(Licas_Client.getApplication().getMainFrame(), "Add linker service(s) for " + linkerName + "?", "Add Utility Service", JOptionPane.YES_NO_OPTION);
            if (answer == JOptionPane.YES_OPTION) {
                LinkSpec linkerInfo = new LinkSpec();
                linkerInfo.linkThreshold = linkThreshold;
                linkerInfo.monitorThreshold = monitorThreshold;
                linkerInfo.linkNumber = linkNumber;
                linkerInfo.monitorNumber = monitorNumber;
                linkerInfo.possibleNumber = possibleNumber;
                linkerInfo.linkIncrement = linkIncrement;
                linkerInfo.linkWeightDec = linkWeightDec;
                linkerInfo.linkMethod = linkMethod;
                linkerInfo.functionActivate = functionActivate;
                linkerInfo.functionConfig = functionConfig;
                linkHandler.addLinkServices(linkerName, getServerURI(), linkerInfo);
                dialogMessage(Licas_Client.getApplication().getMainFrame(), "Linker service(s) added and initialised.", "Add Utility Service", JOptionPane.INFORMATION_MESSAGE);
                // The log line names the linker class that LinkConfig maps from linkMethod.
                logger.logMessage("Info", "setLinkerInfo", "Service Linker, type: " + LinkConfig.getLinkerClass(linkerInfo.linkMethod) + " added.");
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not add the linker services.", "Linker Form Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "setLinkerInfo", null, e);
        }
    }

    /**
     * Returns the chosen file's content, or null when the dialog is cancelled. A file that parses
     * as XML comes back reformatted; anything else is read as text.
     */
    public String loadFile(String documentFilePath) {
        String loadedContents = null;
        try {
            final JFileChooser fc = new JFileChooser();
            FileNameExtensionFilter txtfilter = new FileNameExtensionFilter("Text files | .txt", "txt");
            fc.setFileFilter(txtfilter);
            FileNameExtensionFilter xmlfilter = new FileNameExtensionFilter("XML files | .xml", "xml");
            // The XML filter is set last, so it is the one selected when the dialog opens.
            fc.setFileFilter(xmlfilter);
            File testFile;
            if (documentFilePath != null) {
                testFile = new File(documentFilePath);
            } else {
                // Without a path, the chooser starts in the scripts directory if that directory
                // exists.
                testFile = new File(ServiceConst.SCRIPTSDIR);
            }
            // A path that does not exist leaves the chooser in its default directory.
            if (testFile.exists()) {
                fc.setCurrentDirectory(testFile);
            }
            int returnVal = fc.showOpenDialog(null);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File openFile = fc.getSelectedFile();
                if (openFile != null) {
                    try {
                        FileInputStream inputStream = new FileInputStream(openFile);
                        // The file is parsed as XML first; any exception, a parse error included,
                        // falls through to plain-text reading.
                        Element fileXml = XmlHandler.elementFromStream(inputStream);
                        inputStream.close();
                        loadedContents = XmlHandler.xmlToFormattedString(fileXml);
                    } catch (Exception e) {
                        // not XML, so read it in as plain text
                        loadedContents = "";
                        // A failure while reading the text propagates to the outer catch and its
                        // error dialog.
                        BufferedReader br = new BufferedReader(new FileReader(openFile));
                        String s;
                        try {
                            while ((s = br.readLine()) != null) {
                                // Lines are rejoined with \n, so "a\r\nb" comes back as "a\nb",
                                // and a final line ending is not kept.
                                loadedContents += (loadedContents.isEmpty() ? "" : "\n") + s;
                            }
                        } finally {
                            br.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not load the file.", "Load File Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "loadFile", null, e);
        }
        return loadedContents;
    }

    /**
     * Does nothing for null or empty contents. The chosen file is overwritten without a prompt,
     * and the text is written in the platform's default charset.
     */
    private void saveFile(String documentFilePath, String documentContents) {
        try {
            String loadedContents = documentContents;
            if ((loadedContents != null) && (!loadedContents.equals(""))) {
                final JFileChooser fc = new JFileChooser();
                FileNameExtensionFilter txtfilter = new FileNameExtensionFilter("Text files | .txt", "txt");
                fc.setFileFilter(txtfilter);
                FileNameExtensionFilter xmlfilter = new FileNameExtensionFilter("XML files | .xml", "xml");
                fc.setFileFilter(xmlfilter);
                
                File testFile;
                if (documentFilePath != null) {
                    testFile = new File(documentFilePath);
                } else {
                    testFile = new File(ServiceConst.SCRIPTSDIR);
                }
                if (testFile.exists()) {
                    fc.setCurrentDirectory(testFile);
                }

                // A save dialog this time, unlike loadFile's open dialog, so the chooser lets the
                // user type a new file name.
                int returnVal = fc.showSaveDialog(null);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File saveFile = fc.getSelectedFile();
                    FileOutputStream outputStream = new FileOutputStream(saveFile);
                    outputStream.write(loadedContents.getBytes());
                    outputStream.close();
                    // The dialog confirms the save only after the stream has been closed.
                    dialogMessage(Licas_Client.getApplication().getMainFrame(), "Document Saved", "Save Document", JOptionPane.INFORMATION_MESSAGE);
                }
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not save the document.", "Save Document Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "saveFile", null, e);
        }
    }

    /**
     * A cancelled dialog returns null and leaves the Document tab as it was.
     */
    private void loadDocument() {
        String loadedContents = loadFile(null);
        if (loadedContents != null) {
            outputDocument(loadedContents);
        }
    }

    /**
     * Saves with the chooser starting in the scripts directory.
     */
    public void saveDocument() {
        saveDocument(null);
    }

    /**
     * The XML declaration is kept only when the result parses. A document that already starts with
     * a declaration would then hold two and fail to parse, so it is saved unchanged. Plain text
     * also falls back to the original.
     */
    public void saveDocument(String documentFilePath) {
        try {
            String dContents = getDocument();
            String loadedContents = dContents;
            if ((loadedContents != null) && (!loadedContents.equals(""))) {
                // add an XML header if the document parses as XML with it
                try {
                    // The header is only a trial: the parse result is thrown away and only success
                    // or failure matters.
                    String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";
                    loadedContents = xmlHeader + loadedContents;
                    XmlHandler.stringToElement(loadedContents);
                } catch (Exception e) {
                    loadedContents = dContents;
                }
                // For "<a/>" the saved text is the header, a newline and "<a/>"; for "hello" it is
                // "hello" unchanged.
                saveFile(documentFilePath, loadedContents);
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not save the document.", "Save Document Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "saveDocument", null, e);
        }
    }

    public void setAddNetworkLinkFromPath(Element serverURI) {
        if (serverURI != null) {
            // A null path only raises a dialog; nothing is stored in the link handler.
            linkHandler.setAddNetworkLinkFromPath(serverURI);
        } else {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: path for server to link from is null.", "Permanent Link Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Completes a network link to serverPath under the shared lock and returns the handler's
     * result; false is also reported in a dialog.
     */
    public boolean setAddNetworkLinkToPath(ServiceMeta serverPath) {
        boolean linked = false;
        // Runs under the shared monitor lock; a false result means the handler could not link,
        // which is reported.
        synchronized (Monitor.getMonitor().getSyncOn()) {
            try {
                linked = linkHandler.setAddNetworkLinkToPath(serverPath);
                if (!linked) {
                    dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: one or both of the server linking paths are null.", "Permanent Link Error", JOptionPane.ERROR_MESSAGE);
                }
            } catch (Exception e) {
                dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not create the link.", "Permanent Link Error", JOptionPane.ERROR_MESSAGE);
                ExceptionHandler.handleException(logger, "Error", "setAddNetworkLinkToPath", "error linking the servers", e);
            }
        }
        return linked;
    }

    /**
     * Same null check and message as setAddNetworkLinkFromPath, forwarding to the removal call.
     */
    public void setRemoveNetworkLinkFromPath(Element serverURI) {
        if (serverURI != null) {
            linkHandler.setRemoveNetworkLinkFromPath(serverURI);
        } else {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: path for server to link from is null.", "Permanent Link Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Returns the handler's result for removing the network link; false is also reported in a
     * dialog.
     */
    public boolean setRemoveNetworkLinkToPath(ServiceMeta remoteServer) {
        boolean linked = true;
        synchronized (Monitor.getMonitor().getSyncOn()) {
            try {
                linked = linkHandler.setRemoveNetworkLinkToPath(remoteServer);
                if (!linked) {
                    dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: one or both of the server linking paths are null.", "Permanent Link Error", JOptionPane.ERROR_MESSAGE);
                }
            } catch (Exception e) {
                dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not remove the link.", "Permanent Link Error", JOptionPane.ERROR_MESSAGE);
                ExceptionHandler.handleException(logger, "Error", "setRemoveNetworkLinkToPath", "error linking the servers", e);
            }
        }
        return linked;
    }

    /**
     * Same null check as the network form, with a message that speaks of a service rather than a
     * server.
     */
    public void setAddPermanentLinkFromPath(Element servicePath) {
        if (servicePath != null) {
            linkHandler.setAddPermanentLinkFromPath(servicePath);
        } else {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: path for service to link from is null.", "Permanent Link Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Asks linkHandler, under the shared lock, to make a permanent link to servicePath. A false
     * result and an exception each get their own dialog.
     */
    public void setAddPermanentLinkToPath(Element servicePath) {
        synchronized (Monitor.getMonitor().getSyncOn()) {
            try {
                boolean isLinked = linkHandler.setAddPermanentLinkToPath(servicePath);
                if (!isLinked) {
                    dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: one or both of the service linking paths are null.", "Permanent Link Error", JOptionPane.ERROR_MESSAGE);
                }
            } catch (Exception e) {
                dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not create the link.", "Permanent Link Error", JOptionPane.ERROR_MESSAGE);
                ExceptionHandler.handleException(logger, "Error", "setAddPermanentLinkToPath", "error linking the services", e);
            }
        }
    }

    public void setRemovePermanentLinkFromPath(Element servicePath) {
        if (servicePath != null) {
            linkHandler.setRemovePermanentLinkFromPath(servicePath);
        } else {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: path for service to link from is null.", "Permanent Link Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Same as setAddPermanentLinkToPath, for removing a permanent link.
     */
    public void setRemovePermanentLinkToPath(Element servicePath) {
        synchronized (Monitor.getMonitor().getSyncOn()) {
            try {
                boolean isLinked = linkHandler.setRemovePermanentLinkToPath(servicePath);
                if (!isLinked) {
                    dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: one or both of the service linking paths could be null.", "Permanent Link Error", JOptionPane.ERROR_MESSAGE);
                }
            } catch (Exception e) {
                dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not remove the link.", "Permanent Link Error", JOptionPane.ERROR_MESSAGE);
                ExceptionHandler.handleException(logger, "Error", "setRemovePermanentLinkToPath", "error linking the services", e);
            }
        }
    }

    /**
     * Needs the Metadata toggle. It prints the service's dynamic links as XML under a heading that
     * names the service by its last handle.
     */
    public void getDynamicLinksInfo(Element servicePath) {
        synchronized (Monitor.getMonitor().getSyncOn()) {
            if (jToggleButtonToolbarMetadata.isSelected()) {
                try {
                    if (servicePath != null) {
                        String serviceName = Handle.getLastServiceHandle(servicePath);
                        // A null result prints nothing and leaves the output area as it was.
                        Element linksXml = linkHandler.dynamicLinksToXml(servicePath);
                        if (linksXml != null) {
                            // The "Ct" attribute is removed before the links are shown.
                            linksXml.removeAttribute("Ct");
                            clearMessageArea();
                            outputMessage("\nDynamic links from service " + serviceName);
                            outputMessage(XmlHandler.xmlToFormattedString(linksXml));
                        }
                    } else {
                        dialogMessage(Licas_Client.getApplication().getMainFrame(), "Cannot retrieve links info, the service path is missing.", "Dynamic Links Error", JOptionPane.INFORMATION_MESSAGE);
                    }
                } catch (Exception e) {
                    dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not retrieve dynamic link info.", "Dynamic Links Error", JOptionPane.ERROR_MESSAGE);
                    ExceptionHandler.handleException(logger, "Error", "getDynamicLinksInfo", "error retrieving dynamic link info", e);
                }
            } else {
                dialogMessage(Licas_Client.getApplication().getMainFrame(), "To display metadata, you need to select the Metadata toolbar button first.", "Show Metadata", JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    public void outputServiceDetails(String serviceType) {
        try {
            // The area is cleared first, so even a missing type replaces the old output with the
            // "not available" line.
            clearMessageArea();
            Element serviceXml = serviceRepository.getServiceMeta(serviceType);
            if (serviceXml != null) {
                String serviceStr = XmlHandler.xmlToFormattedString(serviceXml);
                outputMessage(serviceStr + "\n\n");
            } else {
                outputMessage("Service details not available for " + serviceType + "\n\n");
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not output service details.", "Output Service Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "outputServiceDetails", null, e);
        }
    }

    /**
     * The module is looked up before isInitialised is checked, so an exception from getModule
     * propagates even during set-up.
     */
    public void updateServiceDetails() throws Exception {
        PluginModule module = getModule("ServiceModule");
        if ((isInitialised) && (module != null)) {
            ((ServiceModuleInterface) module).addDefaultServiceInfo();
        }
    }

    public void updateServiceTypes(String serviceType) throws Exception {
        PluginModule module = getModule("ServiceModule");
        if ((isInitialised) && (module != null)) {
            // isInitialised is false during the update, so the guarded methods ignore calls
            // meanwhile. A null type changes nothing.
            isInitialised = false;
            if (serviceType != null) {
                ((ServiceModuleInterface) module).updateServiceTypes(serviceType);
            }
            isInitialised = true;
        }
    }

    public void clearMessageArea() {
        // Uses the same shared lock as outputMessage, so a clear and an append never interleave.
        synchronized (Monitor.getMonitor().getSyncOn()) {
            jTextAreaOutput.setText("");
        }
    }

    public void outputMessage(String msg) {
        synchronized (Monitor.getMonitor().getSyncOn()) {
            jTabbedPaneOutput.getComponentAt(0).getGraphics();
            jTabbedPaneOutput.getComponentAt(0).setVisible(true);
            // Each message gets its own trailing newline.
            jTextAreaOutput.append(msg + "\n");
            // The caret goes back to 0, so the view stays at the top after appending.
            jTextAreaOutput.setCaretPosition(0);
        }
    }

    /**
     * The Document tab's current text, including any edits the user made, since that area is
     * editable.
     */
    public String getDocument() {
        return jTextAreaDocument.getText();
    }

    public void outputDocument(String documentOutput) {
        synchronized (Monitor.getMonitor().getSyncOn()) {
            jTabbedPaneOutput.getComponentAt(1).getGraphics();
            jTabbedPaneOutput.getComponentAt(1).setVisible(true);
            // Replaces the whole Document text rather than appending to it.
            jTextAreaDocument.setText(documentOutput);
        }
    }

    /**
     * Unlike createBehaviourServices, no result is returned, so callers cannot tell whether
     * creation failed.
     */
    public void createDefaultServices(ServiceSpec newService, PasswordHandler apiHandler) {
        try {
            defaultServiceNetwork.createServices(newService, apiHandler);
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not create the default service network.", "Load Service Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "createDefaultServices", null, e);
        }
    }

    public boolean createBehaviourServices(BehaviourScript newBehaviour, PasswordHandler apiHandler) {
        try {
            behaviourNetwork.createServices(newBehaviour, apiHandler);
            return true;
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not create the behaviour service network.", "Load Service Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "createBehaviourServices", null, e);
        }
        return false;
    }

    /**
     * Uses the current server. Exceptions, a null reply included, end in the error dialog here
     * rather than reaching the caller.
     */
    public void startServices(String scriptName) {
        try {
            startServices(scriptName, getServerURI());
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not start the services.", "Start Services Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "startServices", null, e);
        }
    }

    /**
     * The lock is held across the remote call and the result dialog.
     */
    public void startServices(String scriptName, Element serverURI) throws Exception {        
        synchronized (Monitor.getMonitor().getSyncOn()) {
            CallObject co = new CallObject();
            MethodInfo methInfo = new MethodInfo();
            String serverPassword = passwordHandler.getServicePassword(serverURI);
            String adminKey = passwordHandler.getAdminKey(serverURI);
            methInfo.setName("startAllThreads");
            methInfo.setRtnType(TypeConst.BOOLEAN);
            methInfo.setServiceURI(serverURI);
            methInfo.setServerPassword(serverPassword);
            methInfo.setPassword(serverPassword);
            // The parameters go in the order script name, then admin key. A null reply fails on
            // unboxing and propagates to the caller.
            methInfo.getParams().add(new ParamInfo(scriptName));
            methInfo.getParams().add(new ParamInfo(adminKey));
            boolean result = ((Boolean) co.call(methInfo)).booleanValue();
            if (result) {
                dialogMessage(Licas_Client.getApplication().getMainFrame(), "Services started.", "Start Services", JOptionPane.INFORMATION_MESSAGE);
            } else {
                dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not start all services", "Start Services Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    public String convertType(String type) {
        int scoreIndex = type.indexOf("(");
        String classPath = type;
        // Cuts at the first '(' only when it is not the first character. "java.lang.String(x)"
        // gives "java.lang.String"; "(x)" and a type without '(' come back unchanged.
        if (scoreIndex > 0) {
            classPath = type.substring(0, scoreIndex);
        }
        return classPath;
    }

    /**
     * Reads the GUI config if none is held and tries to start a server if none is selected, then
     * checks both again. Before loading, every password except those of the servers is cleared
     * without asking. Afterwards the allow-add flag is refreshed without a dialog.
     */
    private void loadServerSOA() {
        try {
            if (getGuiConfig() == null) {
                readGuiConfig();
            }
            if (getServerURI() == null) {
                tryStartServer();
            }
            // Both checks run again because readGuiConfig and tryStartServer report no outcome.
            if (getGuiConfig() != null) {
                if (getServerURI() != null) {
                    final JFileChooser fc = new JFileChooser();
                    // Only directories can be chosen, and the chosen directory's path goes to the
                    // config manager.
                    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                    FileNameExtensionFilter xmlfilter = new FileNameExtensionFilter("XML files | .xml", "xml");
                    fc.setFileFilter(xmlfilter);
                    File testFile = new File(ServiceConst.SCRIPTSDIR);
                    if (testFile.exists()) {
                        fc.setCurrentDirectory(testFile);
                    }
                    int returnVal = fc.showOpenDialog(null);
                    if (returnVal == JFileChooser.APPROVE_OPTION) {
                        File inputFile = fc.getSelectedFile();
                        // clearAllPasswords(false) returns false only on an error, and in that
                        // case the load is skipped.
                        if (clearAllPasswords(false)) {
                            configManager.loadServerSOA(inputFile.getPath());
                            // The allow-add flag is refreshed without dialogs once the SOA has
                            // loaded.
                            getAllowBlockAddService(getServerURI(), false);
                            dialogMessage(Licas_Client.getApplication().getMainFrame(), "SOA loaded.", "Load SOA", JOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                } else {
                    dialogMessage(Licas_Client.getApplication().getMainFrame(), "You need to start a server before loading any services.", "Load SOA", JOptionPane.INFORMATION_MESSAGE);
                }
            } else {
                dialogMessage(Licas_Client.getApplication().getMainFrame(), "The GUI configuration should be loaded first, to load in external modules information.", "Load SOA", JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not load a SOA from a file.", "Load SOA Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "loadServerSOA", "", e);
        }
    }

    /**
     * Asks for a directory and saves the SOA structure there through the config manager.
     */
    private void saveServerSOA() {
        try {
            final JFileChooser fc = new JFileChooser();
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            FileNameExtensionFilter xmlfilter = new FileNameExtensionFilter("XML files | .xml", "xml");
            fc.setFileFilter(xmlfilter);
            File testFile = new File(ServiceConst.SCRIPTSDIR);
            if (testFile.exists()) {
                fc.setCurrentDirectory(testFile);
            }
            int returnVal = fc.showSaveDialog(null);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File outputFile = fc.getSelectedFile();
                configManager.saveServerSOA(outputFile.getPath());
                dialogMessage(Licas_Client.getApplication().getMainFrame(), "SOA structure saved.", "Save SOA", JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not save the SOA to a file.", "Save SOA Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "saveServerSOA", null, e);
        }
    }

    /**
     * Unlike the SOA load, a single XML file is chosen and no passwords are cleared.
     */
    private void loadNetworkDetails() {
        try {
            final JFileChooser fc = new JFileChooser();
            FileNameExtensionFilter xmlfilter = new FileNameExtensionFilter("XML files | .xml", "xml");
            fc.setFileFilter(xmlfilter);
            File testFile = new File(ServiceConst.SCRIPTSDIR);
            if (testFile.exists()) {
                fc.setCurrentDirectory(testFile);
            }
            int returnVal = fc.showOpenDialog(null);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File inputFile = fc.getSelectedFile();
                configManager.loadNetworkDetails(inputFile.getPath());
                dialogMessage(Licas_Client.getApplication().getMainFrame(), "Network loaded.", "Load Network", JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not load the network details from a file.", "Load Network Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "loadNetworkDetails", "", e);
        }
    }

    private void saveNetworkDetails() {
        try {
            final JFileChooser fc = new JFileChooser();
            FileNameExtensionFilter xmlfilter = new FileNameExtensionFilter("XML files | .xml", "xml");
            fc.setFileFilter(xmlfilter);
            File testFile = new File(ServiceConst.SCRIPTSDIR);
            if (testFile.exists()) {
                fc.setCurrentDirectory(testFile);
            }
            int returnVal = fc.showSaveDialog(null);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File outputFile = fc.getSelectedFile();
                // The server URI list, remotes included, is passed along with the chosen path.
                configManager.saveNetworkDetails(outputFile.getPath(), getServerURIs(true));
                dialogMessage(Licas_Client.getApplication().getMainFrame(), "Network structure saved.", "Save Network", JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (LicasException e) {
            // A LicasException's own message is queued and shown; other errors get a general
            // message.
            addMessageToQueue(e.getMessage());
            dialogMessage(Licas_Client.getApplication().getMainFrame(), e.getMessage(), "Save Network Error", JOptionPane.ERROR_MESSAGE);
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not save the network details to a file.", "Save Network Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "saveNetworkDetails", null, e);
        }
    }

    /**
     * The service is asked for its XML with its admin key and two empty vectors as parameters. The
     * result is saved through the file dialog, starting in the scripts directory.
     */
    public void saveSerializedService(Element servicePath) {
        try {
            CallObject co = new CallObject();
            Vector params = new Vector();
            // The admin key is looked up by the service path itself.
            params.addElement(passwordHandler.getAdminKey(servicePath));
            params.addElement(new Vector());
            params.addElement(new Vector());
            // Addressed to the service path itself rather than to the server.
            MethodInfo methodCall = MethodFactory.createMethodCall("serviceToXml", TypeConst.ELEMENT, servicePath, params, passwordHandler);
            Element serviceXml = (Element) co.call(methodCall);
            if (serviceXml != null) {
                String serviceStr = XmlHandler.xmlToFormattedString(serviceXml);
                // The scripts directory is passed as the start path for the save dialog.
                saveFile(ServiceConst.SCRIPTSDIR, serviceStr);
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error serializing and saving the service to a file.", "Save Serialized Service Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "saveSerializedService", null, e);
        }
    }

    /**
     * Loads a service from an XML file onto the current server. If the XML carries a UUID, its
     * password and admin key are first stored under a handle made from that UUID, so the handler
     * holds them once the service exists. Cancelling the file dialog returns without any call.
     */
    public void loadSerializedService() {
        try {
            Element path = getServerURI();
            CallObject co = new CallObject();            
            String serviceStr = loadFile(null);
            if (serviceStr == null) {
                return;
            }
            Element serviceXml = XmlHandler.stringToElement(serviceStr);
            // Only a direct UUID child counts; a UUID nested deeper is not looked for.
            Element autoUuidXml = serviceXml.getChild("UUID");
            if (autoUuidXml != null) {
                String autoUuid = autoUuidXml.getText();
                // The handle is built from the UUID text alone, not from the server URL.
                Element serviceHandle = Handle.createServiceHandle(autoUuid);
                Element passwordXml = serviceXml.getChild("Service_Password");
                if (passwordXml != null) {
                    String servicePassword = passwordXml.getText();
                    passwordHandler.addServicePassword(serviceHandle, servicePassword);
                }
                Element adminKeyXml = serviceXml.getChild("Service_Key");
                if (adminKeyXml != null) {
                    String adminKey = adminKeyXml.getText();
                    passwordHandler.addAdminKey(serviceHandle, adminKey);
                }
            }
            Vector params = new Vector();
            params.addElement(serviceXml);
            // The service XML and "anon" are the two parameters of loadServiceFromXml. The reply
            // is not read, so only an exception counts as failure.
            params.addElement("anon");
            MethodInfo methodCall = MethodFactory.createMethodCall("loadServiceFromXml", TypeConst.BOOLEAN, path, params, passwordHandler);
            co.call(methodCall);
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error loading the serialized service onto the server.", "Load Service Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "loadSerializedService", null, e);
        }
    }

    /**
     * The ServiceModule removes its own selected service. servicePath supplies only the name for
     * the prompt, the GUI link to close and the password entries to drop, once the service is
     * removed.
     */
    public void removeService(Element servicePath) {
        try {
            PluginModule module = getModule("ServiceModule");
            if (module != null) {
                String serviceName = Handle.getLastServiceHandle(servicePath);
                String message = "Remove the service " + serviceName + "?";
                int answer = JOptionPane.showConfirmDialog(Licas_Client.getApplication().getMainFrame(), message, "Remove Service", JOptionPane.YES_NO_OPTION);
                // The && short-circuits, so the module's removeService runs only after a Yes
                // answer.
                if (answer == JOptionPane.YES_OPTION && ((ServiceModuleInterface) module).removeService()) {
                    // The link entry is left in serviceGuiLinks, for checkServiceGuiLinks to prune
                    // once its window is gone.
                    closeServiceGUI(serviceName);
                    passwordHandler.removeServicePassword(servicePath);
                    passwordHandler.removeAdminKey(servicePath);
                    dialogMessage(Licas_Client.getApplication().getMainFrame(), "Service removed.", "Remove Service", JOptionPane.INFORMATION_MESSAGE);
                }
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error removing the service from the network.", "Remove Service Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "removeLocalServerDetails", null, e);
        }
    }

    public boolean registerServer(Element serverURI, String password) {
        boolean serverFound = false;
        try {
            PluginModule module = getModule("ServerModule");
            if (module != null) {
                serverFound = ((ServerModuleInterface) module).registerServer(serverURI, password);
                if (serverFound) {
                    // After a successful registration the allow-add flag is refreshed from the
                    // current server, with dialogs.
                    getAllowBlockAddService(getServerURI(), true);
                }
            }
        } catch (LicasException e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Servers may have loaded, but with errors: " + e.getMessage(), "Register Server Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "registerServer", null, e);
            // A LicasException still counts as found, since the servers may have loaded with
            // errors; the user is told so.
            serverFound = true;
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: server module missing or incorrect data.", "Register Server Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "registerServer", null, e);
        }
        return serverFound;
    }

    /**
     * A message equal to the one on display, ignoring case, is dropped; other repeats still queue.
     * When the status field is empty, the message is shown at once; otherwise it waits for the
     * Next button.
     */
    public void addMessageToQueue(String message) {
        try {
            if (!jTextFieldStatusInfo.getText().equalsIgnoreCase(message)) {
                // Each message gets a fresh id for the queue.
                String commID = UuidHandler.getUuid(10);
                MessageInfo messageInfo = new MessageInfo(commID, message);
                messageQueue.addMessage(messageInfo);
                if (jTextFieldStatusInfo.getText().isEmpty()) {
                    nextMessageOnQueue();
                }
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not save the message on the queue.", "GUI Messages", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "addMessageToQueue", null, e);
        }
    }

    private void nextMessageOnQueue() {
        try {
            // Cleared first, so the field stays empty when the queue is empty. That empty field
            // lets the next addMessageToQueue show its message at once.
            jTextFieldStatusInfo.setText("");
            MessageInfo nextMessage = messageQueue.getAndRemoveNextMessage();
            if (nextMessage != null) {
                jTextFieldStatusInfo.setText((String) nextMessage.getMessage());
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not retrieve the next message on the queue.", "GUI Messages", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "nextMessageOnQueue", null, e);
        }
    }

    public void resetGraphicValues() {
        try {
            // The selection is cleared first, so getSelectedServicePath is null even if
            // DrawNetwork's reset throws.
            selectedServicePath = null;
            if (drawNetwork != null) {
                drawNetwork.resetValues();
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not reset the network values.", "Reset Network Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "resetNetworkValues", null, e);
        }
    }

    /**
     * Same as startServices(scriptName), on the current server.
     */
    public void startAutoServices(String scriptName) {
        startServices(scriptName);
    }

    /**
     * Lets other code open or close the isInitialised gate directly, bypassing initialiseModules.
     */
    public void setIsInitialised(boolean isInitialiserd) {
        isInitialised = isInitialiserd;
    }

    public boolean getIsInitialised() {
        return isInitialised;
    }

    public ServerHandler getServerHandler() {
        return serverHandler;
    }

    public PasswordHandler getPasswordHandler() {
        return passwordHandler;
    }

    public PluginModule getModule(String moduleType) throws Exception {
        // Returns null when the module type is not loaded, so callers test for null before
        // casting.
        return (PluginModule) ModuleFactory.getInstance().getModules().get(moduleType);
    }

    public void dialogMessage(Component parentComponent, Object message, String title, int msgType) {
        try {
            // parentComponent is not used; the null parent places the dialog on JOptionPane's
            // default frame. Any error from showing it is ignored.
            JOptionPane.showMessageDialog(null, message, title, msgType);
        } catch (Exception e) {
        }

    }

    /**
     * The screen is reduced by 50 pixels in height and 20 in width, and the height is capped at
     * 710. Method 1 also caps the width at 950; any other value uses the full reduced width. On a
     * 1920x1080 screen, method 1 gives 950x710 and method 2 gives 1900x710.
     */
    public void resizeGui(int method) {
        Toolkit toolKit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolKit.getScreenSize();
        int screenHeight = screenSize.height - 50;
        int screenWidth = screenSize.width - 20;
        int newHeight, newWidth;
        if (method == 1) {
            newHeight = screenHeight > 710 ? 710 : screenHeight;
            newWidth = screenWidth > 950 ? 950 : screenWidth;
        } else {
            newHeight = screenHeight > 710 ? 710 : screenHeight;
            newWidth = screenWidth;
        }
        // The preferred size is set as well as the size, so a later pack keeps the new dimensions.
        this.getFrame().setPreferredSize(new Dimension(newWidth, newHeight));
        this.getFrame().setSize(newWidth, newHeight);
        // The frame is placed 10 pixels from the screen's top-left corner.
        this.getFrame().setLocation(10, 10);
    }

    private void closeServiceGUIs() {
        // Works on a copy of the keys rather than on the map's live key set.
        Vector serviceHandles = new Vector(serviceGuiLinks.keySet());
        for (int i = 0; i < serviceHandles.size(); i++) {
            String serviceHandle = (String) serviceHandles.elementAt(i);
            // Closing a form does not remove its link from serviceGuiLinks.
            closeServiceGUI(serviceHandle);
        }
    }

    private void closeServiceGUI(String serviceHandle) {
        // An unknown handle gives null, and nothing happens.
        ServiceGuiDef guiForm = (ServiceGuiDef) serviceGuiLinks.get(serviceHandle);
        if (guiForm != null) {
            try {
                // Errors from closeGui are ignored, so the remaining forms still close.
                guiForm.closeGui();
            } catch (Exception ce) {
            }
        }
    }

    public void forceGuiEvents() {
        try {
            // Errors are ignored.
            ThreadHandler.notifyEvents();
        } catch (Exception e) {
        }
    }

    /**
     * Runs only when the view is garbage collected. It also clears ModuleFactory's shared module
     * table, so every user of that table sees it empty afterwards. Errors are ignored.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            closeServiceGUIs();
            if (serviceFactory != null) {
                // Frames built lazily are disposed only if they were ever opened.
                serviceFactory.dispose();
            }
            if (swManager != null) {
                swManager.dispose();
            }
            if (drawNetwork != null) {
                drawNetwork.shutDown();
            }
            ModuleFactory.getInstance().getModules().clear();
        } catch (Exception e) {
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        mainPanel = new javax.swing.JPanel();
        jPanelMainLayout = new javax.swing.JPanel();
        jPanelModules = new javax.swing.JPanel();
        jTextFieldWhichModule = new javax.swing.JTextField();
        jPanelGap = new javax.swing.JPanel();
        jLabelToolbar = new javax.swing.JLabel();
        jButtonToolbarView = new javax.swing.JButton();
        jToggleButtonToolbarHighlightLinks = new javax.swing.JToggleButton();
        jToggleButtonToolbarMetadata = new javax.swing.JToggleButton();
        jToggleButtonToolbarTooltip = new javax.swing.JToggleButton();
        jButtonServiceFactory = new javax.swing.JButton();
        jButtonSecurityManager = new javax.swing.JButton();
        jPanelGap2 = new javax.swing.JPanel();
        jLabelConsole = new javax.swing.JLabel();
        jButtonToolbarConsole = new javax.swing.JButton();
        jPanelGap3 = new javax.swing.JPanel();
        jLabelModules = new javax.swing.JLabel();
        jPanelGUI = new javax.swing.JPanel();
        jSplitPaneClient = new javax.swing.JSplitPane();
        jTabbedPaneControl = new javax.swing.JTabbedPane();
        jSplitPaneDisplay = new javax.swing.JSplitPane();
        jTabbedPaneGraphic = new javax.swing.JTabbedPane();
        jTabbedPaneOutput = new javax.swing.JTabbedPane();
        jScrollPaneOutput = new javax.swing.JScrollPane();
        jTextAreaOutput = new javax.swing.JTextArea();
        jScrollPaneDocument = new javax.swing.JScrollPane();
        jTextAreaDocument = new javax.swing.JTextArea();
        jScrollPaneServerOutput = new javax.swing.JScrollPane();
        jTextAreaServerOutput = new javax.swing.JTextArea();
        menuBar = new javax.swing.JMenuBar();
        javax.swing.JMenu fileMenu = new javax.swing.JMenu();
        jMenuItemLoadServer = new javax.swing.JMenuItem();
        jMenuItemSaveServer = new javax.swing.JMenuItem();
        jMenuItemLoadNetwork = new javax.swing.JMenuItem();
        jMenuItemSaveNetwork = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JPopupMenu.Separator();
        jMenuItemLoadDocument = new javax.swing.JMenuItem();
        jMenuItemSaveDocument = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        javax.swing.JMenuItem exitMenuItem = new javax.swing.JMenuItem();
        adminMenu = new javax.swing.JMenu();
        jMenuLoadConfig = new javax.swing.JMenuItem();
        jMenuItemChooseConfig = new javax.swing.JMenuItem();
        jMenuItemSaveConfig = new javax.swing.JMenuItem();
        jMenuItemSaveConfigAs = new javax.swing.JMenuItem();
        jMenuItemServiceFactory = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JPopupMenu.Separator();
        jMenuItemPasswords = new javax.swing.JMenuItem();
        jMenuItemClearAllPasswords = new javax.swing.JMenuItem();
        jMenuItemRemovePassword = new javax.swing.JMenuItem();
        jMenuItemUpdatePassword = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        jMenuItemGlassPane = new javax.swing.JMenuItem();
        viewMenu = new javax.swing.JMenu();
        jMenuItemCompactView = new javax.swing.JMenuItem();
        jMenuItemFullScreen = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        jCheckBoxMenuItemQueryPanel = new javax.swing.JCheckBoxMenuItem();
        jCheckBoxMenuItemSciPanel = new javax.swing.JCheckBoxMenuItem();
        jCheckBoxMenuItemUtilityPanel = new javax.swing.JCheckBoxMenuItem();
        javax.swing.JMenu helpMenu = new javax.swing.JMenu();
        javax.swing.JMenuItem aboutMenuItem = new javax.swing.JMenuItem();
        statusPanel = new javax.swing.JPanel();
        jLabelStatus = new javax.swing.JLabel();
        jComboBoxServiceGui = new javax.swing.JComboBox();
        jTextFieldStatusInfo = new javax.swing.JTextField();
        jButtonNextMessage = new javax.swing.JButton();

        mainPanel.setName("mainPanel"); // NOI18N
        // The 1163 width is the figure used in resetSplitPaneDisplayMinimumSize's worked example.
        mainPanel.setPreferredSize(new java.awt.Dimension(1163, 682));
        // Every resize of mainPanel recomputes the display pane's minimum size.
        mainPanel.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                mainPanelComponentResized(evt);
            }
        });

        jPanelMainLayout.setName("jPanelMainLayout"); // NOI18N
        jPanelMainLayout.setLayout(new java.awt.BorderLayout());

        jPanelModules.setAutoscrolls(true);
        // The modules column prefers 80 pixels and is capped at 85;
        // resetSplitPaneDisplayMinimumSize reads its actual width.
        jPanelModules.setMaximumSize(new java.awt.Dimension(85, 635));
        jPanelModules.setName("jPanelModules"); // NOI18N
        jPanelModules.setPreferredSize(new java.awt.Dimension(80, 635));

        jTextFieldWhichModule.setEditable(false);
        // The colours, fonts, strings and icons below all come from this class's resource bundle.
        org.jdesktop.application.ResourceMap resourceMap = Application.getInstance().getContext().getResourceMap(Licas_ClientView.class);
        jTextFieldWhichModule.setBackground(resourceMap.getColor("jTextFieldWhichModule.background")); // NOI18N
        jTextFieldWhichModule.setFont(resourceMap.getFont("jTextFieldWhichModule.font")); // NOI18N
        jTextFieldWhichModule.setForeground(resourceMap.getColor("jTextFieldWhichModule.foreground")); // NOI18N
        jTextFieldWhichModule.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextFieldWhichModule.setText(resourceMap.getString("jTextFieldWhichModule.text")); // NOI18N
        jTextFieldWhichModule.setBorder(javax.swing.BorderFactory.createLineBorder(resourceMap.getColor("jTextFieldWhichModule.border.lineColor"))); // NOI18N
        jTextFieldWhichModule.setName("jTextFieldWhichModule"); // NOI18N
        jTextFieldWhichModule.setPreferredSize(new java.awt.Dimension(75, 20));
        // The module-name field is the first component of jPanelModules, so the module buttons
        // added later come after the fixed toolbar items.
        jPanelModules.add(jTextFieldWhichModule);

        jPanelGap.setName("jPanelGap"); // NOI18N
        jPanelGap.setPreferredSize(new java.awt.Dimension(80, 20));

        jLabelToolbar.setFont(resourceMap.getFont("jLabelToolbar.font")); // NOI18N
        jLabelToolbar.setForeground(resourceMap.getColor("jLabelToolbar.foreground")); // NOI18N
        jLabelToolbar.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelToolbar.setText(resourceMap.getString("jLabelToolbar.text")); // NOI18N
        jLabelToolbar.setName("jLabelToolbar"); // NOI18N

        org.jdesktop.layout.GroupLayout jPanelGapLayout = new org.jdesktop.layout.GroupLayout(jPanelGap);
        jPanelGap.setLayout(jPanelGapLayout);
        jPanelGapLayout.setHorizontalGroup(
            jPanelGapLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanelGapLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabelToolbar, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanelGapLayout.setVerticalGroup(
            jPanelGapLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanelGapLayout.createSequentialGroup()
                .add(3, 3, 3)
                .add(jLabelToolbar))
        );

        jPanelModules.add(jPanelGap);

        jButtonToolbarView.setIcon(resourceMap.getIcon("jButtonToolbarView.icon")); // NOI18N
        jButtonToolbarView.setText(resourceMap.getString("jButtonToolbarView.text")); // NOI18N
        jButtonToolbarView.setToolTipText(resourceMap.getString("jButtonToolbarView.toolTipText")); // NOI18N
        // Toolbar buttons are not focusable, so clicking them leaves keyboard focus where it was.
        jButtonToolbarView.setFocusable(false);
        jButtonToolbarView.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonToolbarView.setMinimumSize(new java.awt.Dimension(45, 45));
        jButtonToolbarView.setName("jButtonToolbarView"); // NOI18N
        jButtonToolbarView.setPreferredSize(new java.awt.Dimension(45, 45));
        jButtonToolbarView.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonToolbarView.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonToolbarViewActionPerformed(evt);
            }
        });
        jPanelModules.add(jButtonToolbarView);

        jToggleButtonToolbarHighlightLinks.setIcon(resourceMap.getIcon("jToggleButtonToolbarHighlightLinks.icon")); // NOI18N
        jToggleButtonToolbarHighlightLinks.setText(resourceMap.getString("jToggleButtonToolbarHighlightLinks.text")); // NOI18N
        jToggleButtonToolbarHighlightLinks.setToolTipText(resourceMap.getString("jToggleButtonToolbarHighlightLinks.toolTipText")); // NOI18N
        jToggleButtonToolbarHighlightLinks.setFocusable(false);
        jToggleButtonToolbarHighlightLinks.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jToggleButtonToolbarHighlightLinks.setMinimumSize(new java.awt.Dimension(45, 45));
        jToggleButtonToolbarHighlightLinks.setName("jToggleButtonToolbarHighlightLinks"); // NOI18N
        jToggleButtonToolbarHighlightLinks.setPreferredSize(new java.awt.Dimension(45, 45));
        // The selected icon shows while the toggle is on.
        jToggleButtonToolbarHighlightLinks.setSelectedIcon(resourceMap.getIcon("jToggleButtonToolbarHighlightLinks.selectedIcon")); // NOI18N
        jToggleButtonToolbarHighlightLinks.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToggleButtonToolbarHighlightLinks.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonToolbarHighlightLinksActionPerformed(evt);
            }
        });
        jPanelModules.add(jToggleButtonToolbarHighlightLinks);

        jToggleButtonToolbarMetadata.setIcon(resourceMap.getIcon("jToggleButtonToolbarMetadata.icon")); // NOI18N
        jToggleButtonToolbarMetadata.setText(resourceMap.getString("jToggleButtonToolbarMetadata.text")); // NOI18N
        jToggleButtonToolbarMetadata.setToolTipText(resourceMap.getString("jToggleButtonToolbarMetadata.toolTipText")); // NOI18N
        jToggleButtonToolbarMetadata.setFocusable(false);
        jToggleButtonToolbarMetadata.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jToggleButtonToolbarMetadata.setMinimumSize(new java.awt.Dimension(45, 45));
        jToggleButtonToolbarMetadata.setName("jToggleButtonToolbarMetadata"); // NOI18N
        jToggleButtonToolbarMetadata.setPreferredSize(new java.awt.Dimension(45, 45));
        // Its selected state is read directly by getServiceOtherMeta and getDynamicLinksInfo, and
        // copied into showMetadata by its handler.
        jToggleButtonToolbarMetadata.setSelectedIcon(resourceMap.getIcon("jToggleButtonToolbarMetadata.selectedIcon")); // NOI18N
        jToggleButtonToolbarMetadata.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToggleButtonToolbarMetadata.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonToolbarMetadataActionPerformed(evt);
            }
        });
        jPanelModules.add(jToggleButtonToolbarMetadata);

        jToggleButtonToolbarTooltip.setIcon(resourceMap.getIcon("jToggleButtonToolbarTooltip.icon")); // NOI18N
        jToggleButtonToolbarTooltip.setText(resourceMap.getString("jToggleButtonToolbarTooltip.text")); // NOI18N
        jToggleButtonToolbarTooltip.setToolTipText(resourceMap.getString("jToggleButtonToolbarTooltip.toolTipText")); // NOI18N
        jToggleButtonToolbarTooltip.setFocusable(false);
        jToggleButtonToolbarTooltip.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jToggleButtonToolbarTooltip.setMinimumSize(new java.awt.Dimension(45, 45));
        jToggleButtonToolbarTooltip.setName("jToggleButtonToolbarTooltip"); // NOI18N
        jToggleButtonToolbarTooltip.setPreferredSize(new java.awt.Dimension(45, 45));
        jToggleButtonToolbarTooltip.setSelectedIcon(resourceMap.getIcon("jToggleButtonToolbarTooltip.selectedIcon")); // NOI18N
        jToggleButtonToolbarTooltip.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToggleButtonToolbarTooltip.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonToolbarTooltipActionPerformed(evt);
            }
        });
        jPanelModules.add(jToggleButtonToolbarTooltip);

        jButtonServiceFactory.setIcon(resourceMap.getIcon("jButtonServiceFactory.icon")); // NOI18N
        jButtonServiceFactory.setText(resourceMap.getString("jButtonServiceFactory.text")); // NOI18N
        jButtonServiceFactory.setToolTipText(resourceMap.getString("jButtonServiceFactory.toolTipText")); // NOI18N
        jButtonServiceFactory.setMinimumSize(new java.awt.Dimension(45, 45));
        jButtonServiceFactory.setName("jButtonServiceFactory"); // NOI18N
        jButtonServiceFactory.setPreferredSize(new java.awt.Dimension(45, 45));
        jButtonServiceFactory.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonServiceFactoryActionPerformed(evt);
            }
        });
        // This button and the Admin menu's service factory item both lead to serviceFactoryConfig.
        jPanelModules.add(jButtonServiceFactory);

        jButtonSecurityManager.setIcon(resourceMap.getIcon("jButtonSecurityManager.icon")); // NOI18N
        jButtonSecurityManager.setToolTipText(resourceMap.getString("jButtonSecurityManager.toolTipText")); // NOI18N
        jButtonSecurityManager.setMargin(new java.awt.Insets(7, 12, 7, 12));
        jButtonSecurityManager.setMinimumSize(new java.awt.Dimension(45, 45));
        jButtonSecurityManager.setName("jButtonSecurityManager"); // NOI18N
        jButtonSecurityManager.setPreferredSize(new java.awt.Dimension(45, 45));
        jButtonSecurityManager.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSecurityManagerActionPerformed(evt);
            }
        });
        jPanelModules.add(jButtonSecurityManager);

        jPanelGap2.setName("jPanelGap2"); // NOI18N
        jPanelGap2.setPreferredSize(new java.awt.Dimension(80, 35));

        jLabelConsole.setFont(resourceMap.getFont("jLabelConsole.font")); // NOI18N
        jLabelConsole.setForeground(resourceMap.getColor("jLabelConsole.foreground")); // NOI18N
        jLabelConsole.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelConsole.setText(resourceMap.getString("jLabelConsole.text")); // NOI18N
        jLabelConsole.setName("jLabelConsole"); // NOI18N

        org.jdesktop.layout.GroupLayout jPanelGap2Layout = new org.jdesktop.layout.GroupLayout(jPanelGap2);
        jPanelGap2.setLayout(jPanelGap2Layout);
        jPanelGap2Layout.setHorizontalGroup(
            jPanelGap2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanelGap2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabelConsole, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanelGap2Layout.setVerticalGroup(
            jPanelGap2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanelGap2Layout.createSequentialGroup()
                .add(17, 17, 17)
                .add(jLabelConsole)
                .add(0, 0, Short.MAX_VALUE))
        );

        jPanelModules.add(jPanelGap2);

        jButtonToolbarConsole.setIcon(resourceMap.getIcon("jButtonToolbarConsole.icon")); // NOI18N
        jButtonToolbarConsole.setToolTipText(resourceMap.getString("jButtonToolbarConsole.toolTipText")); // NOI18N
        jButtonToolbarConsole.setFocusable(false);
        jButtonToolbarConsole.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonToolbarConsole.setMinimumSize(new java.awt.Dimension(46, 45));
        jButtonToolbarConsole.setName("jButtonToolbarConsole"); // NOI18N
        jButtonToolbarConsole.setPreferredSize(new java.awt.Dimension(46, 45));
        jButtonToolbarConsole.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonToolbarConsole.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonToolbarConsoleActionPerformed(evt);
            }
        });
        jPanelModules.add(jButtonToolbarConsole);

        jPanelGap3.setName("jPanelGap3"); // NOI18N
        jPanelGap3.setPreferredSize(new java.awt.Dimension(80, 28));

        jLabelModules.setFont(resourceMap.getFont("jLabelModules.font")); // NOI18N
        jLabelModules.setForeground(resourceMap.getColor("jLabelModules.foreground")); // NOI18N
        jLabelModules.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelModules.setText(resourceMap.getString("jLabelModules.text")); // NOI18N
        jLabelModules.setName("jLabelModules"); // NOI18N

        org.jdesktop.layout.GroupLayout jPanelGap3Layout = new org.jdesktop.layout.GroupLayout(jPanelGap3);
        jPanelGap3.setLayout(jPanelGap3Layout);
        jPanelGap3Layout.setHorizontalGroup(
            jPanelGap3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 80, Short.MAX_VALUE)
            .add(jPanelGap3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanelGap3Layout.createSequentialGroup()
                    .addContainerGap()
                    .add(jLabelModules, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap()))
        );
        jPanelGap3Layout.setVerticalGroup(
            jPanelGap3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
            .add(jPanelGap3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanelGap3Layout.createSequentialGroup()
                    .add(10, 10, 10)
                    .add(jLabelModules)
                    .add(0, 0, Short.MAX_VALUE)))
        );

        jPanelModules.add(jPanelGap3);

        // The module column is the only child of jPanelMainLayout and sits on its west side.
        jPanelMainLayout.add(jPanelModules, java.awt.BorderLayout.WEST);

        jPanelGUI.setName("jPanelGUI"); // NOI18N
        jPanelGUI.setPreferredSize(new java.awt.Dimension(1315, 635));

        jSplitPaneClient.setMinimumSize(new java.awt.Dimension(0, 0));
        jSplitPaneClient.setName("jSplitPaneClient"); // NOI18N
        jSplitPaneClient.setPreferredSize(new java.awt.Dimension(0, 0));

        jTabbedPaneControl.setMaximumSize(new java.awt.Dimension(0, 0));
        jTabbedPaneControl.setMinimumSize(new java.awt.Dimension(0, 0));
        jTabbedPaneControl.setName("jTabbedPaneControl"); // NOI18N
        // The control tabs prefer 350 pixels, the width that enters the display's minimum-size
        // sum.
        jTabbedPaneControl.setPreferredSize(new java.awt.Dimension(350, 635));
        // Clicking the control tabs flushes pending GUI events.
        jTabbedPaneControl.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTabbedPaneControlMouseClicked(evt);
            }
        });
        jSplitPaneClient.setLeftComponent(jTabbedPaneControl);

        jSplitPaneDisplay.setBackground(resourceMap.getColor("jSplitPaneDisplay.background")); // NOI18N
        // A vertical split: the graphic tabs on top and the output tabs below.
        jSplitPaneDisplay.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        jSplitPaneDisplay.setMinimumSize(new java.awt.Dimension(0, 0));
        jSplitPaneDisplay.setName("jSplitPaneDisplay"); // NOI18N
        jSplitPaneDisplay.setPreferredSize(new java.awt.Dimension(0, 0));

        jTabbedPaneGraphic.setName("jTabbedPaneGraphic"); // NOI18N
        jSplitPaneDisplay.setLeftComponent(jTabbedPaneGraphic);

        // The output tabs run along the bottom edge of their pane.
        jTabbedPaneOutput.setTabPlacement(javax.swing.JTabbedPane.BOTTOM);
        jTabbedPaneOutput.setName("jTabbedPaneOutput"); // NOI18N

        jScrollPaneOutput.setName("jScrollPaneOutput"); // NOI18N

        jTextAreaOutput.setColumns(20);
        // The Output area is read-only, unlike the Document area.
        jTextAreaOutput.setEditable(false);
        jTextAreaOutput.setFont(resourceMap.getFont("jTextAreaOutput.font")); // NOI18N
        jTextAreaOutput.setLineWrap(true);
        jTextAreaOutput.setRows(5);
        jTextAreaOutput.setTabSize(4);
        jTextAreaOutput.setName("jTextAreaOutput"); // NOI18N
        jScrollPaneOutput.setViewportView(jTextAreaOutput);

        // Output is tab 0, which outputMessage, showMethodDetails and
        // showMethodAndParameterDetails address by index.
        jTabbedPaneOutput.addTab("Output", jScrollPaneOutput);

        jScrollPaneDocument.setName("jScrollPaneDocument"); // NOI18N

        jTextAreaDocument.setColumns(20);
        jTextAreaDocument.setFont(resourceMap.getFont("jTextAreaDocument.font")); // NOI18N
        jTextAreaDocument.setRows(5);
        jTextAreaDocument.setTabSize(4);
        jTextAreaDocument.setName("jTextAreaDocument"); // NOI18N
        jScrollPaneDocument.setViewportView(jTextAreaDocument);

        // Document is tab 1, which outputDocument addresses by index.
        jTabbedPaneOutput.addTab("Document", jScrollPaneDocument);

        jScrollPaneServerOutput.setName("jScrollPaneServerOutput"); // NOI18N

        jTextAreaServerOutput.setColumns(20);
        jTextAreaServerOutput.setFont(resourceMap.getFont("jTextAreaServerOutput.font")); // NOI18N
        jTextAreaServerOutput.setLineWrap(true);
        jTextAreaServerOutput.setRows(5);
        jTextAreaServerOutput.setName("jTextAreaServerOutput"); // NOI18N
        jScrollPaneServerOutput.setViewportView(jTextAreaServerOutput);

        // Server output is tab 2, used by logMessage, logException and the log channel.
        jTabbedPaneOutput.addTab(resourceMap.getString("jScrollPaneServerOutput.TabConstraints.tabTitle"), jScrollPaneServerOutput); // NOI18N

        jSplitPaneDisplay.setRightComponent(jTabbedPaneOutput);

        jSplitPaneClient.setRightComponent(jSplitPaneDisplay);

        org.jdesktop.layout.GroupLayout jPanelGUILayout = new org.jdesktop.layout.GroupLayout(jPanelGUI);
        jPanelGUI.setLayout(jPanelGUILayout);
        jPanelGUILayout.setHorizontalGroup(
            jPanelGUILayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 1277, Short.MAX_VALUE)
            .add(jPanelGUILayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jSplitPaneClient, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 1277, Short.MAX_VALUE))
        );
        jPanelGUILayout.setVerticalGroup(
            jPanelGUILayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 660, Short.MAX_VALUE)
            .add(jPanelGUILayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(2, jSplitPaneClient, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 657, Short.MAX_VALUE))
        );

        org.jdesktop.layout.GroupLayout mainPanelLayout = new org.jdesktop.layout.GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .add(jPanelMainLayout, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanelGUI, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 1277, Short.MAX_VALUE))
        );
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jPanelMainLayout, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 660, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jPanelGUI, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 660, Short.MAX_VALUE))
                .addContainerGap())
        );

        menuBar.setName("menuBar"); // NOI18N
        // Clicking the menu bar flushes pending GUI events.
        menuBar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                menuBarMouseClicked(evt);
            }
        });

        fileMenu.setText(resourceMap.getString("fileMenu.text")); // NOI18N
        fileMenu.setName("fileMenu"); // NOI18N

        jMenuItemLoadServer.setText(resourceMap.getString("jMenuItemLoadServer.text")); // NOI18N
        jMenuItemLoadServer.setName("jMenuItemLoadServer"); // NOI18N
        jMenuItemLoadServer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemLoadServerActionPerformed(evt);
            }
        });
        fileMenu.add(jMenuItemLoadServer);

        jMenuItemSaveServer.setText(resourceMap.getString("jMenuItemSaveServer.text")); // NOI18N
        jMenuItemSaveServer.setName("jMenuItemSaveServer"); // NOI18N
        jMenuItemSaveServer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemSaveServerActionPerformed(evt);
            }
        });
        fileMenu.add(jMenuItemSaveServer);

        jMenuItemLoadNetwork.setText(resourceMap.getString("jMenuItemLoadNetwork.text")); // NOI18N
        jMenuItemLoadNetwork.setName("jMenuItemLoadNetwork"); // NOI18N
        jMenuItemLoadNetwork.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemLoadNetworkActionPerformed(evt);
            }
        });
        fileMenu.add(jMenuItemLoadNetwork);

        jMenuItemSaveNetwork.setText(resourceMap.getString("jMenuItemSaveNetwork.text")); // NOI18N
        jMenuItemSaveNetwork.setName("jMenuItemSaveNetwork"); // NOI18N
        jMenuItemSaveNetwork.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemSaveNetworkActionPerformed(evt);
            }
        });
        fileMenu.add(jMenuItemSaveNetwork);

        jSeparator4.setName("jSeparator4"); // NOI18N
        fileMenu.add(jSeparator4);

        jMenuItemLoadDocument.setText(resourceMap.getString("jMenuItemLoadDocument.text")); // NOI18N
        jMenuItemLoadDocument.setName("jMenuItemLoadDocument"); // NOI18N
        jMenuItemLoadDocument.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemLoadDocumentActionPerformed(evt);
            }
        });
        fileMenu.add(jMenuItemLoadDocument);

        jMenuItemSaveDocument.setText(resourceMap.getString("jMenuItemSaveDocument.text")); // NOI18N
        jMenuItemSaveDocument.setName("jMenuItemSaveDocument"); // NOI18N
        jMenuItemSaveDocument.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemSaveDocumentActionPerformed(evt);
            }
        });
        fileMenu.add(jMenuItemSaveDocument);

        jSeparator1.setName("jSeparator1"); // NOI18N
        jSeparator1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jSeparator1MouseClicked(evt);
            }
        });
        fileMenu.add(jSeparator1);

        // The action map supplies the actions named "quit" and "showAboutBox" for the menu items
        // below.
        javax.swing.ActionMap actionMap = Application.getInstance().getContext().getActionMap(Licas_ClientView.class, this);
        // The Exit item quits through the application's "quit" action.
        exitMenuItem.setAction(actionMap.get("quit")); // NOI18N
        exitMenuItem.setName("jMenuItemExit"); // NOI18N
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemExitActionPerformed(evt);
            }
        });
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        adminMenu.setText(resourceMap.getString("adminMenu.text")); // NOI18N
        adminMenu.setName("adminMenu"); // NOI18N

        jMenuLoadConfig.setText(resourceMap.getString("jMenuLoadConfig.text")); // NOI18N
        jMenuLoadConfig.setName("jMenuLoadConfig"); // NOI18N
        jMenuLoadConfig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuLoadConfigActionPerformed(evt);
            }
        });
        adminMenu.add(jMenuLoadConfig);

        jMenuItemChooseConfig.setText(resourceMap.getString("jMenuItemChooseConfig.text")); // NOI18N
        jMenuItemChooseConfig.setName("jMenuItemChooseConfig"); // NOI18N
        jMenuItemChooseConfig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemChooseConfigActionPerformed(evt);
            }
        });
        adminMenu.add(jMenuItemChooseConfig);

        jMenuItemSaveConfig.setText(resourceMap.getString("jMenuItemSaveConfig.text")); // NOI18N
        jMenuItemSaveConfig.setName("jMenuItemSaveConfig"); // NOI18N
        jMenuItemSaveConfig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemSaveConfigActionPerformed(evt);
            }
        });
        adminMenu.add(jMenuItemSaveConfig);

        jMenuItemSaveConfigAs.setText(resourceMap.getString("jMenuItemSaveConfigAs.text")); // NOI18N
        jMenuItemSaveConfigAs.setName("jMenuItemSaveConfigAs"); // NOI18N
        jMenuItemSaveConfigAs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemSaveConfigAsActionPerformed(evt);
            }
        });
        adminMenu.add(jMenuItemSaveConfigAs);

        jMenuItemServiceFactory.setText(resourceMap.getString("jMenuItemServiceFactory.text")); // NOI18N
        jMenuItemServiceFactory.setName("jMenuItemServiceFactory"); // NOI18N
        jMenuItemServiceFactory.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemServiceFactoryActionPerformed(evt);
            }
        });
        adminMenu.add(jMenuItemServiceFactory);

        jSeparator5.setName("jSeparator5"); // NOI18N
        adminMenu.add(jSeparator5);

        jMenuItemPasswords.setText(resourceMap.getString("jMenuItemPasswords.text")); // NOI18N
        jMenuItemPasswords.setName("jMenuItemPasswords"); // NOI18N
        jMenuItemPasswords.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPasswordsActionPerformed(evt);
            }
        });
        adminMenu.add(jMenuItemPasswords);

        jMenuItemClearAllPasswords.setText(resourceMap.getString("jMenuItemClearAllPasswords.text")); // NOI18N
        jMenuItemClearAllPasswords.setName("jMenuItemClearAllPasswords"); // NOI18N
        jMenuItemClearAllPasswords.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemClearAllPasswordsActionPerformed(evt);
            }
        });
        adminMenu.add(jMenuItemClearAllPasswords);

        jMenuItemRemovePassword.setText(resourceMap.getString("jMenuItemRemovePassword.text")); // NOI18N
        jMenuItemRemovePassword.setName("jMenuItemRemovePassword"); // NOI18N
        jMenuItemRemovePassword.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemRemovePasswordActionPerformed(evt);
            }
        });
        adminMenu.add(jMenuItemRemovePassword);

        jMenuItemUpdatePassword.setText(resourceMap.getString("jMenuItemUpdatePassword.text")); // NOI18N
        jMenuItemUpdatePassword.setName("jMenuItemUpdatePassword"); // NOI18N
        jMenuItemUpdatePassword.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemUpdatePasswordActionPerformed(evt);
            }
        });
        adminMenu.add(jMenuItemUpdatePassword);

        jSeparator3.setName("jSeparator3"); // NOI18N
        adminMenu.add(jSeparator3);

        jMenuItemGlassPane.setText(resourceMap.getString("jMenuItemGlassPane.text")); // NOI18N
        jMenuItemGlassPane.setName("jMenuItemGlassPane"); // NOI18N
        jMenuItemGlassPane.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemGlassPaneActionPerformed(evt);
            }
        });
        adminMenu.add(jMenuItemGlassPane);

        menuBar.add(adminMenu);

        viewMenu.setText(resourceMap.getString("viewMenu.text")); // NOI18N
        viewMenu.setName("viewMenu"); // NOI18N

        jMenuItemCompactView.setText(resourceMap.getString("jMenuItemCompactView.text")); // NOI18N
        jMenuItemCompactView.setName("jMenuItemCompactView"); // NOI18N
        jMenuItemCompactView.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemCompactViewActionPerformed(evt);
            }
        });
        viewMenu.add(jMenuItemCompactView);

        jMenuItemFullScreen.setText(resourceMap.getString("jMenuItemFullScreen.text")); // NOI18N
        jMenuItemFullScreen.setName("jMenuItemFullScreen"); // NOI18N
        jMenuItemFullScreen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemFullScreenActionPerformed(evt);
            }
        });
        viewMenu.add(jMenuItemFullScreen);

        jSeparator2.setName("jSeparator2"); // NOI18N
        viewMenu.add(jSeparator2);

        jCheckBoxMenuItemQueryPanel.setText(resourceMap.getString("jCheckBoxMenuItemQueryPanel.text")); // NOI18N
        jCheckBoxMenuItemQueryPanel.setName("jCheckBoxMenuItemQueryPanel"); // NOI18N
        jCheckBoxMenuItemQueryPanel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxMenuItemQueryPanelActionPerformed(evt);
            }
        });
        viewMenu.add(jCheckBoxMenuItemQueryPanel);

        jCheckBoxMenuItemSciPanel.setText(resourceMap.getString("jCheckBoxMenuItemSciPanel.text")); // NOI18N
        jCheckBoxMenuItemSciPanel.setName("jCheckBoxMenuItemSciPanel"); // NOI18N
        jCheckBoxMenuItemSciPanel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxMenuItemSciPanelActionPerformed(evt);
            }
        });
        viewMenu.add(jCheckBoxMenuItemSciPanel);

        jCheckBoxMenuItemUtilityPanel.setText(resourceMap.getString("jCheckBoxMenuItemUtilityPanel.text")); // NOI18N
        jCheckBoxMenuItemUtilityPanel.setName("jCheckBoxMenuItemUtilityPanel"); // NOI18N
        jCheckBoxMenuItemUtilityPanel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxMenuItemUtilityPanelActionPerformed(evt);
            }
        });
        viewMenu.add(jCheckBoxMenuItemUtilityPanel);

        menuBar.add(viewMenu);

        helpMenu.setText(resourceMap.getString("helpMenu.text")); // NOI18N
        helpMenu.setName("helpMenu"); // NOI18N

        aboutMenuItem.setAction(actionMap.get("showAboutBox")); // NOI18N
        aboutMenuItem.setText(resourceMap.getString("aboutMenuItem.text")); // NOI18N
        aboutMenuItem.setName("aboutMenuItem"); // NOI18N
        aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(aboutMenuItem);

        menuBar.add(helpMenu);

        // The status bar is fixed at 28 pixels high.
        statusPanel.setMaximumSize(new java.awt.Dimension(32767, 28));
        statusPanel.setMinimumSize(new java.awt.Dimension(0, 28));
        statusPanel.setName("statusPanel"); // NOI18N
        statusPanel.setPreferredSize(new java.awt.Dimension(1363, 28));

        jLabelStatus.setForeground(resourceMap.getColor("jLabelStatus.foreground")); // NOI18N
        jLabelStatus.setText(resourceMap.getString("jLabelStatus.text")); // NOI18N
        jLabelStatus.setMaximumSize(new java.awt.Dimension(20, 20));
        jLabelStatus.setMinimumSize(new java.awt.Dimension(20, 20));
        jLabelStatus.setName("jLabelStatus"); // NOI18N
        jLabelStatus.setPreferredSize(new java.awt.Dimension(20, 20));

        jComboBoxServiceGui.setMinimumSize(new java.awt.Dimension(23, 25));
        jComboBoxServiceGui.setName("jComboBoxServiceGui"); // NOI18N
        jComboBoxServiceGui.setPreferredSize(new java.awt.Dimension(175, 25));
        // Any action event from the combo box, including selection changes made in code, calls
        // showServiceGui.
        jComboBoxServiceGui.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxServiceGuiActionPerformed(evt);
            }
        });

        // The status field is read-only; only addMessageToQueue and nextMessageOnQueue set its
        // text.
        jTextFieldStatusInfo.setEditable(false);
        jTextFieldStatusInfo.setText(resourceMap.getString("jTextFieldStatusInfo.text")); // NOI18N
        jTextFieldStatusInfo.setMaximumSize(new java.awt.Dimension(375, 23));
        jTextFieldStatusInfo.setMinimumSize(new java.awt.Dimension(375, 23));
        jTextFieldStatusInfo.setName("jTextFieldStatusInfo"); // NOI18N
        jTextFieldStatusInfo.setPreferredSize(new java.awt.Dimension(375, 23));

        jButtonNextMessage.setFont(resourceMap.getFont("jButtonNextMessage.font")); // NOI18N
        jButtonNextMessage.setText(resourceMap.getString("jButtonNextMessage.text")); // NOI18N
        jButtonNextMessage.setMargin(new java.awt.Insets(2, 3, 2, 3));
        jButtonNextMessage.setMaximumSize(new java.awt.Dimension(65, 23));
        jButtonNextMessage.setMinimumSize(new java.awt.Dimension(65, 23));
        jButtonNextMessage.setName("jButtonNextMessage"); // NOI18N
        jButtonNextMessage.setPreferredSize(new java.awt.Dimension(65, 23));
        jButtonNextMessage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNextMessageActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout statusPanelLayout = new org.jdesktop.layout.GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        statusPanelLayout.setHorizontalGroup(
            statusPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, statusPanelLayout.createSequentialGroup()
                .add(10, 10, 10)
                .add(jButtonNextMessage, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jTextFieldStatusInfo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 680, Short.MAX_VALUE)
                .add(jComboBoxServiceGui, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jLabelStatus, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        statusPanelLayout.setVerticalGroup(
            statusPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(statusPanelLayout.createSequentialGroup()
                .add(statusPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabelStatus, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jComboBoxServiceGui, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jTextFieldStatusInfo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jButtonNextMessage, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabelStatus.getAccessibleContext().setAccessibleName(resourceMap.getString("jLabelStatus.AccessibleContext.accessibleName")); // NOI18N

        // Hands the built panel, menu bar and status bar to FrameView, which places them in the
        // frame.
        setComponent(mainPanel);
        setMenuBar(menuBar);
        setStatusBar(statusPanel);
    }// </editor-fold>//GEN-END:initComponents

    private void jMenuItemExitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemExitActionPerformed
        // The item's "quit" action exits, once the exit listeners have agreed.
    }//GEN-LAST:event_jMenuItemExitActionPerformed

    private void jMenuItemSaveServerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemSaveServerActionPerformed
        saveServerSOA();
    }//GEN-LAST:event_jMenuItemSaveServerActionPerformed

    private void jMenuItemLoadServerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemLoadServerActionPerformed
        loadServerSOA();
    }//GEN-LAST:event_jMenuItemLoadServerActionPerformed

    private void jSeparator1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jSeparator1MouseClicked
    }//GEN-LAST:event_jSeparator1MouseClicked

    private void jMenuItemLoadDocumentActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemLoadDocumentActionPerformed
        loadDocument();
    }//GEN-LAST:event_jMenuItemLoadDocumentActionPerformed

    private void jMenuItemSaveDocumentActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemSaveDocumentActionPerformed
        saveDocument();
    }//GEN-LAST:event_jMenuItemSaveDocumentActionPerformed

    private void aboutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_aboutMenuItemActionPerformed
        showAboutBox();
    }//GEN-LAST:event_aboutMenuItemActionPerformed

    private void menuBarMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_menuBarMouseClicked
        // update any events waiting to execute for queued GUI events
        forceGuiEvents();
    }//GEN-LAST:event_menuBarMouseClicked

    private void jTabbedPaneControlMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTabbedPaneControlMouseClicked
        forceGuiEvents();
    }//GEN-LAST:event_jTabbedPaneControlMouseClicked

    private void mainPanelComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_mainPanelComponentResized
        resizeGuiComponents();
    }//GEN-LAST:event_mainPanelComponentResized

    private void jToggleButtonToolbarMetadataActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jToggleButtonToolbarMetadataActionPerformed
        showHideServiceMetadata();
    }//GEN-LAST:event_jToggleButtonToolbarMetadataActionPerformed

    private void jToggleButtonToolbarTooltipActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jToggleButtonToolbarTooltipActionPerformed
        showHideToolTips();
    }//GEN-LAST:event_jToggleButtonToolbarTooltipActionPerformed

    private void jButtonToolbarViewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonToolbarViewActionPerformed
        updateView();
    }//GEN-LAST:event_jButtonToolbarViewActionPerformed

    private void jToggleButtonToolbarHighlightLinksActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jToggleButtonToolbarHighlightLinksActionPerformed
        highlightLinks();
    }//GEN-LAST:event_jToggleButtonToolbarHighlightLinksActionPerformed

    private void jMenuItemFullScreenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemFullScreenActionPerformed
        // Full screen is method 2 of resizeGui.
        resizeGui(2);
    }//GEN-LAST:event_jMenuItemFullScreenActionPerformed

    private void jMenuItemCompactViewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemCompactViewActionPerformed
        // Compact view is method 1 of resizeGui, capped at 950x710.
        resizeGui(1);
    }//GEN-LAST:event_jMenuItemCompactViewActionPerformed

    private void jCheckBoxMenuItemQueryPanelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxMenuItemQueryPanelActionPerformed
        showHideQueryPanels();
    }//GEN-LAST:event_jCheckBoxMenuItemQueryPanelActionPerformed

    private void jCheckBoxMenuItemSciPanelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxMenuItemSciPanelActionPerformed
        showHideScientificPanels();
    }//GEN-LAST:event_jCheckBoxMenuItemSciPanelActionPerformed

    /**
     * The toolbar button and the Admin menu item both call serviceFactoryConfig.
     */
    private void jButtonServiceFactoryActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonServiceFactoryActionPerformed
        serviceFactoryConfig();
    }//GEN-LAST:event_jButtonServiceFactoryActionPerformed

    private void jMenuItemServiceFactoryActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemServiceFactoryActionPerformed
        serviceFactoryConfig();
    }//GEN-LAST:event_jMenuItemServiceFactoryActionPerformed

    private void jMenuItemGlassPaneActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemGlassPaneActionPerformed
        openGlassPane();
    }//GEN-LAST:event_jMenuItemGlassPaneActionPerformed

    private void jMenuLoadConfigActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuLoadConfigActionPerformed
        readGuiConfig();
    }//GEN-LAST:event_jMenuLoadConfigActionPerformed

    private void jComboBoxServiceGuiActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboBoxServiceGuiActionPerformed
        showServiceGui();
    }//GEN-LAST:event_jComboBoxServiceGuiActionPerformed

    /**
     * Shows the next queued message, or clears the field when none is left.
     */
    private void jButtonNextMessageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonNextMessageActionPerformed
        nextMessageOnQueue();
    }//GEN-LAST:event_jButtonNextMessageActionPerformed

    private void jCheckBoxMenuItemUtilityPanelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxMenuItemUtilityPanelActionPerformed
        showHideUtilityPanels();
    }//GEN-LAST:event_jCheckBoxMenuItemUtilityPanelActionPerformed

    private void jMenuItemPasswordsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemPasswordsActionPerformed
        showPasswords();
    }//GEN-LAST:event_jMenuItemPasswordsActionPerformed

    private void jButtonSecurityManagerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSecurityManagerActionPerformed
        securityManagerConfig();
    }//GEN-LAST:event_jButtonSecurityManagerActionPerformed

    /**
     * This menu path always asks for confirmation first.
     */
    private void jMenuItemClearAllPasswordsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemClearAllPasswordsActionPerformed
        clearAllPasswords(true);
    }//GEN-LAST:event_jMenuItemClearAllPasswordsActionPerformed

    private void jMenuItemRemovePasswordActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemRemovePasswordActionPerformed
        removePasswords();
    }//GEN-LAST:event_jMenuItemRemovePasswordActionPerformed

    private void jMenuItemUpdatePasswordActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemUpdatePasswordActionPerformed
        updatePasswords();
    }//GEN-LAST:event_jMenuItemUpdatePasswordActionPerformed

    private void jMenuItemLoadNetworkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemLoadNetworkActionPerformed
        loadNetworkDetails();
    }//GEN-LAST:event_jMenuItemLoadNetworkActionPerformed

    private void jMenuItemSaveNetworkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemSaveNetworkActionPerformed
        saveNetworkDetails();
    }//GEN-LAST:event_jMenuItemSaveNetworkActionPerformed

    private void jMenuItemSaveConfigActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemSaveConfigActionPerformed
        saveAdminConfig();
    }//GEN-LAST:event_jMenuItemSaveConfigActionPerformed

    private void jMenuItemChooseConfigActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemChooseConfigActionPerformed
        readGuiConfigAs();
    }//GEN-LAST:event_jMenuItemChooseConfigActionPerformed

    private void jMenuItemSaveConfigAsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemSaveConfigAsActionPerformed
        // The menu always passes null, so the file chooser opens.
        saveAdminConfigAs(null);
    }//GEN-LAST:event_jMenuItemSaveConfigAsActionPerformed

    private void jButtonToolbarConsoleActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonToolbarConsoleActionPerformed
        showServiceConsole();
    }//GEN-LAST:event_jButtonToolbarConsoleActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    JMenu adminMenu;
    JButton jButtonNextMessage;
    JButton jButtonSecurityManager;
    JButton jButtonServiceFactory;
    JButton jButtonToolbarConsole;
    JButton jButtonToolbarView;
    JCheckBoxMenuItem jCheckBoxMenuItemQueryPanel;
    JCheckBoxMenuItem jCheckBoxMenuItemSciPanel;
    JCheckBoxMenuItem jCheckBoxMenuItemUtilityPanel;
    JComboBox jComboBoxServiceGui;
    JLabel jLabelConsole;
    JLabel jLabelModules;
    JLabel jLabelStatus;
    JLabel jLabelToolbar;
    JMenuItem jMenuItemChooseConfig;
    JMenuItem jMenuItemClearAllPasswords;
    JMenuItem jMenuItemCompactView;
    JMenuItem jMenuItemFullScreen;
    JMenuItem jMenuItemGlassPane;
    JMenuItem jMenuItemLoadDocument;
    JMenuItem jMenuItemLoadNetwork;
    JMenuItem jMenuItemLoadServer;
    JMenuItem jMenuItemPasswords;
    JMenuItem jMenuItemRemovePassword;
    JMenuItem jMenuItemSaveConfig;
    JMenuItem jMenuItemSaveConfigAs;
    JMenuItem jMenuItemSaveDocument;
    JMenuItem jMenuItemSaveNetwork;
    JMenuItem jMenuItemSaveServer;
    JMenuItem jMenuItemServiceFactory;
    JMenuItem jMenuItemUpdatePassword;
    JMenuItem jMenuLoadConfig;
    JPanel jPanelGUI;
    JPanel jPanelGap;
    JPanel jPanelGap2;
    JPanel jPanelGap3;
    JPanel jPanelMainLayout;
    JPanel jPanelModules;
    JScrollPane jScrollPaneDocument;
    JScrollPane jScrollPaneOutput;
    JScrollPane jScrollPaneServerOutput;
    JSeparator jSeparator1;
    JPopupMenu.Separator jSeparator2;
    JPopupMenu.Separator jSeparator3;
    JPopupMenu.Separator jSeparator4;
    JPopupMenu.Separator jSeparator5;
    JSplitPane jSplitPaneClient;
    JSplitPane jSplitPaneDisplay;
    JTabbedPane jTabbedPaneControl;
    JTabbedPane jTabbedPaneGraphic;
    JTabbedPane jTabbedPaneOutput;
    JTextArea jTextAreaDocument;
    JTextArea jTextAreaOutput;
    JTextArea jTextAreaServerOutput;
    JTextField jTextFieldStatusInfo;
    JTextField jTextFieldWhichModule;
    JToggleButton jToggleButtonToolbarHighlightLinks;
    JToggleButton jToggleButtonToolbarMetadata;
    JToggleButton jToggleButtonToolbarTooltip;
    JPanel mainPanel;
    JMenuBar menuBar;
    JPanel statusPanel;
    JMenu viewMenu;
    // End of variables declaration//GEN-END:variables
    private final Timer messageTimer;
    private final Timer busyIconTimer;
    private final Icon idleIcon;
    /**
     * The length of 15 sets the number of busy frames and the modulus used by the animation timer.
     */
    private final Icon[] busyIcons = new Icon[15];
    /**
     * Stays within 0 to 14, because it is only reset to 0 or advanced modulo busyIcons.length.
     */
    private int busyIconIndex = 0;
}
