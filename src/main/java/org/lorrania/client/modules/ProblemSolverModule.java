/*
 * Builds a Swing panel that assembles a problem-solver test script, shows it as formatted XML in
 * the document area of licasGui, and runs it. Combo-box listeners cascade into each other.
 * Choosing a framework refills the behaviour, heuristic and variable lists. Choosing a heuristic
 * refills the metrics and the options table. Choosing a behaviour class fills the constructor list
 * used for parameter entry. updateScriptFile is the central step: it rebuilds testScript from the
 * old script, then the XML text, then the form, in that order, and most actions call it before
 * they change the script. The isInitialised flag mutes the guarded listeners while lists are being
 * refilled.
 */
package org.lorrania.client.modules;

import java.awt.Color;
import java.awt.Component;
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
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.belnotor.util.FileLoader;
import org.calvelin.ai_solver.DefaultSolverFactory;
import org.calvelin.ai_solver.HeuristicFactory;
import org.calvelin.ai_solver.SolverFactory;
import org.calvelin.ai_solver.central.SomConst;
import org.calvelin.ai_solver.parser.ProblemScriptParser;
import org.calvelin.ai_solver.spec.GridProblemScript;
import org.calvelin.ai_solver.spec.GridTestRunsScript;
import org.calvelin.ai_solver.spec.KnnProblemScript;
import org.calvelin.ai_solver.spec.ProblemScript;
import org.calvelin.ai_solver.spec.SomProblemScript;
import org.calvelin.ai_solver.spec.test.TestSpec;
import org.calvelin.ai_solver.stat.ProcessResult;
import org.calvelin.ai_solver.test.TestDef;
import org.calvelin.ai_solver.util.SolverConst;
import org.calvelin.call.Handle;
import org.calvelin.parsers.ReflectionParser;
import org.calvelin.util.ObjectHandler;
import org.calvelin.util.ReflectionHandler;
import org.calvelin.util.ServiceConst;
import org.calvelin.util.TimeConst;
import org.calvelin.util.classloader.LoadObject;
import org.belrifen.client.Licas_Client;
import org.belrifen.client.Licas_ClientView;
import org.belrifen.client.LinkerJFrame;
import org.belrifen.client.ScriptJFrame;
import org.belrifen.client.interfaces.FileInterface;
import org.belrifen.client.interfaces.ProblemSolverInterface;
import org.belrifen.control.EditableTableModel;
import org.belrifen.control.modules.PluginModule;
import org.belrifen.util.GuiConst;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

/*
 * ProblemSolverModule.java - client module for configuring and running
 * problem solver tests.
 */

public class ProblemSolverModule extends PluginModule implements
        ProblemSolverInterface, FileInterface {
    /**
     * Logger passed to ExceptionHandler.handleException by the catch blocks below that report
     * errors, together with the name of the failing step.
     */
    private static Logger logger = LoggerHandler
            .getLogger(ProblemSolverModule.class.getName());
    static {
        // Runs once when the class loads, so debug output stays off for every instance of the
        // module.
        logger.setDebug(false);
    }

    // solver
    private JPanel scrollPanel;

    /**
     * Scroller whose viewport holds scrollPanel. It is the only child that createModulePane adds
     * to modulePanel. It is 562 pixels high against scrollPanel's 1102, so the stacked group
     * panels scroll vertically.
     */
    private JScrollPane scrollPane;

    private JPanel jPanelScript;

    private JLabel jLabelScriptPath;

    /**
     * Only written, by readScriptFile, with the absolute path of the script just loaded; no method
     * reads it back into the script.
     */
    private JTextField jTextFieldScriptPath;

    private JButton jButtonUpdate;

    /**
     * Second Update button, placed in the run variables panel; it shares jButtonUpdate's handler,
     * so both run updateScriptFile(true).
     */
    private JButton jButtonUpdate2;

    /**
     * Selected by default. When selected, updateScriptFile runs testScript.validateScript after a
     * successful update, and any message returned turns the result into a failure shown in a
     * dialog.
     */
    private JCheckBox jCheckBoxValidate;

    private JButton jButtonScriptBrowse;

    private JPanel jPanelSelectClasses;

    private JLabel jLabelSolverType;

    /**
     * Lists the solver constant names from GuiConst except Dataset_Type. The selected name is the
     * key into allFactoryInfo that picks which class names jComboBoxFunctionClasses offers.
     */
    private JComboBox jComboBoxSolverTypes;

    private JTextField jTextFieldSolverDescription;

    /**
     * Lists the class names registered under the chosen solver type, sorted. After initialisation,
     * any selection here loads that class as the active factory through updateFunctionRest and
     * setSolverClass.
     */
    private JComboBox jComboBoxFunctionClasses;

    private JPanel jPanelCreateServices;

    private JLabel jLabelBehaviourClass;

    /**
     * Starts with a None entry whenever aiComponents or updateServiceAndHeuristicTypes fills it,
     * and addBehaviourClass can append further names. A chosen class becomes the script's
     * Behaviour service class, and its constructors are read into jComboBoxConstructor.
     */
    private JComboBox jComboBoxBehaviourClass;

    private JTextField jTextFieldClassDescription;

    private JLabel jLabelServiceNumber;

    /**
     * Text parsed as an int into testScript.servicesNum by problemModuleVariables. clearComponents
     * resets it to 0.
     */
    private JTextField jTextFieldServiceNumber;

    private JLabel jLabelMinValueSize;

    /**
     * Parsed as an int into testScript.minValue. A value that fails to parse leaves the script
     * field as it was and shows a format message.
     */
    private JTextField jTextFieldMinValueSize;

    private JLabel jLabelMaxValueSize;

    /**
     * Parsed as an int into testScript.maxValue, after the service number and min value. A parse
     * failure in either of those skips this field as well.
     */
    private JTextField jTextFieldMaxValueSize;

    private JLabel jLabelSearchFramework;

    /**
     * The framework choice drives most of the form. updateScriptFile uses it to pick the script
     * subclass and parser, and updateServiceAndHeuristicTypes uses it to refill the dependent
     * lists whenever it changes.
     */
    private JComboBox jComboBoxSearchFramework;

    private JPanel jPanelSelectHeuristic;

    private JPanel jPanelConfigHeuristic;

    private JPanel jPanelConfigRun;

    private JPanel jPanelRunSolver;

    private JLabel jLabelHeuristicType;

    /**
     * Heuristic types for the chosen framework, starting with None. A change refills
     * jComboBoxMetricType and adds option rows through updateMetricVersions.
     */
    private JComboBox jComboBoxHeuristicType;

    private JLabel jLabelMetricType;

    /**
     * Metric versions for the chosen heuristic, starting with None. A change adds the metric's
     * option rows to the table.
     */
    private JComboBox jComboBoxMetricType;

    private JLabel jLabelHeuristicOptions;

    private JScrollPane jScrollPaneHeuristicOptions;

    /**
     * Two columns, option name and value. Only rows the user has selected are written into
     * testScript.heuristicOptions, so selection, not mere presence in the table, marks an option
     * as used.
     */
    private JTable jTableHeuristicOptions;

    private JTextField jTextFieldHeuristicOptionDescription;

    /**
     * Names of framework-specific variables. Together with jComboBoxHeuristicVarValue, it forms a
     * single name/value pair, so one update applies only the variable currently shown.
     */
    private JComboBox jComboBoxHeuristicVarType;

    /**
     * Editable, so a value can be typed as well as picked. The framework-specific update methods
     * read its trimmed text and convert it to the type the chosen variable needs.
     */
    private JComboBox jComboBoxHeuristicVarValue;

    private JTextField jTextFieldHeuristicVarDescription;

    /**
     * Names of test-run variables. Its contents are replaced on every framework change, and only
     * the two grid frameworks give it entries there.
     */
    private JComboBox jComboBoxVarType;

    /**
     * Editable value box paired with jComboBoxVarType. It has no listener; its text is read only
     * when the script is updated.
     */
    private JComboBox jComboBoxVarValue;

    private JTextField jTextFieldVarDescription;

    private JCheckBox jCheckBoxHyperHeuristic;

    /**
     * Copied into testScript.testRunsScript.fullTrace on each update and set back from a loaded
     * script.
     */
    private JCheckBox jCheckBoxFullTrace;

    /**
     * Copied into testScript.testRunsScript.sameServices on each update and set back from a loaded
     * script.
     */
    private JCheckBox jCheckBoxSameServices;

    private JLabel jLabelTestRuns;

    /**
     * Parsed into testRunsScript.testRuns on update. It starts at 10, and a loaded script
     * overwrites it only when its count is above zero.
     */
    private JTextField jTextFieldTestRuns;

    /**
     * Starts a fresh run through runSolver(true), which rebuilds the script, spec and mediator
     * before running.
     */
    private JButton jButtonRunNew;

    /**
     * Continues with the mediator from the previous run through runSolver(false), without
     * rebuilding the script or spec.
     */
    private JButton jButtonRunNext;

    //other
    private JPanel jPanelOtherConfig;

    private JButton jButtonServer;

    private JButton jButtonLinker;

    private JButton jButtonExternal;

    /**
     * Switches the Server, Dynamic Links and External buttons from adding details to removing them
     * from the script.
     */
    private JCheckBox jCheckBoxRemoveOther;

    private JPanel jPanelDatasetFiles;

    private JLabel jLabelDataFiles;

    private JLabel jLabelDataType;

    private JComboBox jComboBoxDataType;

    private JTextField jTextFieldDataDescription;

    /**
     * Editable path to a data folder or, in file mode, a single data file. problemModuleVariables
     * copies its trimmed text into testScript.dirPath.
     */
    private JTextField jTextFieldDataFile;

    private JButton jButtonBrowseProblems;

    /**
     * File mode. When checked, setDatasetTypes offers only the URI data type and loadDataDir lets
     * the user pick files. When unchecked, the URI type is hidden and only folders can be picked.
     */
    private JCheckBox jCheckBoxFileOnly;

    //service
    private JPanel jPanelService;

    /**
     * Text of the next constructor argument; addParameterValue appends its trimmed value to
     * params.
     */
    private JTextField jTextFieldInitialiseServiceParameter;

    private JButton jButtonAddParameterValue;

    private JButton jButtonXmlParameter;

    /**
     * Entry 0 is GuiConst.SELECTONE. Entry n, counting from 1, stands for constructorMeta element
     * n-1, so the labels follow the parameter-count order that setConstructorDetails sorts into.
     */
    private JComboBox jComboBoxConstructor;

    private JLabel jLabelConstructor;

    private JLabel jLabelParameterValue;

    /**
     * Pixels taken off GuiConst.groupBoxWidth() for each group panel and for scrollPanel, so they
     * stay narrower than the scroll pane, which takes the full width.
     */
    private static int SCMGN = 19;

    // script file
    private boolean isInitialised;

    /**
     * Maps a solver type name to a Hashtable from class name to FactoryInfo. The Dataset_Type
     * entry feeds the data type list, and clearSolverComponents replaces the whole map with the
     * factory defaults.
     */
    private Hashtable allFactoryInfo;

    /**
     * Option name to type name. It is used to turn the text typed for a heuristic option into a
     * typed value through ObjectHandler.valueFromString.
     */
    private Hashtable solverVarTypes;

    /**
     * Variable or value name to help text. It fills the description fields under the option table
     * and under both variable pairs; a name it lacks blanks or keeps those fields, depending on
     * the caller.
     */
    private Hashtable solverVarDescriptions;

    /**
     * The data type map last passed to setDatasetTypes. It may be null, in which case the data
     * type list and its description are left untouched.
     */
    private Hashtable dataTypeInfo;

    /**
     * Framework name to FactoryInfo; only its key set is used, to fill the framework combo.
     */
    private Hashtable<String, FactoryInfo> allFrameworks;

    /**
     * Behaviour class name to FactoryInfo. It is reloaded on each framework change and grown by
     * addBehaviourClass, and the selected class's description and jar paths are read from it.
     */
    private Hashtable<String, FactoryInfo> allBehaviours;

    /**
     * Heuristic type name to FactoryInfo for the current framework; only its keys are listed in
     * the heuristic combo.
     */
    private Hashtable<String, FactoryInfo> allEvaluations;

    /**
     * Metric version name to FactoryInfo for the current heuristic; only its keys are listed in
     * the metric combo.
     */
    private Hashtable<String, FactoryInfo> allMetrics;

    /**
     * Short XML description of each constructor of the chosen behaviour class. After
     * setConstructorDetails it is ordered by rising parameter count, matching the numbered combo
     * entries.
     */
    private Vector<Element> constructorMeta;

    /**
     * The constructor whose parameters are being collected. It is reset to null when a new
     * behaviour class is chosen and filled lazily through getConstructorMeta.
     */
    private Element methodDetails;

    /**
     * Arguments entered so far for the chosen constructor, in order. Each is a trimmed string from
     * the text field or a two-element array of raw XML and parsed Element. It is null until a
     * behaviour class other than None has been chosen.
     */
    private Vector params;

    /**
     * The script being edited. It stays null until a script file is read, an update builds one, or
     * the External button creates one. Each updateScriptFile swaps in a new object of the
     * framework's script class.
     */
    private ProblemScript testScript;

    /**
     * Test spec built from testScript when a new run is configured; cleared whenever a new run is
     * requested.
     */
    private TestSpec testSpec;

    /**
     * Mediator of the last configured run. Run from current reuses it as is, and configureTests
     * clears it before building a new one.
     */
    private TestDef runTests;

    // initialise

    public ProblemSolverModule(Licas_ClientView view) throws Exception {
        // initialiseValues dereferences combo boxes that createModulePane creates, so those
        // widgets must already exist when it runs.
        super(view);

        initialiseValues();
    }

    private void initialiseValues() throws Exception {
        // Label and comment shown for this module by the inherited plugin code.
        title = "Prob Solver";
        moduleComment = "For running problem solving heuristics";
        setModuleType("ProblemSolverModule");

        // The fields below are set in this order so that the lists are empty and no script exists
        // before the first fill.
        testScript = null;
        // Held false until the end of this method. Adding the first item to an empty combo box
        // selects it and fires that box's action listener, and the listeners guarded by this flag
        // must skip that work during the first fill.
        isInitialised = false;
        allFactoryInfo = new Hashtable();
        allFrameworks = new Hashtable();
        allBehaviours = new Hashtable();
        allEvaluations = new Hashtable();
        allMetrics = new Hashtable();

        // Plain DefaultComboBoxModel instances are installed so that addBehaviourClass can cast
        // the behaviour model and call getIndexOf on it.
        jComboBoxSolverTypes.setModel(new DefaultComboBoxModel());
        jComboBoxBehaviourClass.setModel(new DefaultComboBoxModel());

        // A default solver factory built with the inherited passwordHandler becomes the active
        // one. Each later SolverFactory.getInstance() call here reads it until setSolverClass
        // installs another.
        SolverFactory.setSolverFactory(new DefaultSolverFactory(
                passwordHandler));

        // Both lookup tables are read once, from the default factory, and are not refreshed when
        // setSolverClass installs a different factory later.
        solverVarTypes = SolverFactory.getInstance().getSolverSpecs()
                .getTestScriptVariableTypes();
        solverVarDescriptions = SolverFactory.getInstance().getSolverSpecs()
                .getTestScriptVariableDescriptions();

        // Solver lists are filled first because aiComponents, run from clearComponents, reads the
        // Dataset_Type entry of allFactoryInfo, which clearSolverComponents loads.
        clearSolverComponents();
        clearComponents();

        // From here on, the guarded listeners respond to user selections.
        isInitialised = true;
    }

    // ProblemSolverInterface methods

    public void clearSolverComponents() {
        // Resets the solver type list from GuiConst, reloads the default solver classes and
        // refills the class list for the type now selected.
        jTextFieldSolverDescription.setText("");
        jComboBoxSolverTypes.removeAllItems();
        Vector solverConstants = GuiConst.getSolverConstants();
        // Dataset_Type is left out of this list; its classes are offered through jComboBoxDataType
        // instead.
        solverConstants.remove("Dataset_Type");
        for (int i = 0; i < solverConstants.size(); i++) {
            jComboBoxSolverTypes.addItem((String) solverConstants.elementAt(i));
        }
        jComboBoxSolverTypes.revalidate();
        // Reloading the defaults drops any classes that addSolverClass added earlier.
        allFactoryInfo = SolverFactory.getInstance().getSolverHeuristics()
                .getDefaultSolverClasses();
        // Refills jComboBoxFunctionClasses for whichever solver type the refill above left
        // selected.
        updateFunctionClasses();
    }

    @Override
    public void clearComponents() {
        // Dropping the script and spec means the next update builds a new script from the
        // framework choice and the text area alone, with no old values copied over.
        testScript = null;
        testSpec = null;

        // The maps are cleared before aiComponents reloads the behaviour and framework maps. The
        // evaluation and metric maps stay empty until a framework or heuristic is chosen.
        allFrameworks.clear();
        allBehaviours.clear();
        allEvaluations.clear();
        allMetrics.clear();

        // Reset to "0", a text that parses, so a later update stores zero rather than reporting a
        // format error.
        jTextFieldServiceNumber.setText("0");
        jTextFieldMinValueSize.setText("0");
        jTextFieldMaxValueSize.setText("0");

        jTextFieldVarDescription.setText("");
        jComboBoxBehaviourClass.removeAllItems();
        jComboBoxSearchFramework.removeAllItems();
        jComboBoxHeuristicType.removeAllItems();
        jComboBoxMetricType.removeAllItems();
        jComboBoxVarType.removeAllItems();
        jComboBoxVarValue.removeAllItems();

        // Refills behaviour classes, run variables, frameworks and data types from the currently
        // active factories.
        aiComponents();
    }

    public void aiComponents() {
        // At first, behaviour classes for all frameworks are listed; a framework choice later
        // narrows them in updateServiceAndHeuristicTypes.
        allBehaviours = HeuristicFactory.getInstance()
                .getHeuristicFrameworks().getBehaviourClasses("All");
        Vector behaviourNames = new Vector(allBehaviours.keySet());
        Collections.sort(behaviourNames);
        // None is added first, so it is the entry selected when the list fills. With None chosen,
        // problemModuleVariables sets no Behaviour service.
        jComboBoxBehaviourClass.addItem("None");
        for (int i = 0; i < behaviourNames.size(); i++) {
            jComboBoxBehaviourClass
                    .addItem((String) behaviourNames.elementAt(i));
        }

        // Run variables of the general test-runs script. A framework choice later replaces them,
        // with grid variables or with nothing.
        Vector testScriptVariables = SolverFactory.getInstance()
                .getSolverSpecs().getTestScriptVariables(
                        "Test_Runs_Script");
        Collections.sort(testScriptVariables);
        for (int i = 0; i < testScriptVariables.size(); i++) {
            jComboBoxVarType.addItem((String) testScriptVariables.get(i));
        }

        allFrameworks = HeuristicFactory.getInstance().getHeuristicFrameworks()
                .getFrameworkTypes();
        Vector frameworkNames = new Vector(allFrameworks.keySet());
        Collections.sort(frameworkNames);
        // None is the first framework entry. With it selected, getProblemScript is asked for a
        // None script, and a null result is reported by updateScriptFile.
        jComboBoxSearchFramework.addItem("None");
        for (int i = 0; i < frameworkNames.size(); i++) {
            jComboBoxSearchFramework.addItem((String) frameworkNames.get(i));
        }

        // Data types come from the Dataset_Type entry loaded by clearSolverComponents; a missing
        // entry passes null and leaves the data type list unchanged.
        setDatasetTypes((Hashtable) allFactoryInfo
                .get("Dataset_Type"));
    }

    @Override
    public void setDatasetTypes(Hashtable dataTypeInfo) {
        // Keeps the map so that updateDataDescription can look descriptions up later. With a null
        // map the combo is not touched at all.
        this.dataTypeInfo = dataTypeInfo;
        if (this.dataTypeInfo != null) {
            Vector dataTypeKeys = new Vector(this.dataTypeInfo.keySet());
            Vector dataTypeClasses = new Vector();
            for (int i = 0; i < dataTypeKeys.size(); i++) {
                String dataTypeKey = (String) dataTypeKeys.elementAt(i);
                // Keeps only the URI key in file mode and every other key otherwise. Example: keys
                // URI, A and B give the class of URI when checked, and the classes of A and B,
                // sorted, when unchecked.
                if ((jCheckBoxFileOnly.isSelected() && dataTypeKey
                        .equals("URI"))
                        || (!jCheckBoxFileOnly.isSelected() && !dataTypeKey
                                .equals("URI"))) {
                    // The combo lists class names, not keys. updateDataDescription maps a chosen
                    // class back to its key through dataTypeFromClass.
                    dataTypeClasses
                            .addElement(((FactoryInfo) this.dataTypeInfo
                                    .get(dataTypeKey)).className);
                }
            }
            Collections.sort(dataTypeClasses);
            // Cleared only after the new list is built. Adding the first class selects it, which
            // fires updateDataDescription.
            jComboBoxDataType.removeAllItems();
            for (int i = 0; i < dataTypeClasses.size(); i++) {
                jComboBoxDataType
                        .addItem((String) dataTypeClasses.elementAt(i));
            }
        }
    }

    @Override
    public void addBehaviourClass(String className, FactoryInfo info) {
        // A null or empty class name only produces an information dialog.
        if (className == null || className.equals("")) {
            licasGui.dialogMessage(Licas_Client.getApplication()
                    .getMainFrame(), "Error: no class selected.",
                    "Add Behaviour Error", JOptionPane.INFORMATION_MESSAGE);
        } else {
            // A name already in the list is ignored, and its FactoryInfo in allBehaviours is not
            // replaced.
            if (((DefaultComboBoxModel) jComboBoxBehaviourClass.getModel())
                    .getIndexOf(className) < 0) {
                jComboBoxBehaviourClass.addItem(className);
                allBehaviours.put(className, info);
            }
        }
    }

    @Override
    public void addSolverClass(String solverType, FactoryInfo info) {
        // Creates the inner class-name table the first time a solver type is seen.
        if (!allFactoryInfo.containsKey(solverType)) {
            allFactoryInfo.put(solverType, new Hashtable());
        }
        ((Hashtable) allFactoryInfo.get(solverType)).put(info.className, info);
        // Refills the class list. If the new class belongs to the type currently shown, it appears
        // there straight away.
        updateFunctionClasses();
    }

    public void setSolverClass() {
        Object factory;
        try {
            // Both a solver type and a class must be selected; otherwise nothing is loaded and the
            // form is left as it is.
            String solverType = (String) jComboBoxSolverTypes.getSelectedItem();
            if (solverType != null) {
                String functionClass = (String) jComboBoxFunctionClasses
                        .getSelectedItem();
                if (functionClass != null) {

                    // info is the FactoryInfo registered for the chosen class. Its filePath, when
                    // set, gives the locations LoadObject loads the class from, and a clone is
                    // handed over rather than the stored vector.
                    FactoryInfo info = (FactoryInfo) ((Hashtable) allFactoryInfo
                            .get(solverType)).get(functionClass);
                    Vector filePaths = new Vector();
                    if (info.filePath != null) {
                        filePaths = (Vector) info.filePath.clone();
                    }

                    // Both factory kinds first try a constructor taking passwordHandler and fall
                    // back to a no-argument load if that throws. A failure in the fallback reaches
                    // the error dialog below.
                    if (solverType.equals(SolverConst.SOLVERFACTORY)) {
                        try {
                            Vector factoryArgs = new Vector();
                            factoryArgs.addElement(passwordHandler);
                            factory = LoadObject.loadObject(filePaths,
                                    functionClass, factoryArgs);
                        } catch (Exception e1) {
                            factory = LoadObject.loadObject(filePaths,
                                    functionClass, new Vector());
                        }
                        // Installing the loaded object makes it what SolverFactory.getInstance()
                        // returns from now on, for this module and any other caller.
                        SolverFactory.setSolverFactory((SolverFactory) factory);
                    } else if (solverType.equals(SolverConst.HEURISTICFACTORY)) {
                        try {
                            Vector factoryArgs = new Vector();
                            factoryArgs.addElement(passwordHandler);
                            factory = LoadObject.loadObject(filePaths,
                                    functionClass, factoryArgs);
                        } catch (Exception e1) {
                            factory = LoadObject.loadObject(filePaths,
                                    functionClass, new Vector());
                        }
                        // Same replacement for the heuristic factory, which supplies the
                        // behaviour, framework, heuristic and metric lists.
                        HeuristicFactory
                                .setHeuristicFactory((HeuristicFactory) factory);
                    }
                    // Runs for every solver type, including those that load nothing. Lists, script
                    // and spec are rebuilt from the now active factories, so earlier form choices
                    // are lost.
                    clearComponents();
                }
            }
        } catch (Exception e) {
            licasGui.dialogMessage(Licas_Client.getApplication()
                    .getMainFrame(),
                    "Error: could not add the new solver factory type.",
                    "Add Factory Class", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger,
                    "Error", "addSolverClass", null, e);
        }
    }

    private void addParameterValue() {
        if (methodDetails == null) {
            // With no constructor chosen yet, the first one in constructorMeta, or whatever was
            // last shown, is used.
            methodDetails = getConstructorMeta();
        }
        String value = jTextFieldInitialiseServiceParameter.getText().trim();
        // Relies on params existing, which setConstructorDetails arranges once a behaviour class
        // other than None is chosen.
        params.add(value);
        // When the extended list no longer fits the constructor, according to
        // licasGui.parametersMatch, the value just added is removed again, so params returns to
        // its earlier state.
        if (licasGui.parametersMatch(methodDetails, params)) {
            licasGui.showMethodAndParameterDetails(methodDetails, params);
        } else {
            params.removeElementAt(params.size() - 1);
            licasGui.dialogMessage(Licas_Client.getApplication()
                    .getMainFrame(),
                    "Parameter numbers mismatch, please check the "
                            + "constructor details.", "Load Parameter Error",
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }

    private void loadXmlParameter() {
        try {
            // Only the XML chooser below is shown. Its file is opened in a ScriptJFrame given this
            // module, which implements FileInterface, whose fileOK method below takes the
            // resulting XML.
            final JFileChooser txtFileChooser = new JFileChooser();

            final FileNameExtensionFilter txtFileFilter = new FileNameExtensionFilter(
                    "Text files | .txt", "txt");

            // Display the file chooser
            final JFileChooser fileOpen = new JFileChooser();
            final FileNameExtensionFilter filter = new FileNameExtensionFilter(
                    "XML files | .xml", "xml");
            fileOpen.setFileFilter(filter);
            // Opens in the shared scripts folder; readScriptFile checks that this folder exists
            // first, but this chooser does not.
            fileOpen.setCurrentDirectory(new File(ServiceConst.SCRIPTSDIR));
            // A null parent centres the dialog on the screen rather than on the main frame.
            final int ret = fileOpen.showOpenDialog(null);
            if (ret == JFileChooser.APPROVE_OPTION) {
                final File file = fileOpen.getSelectedFile();
                // Cancelling, or a null selection, leaves params untouched.
                if (file != null) {
                    final ScriptJFrame scriptFrame = new ScriptJFrame(this,
                            file.getAbsolutePath());
                    scriptFrame.setVisible(true);
                }
            }
        } catch (Exception e) {
            licasGui.dialogMessage(Licas_Client.getApplication()
                    .getMainFrame(),
                    "Error: could not load an XML parameter from a file.",
                    "Load Parameter Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger,
                    "Error", "loadXmlParameter", null, e);
        }
    }

    @Override
    public void fileOK(String xml) {
        try {
            // A null text does nothing. Otherwise a pair is stored: the raw XML string and its
            // parsed Element.
            String xmlText = xml;
            if (xmlText != null) {
                Object[] os = new Object[2];
                os[0] = xml;
                // A parse failure here lands in the catch below before anything is added to
                // params.
                os[1] = XmlHandler.stringToElement(xmlText);
                params.add(os);
                // Chooses the constructor lazily, in the same way as addParameterValue.
                if (methodDetails == null) {
                    methodDetails = getConstructorMeta();
                }
                if (licasGui.parametersMatch(methodDetails, params)) {
                    licasGui.showMethodAndParameterDetails(methodDetails,
                            params);
                } else {
                    // On a mismatch, the entry just before the new one is dropped and the check is
                    // tried again. Example: [a, b, X] becomes [a, X]. A lone entry [X] becomes an
                    // empty list.
                    if (params.size() >= 2) {
                        params.removeElementAt(params.size() - 2);
                    } else {
                        params.removeElementAt(params.size() - 1);
                    }

                    // If the second check also fails, the dialog is shown and params keeps the
                    // shortened list.
                    if (licasGui.parametersMatch(methodDetails, params)) {
                        licasGui.showMethodAndParameterDetails(methodDetails,
                                params);
                    } else {
                        licasGui.dialogMessage(Licas_Client.getApplication()
                                .getMainFrame(),
                                "Parameter numbers mismatch, please check the "
                                        + "constructor details.",
                                "Load Parameter Error",
                                JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            }
        } catch (Exception e) {
            licasGui.dialogMessage(Licas_Client.getApplication()
                    .getMainFrame(),
                    "Error: could not load an XML parameter from a file.",
                    "Load Parameter Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger,
                    "Error", "fileOK", null, e);
        }
    }

    private void setConstructorDetails() {
        // Does nothing until initialisation ends, or while an earlier call is still refilling the
        // constructor list.
        if (isInitialised) {
            try {
                // Clears the message area of licasGui before the new constructor details are
                // shown.
                licasGui.clearMessageArea();
                String selectedItem = (String) jComboBoxBehaviourClass
                        .getSelectedItem();
                // With None chosen, the constructor list, params and methodDetails are left as
                // they were.
                if (!selectedItem.equals("None")) {
                    // Lowered so that displayConstructor, which is fired by each change to
                    // jComboBoxConstructor, ignores the events raised while its items are
                    // replaced. The finally block restores the flag even when loading fails.
                    isInitialised = false;
                    // A new class starts with no collected arguments and no chosen constructor.
                    params = new Vector();
                    methodDetails = null;

                    // The class name must be loadable through Class.forName; otherwise the error
                    // dialog below is shown and the constructor list keeps its old items.
                    Constructor[] constructors = ReflectionHandler
                            .getConstructors(Class.forName(selectedItem));
                    constructorMeta = new Vector<Element>();
                    for (int i = 0; i < constructors.length; i++) {
                        constructorMeta.addElement(ReflectionParser
                                .constructorToShortXML(constructors[i]));
                    }

                    jComboBoxConstructor.removeAllItems();
                    // The prompt entry takes index 0, so constructor n appears at index n.
                    jComboBoxConstructor.addItem(GuiConst.SELECTONE);

                    // sort by number of parameters
                    Vector sortedMeta = new Vector();
                    // A selection sort on parameter count. Only a strictly smaller count replaces
                    // the minimum, so equal counts keep their original order. Example: counts 2,
                    // 0, 1 are taken out as 0, then 1, then 2.
                    while (!constructorMeta.isEmpty()) {
                        int minCount = Integer.MAX_VALUE;
                        int minIndex = -1;
                        for (int index = 0; index < constructorMeta.size(); index++) {
                            Element element = (Element) constructorMeta
                                    .elementAt(index);
                            int parametersCount = licasGui.parametersCount(element);
                            if (parametersCount < minCount) {
                                minCount = parametersCount;
                                minIndex = index;
                            }
                        }
                        if (minIndex >= 0) {
                            sortedMeta.addElement(constructorMeta
                                    .elementAt(minIndex));
                            constructorMeta.removeElementAt(minIndex);
                        }
                    }
                    constructorMeta = sortedMeta;
                    // Labels are 1-based positions in the sorted list, not parameter counts.
                    for (int i = 0; i < constructorMeta.size(); i++) {
                        jComboBoxConstructor.addItem(String.valueOf(i + 1));
                    }
                }
            } catch (Exception e) {
                licasGui.dialogMessage(Licas_Client.getApplication()
                        .getMainFrame(),
                        "Error: could not read the constructors information.",
                        "Constructor Details Error", JOptionPane.ERROR_MESSAGE);
                ExceptionHandler.handleException(logger,
                        "Error", "setConstructorDetails", null, e);
            } finally {
                isInitialised = true;
            }
        }
    }

    private Element getConstructorMeta() {
        // With no constructors read, the last methodDetails is returned unchanged, possibly null.
        if (constructorMeta != null && constructorMeta.size() > 0) {
            licasGui.clearMessageArea();
            int selectedIndex = jComboBoxConstructor.getSelectedIndex();
            // The prompt entry is treated as the first constructor. Example: index 0 or 1 gives
            // element 0, and index 3 gives element 2.
            if (selectedIndex == 0) {
                selectedIndex = 1;
            }
            methodDetails = constructorMeta.elementAt(selectedIndex - 1);
        }
        return methodDetails;
    }

    private void displayConstructor() {
        // Skipped while setConstructorDetails is refilling the list, since it lowers
        // isInitialised.
        if (isInitialised && constructorMeta != null
                && constructorMeta.size() > 0) {
            // Arguments gathered for another constructor are discarded when the constructor
            // changes.
            params.clear();
            methodDetails = getConstructorMeta();
            // Shows the chosen constructor's details through licasGui.showMethodDetails.
            licasGui.showMethodDetails(methodDetails);
        }
    }

    private void runSolver(boolean newTest) {
        try {
            boolean ok = true;
            int result;
            if (newTest) {
                // A new run drops the previous spec even if the user then declines the
                // confirmation.
                testSpec = null;
                result = JOptionPane.showConfirmDialog(
                        Licas_Client.getApplication().getMainFrame(),
                        "Run a test with the current script?", "Run Test",
                        JOptionPane.YES_NO_OPTION);
            } else {
                result = JOptionPane
                        .showConfirmDialog(Licas_Client.getApplication()
                                .getMainFrame(),
                                "Continue the test from the current state?",
                                "Run Test", JOptionPane.YES_NO_OPTION);
            }
            if (result == JOptionPane.YES_OPTION) {
                // Timing starts after the confirmation, so waiting at the dialog is not counted,
                // but configuration of a new test is.
                long startTime = System.currentTimeMillis();
                if (newTest) {
                    // ProcessResult.clearAnalysis is called only for a new test, never when
                    // continuing from the current state.
                    ProcessResult.clearAnalysis();
                    ok = configureTests();
                    if (ok) {
                        // The mediator is picked by the framework and service type that
                        // updateScriptFile has just written into the script.
                        runTests = SolverFactory
                                .getInstance()
                                .getSolverMediators()
                                .getTestMediator(testScript.solverType,
                                        testScript.serviceType);
                        // A false result here gives the initialisation message instead of a run.
                        ok = runTests.configureTest(testSpec);
                    }
                }
                if (ok) {
                    // When continuing, this uses runTests from the last configured run. If none
                    // exists, the call throws and the error dialog below is shown.
                    String message = runTests.runTestSet();
                    licasGui.outputMessage(message + "\n");
                    // Elapsed milliseconds are converted with TimeConst.asTimeUnit to the Second
                    // unit for the completion dialog.
                    long duration = TimeConst.asTimeUnit("Second",
                            (System.currentTimeMillis() - startTime));
                    licasGui.dialogMessage(Licas_Client.getApplication()
                            .getMainFrame(), "Test completed. "
                            + "Time duration " + duration + " seconds.",
                            "Problem Solver Tests",
                            JOptionPane.INFORMATION_MESSAGE);
                } else {
                    licasGui.dialogMessage(
                            Licas_Client.getApplication().getMainFrame(),
                            "The services could not be initialised. Please "
                                    + "check you test specification and server "
                                    + "details.", "Initialisation Error",
                            JOptionPane.INFORMATION_MESSAGE);
                }
            }
        } catch (Exception e) {
            licasGui.dialogMessage(Licas_Client.getApplication()
                    .getMainFrame(), "Error: could not run the test script.",
                    "Run Tests Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger,
                    "Error", "runSolver", null, e);
        }
    }

    protected boolean configureTests() throws Exception {
        try {
            // Cleared first, so a failed configuration leaves no mediator for Run from current to
            // continue with.
            runTests = null;
            // Passing false suppresses the "Script is valid" dialog during a run, while validation
            // errors are still shown.
            boolean updateScriptFile = updateScriptFile(false);
            if (updateScriptFile) {
                // The spec class depends on the framework stored in the script, and the spec keeps
                // a reference to this script object.
                testSpec = SolverFactory.getInstance().getSolverSpecs()
                        .getTestSpec(testScript.solverType);
                testSpec.setTestScript(testScript);
            }
            return updateScriptFile;
        } catch (Exception e) {
            // Any failure is handed to ExceptionHandler, and what it returns is thrown on to
            // runSolver.
            throw (ExceptionHandler.handleException(logger,
                    "Error", "configureTests", null, e));
        }
    }

    private void configServer() {
        try {
            // In remove mode, the address, password and admin key are cleared and createServices
            // is set to false.
            if (jCheckBoxRemoveOther.isSelected()) {
                int result = JOptionPane.showConfirmDialog(
                        Licas_Client.getApplication().getMainFrame(),
                        "Remove the server details?",
                        "Remove Server Details", JOptionPane.YES_NO_OPTION);
                if (result == JOptionPane.YES_OPTION) {
                    // Folds the form and text-area edits into testScript first, so the removal
                    // works on the current script and displayScript then writes the result back
                    // into the text area.
                    updateScriptFile(false);
                    testScript.createServices = false;
                    testScript.serverSpec.serverAddress = null;
                    testScript.serverSpec.password = null;
                    testScript.serverSpec.adminKey = null;
                    displayScript();
                }
            } else {
                int result = JOptionPane
                        .showConfirmDialog(
                                Licas_Client.getApplication().getMainFrame(),
                                "Copy the currently running server details?\n"
                                        + "Note that you can also change the script manually in the text area.",
                                "Copy Server Details",
                                JOptionPane.YES_NO_OPTION);
                if (result == JOptionPane.YES_OPTION) {
                    // The same folding step as above, so the copied server details are added to an
                    // up-to-date script.
                    updateScriptFile(false);
                    // Copying needs a server known to licasGui; without one, the script keeps the
                    // values already set by the update.
                    boolean ok = copyLocalServer();
                    if (ok) {
                        result = JOptionPane.showConfirmDialog(
                                Licas_Client.getApplication().getMainFrame(),
                                "Automatically start the service threads?",
                                "Start Threads", JOptionPane.YES_NO_OPTION);
                        // Saved for both answers, so answering No stores false.
                        testScript.serverSpec.startThreads = (result == JOptionPane.YES_OPTION);
                        displayScript();
                    } else {
                        // Uses this class's own dialogMessage, which ignores the parent and
                        // centres on the screen.
                        dialogMessage(Licas_Client
                                .getApplication().getMainFrame(),
                                "No server selected, please start one.",
                                "Server Details Error",
                                JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            }
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication()
                    .getMainFrame(),
                    "Error: could not copy the server information.",
                    "Copy Server Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger,
                    "Error", "configServer", null, e);
        }
    }

    private boolean copyLocalServer() throws Exception {
        boolean ok = false;
        // The server URI element from licasGui is the source of all three values below.
        Element serverURI = licasGui.getServerURI();
        if (serverURI != null) {
            String servicePassword = licasGui.getServicePassword(serverURI);
            String adminKey = licasGui.getAdminKey(serverURI);
            // Marks the script as creating its services on that server.
            testScript.createServices = true;
            // The stored address is the URL that Handle.getURL builds from the URI element.
            testScript.serverSpec.serverAddress = Handle
                    .getURL(serverURI);
            testScript.serverSpec.password = servicePassword;
            testScript.serverSpec.adminKey = adminKey;
            ok = true;
        }
        return ok;
    }

    private void configLinks() {
        try {
            // Remove mode zeroes the numbers and thresholds of the link settings and clears the
            // link method.
            if (jCheckBoxRemoveOther.isSelected()) {
                int result = JOptionPane
                        .showConfirmDialog(
                                Licas_Client.getApplication().getMainFrame(),
                                "Remove the link configuration?",
                                "Remove Linker Details",
                                JOptionPane.YES_NO_OPTION);
                if (result == JOptionPane.YES_OPTION) {
                    // As in configServer, the script is updated from the form before the link
                    // fields are reset.
                    updateScriptFile(false);
                    testScript.linkSpec.linkNumber = 0;
                    testScript.linkSpec.monitorNumber = 0;
                    testScript.linkSpec.possibleNumber = 0;
                    testScript.linkSpec.linkThreshold = 0.0F;
                    testScript.linkSpec.monitorThreshold = 0.0F;
                    testScript.linkSpec.linkIncrement = 0.0F;
                    testScript.linkSpec.linkWeightDec = 0.0F;
                    testScript.linkSpec.linkMethod = null;
                    displayScript();
                }
            } else {
                // Offers every linker type through the single entry All.
                Vector linkerTypes = new Vector();
                linkerTypes.addElement("All");
                // The frame is given this module. setLinkerInfo below is the method here that
                // stores the chosen link settings in the script.
                LinkerJFrame linkerFrame = new LinkerJFrame(this, linkerTypes);
                linkerFrame.setLocationRelativeTo(licasGui.getFrame());
                linkerFrame.setVisible(true);
            }

        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication()
                    .getMainFrame(),
                    "Error: could not retrieve the linker information.",
                    "Linker Form Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger,
                    "Error", "getLinkerInfo", null, e);
        }
    }

    private boolean updateScriptFile(boolean displayOK) {
        boolean ok = false;
        try {
            // The framework choice, named solverType here, picks both the parser and the script
            // class for this update.
            String solverType = (String) jComboBoxSearchFramework
                    .getSelectedItem();
            ProblemScriptParser problemParser = SolverFactory.getInstance()
                    .getSolverSpecs().getProblemScriptParser(solverType);
            // An existing script is carried over into a new object of the framework's script class
            // through copy, so a framework change also changes the script's class.
            if (testScript != null) {
                ProblemScript oldScript = testScript;
                testScript = SolverFactory.getInstance().getSolverSpecs()
                        .getProblemScript(solverType);
                testScript.copy(oldScript);
            } else {
                testScript = SolverFactory.getInstance().getSolverSpecs()
                        .getProblemScript(solverType);
            }

            // A null script is reported with a prompt to pick a framework. The method still ends
            // by redisplaying, which clears the text area.
            if (testScript == null) {
                ok = false;
                licasGui
                        .dialogMessage(
                                Licas_Client.getApplication().getMainFrame(),
                                "Test script not created. Check that a solver framework is selected.",
                                "Update Script",
                                JOptionPane.INFORMATION_MESSAGE);
            } else {
                // copy any advanced changes from the textarea.
                try {
                    // Non-empty text-area XML replaces the copied script. Its Type attribute is
                    // forced to the chosen framework before parsing, so the text cannot select a
                    // different framework. Settings the form does not write, such as server and
                    // link details, therefore come from this text.
                    String doc = licasGui.getDocument().trim();
                    if (!doc.isEmpty()) {
                        Element xmlScript = XmlHandler.stringToElement(doc);
                        xmlScript.setAttribute("Type",
                                (String) jComboBoxSearchFramework
                                        .getSelectedItem());
                        testScript = problemParser.parse(xmlScript);
                    }
                } catch (Exception e) {
                    // doc cannot be parsed - probably changed stuff in
                    // the text area.
                    licasGui.dialogMessage(Licas_Client.getApplication()
                            .getMainFrame(),
                            "The script text area could not be parsed, please check its XML.",
                            "Update Script", JOptionPane.INFORMATION_MESSAGE);
                    // testScript already holds the freshly copied script at this point, but none
                    // of the form values below have been applied to it.
                    return false;
                }

                // Form values overwrite whatever the text area held for these fields. The service
                // type is derived from the behaviour class name by SolverFactory.getServiceType.
                testScript.solverType = (String) jComboBoxSearchFramework
                        .getSelectedItem();
                testScript.serviceType = SolverFactory
                        .getServiceType((String) jComboBoxBehaviourClass
                                .getSelectedItem());
                testScript
                        .setHeuristicType((String) jComboBoxHeuristicType
                                .getSelectedItem());
                testScript.metricType = (String) jComboBoxMetricType
                        .getSelectedItem();
                testScript.testRunsScript.fullTrace = jCheckBoxFullTrace
                        .isSelected();
                testScript.testRunsScript.sameServices = jCheckBoxSameServices
                        .isSelected();
                // A clone is stored, so later changes to params do not alter the script. With no
                // behaviour class chosen yet, params is null and the script keeps its earlier
                // parameters.
                if (params != null) {
                    testScript.constructorParams = (Vector) params.clone();
                }
                // Example: " 25 " stores 25. Text such as "abc" throws, and the count from the
                // text area or copy is kept.
                try {
                    testScript.testRunsScript.testRuns = Integer
                            .parseInt(jTextFieldTestRuns.getText().trim());
                } catch (Exception e1) {
                    // don't update
                }

                // Rebuilt from the selected rows only. Example: rows None, alpha and beta, with
                // alpha and beta selected and valued "0.5" and empty, give alpha converted with
                // solverVarTypes' type for it, and beta given the marker below.
                testScript.heuristicOptions.clear();
                int[] selectedRows = jTableHeuristicOptions.getSelectedRows();
                for (int index = 0; index < selectedRows.length; index++) {
                    // Skips selected indexes beyond the current row count.
                    if (jTableHeuristicOptions.getRowCount() > selectedRows[index]) {
                        String option = String
                                .valueOf(jTableHeuristicOptions.getValueAt(
                                        selectedRows[index], 0));
                        // The None row is never stored as an option.
                        if (!option.equalsIgnoreCase("None")) {
                            String optionValue = String
                                    .valueOf(jTableHeuristicOptions.getValueAt(
                                            selectedRows[index], 1));
                            if (optionValue != null
                                    && !optionValue.isEmpty()) {
                                String optionType = (String) solverVarTypes
                                        .get(option);
                                testScript.heuristicOptions.put(option,
                                        ObjectHandler.valueFromString(optionType,
                                                optionValue));
                            } else {
                                // An option with no value is still recorded, using this fixed
                                // marker string. displayScriptValues selects such a row again but
                                // leaves its value cell alone when it reads this marker back.
                                testScript.heuristicOptions.put(option,
                                        "d8edc800-55cc");
                            }
                        }
                    }
                }

                // Framework-specific fields are chosen by the script's runtime class. Each method
                // applies only the variable pair currently shown.
                if (testScript instanceof GridProblemScript) {
                    ok = updateGridScriptFile();
                } else if (testScript instanceof SomProblemScript) {
                    ok = updateSomScriptFile();
                } else if (testScript instanceof KnnProblemScript) {
                    ok = updateKnnScriptFile();
                } else {
                    ok = updateScriptFile();
                }

                // problemModuleVariables runs only when the framework-specific step succeeded. Its
                // own problems produce dialogs but do not change ok.
                if (ok) {
                    problemModuleVariables();
                    if (jCheckBoxValidate.isSelected()) {
                        // A null result means the script is valid; any other text is its list of
                        // problems.
                        String testStatus = testScript.validateScript();
                        if (testStatus != null) {
                            ok = false;
                            // Padding around the message text inside the dialog.
                            String message = "  \n" + testStatus + "  \n\n";
                            JOptionPane.showMessageDialog(licasGui.getFrame(),
                                    message,
                                    "Problem Solver Script Validation Errors",
                                    JOptionPane.INFORMATION_MESSAGE);
                        } else if (displayOK) {
                            JOptionPane.showMessageDialog(licasGui.getFrame(),
                                    "Script is valid.",
                                    "Problem Solver Script Validation",
                                    JOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                }
            }
            // The text area is rewritten even after a failed step, unless its own XML failed to
            // parse, so it shows the script object as it now stands.
            displayScript();
        } catch (Exception e) {
            // Any unexpected failure, including one from displayScript, reports false to the
            // caller.
            ok = false;
            licasGui.dialogMessage(Licas_Client.getApplication()
                    .getMainFrame(),
                    "Error: could not update the script file details.",
                    "Update Script Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger,
                    "Error", "updateScriptFile", null, e);
        }
        return ok;
    }

    private boolean updateGridScriptFile() {
        boolean ok = true;
        try {
            // The value box is editable, so its item may be typed text; null or empty text skips
            // the framework variable entirely.
            if (jComboBoxHeuristicVarValue.getSelectedItem() != null
                    && !jComboBoxHeuristicVarValue.getSelectedItem().equals("")) {
                String type = (String) jComboBoxHeuristicVarType
                        .getSelectedItem();
                String value = ((String) jComboBoxHeuristicVarValue
                        .getSelectedItem()).trim();
                // Example: Max_Solutions with "25" sets maxSolutionNum to 25; "x" throws, and the
                // catch below reports failure.
                if (type.equals("Max_Solutions")) {
                    testScript.maxSolutionNum = Integer.parseInt(value);
                } else if (type.equals("Randomise")) {
                    ((GridProblemScript) testScript).randomise = Boolean
                            .valueOf(value);
                } else if (type.equals("Range_Type")) {
                    ((GridProblemScript) testScript).similarityRangeAsPercentage = value
                            .equals("Percentage");
                } else if (type.equals("Max_Matches")) {
                    ((GridProblemScript) testScript).maxMatches = Integer
                            .parseInt(value);
                } else if (type.equals("OK_Link_Inc")) {
                    ((GridProblemScript) testScript).okIfLinkInc = Boolean
                            .valueOf(value);
                }
            }
            // The run variable pair is applied independently of the framework pair, so one update
            // can set one of each.
            if (jComboBoxVarValue.getSelectedItem() != null
                    && !jComboBoxVarValue.getSelectedItem().equals("")) {
                String type = (String) jComboBoxVarType.getSelectedItem();
                String value = ((String) jComboBoxVarValue.getSelectedItem())
                        .trim();
                // Boolean.valueOf accepts "true" in any case, so "True" gives true and "yes" gives
                // false.
                if (type.equals("Add_Links")) {
                    ((GridTestRunsScript) testScript.testRunsScript).addLinks = Boolean
                            .valueOf(value);
                } else if (type.equals("Rollbacks")) {
                    ((GridTestRunsScript) testScript.testRunsScript).rollbacks = Integer
                            .parseInt(value);
                } else if (type.equals("No_New_Clusters")) {
                    ((GridTestRunsScript) testScript.testRunsScript).noNewClusters = Integer
                            .parseInt(value);
                }
            }
        } catch (Exception e) {
            // Any parse or cast failure gives false, and updateScriptFile then skips
            // problemModuleVariables and validation.
            ok = false;
            licasGui.dialogMessage(Licas_Client.getApplication()
                    .getMainFrame(),
                    "Error: could not update the grid script file details.",
                    "Update Script Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger,
                    "Error", "updateGridScriptFile", null,
                    e);
        }
        return ok;
    }

    private boolean updateSomScriptFile() {
        boolean ok = true;
        try {
            // Only the framework variable pair is read for SOM scripts; the run variable pair is
            // ignored here.
            if (jComboBoxHeuristicVarValue.getSelectedItem() != null
                    && !jComboBoxHeuristicVarValue.getSelectedItem().equals("")) {
                String type = (String) jComboBoxHeuristicVarType
                        .getSelectedItem();
                String value = ((String) jComboBoxHeuristicVarValue
                        .getSelectedItem()).trim();
                // Names are compared with the SomConst keys. The row, column, radius and weight
                // values must parse as ints; the other keys store the text as given.
                if (type.equals(SomConst.LEARNFRAMEWORK)) {
                    ((SomProblemScript) testScript).somConfig.learningFramework = value;
                } else if (type.equals(SomConst.TOPOLOGY)) {
                    ((SomProblemScript) testScript).somConfig.topology = value;
                } else if (type.equals(SomConst.TOPOLOGYROW)) {
                    ((SomProblemScript) testScript).somConfig.topologyRow = Integer
                            .parseInt(value);
                } else if (type.equals(SomConst.TOPOLOGYCOL)) {
                    ((SomProblemScript) testScript).somConfig.topologyCol = Integer
                            .parseInt(value);
                } else if (type.equals(SomConst.TOPOLOGYRADIUS)) {
                    ((SomProblemScript) testScript).somConfig.topologyRadius = Integer
                            .parseInt(value);
                } else if (type.equals(SomConst.NEIGHBOURHOODFUNCION)) {
                    ((SomProblemScript) testScript).somConfig.neighbourhoodFunction = value;
                } else if (type.equals(SomConst.ACTIVATIONFUNCION)) {
                    ((SomProblemScript) testScript).somConfig.activationFunction = value;
                } else if (type.equals(SomConst.WEIGHTSNUMBER)) {
                    ((SomProblemScript) testScript).somConfig.weightNumber = Integer
                            .parseInt(value);
                }
            }
        } catch (Exception e) {
            // A failed integer parse reports false, as in the grid case.
            ok = false;
            licasGui.dialogMessage(Licas_Client.getApplication()
                    .getMainFrame(),
                    "Error: could not update the som script file details.",
                    "Update Script Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger,
                    "Error", "updateSomScriptFile", null,
                    e);
        }
        return ok;
    }

    private boolean updateKnnScriptFile() {
        boolean ok = true;
        try {
            // Only the framework pair is read for k-nearest-neighbour scripts.
            if (jComboBoxHeuristicVarValue.getSelectedItem() != null
                    && !jComboBoxHeuristicVarValue.getSelectedItem().equals("")) {
                String type = (String) jComboBoxHeuristicVarType
                        .getSelectedItem();
                String value = ((String) jComboBoxHeuristicVarValue
                        .getSelectedItem()).trim();
                // Example: knn with "5" sets k to 5, and bs with "64" sets bucketSize to 64; any
                // other variable name changes nothing.
                if (type.equals("knn")) {
                    ((KnnProblemScript) testScript).knnConfig.k = Integer
                            .parseInt(value);
                } else if (type.equals("bs")) {
                    ((KnnProblemScript) testScript).knnConfig.bucketSize = Integer
                            .parseInt(value);
                }
            }
        } catch (Exception e) {
            ok = false;
            licasGui.dialogMessage(Licas_Client.getApplication()
                    .getMainFrame(),
                    "Error: could not update the knn script file details.",
                    "Update Script Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger,
                    "Error", "updateKnnScriptFile", null,
                    e);
        }
        return ok;
    }

    private boolean updateScriptFile() {
        boolean ok = true;
        try {
            // Fallback for scripts that are not grid, SOM or k-nearest-neighbour scripts. Only
            // Max_Solutions and Range_Value are read from the framework pair.
            if (jComboBoxHeuristicVarValue.getSelectedItem() != null
                    && !jComboBoxHeuristicVarValue.getSelectedItem().equals("")) {
                String type = (String) jComboBoxHeuristicVarType
                        .getSelectedItem();
                String value = ((String) jComboBoxHeuristicVarValue
                        .getSelectedItem()).trim();
                if (type.equals("Max_Solutions")) {
                    testScript.maxSolutionNum = Integer.parseInt(value);
                } else if (type.equals("Range_Value")) {
                    // Parsed as a float, so "0.25" stores 0.25f.
                    testScript.rangeValue = Float.parseFloat(value);
                }
            }
            // Unlike the grid method, this also checks that a run variable name is selected before
            // comparing it.
            if (jComboBoxVarType.getSelectedItem() != null
                    && jComboBoxVarValue.getSelectedItem() != null
                    && !jComboBoxVarValue.getSelectedItem().equals("")) {
                String type = (String) jComboBoxVarType.getSelectedItem();
                String value = ((String) jComboBoxVarValue.getSelectedItem())
                        .trim();
                // Add_Links needs testRunsScript to be a GridTestRunsScript. Otherwise the cast
                // throws, the catch reports failure and false is returned.
                if (type.equals("Add_Links")) {
                    ((GridTestRunsScript) testScript.testRunsScript).addLinks = Boolean
                            .valueOf(value);
                }
            }
        } catch (Exception e) {
            ok = false;
            licasGui.dialogMessage(Licas_Client.getApplication()
                    .getMainFrame(),
                    "Error: could not update the script file details.",
                    "Update Script Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger,
                    "Error", "updateGridScriptFile", null,
                    e);
        }
        return ok;
    }

    private void problemModuleVariables() {
        try {
            // Creates a script for the chosen framework when none exists yet, and records that
            // framework in it.
            if (testScript == null) {
                String solverType = (String) jComboBoxSearchFramework
                        .getSelectedItem();
                testScript = SolverFactory.getInstance().getSolverSpecs()
                        .getProblemScript(solverType);
                testScript.solverType = solverType;
            }

            // the services
            testScript.serviceClasses.clear();
            // Service classes and jar lists are rebuilt from scratch, so choosing None leaves the
            // script with no Behaviour service.
            testScript.serviceJarFiles.clear();
            String selectedItem = (String) jComboBoxBehaviourClass
                    .getSelectedItem();
            if (!selectedItem.equals("None")) {
                String serviceType = "Behaviour";
                testScript.serviceClasses.put(serviceType, selectedItem);
                Vector vector = new Vector();
                FactoryInfo info = (FactoryInfo) allBehaviours
                        .get(selectedItem);
                // The FactoryInfo's own filePath vector is stored, not a copy; without file paths,
                // an empty vector is stored.
                if (info.hasFilePath()) {
                    vector = info.filePath;
                }
                testScript.serviceJarFiles.put(serviceType, vector);
            }

            // The three parses run in order and stop at the first failure. Example: "5", "x", "9"
            // store servicesNum 5 and keep the old min and max values.
            try {
                testScript.servicesNum = Integer
                        .parseInt(jTextFieldServiceNumber.getText().trim());
                testScript.minValue = Integer.parseInt(jTextFieldMinValueSize
                        .getText().trim());
                testScript.maxValue = Integer.parseInt(jTextFieldMaxValueSize
                        .getText().trim());
            } catch (Exception e) {
                // don't update
                licasGui.dialogMessage(Licas_Client.getApplication()
                        .getMainFrame(),
                        "The format of the solutions number or min/max "
                                + "values is incorrect.",
                        "Update Script Error",
                        JOptionPane.INFORMATION_MESSAGE);
            }
            // The data type combo holds a class name, which setDatasetType receives as it is.
            testScript.setDatasetType((String) jComboBoxDataType
                    .getSelectedItem());
            testScript.dirPath = jTextFieldDataFile.getText().trim();
            // Needs dirPath to be set first, since the data conditions are rebuilt from it.
            loadProblemFilePaths();
        } catch (Exception e) {
            licasGui.dialogMessage(Licas_Client.getApplication()
                    .getMainFrame(),
                    "Error: could not update the script file details.",
                    "Update Script Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger,
                    "Error", "problemModuleVariables", null,
                    e);
        }
    }

    private void readScriptFile() {
        try {
            final JFileChooser fc = new JFileChooser();
            final FileNameExtensionFilter txtfilter = new FileNameExtensionFilter(
                    "Xml files | .xml", "xml");
            fc.setFileFilter(txtfilter);
            File scriptDir = new File(ServiceConst.SCRIPTSDIR);
            // The scripts folder is used only if it exists; otherwise the chooser opens in its
            // default place.
            if (scriptDir.exists()) {
                fc.setCurrentDirectory(scriptDir);
            }

            int returnVal = fc.showOpenDialog(null);

            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();
                file = file.getAbsoluteFile();
                // endsWith is case-sensitive, so a file named with .XML is ignored without a
                // message.
                if (file.isFile() && file.getName().endsWith(".xml")) {
                    jTextFieldScriptPath.setText(file.getAbsolutePath());
                    // The script's data path, or none, replaces the one shown.
                    jTextFieldDataFile.setText("");

                    // Parsed with a ProblemScriptParser built here, not one from the solver
                    // factory. testScript must be assigned before the display steps, because
                    // listeners fired there read it.
                    testScript = new ProblemScriptParser(passwordHandler)
                            .parseFile(file.getAbsolutePath());
                    // Form values are set before the XML is rendered. Their combo listeners refill
                    // dependent lists that the later selections rely on.
                    displayScriptValues();
                    displayScript();
                }
            }
        } catch (Exception e) {
            licasGui.dialogMessage(Licas_Client.getApplication()
                    .getMainFrame(),
                    "Error: could not load the script file details.",
                    "Load Script Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger,
                    "Error", "readScriptFile", null, e);
        }
    }

    private void displayScriptValues() {
        try {
            String bclass = (String) testScript.serviceClasses
                    .get("Behaviour");
            if (bclass != null && !bclass.isEmpty()) {
                // Set early, but the framework selection further down refills this combo and
                // reselects the same class from testScript.
                jComboBoxBehaviourClass.setSelectedItem(bclass);
            }
            // Numbers are written back as text, so a later update parses them again unchanged.
            jTextFieldServiceNumber.setText(String
                    .valueOf(testScript.servicesNum));
            jTextFieldMinValueSize.setText(String
                    .valueOf(testScript.minValue));
            jTextFieldMaxValueSize.setText(String
                    .valueOf(testScript.maxValue));

            // The combo holds class names, so the script's data type key is mapped to its class
            // first.
            String dataClass = SolverFactory.getInstance().getSolverData()
                    .dataClassFromType(testScript.getDatasetType());
            if (dataClass != null && !dataClass.isEmpty()) {
                // A non-editable combo ignores a value not in its list, so an unknown class leaves
                // the current selection.
                jComboBoxDataType.setSelectedItem(dataClass);
            }
            String filePath = testScript.dirPath;
            if (filePath != null && !filePath.isEmpty()) {
                jTextFieldDataFile.setText(filePath);
                // A data path that is not an existing directory, as given or under the data
                // folder where the test looks first, switches the form to file mode and refilters
                // the data type list to the URI entry.
                if (!new File(filePath).isDirectory()
                        && !new File(ServiceConst.DATADIR + filePath).isDirectory()) {
                    jCheckBoxFileOnly.setSelected(true);
                    setDatasetTypes((Hashtable) allFactoryInfo
                            .get("Dataset_Type"));
                }
            }

            String solverType = testScript.solverType;
            if (solverType != null && !solverType.isEmpty()) {
                // Selecting the framework fires updateServiceAndHeuristicTypes, which clears and
                // refills the behaviour, heuristic and variable lists and the options table.
                jComboBoxSearchFramework.setSelectedItem(solverType);
            }
            String heuristicType = testScript.getHeuristicType();
            // The stored heuristic name is passed through
            // SolverFactory.checkGeneticDatasetHeuristic before it is selected.
            heuristicType = SolverFactory
                    .checkGeneticDatasetHeuristic(heuristicType);
            if (heuristicType != null && !heuristicType.isEmpty()) {
                // The heuristic must be selected before the metric, because its listener clears
                // and refills the metric list.
                jComboBoxHeuristicType.setSelectedItem(heuristicType);
            }
            String metricType = testScript.metricType;
            if (metricType != null && !metricType.isEmpty()) {
                // Picking the metric adds that metric's option rows to the table before the option
                // selection below runs.
                jComboBoxMetricType.setSelectedItem(metricType);
            }
            Vector options = new Vector(testScript.heuristicOptions.keySet());
            if (!options.isEmpty()) {
                // Rows exist only through the listeners fired above, so this must follow the
                // framework, heuristic and metric selections.
                EditableTableModel tableModel = (EditableTableModel) jTableHeuristicOptions
                        .getModel();
                for (int i = 0; i < tableModel.getRowCount(); i++) {
                    String option = (String) tableModel.getValueAt(i, 0);
                    if (option != null && options.contains(option)) {
                        // addSelectionInterval adds to the current selection, so earlier row
                        // selections stay selected.
                        jTableHeuristicOptions.getSelectionModel()
                                .addSelectionInterval(i, i);
                        String optionValue = String
                                .valueOf(testScript.heuristicOptions.get(option));
                        // The marker recorded for options without a value is not copied into the
                        // value cell.
                        if (!optionValue.equals("d8edc800-55cc")) {
                            tableModel.setValueAt(optionValue, i, 1);
                        }
                    }
                }
            }
            jCheckBoxFullTrace
                    .setSelected(testScript.testRunsScript.fullTrace);
            jCheckBoxSameServices
                    .setSelected(testScript.testRunsScript.sameServices);
            // A count of zero or less keeps whatever the field already shows, initially 10.
            if (testScript.testRunsScript.testRuns > 0) {
                jTextFieldTestRuns.setText(String
                        .valueOf(testScript.testRunsScript.testRuns));
            }
            jTableHeuristicOptions.revalidate();
        } catch (Exception e) {
            // A failure partway leaves the fields already set in place; the dialog asks the user
            // to finish by hand.
            licasGui
                    .dialogMessage(
                            Licas_Client.getApplication().getMainFrame(),
                            "Error displaying some of the script values, you may need to set this manually.",
                            "Display Script Values",
                            JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger,
                    "Error", "displayScriptValues", null, e);
        }
    }

    private void displayScript() throws Exception {
        // Cleared first, so a null script or a failure below leaves an empty text area, which the
        // next updateScriptFile skips instead of parsing.
        licasGui.outputDocument("");
        if (testScript != null) {
            // Serialised with the parser of the script's own framework, which updateScriptFile
            // uses again when it reads the text back.
            ProblemScriptParser parser = SolverFactory.getInstance()
                    .getSolverSpecs()
                    .getProblemScriptParser(testScript.solverType);
            Element output = parser.serialize(testScript, true);
            licasGui.outputDocument(XmlHandler.xmlToFormattedString(output));
        }
    }

    @Override
    public void setLinkerInfo(String linkerName, float linkThreshold,
            float monitorThreshold, int linkNumber, int monitorNumber,
            int possibleNumber, float linkIncrement, float linkWeightDec,
            String linkMethod, String functionActivate, Hashtable functionConfig) {
        try {
            // The script is refreshed from the form and text area first, so the link values below
            // are applied to the current script and shown straight away.
            updateScriptFile(false);
            testScript.linkSpec.linkThreshold = linkThreshold;
            testScript.linkSpec.monitorThreshold = monitorThreshold;
            testScript.linkSpec.linkNumber = linkNumber;
            testScript.linkSpec.monitorNumber = monitorNumber;
            testScript.linkSpec.possibleNumber = possibleNumber;
            testScript.linkSpec.linkIncrement = linkIncrement;
            testScript.linkSpec.linkWeightDec = linkWeightDec;
            testScript.linkSpec.linkMethod = linkMethod;
            testScript.linkSpec.functionActivate = functionActivate;
            // The function configuration table is stored by reference as passed in.
            testScript.linkSpec.functionConfig = functionConfig;

            displayScript();
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication()
                    .getMainFrame(),
                    "Error: could not add the linker services.",
                    "Linker Form Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger,
                    "Error", "setLinkerInfo", null, e);
        }
    }

    private void browseExternalScript() {
        try {
            // Remove mode only clears the external script path.
            if (jCheckBoxRemoveOther.isSelected()) {
                int result = JOptionPane.showConfirmDialog(
                        Licas_Client.getApplication().getMainFrame(),
                        "Remove the server details?",
                        "Remove Server Details", JOptionPane.YES_NO_OPTION);
                if (result == JOptionPane.YES_OPTION) {
                    testScript.externalScript = null;
                }
            } else {
                final JFileChooser chooser = new JFileChooser();
                File scriptDir = new File(ServiceConst.SCRIPTSDIR);
                if (scriptDir.exists()) {
                    chooser.setCurrentDirectory(scriptDir);
                }

                int returnVal = chooser.showOpenDialog(null);

                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File file = chooser.getSelectedFile();
                    file = file.getAbsoluteFile();
                    if (file.isFile()) {
                        // A bare ProblemScript is created when none exists. Unlike the server and
                        // linker handlers, this method does not call updateScriptFile first.
                        if (testScript == null) {
                            testScript = new ProblemScript(passwordHandler);
                        }
                        // Stores the path as returned by the chooser, made absolute above.
                        testScript.externalScript = file.getPath();
                    } else {
                        dialogMessage(Licas_Client.getApplication()
                                .getMainFrame(),
                                "The external script file path is not valid.",
                                "External Script",
                                JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            }
            // Runs whether the user picked a file, cancelled or removed the path, so the text area
            // always reflects testScript.
            displayScript();
        } catch (Exception e) {
            dialogMessage(Licas_Client.getApplication()
                    .getMainFrame(),
                    "Error: could not browse to the external script path.",
                    "External Script Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger,
                    "Error", "browseExternalScript", null, e);
        }
    }

    private void readProblemDirOrFile() {
        try {
            // null means the chooser was cancelled, and the field is then left alone.
            File problemDir = loadDataDir();
            if (problemDir != null) {
                // The path is shown only when FileLoader.getFileList returns a list for it. It
                // reaches the script on the next update.
                Vector filePaths = FileLoader.getFileList(problemDir.getPath());
                if (filePaths != null) {
                    jTextFieldDataFile.setText(problemDir.getPath());
                }
            }

        } catch (Exception e) {
            licasGui.dialogMessage(Licas_Client.getApplication()
                    .getMainFrame(),
                    "Could not load the problem file paths.",
                    "Load Problem File Paths", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger,
                    "Error", "loadProblemFilePaths", null, e);
        }
    }

    private void loadProblemFilePaths() {
        try {
            File dirFile = null;
            // dataConditions is rebuilt on every call from testScript.dirPath.
            testScript.dataConditions.clear();
            String path = null;
            // An empty dirPath counts as no path, so nothing is added.
            if (testScript != null && (path = testScript.dirPath) != null
                    && path.equals("")) {
                path = null;
            } else if (testScript == null
                    && (path = jTextFieldDataFile.getText().trim()) != null
                    && path.equals("")) {
                path = null;
            }
            if (path != null) {
                // A relative path is resolved against the process's working folder, since File is
                // built from the text as given.
                dirFile = new File(testScript.dirPath);
            }

            // Only a single existing file becomes a data condition. Example: an existing file
            // "sets/a.csv" adds its absolute path, while a folder "sets" adds nothing here.
            if (dirFile != null && dirFile.isFile()) {
                testScript.dataConditions.addElement(dirFile.getAbsolutePath());
            }
        } catch (Exception e) {
            licasGui.dialogMessage(Licas_Client.getApplication()
                    .getMainFrame(),
                    "Could not load the problem file paths.",
                    "Load Problem File Paths", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger,
                    "Error", "loadProblemFilePaths", null, e);
        }
    }

    private File loadDataDir() throws Exception {
        try {
            File dataDir = null;
            // The chooser opens in the shared data folder.
            JFileChooser chooser = new JFileChooser(ServiceConst.DATADIR);
            if (!jCheckBoxFileOnly.isSelected()) { // URI is only file selected
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            }
            // A null parent centres the dialog on the screen.
            int returnVal = chooser.showOpenDialog(null);

            // Process the results.
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                dataDir = chooser.getSelectedFile();
            }
            return dataDir;
        } catch (Exception e) {
            // Failures are passed to ExceptionHandler and what it returns is thrown on to
            // readProblemDirOrFile.
            throw ExceptionHandler.handleException(logger,
                    "Error", "loadDataDir", null, e);
        }
    }

    // helper update methods

    private void updateFunctionClasses() {
        try {
            // Emptying the list fires its listener, but updateFunctionRest does nothing while the
            // list is empty.
            jComboBoxFunctionClasses.removeAllItems();
            String selectedItem = (String) jComboBoxSolverTypes
                    .getSelectedItem();
            // An unknown or null solver type leaves the class list empty.
            if (allFactoryInfo.containsKey(selectedItem)) {
                Hashtable hashtable = (Hashtable) allFactoryInfo
                        .get(selectedItem);
                Vector vector = new Vector(hashtable.keySet());
                Collections.sort(vector);
                for (int i = 0; i < vector.size(); i++) {
                    // After initialisation, adding the first class selects it, so picking a solver
                    // type immediately loads that type's first class through updateFunctionRest.
                    jComboBoxFunctionClasses.addItem(vector.elementAt(i));
                }
            }
        } catch (Exception e) {
            licasGui.dialogMessage(Licas_Client.getApplication()
                    .getMainFrame(),
                    "Error: could not update the function class list.",
                    "Update Function Config", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger,
                    "Error", "updateFunctionClasses", null, e);
        }
    }

    private void updateFunctionRest() {
        try {
            // Skipped during initialiseValues, so the default factories are not replaced while the
            // form is first filled.
            if (isInitialised) {
                String solverType = (String) jComboBoxSolverTypes
                        .getSelectedItem();
                // A class must be listed for the current type before its FactoryInfo is read.
                if (allFactoryInfo.containsKey(solverType)
                        && jComboBoxFunctionClasses.getItemCount() > 0) {
                    // update the description
                    String functionClass = (String) jComboBoxFunctionClasses
                            .getSelectedItem();
                    FactoryInfo info = (FactoryInfo) ((Hashtable) allFactoryInfo
                            .get(solverType)).get(functionClass);
                    // A null description clears the field instead of showing stale text.
                    if (info.description != null) {
                        jTextFieldSolverDescription.setText(info.description);
                    } else {
                        jTextFieldSolverDescription.setText("");
                    }

                    // load the class
                    setSolverClass();
                }
            }
        } catch (Exception e) {
            licasGui.dialogMessage(Licas_Client.getApplication()
                    .getMainFrame(),
                    "Error: could not update the function class list.",
                    "Update Function Config", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger,
                    "Error", "updateFunctionDescription",
                    null, e);
        }
    }

    private void updateBehaviourClassDescription(String type) {
        // Only the Behaviour kind is handled; any other value does nothing.
        if (isInitialised && type.equals("Behaviour")) {
            String selectedItem = (String) jComboBoxBehaviourClass
                    .getSelectedItem();
            if (selectedItem != null) {
                // None clears the description, and setConstructorDetails then leaves the
                // constructor list untouched.
                if (selectedItem.equals("None")) {
                    jTextFieldClassDescription.setText("");
                } else {
                    // The description comes from allBehaviours for the selected class.
                    FactoryInfo info = (FactoryInfo) allBehaviours
                            .get(selectedItem);
                    jTextFieldClassDescription.setText(info.description);
                }
                // Reads the chosen class's constructors once its description is shown.
                setConstructorDetails();
            }
        }
    }

    private void updateServiceAndHeuristicTypes() {
        // Skipped during initialiseValues and while other steps lower the flag.
        if (isInitialised) {
            String solverType = (String) jComboBoxSearchFramework
                    .getSelectedItem();
            if (solverType != null) {
                // The metric list is not cleared here; adding None to the heuristic list below
                // fires updateMetricVersions, which clears it.
                jComboBoxBehaviourClass.removeAllItems();
                jComboBoxHeuristicType.removeAllItems();
                jComboBoxHeuristicVarType.removeAllItems();
                jComboBoxVarType.removeAllItems();
                jComboBoxVarValue.removeAllItems();
                EditableTableModel tableModel = ((EditableTableModel) jTableHeuristicOptions
                        .getModel());
                // This is the only place the options table is emptied; otherwise rows from
                // heuristics and metrics accumulate.
                tableModel.clear();

                // The framework's own description fills the option description field.
                FactoryInfo info = HeuristicFactory
                        .getInstance()
                        .getHeuristicClassification()
                        .getFactoryInfo(solverType);
                if (info != null) {
                    jTextFieldHeuristicOptionDescription
                            .setText(info.description);
                } else {
                    jTextFieldHeuristicOptionDescription.setText("");
                }

                // Narrows the behaviour classes to those of this framework, replacing the All list
                // from aiComponents.
                allBehaviours = HeuristicFactory.getInstance()
                        .getHeuristicFrameworks().getBehaviourClasses(solverType);
                Vector behaviours = new Vector(allBehaviours.keySet());
                Collections.sort(behaviours);
                jComboBoxBehaviourClass.addItem("None");
                for (int i = 0; i < behaviours.size(); i++) {
                    jComboBoxBehaviourClass
                            .addItem((String) behaviours.elementAt(i));
                }

                // Keeps the loaded or edited script's Behaviour class selected after the refill,
                // if it is still listed.
                if (testScript != null) {
                    String bclass = (String) testScript.serviceClasses
                            .get("Behaviour");
                    if (bclass != null) {
                        jComboBoxBehaviourClass.setSelectedItem(bclass);
                    }
                }

                // Heuristic types for this framework, listed after a None entry.
                allEvaluations = HeuristicFactory.getInstance()
                        .getHeuristicHeuristics().getHeuristicTypes(solverType);
                Vector evaluations = new Vector(allEvaluations.keySet());
                Collections.sort(evaluations);
                jComboBoxHeuristicType.addItem("None");
                for (int i = 0; i < evaluations.size(); i++) {
                    jComboBoxHeuristicType
                            .addItem((String) evaluations.get(i));
                }

                // Framework-specific variable names for the first pair of combos.
                Vector testScriptVariables = SolverFactory.getInstance()
                        .getSolverSpecs().getTestScriptVariables(solverType);
                Collections.sort(testScriptVariables);
                for (int i = 0; i < testScriptVariables.size(); i++) {
                    jComboBoxHeuristicVarType.addItem((String) testScriptVariables
                            .get(i));
                }

                // For frameworks that have SOM variables, the option rows for the activation
                // function, neighbourhood function and topology are added to the table.
                if (testScriptVariables.contains(SomConst.ACTIVATIONFUNCION)) {
                    updateHeuristicOptionsTable(solverType,
                            SomConst.ACTIVATIONFUNCION);
                }
                if (testScriptVariables
                        .contains(SomConst.NEIGHBOURHOODFUNCION)) {
                    updateHeuristicOptionsTable(solverType,
                            SomConst.NEIGHBOURHOODFUNCION);
                }
                if (testScriptVariables.contains(SomConst.TOPOLOGY)) {
                    updateHeuristicOptionsTable(solverType, SomConst.TOPOLOGY);
                }

                // Only the two grid frameworks get run variables; for any other framework, the run
                // variable combo stays empty after the clear above.
                if (solverType.equals("Grid_Match")
                        || solverType.equals("Grid_Hill_Climb")) {
                    testScriptVariables = SolverFactory.getInstance()
                            .getSolverSpecs()
                            .getTestScriptVariables(
                                    "Test_Runs_Script_Grid");
                    Collections.sort(testScriptVariables);
                    for (int i = 0; i < testScriptVariables.size(); i++) {
                        jComboBoxVarType.addItem((String) testScriptVariables
                                .get(i));
                    }
                } else if (solverType.equals("Search_Hill_Climb")) {
                }
            }
        }
    }

    private void updateMetricVersions() {
        String solverType = (String) jComboBoxSearchFramework.getSelectedItem();
        String heuristicType = (String) jComboBoxHeuristicType.getSelectedItem();

        // Shows the heuristic's description when the classification knows it; otherwise the
        // previous text stays.
        FactoryInfo info = HeuristicFactory.getInstance()
                .getHeuristicClassification().getFactoryInfo(heuristicType);
        if (info != null) {
            jTextFieldHeuristicOptionDescription.setText(info.description);
        }

        // Emptied before any new rows are added, so a metric from the previous heuristic is not
        // kept.
        jComboBoxMetricType.removeAllItems();

        // Adds the heuristic's option rows alongside any rows already in the table.
        updateHeuristicOptionsTable(solverType, heuristicType);

        allMetrics = HeuristicFactory.getInstance().getHeuristicMetric()
                .getMetricVersions(heuristicType);
        Vector metrics = new Vector(allMetrics.keySet());
        Collections.sort(metrics);
        // Adding None to the emptied list selects it, which fires updateMetricVariables for None.
        jComboBoxMetricType.addItem("None");
        for (int i = 0; i < metrics.size(); i++) {
            jComboBoxMetricType.addItem((String) metrics.get(i));
        }

        // Adds rows for the metric now selected.
        updateMetricVariables();
    }

    private void updateMetricVariables() {
        String solverType = (String) jComboBoxSearchFramework.getSelectedItem();
        String metricType = (String) jComboBoxMetricType.getSelectedItem();
        // Adds the chosen metric's option rows to the table; a null metric is passed through
        // unchanged.
        updateHeuristicOptionsTable(solverType, metricType);
    }

    private void updateHeuristicOptionsTable(String solverType, String type) {
        EditableTableModel tableModel = (EditableTableModel) jTableHeuristicOptions
                .getModel();

        // The type's description, when known, replaces the option description text.
        FactoryInfo info = HeuristicFactory.getInstance()
                .getHeuristicClassification().getFactoryInfo(type);
        if (info != null) {
            jTextFieldHeuristicOptionDescription.setText(info.description);
        }

        Vector options = SolverFactory.getInstance().getSolverHeuristics()
                .getHeuristicOptions(solverType, type);
        // None is put at the front of the options returned for this type before they are added.
        options.insertElementAt("None", 0);
        for (int i = 0; i < options.size(); i++) {
            // Names already present in column 0 are skipped. Example: rows None and a, with
            // options None, a and b, add only b.
            if (!tableModel.containsValue((String) options.get(i), 0)) {
                tableModel.addValue((String) options.get(i), 0);
            }
        }
        jTableHeuristicOptions.revalidate();
    }

    private void updateHeuristicOptionDescription() {
        EditableTableModel tableModel = (EditableTableModel) jTableHeuristicOptions
                .getModel();
        int selectedRow = jTableHeuristicOptions.getSelectedRow();
        // Fires on mouse clicks only; a row changed with the keyboard does not update the
        // description.
        if (selectedRow >= 0) {
            String option = (String) tableModel.getValueAt(selectedRow, 0);
            // A name without a description blanks the field.
            if (solverVarDescriptions.containsKey(option)) {
                String description = (String) solverVarDescriptions.get(option);
                jTextFieldHeuristicOptionDescription.setText(description);
            } else {
                jTextFieldHeuristicOptionDescription.setText("");
            }
        }
    }

    private void updateDataDescription() {
        // Nothing happens until setDatasetTypes has stored a non-null map.
        if (dataTypeInfo != null) {
            String dataType = (String) jComboBoxDataType.getSelectedItem();
            if (dataType != null) {
                // The combo shows a class, so it is mapped back to its data type key before the
                // lookup.
                dataType = SolverFactory.getInstance().getSolverData()
                        .dataTypeFromClass(dataType);
                FactoryInfo info = (FactoryInfo) dataTypeInfo.get(dataType);
                if (info.description != null) {
                    jTextFieldDataDescription.setText(info.description);
                } else {
                    jTextFieldDataDescription.setText("");
                }
            } else {
                jTextFieldDataDescription.setText("");
            }
        }
    }

    private void updateHeuristicVariableTypes() {
        // Cleared before refilling; removing the items fires updateHeuristicVariableValues, which
        // blanks the description.
        jComboBoxHeuristicVarValue.removeAllItems();
        jTextFieldHeuristicVarDescription.setText("");
        String option = (String) jComboBoxHeuristicVarType.getSelectedItem();
        if (option != null) {
            // Suggested values for the chosen variable. The box stays editable for other values.
            Vector values = SolverFactory.getInstance().getSolverSpecs()
                    .getTestScriptVarValues(option);
            for (int i = 0; i < values.size(); i++) {
                jComboBoxHeuristicVarValue.addItem((String) values.get(i));
            }
            // The variable's description is shown only when one is registered.
            if (solverVarDescriptions.containsKey(option)) {
                String description = (String) solverVarDescriptions.get(option);
                jTextFieldHeuristicVarDescription.setText(description);
            }
        }
    }

    private void updateHeuristicVariableValues() {
        jTextFieldHeuristicVarDescription.setText("");
        String option = (String) jComboBoxHeuristicVarValue.getSelectedItem();
        // Values with a registered description show it. Otherwise the value is looked up as a
        // classified heuristic type, and the field stays blank if that fails too.
        if (option != null && solverVarDescriptions.containsKey(option)) {
            String description = (String) solverVarDescriptions.get(option);
            jTextFieldHeuristicVarDescription.setText(description);
        } else {
            FactoryInfo info = HeuristicFactory.getInstance()
                    .getHeuristicClassification().getFactoryInfo(option);
            if (info != null) {
                jTextFieldHeuristicVarDescription.setText(info.description);
            }
        }
    }

    private void updateRunVariableTypes() {
        // Old values go first, so a value for another variable is not left behind.
        jComboBoxVarValue.removeAllItems();
        String type = (String) jComboBoxVarType.getSelectedItem();
        if (type != null) {
            Vector values = SolverFactory.getInstance().getSolverSpecs()
                    .getTestScriptVarValues(type);
            for (int i = 0; i < values.size(); i++) {
                jComboBoxVarValue.addItem((String) values.get(i));
            }
            // A variable without a registered description sets the field to null text, which shows
            // as empty.
            jTextFieldVarDescription.setText((String) solverVarDescriptions
                    .get(type));
        } else {
            jTextFieldVarDescription.setText("");
        }
    }

    // helper methods

    public void dialogMessage(Component parent, Object message, String title,
            int messageType) {
        try {
            // The parent argument is not used; a null parent centres the dialog on the screen.
            // Exceptions while showing it are swallowed.
            JOptionPane.showMessageDialog(null, message, title, messageType);
        } catch (Exception e) {
            // dialog not displayed properly.
        }
    }

    @Override
    protected void createModuleButton() {
        // Short label for the module button; the tooltip gives its full purpose.
        moduleButton.setText("Sci");
        moduleButton
                .setToolTipText("Scientific testing - autonomous behaviour or problem solving");

    }

    @Override
    protected void createModulePane() {
        // Names the inherited module panel, then builds every widget, wires its listener and lays
        // out the group panels.
        modulePanel.setName("jPanelSolver");

        scrollPanel = new JPanel();
        scrollPanel.setName("jPanelSolverScroll");

        scrollPane = new JScrollPane();
        // The scroll pane wraps scrollPanel, which stacks the group panels.
        scrollPane.setAutoscrolls(true);
        scrollPane.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
        scrollPane.setViewportView(scrollPanel);
        modulePanel.add(scrollPane, JLayeredPane.DEFAULT_LAYER);

        modulePanel.setAutoscrolls(true);

        // prob solver
        jPanelScript = new JPanel();
        // Every group panel gets a titled black line border.
        jPanelScript.setBorder(BorderFactory.createTitledBorder(BorderFactory
                .createLineBorder(new Color(0, 0, 0)), "Script File"));
        jPanelScript.setName("jPanelScript");

        jPanelSelectClasses = new JPanel();
        jPanelSelectClasses.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createLineBorder(new Color(0, 0, 0)),
                "Select/Change Classes"));
        jPanelSelectClasses.setName("jPanelSelectClasses");

        jPanelCreateServices = new JPanel();
        jPanelCreateServices.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createLineBorder(new Color(0, 0, 0)),
                "Select Base Service"));
        jPanelCreateServices.setName("jPanelCreateServices");

        jPanelDatasetFiles = new JPanel();
        jPanelDatasetFiles.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createLineBorder(new Color(0, 0, 0)),
                "Data Type and Files"));
        jPanelDatasetFiles.setName("jPanelHyperProblemFromFile");

        jPanelSelectHeuristic = new JPanel();
        jPanelSelectHeuristic.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createLineBorder(new Color(0, 0, 0)),
                "Framework and Heuristics"));
        jPanelSelectHeuristic.setName("jPanelSelectHeuristic");

        jPanelConfigHeuristic = new JPanel();
        jPanelConfigHeuristic
                .setBorder(BorderFactory.createTitledBorder(BorderFactory
                        .createLineBorder(new Color(0, 0, 0)),
                        "Solver Variables (for selected framework)"));
        jPanelConfigHeuristic.setName("jPanelConfigHeuristic");

        jPanelOtherConfig = new JPanel();
        jPanelOtherConfig.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createLineBorder(new Color(0, 0, 0)),
                "Other Config"));
        jPanelOtherConfig.setName("jPanelOtherConfig");

        jPanelConfigRun = new JPanel();
        jPanelConfigRun.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createLineBorder(new Color(0, 0, 0)),
                "Test Run Variables (for selected framework)"));
        jPanelConfigRun.setName("jPanelConfigRun");

        jPanelService = new JPanel();
        jPanelService.setBorder(BorderFactory.createTitledBorder(BorderFactory
                .createLineBorder(new Color(0, 0, 0)), "Constructors"));
        jPanelService.setName("jPanelService");

        jPanelRunSolver = new JPanel();
        jPanelRunSolver.setBorder(BorderFactory.createTitledBorder(BorderFactory
                .createLineBorder(new Color(0, 0, 0)), "Run Solver"));
        jPanelRunSolver.setName("jPanelRunSolver");

        jLabelScriptPath = new JLabel("Script path: ");
        jLabelScriptPath.setName("jLabelScriptPath");
        jLabelScriptPath.setPreferredSize(GuiConst.smallLabelSize());

        jButtonUpdate = new JButton();
        jButtonUpdate.setText("Update");
        jButtonUpdate.setName("jButtonUpdate");
        jButtonUpdate.setPreferredSize(GuiConst.smallButtonSize());
        jButtonUpdate.setMinimumSize(GuiConst.smallButtonSize());
        // Both Update buttons call the same handler, which updates with the "valid" dialog
        // enabled.
        jButtonUpdate.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonUpdateActionPerformed(evt);
            }
        });

        jCheckBoxValidate = new JCheckBox();
        jCheckBoxValidate.setName("jCheckBoxValidate");
        jCheckBoxValidate.setText("Validate");
        jCheckBoxValidate.setForeground(GuiConst.NETWORKACTION);
        // Validation is on by default.
        jCheckBoxValidate.setSelected(true);
        jCheckBoxValidate.setPreferredSize(GuiConst.smallLabelSize());

        jButtonScriptBrowse = new JButton("Browse ...");
        jButtonScriptBrowse.setName("jButtonScriptBrowse");
        jButtonScriptBrowse.setForeground(GuiConst.DEFAULTCOLOUR);
        jButtonScriptBrowse.setPreferredSize(GuiConst.smallButtonSize());
        jButtonScriptBrowse.setMinimumSize(GuiConst.smallButtonSize());
        jButtonScriptBrowse.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonScriptBrowseActionPerformed(evt);
            }
        });

        jTextFieldScriptPath = new JTextField();
        jTextFieldScriptPath.setName("jTextFieldScriptPath");
        jTextFieldScriptPath.setPreferredSize(GuiConst.largeTextFieldSize());
        jTextFieldScriptPath.setMaximumSize(GuiConst.largeTextFieldSize());

        jLabelSolverType = new JLabel("Function type: ");
        jLabelSolverType.setName("jLabelSolverType");
        jLabelSolverType.setPreferredSize(GuiConst.mediumLabelSize());
        jLabelSolverType.setMaximumSize(GuiConst.mediumLabelSize());
        jLabelSolverType.setHorizontalTextPosition(SwingConstants.RIGHT);

        jComboBoxSolverTypes = new JComboBox();
        jComboBoxSolverTypes.setName("jComboBoxSolverTypes");
        jComboBoxSolverTypes.setPreferredSize(GuiConst.mediumComboBoxSize());
        jComboBoxSolverTypes.setMaximumSize(GuiConst.mediumComboBoxSize());
        // Changing the solver type refills the class list.
        jComboBoxSolverTypes.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxSolverTypesActionPerformed(evt);
            }
        });

        jComboBoxFunctionClasses = new JComboBox();
        jComboBoxFunctionClasses.setName("jComboBoxFunctionClasses");
        jComboBoxFunctionClasses.setPreferredSize(GuiConst.largeComboBoxSize());
        // Picking a class loads it as the active factory through updateFunctionRest.
        jComboBoxFunctionClasses
                .addActionListener(new java.awt.event.ActionListener() {

                    @Override
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        jComboBoxFunctionClassesActionPerformed(evt);
                    }
                });

        jTextFieldSolverDescription = new JTextField();
        jTextFieldSolverDescription.setName("jTextFieldSolverDescription");
        // Description fields are read-only; listeners write them.
        jTextFieldSolverDescription.setEditable(false);
        jTextFieldSolverDescription
                .setPreferredSize(GuiConst.largeTextFieldSize());
        jTextFieldSolverDescription.setMaximumSize(GuiConst
                .largeTextFieldSize());

        jLabelBehaviourClass = new JLabel("Behaviour: ");
        jLabelBehaviourClass.setName("jLabelBehaviourClass");
        jLabelBehaviourClass.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabelBehaviourClass.setPreferredSize(GuiConst.mediumLabelSize());

        jComboBoxBehaviourClass = new JComboBox();
        jComboBoxBehaviourClass.setName("jComboBoxBehaviourClass");
        jComboBoxBehaviourClass.setPreferredSize(GuiConst.mediumComboBoxSize());
        // A behaviour change updates its description and reads its constructors.
        jComboBoxBehaviourClass
                .addActionListener(new java.awt.event.ActionListener() {

                    @Override
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        jComboBoxBehaviourClassActionPerformed(evt);
                    }
                });

        jTextFieldClassDescription = new JTextField();
        jTextFieldClassDescription.setName("jTextFieldClassDescription");
        jTextFieldClassDescription.setEditable(false);
        jTextFieldClassDescription
                .setPreferredSize(GuiConst.largeTextFieldSize());
        jTextFieldClassDescription.setMaximumSize(GuiConst
                .largeTextFieldSize());

        jLabelServiceNumber = new JLabel("Initial solutions: ");
        jLabelServiceNumber.setName("jLabelServiceNumber");
        // Tooltip saying that the number of data files overrides this initial count.
        jLabelServiceNumber
                .setToolTipText("Initial test (service)solutions number - "
                        + "overriden by data files number.");
        jLabelServiceNumber.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelServiceNumber.setPreferredSize(GuiConst.verySmallLabelSize());
        jLabelServiceNumber.setMaximumSize(GuiConst.verySmallLabelSize());

        jTextFieldServiceNumber = new JTextField();
        jTextFieldServiceNumber.setName("jTextFieldServiceNumber");
        jTextFieldServiceNumber
                .setPreferredSize(GuiConst.verySmallTextFieldSizeMinusMinus());
        jTextFieldServiceNumber.setMaximumSize(GuiConst
                .verySmallTextFieldSizeMinusMinus());
        jTextFieldServiceNumber.setMinimumSize(GuiConst
                .verySmallTextFieldSizeMinusMinus());
        jTextFieldServiceNumber.setText("0");

        jLabelMinValueSize = new JLabel("Min value: ");
        jLabelMinValueSize.setName("jLabelMinValueSize");
        jLabelMinValueSize.setToolTipText("For a data generator.");
        jLabelMinValueSize.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelMinValueSize.setPreferredSize(GuiConst.verySmallLabelSize());
        jLabelMinValueSize.setMaximumSize(GuiConst.verySmallLabelSize());

        jTextFieldMinValueSize = new JTextField();
        jTextFieldMinValueSize.setName("jTextFieldMinValueSize");
        jTextFieldMinValueSize
                .setPreferredSize(GuiConst.verySmallTextFieldSizeMinusMinus());
        jTextFieldMinValueSize.setMaximumSize(GuiConst
                .verySmallTextFieldSizeMinusMinus());
        jTextFieldMinValueSize.setMinimumSize(GuiConst
                .verySmallTextFieldSizeMinusMinus());
        jTextFieldMinValueSize.setText("0");

        jLabelMaxValueSize = new JLabel("Max value: ");
        jLabelMaxValueSize.setName("jLabelMaxValueSize");
        jLabelMaxValueSize.setToolTipText("For a data generator.");
        jLabelMaxValueSize.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelMaxValueSize.setPreferredSize(GuiConst.verySmallLabelSize());
        jLabelMaxValueSize.setMaximumSize(GuiConst.verySmallLabelSize());

        jTextFieldMaxValueSize = new JTextField();
        jTextFieldMaxValueSize.setName("jTextFieldMaxValueSize");
        jTextFieldMaxValueSize
                .setPreferredSize(GuiConst.verySmallTextFieldSizeMinusMinus());
        jTextFieldMaxValueSize.setMaximumSize(GuiConst
                .verySmallTextFieldSizeMinusMinus());
        jTextFieldMaxValueSize.setMinimumSize(GuiConst
                .verySmallTextFieldSizeMinusMinus());
        jTextFieldMaxValueSize.setText("0");

        jLabelConstructor = new JLabel("Service constructors: ");
        jLabelConstructor.setName("jLabelConstructor");
        jLabelConstructor.setPreferredSize(GuiConst.mediumLabelSize());

        jComboBoxConstructor = new JComboBox();
        jComboBoxConstructor.setName("jComboBoxConstructor");
        jComboBoxConstructor.setPreferredSize(GuiConst.mediumComboBoxSize());
        // A constructor choice clears params and shows that constructor's details.
        jComboBoxConstructor.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxConstructorActionPerformed(evt);
            }
        });

        jLabelParameterValue = new JLabel("Parameter value: ");
        jLabelParameterValue.setName("jLabelParameterValue");
        jLabelParameterValue.setPreferredSize(GuiConst.mediumLabelSize());

        jTextFieldInitialiseServiceParameter = new JTextField();
        jTextFieldInitialiseServiceParameter
                .setName("jTextFieldInitialiseServiceParameter");
        jTextFieldInitialiseServiceParameter
                .setPreferredSize(GuiConst.mediumTextFieldSize());

        jButtonAddParameterValue = new JButton("Add Value");
        jButtonAddParameterValue.setName("jButtonAddParameterValue");
        jButtonAddParameterValue.setForeground(GuiConst.ADDVALUE);
        jButtonAddParameterValue.setPreferredSize(GuiConst.smallButtonSizePlus());
        // Appends the typed value as the next constructor argument.
        jButtonAddParameterValue
                .addActionListener(new java.awt.event.ActionListener() {

                    @Override
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        jButtonAddParameterValueActionPerformed(evt);
                    }
                });

        jButtonXmlParameter = new JButton("Add from File");
        jButtonXmlParameter.setName("jButtonXmlParameter");
        jButtonXmlParameter.setForeground(GuiConst.ADDVALUE);
        jButtonXmlParameter.setPreferredSize(GuiConst.smallButtonSizePlus());
        // Opens an XML file whose content arrives back through fileOK.
        jButtonXmlParameter.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonXmlParameterActionPerformed(evt);
            }
        });

        jLabelDataType = new JLabel("Data type:");
        jLabelDataType.setName("jLabelDataType");
        jLabelDataType.setPreferredSize(GuiConst.mediumLabelSize());
        jLabelDataType.setHorizontalTextPosition(SwingConstants.RIGHT);

        jComboBoxDataType = new JComboBox();
        jComboBoxDataType.setName("jComboBoxDataType");
        jComboBoxDataType.setPreferredSize(GuiConst.mediumComboBoxSize());
        // A data type change updates its description.
        jComboBoxDataType.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxDataTypeActionPerformed(evt);
            }
        });

        jTextFieldDataDescription = new JTextField();
        jTextFieldDataDescription.setEditable(false);
        jTextFieldDataDescription.setName("jTextFieldDataDescription");

        jLabelDataFiles = new JLabel();
        jLabelDataFiles.setName("jLabelDataFiles");
        jLabelDataFiles.setText("Data files: ");

        jTextFieldDataFile = new JTextField();
        // Editable, so a path can be typed as well as browsed.
        jTextFieldDataFile.setEditable(true);
        jTextFieldDataFile.setName("jTextFieldDataFile");

        jButtonBrowseProblems = new JButton();
        jButtonBrowseProblems.setText("Browse ...");
        jButtonBrowseProblems.setName("jButtonBrowseProblems");
        jButtonBrowseProblems.setPreferredSize(GuiConst.smallButtonSize());
        jButtonBrowseProblems.setMinimumSize(GuiConst.smallButtonSize());
        jButtonBrowseProblems
                .addActionListener(new java.awt.event.ActionListener() {

                    @Override
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        jButtonBrowseProblemsActionPerformed(evt);
                    }
                });

        jCheckBoxFileOnly = new JCheckBox();
        jCheckBoxFileOnly.setName("jCheckBoxFileOnly");
        jCheckBoxFileOnly.setText("File / URI");
        jCheckBoxFileOnly.setToolTipText("Select a file instead of a folder.");
        jCheckBoxFileOnly.setSelected(false);
        jCheckBoxFileOnly.setPreferredSize(GuiConst.smallLabelSize());
        // Toggling file mode refilters the data type list at once; the data path text is left as
        // it is.
        jCheckBoxFileOnly.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxFileOnlyActionPerformed(evt);
            }
        });

        jLabelSearchFramework = new JLabel("Framework:");
        jLabelSearchFramework.setName("jLabelSearchFramework");
        jLabelSearchFramework.setPreferredSize(GuiConst.verySmallLabelSize());
        jLabelSearchFramework.setMaximumSize(GuiConst.verySmallLabelSize());
        jLabelSearchFramework.setHorizontalAlignment(SwingConstants.RIGHT);

        jComboBoxSearchFramework = new JComboBox();
        jComboBoxSearchFramework.setName("jComboBoxSearchFramework");
        jComboBoxSearchFramework.setPreferredSize(GuiConst.mediumComboBoxSize());
        jComboBoxSearchFramework.setMaximumSize(GuiConst.mediumComboBoxSize());
        // The framework listener drives the cascade through updateServiceAndHeuristicTypes.
        jComboBoxSearchFramework
                .addActionListener(new java.awt.event.ActionListener() {

                    @Override
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        jComboBoxSearchFrameworkActionPerformed(evt);
                    }
                });

        jLabelHeuristicType = new JLabel("Heuristic:");
        jLabelHeuristicType.setName("jLabelHeuristicType");
        jLabelHeuristicType.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelHeuristicType.setPreferredSize(GuiConst.verySmallLabelSize());
        jLabelHeuristicType.setMaximumSize(GuiConst.verySmallLabelSize());

        jComboBoxHeuristicType = new JComboBox();
        jComboBoxHeuristicType.setName("jComboBoxHeuristicType");
        jComboBoxHeuristicType.setPreferredSize(GuiConst.mediumComboBoxSize());
        jComboBoxHeuristicType.setMaximumSize(GuiConst.mediumComboBoxSize());
        // A heuristic change refills the metrics and adds option rows.
        jComboBoxHeuristicType
                .addActionListener(new java.awt.event.ActionListener() {

                    @Override
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        jComboBoxHeuristicTypeActionPerformed(evt);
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
        // A metric change adds that metric's option rows.
        jComboBoxMetricType
                .addActionListener(new java.awt.event.ActionListener() {

                    @Override
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        jComboBoxMetricTypeActionPerformed(evt);
                    }
                });

        // Table model with the two String columns Variable and Value that the option code reads by
        // index 0 and 1.
        EditableTableModel tableModel = new EditableTableModel(2, new String[] {
                "Variable", "Value" }, new int[] { 1 }, new Class[] {
                String.class, String.class });

        jLabelHeuristicOptions = new JLabel("Options:");
        jLabelHeuristicOptions.setName("jLabelHeuristicOptions");
        jLabelHeuristicOptions.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelHeuristicOptions.setPreferredSize(GuiConst.verySmallLabelSize());
        jLabelHeuristicOptions.setMaximumSize(GuiConst.verySmallLabelSize());

        jTableHeuristicOptions = new JTable(tableModel);
        jTableHeuristicOptions.setName("jTableHeuristicOptions");
        // Caps the Value column at 75 pixels, leaving the rest of the width to the names.
        jTableHeuristicOptions.getColumn("Value").setMaxWidth(75);

        // Only clicks are handled, to show the clicked option's description; the other mouse
        // events are ignored.
        jTableHeuristicOptions.addMouseListener(new MouseListener() {

            @Override
            public void mouseClicked(MouseEvent e) {
                jTableHeuristicOptionsActionPerformed(e);
            }

            @Override
            public void mousePressed(MouseEvent e) {
            }

            @Override
            public void mouseReleased(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }
        });
        jScrollPaneHeuristicOptions = new JScrollPane();
        jScrollPaneHeuristicOptions.setName("jScrollPaneHeuristicOptions");
        jScrollPaneHeuristicOptions.setViewportView(jTableHeuristicOptions);
        // The options table scrolls within 90 pixels of height.
        jScrollPaneHeuristicOptions.setPreferredSize(new java.awt.Dimension(
                GuiConst.mediumListSize().width, 90));
        jScrollPaneHeuristicOptions.setMaximumSize(new java.awt.Dimension(
                GuiConst.mediumListSize().width, 90));

        jTextFieldHeuristicOptionDescription = new JTextField();
        jTextFieldHeuristicOptionDescription
                .setName("jTextFieldHeuristicOptionDescription");
        jTextFieldHeuristicOptionDescription.setEditable(false);
        jTextFieldHeuristicOptionDescription
                .setPreferredSize(GuiConst.largeTextFieldSize());
        jTextFieldHeuristicOptionDescription.setMaximumSize(GuiConst
                .largeTextFieldSize());

        jComboBoxHeuristicVarType = new JComboBox();
        jComboBoxHeuristicVarType.setName("jComboBoxHeuristicVarType");
        jComboBoxHeuristicVarType
                .setPreferredSize(GuiConst.smallTextFieldSize());
        jComboBoxHeuristicVarType.setMinimumSize(GuiConst.smallTextFieldSize());
        jComboBoxHeuristicVarType.setMaximumSize(GuiConst.smallTextFieldSize());
        // A framework variable choice loads its suggested values and description.
        jComboBoxHeuristicVarType
                .addActionListener(new java.awt.event.ActionListener() {

                    @Override
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        jComboBoxHeuristicVarTypeActionPerformed(evt);
                    }
                });

        jComboBoxHeuristicVarValue = new JComboBox();
        jComboBoxHeuristicVarValue.setName("jComboBoxHeuristicVarValue");
        // Editable, so typed values reach the script update as well as listed ones.
        jComboBoxHeuristicVarValue.setEditable(true);
        jComboBoxHeuristicVarValue
                .setPreferredSize(GuiConst.smallMedTextFieldSize());
        jComboBoxHeuristicVarValue.setMinimumSize(GuiConst
                .smallMedTextFieldSize());
        jComboBoxHeuristicVarValue.setMaximumSize(GuiConst
                .smallMedTextFieldSize());
        // A value choice shows that value's description.
        jComboBoxHeuristicVarValue
                .addActionListener(new java.awt.event.ActionListener() {

                    @Override
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        jComboBoxHeuristicVarValueActionPerformed(evt);
                    }
                });

        jTextFieldHeuristicVarDescription = new JTextField();
        jTextFieldHeuristicVarDescription
                .setName("jTextFieldHeuristicVarDescription");
        jTextFieldHeuristicVarDescription.setEditable(false);
        jTextFieldHeuristicVarDescription
                .setPreferredSize(GuiConst.largeTextFieldSize());
        jTextFieldHeuristicVarDescription.setMaximumSize(GuiConst
                .largeTextFieldSize());

        jButtonServer = new JButton("Server");
        jButtonServer.setName("jButtonServer");
        jButtonServer.setForeground(GuiConst.ADDCONFIG);
        jButtonServer.setPreferredSize(GuiConst.smallButtonSize());
        // Adds or removes server details depending on the Remove box.
        jButtonServer.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonServerActionPerformed(evt);
            }
        });

        jButtonLinker = new JButton("Dynamic Links");
        jButtonLinker.setName("jButtonLinker");
        jButtonLinker.setForeground(GuiConst.ADDCONFIG);
        jButtonLinker.setPreferredSize(GuiConst.mediumButtonSize());
        // Opens the linker form, or clears the link settings in remove mode.
        jButtonLinker.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonLinkerActionPerformed(evt);
            }
        });

        jButtonExternal = new JButton("External");
        jButtonExternal.setName("jButtonExternal");
        jButtonExternal.setForeground(GuiConst.ADDCONFIG);
        jButtonExternal.setPreferredSize(GuiConst.smallButtonSize());
        // Picks or clears the external script path.
        jButtonExternal.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonExternalActionPerformed(evt);
            }
        });

        jCheckBoxRemoveOther = new JCheckBox();
        jCheckBoxRemoveOther.setName("jCheckBoxRemoveOther");
        jCheckBoxRemoveOther.setText("Remove");
        jCheckBoxRemoveOther.setSelected(false);
        jCheckBoxRemoveOther.setPreferredSize(GuiConst.smallLabelSize());

        jComboBoxVarType = new JComboBox();
        jComboBoxVarType.setName("jComboBoxVarType");
        jComboBoxVarType.setPreferredSize(GuiConst.smallTextFieldSize());
        jComboBoxVarType.setMinimumSize(GuiConst.smallTextFieldSize());
        jComboBoxVarType.setMaximumSize(GuiConst.smallTextFieldSize());
        // A run variable choice loads its suggested values.
        jComboBoxVarType.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxRunVarTypeActionPerformed(evt);
            }
        });

        jComboBoxVarValue = new JComboBox();
        jComboBoxVarValue.setName("jComboBoxVarValue");
        // Editable like the framework value box; it has no listener.
        jComboBoxVarValue.setEditable(true);
        jComboBoxVarValue.setPreferredSize(GuiConst.smallMedTextFieldSize());
        jComboBoxVarValue.setMinimumSize(GuiConst.smallMedTextFieldSize());
        jComboBoxVarValue.setMaximumSize(GuiConst.smallMedTextFieldSize());

        jCheckBoxHyperHeuristic = new JCheckBox();
        jCheckBoxHyperHeuristic.setName("jCheckBoxHyperHeuristic");
        jCheckBoxHyperHeuristic.setText("Hyper-Heuristic");
        jCheckBoxHyperHeuristic.setSelected(true);
        jCheckBoxHyperHeuristic.setPreferredSize(GuiConst.smallLabelSize());

        jTextFieldVarDescription = new JTextField();
        jTextFieldVarDescription.setName("jTextFieldVarDescription");
        jTextFieldVarDescription.setEditable(false);
        jTextFieldVarDescription.setPreferredSize(GuiConst.largeTextFieldSize());
        jTextFieldVarDescription.setMaximumSize(GuiConst.largeTextFieldSize());

        jCheckBoxFullTrace = new JCheckBox();
        jCheckBoxFullTrace.setName("jCheckBoxFullTrace");
        jCheckBoxFullTrace.setText("Full trace");
        jCheckBoxFullTrace.setSelected(false);
        jCheckBoxFullTrace.setPreferredSize(GuiConst.smallLabelSize());
        jCheckBoxFullTrace
                .setToolTipText("Output a more full trace of the test execution process, if available.");

        jCheckBoxSameServices = new JCheckBox();
        jCheckBoxSameServices.setName("jCheckBoxSameServices");
        jCheckBoxSameServices.setText("Use same services");
        jCheckBoxSameServices.setSelected(false);
        jCheckBoxSameServices.setPreferredSize(GuiConst.smallLabelSize());
        jCheckBoxSameServices
                .setToolTipText("New test run, but on the existing services.");

        jButtonUpdate2 = new JButton();
        jButtonUpdate2.setText("Update");
        jButtonUpdate2.setName("jButtonUpdate2");
        jButtonUpdate2.setPreferredSize(GuiConst.smallButtonSize());
        jButtonUpdate2.setMinimumSize(GuiConst.smallButtonSize());
        // Same handler as jButtonUpdate.
        jButtonUpdate2.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonUpdateActionPerformed(evt);
            }
        });

        jLabelTestRuns = new JLabel("Test runs: ");
        jLabelTestRuns.setName("jLabelTestRuns");
        jLabelTestRuns.setPreferredSize(GuiConst.smallLabelSize());

        jTextFieldTestRuns = new JTextField();
        jTextFieldTestRuns.setName("jTextFieldTestRuns");
        jTextFieldTestRuns
                .setPreferredSize(GuiConst.verySmallTextFieldSizeMinus());
        jTextFieldTestRuns.setMaximumSize(GuiConst
                .verySmallTextFieldSizeMinus());
        // Default test-run count until a script overrides it.
        jTextFieldTestRuns.setText("10");

        jButtonRunNew = new JButton();
        jButtonRunNew.setText("Run new test");
        jButtonRunNew.setName("jButtonRun");
        jButtonRunNew.setForeground(GuiConst.NETWORKACTION);
        jButtonRunNew.setPreferredSize(GuiConst.smallButtonSize());
        jButtonRunNew.setMinimumSize(GuiConst.smallButtonSize());
        // Starts a new test after confirmation.
        jButtonRunNew.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRunActionPerformed(evt);
            }
        });

        jButtonRunNext = new JButton();
        jButtonRunNext.setText("Run from current");
        jButtonRunNext.setName("jButtonRunNext");
        jButtonRunNext.setForeground(GuiConst.NETWORKACTION);
        jButtonRunNext.setPreferredSize(GuiConst.smallButtonSizePlus());
        jButtonRunNext.setMinimumSize(GuiConst.smallButtonSizePlus());
        // Continues the current test after confirmation.
        jButtonRunNext.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRunNextActionPerformed(evt);
            }
        });

        // ====================================================================
        GroupLayout jPanelScriptLayout = new GroupLayout(jPanelScript);
        jPanelScript.setLayout(jPanelScriptLayout);
        // Script panel: the path label and field above a row holding Update, Validate and Browse.
        jPanelScriptLayout
                .setHorizontalGroup(jPanelScriptLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanelScriptLayout
                                .createSequentialGroup()
                                .addGap(3)
                                .addGroup(jPanelScriptLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.TRAILING)
                                        .addComponent(jLabelScriptPath,
                                                GroupLayout.Alignment.LEADING)
                                        .addGroup(GroupLayout.Alignment.LEADING,
                                                jPanelScriptLayout
                                                .createSequentialGroup()
                                                .addPreferredGap(
                                                        LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jTextFieldScriptPath))
                                        .addGroup(GroupLayout.Alignment.LEADING,
                                                jPanelScriptLayout
                                                .createSequentialGroup()
                                                .addPreferredGap(
                                                        LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jTextFieldScriptPath))
                                        .addGroup(GroupLayout.Alignment.LEADING,
                                                jPanelScriptLayout
                                                .createSequentialGroup()
                                                .addComponent(jButtonUpdate)
                                                .addComponent(jCheckBoxValidate))
                                        .addComponent(jButtonScriptBrowse,
                                                GroupLayout.Alignment.TRAILING))
                                .addGap(8, 8, 8)));
        jPanelScriptLayout
                .setVerticalGroup(jPanelScriptLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelScriptLayout
                                .createSequentialGroup()
                                .addGroup(jPanelScriptLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabelScriptPath))
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jTextFieldScriptPath).addGap(5, 5, 5)
                                .addGroup(jPanelScriptLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                        .addComponent(jButtonUpdate)
                                        .addComponent(jCheckBoxValidate)
                                        .addComponent(jButtonScriptBrowse))));
        // Each group panel has a fixed preferred height. Those set below are 95, 100, 105, 100,
        // 135, 220, 80, 110, 52 and 50 pixels.
        jPanelScript.setPreferredSize(new java.awt.Dimension(
                GuiConst.groupBoxWidth()
                        - SCMGN, 95));

        GroupLayout jPanelSelectClassesLayout = new GroupLayout(
                jPanelSelectClasses);
        jPanelSelectClasses.setLayout(jPanelSelectClassesLayout);
        // Class panel: solver type label and combo in one row, then the class list and its
        // description.
        jPanelSelectClassesLayout
                .setHorizontalGroup(jPanelSelectClassesLayout
                        .createParallelGroup(ALIGNMENTRIGHT)
                        .addGroup(jPanelSelectClassesLayout
                                .createSequentialGroup()
                                .addGap(3)
                                .addGroup(jPanelSelectClassesLayout
                                        .createParallelGroup(ALIGNMENTLEFT)
                                        .addGroup(ALIGNMENTRIGHT,
                                                jPanelSelectClassesLayout
                                                .createSequentialGroup()
                                                .addComponent(jLabelSolverType)
                                                .addComponent(jComboBoxSolverTypes))
                                        .addComponent(jComboBoxFunctionClasses)
                                        .addComponent(jTextFieldSolverDescription))
                                .addGap(SMALLGAP)));
        jPanelSelectClassesLayout
                .setVerticalGroup(jPanelSelectClassesLayout
                        .createParallelGroup(
                                GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelSelectClassesLayout
                                .createSequentialGroup()
                                .addGroup(jPanelSelectClassesLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabelSolverType)
                                        .addComponent(jComboBoxSolverTypes))
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addGap(5, 5, 5)
                                .addComponent(jComboBoxFunctionClasses)
                                .addGap(5, 5, 5)
                                .addComponent(jTextFieldSolverDescription).addGap(8, 8, 8)));
        // 100 pixels tall, at the shared reduced width.
        jPanelSelectClasses.setPreferredSize(new java.awt.Dimension(
                GuiConst.groupBoxWidth()
                        - SCMGN, 100));

        GroupLayout jPanelCreateServicesLayout = new GroupLayout(
                jPanelCreateServices);
        jPanelCreateServices.setLayout(jPanelCreateServicesLayout);
        // Behaviour panel: the class combo, its description, then the service number and min/max
        // fields in one row.
        jPanelCreateServicesLayout
                .setHorizontalGroup(jPanelCreateServicesLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelCreateServicesLayout
                                .createSequentialGroup()
                                .addGap(3)
                                .addGroup(jPanelCreateServicesLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanelCreateServicesLayout
                                                .createSequentialGroup()
                                                .addGap(1, 1, 1)
                                                .addGroup(jPanelCreateServicesLayout
                                                        .createParallelGroup(
                                                                GroupLayout.Alignment.TRAILING)
                                                        .addComponent(jLabelBehaviourClass))
                                                .addPreferredGap(
                                                        LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(jPanelCreateServicesLayout
                                                        .createParallelGroup(
                                                                GroupLayout.Alignment.TRAILING)
                                                        .addComponent(jComboBoxBehaviourClass,
                                                                PREFERREDSIZE,
                                                                PREFERREDSIZE,
                                                                PREFERREDSIZE)))
                                        .addGroup(jPanelCreateServicesLayout
                                                .createSequentialGroup()
                                                .addComponent(jTextFieldClassDescription))
                                        .addGroup(jPanelCreateServicesLayout
                                                .createSequentialGroup()
                                                .addComponent(jLabelServiceNumber)
                                                .addComponent(jTextFieldServiceNumber)
                                                .addComponent(jLabelMinValueSize)
                                                .addComponent(jTextFieldMinValueSize)
                                                .addComponent(jLabelMaxValueSize)
                                                .addComponent(jTextFieldMaxValueSize)))
                                .addGap(10, 10, 10)));
        jPanelCreateServicesLayout
                .setVerticalGroup(jPanelCreateServicesLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelCreateServicesLayout
                                .createSequentialGroup()
                                .addGroup(jPanelCreateServicesLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.TRAILING)
                                        .addComponent(jLabelBehaviourClass)
                                        .addComponent(jComboBoxBehaviourClass,
                                                PREFERREDSIZE,
                                                PREFERREDSIZE,
                                                PREFERREDSIZE))
                                .addGap(5)
                                .addGroup(jPanelCreateServicesLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                        .addComponent(jTextFieldClassDescription,
                                                PREFERREDSIZE,
                                                PREFERREDSIZE,
                                                PREFERREDSIZE))
                                .addGap(10)
                                .addGroup(jPanelCreateServicesLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabelServiceNumber)
                                        .addComponent(jTextFieldServiceNumber)
                                        .addComponent(jLabelMinValueSize)
                                        .addComponent(jTextFieldMinValueSize)
                                        .addComponent(jLabelMaxValueSize)
                                        .addComponent(jTextFieldMaxValueSize))
                                .addGap(5, 5, 5)));
        // 105 pixels tall.
        jPanelCreateServices.setPreferredSize(new java.awt.Dimension(
                GuiConst.groupBoxWidth()
                        - SCMGN, 105));

        GroupLayout jPanelServiceLayout = new GroupLayout(
                jPanelService);
        jPanelService.setLayout(jPanelServiceLayout);
        // Constructor panel: the constructor combo and value label, the value field, then the two
        // add buttons pushed apart.
        jPanelServiceLayout
                .setHorizontalGroup(jPanelServiceLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelServiceLayout
                                .createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanelServiceLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.LEADING)
                                        .addComponent(jTextFieldInitialiseServiceParameter,
                                                GroupLayout.DEFAULT_SIZE,
                                                350, Short.MAX_VALUE)
                                        .addGroup(jPanelServiceLayout
                                                .createSequentialGroup()
                                                .addComponent(jLabelConstructor)
                                                .addPreferredGap(
                                                        LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jComboBoxConstructor,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        91,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(
                                                        LayoutStyle.ComponentPlacement.RELATED,
                                                        90, Short.MAX_VALUE)
                                                .addComponent(jLabelParameterValue,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        86,
                                                        GroupLayout.PREFERRED_SIZE))
                                        .addGroup(jPanelServiceLayout
                                                .createSequentialGroup()
                                                .addComponent(jButtonAddParameterValue)
                                                .addPreferredGap(
                                                        LayoutStyle.ComponentPlacement.RELATED,
                                                        204, Short.MAX_VALUE)
                                                .addComponent(jButtonXmlParameter)))
                                .addContainerGap()));
        jPanelServiceLayout
                .setVerticalGroup(jPanelServiceLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelServiceLayout
                                .createSequentialGroup()
                                .addGroup(jPanelServiceLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabelConstructor)
                                        .addGroup(jPanelServiceLayout
                                                .createParallelGroup(
                                                        GroupLayout.Alignment.BASELINE)
                                                .addComponent(jComboBoxConstructor,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabelParameterValue)))
                                .addGap(5, 5, 5)
                                .addComponent(jTextFieldInitialiseServiceParameter,
                                        GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanelServiceLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                        .addComponent(jButtonAddParameterValue)
                                        .addComponent(jButtonXmlParameter))
                                .addContainerGap(5, 5)));
        // 100 pixels tall.
        jPanelService.setPreferredSize(new java.awt.Dimension(GuiConst
                .groupBoxWidth()
                - SCMGN, 100));

        GroupLayout jPanelDatasetFilesLayout = new GroupLayout(
                jPanelDatasetFiles);
        jPanelDatasetFiles.setLayout(jPanelDatasetFilesLayout);
        // Data panel: the type combo, its description, the file-mode box and browse button, then
        // the path field.
        jPanelDatasetFilesLayout
                .setHorizontalGroup(jPanelDatasetFilesLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelDatasetFilesLayout
                                .createSequentialGroup()
                                .addGap(3)
                                .addComponent(jLabelDataType)
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jComboBoxDataType,
                                        PREFERREDSIZE,
                                        PREFERREDSIZE,
                                        PREFERREDSIZE))
                        .addGroup(jPanelDatasetFilesLayout
                                .createSequentialGroup()
                                .addGap(3)
                                .addComponent(jTextFieldDataDescription)
                                .addGap(SMALLGAP, SMALLGAP,
                                        SMALLGAP))
                        .addGroup(GroupLayout.Alignment.TRAILING,
                                jPanelDatasetFilesLayout
                                        .createSequentialGroup()
                                        .addGap(3)
                                        .addGroup(jPanelDatasetFilesLayout
                                                .createParallelGroup(
                                                        GroupLayout.Alignment.TRAILING)
                                                .addComponent(jLabelDataFiles,
                                                        GroupLayout.Alignment.LEADING)
                                                .addGroup(GroupLayout.Alignment.TRAILING,
                                                        jPanelDatasetFilesLayout
                                                                .createSequentialGroup()
                                                                .addComponent(jCheckBoxFileOnly)
                                                                .addGap(5)
                                                                .addComponent(jButtonBrowseProblems))
                                                .addGroup(GroupLayout.Alignment.LEADING,
                                                        jPanelDatasetFilesLayout
                                                                .createSequentialGroup()
                                                                .addPreferredGap(
                                                                        LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(jTextFieldDataFile)))
                                        .addGap(8, 8, 8)));
        jPanelDatasetFilesLayout
                .setVerticalGroup(jPanelDatasetFilesLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelDatasetFilesLayout
                                .createSequentialGroup()
                                .addGroup(jPanelDatasetFilesLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabelDataType)
                                        .addComponent(jComboBoxDataType,
                                                PREFERREDSIZE,
                                                PREFERREDSIZE,
                                                PREFERREDSIZE))
                                .addGap(10)
                                .addGroup(jPanelDatasetFilesLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                        .addComponent(jTextFieldDataDescription,
                                                PREFERREDSIZE,
                                                PREFERREDSIZE,
                                                PREFERREDSIZE))
                                .addGap(10)
                                .addGroup(jPanelDatasetFilesLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                        .addComponent(jCheckBoxFileOnly)
                                        .addComponent(jButtonBrowseProblems)
                                        .addComponent(jLabelDataFiles))
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jTextFieldDataFile)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // 135 pixels tall.
        jPanelDatasetFiles.setPreferredSize(new java.awt.Dimension(GuiConst
                .groupBoxWidth()
                - SCMGN, 135));

        GroupLayout jPanelSelectHeuristicLayout = new GroupLayout(
                jPanelSelectHeuristic);
        jPanelSelectHeuristic.setLayout(jPanelSelectHeuristicLayout);
        // Framework panel: labels right-aligned in one column beside the framework, heuristic and
        // metric combos and the options table, with the description below.
        jPanelSelectHeuristicLayout
                .setHorizontalGroup(jPanelSelectHeuristicLayout
                        .createParallelGroup(ALIGNMENTLEFT)
                        .addGroup(jPanelSelectHeuristicLayout
                                .createSequentialGroup()
                                .addGap(3)
                                .addGroup(jPanelSelectHeuristicLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.TRAILING)
                                        .addComponent(jLabelSearchFramework)
                                        .addComponent(jLabelHeuristicType)
                                        .addComponent(jLabelMetricType)
                                        .addComponent(jLabelHeuristicOptions))
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanelSelectHeuristicLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.TRAILING)
                                        .addComponent(jComboBoxSearchFramework,
                                                PREFERREDSIZE,
                                                PREFERREDSIZE,
                                                PREFERREDSIZE)
                                        .addComponent(jComboBoxHeuristicType,
                                                PREFERREDSIZE,
                                                PREFERREDSIZE,
                                                PREFERREDSIZE)
                                        .addComponent(jComboBoxMetricType,
                                                PREFERREDSIZE,
                                                PREFERREDSIZE,
                                                PREFERREDSIZE)
                                        .addComponent(jScrollPaneHeuristicOptions,
                                                PREFERREDSIZE,
                                                PREFERREDSIZE,
                                                PREFERREDSIZE)))
                        .addGroup(jPanelSelectHeuristicLayout
                                .createSequentialGroup()
                                .addGap(5, 5, 5)
                                .addComponent(jTextFieldHeuristicOptionDescription)
                                .addGap(5, 5, 5)));
        jPanelSelectHeuristicLayout
                .setVerticalGroup(jPanelSelectHeuristicLayout
                        .createParallelGroup()
                        .addGroup(jPanelSelectHeuristicLayout
                                .createSequentialGroup()
                                .addGroup(jPanelSelectHeuristicLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabelSearchFramework)
                                        .addComponent(jComboBoxSearchFramework,
                                                PREFERREDSIZE,
                                                PREFERREDSIZE,
                                                PREFERREDSIZE))
                                .addGap(5, 5, 5)
                                .addGroup(jPanelSelectHeuristicLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabelHeuristicType)
                                        .addComponent(jComboBoxHeuristicType,
                                                PREFERREDSIZE,
                                                PREFERREDSIZE,
                                                PREFERREDSIZE))
                                .addGap(5, 5, 5)
                                .addGroup(jPanelSelectHeuristicLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabelMetricType)
                                        .addComponent(jComboBoxMetricType,
                                                PREFERREDSIZE,
                                                PREFERREDSIZE,
                                                PREFERREDSIZE))
                                .addGap(5, 5, 5)
                                .addGroup(jPanelSelectHeuristicLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabelHeuristicOptions)
                                        .addComponent(jScrollPaneHeuristicOptions,
                                                PREFERREDSIZE,
                                                PREFERREDSIZE,
                                                PREFERREDSIZE))
                                .addGap(5, 5, 5)
                                .addGroup(jPanelSelectHeuristicLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                        .addComponent(jTextFieldHeuristicOptionDescription))));
        // 220 pixels tall, the tallest panel, to fit the 90-pixel options table.
        jPanelSelectHeuristic.setPreferredSize(new java.awt.Dimension(
                GuiConst.groupBoxWidth()
                        - SCMGN, 220));

        GroupLayout jPanelConfigHeuristicLayout = new GroupLayout(
                jPanelConfigHeuristic);
        jPanelConfigHeuristic.setLayout(jPanelConfigHeuristicLayout);
        // Framework variable panel: the name/value pair, then its description.
        jPanelConfigHeuristicLayout
                .setHorizontalGroup(jPanelConfigHeuristicLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelConfigHeuristicLayout
                                .createSequentialGroup()
                                .addGap(3)
                                .addComponent(jComboBoxHeuristicVarType)
                                .addGap(5, 5, 5)
                                .addComponent(jComboBoxHeuristicVarValue)
                                .addGap(SMALLGAP, SMALLGAP,
                                        SMALLGAP))
                        .addGroup(jPanelConfigHeuristicLayout
                                .createSequentialGroup()
                                .addGap(3)
                                .addComponent(jTextFieldHeuristicVarDescription)
                                .addGap(SMALLGAP, SMALLGAP,
                                        SMALLGAP)));
        jPanelConfigHeuristicLayout
                .setVerticalGroup(jPanelConfigHeuristicLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelConfigHeuristicLayout
                                .createSequentialGroup()
                                .addGroup(jPanelConfigHeuristicLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                        .addComponent(jComboBoxHeuristicVarType)
                                        .addComponent(jComboBoxHeuristicVarValue))
                                .addGap(SMALLGAP, SMALLGAP,
                                        SMALLGAP)
                                .addGroup(jPanelConfigHeuristicLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                        .addGap(SMALLGAP,
                                                SMALLGAP,
                                                SMALLGAP)
                                        .addComponent(jTextFieldHeuristicVarDescription))));
        // 80 pixels tall.
        jPanelConfigHeuristic.setPreferredSize(new java.awt.Dimension(
                GuiConst.groupBoxWidth()
                        - SCMGN, 80));

        GroupLayout jPanelConfigRunLayout = new GroupLayout(
                jPanelConfigRun);
        jPanelConfigRun.setLayout(jPanelConfigRunLayout);
        // Run variable panel: the name/value pair, its description, then the trace and
        // same-services boxes and the second Update button.
        jPanelConfigRunLayout
                .setHorizontalGroup(jPanelConfigRunLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelConfigRunLayout
                                .createSequentialGroup()
                                .addGap(3)
                                .addComponent(jComboBoxVarType)
                                .addGap(5, 5, 5)
                                .addComponent(jComboBoxVarValue)
                                .addGap(SMALLGAP, SMALLGAP,
                                        SMALLGAP))
                        .addGroup(jPanelConfigRunLayout
                                .createSequentialGroup()
                                .addGap(3)
                                .addComponent(jTextFieldVarDescription)
                                .addGap(SMALLGAP, SMALLGAP,
                                        SMALLGAP))
                        .addGroup(jPanelConfigRunLayout
                                .createSequentialGroup()
                                .addComponent(jCheckBoxFullTrace)
                                .addGap(10)
                                .addComponent(jCheckBoxSameServices)
                                .addGap(70)
                                .addComponent(jButtonUpdate2)
                                .addGap(SMALLGAP, SMALLGAP,
                                        SMALLGAP)));
        jPanelConfigRunLayout
                .setVerticalGroup(jPanelConfigRunLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelConfigRunLayout
                                .createSequentialGroup()
                                .addGroup(jPanelConfigRunLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                        .addComponent(jComboBoxVarType)
                                        .addComponent(jComboBoxVarValue))
                                .addGap(SMALLGAP, SMALLGAP,
                                        SMALLGAP)
                                .addGroup(jPanelConfigRunLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                        .addGap(SMALLGAP,
                                                SMALLGAP,
                                                SMALLGAP)
                                        .addComponent(jTextFieldVarDescription))
                                .addGap(15)
                                .addGroup(jPanelConfigRunLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                        .addComponent(jCheckBoxFullTrace)
                                        .addComponent(jCheckBoxSameServices)
                                        .addComponent(jButtonUpdate2))));
        // 110 pixels tall.
        jPanelConfigRun.setPreferredSize(new java.awt.Dimension(GuiConst
                .groupBoxWidth()
                - SCMGN, 110));

        GroupLayout jPanelOtherConfigLayout = new GroupLayout(
                jPanelOtherConfig);
        jPanelOtherConfig.setLayout(jPanelOtherConfigLayout);
        // Other config panel: the three action buttons and the Remove box in one row.
        jPanelOtherConfigLayout
                .setHorizontalGroup(jPanelOtherConfigLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelOtherConfigLayout
                                .createSequentialGroup()
                                .addGap(3)
                                .addComponent(jButtonServer)
                                .addGap(SMALLGAP, SMALLGAP,
                                        SMALLGAP)
                                .addComponent(jButtonLinker)
                                .addGap(SMALLGAP, SMALLGAP,
                                        SMALLGAP)
                                .addComponent(jButtonExternal)
                                .addGap(10)
                                .addComponent(jCheckBoxRemoveOther)
                                .addGap(SMALLGAP, SMALLGAP,
                                        SMALLGAP)));
        jPanelOtherConfigLayout
                .setVerticalGroup(jPanelOtherConfigLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelOtherConfigLayout
                                .createSequentialGroup()
                                .addGroup(jPanelOtherConfigLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                        .addComponent(jButtonServer)
                                        .addComponent(jButtonLinker)
                                        .addComponent(jButtonExternal)
                                        .addComponent(jCheckBoxRemoveOther))));
        // 52 pixels tall.
        jPanelOtherConfig.setPreferredSize(new java.awt.Dimension(GuiConst
                .groupBoxWidth()
                - SCMGN, 52));

        GroupLayout jPanelRunSolverLayout = new GroupLayout(
                jPanelRunSolver);
        jPanelRunSolver.setLayout(jPanelRunSolverLayout);
        // Run panel: the test-run count field followed by the two run buttons.
        jPanelRunSolverLayout
                .setHorizontalGroup(jPanelRunSolverLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelRunSolverLayout
                                .createParallelGroup(
                                        GroupLayout.Alignment.TRAILING)
                                .addGroup(jPanelRunSolverLayout
                                        .createSequentialGroup()
                                        .addGap(10)
                                        .addComponent(jLabelTestRuns)
                                        .addComponent(jTextFieldTestRuns)
                                        .addGap(10)
                                        .addComponent(jButtonRunNew)
                                        .addGap(5)
                                        .addComponent(jButtonRunNext))));
        jPanelRunSolverLayout
                .setVerticalGroup(jPanelRunSolverLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelRunSolverLayout
                                .createSequentialGroup()
                                .addGroup(jPanelRunSolverLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabelTestRuns)
                                        .addComponent(jTextFieldTestRuns)
                                        .addComponent(jButtonRunNew)
                                        .addComponent(jButtonRunNext))));
        // 50 pixels tall.
        jPanelRunSolver.setPreferredSize(new java.awt.Dimension(GuiConst
                .groupBoxWidth()
                - SCMGN, 50));

        // scrollPanel keeps JPanel's default FlowLayout, which ignores the layer constraint. The
        // panels appear in the order added, one per row, since each is as wide as scrollPanel.
        scrollPanel.add(jPanelScript, JLayeredPane.DEFAULT_LAYER);
        scrollPanel.add(jPanelSelectClasses, JLayeredPane.DEFAULT_LAYER);
        scrollPanel.add(jPanelSelectHeuristic, JLayeredPane.DEFAULT_LAYER);
        scrollPanel.add(jPanelDatasetFiles, JLayeredPane.DEFAULT_LAYER);
        scrollPanel.add(jPanelCreateServices, JLayeredPane.DEFAULT_LAYER);
        scrollPanel.add(jPanelService, JLayeredPane.DEFAULT_LAYER);
        scrollPanel.add(jPanelConfigHeuristic, JLayeredPane.DEFAULT_LAYER);
        scrollPanel.add(jPanelConfigRun, JLayeredPane.DEFAULT_LAYER);
        scrollPanel.add(jPanelOtherConfig, JLayeredPane.DEFAULT_LAYER);
        scrollPanel.add(jPanelRunSolver, JLayeredPane.DEFAULT_LAYER);
        // The ten heights sum to 1047, and FlowLayout's default 5-pixel vertical gap above,
        // between and below ten rows adds 55, giving 1102.
        scrollPanel.setPreferredSize(new java.awt.Dimension(GuiConst
                .groupBoxWidth()
                - SCMGN, 1102));
        scrollPanel.setMaximumSize(new java.awt.Dimension(GuiConst
                .groupBoxWidth()
                - SCMGN, 1102));

        // Only 562 pixels of the 1102 are visible at once, so the scroll pane scrolls vertically.
        scrollPane.setPreferredSize(new java.awt.Dimension(GuiConst
                .groupBoxWidth(), 562));
    }

    /**
     * Reads a script file into the form and the text area.
     */
    private void jButtonScriptBrowseActionPerformed(
            java.awt.event.ActionEvent evt) {
        readScriptFile();
    }

    /**
     * Passes the Behaviour kind so that only behaviour handling runs.
     */
    private void jComboBoxBehaviourClassActionPerformed(
            java.awt.event.ActionEvent evt) {
        updateBehaviourClassDescription("Behaviour");
    }

    /**
     * Entry point of the framework cascade.
     */
    private void jComboBoxSearchFrameworkActionPerformed(
            java.awt.event.ActionEvent evt) {
        updateServiceAndHeuristicTypes();
    }

    /**
     * Refills metrics and option rows for the new heuristic.
     */
    private void jComboBoxHeuristicTypeActionPerformed(
            java.awt.event.ActionEvent evt) {
        updateMetricVersions();
    }

    /**
     * Mouse handler for the options table; it shows the clicked option's description.
     */
    private void jTableHeuristicOptionsActionPerformed(
            java.awt.event.MouseEvent evt) {
        updateHeuristicOptionDescription();
    }

    private void jComboBoxMetricTypeActionPerformed(
            java.awt.event.ActionEvent evt) {
        updateMetricVariables();
    }

    /**
     * Refilling the class list can load a new factory through the class list's own listener.
     */
    private void jComboBoxSolverTypesActionPerformed(
            java.awt.event.ActionEvent evt) {
        updateFunctionClasses();
    }

    /**
     * After initialisation, loads the selected class as the active factory and resets the form.
     */
    private void jComboBoxFunctionClassesActionPerformed(
            java.awt.event.ActionEvent evt) {
        updateFunctionRest();
    }

    private void jButtonServerActionPerformed(java.awt.event.ActionEvent evt) {
        configServer();
    }

    private void jButtonLinkerActionPerformed(java.awt.event.ActionEvent evt) {
        configLinks();
    }

    private void jButtonExternalActionPerformed(java.awt.event.ActionEvent evt) {
        browseExternalScript();
    }

    /**
     * Lets the user pick a data folder, or a file in file mode.
     */
    private void jButtonBrowseProblemsActionPerformed(
            java.awt.event.ActionEvent evt) {
        readProblemDirOrFile();
    }

    private void jComboBoxDataTypeActionPerformed(
            java.awt.event.ActionEvent evt) {
        updateDataDescription();
    }

    private void jComboBoxHeuristicVarTypeActionPerformed(
            java.awt.event.ActionEvent evt) {
        updateHeuristicVariableTypes();
    }

    private void jComboBoxHeuristicVarValueActionPerformed(
            java.awt.event.ActionEvent evt) {
        updateHeuristicVariableValues();
    }

    private void jComboBoxRunVarTypeActionPerformed(
            java.awt.event.ActionEvent evt) {
        updateRunVariableTypes();
    }

    /**
     * Shared by both Update buttons; passing true enables the "valid" dialog.
     */
    private void jButtonUpdateActionPerformed(
            java.awt.event.ActionEvent  evt) {
        updateScriptFile(true);
    }

    /**
     * A new run rebuilds the script, spec and mediator.
     */
    private void jButtonRunActionPerformed(java.awt.event.ActionEvent evt) {
        runSolver(true);
    }

    /**
     * Continues with the mediator from the last configured run.
     */
    private void jButtonRunNextActionPerformed(java.awt.event.ActionEvent evt) {
        runSolver(false);
    }

    /**
     * Shows the chosen constructor and clears earlier arguments.
     */
    private void jComboBoxConstructorActionPerformed(
            java.awt.event.ActionEvent evt) {
        displayConstructor();
    }

    private void jButtonAddParameterValueActionPerformed(
            java.awt.event.ActionEvent evt) {
        addParameterValue();
    }

    private void jButtonXmlParameterActionPerformed(
            java.awt.event.ActionEvent evt) {
        loadXmlParameter();
    }

    /**
     * Refilters the data types for the new file-mode state from the same Dataset_Type map used at
     * start-up.
     */
    private void jCheckBoxFileOnlyActionPerformed(
            java.awt.event.ActionEvent  evt) {
        setDatasetTypes((Hashtable) allFactoryInfo
                .get("Dataset_Type"));
    }
}
