/*
 * A modeless Swing dialog that collects linker settings for a chosen service type and hands them
 * to the object that opened it. The settings are three level sizes, two thresholds, a weight
 * increment and decrement, a chain of link methods and an activation function. The constructor
 * builds the widgets with initComponents, then initialiseValues overwrites the resource-map
 * defaults and fills the three combo boxes from LinkConfig, AiHeuristicConst and the caller's
 * class list. OK runs returnValues, which parses every field and calls setLinkerInfo on whichever
 * of three client types the stored client turns out to be; Cancel or closing the window disposes
 * the dialog without calling the client.
 */
package org.belrifen.client;

import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.util.AiHeuristicConst;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.service.link.LinkConfig;
import org.belrifen.client.interfaces.BehaviourInterface;
import org.belrifen.client.interfaces.ProblemSolverInterface;

/**
 * <p>Title: LinkerJFrame </p>
 *
 * <p>Description: A frame to edit free linker AIL settings.</p>
 *
 */
public class LinkerJFrame extends javax.swing.JDialog {
    /**
     * Shared by all instances; the static block below turns its debug output off once, when the
     * class is loaded. Only the error path in returnValues writes to it.
     */
    private static Logger logger = LoggerHandler.getLogger(LinkerJFrame.class.getName());

    /**
     * Activation heuristics keyed by display name, as returned by AiHeuristicConst for
     * "Activation" and then trimmed of three entries. Only its keys are used, as the items of
     * jComboBoxActivationFunction.
     */
    private Hashtable heuristicList;

    /**
     * The window that opened the dialog, kept as a plain Object because three unrelated client
     * types are accepted. returnValues finds the real type with instanceof checks, and a client of
     * any other type receives nothing.
     */
    private Object client;
    /**
     * The widget fields below are created in initComponents and are null until it has run, which
     * is why the constructor calls it before initialiseValues.
     */
    private javax.swing.JButton jButtonAddLinkMethod;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonClear;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JComboBox jComboBoxActivationFunction;
    private javax.swing.JComboBox jComboBoxLinkingMethod;
    private javax.swing.JComboBox jComboBoxServiceTypes;
    private javax.swing.JLabel jLabeLinkingMethod;
    private javax.swing.JLabel jLabelActivationFunction;
    private javax.swing.JLabel jLabelIncrement;
    private javax.swing.JLabel jLabelLevelSizes;
    private javax.swing.JLabel jLabelLinkSize;
    private javax.swing.JLabel jLabelLinkThreshold;
    private javax.swing.JLabel jLabelMonitorSize;
    private javax.swing.JLabel jLabelMonitorThreshold;
    private javax.swing.JLabel jLabelPossibleSize;
    private javax.swing.JLabel jLabelServiceType;
    private javax.swing.JLabel jLabelThresholds;
    private javax.swing.JLabel jLabelWeightDec;
    private javax.swing.JLabel jLabelWeights;
    private javax.swing.JPanel jPanelLinker;
    private javax.swing.JTextField jTextFieldIncrement;
    private javax.swing.JTextField jTextFieldLinkSize;
    private javax.swing.JTextField jTextFieldLinkThreshold;
    /**
     * Read-only text holding the chosen link methods as one string. It changes only through
     * initialiseValues, addLinkMethod or the Clear button, and returnValues passes it on trimmed.
     */
    private javax.swing.JTextField jTextFieldLinkingMethod;
    private javax.swing.JTextField jTextFieldMonitorSize;
    private javax.swing.JTextField jTextFieldMonitorThreshold;
    private javax.swing.JTextField jTextFieldPossibleSize;
    private javax.swing.JTextField jTextFieldWeightDecrement;

    static {
        logger.setDebug(false);
    }

    /**
     * Builds a dialog with no owner; JDialog's no-argument constructor makes it modeless, so the
     * constructor returns at once and the caller still has to make it visible. classes supplies
     * the service types and must not be null, since initialiseValues reads its size.
     */
    public LinkerJFrame(Object client, Vector classes) {
        super();
        // Must come first: initComponents creates every widget and loads the resource-map texts
        // that initialiseValues then overwrites.
        initComponents();
	// The icon path is relative, so Toolkit resolves it against the process's working directory.
	this.setIconImage(Toolkit.getDefaultToolkit().createImage("resources/licas.png"));
        // Read later only by returnValues, when OK is pressed.
        this.client = client;
        this.initialiseValues(classes);
    }

    /**
     * Fills the form with start values, replacing what the resource map put into the fields and
     * the initial items of the combo boxes. The sizes start at 50, the monitor and link thresholds
     * at 0.1 and 0.4, and the weight increment and decrement at 0.1 and 0.05. All of these stay
     * plain text until returnValues parses them.
     */
    private void initialiseValues(Vector classes) {
        this.jTextFieldPossibleSize.setText("50");
        this.jTextFieldMonitorSize.setText("50");
        this.jTextFieldLinkSize.setText("50");

        this.jTextFieldMonitorThreshold.setText("0.1");
        this.jTextFieldLinkThreshold.setText("0.4");

        this.jTextFieldIncrement.setText("0.1");
        this.jTextFieldWeightDecrement.setText("0.05");

        // Clearing first drops the items set in initComponents, so the list holds exactly what
        // LinkConfig.getLinkMethods returns, in its order. Adding to an emptied
        // DefaultComboBoxModel selects the first item added, so that method starts out selected.
        jComboBoxLinkingMethod.removeAllItems();

        Vector methods = LinkConfig.getLinkMethods();

        for (int i = 0; i < methods.size(); i++) {
            jComboBoxLinkingMethod.addItem(methods.elementAt(i));
        }

        // Same pattern for the caller's service types: one item per element of classes, in vector
        // order, with the first one selected. An empty vector leaves no selection, and
        // returnValues then passes a null service type.
        jComboBoxServiceTypes.removeAllItems();

        for (int i = 0; i < classes.size(); i++) {
            jComboBoxServiceTypes.addItem(classes.elementAt(i));
        }

        // Starts the link-method text from an empty string with the Memory method added, using the
        // same LinkConfig call as the Add button. If that call throws, the text keeps whatever
        // initComponents loaded from the resource map.
        try{
            // select always memory
            jTextFieldLinkingMethod.setText(LinkConfig.addLinkMethod("", "Memory"));
        } catch(Exception e){
            // nothing happens
        }

        // Three activation functions are removed from the returned table before it feeds the combo
        // box, so they can never be chosen in this dialog. Hashtable.remove on an absent key does
        // nothing, so a missing name is harmless.
        heuristicList = AiHeuristicConst.getAiHeuristcTypes("Activation");
        heuristicList.remove("Function Hard Limit");
        heuristicList.remove("Function Symmetric Hard Limit");
        heuristicList.remove("Function Linear Plus");
        jComboBoxActivationFunction.removeAllItems();
        // A Hashtable hands out its keys in no defined order, so the combo box lists the functions
        // in the table's internal order rather than alphabetically.
        Vector aHeuristics = new Vector(heuristicList.keySet());
        for (int i = 0; i < aHeuristics.size(); i++) {
            jComboBoxActivationFunction.addItem(aHeuristics.elementAt(i));
        }
        // JComboBox leaves the selection unchanged when the given item is not in its list. In that
        // case the first key added stays selected.
        jComboBoxActivationFunction.setSelectedItem("Function Linear");
    }

    /**
     * Passes the current text and the chosen method to LinkConfig.addLinkMethod and shows the
     * string it returns; how the two are combined is decided there. Any exception leaves the text
     * as it was, with nothing logged or shown. That includes a ClassCastException from a
     * non-String item.
     */
    private void addLinkMethod(){// Adds the selected method to the linking method text
        try{
            String linkMethods = LinkConfig.addLinkMethod(jTextFieldLinkingMethod.getText(), (String)jComboBoxLinkingMethod.getSelectedItem());
            jTextFieldLinkingMethod.setText(linkMethods);
        } catch(java.lang.Exception e) {
            // nothing happens
        }
    }

    /**
     * Runs when OK is pressed, hiding the dialog first. Every field is parsed while the
     * setLinkerInfo argument list is built, so a bad value throws before the client is called and
     * the client never sees a partial set. The argument order is: service type, link threshold,
     * monitor threshold, link size, monitor size, possible size, increment, decrement, trimmed
     * link-method string, activation function and a new empty Hashtable. On success the dialog is
     * disposed; on failure it is shown again with the user's text intact.
     */
    private void returnValues() {
        // Float.parseFloat ignores surrounding spaces anyway, but Integer.parseInt does not, so
        // trim is what lets " 50 " become 50. "5.0" in a size field, or any empty field, throws
        // NumberFormatException and takes the catch branch.
        try {
            this.setVisible(false);

            // The three branches pass the same values and differ only in the cast. They are tested
            // in this order, so a client matching more than one type is served only by the first
            // match. A client of none of the types gets no call, and the dialog still closes.
            if(client instanceof Licas_ClientView)
                ((Licas_ClientView)client).setLinkerInfo((String)this.jComboBoxServiceTypes.getSelectedItem(), 
                    Float.parseFloat(this.jTextFieldLinkThreshold.getText().trim()), 
                    Float.parseFloat(this.jTextFieldMonitorThreshold.getText().trim()), 
                    Integer.parseInt(this.jTextFieldLinkSize.getText().trim()), 
                    Integer.parseInt(this.jTextFieldMonitorSize.getText().trim()), 
                    Integer.parseInt(this.jTextFieldPossibleSize.getText().trim()),
                    Float.parseFloat(this.jTextFieldIncrement.getText().trim()),
                    Float.parseFloat(this.jTextFieldWeightDecrement.getText().trim()),
                    this.jTextFieldLinkingMethod.getText().trim(), 
                    (String) jComboBoxActivationFunction.getSelectedItem(),
                    new Hashtable());
            else if(client instanceof BehaviourInterface)
                ((BehaviourInterface)client).setLinkerInfo((String)this.jComboBoxServiceTypes.getSelectedItem(), 
                    Float.parseFloat(this.jTextFieldLinkThreshold.getText().trim()), 
                    Float.parseFloat(this.jTextFieldMonitorThreshold.getText().trim()), 
                    Integer.parseInt(this.jTextFieldLinkSize.getText().trim()), 
                    Integer.parseInt(this.jTextFieldMonitorSize.getText().trim()), 
                    Integer.parseInt(this.jTextFieldPossibleSize.getText().trim()),
                    Float.parseFloat(this.jTextFieldIncrement.getText().trim()),
                    Float.parseFloat(this.jTextFieldWeightDecrement.getText().trim()),
                    this.jTextFieldLinkingMethod.getText().trim(), 
                    (String) jComboBoxActivationFunction.getSelectedItem(),
                    new Hashtable());
            else if(client instanceof ProblemSolverInterface)
                ((ProblemSolverInterface)client).setLinkerInfo((String)this.jComboBoxServiceTypes.getSelectedItem(),
                Float.parseFloat(this.jTextFieldLinkThreshold.getText().trim()), 
                    Float.parseFloat(this.jTextFieldMonitorThreshold.getText().trim()), 
                    Integer.parseInt(this.jTextFieldLinkSize.getText().trim()), 
                    Integer.parseInt(this.jTextFieldMonitorSize.getText().trim()), 
                    Integer.parseInt(this.jTextFieldPossibleSize.getText().trim()),
                    Float.parseFloat(this.jTextFieldIncrement.getText().trim()),
                    Float.parseFloat(this.jTextFieldWeightDecrement.getText().trim()),
                    this.jTextFieldLinkingMethod.getText().trim(), (String) jComboBoxActivationFunction.getSelectedItem(),
                    new Hashtable());

            // Reached only when the matching setLinkerInfo returned normally. An exception thrown
            // by the client itself also lands in the catch below and re-shows the dialog.
            this.exit();
        } catch(Exception e) {
            // The error message goes through the client's own dialogMessage, and only the first
            // two client types show one. A ProblemSolverInterface client, or one of another type,
            // gets just the log entry and the re-shown dialog.
            if(client instanceof Licas_ClientView)
                ((Licas_ClientView)client).dialogMessage(null, "Error: could not process the linker values, please check these.", "Linker Values Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            else if(client instanceof BehaviourInterface)
                ((BehaviourInterface)client).dialogMessage(null, "Error: could not process the linker values, please check these.", "Linker Values Error", javax.swing.JOptionPane.ERROR_MESSAGE);

            // ExceptionHandler receives the class logger and this method's name; what it records
            // is decided there.
            ExceptionHandler.handleException(logger, "Error", "returnValues", null, e);
            // Undoes the setVisible(false) at the start, so the user can correct the fields and
            // press OK again.
            this.setVisible(true);
        }
    }

    /**
     * Closes by disposing rather than hiding, and is called only after a successful hand-over to
     * the client.
     */
    private void exit() {
        this.dispose();
    }

   /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Creates every widget, sets texts, fonts and colours from the resource map, wires the
        // four buttons to their handlers and lays the panel out with GroupLayout. The values set
        // here are defaults that initialiseValues partly overwrites.
        jPanelLinker = new javax.swing.JPanel();
        jLabelLevelSizes = new javax.swing.JLabel();
        jTextFieldPossibleSize = new javax.swing.JTextField();
        jLabelThresholds = new javax.swing.JLabel();
        jTextFieldMonitorThreshold = new javax.swing.JTextField();
        jLabeLinkingMethod = new javax.swing.JLabel();
        jTextFieldLinkingMethod = new javax.swing.JTextField();
        jButtonOK = new javax.swing.JButton();
        jButtonClear = new javax.swing.JButton();
        jTextFieldMonitorSize = new javax.swing.JTextField();
        jTextFieldLinkSize = new javax.swing.JTextField();
        jLabelLinkSize = new javax.swing.JLabel();
        jLabelPossibleSize = new javax.swing.JLabel();
        jLabelMonitorSize = new javax.swing.JLabel();
        jTextFieldLinkThreshold = new javax.swing.JTextField();
        jLabelLinkThreshold = new javax.swing.JLabel();
        jLabelMonitorThreshold = new javax.swing.JLabel();
        jLabelWeights = new javax.swing.JLabel();
        jLabelIncrement = new javax.swing.JLabel();
        jTextFieldIncrement = new javax.swing.JTextField();
        jLabelWeightDec = new javax.swing.JLabel();
        jTextFieldWeightDecrement = new javax.swing.JTextField();
        jComboBoxLinkingMethod = new javax.swing.JComboBox();
        jButtonAddLinkMethod = new javax.swing.JButton();
        jLabelServiceType = new javax.swing.JLabel();
        jComboBoxServiceTypes = new javax.swing.JComboBox();
        jButtonCancel = new javax.swing.JButton();
        jLabelActivationFunction = new javax.swing.JLabel();
        jComboBoxActivationFunction = new javax.swing.JComboBox();

        // Closing the window disposes it, the same as Cancel, so no settings reach the client.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Looks up this class's ResourceMap through the application framework instance for
        // Licas_Client. Its keys are the component name, a dot and the property, matching the
        // setName calls below.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(org.belrifen.client.Licas_Client.class).getContext().getResourceMap(LinkerJFrame.class);
        this.setTitle(resourceMap.getString("Form.title")); // NOI18N
        // Kept above other windows and at a fixed size. Because it cannot be resized, the growable
        // Short.MAX_VALUE limits in the layout never stretch anything past the packed size.
        setAlwaysOnTop(true);
        setName("Form"); // NOI18N
        setResizable(false);

        jPanelLinker.setName("jPanelLinker"); // NOI18N

        jLabelLevelSizes.setFont(resourceMap.getFont("jLabelLevelSizes.font")); // NOI18N
        jLabelLevelSizes.setText(resourceMap.getString("jLabelLevelSizes.text")); // NOI18N
        jLabelLevelSizes.setName("jLabelLevelSizes"); // NOI18N

        jTextFieldPossibleSize.setText(resourceMap.getString("jTextFieldPossibleSize.text")); // NOI18N
        jTextFieldPossibleSize.setName("jTextFieldPossibleSize"); // NOI18N
        jTextFieldPossibleSize.setPreferredSize(new java.awt.Dimension(50, 20));

        jLabelThresholds.setFont(resourceMap.getFont("jLabelThresholds.font")); // NOI18N
        jLabelThresholds.setText(resourceMap.getString("jLabelThresholds.text")); // NOI18N
        jLabelThresholds.setName("jLabelThresholds"); // NOI18N

        jTextFieldMonitorThreshold.setText(resourceMap.getString("jTextFieldMonitorThreshold.text")); // NOI18N
        jTextFieldMonitorThreshold.setName("jTextFieldMonitorThreshold"); // NOI18N
        jTextFieldMonitorThreshold.setPreferredSize(new java.awt.Dimension(50, 20));

        jLabeLinkingMethod.setFont(resourceMap.getFont("jLabeLinkingMethod.font")); // NOI18N
        jLabeLinkingMethod.setText(resourceMap.getString("jLabeLinkingMethod.text")); // NOI18N
        jLabeLinkingMethod.setName("jLabeLinkingMethod"); // NOI18N

        jTextFieldLinkingMethod.setBackground(resourceMap.getColor("jTextFieldLinkingMethod.background")); // NOI18N
        // Not editable, so users can only build the method string through the Add and Clear
        // buttons.
        jTextFieldLinkingMethod.setEditable(false);
        jTextFieldLinkingMethod.setText(resourceMap.getString("jTextFieldLinkingMethod.text")); // NOI18N
        jTextFieldLinkingMethod.setName("jTextFieldLinkingMethod"); // NOI18N

        jButtonOK.setText(resourceMap.getString("jButtonOK.text")); // NOI18N
        jButtonOK.setName("jButtonOK"); // NOI18N
        jButtonOK.setPreferredSize(new java.awt.Dimension(75, 20));
        // Each button forwards to a handler near the end of the class. OK goes to returnValues,
        // Clear empties the method text, Add goes to addLinkMethod and Cancel disposes the dialog.
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });

        jButtonClear.setText(resourceMap.getString("jButtonClear.text")); // NOI18N
        jButtonClear.setName("jButtonClear"); // NOI18N
        jButtonClear.setPreferredSize(new java.awt.Dimension(75, 20));
        jButtonClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonClearActionPerformed(evt);
            }
        });

        jTextFieldMonitorSize.setText(resourceMap.getString("jTextFieldMonitorSize.text")); // NOI18N
        jTextFieldMonitorSize.setName("jTextFieldMonitorSize"); // NOI18N
        jTextFieldMonitorSize.setPreferredSize(new java.awt.Dimension(50, 20));

        jTextFieldLinkSize.setText(resourceMap.getString("jTextFieldLinkSize.text")); // NOI18N
        jTextFieldLinkSize.setName("jTextFieldLinkSize"); // NOI18N
        jTextFieldLinkSize.setPreferredSize(new java.awt.Dimension(50, 20));

        jLabelLinkSize.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabelLinkSize.setText(resourceMap.getString("jLabelLinkSize.text")); // NOI18N
        jLabelLinkSize.setName("jLabelLinkSize"); // NOI18N

        jLabelPossibleSize.setText(resourceMap.getString("jLabelPossibleSize.text")); // NOI18N
        jLabelPossibleSize.setName("jLabelPossibleSize"); // NOI18N

        jLabelMonitorSize.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabelMonitorSize.setText(resourceMap.getString("jLabelMonitorSize.text")); // NOI18N
        jLabelMonitorSize.setName("jLabelMonitorSize"); // NOI18N

        // Unlike the size fields, the link threshold, increment and decrement fields get no text
        // here; initialiseValues supplies theirs.
        jTextFieldLinkThreshold.setName("jTextFieldLinkThreshold"); // NOI18N
        jTextFieldLinkThreshold.setPreferredSize(new java.awt.Dimension(50, 20));

        jLabelLinkThreshold.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabelLinkThreshold.setText(resourceMap.getString("jLabelLinkThreshold.text")); // NOI18N
        jLabelLinkThreshold.setName("jLabelLinkThreshold"); // NOI18N

        jLabelMonitorThreshold.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabelMonitorThreshold.setText(resourceMap.getString("jLabelMonitorThreshold.text")); // NOI18N
        jLabelMonitorThreshold.setName("jLabelMonitorThreshold"); // NOI18N

        jLabelWeights.setFont(resourceMap.getFont("jLabelWeights.font")); // NOI18N
        jLabelWeights.setText(resourceMap.getString("jLabelWeights.text")); // NOI18N
        jLabelWeights.setName("jLabelWeights"); // NOI18N

        jLabelIncrement.setText(resourceMap.getString("jLabelIncrement.text")); // NOI18N
        jLabelIncrement.setName("jLabelIncrement"); // NOI18N

        jTextFieldIncrement.setName("jTextFieldIncrement"); // NOI18N
        jTextFieldIncrement.setPreferredSize(new java.awt.Dimension(50, 20));

        jLabelWeightDec.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabelWeightDec.setText(resourceMap.getString("jLabelWeightDec.text")); // NOI18N
        jLabelWeightDec.setName("jLabelWeightDec"); // NOI18N

        jTextFieldWeightDecrement.setName("jTextFieldWeightDecrement"); // NOI18N
        jTextFieldWeightDecrement.setPreferredSize(new java.awt.Dimension(50, 20));

        // These initial items are removed by initialiseValues before the dialog is used. The same
        // holds for the service-type and activation combo boxes.
        jComboBoxLinkingMethod.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxLinkingMethod.setName("jComboBoxLinkingMethod"); // NOI18N

        jButtonAddLinkMethod.setText(resourceMap.getString("jButtonAddLinkMethod.text")); // NOI18N
        jButtonAddLinkMethod.setName("jButtonAddLinkMethod"); // NOI18N
        jButtonAddLinkMethod.setPreferredSize(new java.awt.Dimension(75, 20));
        jButtonAddLinkMethod.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddLinkMethodActionPerformed(evt);
            }
        });

        jLabelServiceType.setFont(resourceMap.getFont("jLabelServiceType.font")); // NOI18N
        jLabelServiceType.setText(resourceMap.getString("jLabelServiceType.text")); // NOI18N
        jLabelServiceType.setName("jLabelServiceType"); // NOI18N

        jComboBoxServiceTypes.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxServiceTypes.setName("jComboBoxServiceTypes"); // NOI18N

        jButtonCancel.setText(resourceMap.getString("jButtonCancel.text")); // NOI18N
        jButtonCancel.setName("jButtonCancel"); // NOI18N
        jButtonCancel.setPreferredSize(new java.awt.Dimension(75, 23));
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jLabelActivationFunction.setFont(resourceMap.getFont("jLabelActivationFunction.font")); // NOI18N
        jLabelActivationFunction.setText(resourceMap.getString("jLabelActivationFunction.text")); // NOI18N
        jLabelActivationFunction.setName("jLabelActivationFunction"); // NOI18N

        jComboBoxActivationFunction.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxActivationFunction.setName("jComboBoxActivationFunction"); // NOI18N

        // Each of the horizontal and vertical groups below must contain every component on the
        // panel. GroupLayout fails at layout time when a component appears in only one direction,
        // so a widget added or removed must be changed in both.
        javax.swing.GroupLayout jPanelLinkerLayout = new javax.swing.GroupLayout(jPanelLinker);
        jPanelLinker.setLayout(jPanelLinkerLayout);
        // Horizontally, the rows are sequential groups nested inside one parallel group. The
        // buttons, service type and level sizes share one block, while the link-method controls,
        // weights, thresholds and activation function each form their own, most at a preferred
        // width of 264.
        jPanelLinkerLayout.setHorizontalGroup(
            jPanelLinkerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelLinkerLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelLinkerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelLinkerLayout.createSequentialGroup()
                        .addGroup(jPanelLinkerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabelLevelSizes, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 264, Short.MAX_VALUE)
                            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanelLinkerLayout.createSequentialGroup()
                                .addComponent(jButtonOK, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jButtonClear, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 33, Short.MAX_VALUE)
                                .addComponent(jButtonCancel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanelLinkerLayout.createSequentialGroup()
                                .addComponent(jLabelServiceType)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jComboBoxServiceTypes, 0, 220, Short.MAX_VALUE))
                            .addGroup(jPanelLinkerLayout.createSequentialGroup()
                                .addComponent(jLabelPossibleSize)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jTextFieldPossibleSize, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabelMonitorSize, javax.swing.GroupLayout.DEFAULT_SIZE, 43, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jTextFieldMonitorSize, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabelLinkSize, javax.swing.GroupLayout.PREFERRED_SIZE, 38, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jTextFieldLinkSize, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addGap(10, 10, 10))
                    .addGroup(jPanelLinkerLayout.createSequentialGroup()
                        .addGroup(jPanelLinkerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanelLinkerLayout.createSequentialGroup()
                                .addComponent(jComboBoxLinkingMethod, 0, 171, Short.MAX_VALUE)
                                .addGap(18, 18, 18)
                                .addComponent(jButtonAddLinkMethod, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(jTextFieldLinkingMethod, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 264, Short.MAX_VALUE)
                            .addComponent(jLabeLinkingMethod, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 264, Short.MAX_VALUE))
                        .addContainerGap())
                    .addGroup(jPanelLinkerLayout.createSequentialGroup()
                        .addGroup(jPanelLinkerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabelWeights, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 264, Short.MAX_VALUE)
                            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanelLinkerLayout.createSequentialGroup()
                                .addComponent(jLabelIncrement)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jTextFieldIncrement, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabelWeightDec, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jTextFieldWeightDecrement, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap())
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelLinkerLayout.createSequentialGroup()
                        .addComponent(jLabelThresholds, javax.swing.GroupLayout.DEFAULT_SIZE, 71, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelMonitorThreshold, javax.swing.GroupLayout.PREFERRED_SIZE, 38, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTextFieldMonitorThreshold, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(12, 12, 12)
                        .addComponent(jLabelLinkThreshold, javax.swing.GroupLayout.PREFERRED_SIZE, 29, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTextFieldLinkThreshold, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .addGroup(jPanelLinkerLayout.createSequentialGroup()
                        .addGroup(jPanelLinkerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jComboBoxActivationFunction, javax.swing.GroupLayout.Alignment.LEADING, 0, 264, Short.MAX_VALUE)
                            .addComponent(jLabelActivationFunction, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 264, Short.MAX_VALUE))
                        .addContainerGap())))
        );
        // Vertically, from the top: the service type, the level-sizes heading and three size
        // fields, then the thresholds row and a gap of at least 30. Then come the weights heading
        // and increment row, the method label, the chooser with Add, the method text, the
        // activation label and chooser, and the buttons. Baseline groups keep each label and its
        // field on one text line.
        jPanelLinkerLayout.setVerticalGroup(
            jPanelLinkerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelLinkerLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelLinkerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelServiceType)
                    .addComponent(jComboBoxServiceTypes, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jLabelLevelSizes)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelLinkerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelLinkSize)
                    .addComponent(jTextFieldPossibleSize, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelPossibleSize)
                    .addComponent(jLabelMonitorSize)
                    .addComponent(jTextFieldLinkSize, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldMonitorSize, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanelLinkerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelLinkThreshold)
                    .addComponent(jTextFieldLinkThreshold, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldMonitorThreshold, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelMonitorThreshold)
                    .addComponent(jLabelThresholds))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 30, Short.MAX_VALUE)
                .addComponent(jLabelWeights)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelLinkerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelIncrement)
                    .addComponent(jTextFieldIncrement, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelWeightDec)
                    .addComponent(jTextFieldWeightDecrement, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jLabeLinkingMethod)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelLinkerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jComboBoxLinkingMethod, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonAddLinkMethod, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jTextFieldLinkingMethod, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelActivationFunction)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxActivationFunction, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(27, 27, 27)
                .addGroup(jPanelLinkerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jButtonOK, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanelLinkerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonClear, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonCancel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        // The content pane holds only jPanelLinker, stretched in both directions to fill it.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelLinker, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelLinker, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Sizes the dialog to the preferred sizes the layout computes, so it must come after both
        // layouts are set.
        pack();
    }//GEN-END:initComponents

    /**
     * All parsing, dispatch and closing for OK happen in returnValues.
     */
    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOKActionPerformed
        // OK
            this.returnValues();
        
    }//GEN-LAST:event_jButtonOKActionPerformed

    /**
     * Clear touches only the link-method text; the numeric fields and selections keep their
     * values, and the next Add starts from an empty string.
     */
    private void jButtonClearActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonClearActionPerformed
        this.jTextFieldLinkingMethod.setText("");
    }//GEN-LAST:event_jButtonClearActionPerformed

    /**
     * Delegates to addLinkMethod, which leaves the text unchanged if LinkConfig throws.
     */
    private void jButtonAddLinkMethodActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAddLinkMethodActionPerformed
        this.addLinkMethod();
    }//GEN-LAST:event_jButtonAddLinkMethodActionPerformed

    /**
     * Cancel disposes the dialog without calling returnValues, so the client receives nothing.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        this.dispose(); // cancel
    }//GEN-LAST:event_jButtonCancelActionPerformed

}
