/*
 * Lets a user pick a method of the selected service, enter its parameter values and run a call on
 * it, echoing the method meta, call settings and reply in the client's message area.
 * updateMethodMeta parses a service meta element into two lists sorted by method name and fills
 * the method list. Choosing a method fills the return type and parameter-type fields from the
 * matching MethodInfo. Entered values collect in params by parameter position, and executeMethod
 * clones the selected MethodInfo, converts each value, applies passwords, extra settings and
 * timeout, and makes the call. methodMeta, allMethodInfo and the method list's entries must stay
 * in the same order, because each is read by the list's selected index.
 */
package org.lorrania.client.modules;

import java.awt.Dimension;
import java.util.Collections;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.belnotor.util.Monitor;
import org.calvelin.call.CallObject;
import org.calvelin.call.MethodInfo;
import org.calvelin.call.ParamInfo;
import org.calvelin.meta.ServiceMeta;
import org.calvelin.parsers.ElementParser;
import org.calvelin.parsers.Parsers;
import org.calvelin.parsers.ReflectionParser;
import org.calvelin.parsers.admin.ServiceMetaParser;
import org.calvelin.util.ObjectHandler;
import org.calvelin.util.ServiceConst;
import org.calvelin.util.exception.PasswordException;
import org.belrifen.client.Licas_Client;
import org.belrifen.client.Licas_ClientView;
import org.belrifen.client.interfaces.ServiceMethodInterface;
import org.belrifen.control.modules.PluginModule;
import org.belrifen.util.GuiConst;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

/** 
 * Provides a module to execute specific service methods.
 */
public class ServiceMethodModule extends PluginModule
        implements ServiceMethodInterface {

    /**
     * Shared by all instances and passed to the exception handler whenever a call, a display or a
     * meta update fails.
     */
    private static Logger logger = LoggerHandler.getLogger(ServiceMethodModule.class.getName());

    static {
        // Debug output of this class's logger is switched off as soon as the class loads.
        logger.setDebug(false);
    }

    /**
     * Titled panel holding the label and the read-only name of the selected service.
     */
    private javax.swing.JPanel jPanelMethodService;
    private javax.swing.JLabel jLabelSelectedService;
    private javax.swing.JTextField jTextFieldSelectedService;
    /**
     * Titled panel with the method list, the type fields, the value entry and the four entry
     * buttons.
     */
    private javax.swing.JPanel jPanelMethodDetails;
    private javax.swing.JLabel jLabelMethodList;
    /**
     * Method names in sorted order, with a repeated name given a suffix such as (2). Its selected
     * index picks the entry in methodMeta and in allMethodInfo.
     */
    private javax.swing.JComboBox jComboBoxMethodList;
    private javax.swing.JLabel jLabelParameterType;
    private javax.swing.JLabel jLabelReturnType;
    /**
     * Parameter type names, each followed by its 1-based position in brackets, e.g. String(1).
     * executeMethod strips the bracket part and reads entry i together with params entry i.
     */
    private javax.swing.JComboBox jComboBoxMethodParameterType;
    private javax.swing.JTextField jTextFieldReturnType;
    private javax.swing.JLabel jLabelMethodParameterValue;
    private javax.swing.JTextField jTextFieldMethodParameterValue;
    private javax.swing.JButton jButtonAddMethodParameterValue;
    private javax.swing.JButton jButtonAddMethodParameterFromXmlFile;
    private javax.swing.JButton jButtonAddOtherMethodInfo;
    /**
     * Titled panel holding only the Execute button.
     */
    private javax.swing.JPanel jPanelExecuteMethod;
    private javax.swing.JButton jButtonExecuteMethod;
    private javax.swing.JButton jButtonShowMethodDetails;

    /**
     * Raw XML meta of each method, sorted by method name to match the method list, and printed by
     * the display methods.
     */
    private Vector<Element> methodMeta;
    //Method info for each entry of the method list, in the same sorted order as methodMeta:
    private Vector<MethodInfo> allMethodInfo;
    /**
     * Extra call settings (password, communication ID, packet size) applied on top of the selected
     * method. It is reset to null whenever another method is chosen, so the settings must be
     * entered again.
     */
    private MethodInfo otherMethodInfo;

    //All parameter values:
    private Vector params;

    //The current method details:
    private Element methodDetails;

    /** Creates a new instance of the ServiceMethodModule class. */
    public ServiceMethodModule(Licas_ClientView licasGui) {
        super(licasGui);
        // Relies on the text field and combo boxes already existing, because initialiseValues
        // writes to them directly.
        initialiseValues();
    }

    /**
     * Initialise the module values.
     */
    private void initialiseValues() {
        title = "Service Method";
        moduleComment = "Test the execution of a method on a service";
        setModuleType("ServiceMethodModule");
        // Starts with no method chosen and no extra settings; updateMethodDetails and
        // setOtherMethodInfo set these later.
        methodDetails = null;
        otherMethodInfo = null;
        params = new Vector();
        methodMeta = new Vector<Element>();
        allMethodInfo = new Vector<MethodInfo>();
        jTextFieldSelectedService.setText("");
        // Also empties the fields and lists, so the module shows no methods until updateMethodMeta
        // is called.
        clearComponents();
    }

    /** Clears relevant components and the method meta of the ServiceMethodModule. */
    @Override
    public void clearComponents() {
        jTextFieldReturnType.setText("");
        jTextFieldMethodParameterValue.setText("");
        // If emptying the list triggers its listener, updateMethodDetails finds no items and does
        // nothing.
        jComboBoxMethodList.removeAllItems();
        jComboBoxMethodParameterType.removeAllItems();
        // Cleared together with the list so the three stay index-aligned. params and
        // otherMethodInfo are left as they are.
        methodMeta.clear();
        allMethodInfo.clear();
    }

    /** Execute a method call on the selected service. */
    private void executeMethod() {
        // The conversion and the call run entirely inside this block, so they are serialised with
        // any other code that synchronises on the shared monitor object.
        synchronized (Monitor.getMonitor().getSyncOn()) {
            try {
                Object result = null;
                String servicePassword = null;
                CallObject callObject = new CallObject();

                //Get the selected service:
                Element serviceURI = licasGui.getSelectedServicePath();
                Element serverURI = licasGui.getServerURI();
                String serverPassword = passwordHandler.getServicePassword(serverURI);
                try {
                    // A missing service password raises PasswordException. It is ignored, so the
                    // call goes out with a null service password unless the extra settings supply
                    // one.
                    servicePassword = licasGui.getServicePassword(serviceURI);
                } catch (PasswordException pe) {
                }
                // A value of zero or less leaves the timeout on the cloned method info unchanged;
                // see the check further down.
                int timeout = licasGui.getCallTimeout();

                //Create the specific method info for the call:
                MethodInfo methodInfo = (MethodInfo) allMethodInfo.elementAt(jComboBoxMethodList.getSelectedIndex()).clone();
                // The entry is taken by the method list's selected index, which works only because
                // allMethodInfo is kept in the list's order. With no selection the index is -1 and
                // elementAt throws, which ends in the error dialog.
                methodInfo.setServiceURI(serviceURI);
                methodInfo.setServerPassword(serverPassword); //Always pass the server password
                methodInfo.setPassword(servicePassword); //Will be null if none
                // This parameter list held the type names read from the meta (see
                // updateMethodDetails). It is emptied so that only the converted values below are
                // sent.
                methodInfo.getParams().clear();
                //Add only relevant parameters:
                for (int i = 0; i < params.size(); i++) {
                    Object param = null;
                    String paramType = (String) jComboBoxMethodParameterType.getItemAt(i);
                    // Cuts the position suffix added by updateMethodDetails, e.g. "int(2)" becomes
                    // "int". These lines sit outside the inner try, so a missing type entry, or
                    // one without "(", ends the whole call in the error dialog.
                    paramType = paramType.substring(0, paramType.indexOf("("));
                    try {
                        String paramValue = (String) params.elementAt(i);
                        // Conversion order: first a typed value from the type name. If that gives
                        // null, the text is parsed as a serialised object, and an element that no
                        // parser reads goes as the element itself. If either step throws, the raw
                        // stored value is sent as is. A vector parameter is stored as a Vector, so
                        // the String cast above throws and the whole Vector is passed through
                        // unchanged.
                        param = ObjectHandler.valueFromString(paramType, paramValue);
                        if (param == null) {
                            param = Parsers.parse(paramValue);
                        }
                        if (param == null) {
                            param = XmlHandler.stringToElement(paramValue);
                        }
                    } catch (Exception e) {
                        param = params.elementAt(i);
                    }
                    // Each pass adds exactly one ParamInfo, so the call gets params.size()
                    // parameters in the same positions as the entered values.
                    methodInfo.addParam(new ParamInfo(param));
                }

                //Add other method settings:
                if (otherMethodInfo != null) {
                    // A password of "anon" in the extra settings counts as none and leaves the
                    // service password from the GUI in place.
                    if (otherMethodInfo.getPassword() != null && !otherMethodInfo.getPassword().equals("anon")) {
                        methodInfo.setPassword(otherMethodInfo.getPassword());
                    }
                    // A null or empty communication ID, or a packet size of zero or less, leaves
                    // the clone's own value untouched.
                    if (otherMethodInfo.getCommunicationID() != null && !otherMethodInfo.getCommunicationID().equals("")) {
                        methodInfo.setCommunicationID(otherMethodInfo.getCommunicationID());
                    }
                    if (otherMethodInfo.getPacketSize() > 0) {
                        methodInfo.setPacketSize(otherMethodInfo.getPacketSize());
                    }
                }
                //Set call timeout
                if (timeout > 0) {
                    methodInfo.setCallTimeout(timeout);
                }

                //Execute the method:
                result = callObject.call(methodInfo);
                // Redisplaying first clears the message area, so the reply printed next stays
                // visible below the method details. Redisplaying also empties params, so values
                // must be entered again before the next call.
                displayMethod();
                if (result != null) {
                    licasGui.outputMessage("Method Reply");
                    // The reply object is serialised to text and passed through
                    // replaceElementSpecs before it is shown.
                    licasGui.outputMessage(ElementParser.replaceElementSpecs(Parsers.serializeToString(result)));
                } else {
                    licasGui.outputMessage("No Method Reply");
                }
            } catch (Exception ex) {
                //Inform the user of error:
                licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                        "Error: could not execute the service method.", "Execute Method Error",
                        JOptionPane.ERROR_MESSAGE);
                //Handle any other exception:
                ExceptionHandler.handleException(logger, "Error", "executeMethod", null, ex);
            }
        }
    }

    /** Display a service method in the message panel. */
    private void displayMethod() {
        // Nothing happens until updateMethodMeta has filled methodMeta.
        if (methodMeta != null && methodMeta.size() > 0) {
            // Every display through this path drops the entered parameter values, whether it comes
            // from the Show Method button or follows a call.
            params.clear();
            int selectedItem = jComboBoxMethodList.getSelectedIndex();
            if (selectedItem >= 0) {
                // methodMeta shares the list's order, so the selected index gives the XML of the
                // chosen method.
                showMethodDetails((Element) methodMeta.elementAt(selectedItem));
            }
        }
    }

    /** 
     * Display a service method and the call settings in the message panel.
     * 
     * @param method Service method meta in the form of an XML element.
     */
    @Override
    public void showMethodDetails(Element method) {
        try {
            Object result = null;
            String servicePassword = null;
            // Without a server URI no passwords are looked up, and only a hint to start or
            // register a server is shown.
            if (licasGui.getServerURI() != null) {
                Element serverURI = licasGui.getServerURI();
                String serverPassword = passwordHandler.getServicePassword(serverURI);
                // Any failure while reading the service password is ignored. The password stays
                // null, so no service password line is printed.
                try {
                    if (licasGui.getSelectedServicePath() != null) {
                        servicePassword = licasGui.getServicePassword(licasGui.getSelectedServicePath());
                    }
                } catch (Exception se) {
                }
                // Clearing first means each display replaces the message area. Callers that add
                // text, such as showMethodAndParameterDetails and executeMethod, print after this
                // returns.
                licasGui.clearMessageArea();
                licasGui.outputMessage(XmlHandler.xmlToFormattedString(method));
                licasGui.outputMessage("SETTINGS:");
                licasGui.outputMessage(GuiConst.SERVERPASSWORD + serverPassword);
                //If the servicePassword for this execution has been overwritten:
                if (otherMethodInfo != null && otherMethodInfo.getPassword() != null && !otherMethodInfo.getPassword().equals("anon")) {
                    servicePassword = otherMethodInfo.getPassword();
                }
                if (servicePassword != null) {
                    licasGui.outputMessage(GuiConst.SERVICEPASSWORD + servicePassword);
                }
                if (otherMethodInfo != null) {
                    if (otherMethodInfo.getCommunicationID() != null && !otherMethodInfo.getCommunicationID().equals("")) {
                        licasGui.outputMessage("Communication ID: " + otherMethodInfo.getCommunicationID());
                    }
                    if (otherMethodInfo.getPacketSize() > 0) {
                        licasGui.outputMessage("Maximum packet size: " + otherMethodInfo.getPacketSize());
                    }
                }
            } else {
                licasGui.clearMessageArea();
                licasGui.outputMessage("Start or register a server before adding services.");
            }
            licasGui.outputMessage("\n");
        } catch (Exception ex) {
            //Inform the user of error:
            licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                    "Error: could not display the method call details.", "Show Method Details Error",
                    JOptionPane.ERROR_MESSAGE);
            //Handle any other exception:
            ExceptionHandler.handleException(logger, "Error", "showMethodDetails", null, ex);
        }
    }

    /** 
     * Display a service method in the message panel. 
     *
     * @param method Service method meta in the form of an XML element.
     * @param params Parameter values in the form of a vector.
     */
    @Override
    public void showMethodAndParameterDetails(Element method, Vector params) {
        // Values are numbered from 1 and printed with String.valueOf. A null gap left by
        // addMethodParameterValue prints as null, and a vector parameter prints as its bracketed
        // list of entries.
        showMethodDetails(method);
        licasGui.outputMessage("PARAMETER VALUES:");
        for (int i = 0; i < params.size(); i++) {
            licasGui.outputMessage(GuiConst.PARAMETERVALUE + (i + 1) + ": " + String.valueOf(params.elementAt(i)));
        }
    }

    /** Update the method details state when user selects a different method. */
    private void updateMethodDetails() {
        // Guard for an empty list, such as while clearComponents or updateMethodMeta empties it.
        if (jComboBoxMethodList.getItemCount() > 0) {
            otherMethodInfo = null; //Must re-enter.
            // Values entered for the previous method are dropped together with the extra settings.
            params.clear();
            //Update return type, parameter types:
            MethodInfo methodInfo = allMethodInfo.elementAt(jComboBoxMethodList.getSelectedIndex());
            // Both lists are read at the selected index, so they must already be filled when the
            // list's selection changes. updateMethodMeta ensures this by adding the list entries
            // last.
            methodDetails = methodMeta.elementAt(jComboBoxMethodList.getSelectedIndex());
            jTextFieldReturnType.setText(methodInfo.getRtnType());
            jComboBoxMethodParameterType.removeAllItems();
            for (int i = 0; i < methodInfo.getParams().size();
                    i++) {
                // Each ParamInfo from the meta holds its type name as its value. The 1-based
                // position is appended, so the second String parameter shows as String(2) and
                // entries of the same type stay distinct.
                jComboBoxMethodParameterType.addItem((String) ((ParamInfo) methodInfo.getParams().elementAt(i)).getValue() + "(" + (i + 1) + ")");
            }
        }
    }

    /**
     * Update the method meta of the network service.
     *
     * @param serviceMetaEl Service meta in the form of an XML element. 
     */
    @Override
    public void updateMethodMeta(Element serviceMetaEl) {
        try {
            clearComponents(); //clears methodMeta & all Method Info
            // originalMethodMeta, methodVector and MItems are filled in step, so index j refers to
            // the same method in all three.
            Vector originalMethodMeta = new Vector();
            Vector methodVector = new Vector();

            //Parse the service meta element into a service meta object:
            ServiceMeta serviceMeta = (ServiceMeta) (new ServiceMetaParser()).parse(serviceMetaEl);
            // The parser gives no method list for a meta without Methods, such as that of a
            // server's node in the graphic; it has no methods to list.
            Vector currMethodMeta = serviceMeta.methodMeta == null ? new Vector() : serviceMeta.methodMeta;
            // MItems holds names that the sorting step overwrites once used. methodsUnsorted keeps
            // the names and is sorted in place.
            Vector MItems = new Vector();
            Vector methodsUnsorted = new Vector();
            // Names already added to the list once, used to number repeats.
            Vector methodsSorted = new Vector();
            String currMethodName;

            //Split the method meta and method info into vectors:
            Element currMethodMetaEl;
            MethodInfo currMI;
            for (int i = 0; i < currMethodMeta.size(); i++) {
                //Save the original order:
                currMethodMetaEl = (Element) currMethodMeta.get(i);
                originalMethodMeta.add(currMethodMetaEl);
                // Converts the method's XML into a MethodInfo. Its name is used for sorting, and
                // its parameters hold the type names.
                currMI = ReflectionParser.XmlToMethod(currMethodMetaEl);
                methodVector.add(currMI);
                MItems.add(currMI.getName());
                methodsUnsorted.add(currMI.getName());
            }

            //Sort method names alphabetically:
            Collections.sort(methodsUnsorted);

            //Sort method meta in the same order:
            for (int i = 0; i < methodsUnsorted.size(); i++) {
                // For each sorted name, every entry with that name is added at once, in original
                // order, and its slot in MItems is overwritten so a later copy of the name in the
                // sorted list finds nothing. Example: names b, a, b sort to a, b, b. The pass for
                // a adds entry 1, the first pass for b adds entries 0 and 2, and the second pass
                // for b adds none.
                currMethodName = (String) methodsUnsorted.elementAt(i);
                for (int j = 0; j < MItems.size(); j++) {
                    if (((String) MItems.elementAt(j)).equals(currMethodName)) {
                        methodMeta.add((Element) originalMethodMeta.elementAt(j));
                        allMethodInfo.add((MethodInfo) methodVector.elementAt(j));
                        // Overwriting rather than removing keeps the indices of MItems aligned
                        // with originalMethodMeta and methodVector.
                        MItems.setElementAt("d8edc800-55cc", j);
                    }
                }
            }
            //We are using this routine to add the number extension to display
            //method names with more than one declaration.
            int num = 2;
            // Runs after both lists are filled, so any selection event raised by addItem finds its
            // entries. Repeats get suffixes counting up from 2, and num resets on each new name,
            // so sorted a, a, b, b, b show as a, a(2), b, b(2), b(3).
            for (int i = 0; i < methodsUnsorted.size(); i++) {
                currMethodName = (String) methodsUnsorted.elementAt(i);
                if (methodsSorted.contains(currMethodName)) {
                    currMethodName = currMethodName + "(" + num + ")";
                    jComboBoxMethodList.addItem(currMethodName);
                    num++;
                } else {
                    jComboBoxMethodList.addItem(currMethodName);
                    methodsSorted.add(currMethodName);
                    num = 2;
                }
            }
        } catch (Exception ex) {
            //Inform the user of error:
            licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                    "Error: could not retrieve the method meta.", "Service Meta Error",
                    JOptionPane.ERROR_MESSAGE);
            //Handle any other exception:
            ExceptionHandler.handleException(logger, "Error", "updateMethodMeta", null, ex);
        }
    }

    /**
     * Add a parameter value to the method parameters. 
     */
    private void addMethodParameterValue() {
        // The value goes into the slot of the selected parameter type, so values can be entered in
        // any order. The trimmed text is stored as a String.
        int paramNum = jComboBoxMethodParameterType.getSelectedIndex();
        String paramType = (String) jComboBoxMethodParameterType.getSelectedItem();
        String paramValue = jTextFieldMethodParameterValue.getText().trim();
        // For a vector type, each press appends one more element to the Vector in that slot,
        // creating the Vector on first use. executeMethod later passes that Vector to the call
        // without conversion.
        if (ObjectHandler.isVector(licasGui.convertType(paramType))) {
            if (params.size() <= paramNum || params.elementAt(paramNum) == null) {
                Vector paramVector = new Vector();
                paramVector.add(paramValue);
                if (params.size() <= paramNum) {
                    // Pads params with nulls so the slot exists. For example, size 1 and paramNum
                    // 3 give size 4, with nulls at 1 and 2 and the new Vector at 3.
                    params.setSize(paramNum + 1);
                }
                params.setElementAt(paramVector, paramNum);
            } else {
                ((Vector) params.elementAt(paramNum)).add(paramValue);
            }
        } else {
            if (params.size() <= paramNum) {
                // setSize to paramNum followed by add puts the value at index paramNum and pads
                // any gap with nulls; e.g. an empty params and paramNum 2 give null, null, value.
                // An existing slot is simply replaced.
                params.setSize(paramNum);
                params.add(paramValue);
            } else {
                params.setElementAt(paramValue, paramNum);
            }
        }

        // Redisplays the method, the settings and all values so far, then moves the type selection
        // on for the next entry.
        showMethodAndParameterDetails(methodDetails, params);
        //Automatically select the next parameter, if exists
        paramNum++;
        if (paramNum < jComboBoxMethodParameterType.getItemCount()) {
            jComboBoxMethodParameterType.setSelectedIndex(paramNum);
        }

    }

    /**
     * Load an XML parameter from a file. Selects the next parameter, if exists.
     */
    private void loadXmlParameter() {
        try {
            // The file's whole text becomes one parameter value. A null result adds nothing.
            String paramVal = licasGui.loadFile(ServiceConst.SCRIPTSDIR);
            if (paramVal != null) {
                // Appended after the values already stored rather than placed at the selected
                // type's slot, so file values line up with their types only when entered in
                // parameter order.
                params.add(paramVal);
                showMethodAndParameterDetails(methodDetails, params);
                int paramNum = jComboBoxMethodParameterType.getSelectedIndex();
                paramNum = paramNum + 1;
                if (paramNum < jComboBoxMethodParameterType.getItemCount()) {
                    jComboBoxMethodParameterType.setSelectedIndex(paramNum);
                }
            }
        } catch (Exception ex) {
            //Inform the user of error:
            licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
                    "Error: could not load an XML parameter from a file.", "Load Parameter Error",
                    JOptionPane.ERROR_MESSAGE);
            //Handle any other exception:
            ExceptionHandler.handleException(logger, "Error", "loadXmlParameter", null, ex);
        }
    }

    /** Retrieve other method information, including password etc. */
    private void getOtherMethodInfo() {
        // Asks the client view to gather the extra settings; nothing here changes otherMethodInfo
        // directly.
        licasGui.getOtherMethodInfo();
    }

    /**
     * Set other method information. 
     * 
     * @param otherMethodInfo Other method information in the form of a method info object.
     */
    @Override
    public void setOtherMethodInfo(MethodInfo otherMethodInfo) {
        // Kept until the next method selection resets it, and read by both showMethodDetails and
        // executeMethod.
        this.otherMethodInfo = otherMethodInfo;
    }

    /**
     * Update the selected service and display the details in the module GUI.
     *
     * @param selectedNetworkService Service display in the form of a string.
     */
    @Override
    public void setSelectedNetworkService(String selectedNetworkService) {
        jTextFieldSelectedService.setText(selectedNetworkService);
        // A null or empty name leaves the method fields as they are. Otherwise the current list
        // selection is reloaded, which also drops entered values and extra settings.
        if (selectedNetworkService != null && !selectedNetworkService.equals("")) {
            updateMethodDetails();
        }
    }

    /** Create the module button. */
    @Override
    protected void createModuleButton() {
        // Label and tooltip of the button that opens this module.
        moduleButton.setText("Utility");
        moduleButton.setToolTipText("Admin-related or general, test options");
    }

    /** Create the module GUI. */
    @Override
    protected void createModulePane() {
        // Builds three titled panels on modulePanel: the service name, the method details with
        // entry buttons, and the execute button. The method list and each button forward their
        // events to a handler method at the end of the class.
        modulePanel.setName("jPanelMethod");
        jPanelMethodService = new javax.swing.JPanel();
        jPanelMethodService.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "Selected Service"));
        jPanelMethodService.setName("jPanelMethodService");
        jPanelMethodDetails = new javax.swing.JPanel();
        jPanelMethodDetails.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "Method Details"));
        jPanelMethodDetails.setName("jPanelServiceName");
        jPanelExecuteMethod = new javax.swing.JPanel();
        jPanelExecuteMethod.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "Execute Method"));
        jPanelExecuteMethod.setName("jPanelExecuteMethod");
        jLabelSelectedService = new javax.swing.JLabel("Selected service: ");
        jLabelSelectedService.setName("jLabelSelectedService");
        jLabelSelectedService.setPreferredSize(GuiConst.mediumLabelSize());
        jTextFieldSelectedService = new javax.swing.JTextField();
        jTextFieldSelectedService.setName("jTextFieldSelectedService");
        jTextFieldSelectedService.setEditable(false);
        jTextFieldSelectedService.setPreferredSize(GuiConst.largeTextFieldSize());
        jLabelMethodList = new javax.swing.JLabel("List of methods: ");
        jLabelMethodList.setName("jLabelMethodList");
        jLabelMethodList.setPreferredSize(GuiConst.mediumLabelSize());
        jComboBoxMethodList = new javax.swing.JComboBox();
        jComboBoxMethodList.setName("jComboBoxMethodList");
        jComboBoxMethodList.setPreferredSize(GuiConst.largeComboBoxSize());
        // Each selection change reloads the return and parameter types for the chosen method.
        jComboBoxMethodList.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxMethodListActionPerformed(evt);
            }
        });
        jLabelReturnType = new javax.swing.JLabel("Return type: ");
        jLabelReturnType.setName("jLabelReturnType");
        jLabelReturnType.setPreferredSize(GuiConst.mediumLabelSize());
        jTextFieldReturnType = new javax.swing.JTextField();
        jTextFieldReturnType = new javax.swing.JTextField();
        jTextFieldReturnType.setName("jTextFieldReturnType");
        jTextFieldReturnType.setEditable(false);
        jTextFieldReturnType.setPreferredSize(GuiConst.largeTextFieldSize());
        jLabelParameterType = new javax.swing.JLabel("Parameter type: ");
        jLabelParameterType.setName("jLabelParameterType");
        jLabelParameterType.setPreferredSize(GuiConst.mediumLabelSize());
        jComboBoxMethodParameterType = new javax.swing.JComboBox();
        jComboBoxMethodParameterType.setName("jComboBoxMethodParameterType");
        jComboBoxMethodParameterType.setPreferredSize(GuiConst.largeComboBoxSize());
        jLabelMethodParameterValue = new javax.swing.JLabel("Parameter value: ");
        jLabelMethodParameterValue.setName("jLabelMethodParameterValue");
        jLabelMethodParameterValue.setPreferredSize(GuiConst.mediumLabelSize());
        jTextFieldMethodParameterValue = new javax.swing.JTextField();
        jTextFieldMethodParameterValue.setName("jTextFieldMethodParameterValue");
        jTextFieldMethodParameterValue.setPreferredSize(GuiConst.largeTextFieldSize());
        jButtonAddMethodParameterValue = new javax.swing.JButton("Add Param Value");
        jButtonAddMethodParameterValue.setName("jButtonAddMethodParameterValue");
        jButtonAddMethodParameterValue.setForeground(GuiConst.ADDVALUE);
        jButtonAddMethodParameterValue.setPreferredSize(GuiConst.mediumButtonSize());
        jButtonAddMethodParameterValue.setMaximumSize(GuiConst.mediumButtonSize());
        jButtonAddMethodParameterValue.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddMethodParameterValueActionPerformed(evt);
            }
        });
        jButtonAddMethodParameterFromXmlFile = new javax.swing.JButton("Param Value from File");
        jButtonAddMethodParameterFromXmlFile.setName("jButtonAddMethodParameterFromXmlFile");
        jButtonAddMethodParameterFromXmlFile.setForeground(GuiConst.ADDVALUE);
        jButtonAddMethodParameterFromXmlFile.setPreferredSize(GuiConst.mediumButtonSize());
        jButtonAddMethodParameterFromXmlFile.setMaximumSize(GuiConst.mediumButtonSize());
        jButtonAddMethodParameterFromXmlFile.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddMethodParameterFromXmlFileActionPerformed(evt);
            }
        });
        jButtonAddOtherMethodInfo = new javax.swing.JButton("Add Other Settings");
        jButtonAddOtherMethodInfo.setName("jButtonAddOtherMethodInfo");
        jButtonAddOtherMethodInfo.setForeground(GuiConst.ADDVALUE);
        jButtonAddOtherMethodInfo.setPreferredSize(GuiConst.mediumButtonSize());
        jButtonAddOtherMethodInfo.setMaximumSize(GuiConst.mediumButtonSize());
        jButtonAddOtherMethodInfo.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddOtherMethodInfoActionPerformed(evt);
            }
        });
        jButtonExecuteMethod = new javax.swing.JButton("Execute");
        jButtonExecuteMethod.setName("jButtonExecuteMethod");
        jButtonExecuteMethod.setForeground(GuiConst.NETWORKACTION);
        jButtonExecuteMethod.setPreferredSize(GuiConst.mediumButtonSize());
        jButtonExecuteMethod.setMinimumSize(GuiConst.mediumButtonSize());
        jButtonExecuteMethod.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonExecuteMethodActionPerformed(evt);
            }
        });
        jButtonShowMethodDetails = new javax.swing.JButton("Show Method");
        jButtonShowMethodDetails.setName("jButtonShowMethodDetails");
        jButtonShowMethodDetails.setForeground(GuiConst.DEFAULTCOLOUR);
        jButtonShowMethodDetails.setPreferredSize(GuiConst.mediumButtonSize());
        jButtonShowMethodDetails.setMaximumSize(GuiConst.mediumButtonSize());
        jButtonShowMethodDetails.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonShowMethodDetailsActionPerformed(evt);
            }
        });

        //Add components to the service panel:
        GroupLayout serviceNameLayout = new GroupLayout(jPanelMethodService);
        // Service panel: the label sits above the read-only name field.
        jPanelMethodService.setLayout(serviceNameLayout);
        serviceNameLayout.setHorizontalGroup(
                serviceNameLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(serviceNameLayout.createSequentialGroup().addContainerGap().addGroup(serviceNameLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jTextFieldSelectedService, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE).addComponent(jLabelSelectedService, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE)).addContainerGap()));
        serviceNameLayout.setVerticalGroup(
                serviceNameLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(serviceNameLayout.createSequentialGroup().addComponent(jLabelSelectedService, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jTextFieldSelectedService, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanelMethodService.setPreferredSize(new Dimension(GuiConst.groupBoxWidth(), 75));

        //Add components to the service details panel:
        GroupLayout methodDetailsLayout = new GroupLayout(jPanelMethodDetails);
        // Details panel: a single column of labels and inputs, followed by two rows of paired
        // buttons kept apart by a stretchable gap of at least 46.
        jPanelMethodDetails.setLayout(methodDetailsLayout);
        methodDetailsLayout.setHorizontalGroup(
                methodDetailsLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(methodDetailsLayout.createSequentialGroup().addContainerGap().addGroup(methodDetailsLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jComboBoxMethodList, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE).addComponent(jLabelMethodList, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE).addComponent(jLabelReturnType, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE).addComponent(jTextFieldReturnType, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE).addComponent(jTextFieldMethodParameterValue, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE).addComponent(jLabelParameterType, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE).addComponent(jLabelMethodParameterValue, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE).addComponent(jComboBoxMethodParameterType, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE).addGroup(GroupLayout.Alignment.TRAILING, methodDetailsLayout.createSequentialGroup().addComponent(jButtonShowMethodDetails).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 46, Short.MAX_VALUE).addComponent(jButtonAddMethodParameterValue)).addGroup(GroupLayout.Alignment.TRAILING, methodDetailsLayout.createSequentialGroup().addComponent(jButtonAddOtherMethodInfo).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 46, Short.MAX_VALUE).addComponent(jButtonAddMethodParameterFromXmlFile))).addContainerGap()));
        methodDetailsLayout.setVerticalGroup(
                methodDetailsLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(methodDetailsLayout.createSequentialGroup().addComponent(jLabelMethodList).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jComboBoxMethodList).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabelReturnType).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jTextFieldReturnType).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabelParameterType).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jComboBoxMethodParameterType).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabelMethodParameterValue).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jTextFieldMethodParameterValue).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 20, 20).addGroup(methodDetailsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButtonShowMethodDetails).addComponent(jButtonAddMethodParameterValue)).addGroup(methodDetailsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButtonAddMethodParameterFromXmlFile).addComponent(jButtonAddOtherMethodInfo)).addContainerGap(12, Short.MAX_VALUE)));
        jPanelMethodDetails.setPreferredSize(new Dimension(GuiConst.groupBoxWidth(), 260));

        //Add components to the execute panel:
        GroupLayout execMethodLayout = new GroupLayout(jPanelExecuteMethod);
        // Execute panel: the single button placed after a fixed gap of 100.
        jPanelExecuteMethod.setLayout(execMethodLayout);
        execMethodLayout.setHorizontalGroup(
                execMethodLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.CENTER, execMethodLayout.createSequentialGroup().addGap(100).addComponent(jButtonExecuteMethod)));
        execMethodLayout.setVerticalGroup(
                execMethodLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(execMethodLayout.createSequentialGroup().addGroup(execMethodLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButtonExecuteMethod)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanelExecuteMethod.setPreferredSize(new Dimension(GuiConst.groupBoxWidth(), 50));

        modulePanel.add(jPanelMethodService, JLayeredPane.DEFAULT_LAYER);
        modulePanel.add(jPanelMethodDetails, JLayeredPane.DEFAULT_LAYER);
        modulePanel.add(jPanelExecuteMethod, JLayeredPane.DEFAULT_LAYER);

    }

    /**
     * Show Method button: reshows the selected method and, through displayMethod, empties the
     * entered values.
     */
    private void jButtonShowMethodDetailsActionPerformed(java.awt.event.ActionEvent evt) {
        displayMethod();
    }

    /**
     * Method list selection: reloads the type fields and resets values and extra settings for the
     * chosen method.
     */
    private void jComboBoxMethodListActionPerformed(java.awt.event.ActionEvent evt) {
        updateMethodDetails();
    }

    /**
     * Add Param Value button: stores the typed value in the selected parameter's slot.
     */
    private void jButtonAddMethodParameterValueActionPerformed(java.awt.event.ActionEvent evt) {
        addMethodParameterValue();
    }

    /**
     * Param Value from File button: appends a file's text as the next value.
     */
    private void jButtonAddMethodParameterFromXmlFileActionPerformed(java.awt.event.ActionEvent evt) {
        loadXmlParameter();
    }

    /**
     * Add Other Settings button: asks the client view to gather the extra settings.
     */
    private void jButtonAddOtherMethodInfoActionPerformed(java.awt.event.ActionEvent evt) {
        getOtherMethodInfo();
    }

    /**
     * Execute button: runs the call with the values and settings gathered so far.
     */
    private void jButtonExecuteMethodActionPerformed(java.awt.event.ActionEvent evt) {
        executeMethod();
    }
}
