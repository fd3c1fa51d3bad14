/*
 * Swing plugin panel that builds a behaviour test script, validates it, and asks the client view
 * to create and start the scripted services. Each refresh of the script follows the same order.
 * updateScriptFile parses the XML text in the client's document area into testScript.
 * behaviourModuleVariables then overwrites its classes, sizes, data settings and constructor
 * values with the current combo and field selections. displayScript serialises the result back
 * into the document area. The combos show keys of four Hashtables that map display names to
 * FactoryInfo records, and the script stores each record's className. The constructor combo,
 * params and methodDetails hold the constructor values collected for the selected behaviour class.
 * filePaths carries data file paths from the data directory into the script before services are
 * created.
 */
package org.lorrania.client.modules;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.calmebex.model.FactoryInfo;
import org.calmebex.util.AiHeuristicConst;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.belnotor.util.FileLoader;
import org.calvelin.ai_solver.DefaultHeuristicFactory;
import org.calvelin.ai_solver.DefaultSolverFactory;
import org.calvelin.ai_solver.HeuristicFactory;
import org.calvelin.ai_solver.SolverFactory;
import org.calvelin.ai_solver.util.HeuristicConst;
import org.calvelin.call.Handle;
import org.calvelin.data.gen.DataGenerator;
import org.calvelin.parsers.ReflectionParser;
import org.calvelin.parsers.admin.BehaviourScriptParser;
import org.calvelin.service.spec.BehaviourScript;
import org.calvelin.util.Const;
import org.calvelin.util.ObjectHandler;
import org.calvelin.util.ReflectionHandler;
import org.calvelin.util.ServiceConst;
import org.belrifen.client.Licas_Client;
import org.belrifen.client.Licas_ClientView;
import org.belrifen.client.LinkerJFrame;
import org.belrifen.client.ScriptJFrame;
import org.belrifen.client.interfaces.BehaviourInterface;
import org.belrifen.client.interfaces.FileInterface;
import org.belrifen.control.EditableTableModel;
import org.belrifen.control.modules.PluginModule;
import org.belrifen.util.GuiConst;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

/**
 * Allows the user to test autonomous services or the problem solving of service/algorithms.
 */
public class BehaviourModule extends PluginModule implements BehaviourInterface, FileInterface {

    /**
     * Shared by all instances; the name passed in is the fully qualified class name.
     */
    private static Logger logger = LoggerHandler.getLogger(BehaviourModule.class.getName());

    static {
        // Runs once when the class loads, so debug output stays off for every instance unless
        // changed elsewhere at run time.
        logger.setDebug(false);
    }

    // Components


    private JPanel jPanelScript;
    /**
     * Holds the seven titled group panels; it is the view of scrollPane, so the whole form scrolls
     * as one block.
     */
    private JPanel scrollPanel;
    private JScrollPane scrollPane;
    private JLabel jLabelScriptPath;
    private JTextField jTextFieldScriptPath;
    private JButton jButtonScriptBrowse;
    private JButton jButtonUpdate;
    private JCheckBox jCheckBoxValidate;
    private JPanel jPanelCreateServices;
    private JLabel jLabelBehaviourClass;
    private JComboBox jComboBoxBehaviourClass;
    private JLabel jLabelEvaluateClass;
    private JComboBox jComboBoxEvaluateClass;
    private JLabel jLabelDataGenClass;
    private JComboBox jComboBoxDataGenClass;
    private JTextField jTextFieldClassDescription;
    private JLabel jLabelServiceNumber;
    private JTextField jTextFieldServiceNumber;
    private JLabel jLabelMinValueSize;
    private JTextField jTextFieldMinValueSize;
    private JLabel jLabelMaxValueSize;
    private JTextField jTextFieldMaxValueSize;
    private JLabel jLabelDataType;
    private JComboBox jComboBoxDataType;
    private JTextField jTextFieldDataDescription;
    private JPanel jPanelOtherConfig;
    private JButton jButtonServer;
    private JButton jButtonLinker;
    private JButton jButtonExternal;
    private JCheckBox jCheckBoxRemoveOther;
    private JPanel jPanelDatasetFiles;
    private JLabel jLabelDataFiles;
    private JTextField jTextFieldDataFile;
    private JButton jButtonBrowseProblems;
    private JPanel jPanelRunServices;
    private JButton jButtonCreate;
    private JButton jButtonRun;
    private JLabel jLabelMetricType;
    private JComboBox jComboBoxMetricType;
    private JPanel jPanelService;
    private JTextField jTextFieldInitialiseServiceParameter;
    private JButton jButtonAddParameterValue;
    private JButton jButtonXmlParameter;
    private JComboBox jComboBoxConstructor;
    private JLabel jLabelConstructor;

    private JLabel jLabelParameterValue;
    private JPanel jPanelSelectHeuristic;
    private JLabel jLabelHeuristicOptions;
    private JScrollPane jScrollPaneHeuristicOptions;
    private JTable jTableHeuristicOptions;
    private JTextField jTextFieldHeuristicOptionDescription;

    /**
     * Guard flag read by setConstructorDetails and displayConstructor. It is false until
     * initialiseValues finishes, and false again while the constructor combo is being refilled, so
     * the action events fired by those combo changes do no work.
     */
    private boolean isInitialised;

    // Test script vector variables

    private Vector filePaths;

    // Hashtables with classes and information for various test types.

    private Hashtable allFactoryInfo;
    /**
     * Each map here has combo display names as keys and FactoryInfo as values;
     * behaviourModuleVariables writes the value's className, not the key, into the script.
     */
    private Hashtable<String, FactoryInfo> allBehaviours;
    private Hashtable<String, FactoryInfo> allEvaluations;
    private Hashtable<String, FactoryInfo> allDataGenerators;
    private Hashtable<String, FactoryInfo> allMetrics;
    /**
     * Heuristic option name to type name, passed to ObjectHandler.valueFromString so a table
     * cell's text becomes a typed value in the script.
     */
    private Hashtable solverVarTypes;
    /**
     * Heuristic option name to description text, shown under the options table when a row is
     * clicked.
     */
    private Hashtable solverVarDescriptions;
    /**
     * Dataset form to FactoryInfo, taken from allFactoryInfo with the "URI" entry removed; null
     * until setDatasetTypes receives a table.
     */
    private Hashtable dataTypeInfo;

    /**
     * Short XML for each constructor of the selected behaviour class, sorted by rising parameter
     * count; combo entry i (1-based) maps to element i-1.
     */
    private Vector<Element> constructorMeta;
    /**
     * XML of the constructor that parameter values are checked against; resolved on demand through
     * getConstructorMeta.
     */
    private Element methodDetails;
    /**
     * Constructor values in entry order: plain strings from the text field, or two-element arrays
     * of the chosen text and its parsed Element from fileOK.
     */
    private Vector params;

    /**
     * The script being edited; parsing the document or a file replaces it, and the GUI methods
     * then overwrite parts of it.
     */
    private BehaviourScript testScript;

    /**
     * Width margin subtracted from GuiConst.groupBoxWidth() for every group panel and for the
     * scroll panel.
     */
    private static int SCMGN = 19;

    // Constructor - create panel

    /**
     * Constructor.
     * @param gui the user interface
     * @throws java.lang.Exception
     */
    public BehaviourModule(Licas_ClientView gui) throws Exception {
        // Java requires the superclass constructor first; initialiseValues dereferences the combo
        // boxes, so they must already exist when it runs.
        super(gui);
        this.initialiseValues();
    }

    // Methods

    /**
     * Initialise values in this specialised plugin module.
     * @throws java.lang.Exception
     */
    private void initialiseValues() throws Exception {

        // Title and comment are inherited module fields used by the plugin framework; the module
        // type string identifies this plugin.
        this.title = "Behaviour";
        this.moduleComment = "For testing autonomous behaviours";
        this.setModuleType("BehaviourModule");

        // With no script yet, the first updateScriptFile or behaviourModuleVariables call creates
        // one.
        testScript = null;
        // Kept false while the combos are filled below, so setConstructorDetails skips the
        // reflection work their selection events would trigger.
        isInitialised = false;

        // The maps must exist before clearComponents, which calls clear() on each before replacing
        // it.
        allFactoryInfo = new Hashtable();
        allBehaviours = new Hashtable<String, FactoryInfo>();
        allEvaluations = new Hashtable<String, FactoryInfo>();
        allMetrics = new Hashtable<String, FactoryInfo>();
        allDataGenerators = new Hashtable<String, FactoryInfo>();

        // Fresh DefaultComboBoxModel instances back the casts in addBehaviourClass,
        // addEvaluateClass and addDataGeneratorClass, which use getIndexOf to find duplicates.
        jComboBoxBehaviourClass.setModel(new DefaultComboBoxModel());
        jComboBoxEvaluateClass.setModel(new DefaultComboBoxModel());
        jComboBoxMetricType.setModel(new DefaultComboBoxModel());
        jComboBoxDataGenClass.setModel(new DefaultComboBoxModel());

        // Solver and heuristic factories

        SolverFactory.setSolverFactory(new DefaultSolverFactory(passwordHandler));
        HeuristicFactory.setHeuristicFactory(new DefaultHeuristicFactory());

        // Loads all class lists and dataset types; only after this does isInitialised turn true,
        // which enables constructor lookups.
        clearComponents();
        isInitialised = true;
    }

    // Panel methods

    /**
     * Clear this panel's components.
     */
    public void clearComponents() {

        // Reset so updateDataDescription does nothing until setDatasetTypes supplies a new table
        // further down.
        dataTypeInfo = null;
        // These clears empty the old maps; the assignments below then replace the references with
        // freshly fetched tables.
        allBehaviours.clear();
        allEvaluations.clear();
        allMetrics.clear();
        allDataGenerators.clear();

        // The numeric fields get "0" rather than blank, so Integer.parseInt in
        // behaviourModuleVariables succeeds on an untouched form.
        jTextFieldClassDescription.setText("");
        jTextFieldServiceNumber.setText("0");
        jTextFieldMinValueSize.setText("0");
        jTextFieldMaxValueSize.setText("0");
        jTextFieldDataDescription.setText("");

        jComboBoxBehaviourClass.removeAllItems();
        jComboBoxEvaluateClass.removeAllItems();
        jComboBoxMetricType.removeAllItems();
        jComboBoxDataGenClass.removeAllItems();
        // Both the items and the model are replaced, so the data type combo starts empty before
        // setDatasetTypes appends to it.
        jComboBoxDataType.removeAllItems();
        jComboBoxDataType.setModel(new DefaultComboBoxModel());

        // Solver variable type hashtables

        solverVarTypes = SolverFactory.getInstance().getSolverSpecs().getTestScriptVariableTypes();
        solverVarDescriptions = SolverFactory.getInstance().getSolverSpecs().getTestScriptVariableDescriptions();

        // Behaviour classes

        allBehaviours = HeuristicFactory.getInstance().getHeuristicFrameworks().getBehaviourClasses("All");
        Vector vector = new Vector(allBehaviours.keySet());

        // "None" always sits at index 0; behaviourModuleVariables and updateAiClassDescription
        // treat it as no class selected, so it never reaches the script.
        jComboBoxBehaviourClass.addItem("None");
        for (int i = 0; i < vector.size(); i++) {
            jComboBoxBehaviourClass.addItem((String) vector.elementAt(i));
        }

        // Evaluator Classes

        allEvaluations = HeuristicFactory.getInstance().getHeuristicHeuristics().getHeuristicTypes("Link_Distributed");
        vector = new Vector(allEvaluations.keySet());

        jComboBoxEvaluateClass.addItem("None");
        for (int i = 0; i < vector.size(); i++) {
            jComboBoxEvaluateClass.addItem((String) vector.elementAt(i));
        }

        // Data Generator classes

        allDataGenerators = HeuristicFactory.getInstance().getHeuristicData().getDataGenerators();
        vector = new Vector(allDataGenerators.keySet());

        jComboBoxDataGenClass.addItem("None");
        for (int i = 0; i < vector.size(); i++) {
            jComboBoxDataGenClass.addItem((String) vector.elementAt(i));
        }

        // Solver dataset types

        allFactoryInfo = SolverFactory.getInstance().getSolverHeuristics().getDefaultSolverClasses();
        this.setDatasetTypes((Hashtable) allFactoryInfo.get("Dataset_Type"));

        // Metric classes of the "Metric Only" group, listed after a leading "None" like the other
        // combos.
        allMetrics = HeuristicFactory.getInstance().getHeuristicMetric().getMetricVersions("Metric Only");
        vector = new Vector(allMetrics.keySet());

        jComboBoxMetricType.addItem("None");
        for (int i = 0; i < vector.size(); i++) {
            jComboBoxMetricType.addItem((String) vector.get(i));
        }
    }

    /**
     * Select a default combo box dataset type.
     * @param dataTypeInfo a hashtable of dataset types and description information
     */
    public void setDatasetTypes(Hashtable dataTypeInfo) {

        // The table is kept by reference, so removing "URI" below also removes it from the same
        // table stored inside allFactoryInfo.
        this.dataTypeInfo = dataTypeInfo;
        if (this.dataTypeInfo != null) {
            this.dataTypeInfo.remove("URI");				// Remove URI data type
            // Combo entries are the FactoryInfo class names, not the table keys;
            // updateDataDescription turns a class back into its key through dataTypeFromClass.
            Vector vector = new Vector(this.dataTypeInfo.values());
            Vector vector2 = new Vector();
            for (int i = 0; i < vector.size(); i++) {
                vector2.addElement(((FactoryInfo) vector.elementAt(i)).className);
            }
            // Sorted by natural String order, so names "b.X" and "a.Y" are shown as a.Y then b.X.
            Collections.sort(vector2);
            // Items are appended without clearing the combo first; updateDataTypes drops the
            // repeats this creates when it is called again.
            for (int i = 0; i < vector2.size(); i++) {
                jComboBoxDataType.addItem((String) vector2.elementAt(i));
            }
        }
    }

    /**
     * Run the currently defined automated test(s) - runs services.
     */
    private void runTests() {

        try {
            // Update the script and check for a running server

            if (this.updateScriptFile(false)) {

                boolean serverOK = false;
                // A server counts as available only when the client view reports a selected server
                // URI; no connection is tried here.
                if (licasGui.getServerURI() != null) {
                    serverOK = true;
                }
                if (!serverOK) {
                    dialogMessage(Licas_Client.getApplication().getMainFrame(), "No server selected, please start one.",
                            "Server Details Error", JOptionPane.INFORMATION_MESSAGE);
                }
                if (serverOK) {

                    // Set the other values not set by script file creation and make sure files are selected or defined.

                    testScript.setDatasetType((String) jComboBoxDataType.getSelectedItem());
                    // dirPath comes from the data file field, or from a parsed script when the
                    // field is empty; a blank path skips the directory scan and leaves filePaths
                    // as it was.
                    if ((testScript.dirPath != null) && !testScript.dirPath.trim().equals("")) {
                        String dirString = testScript.dirPath;
                        // Adds a trailing separator unless one of either kind is present, so
                        // "probs" becomes "probs" plus Const.DIRSEP before file names are
                        // appended.
                        if (!(dirString.endsWith("\\") || dirString.endsWith(Const.DIRSEP))) {
                            dirString += Const.DIRSEP;
                        }
                        try {
                            // Relative paths are tried under ServiceConst.DATADIR first; if no
                            // such directory exists, the path is used as typed. A failure here is
                            // ignored, so the original path stays.
                            File dirFile = new File(ServiceConst.DATADIR + dirString);
                            if (dirFile.exists()) {
                                dirString = ServiceConst.DATADIR + dirString;
                            }
                        } catch (Exception exception) {
                        }
                        // Rebuilt on every run; each entry is the directory plus a listed name,
                        // for example "probs/" with files a.txt and b.txt gives "probs/a.txt" and
                        // "probs/b.txt".
                        filePaths = new Vector();
                        Vector tempFiles = FileLoader.getFileList(dirString);
                        for (int i = 0; i < tempFiles.size(); i++) {
                            filePaths.addElement(dirString + (String) tempFiles.elementAt(i));
                        }
                    }

                    // Use the GUI file paths?

                    if ((filePaths != null) && !filePaths.isEmpty()) {
                        testScript.dataConditions = filePaths;
                        testScript.serviceClasses.remove("Data_Gen");
                    }

                    // Threads start only when service creation reports success and the script's
                    // server spec asks for automatic start.
                    if (licasGui.createBehaviourServices(testScript, passwordHandler)) {
                        if (testScript.serverSpec.startThreads) {
                            this.startBehaviours("All Services");
                        }
                    }
                    // Reached whether or not creation succeeded, so the document area shows the
                    // script with its final file list and dataset type.
                    this.displayScript();
                }
            }
        } catch (Exception exception) {
            licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not execute the behaviour script.",
                    "Run Script Error", JOptionPane.ERROR_MESSAGE);

            ExceptionHandler.handleException(logger, "Error", "createServices", null, exception);
        }
    }

    /**
     * Get the test script.
     * @return a test script definition
     */
    public BehaviourScript getScript() {

        // Copies the GUI values into the script first, but does not reparse the document text,
        // unlike updateScriptFile.
        this.behaviourModuleVariables();
        return testScript;
    }

    /**
     * Start the services as test threads.
     */
    private void startBehaviours() {

        // Starts every scripted service; a failure is reported in a dialog and logged rather than
        // thrown to the button handler.
        try {
            this.startBehaviours("All Services");
        } catch (Exception exception) {
            licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                    "Error: could not start the service behaviours.", "Start Service Error",
                    JOptionPane.ERROR_MESSAGE);

            ExceptionHandler.handleException(logger, "Error", "startBehaviours", null, exception);
        }
    }

    /**
     * Start a service's non-standard behaviour.
     * @param serviceType the type of service to start
     */
    @SuppressWarnings("unchecked")
	private void startBehaviours(String serviceType) {

        try {
            // Passes the service type string straight to the client view, which does the starting.
            licasGui.startAutoServices(serviceType);
        } catch (Exception exception) {
            licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                    "Error: could not start the service behaviours.",
                    "Start Service Error", JOptionPane.ERROR_MESSAGE);

            ExceptionHandler.handleException(logger, "Error", "startBehaviours", null, exception);
        }
    }

    /**
     * Add an additional behaviour class.
     *
     * @param className the name of the behaviour class
     * @param info class information for an AI class
     */
    public void addBehaviourClass(String className, FactoryInfo info) {

        // An empty or null name only produces an information dialog; nothing is added.
        if ((className == null) || className.equals("")) {

            licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                    "Error: no class selected.", "Add Behaviour Error", JOptionPane.INFORMATION_MESSAGE);
        } else {

            // A name already in the combo is ignored, and the map is not updated, so the first
            // FactoryInfo registered under that name is kept.
            if (((DefaultComboBoxModel) jComboBoxBehaviourClass.getModel()).getIndexOf(className) < 0) {
                jComboBoxBehaviourClass.addItem(className);
                allBehaviours.put(className, info);
            }
        }
    }

    /**
     * Add an additional evaluation class.
     *
     * @param className the name of the evaluate class
     * @param info class information for an AI class
     */
    public void addEvaluateClass(String className, FactoryInfo info) {

        // Same rules as addBehaviourClass, applied to the evaluator combo and the allEvaluations
        // map.
        if ((className == null) || className.equals("")) {

            licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                    "Error: no class selected.", "Add Evaluator Error", JOptionPane.INFORMATION_MESSAGE);
        } else {

            if (((DefaultComboBoxModel) jComboBoxEvaluateClass.getModel()).getIndexOf(className) < 0) {
                jComboBoxEvaluateClass.addItem(className);
                allEvaluations.put(className, info);
            }
        }
    }

    /**
     * Add an additional data generator class.
     *
     * @param className the name of the data generator class
     * @param info class information for an AI class
     */
    public void addDataGeneratorClass(String className, FactoryInfo info) {

        // Same rules as addBehaviourClass, applied to the data generator combo and the
        // allDataGenerators map.
        if ((className == null) || className.equals("")) {

            licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                    "Error: no class selected.", "Add Data Generator Error", JOptionPane.INFORMATION_MESSAGE);
        } else {

            if (((DefaultComboBoxModel) jComboBoxDataGenClass.getModel()).getIndexOf(className) < 0) {
                jComboBoxDataGenClass.addItem(className);
                allDataGenerators.put(className, info);
            }
        }
    }

    /**
     * Add a parameter value and check number of values matches constructor parameters required.
     */
    @SuppressWarnings("unchecked")
	private void addParameterValue() {

        // Picks up the selected constructor on first use, so values can be added before the
        // constructor combo has fired.
        if (methodDetails == null) {
            methodDetails = this.getConstructorMeta();
        }

        // Trimmed text is appended even when empty, so a blank entry still counts as one parameter
        // in the match check.
        String parameterString = jTextFieldInitialiseServiceParameter.getText().trim();
        if (params == null) {
            params = new Vector();
        }
        params.add(parameterString);
        // The value is kept only when the client view confirms the values fit the constructor.
        // With a two-parameter constructor and two values stored, a third is appended, fails the
        // check and is removed again.
        if ((methodDetails != null) && licasGui.parametersMatch(methodDetails, params)) {
            licasGui.showMethodAndParameterDetails(methodDetails, params);
        } else {
            params.removeElementAt(params.size() - 1);
            licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                    "Parameter numbers mismatch, please check the constructor details.",
                    "Load Parameter Error", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Load a parameter as an XML document.
     */
    private void loadXmlParameter() {

        try {
            new JFileChooser();
            new FileNameExtensionFilter("Text files | .txt", "txt");

            // XML chooser opened in the scripts directory; the chosen path goes to a ScriptJFrame
            // together with this module, which implements FileInterface through fileOK.
            JFileChooser fileChooser = new JFileChooser();
            fileChooser.setFileFilter(new FileNameExtensionFilter("XML files | .xml", "xml"));
            fileChooser.setCurrentDirectory(new File(ServiceConst.SCRIPTSDIR));
            if (fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
                File file = fileChooser.getSelectedFile();
                if (file != null) {
                    ScriptJFrame scriptFrame = new ScriptJFrame(this, file.getAbsolutePath());
                    scriptFrame.setVisible(true);
                }
            }
        } catch (Exception exception) {
            licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                    "Error: could not load an XML parameter from a file.", "Load Parameter Error", JOptionPane.ERROR_MESSAGE);

            ExceptionHandler.handleException(logger, "Error", "loadXmlParameter", null, exception);
        }
    }

    /**
     * Add an entered or selected XML parameter value and get the next entry (if required).
     *
     * @param chosenFile the xml parameter document file
     */
    @SuppressWarnings("unchecked")
    public void fileOK(String chosenFile) {

        try {
            Element parameter;
            // The argument is passed to XmlHandler.stringToElement as XML text; a null argument
            // adds nothing and shows no message.
            String parameterAsString = chosenFile;
            if (parameterAsString != null) {
                parameter = XmlHandler.stringToElement(parameterAsString);

                // Stored as a pair of the original text and its parsed Element, so the original
                // text stays available next to the parsed form.
                Object[] paramItem = {chosenFile, parameter};
                params.add(paramItem);

                if (methodDetails == null) {
                    methodDetails = this.getConstructorMeta();
                }
                if (licasGui.parametersMatch(methodDetails, params)) {
                    licasGui.showMethodAndParameterDetails(methodDetails, params);
                } else {
                    // On a mismatch the entry before the new one is dropped, so the new value
                    // takes its place. With values [A, B] for a two-parameter constructor, adding
                    // C gives [A, B, C], and removing B leaves [A, C], which is checked again.
                    if (params.size() >= 2) {
                        params.removeElementAt(params.size() - 2);
                    } else {
                        // With a single entry, the new value itself is removed and the match check
                        // runs on the empty list.
                        params.removeElementAt(params.size() - 1);
                    }
                    if (licasGui.parametersMatch(methodDetails, params)) {
                        licasGui.showMethodAndParameterDetails(methodDetails, params);
                    } else {
                        licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                                "Parameter numbers mismatch, please check the constructor details.",
                                "Load Parameter Error", JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            }
        } catch (Exception exception) {
            licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                    "Error: could not load an XML parameter from a file.",
                    "Load Parameter Error", JOptionPane.ERROR_MESSAGE);

            ExceptionHandler.handleException(logger, "Error", "fileOK", null, exception);
        }
    }

    /**
     * Set the constructor details and display the first constructor XML.
     */
    @SuppressWarnings("unchecked")
	private void setConstructorDetails() {

        // Does nothing until initialisation is finished or while a refill is already running,
        // because the combo changes below fire action events.
        if (isInitialised) {

            try {
                licasGui.clearMessageArea();
                // Reads the behaviour combo whichever combo triggered the call, so changing the
                // evaluator, metric or generator also rebuilds this list and resets params.
                String className = (String) jComboBoxBehaviourClass.getSelectedItem();
                // With "None" selected the old constructorMeta and combo entries stay as they
                // were.
                if (!className.equals("None")) {
                    isInitialised = false;
                    // Values entered for an earlier class are discarded, because they were matched
                    // against that class's constructors.
                    params = new Vector();
                    // The combo text is loaded as a fully qualified class name through the current
                    // class loader; a missing class goes to the catch block and its dialog.
                    Class aClass = Class.forName(className);
                    Constructor[] constructors = ReflectionHandler.getConstructors(aClass);
                    constructorMeta = new Vector();
                    for (int j = 0; j < constructors.length; j++) {
                        constructorMeta.addElement(ReflectionParser.constructorToShortXML(constructors[j]));
                    }
                    jComboBoxConstructor.removeAllItems();
                    // Entry 0 is the select-one prompt; getConstructorMeta treats it as the first
                    // constructor.
                    jComboBoxConstructor.addItem(GuiConst.SELECTONE);

                    // Order by lowest parameter number first
                    
                    Vector vector = new Vector();
                    // Selection sort on parameter count: each pass moves the remaining constructor
                    // with the fewest parameters into the new vector. Counts [2, 0, 1] come out as
                    // [0, 1, 2].
                    while (!constructorMeta.isEmpty()) {
                       int parTotal = Integer.MAX_VALUE;
                       int vectIndex = -1;
                       for (int i = 0; i < constructorMeta.size(); i++) {
                            Element constructor = (Element) constructorMeta.elementAt(i);
                            int parameterCount = licasGui.parametersCount(constructor);
                            // The strict comparison keeps the earliest of equal counts, so
                            // constructors with the same number of parameters keep their
                            // reflection order.
                            if (parameterCount < parTotal) {
                                parTotal = parameterCount;
                                vectIndex = i;
                            }
                        }
                       if (vectIndex >= 0) {
                            vector.addElement(constructorMeta.elementAt(vectIndex));
                            constructorMeta.removeElementAt(vectIndex);
                       }
                    }
                    constructorMeta = vector;
                    
                    // Add the ordered constructor parameter numbers
                    
                    for (int i = 0; i < constructorMeta.size(); i++) {
                        // Entries are shown as 1..n in sorted order, so entry "1" is the
                        // constructor with the fewest parameters.
                        jComboBoxConstructor.addItem(String.valueOf(i + 1));
                    }
                }
            } catch (Exception exception) {
                licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                        "Error: could not read the constructors information.",
                        "Constructor Details Error", JOptionPane.ERROR_MESSAGE);

                ExceptionHandler.handleException(logger, "Error", "setConstructorDetails", null, exception);
            } finally {
                // Restored even after an exception, so constructor selection still works after a
                // failed class lookup.
                isInitialised = true;
            }
        }
    }

    /**
     * Get the current selected constructor details.
     *
     * @return the currently selected constructor XML
     */
    private Element getConstructorMeta() {

        // When no constructors are loaded, the previous methodDetails, possibly null, is returned
        // unchanged.
        if ((constructorMeta != null) && (constructorMeta.size() > 0)) {
            licasGui.clearMessageArea();
            int index = jComboBoxConstructor.getSelectedIndex();
            // The prompt at index 0 maps to the first constructor, so index 0 and index 1 both
            // give element 0.
            if (index == 0) {
                index = 1;
            }
            methodDetails = (Element) constructorMeta.elementAt(index - 1);
        }
        return methodDetails;
    }

    /**
     * Display the selected constructor information.
     */
    private void displayConstructor() {

        // Runs only after initialisation and outside a refill, when at least one constructor is
        // loaded.
        if (isInitialised && (constructorMeta != null) && (constructorMeta.size() > 0)) {

            // Reset the method information

            params.clear();

            // Get the current selected meta information

            methodDetails = this.getConstructorMeta();

            // Display the method details

            licasGui.showMethodDetails(methodDetails);
        }
    }

    /**
     * Set the server details for the service(s). These will normally come from the server tab but can be changed
     * manually in the script file.
     */
    @SuppressWarnings("unchecked")
	private void configServer() {

        try {
            // The Remove checkbox turns each of the three config buttons into a remover instead of
            // an adder.
            if (jCheckBoxRemoveOther.isSelected()) {
                if (JOptionPane.showConfirmDialog(Licas_Client.getApplication().getMainFrame(), "Remove the server details?",
                        "Remove Server Details", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

                    // The document and GUI are folded into testScript first, so edits made in the
                    // text area survive the removal. displayScript then writes the result back.
                    this.updateScriptFile(false);
                    testScript.createServices = false;
                    // Clearing these and createServices leaves the script with no target server;
                    // runTests still requires a selected server in the GUI.
                    testScript.serverSpec.serverAddress = null;
                    testScript.serverSpec.password = null;
                    testScript.serverSpec.adminKey = null;
                    this.displayScript();
                }
            } else {
                if (JOptionPane.showConfirmDialog(Licas_Client.getApplication().getMainFrame(), "Copy the currently running server details?\nNote that you can also change the script manually in the text area.",
                        "Copy Server Details", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

                    // Reparses first, so the copied server details are added to the current script
                    // text rather than to an older copy.
                    this.updateScriptFile(false);
                    if (this.copyLocalServer()) {
                        // Only a YES answer gives true; NO or closing the dialog sets false, so
                        // runTests will not start threads automatically.
                        boolean startThreads = true;
                        int actionType = JOptionPane.showConfirmDialog(Licas_Client.getApplication().getMainFrame(), "Automatically start the service threads?",
                                "Start Threads", JOptionPane.YES_NO_OPTION);
                        if (actionType == JOptionPane.YES_OPTION) {
                            startThreads = true;
                        } else {
                            startThreads = false;
                        }
                        testScript.serverSpec.startThreads = startThreads;
                        this.displayScript();
                    } else {
                        this.dialogMessage(Licas_Client.getApplication().getMainFrame(), "No server selected, please start one.",
                                "Server Details Error", JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            }
        } catch (Exception exception) {
            this.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                    "Error: could not copy the server information.",
                    "Copy Server Error", JOptionPane.ERROR_MESSAGE);

            ExceptionHandler.handleException(logger, "Error", "configServer", null, exception);
        }
    }

    /**
     * Copy the currently selected local server details.
     *
     * @return true if there is a server that has been correctly copied, otherwise false
     * @throws java.lang.Exception
     */
    private boolean copyLocalServer() throws Exception {

        // Takes the server selected in the client view; with none selected nothing in the script
        // is changed and false is returned.
        Element serverURI = licasGui.getServerURI();
        if (serverURI != null) {
            String password = licasGui.getServicePassword(serverURI);
            String adminKey = licasGui.getAdminKey(serverURI);
            testScript.createServices = true;
            // The server URI element is turned into an address by Handle.getURL; its password and
            // admin key are looked up for the same server.
            testScript.serverSpec.serverAddress = Handle.getURL(serverURI);
            testScript.serverSpec.password = password;
            testScript.serverSpec.adminKey = adminKey;
            return true;
        }
        return false;
    }

    /**
     * Set the linker details for the behaviour script. These will normally come from the linker tab but can be
     * changed manually in the script file.
     */
    @SuppressWarnings("unchecked")
	private void configLinks() {

        try {
            if (jCheckBoxRemoveOther.isSelected()) {
                if (JOptionPane.showConfirmDialog(Licas_Client.getApplication().getMainFrame(), "Remove the link configuration?",
                        "Remove Linker Details", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

                    // Reparses first, then zeroes every numeric link setting and clears the method
                    // name; functionActivate and functionConfig keep their values.
                    this.updateScriptFile(false);
                    testScript.linkSpec.linkNumber = 0;
                    testScript.linkSpec.monitorNumber = 0;
                    testScript.linkSpec.possibleNumber = 0;
                    testScript.linkSpec.linkThreshold = 0.0f;
                    testScript.linkSpec.monitorThreshold = 0.0f;
                    testScript.linkSpec.linkIncrement = 0.0f;
                    testScript.linkSpec.linkWeightDec = 0.0f;
                    testScript.linkSpec.linkMethod = null;
                    this.displayScript();
                }
            } else {

                // The linker form gets one entry, "All", as its service list, and this module as
                // its owner; setLinkerInfo is the public method that writes link values into the
                // script.
                Vector tempServices = new Vector();
                tempServices.addElement("All");
                LinkerJFrame linkFrame = new LinkerJFrame(this, tempServices);
                linkFrame.setLocationRelativeTo(licasGui.getFrame());
                linkFrame.setVisible(true);
            }
        } catch (Exception exception) {
            this.dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not retrieve the linker information.",
                    "Linker Form Error", JOptionPane.ERROR_MESSAGE);

            ExceptionHandler.handleException(logger, "Error", "getLinkerInfo", null, exception);
        }
    }

    /**
     * Set the linker details in the behaviour script.
     *
     * @param linkType the type of linker
     */
    public void setLinkerInfo(String linkType, float linkThreshold, float monitorThreshold, int linkNumber,
            int monitorNumber, int possibleNumber, float linkIncrement, float linkWeightDec, String linkMethod,
            String functionActivate, Hashtable functionConfig) {

        try {
            // Reparses the document and GUI first, so the new link values are laid over the
            // current script rather than an older copy.
            this.updateScriptFile(false);
            testScript.linkSpec.linkThreshold = linkThreshold;
            testScript.linkSpec.monitorThreshold = monitorThreshold;
            testScript.linkSpec.linkNumber = linkNumber;
            testScript.linkSpec.monitorNumber = monitorNumber;
            testScript.linkSpec.possibleNumber = possibleNumber;
            testScript.linkSpec.linkIncrement = linkIncrement;
            testScript.linkSpec.linkWeightDec = linkWeightDec;
            testScript.linkSpec.linkMethod = linkMethod;
            testScript.linkSpec.functionActivate = functionActivate;
            testScript.linkSpec.functionConfig = functionConfig;
            this.displayScript();
        } catch (Exception exception) {
            this.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                    "Error: could not add the linker services.", "Linker Form Error", JOptionPane.ERROR_MESSAGE);

            ExceptionHandler.handleException(logger, "Error", "setLinkerInfo", null, exception);
        }
    }

    /**
     * Select an external (java) script as the behaviour script.
     */
    private void browseExternalScript() {

        try {
            File dir;
            File file;

            // In removal mode only externalScript is cleared; the script is not reparsed before
            // this.
            if (jCheckBoxRemoveOther.isSelected()) {
                if (JOptionPane.showConfirmDialog(Licas_Client.getApplication().getMainFrame(), "Remove the server details?",
                        "Remove Server Details", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    testScript.externalScript = null;
                }
            } else {

                // Select a script file

                JFileChooser fileChooser = new JFileChooser();
                // The chooser starts in the scripts directory only when it exists, and no file
                // filter is set, so any file type can be picked.
                dir = new File(ServiceConst.SCRIPTSDIR);

                if (dir.exists()) {
                    fileChooser.setCurrentDirectory(dir);
                }

                if (fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
                    file = fileChooser.getSelectedFile();

                    // Convert to absolute file

                    file = file.getAbsoluteFile();
                    // Directories and missing files are rejected with a dialog; a valid choice is
                    // stored as an absolute path.
                    if (file.isFile()) {
                        if (testScript == null) {
                            testScript = new BehaviourScript(passwordHandler);
                        }
                        testScript.externalScript = file.getPath();
                    } else {
                        this.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                                "The external script file path is not valid.", "External Script", JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            }
            // Runs in every branch, including a cancelled chooser, so the document area always
            // shows the current script.
            this.displayScript();
        } catch (Exception exception) {
            this.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                    "Error: could not browse to the external script path.",
                    "External Script Error", JOptionPane.ERROR_MESSAGE);

            ExceptionHandler.handleException(logger, "Error", "browseExternalScript", null, exception);
        }
    }

    /**
     * Update the currently selected data type information.
     */
    private void updateDataDescription() {

        FactoryInfo info;
        String dataTypeClass;

        // Does nothing until dataset types are loaded or while the combo is empty.
        if (dataTypeInfo != null) {
            dataTypeClass = (String) jComboBoxDataType.getSelectedItem();
            if (dataTypeClass != null) {
                // The combo shows class names, while dataTypeInfo is keyed by dataset form, so the
                // class is first converted to its form.
                String dataForm = SolverFactory.getInstance().getSolverData().dataTypeFromClass(dataTypeClass);
                info = (FactoryInfo) dataTypeInfo.get(dataForm);
                // An unknown form leaves the previous description in place; a known form with no
                // description blanks the field.
                if (info != null) {
                    if (info.description != null) {
                        jTextFieldDataDescription.setText(info.description);
                    } else {
                        jTextFieldDataDescription.setText("");
                    }
                }
            }
        }
    }

    /**
     * Update the data types that can be selected based on the currently selected data generator type. Note: this does not permit
     * the data type based on the selected methods, only the selected data generator.
     */
    @SuppressWarnings("unchecked")
	public void updateDataTypes() {

        try {

            // Get the dataset types

            this.setDatasetTypes((Hashtable) allFactoryInfo.get("Dataset_Type"));

            // Get the selected data generator

            String dataGenType = (String) jComboBoxDataGenClass.getSelectedItem();

            // Check the data type classes to see if it can be generated.

            DefaultComboBoxModel comboModel = (DefaultComboBoxModel) jComboBoxDataType.getModel();

            // Keeps each class at most once, and only if DataGenerator allows it for the
            // selected generator. With "None" selected the result depends on what
            // isAllowedDataType returns for it.
            Vector allowedTypes = new Vector();
            // Builds the filtered list from the combo model. Entries [A, B, A, B] with only B
            // allowed for the generator give [B].
            for (int i = 0; i < comboModel.getSize(); i++) {
                String typeClass = (String) comboModel.getElementAt(i);
                if (!allowedTypes.contains(typeClass) && DataGenerator.isAllowedDataType(dataGenType, typeClass)) {
                    allowedTypes.addElement(typeClass);
                }
            }
            // The model is emptied and refilled in place; each change fires the combo's action
            // listener, which refreshes the data description.
            comboModel.removeAllElements();
            for (int i = 0; i < allowedTypes.size(); i++) {
                comboModel.addElement((String) allowedTypes.elementAt(i));
            }
        } catch (Exception exception) {
            licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                    "Error: could not update the data type compatibility.", "Update Data Type Error",
                    JOptionPane.ERROR_MESSAGE);

            ExceptionHandler.handleException(logger, "Error", "updateDatasetTypes", null, exception);
        }
    }

    /**
     * Update the behaviour, evaluation, metric or data generation type description and set the constructor details.
     */
    private void updateAiClassDescription(String aiClassType) {

        // All four combos share one description field, so it shows the class of whichever combo
        // changed last.
        if (aiClassType.equals("Behaviour")) {

            String aiClassName = (String) jComboBoxBehaviourClass.getSelectedItem();
            if (aiClassName.equals("None")) {
                jTextFieldClassDescription.setText("");
            } else {
                // Descriptions come from the FactoryInfo stored under the combo text in the
                // matching map.
                FactoryInfo info = allBehaviours.get(aiClassName);
                jTextFieldClassDescription.setText(info.description);
            }
        } else if (aiClassType.equals("Evaluator")) {

            String aiClassName = (String) jComboBoxEvaluateClass.getSelectedItem();
            if (aiClassName.equals("None")) {
                jTextFieldClassDescription.setText("");
            } else {
                FactoryInfo info = allEvaluations.get(aiClassName);
                jTextFieldClassDescription.setText(info.description);
            }
            // A new evaluator selection also refills the heuristic options table with that
            // evaluator's options.
            this.updateMetricVariables();
        } else if (aiClassType.equals("Metric")) {

            String aiClassName = (String) jComboBoxMetricType.getSelectedItem();
            if (aiClassName.equals("None")) {
                jTextFieldClassDescription.setText("");
            } else {
                FactoryInfo info = allMetrics.get(aiClassName);
                jTextFieldClassDescription.setText(info.description);
            }
        } else if (aiClassType.equals("Data_Gen")) {

            String aiClassName = (String) jComboBoxDataGenClass.getSelectedItem();
            if (aiClassName.equals("None")) {
                jTextFieldClassDescription.setText("");
            } else {
                FactoryInfo info = allDataGenerators.get(aiClassName);
                jTextFieldClassDescription.setText(info.description);
            }
        }

        // Set the method details for the current selected service.

        this.setConstructorDetails();
    }

    /**
     * Fill the heuristic options table for the selected evaluator.
     */
    @SuppressWarnings("unchecked")
	private void updateMetricVariables() {

        String evaluatorType = (String) jComboBoxEvaluateClass.getSelectedItem();
        String groupVars = "Metric Only";
        // The table is emptied first, so options of the previous evaluator do not remain.
        EditableTableModel tableModel = (EditableTableModel) jTableHeuristicOptions.getModel();
        tableModel.clear();

        // Options for the selected evaluator within the "Metric Only" group; a "None" row is
        // placed first.
        Vector vector = SolverFactory.getInstance().getSolverHeuristics().getHeuristicOptions(evaluatorType, groupVars);
        vector.insertElementAt("None", 0);

        for (int i = 0; i < vector.size(); i++) {
            // Only column 0, the option name, is written; the Value column is filled in by the
            // user.
            tableModel.setValueAt((String) vector.get(i), i, 0);
        }
        // Cleared because the old row selection no longer refers to the new list.
        this.jTextFieldHeuristicOptionDescription.setText("");
        jTableHeuristicOptions.revalidate();
    }

    /**
     * Update the option description information.
     */
    @SuppressWarnings("unchecked")
	private void updateHeuristicOptionDescription() {

        String description;

        EditableTableModel tableModel = (EditableTableModel) jTableHeuristicOptions.getModel();
        // A click with no selected row changes nothing.
        int selectedIndex = jTableHeuristicOptions.getSelectedRow();
        if (selectedIndex >= 0) {
            String heuristicOption = (String) tableModel.getValueAt(selectedIndex, 0);
            // Names without a description entry, such as the "None" row unless it has one, blank
            // the field.
            if (solverVarDescriptions.containsKey(heuristicOption)) {
                description = (String) solverVarDescriptions.get(heuristicOption);
                this.jTextFieldHeuristicOptionDescription.setText(description);
            } else {
                this.jTextFieldHeuristicOptionDescription.setText("");
            }
        }
    }

    /**
     * Update the information in the script file (i.e., validate the document).
     */
    @SuppressWarnings("unchecked")
	private boolean updateScriptFile(boolean dialogMessage) {

        boolean validOK = true;
        try {

            BehaviourScriptParser scriptParser = new BehaviourScriptParser(passwordHandler);
            // Non-blank document text is parsed and replaces testScript. Blank text keeps the
            // current script, or creates a new one if there is none.
            String script = licasGui.getDocument().trim();
            if (!script.isEmpty()) {
                testScript = scriptParser.parse(XmlHandler.stringToElement(script));
            }
            if (testScript == null) {
                testScript = new BehaviourScript(passwordHandler);
            } else {
                // A parsed script's options are discarded and rebuilt only from the table, so the
                // table selection, not the document, decides the options.
                testScript.heuristicOptions.clear();
            }

            // Get the table of selected heuristic option information

            int[] selectedIndices = jTableHeuristicOptions.getSelectedRows();
            for (int i = 0; i < selectedIndices.length; i++) {
                // Indices past the current row count are skipped, which can happen if the table
                // was refilled after the selection was made.
                if (jTableHeuristicOptions.getRowCount() > selectedIndices[i]) {
                    // String.valueOf turns a null cell into the text "null", so only a cell
                    // holding an empty string reaches the else branch below.
                    String heuristicOption = String.valueOf(jTableHeuristicOptions.getValueAt(selectedIndices[i], 0));
                    if (!heuristicOption.equalsIgnoreCase("None")) {
                        String optionValue = String.valueOf(jTableHeuristicOptions.getValueAt(selectedIndices[i], 1));
                        if ((optionValue != null) && !optionValue.isEmpty()) {
                            String varType = (String) solverVarTypes.get(heuristicOption);
                            // The text is converted using the type registered for the option name,
                            // so a numeric option is stored as a number rather than text.
                            testScript.heuristicOptions.put(heuristicOption, ObjectHandler.valueFromString(varType, optionValue));
                        } else {
                            // An empty Value cell stores this fixed string in place of a converted
                            // value.
                            testScript.heuristicOptions.put(heuristicOption, "d8edc800-55cc");
                        }
                    }
                }
            }

            // Add the other information from the GUI

            this.behaviourModuleVariables();

            // Validation

            if (jCheckBoxValidate.isSelected()) {
                // validateScript returns null for a valid script and error text otherwise; errors
                // are always shown, while the success dialog appears only when the caller asks for
                // it.
                String validationErrors = testScript.validateScript();
                if (validationErrors != null) {
                    validOK = false;
                    String errorString = "  \n" + validationErrors + "  \n\n";
                    JOptionPane.showMessageDialog(licasGui.getFrame(), errorString, "Behaviour Script Validation Errors", JOptionPane.INFORMATION_MESSAGE);
                } else if (dialogMessage) {
                    JOptionPane.showMessageDialog(licasGui.getFrame(), "Script is valid.", "Behaviour Script Validation", JOptionPane.INFORMATION_MESSAGE);
                }
            }
            // Shown even when the script is invalid, so the user sees the merged script that
            // failed.
            this.displayScript();
        } catch (Exception exception) {
            validOK = false;
            licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                    "Error: could not update the script file details.",
                    "Update Script Error", JOptionPane.ERROR_MESSAGE);

            ExceptionHandler.handleException(logger, "Error", "updateScriptFile", null, exception);
        }
        return validOK;
    }

    /**
     * Copy the current GUI values into the test script.
     */
    private void behaviourModuleVariables() {
        try {
            if (testScript == null) {
                testScript = new BehaviourScript(passwordHandler);
            }
            // Both tables are rebuilt from the four combos; a type set to "None" gets no entry, so
            // it disappears from a parsed script as well.
            testScript.serviceClasses.clear();
            testScript.serviceJarFiles.clear();
            String typeName = "Behaviour";
            String className = (String) jComboBoxBehaviourClass.getSelectedItem();
            if (!className.equals("None")) {
                FactoryInfo info = allBehaviours.get(className);
                // The script receives the FactoryInfo class name under the fixed type key, for
                // example "Behaviour", not the combo display text.
                testScript.serviceClasses.put(typeName, info.className);
                // This local vector holds jar paths and hides the field of the same name; a class
                // with no file path gets an empty vector.
                Vector filePaths = new Vector();
                if (info.hasFilePath()) {
                    filePaths = info.filePath;
                }
                testScript.serviceJarFiles.put(typeName, filePaths);
            }
            typeName = "Evaluator";
            className = (String) jComboBoxEvaluateClass.getSelectedItem();
            if (!className.equals("None")) {
                FactoryInfo info = allEvaluations.get(className);
                testScript.serviceClasses.put(typeName, info.className);
                Vector filePaths = new Vector();
                if (info.hasFilePath()) {
                    filePaths = info.filePath;
                }
                testScript.serviceJarFiles.put(typeName, filePaths);
            }
            typeName = "Metric";
            className = (String) jComboBoxMetricType.getSelectedItem();
            if (!className.equals("None")) {
                FactoryInfo info = allMetrics.get(className);
                testScript.serviceClasses.put(typeName, info.className);
                Vector filePaths = new Vector();
                if (info.hasFilePath()) {
                    filePaths = info.filePath;
                }
                testScript.serviceJarFiles.put(typeName, filePaths);
            }
            typeName = "Data_Gen";
            className = (String) jComboBoxDataGenClass.getSelectedItem();
            if (!className.equals("None")) {
                FactoryInfo info = allDataGenerators.get(className);
                testScript.serviceClasses.put(typeName, info.className);
                Vector filePaths = new Vector();
                if (info.hasFilePath()) {
                    filePaths = info.filePath;
                }
                testScript.serviceJarFiles.put(typeName, filePaths);
            }
            // Parsed in order: if the minimum is "x", servicesNum is already updated while
            // minValue and maxValue keep their old values, and only a dialog is shown.
            try {
                testScript.servicesNum = Integer.parseInt(jTextFieldServiceNumber.getText().trim());
                testScript.minValue = Integer.parseInt(jTextFieldMinValueSize.getText().trim());
                testScript.maxValue = Integer.parseInt(jTextFieldMaxValueSize.getText().trim());
            } catch (Exception exception) {
                licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                        "The format of the solutions number or min/max values is incorrect.",
                        "Update Script Error", JOptionPane.INFORMATION_MESSAGE);
            }
            testScript.setDatasetType((String) jComboBoxDataType.getSelectedItem());
            // A blank field gives an empty dirPath, which runTests treats as no data directory.
            testScript.dirPath = jTextFieldDataFile.getText().trim();
            // Outside the blocks above this is the field: the data file list from the last run or
            // browse, not a jar list.
            if (filePaths != null) {
                testScript.dataConditions = filePaths;
            }
            if (params != null) {
                // Vector.clone is shallow: later additions to params do not reach the script, but
                // the stored elements are shared.
                testScript.constructorParams = (Vector) params.clone();
            }
        } catch (Exception exception) {
            licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                    "Error: could not update the script file details.",
                    "Update Script Error", JOptionPane.ERROR_MESSAGE);

            ExceptionHandler.handleException(logger, "Error", "behaviourModuleVariables", null, exception);
        }
    }

    /**
     * Read in a selected xml document test script.
     */
    private void readScriptFile() {

        try {
            File file;

            // Set the XML filter

            JFileChooser fileChooser = new JFileChooser();
            fileChooser.setFileFilter(new FileNameExtensionFilter("Xml files | .xml", "xml"));
            file = new File(ServiceConst.SCRIPTSDIR);
            if (file.exists()) {
                fileChooser.setCurrentDirectory(file);
            }
            if (fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
                file = fileChooser.getSelectedFile();

                // Convert to absolute file

                file = file.getAbsoluteFile();
                // Only regular files whose name ends in lower-case ".xml" are read; other choices
                // do nothing.
                if (file.isFile() && file.getName().endsWith(".xml")) {
                    jTextFieldScriptPath.setText(file.getAbsolutePath());

                    // Reset a dataset file selection. Script file takes priority
                    jTextFieldDataFile.setText("");
                    BehaviourScriptParser scriptParser =
                            new BehaviourScriptParser(passwordHandler);
                    // The file replaces the whole testScript. Selecting its classes in the combos
                    // then fires their listeners, which reset the constructor values.
                    testScript = scriptParser.parseFile(file.getAbsolutePath());
                    this.displayScriptValues();
                    this.displayScript();
                }
            }
        } catch (Exception exception) {
            licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                    "Error: could not load the script file details.", "Load Script Error", JOptionPane.ERROR_MESSAGE);

            ExceptionHandler.handleException(logger, "Error", "readScriptFile", null, exception);
        }
    }

    /**
     * Display the current script values in a non-script GUI.
     */
    private void displayScriptValues() {

        String value;
        try {
            // Class names from the script are mapped back to combo keys; an empty or null key
            // leaves that combo's current selection.
            value = AiHeuristicConst.getAiFactoryKey((String) testScript.serviceClasses.get("Behaviour"), allBehaviours);
            if ((value != null) && !value.isEmpty()) {
                jComboBoxBehaviourClass.setSelectedItem(value);
            }
            // The evaluator key is looked up through HeuristicConst, while the other three use
            // AiHeuristicConst.
            value = HeuristicConst.getAiFactoryKey((String) testScript.serviceClasses.get("Evaluator"), allEvaluations);
            if ((value != null) && !value.isEmpty()) {
                jComboBoxEvaluateClass.setSelectedItem(value);
            }
            value = AiHeuristicConst.getAiFactoryKey((String) testScript.serviceClasses.get("Metric"), allMetrics);
            if ((value != null) && !value.isEmpty()) {
                jComboBoxMetricType.setSelectedItem(value);
            }
            value = AiHeuristicConst.getAiFactoryKey((String) testScript.serviceClasses.get("Data_Gen"), allDataGenerators);
            if ((value != null) && !value.isEmpty()) {
                jComboBoxDataGenClass.setSelectedItem(value);
            }
            jTextFieldServiceNumber.setText(String.valueOf(testScript.servicesNum));
            jTextFieldMinValueSize.setText(String.valueOf(testScript.minValue));
            jTextFieldMaxValueSize.setText(String.valueOf(testScript.maxValue));
            // dataClassFromType turns the script's dataset form into the class name the combo
            // lists, the reverse of the lookup in updateDataDescription.
            value = SolverFactory.getInstance().getSolverData().dataClassFromType(testScript.getDatasetType());
            if ((value != null) && !value.isEmpty()) {
                jComboBoxDataType.setSelectedItem(value);
            }
            value = testScript.dirPath;
            if ((value != null) && !value.isEmpty()) {
                jTextFieldDataFile.setText(value);
            }
        } catch (Exception exception) {
            licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                    "Error displaying some of the script values, you may need to set this manually.",
                    "Display Script Values", JOptionPane.ERROR_MESSAGE);

            ExceptionHandler.handleException(logger, "Error", "displayScriptValues", null, exception);
        }
    }

    /**
     * Display the current script document (e.g., if the GUI had changed the script).
     */
    private void displayScript() throws Exception {

        BehaviourScriptParser parser = new BehaviourScriptParser(passwordHandler);
        // The serialised script is written to the document area, and the next updateScriptFile
        // parses that text, so the displayed text is what later runs start from.
        Element document = parser.serialize(testScript, true);
        licasGui.outputDocument(XmlHandler.xmlToFormattedString(document));
    }

    /**
     * Select a problem data directory and show its path.
     */
    private void loadProblemFilePaths() {

        try {

            // Clear the problem file path

            filePaths = new Vector();

            // Problem paths

            File dir = this.loadDataDir();
            if (dir != null) {

                // Check for files

                Vector tempFiles = FileLoader.getFileList(dir.getPath());
                // Only the directory path is shown; the file list is read again in runTests from
                // that path.
                if (tempFiles != null) {
                    jTextFieldDataFile.setText(dir.getPath());
                }
            }
        } catch (Exception exception) {
            licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                    "Could not load the problem file paths.", "Load Problem File Paths", JOptionPane.ERROR_MESSAGE);

            ExceptionHandler.handleException(logger, "Error", "loadProblemFilePaths", null, exception);
        }
    }

    /**
     * Load the data directory.
     *
     * @return the selected data directory (or null)
     * @throws java.lang.Exception
     */
    private File loadDataDir() throws Exception {

        File returnPath = null;

		try {

			// Select a data directory

			JFileChooser fileChooser = new JFileChooser(ServiceConst.DATADIR);
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if (fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
				returnPath = fileChooser.getSelectedFile();
			}
			return returnPath;
		} catch (Exception exception) {
			// The handler's return value is thrown, so callers get the handled exception rather
			// than the raw one.
			throw ExceptionHandler.handleException(logger, "Error", "loadDataDir", null, exception);
		}
	}

    // Button methods

    /**
     * Display an information dialog message.
     *
     * @param gui the main GUI
     * @param message the information text
     */
    public void dialogMessage(java.awt.Component gui, Object message, String title, int messageType) {

        try {
            // A null parent is passed, so the gui argument has no effect on where the dialog
            // appears; any exception from the dialog is ignored.
            JOptionPane.showMessageDialog(null, message, title, messageType);
        } catch (Exception exception) {
        }
    }

    /**
     * Create the module's button.
     */
    @Override
    protected void createModuleButton() {

        // Short label on the module's selector button, with a longer tooltip.
        moduleButton.setText("Sci");
        moduleButton.setToolTipText("Scientific testing - autonomous behaviour or problem solving");
    }

    /**
     * Create the module's group panel.
     */
    @Override
    protected void createModulePane() {

        // Builds every component and layout; the combo boxes created here are what
        // initialiseValues later fills.
        modulePanel.setName("jPanelAuto");

        scrollPanel = new javax.swing.JPanel();
        scrollPanel.setName("jPanelSolverScroll");

        // The scroll pane's viewport border is empty, so the group panels' titled borders are the
        // only visible frames.
        scrollPane = new javax.swing.JScrollPane();
        scrollPane.setAutoscrolls(true);
        scrollPane.setViewportBorder(new EmptyBorder(0, 0, 0, 0));

        scrollPane.setViewportView(scrollPanel);

        modulePanel.add(scrollPane, JLayeredPane.DEFAULT_LAYER);
        modulePanel.setAutoscrolls(true);

        javax.swing.GroupLayout layout;

        // SCRIPT PANEL

        jPanelScript = new JPanel();
        jPanelScript.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)),
                "Script File"));
        jPanelScript.setName("jPanelScript");

        // CREATE SERVICES PANEL

        jPanelCreateServices = new JPanel();
        jPanelCreateServices.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createLineBorder(new Color(0, 0, 0)), "Services and Heuristics"));
        jPanelCreateServices.setName("jPanelCreateServices");

        // HEURISTIC SELECTION PANEL

        jPanelSelectHeuristic = new JPanel();
        jPanelSelectHeuristic.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createLineBorder(new Color(0, 0, 0)), "Heuristic Settings"));
        jPanelSelectHeuristic.setName("jPanelSelectHeuristic");

        // DATASET FILES PANEL

        jPanelDatasetFiles = new JPanel();
        jPanelDatasetFiles.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)), "Data Type and Files"));
        jPanelDatasetFiles.setName("jPanelDatasetFile");

        // OTHER CONFIG PANEL

        jPanelOtherConfig = new JPanel();
        jPanelOtherConfig.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)),
                "Other Config"));
        jPanelOtherConfig.setName("jPanelOtherConfig");

        // INITIALISE SERVICE PANEL

        jPanelService = new JPanel();
        jPanelService.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)),
                "Constructors"));
        jPanelService.setName("jPanelService");

        // RUN SERVICES PANEL

        jPanelRunServices = new JPanel();
        jPanelRunServices.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)),
                "Run Services"));
        jPanelRunServices.setName("jPanelRunServices");

        jLabelScriptPath = new JLabel("Script path: ");
        jLabelScriptPath.setName("jLabelScriptPath");
        jLabelScriptPath.setPreferredSize(GuiConst.smallLabelSize());

        jButtonUpdate = new JButton();
        jButtonUpdate.setText("Update");
        jButtonUpdate.setName("jButtonUpdate");
        jButtonUpdate.setPreferredSize(GuiConst.smallButtonSize());
        jButtonUpdate.setMinimumSize(GuiConst.smallButtonSize());
        jButtonUpdate.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonUpdateActionPerformed(evt);
            }
        });

        jCheckBoxValidate = new JCheckBox();
        jCheckBoxValidate.setName("jCheckBoxValidate");
        jCheckBoxValidate.setText("Validate");
        jCheckBoxValidate.setForeground(GuiConst.NETWORKACTION);
        // Checked by default, so every update and run validates the script unless the user clears
        // the box.
        jCheckBoxValidate.setSelected(true);
        jCheckBoxValidate.setPreferredSize(GuiConst.smallLabelSize());

        jButtonScriptBrowse = new JButton("Browse ...");
        jButtonScriptBrowse.setName("jButtonScriptBrowse");
        jButtonScriptBrowse.setForeground(GuiConst.DEFAULTCOLOUR);
        jButtonScriptBrowse.setPreferredSize(GuiConst.smallButtonSize());
        jButtonScriptBrowse.setMinimumSize(GuiConst.smallButtonSize());
        jButtonScriptBrowse.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonScriptBrowseActionPerformed(evt);
            }
        });

        jTextFieldScriptPath = new JTextField();
        jTextFieldScriptPath.setName("jTextFieldScriptPath");
        jTextFieldScriptPath.setPreferredSize(GuiConst.largeTextFieldSize());
        jTextFieldScriptPath.setMaximumSize(GuiConst.largeTextFieldSize());

        jLabelBehaviourClass = new JLabel("Behaviour:");
        jLabelBehaviourClass.setName("jLabelBehaviourClass");
        jLabelBehaviourClass.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabelBehaviourClass.setPreferredSize(GuiConst.mediumLabelSize());

        jComboBoxBehaviourClass = new JComboBox();
        jComboBoxBehaviourClass.setName("jComboBoxBehaviourClass");
        jComboBoxBehaviourClass.setPreferredSize(GuiConst.mediumComboBoxSize());
        // Each class combo's listener goes through updateAiClassDescription, which also rebuilds
        // the constructor list.
        jComboBoxBehaviourClass.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxBehaviourClassActionPerformed(evt);
            }
        });

        jLabelEvaluateClass = new JLabel("Heuristic:");
        jLabelEvaluateClass.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabelEvaluateClass.setName("jLabelEvaluateClass");

        jLabelEvaluateClass.setPreferredSize(GuiConst.mediumLabelSize());

        jComboBoxEvaluateClass = new JComboBox();
        jComboBoxEvaluateClass.setName("jComboBoxEvaluateClass");
        jComboBoxEvaluateClass.setPreferredSize(GuiConst.mediumComboBoxSize());
        jComboBoxEvaluateClass.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxEvaluateClassActionPerformed(evt);
            }
        });

        jLabelMetricType = new JLabel("Metric:");
        jLabelMetricType.setName("jLabelMetricType");
        jLabelMetricType.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelMetricType.setPreferredSize(GuiConst.verySmallLabelSize());
        jLabelMetricType.setMaximumSize(GuiConst.verySmallLabelSize());

        jComboBoxMetricType = new JComboBox();
        jComboBoxMetricType.setName("jComboBoxMetricType");
        jComboBoxMetricType.setPreferredSize(GuiConst.mediumComboBoxSize());
        jComboBoxMetricType.setMaximumSize(GuiConst.mediumComboBoxSize());
        jComboBoxMetricType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxMetricTypeActionPerformed(evt);
            }
        });

        jLabelDataGenClass = new JLabel("Data generator:");
        jLabelDataGenClass.setName("jLabelDataGenClass");
        jLabelDataGenClass.setPreferredSize(GuiConst.mediumLabelSize());

        jComboBoxDataGenClass = new JComboBox();
        jComboBoxDataGenClass.setName("jComboBoxDataGenClass");
        jComboBoxDataGenClass.setPreferredSize(GuiConst.mediumComboBoxSize());
        jComboBoxDataGenClass.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxDataGenClassActionPerformed(evt);
            }
        });

        jTextFieldClassDescription = new JTextField();
        jTextFieldClassDescription.setName("jTextFieldClassDescription");
        jTextFieldClassDescription.setEditable(false);
        jTextFieldClassDescription.setPreferredSize(GuiConst.largeTextFieldSize());
        jTextFieldClassDescription.setMaximumSize(GuiConst.largeTextFieldSize());

        jLabelServiceNumber = new JLabel("Initial solutions: ");
        jLabelServiceNumber.setName("jLabelServiceNumber");
        jLabelServiceNumber.setToolTipText("Initial test (service)solutions number - overriden by data files number.");
        jLabelServiceNumber.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelServiceNumber.setPreferredSize(GuiConst.verySmallLabelSize());
        jLabelServiceNumber.setMaximumSize(GuiConst.verySmallLabelSize());

        jTextFieldServiceNumber = new JTextField();
        jTextFieldServiceNumber.setName("jTextFieldServiceNumber");
        jTextFieldServiceNumber.setPreferredSize(GuiConst.verySmallTextFieldSizeMinusMinus());
        jTextFieldServiceNumber.setMaximumSize(GuiConst.verySmallTextFieldSizeMinusMinus());
        jTextFieldServiceNumber.setMinimumSize(GuiConst.verySmallTextFieldSizeMinusMinus());
        // Starts at "0" so the first parse of this field succeeds; clearComponents sets the same
        // value.
        jTextFieldServiceNumber.setText("0");

        jLabelMinValueSize = new JLabel("Min value: ");
        jLabelMinValueSize.setName("jLabelMinValueSize");
        jLabelMinValueSize.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelMinValueSize.setToolTipText("For a data generator.");
        jLabelMinValueSize.setPreferredSize(GuiConst.verySmallLabelSize());
        jLabelMinValueSize.setMaximumSize(GuiConst.verySmallLabelSize());

        jTextFieldMinValueSize = new JTextField();
        jTextFieldMinValueSize.setName("jTextFieldMinValueSize");
        jTextFieldMinValueSize.setPreferredSize(GuiConst.verySmallTextFieldSizeMinusMinus());
        jTextFieldMinValueSize.setMaximumSize(GuiConst.verySmallTextFieldSizeMinusMinus());
        jTextFieldMinValueSize.setMinimumSize(GuiConst.verySmallTextFieldSizeMinusMinus());
        jTextFieldMinValueSize.setText("0");

        jLabelMaxValueSize = new JLabel("Max value: ");
        jLabelMaxValueSize.setName("jLabelMaxValueSize");
        jLabelMaxValueSize.setToolTipText("For a data generator.");
        jLabelMaxValueSize.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelMaxValueSize.setPreferredSize(GuiConst.verySmallLabelSize());
        jLabelMaxValueSize.setMaximumSize(GuiConst.verySmallLabelSize());

        jTextFieldMaxValueSize = new JTextField();
        jTextFieldMaxValueSize.setName("jTextFieldMaxValueSize");
        jTextFieldMaxValueSize.setPreferredSize(GuiConst.verySmallTextFieldSizeMinusMinus());
        jTextFieldMaxValueSize.setMaximumSize(GuiConst.verySmallTextFieldSizeMinusMinus());
        jTextFieldMaxValueSize.setMinimumSize(GuiConst.verySmallTextFieldSizeMinusMinus());
        jTextFieldMaxValueSize.setText("0");

        int[] indices = {1};
        String[] parameterColumns = {"Variable", "Value"};
        Class[] classes = {String.class, String.class};
        // Two-column table of option names and values; updateScriptFile reads column 0 as the
        // option and column 1 as its text value.
        EditableTableModel configModel = new EditableTableModel(2, parameterColumns, indices, classes);

        jLabelHeuristicOptions = new JLabel("Options:");
        jLabelHeuristicOptions.setName("jLabelHeuristicOptions");
        jLabelHeuristicOptions.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelHeuristicOptions.setPreferredSize(GuiConst.verySmallLabelSize());
        jLabelHeuristicOptions.setMaximumSize(GuiConst.verySmallLabelSize());

        jTableHeuristicOptions = new JTable(configModel);
        jTableHeuristicOptions.setName("jTableHeuristicOptions");
        // Caps the Value column at 75 pixels, giving the rest of the width to the option name.
        jTableHeuristicOptions.getColumn("Value").setMaxWidth(75);
        // Only mouse clicks update the description; selecting rows with the keyboard leaves the
        // text as it was.
        jTableHeuristicOptions.addMouseListener(new java.awt.event.MouseListener() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTableHeuristicOptionsActionPerformed(evt);
            }

            public void mousePressed(java.awt.event.MouseEvent evt) {
            }

            public void mouseReleased(java.awt.event.MouseEvent evt) {
            }

            public void mouseEntered(java.awt.event.MouseEvent evt) {
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
            }
        });

        jScrollPaneHeuristicOptions = new JScrollPane();
        jScrollPaneHeuristicOptions.setName("jScrollPaneHeuristicOptions");
        jScrollPaneHeuristicOptions.setViewportView(jTableHeuristicOptions);
        // Fixed 90-pixel height keeps the options table inside its 143-pixel group panel.
        jScrollPaneHeuristicOptions.setPreferredSize(new Dimension(GuiConst.mediumListSize().width, 90));
        jScrollPaneHeuristicOptions.setMaximumSize(new Dimension(GuiConst.mediumListSize().width, 90));

        jTextFieldHeuristicOptionDescription = new JTextField();
        jTextFieldHeuristicOptionDescription.setName("jTextFieldHeuristicOptionDescription");
        jTextFieldHeuristicOptionDescription.setEditable(false);
        jTextFieldHeuristicOptionDescription.setPreferredSize(GuiConst.largeTextFieldSize());
        jTextFieldHeuristicOptionDescription.setMaximumSize(GuiConst.largeTextFieldSize());

        jLabelDataType = new JLabel("Data type: ");
        jLabelDataType.setName("jLabelDataType");
        jLabelDataType.setPreferredSize(GuiConst.mediumLabelSize());
        jLabelDataType.setHorizontalTextPosition(SwingConstants.RIGHT);

        jComboBoxDataType = new JComboBox();
        jComboBoxDataType.setName("jComboBoxDataType");
        jComboBoxDataType.setPreferredSize(GuiConst.mediumComboBoxSize());
        // Every data type change, including refills by updateDataTypes, refreshes the description
        // line.
        jComboBoxDataType.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxDataTypeActionPerformed(evt);
            }
        });

        jTextFieldDataDescription = new JTextField();
        jTextFieldDataDescription.setEditable(false);
        jTextFieldDataDescription.setName("jTextFieldDataDescription");

        jLabelDataFiles = new JLabel();
        jLabelDataFiles.setName("jLabelDataFiles");
        jLabelDataFiles.setText("Data files (optional): ");

        jTextFieldDataFile = new JTextField();
        // Editable, so a directory can be typed as well as browsed; behaviourModuleVariables
        // copies its trimmed text into dirPath.
        jTextFieldDataFile.setEditable(true);
        jTextFieldDataFile.setName("jTextFieldDataFile");

        jButtonBrowseProblems = new JButton();
        jButtonBrowseProblems.setText("Browse ...");
        jButtonBrowseProblems.setName("jButtonBrowseProblems");
        jButtonBrowseProblems.setPreferredSize(GuiConst.smallButtonSize());
        jButtonBrowseProblems.setMinimumSize(GuiConst.smallButtonSize());
        jButtonBrowseProblems.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonBrowseProblemsActionPerformed(evt);
            }
        });

        jButtonServer = new JButton("Server");
        jButtonServer.setName("jButtonServer");
        jButtonServer.setForeground(GuiConst.ADDCONFIG);
        jButtonServer.setPreferredSize(GuiConst.smallButtonSize());
        jButtonServer.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonServerActionPerformed(evt);
            }
        });

        jButtonLinker = new JButton("Dynamic Links");
        jButtonLinker.setName("jButtonLinker");
        jButtonLinker.setForeground(GuiConst.ADDCONFIG);
        jButtonLinker.setPreferredSize(GuiConst.mediumButtonSize());
        jButtonLinker.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonLinkerActionPerformed(evt);
            }
        });

        jButtonExternal = new JButton("External");
        jButtonExternal.setName("jButtonExternal");
        jButtonExternal.setForeground(GuiConst.ADDCONFIG);
        jButtonExternal.setPreferredSize(GuiConst.smallButtonSize());
        jButtonExternal.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonExternalActionPerformed(evt);
            }
        });

        // Unchecked by default, so the Server, Dynamic Links and External buttons add details
        // until this box is checked.
        jCheckBoxRemoveOther = new JCheckBox();
        jCheckBoxRemoveOther.setName("jCheckBoxRemoveOther");
        jCheckBoxRemoveOther.setText("Remove");
        jCheckBoxRemoveOther.setSelected(false);
        jCheckBoxRemoveOther.setPreferredSize(GuiConst.smallLabelSize());

        jLabelConstructor = new JLabel("Service constructors: ");
        jLabelConstructor.setName("jLabelConstructor");
        jLabelConstructor.setPreferredSize(GuiConst.mediumLabelSize());

        jComboBoxConstructor = new JComboBox();
        jComboBoxConstructor.setName("jComboBoxConstructor");
        jComboBoxConstructor.setPreferredSize(GuiConst.mediumComboBoxSize());
        // Choosing a constructor entry resets the collected values and shows that constructor's
        // details.
        jComboBoxConstructor.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxConstructorActionPerformed(evt);
            }
        });

        jLabelParameterValue = new JLabel("Parameter value: ");
        jLabelParameterValue.setName("jLabelParameterValue");
        jLabelParameterValue.setPreferredSize(GuiConst.mediumLabelSize());

        jTextFieldInitialiseServiceParameter = new JTextField();
        jTextFieldInitialiseServiceParameter.setName("jTextFieldInitialiseServiceParameter");
        jTextFieldInitialiseServiceParameter.setPreferredSize(GuiConst.mediumTextFieldSize());

        jButtonAddParameterValue = new JButton("Add Value");
        jButtonAddParameterValue.setName("jButtonAddParameterValue");
        jButtonAddParameterValue.setForeground(GuiConst.ADDVALUE);
        jButtonAddParameterValue.setPreferredSize(GuiConst.smallButtonSizePlus());
        jButtonAddParameterValue.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddParameterValueActionPerformed(evt);
            }
        });

        jButtonXmlParameter = new JButton("Add from File");
        jButtonXmlParameter.setName("jButtonXmlParameter");
        jButtonXmlParameter.setForeground(GuiConst.ADDVALUE);
        jButtonXmlParameter.setPreferredSize(GuiConst.smallButtonSizePlusPlus());
        jButtonXmlParameter.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonXmlParameterActionPerformed(evt);
            }
        });

        // "Run Script" runs the whole script through runTests, creating services and, if
        // configured, starting threads.
        jButtonCreate = new JButton("Run Script");
        jButtonCreate.setName("jButtonCreate");
        jButtonCreate.setForeground(GuiConst.NETWORKACTION);
        jButtonCreate.setPreferredSize(GuiConst.mediumButtonSize());
        jButtonCreate.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCreateActionPerformed(evt);
            }
        });

        // "Start Threads" only starts already created services, without reparsing or creating
        // anything.
        jButtonRun = new JButton("Start Threads");
        jButtonRun.setName("jButtonRun");
        jButtonRun.setForeground(GuiConst.NETWORKACTION);
        jButtonRun.setPreferredSize(GuiConst.mediumButtonSize());
        jButtonRun.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRunActionPerformed(evt);
            }
        });

        // SCRIPT PANEL

        layout = new GroupLayout(jPanelScript);
        jPanelScript.setLayout(layout);

        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap().addGroup(
                layout.createParallelGroup(
                GroupLayout.Alignment.TRAILING).addComponent(
                jLabelScriptPath, GroupLayout.Alignment.LEADING)
                .addGroup(
                GroupLayout.Alignment.LEADING,
                layout.createSequentialGroup().addPreferredGap(
                LayoutStyle.ComponentPlacement.RELATED).addComponent(
                jTextFieldScriptPath)).addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup().addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jTextFieldScriptPath)).addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup().addComponent(jButtonUpdate).addComponent(jCheckBoxValidate)).addComponent(jButtonScriptBrowse, GroupLayout.Alignment.TRAILING)).addGap(8, 8, 8)));

        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelScriptPath)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jTextFieldScriptPath).addGap(5, 5, 5).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButtonUpdate).addComponent(jCheckBoxValidate).addComponent(jButtonScriptBrowse))));

        // Every panel uses the same width, groupBoxWidth() minus SCMGN: a box width of 400 gives
        // 381 pixels.
        jPanelScript.setPreferredSize(new java.awt.Dimension(GuiConst.groupBoxWidth() - SCMGN, 95));

        // CREATE SERVICES PANEL

        layout = new GroupLayout(jPanelCreateServices);
        jPanelCreateServices.setLayout(layout);

        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup().addContainerGap().addGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(1, 1, 1)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabelDataGenClass).addComponent(jLabelMetricType).addComponent(jLabelEvaluateClass).addComponent(jLabelBehaviourClass))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jComboBoxDataGenClass)
                .addComponent(jComboBoxMetricType)
                .addComponent(jComboBoxEvaluateClass)
                .addComponent(jComboBoxBehaviourClass)))
                .addGroup(layout.createSequentialGroup()
                .addComponent(jTextFieldClassDescription)).addGroup(layout.createSequentialGroup().addComponent(jLabelServiceNumber).addComponent(jTextFieldServiceNumber).addComponent(jLabelMinValueSize).addComponent(jTextFieldMinValueSize).addComponent(jLabelMaxValueSize).addComponent(jTextFieldMaxValueSize))).addGap(10, 10, 10)));

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup().addGroup(
                layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jLabelBehaviourClass)
                .addComponent(jComboBoxBehaviourClass, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE)).addGap(5).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jComboBoxEvaluateClass, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE).addComponent(jLabelEvaluateClass)).addGap(5).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jComboBoxMetricType, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE).addComponent(jLabelMetricType)).addGap(5).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jComboBoxDataGenClass, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE).addComponent(jLabelDataGenClass)).addGap(5).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jTextFieldClassDescription, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE)).addGap(10).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelServiceNumber).addComponent(jTextFieldServiceNumber).addComponent(jLabelMinValueSize).addComponent(jTextFieldMinValueSize).addComponent(jLabelMaxValueSize).addComponent(jTextFieldMaxValueSize)).addGap(5, 5, 5)));

        jPanelCreateServices.setPreferredSize(new java.awt.Dimension(GuiConst.groupBoxWidth() - SCMGN, 180));

        // INITIALISE SERVICE PANEL

        layout = new GroupLayout(jPanelService);
        jPanelService.setLayout(layout);

        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup().addContainerGap().addGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jTextFieldInitialiseServiceParameter, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addComponent(jLabelConstructor).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jComboBoxConstructor, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 90, Short.MAX_VALUE).addComponent(jLabelParameterValue, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)).addGroup(layout.createSequentialGroup().addComponent(jButtonAddParameterValue).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 204, Short.MAX_VALUE).addComponent(jButtonXmlParameter))).addContainerGap()));

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup().addGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabelConstructor).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jComboBoxConstructor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabelParameterValue))).addGap(5, 5, 5).addComponent(jTextFieldInitialiseServiceParameter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButtonAddParameterValue).addComponent(jButtonXmlParameter)).addContainerGap(5, 5)));

        jPanelService.setPreferredSize(new java.awt.Dimension(GuiConst.groupBoxWidth() - SCMGN, 100));

        // HEURISTIC SELECTION PANEL

        layout = new GroupLayout(jPanelSelectHeuristic);
        jPanelSelectHeuristic.setLayout(layout);

        layout.setHorizontalGroup(
                layout.createParallelGroup(ALIGNMENTLEFT).addGroup(
                layout.createSequentialGroup().addGap(3).addGroup(
                layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(
                jLabelHeuristicOptions)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(
                layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jScrollPaneHeuristicOptions, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE))).addGroup(layout.createSequentialGroup().addGap(5, 5, 5).addComponent(jTextFieldHeuristicOptionDescription).addGap(5, 5, 5)));

        layout.setVerticalGroup(
                layout.createParallelGroup().addGroup(
                layout.createSequentialGroup().addGroup(
                layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelHeuristicOptions).addComponent(jScrollPaneHeuristicOptions, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE)).addGap(5, 5, 5).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jTextFieldHeuristicOptionDescription))));


        jPanelSelectHeuristic.setPreferredSize(new java.awt.Dimension(GuiConst.groupBoxWidth() - SCMGN, 143));

        // DATASET FILES PANEL

        layout = new GroupLayout(jPanelDatasetFiles);
        jPanelDatasetFiles.setLayout(layout);

        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(SMALLGAP).addComponent(jLabelDataType).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jComboBoxDataType, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE)).addGroup(layout.createSequentialGroup().addGap(SMALLGAP).addComponent(jTextFieldDataDescription).addGap(SMALLGAP, SMALLGAP, SMALLGAP)).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabelDataFiles, GroupLayout.Alignment.LEADING).addComponent(jButtonBrowseProblems, GroupLayout.Alignment.TRAILING).addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup().addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jTextFieldDataFile))).addGap(8, 8, 8)));

        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelDataType).addComponent(jComboBoxDataType, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE)).addGap(10).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jTextFieldDataDescription, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE)).addGap(10).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButtonBrowseProblems).addComponent(jLabelDataFiles)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jTextFieldDataFile).addContainerGap(-1, Short.MAX_VALUE)));

        jPanelDatasetFiles.setPreferredSize(new java.awt.Dimension(GuiConst.groupBoxWidth() - SCMGN, 135));

        // OTHER CONFIG PANEL

        layout = new GroupLayout(jPanelOtherConfig);
        jPanelOtherConfig.setLayout(layout);

        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup()
                .addGap(SMALLGAP, SMALLGAP, SMALLGAP)
                .addComponent(jButtonServer)
                .addGap(SMALLGAP, SMALLGAP, SMALLGAP)
                .addComponent(jButtonLinker)
                .addGap(SMALLGAP, SMALLGAP, SMALLGAP)
                .addComponent(jButtonExternal)
                .addGap(10)
                .addComponent(jCheckBoxRemoveOther)
                .addGap(SMALLGAP, SMALLGAP, SMALLGAP)));

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup().addGroup(
                layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButtonServer)
                .addComponent(jButtonLinker)
                .addComponent(jButtonExternal)
                .addComponent(jCheckBoxRemoveOther))));

        jPanelOtherConfig.setPreferredSize(new java.awt.Dimension(GuiConst.groupBoxWidth() - SCMGN, 50));

        // RUN SERVICES PANEL

        layout = new GroupLayout(jPanelRunServices);
        jPanelRunServices.setLayout(layout);

        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup().addContainerGap().addComponent(jButtonCreate, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 40, Short.MAX_VALUE).addComponent(jButtonRun, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE).addContainerGap()));

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButtonCreate, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE).addComponent(jButtonRun, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE)).addContainerGap()));

        jPanelRunServices.setPreferredSize(new java.awt.Dimension(GuiConst.groupBoxWidth() - SCMGN, 50));

        // Add the panels to the scrollPanel

        scrollPanel.add(jPanelScript, JLayeredPane.DEFAULT_LAYER);
        scrollPanel.add(jPanelCreateServices, JLayeredPane.DEFAULT_LAYER);
        scrollPanel.add(jPanelDatasetFiles, JLayeredPane.DEFAULT_LAYER);
        scrollPanel.add(jPanelSelectHeuristic, JLayeredPane.DEFAULT_LAYER);
        scrollPanel.add(jPanelService, JLayeredPane.DEFAULT_LAYER);
        scrollPanel.add(jPanelOtherConfig, JLayeredPane.DEFAULT_LAYER);
        scrollPanel.add(jPanelRunServices, JLayeredPane.DEFAULT_LAYER);

        // The content is 792 pixels tall inside a 562-pixel scroll pane, so the form scrolls
        // vertically.
        scrollPanel.setPreferredSize(new java.awt.Dimension(GuiConst.groupBoxWidth() - SCMGN, 792));
        scrollPanel.setMaximumSize(new java.awt.Dimension(GuiConst.groupBoxWidth() - SCMGN, 792));
        scrollPane.setPreferredSize(new java.awt.Dimension(GuiConst.groupBoxWidth(), 562));
    }

    /**
     * Call updateAiClassDescription for a Behaviour class.
     */
    private void jComboBoxBehaviourClassActionPerformed(ActionEvent evt) {

        // Refreshes the description and rebuilds the constructor list for the new behaviour class.
        this.updateAiClassDescription("Behaviour");
    }

    /**
     * Call updateAiClassDescription for an Evaluation class.
     */
    private void jComboBoxEvaluateClassActionPerformed(ActionEvent evt) {

        // Refreshes the description and reloads the heuristic options table for the new evaluator.
        this.updateAiClassDescription("Evaluator");
    }

    /**
     * Call updateAiClassDescription for a Data Generator class.
     */
    private void jComboBoxDataGenClassActionPerformed(ActionEvent evt) {

        this.updateAiClassDescription("Data_Gen");
        // Runs after the description update so the data type list is filtered for the generator
        // that was just selected.
        this.updateDataTypes();
    }

    /**
     * Gets or removes the server information from the local server.
     * @param evt the associated action event.
     */
    private void jButtonServerActionPerformed(ActionEvent evt) {

        // Adds or removes server details depending on the Remove checkbox.
        this.configServer();
    }

    /**
     * Gets or removes the linker information.
     * @param evt the associated action event.
     */
    private void jButtonLinkerActionPerformed(ActionEvent evt) {

        // Opens the linker form or clears link settings depending on the Remove checkbox.
        this.configLinks();
    }

    /**
     * Gets or removes the external script path information.
     * @param evt the associated action event.
     */
    private void jButtonExternalActionPerformed(ActionEvent evt) {

        // Picks or clears the external script path depending on the Remove checkbox.
        this.browseExternalScript();
    }

    /**
     * Create the services with the selected properties described by the script.
     */
    private void jButtonCreateActionPerformed(ActionEvent evt) {

        // Full run: reparse, validate, check the server, gather data files, create services.
        this.runTests();
    }

    /**
     * Read a script file.
     */
    private void jButtonScriptBrowseActionPerformed(ActionEvent evt) {

        // Loads a script file and copies its values into the combos and fields.
        this.readScriptFile();
    }

    /**
     * Load the problem file paths.
     */
    private void jButtonBrowseProblemsActionPerformed(ActionEvent evt) {

        // Sets the data directory field; the files themselves are listed when the script runs.
        this.loadProblemFilePaths();
    }

    /**
     * Call updateDataDescription for a particular data type.
     */
    private void jComboBoxDataTypeActionPerformed(ActionEvent evt) {

        // Fires on every data type change, including the refills made by updateDataTypes.
        this.updateDataDescription();
    }

    /**
     * Update the script document.
     */
    private void jButtonUpdateActionPerformed(ActionEvent evt) {

        // True asks for a confirmation dialog when the script validates without errors.
        this.updateScriptFile(true);
    }

    /**
     * Start the service behaviour(s).
     */
    private void jButtonRunActionPerformed(ActionEvent evt) {

        // Starts all created services without touching the script.
        this.startBehaviours();
    }

    /**
     * Display the current selected service constructor.
     */
    private void jComboBoxConstructorActionPerformed(ActionEvent evt) {

        // Also fires while the constructor combo is refilled, where the isInitialised guard makes
        // it do nothing.
        this.displayConstructor();
    }

    /**
     * Add a parameter value.
     */
    private void jButtonAddParameterValueActionPerformed(ActionEvent evt) {

        // Appends the text field value if it still fits the selected constructor.
        this.addParameterValue();
    }

    /**
     * Add an xml parameter value.
     */
    private void jButtonXmlParameterActionPerformed(ActionEvent evt) {

        // Opens the XML chooser; the chosen value comes back through fileOK.
        this.loadXmlParameter();
    }

    /**
     * Update the heuristic option description information.
     */
    private void jTableHeuristicOptionsActionPerformed(MouseEvent evt) {

        // Runs on every click in the table, whichever column was clicked.
        this.updateHeuristicOptionDescription();
    }

    /**
     * Call updateAiClassDescription for a Metric class.
     */
    private void jComboBoxMetricTypeActionPerformed(ActionEvent evt) {
        // Like the other class combos, this also rebuilds the behaviour constructor list and
        // resets entered values.
        updateAiClassDescription("Metric");
    }
}
