/*
 * Swing plugin module that lets the client define service types from jar classes, load instances
 * of them onto a connected server's service tree, and remove them. Service types come from the
 * ServiceFactory defaults, the gui config and the Add As Service panel. Each type is turned into a
 * ServiceMeta, with constructor XML built by reflection, and stored through licasGui, while
 * defaultServices keeps the records that the category filter lists. Choosing a type fills the
 * constructor combo. Constructor arguments are collected into params one at a time or from an XML
 * file, checked against the chosen constructor, and sent with the remote addService call. The
 * isInitialised flag is switched off while combo boxes are rebuilt, so their action listeners do
 * not react to those programmatic changes.
 */
package org.lorrania.client.modules;

import java.awt.Dimension;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.calmebex.model.FactoryInfo;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.belnotor.util.Monitor;
import org.calvelin.AdminInfo;
import org.calvelin.call.CallObject;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodFactory;
import org.calvelin.call.MethodInfo;
import org.calvelin.call.ParamInfo;
import org.calvelin.meta.LicasConfig;
import org.calvelin.meta.ServiceMeta;
import org.calvelin.meta.model.ServiceModuleInfo;
import org.calvelin.parsers.ReflectionParser;
import org.calvelin.service.JarFactory;
import org.calvelin.service.ServiceFactory;
import org.calvelin.util.ObjectHandler;
import org.calvelin.util.ReflectionHandler;
import org.calvelin.util.ServiceConst;
import org.calvelin.util.TypeConst;
import org.calvelin.util.UriHandler;
import org.calvelin.util.classloader.LoadObject;
import org.calvelin.util.exception.PasswordException;
import org.belrifen.client.Licas_Client;
import org.belrifen.client.Licas_ClientView;
import org.belrifen.client.ScriptJFrame;
import org.belrifen.client.interfaces.FileInterface;
import org.belrifen.client.interfaces.ServiceModuleInterface;
import org.belrifen.control.modules.PluginModule;
import org.belrifen.util.GuiConst;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

/**
 * Implements FileInterface, whose fileOK method accepts XML text as a constructor argument,
 * alongside the ServiceModuleInterface calls made by the rest of the client.
 */
public class ServiceModule extends PluginModule implements ServiceModuleInterface, FileInterface {

    private static Logger logger = LoggerHandler.getLogger(ServiceModule.class.getName());

    static {
        // Debug output for this class is switched off once, when the class loads; messages sent
        // through logMessage still go to this logger.
        logger.setDebug(false);
    }
    private JPanel jPanelJarFile;
    private javax.swing.JPanel jPanelService;
    private javax.swing.JScrollPane jScrollPaneServiceDescription;
    private javax.swing.JTextArea jTextAreaServiceDescription;
    private javax.swing.JScrollPane jScrollPaneStoredServiceDescription;
    private javax.swing.JTextArea jTextAreaStoredServiceDescription;
    private javax.swing.JTextField jTextFieldInitialiseServiceParameter;
    private javax.swing.JTextField jTextFieldNetworkService;
    private javax.swing.JTextField jTextFieldServiceID;
    private javax.swing.JTextField jTextFieldServiceType;
    private javax.swing.JTextField jTextFieldSearch;
    private javax.swing.JButton jButtonAddService;
    private javax.swing.JButton jButtonAddServiceClass;
    private javax.swing.JButton jButtonAddParameterValue;
    private javax.swing.JButton jButtonXmlParameter;
    private javax.swing.JButton jButtonServiceMeta;
    private JComboBox jComboBoxCategory;
    private JComboBox jComboBoxAddCategory;
    private JComboBox jComboBoxAllServices;
    private javax.swing.JComboBox jComboBoxJarClasses;
    private javax.swing.JComboBox jComboBoxJarFiles;
    private javax.swing.JComboBox jComboBoxConstructor;
    private javax.swing.JLabel jLabelCategory;
    private javax.swing.JLabel jLabelAddCategory;
    private javax.swing.JLabel jLabelAllServices;
    private javax.swing.JLabel jLabelConstructor;
    private javax.swing.JLabel jLabelJarClasses;
    private javax.swing.JLabel jLabelJarFiles;
    private javax.swing.JLabel jLabelNetworkService;
    private javax.swing.JLabel jLabelParameterValue;
    private javax.swing.JLabel jLabelServiceDescription;
    private javax.swing.JLabel jLabelServiceType;
    private javax.swing.JLabel jLabelUuid;
    /**
     * Gate for the combo-box listeners. While it is false, categoriesAndTypes,
     * updateServiceClasses, updateServiceDetails and displayConstructor do nothing, so
     * programmatic removeAllItems and addItem calls, which fire action events, do not start
     * reloads.
     */
    private boolean isInitialised;
    /**
     * Service type records that the category filter lists. They are filled from the ServiceFactory
     * defaults and the gui config, and extended by addAsService.
     */
    private Vector defaultServices;
    /**
     * Constructor XML elements of the current type, sorted by parameter count; the element at
     * position i matches combo index i+1, because index 0 holds the select-one entry.
     */
    private Vector<Element> constructorMeta;
    /**
     * The chosen constructor element; it is null until one is picked and is reset whenever the
     * selected type changes.
     */
    private Element methodDetails;
    /**
     * Full list of class names for the selected jar, without duplicates; it is the source that
     * filterJarClasses searches, not the combo's current contents.
     */
    private Vector jarClassList;
    /**
     * Constructor argument values in entry order: Strings from the text field and Elements from
     * XML files. After a successful add, the first two are read as the new service's password and
     * admin key.
     */
    private Vector params;

    public ServiceModule(Licas_ClientView view) {
        super(view);
        // The combo boxes used by initialiseValues must already exist when it runs, since it calls
        // methods on them straight away.
        initialiseValues();
    }

    private void initialiseValues() {
        title = "Service";
        moduleComment = "Add new service details or load onto the server";
        setModuleType("ServiceModule");
        // Kept false while both category combos are refilled, so their listeners ignore the
        // addItem events.
        isInitialised = false;
        jComboBoxCategory.removeAllItems();
        jComboBoxCategory.setModel(new DefaultComboBoxModel());
        jComboBoxAddCategory.removeAllItems();
        jComboBoxAddCategory.setModel(new DefaultComboBoxModel());
        // Both combos get the same category list, so a category chosen when adding a type is also
        // one the filter can select.
        Vector serviceCategories = ServiceConst.getServiceCategories();
        for (int i = 0; i < serviceCategories.size(); i++) {
            jComboBoxCategory.addItem(((String) serviceCategories.elementAt(i)));
            jComboBoxAddCategory.addItem(((String) serviceCategories.elementAt(i)));
        }
        // clearComponents resets all lists and ends by setting the flag to true, so the call below
        // does rebuild the type list for the first selected category.
        clearComponents();
        isInitialised = true;
        categoriesAndTypes();
    }

    @Override
    public void clearComponents() {
        // Drops the chosen constructor and all collected state, so a stale constructor or argument
        // cannot be sent with the next add.
        methodDetails = null;
        defaultServices = new Vector();
        params = new Vector();
        constructorMeta = new Vector();
        jarClassList = new Vector();
        jTextFieldNetworkService.setText("");
        jTextFieldInitialiseServiceParameter.setText("");
        jComboBoxJarFiles.removeAllItems();
        jComboBoxJarFiles.removeAllItems();
        jComboBoxJarClasses.removeAllItems();
        jComboBoxConstructor.removeAllItems();
        // Listeners are muted while the type list is emptied and refilled; the flag is then set to
        // true even if it was false on entry.
        isInitialised = false;
        jComboBoxAllServices.removeAllItems();
        // Without a ServiceFactory the type list stays empty.
        if (ServiceFactory.getInstance() != null) {
            addDefaultServiceInfo();
        }
        isInitialised = true;
    }

    @Override
    /**
     * Load the default service types and any further ones from the gui config.
     */
    public void addDefaultServiceInfo() {
        if (ServiceFactory.getInstance() != null) {
            // Muted so that each addServiceTypeToGui call below neither loads details nor reacts
            // to addItem events; the visible list is built once, at the end, by
            // categoriesAndTypes.
            isInitialised = false;
            Vector addedTypes = new Vector();
            jComboBoxAllServices.removeAllItems();
            // The factory's vector becomes defaultServices, and gui config entries are appended to
            // it below.
            defaultServices = ServiceFactory.getInstance().getDefaultServiceInfo();
            ServiceModuleInfo info;
            for (int i = 0; i < defaultServices.size(); i++) {
                info = (ServiceModuleInfo) defaultServices.elementAt(i);
                // A type that fails to register is skipped silently and is not recorded in
                // addedTypes, so the loop goes on, and a config entry with the same type can still
                // be added later.
                try {
                    Vector filePath = info.filePath;
                    addServiceTypeToGui(info.serviceType, info.className, info.description, null, filePath, false);
                    addedTypes.addElement(info.serviceType);
                } catch (Exception e) {
                }
            }
            // go through any additional services listed in the gui config
            LicasConfig guiConfig = licasGui.getGuiConfig();
            // Config entries are only added when their type is not already present, so a factory
            // default wins over a config entry of the same type; keys are visited in the hash
            // table's iteration order.
            if (guiConfig != null) {
                Hashtable allServiceInfo = guiConfig.getAllServiceInfo();
                Vector keys = new Vector(allServiceInfo.keySet());
                for (int i = 0; i < keys.size(); i++) {
                    info = (ServiceModuleInfo) allServiceInfo.get((String) keys.elementAt(i));
                    if (!addedTypes.contains(info.serviceType)) {
                        try {
                            Vector filePath = info.filePath;
                            addServiceTypeToGui(info.serviceType, info.className, info.description, null, filePath, false);
                            addedTypes.addElement(info.serviceType);
                            // Only config entries that registered without an exception are
                            // appended, which keeps defaultServices in step with the stored meta.
                            defaultServices.addElement(info);
                        } catch (Exception e) {
                        }
                    }
                }
            }
            isInitialised = true;
            categoriesAndTypes();
        }
    }

    @Override
    public void addServiceTypeToGui(String serviceType, String className, String description, String moduleName, Vector filePath, boolean overwrite) throws Exception {
        AdminInfo info;

        info = new AdminInfo();
        // The description is stored wrapped in a Description element; a null description leaves
        // the AdminInfo without one.
        if (description != null) {
            info.setDescription(XmlHandler.wrapWithElement("Description", description));
        }

        ServiceMeta meta = new ServiceMeta();
        meta.moduleName = moduleName;
        meta.setServiceMeta(serviceType, serviceType, className, null, filePath, info);
        // The vector is attached to meta before it is filled, so the constructor entries added
        // below end up in that same meta object.
        Vector constructorMetaList = new Vector();
        meta.constructorMeta = constructorMetaList;
        // The category is read from the add-category combo, not passed in, so every caller gets
        // whichever category is selected there at the time.
        meta.serviceCategory = (String) jComboBoxAddCategory.getSelectedItem();
        Class clazz = LoadObject.getClass(className);
        // When the class cannot be found yet, a loader for filePath is added and the lookup is
        // retried; a failure there is swallowed and clazz may stay null.
        if (clazz == null) {
            try {
                LoadObject.addLoader(filePath);
                clazz = LoadObject.getClass(className);
            } catch (Exception e) {
            }
        }
        Constructor[] constructors;
        // Each constructor becomes a short XML description. If reflection fails, the meta keeps
        // whatever entries were added before the failure, possibly none.
        try {
            constructors = ReflectionHandler.getConstructors(clazz);
            for (int i = 0; i < constructors.length; i++) {
                constructorMetaList.addElement(ReflectionParser.constructorToShortXML(constructors[i]));
            }
        } catch (Exception e) {
        }

        // A null or empty type stops here, so nothing is stored or shown.
        if (serviceType != null && !serviceType.isEmpty()) {
            // add to meta storage
            licasGui.addServiceMeta("anon", meta, overwrite);
            // do not add the service factory details to the gui (they are only added to the meta storage)
            if (!serviceType.equals("Service_Factory") && !serviceType.equals("Jar_Factory")) {
                // Factory types are stored but never listed. Switching the filter to the add
                // category runs categoriesAndTypes when listeners are live, so the new type shows
                // under its own category.
                jComboBoxCategory.setSelectedItem((String) jComboBoxAddCategory.getSelectedItem());
                // The index check stops a type from being listed twice when it is re-added with
                // overwrite.
                if (((DefaultComboBoxModel) jComboBoxAllServices.getModel()).getIndexOf(serviceType) < 0) {
                    jComboBoxAllServices.addItem(serviceType);
                    jComboBoxAllServices.setSelectedItem(serviceType);
                }
                // Loads the new type's description and constructors into the lower panel; this is
                // skipped while isInitialised is false, as during addDefaultServiceInfo.
                updateServiceDetails(serviceType);
            }
        }
    }

    @Override
    public void removeServiceDefinition(String serviceType) {
        // Only the list entry is removed. The stored meta and defaultServices are untouched, so
        // the next category refresh lists the type again if defaultServices holds it.
        jComboBoxAllServices.removeItem(serviceType);
    }

    /**
     * Add the selected service type to the selected network service. If a
     * JarFactory is available and the first attempt fails, the local jar
     * factory is tried. Global service types are also registered with the
     * server.
     */
    private void addService() {
        try {
            Element serverURI = licasGui.getServerURI();
            Element selectedServicePath = licasGui.getSelectedServicePath();
            // A JarFactory allows a failed first attempt to be retried with jars served from the
            // local server.
            boolean hasJarFactory = JarFactory.getInstance() != null;
            if (serverURI != null) {
                if (selectedServicePath != null) {
                    Element servicePath = selectedServicePath;
                    String serviceId = jTextFieldServiceID.getText().trim();
                    // After trim the ID is never null, so in practice only an empty ID reaches the
                    // message below.
                    if (serviceId != null && !serviceId.equals("")) {
                        String selectedType = ((String) jComboBoxAllServices.getSelectedItem());
                        boolean successful;
                        // see if there is a JarFactory service - use it if possible
                        if (!hasJarFactory) {
                            // A single attempt, with allowAdd true, so a failure shows its own
                            // error dialog.
                            successful = addService(serviceId, selectedType, servicePath, false, true);
                        } else {
                            // The first attempt uses jar paths on the target server and stays
                            // silent on failure; the retry uses the local jar factory and does
                            // report failure.
                            successful = addService(serviceId, selectedType, servicePath, false, false);
                            if (!successful) {
                                successful = addService(serviceId, selectedType, servicePath, true, true);
                            }
                        }
                        if (successful) {
                            // A global type added directly under the HttpServer root is also
                            // registered with the server through asTypeService, with the type, the
                            // ID and the server's admin key as arguments; params is replaced to
                            // carry them.
                            if (ServiceFactory.getInstance().isGlobalService(selectedType) && Handle.getLastServiceHandle(serverURI).equals("HttpServer")) {
                                CallObject call = new CallObject();
                                params = new Vector();
                                params.addElement(selectedType);
                                params.addElement(serviceId);
                                params.addElement(passwordHandler.getAdminKey(serverURI));
                                MethodInfo info = new MethodInfo();
                                Boolean asTypeService = (Boolean) call.call(MethodFactory.createMethodCall("asTypeService", TypeConst.BOOLEAN, serverURI, params, passwordHandler));
                                // A false reply only shows an error; the service added above stays
                                // in place.
                                if (!asTypeService) {
                                    licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), "The service could not be added as a global server service.", "Global Service Error", JOptionPane.ERROR_MESSAGE);
                                }
                            }
                        }
                    } else {
                        licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: service ID is missing.", "Add Service Error", JOptionPane.INFORMATION_MESSAGE);
                    }
                } else {
                    licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: select a service on the network to add to by clicking it.", "Add Service Error", JOptionPane.INFORMATION_MESSAGE);
                }
            } else {
                licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: server uri missing - not connected to a server.", "Add Service Error", JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception e) {
            // Any exception, including one from the remote calls, ends in this single generic
            // dialog plus a log entry.
            licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not load the service onto the network.", "Load Service Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "addService", "", e);
        } finally {
            // ensure the parameters are reset after every call (whether or not the call was completed successfully)
            params.clear();
        }
    }

    /**
     * Add the service to the selected object.
     */
    private boolean addService(String serviceId, String serviceType, Element path, boolean useLocalJar, boolean allowAdd) throws Exception {
        boolean successful;

        // All of the work runs while holding the shared Monitor object, so it does not interleave
        // with other code that locks the same object.
        synchronized (Monitor.getMonitor().getSyncOn()) {
            successful = false;
            CallObject call = new CallObject();
            // Fallbacks stored for the new service when params holds fewer than two values.
            String servicePassword = "anon";
            String adminKey = "anon";
            // With no path, the target counts as the server root, which blocks Linker types below.
            boolean isLicasHttpServerService = true;
            String lastUrl = null;
            if (path != null) {
                lastUrl = Handle.getURL(path);
                isLicasHttpServerService = Handle.getLastServiceHandle(path).equals("HttpServer");
            }

            // a linking service cannot be added directly to the base server
            if (isLicasHttpServerService && serviceType.equals("Linker")) {
                // Linker types are refused at the server root, and the method then returns false.
                licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), "Cannot add a linking service to the base server.\nAdd it as a child service to some other service.", "Add Service Error", JOptionPane.INFORMATION_MESSAGE);
            } else {
                // A type with no stored meta ends the call with false and no message.
                ServiceMeta serviceMeta = licasGui.getServiceMeta(serviceType, "anon");
                if (serviceMeta != null) {
                    String serviceClass = serviceMeta.serviceClass;
                    String url = Handle.getURL(path);
                    Vector jarPaths = new Vector();
                    // only add the jar file path that has been specified
                    String jarFile = null;
                    // Only the first jar path of the meta is sent; any further paths are ignored.
                    if (serviceMeta.jarFile != null && !serviceMeta.jarFile.isEmpty()) {
                        jarFile = (String) serviceMeta.jarFile.elementAt(0);
                    }
                    // With jar files listed, useLocalJar picks a jar-factory URI on the local
                    // server, built with that server's service password; otherwise, and whenever
                    // no jars are listed, the jar name is prefixed with the target URL. A
                    // local-jar attempt with no local server sends no jar path.
                    if (jComboBoxJarFiles.getItemCount() > 0) {
                        if (useLocalJar) {
                            // this needs to be the local jar files for the local licas server.
                            Element localServerURI = licasGui.getLocalServerURI();
                            if (localServerURI != null) {
                                String localUrl = Handle.getURL(localServerURI);
                                String localUriXml = XmlHandler.xmlToString(localServerURI);
                                String servicePassword1 = licasGui.getPasswordHandler().getServicePassword(localUriXml);
                                if (jarFile != null) {
                                    jarPaths.addElement(UriHandler.createJarFactoryUri(localUrl, servicePassword1, jarFile));
                                }
                            }
                        } else {
                            if (jarFile != null) {
                                jarPaths.addElement(LoadObject.addJarPrefix(url, jarFile));
                            }
                        }
                    } else {
                        if (jarFile != null) {
                            jarPaths.addElement(LoadObject.addJarPrefix(url, jarFile));
                        }
                    }
                    // An empty ID or type ends with an error dialog and a false result.
                    if (serviceId != null && !serviceId.equals("")) {
                        if (serviceType != null && !serviceType.equals("")) {
                            Element serverURI = licasGui.getServerURI();

                            // Calls aimed at the HttpServer root are sent to the server URI
                            // itself.
                            if (Handle.getLastServiceHandle(path).equals("HttpServer")) {
                                path = serverURI;
                            }
                            successful = false;
                            MethodInfo info = new MethodInfo();
                            info.setName("addService");
                            info.setRtnType(TypeConst.BOOLEAN);
                            info.setServiceURI(path);
                            info.setServerPassword(passwordHandler.getServicePassword(serverURI));
                            info.setPassword(licasGui.getServicePassword(path));
                            // Arguments of the remote addService call, in order: the target's
                            // service password, the new ID, the type, the jar paths, the class
                            // name, false, and the constructor values converted one by one from
                            // params.
                            info.addParam(new ParamInfo(licasGui.getServicePassword(path)));
                            info.addParam(new ParamInfo(serviceId));
                            info.addParam(new ParamInfo(serviceType));
                            info.addParam(new ParamInfo(jarPaths));
                            info.addParam(new ParamInfo(serviceClass));
                            info.addParam(new ParamInfo(Boolean.valueOf(false)));
                            Vector paramValues = new Vector();
                            for (int i = 0; i < params.size(); i++) {
                                paramValues.add(ObjectHandler.convertParameter(params.elementAt(i)));
                            }
                            info.addParam(new ParamInfo(paramValues));
                            // A thrown exception counts as a failure, just like a false reply.
                            try {
                                successful = (Boolean) call.call(info);
                            } catch (Exception e) {
                                successful = false;
                            }
                            // check if added successfully
                            if (successful) {
                                // the first parameter is the servicePassword, and the second the adminKey
                                if (params.size() > 0) {
                                    // This assumes the constructor takes the service password and
                                    // the admin key as its first two arguments; for example,
                                    // params ["pw1", "key1", "x"] stores pw1 and key1 for the new
                                    // handle.
                                    servicePassword = (String) params.elementAt(0);
                                }
                                if (params.size() > 1) {
                                    adminKey = (String) params.elementAt(1);
                                }
                                Element newHandle;
                                // The new handle is the target handle with the service ID
                                // appended: at the root a fresh URL handle is used, elsewhere a
                                // clone of path is extended.
                                if (Handle.getLastServiceHandle(path).equals("HttpServer")) {
                                    newHandle = Handle.createNewUrlHandle(Handle.getURL(path));
                                } else {
                                    newHandle = (Element) path.clone();
                                }
                                Element newService = Handle.addToHandle(newHandle, Handle.asHandleElement(serviceId));
                                // Passwords are recorded before setDescription, so that call can
                                // look them up for the new handle.
                                passwordHandler.addServicePassword(newService, servicePassword);
                                passwordHandler.addAdminKey(newService, adminKey);
                                Element description = serviceMeta.description;
                                if (description != null) {
                                    info = new MethodInfo();
                                    info.setName("setDescription");
                                    info.setRtnType(TypeConst.BOOLEAN);
                                    info.setServiceURI(newService);
                                    info.setServerPassword(passwordHandler.getServicePassword(serverURI));
                                    info.setPassword(licasGui.getServicePassword(newService));
                                    info.addParam(description);
                                    info.addParam(passwordHandler.getAdminKey(newService));
                                    // The result now reflects the setDescription call, and that
                                    // becomes the method's return value.
                                    successful = (Boolean) call.call(info);
                                }

                                licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), "Added service " + Handle.toShort(serviceId) + " to service " + Handle.getLastServiceHandle(path), "Load Service", JOptionPane.INFORMATION_MESSAGE);
                                logger.logMessage("Info", "addService", "Service " + serviceId + ", type: " + serviceClass + ";" + serviceType + " added.");
                            } else if (allowAdd == true) {
                                licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), "Could not add service " + Handle.toShort(serviceId) + " to service " + Handle.getLastServiceHandle(path) + "\nA re-try might work, or allow adding.", "Load Service Error", JOptionPane.ERROR_MESSAGE);
                                licasGui.addMessageToQueue("The service " + Handle.toShort(serviceId) + " did not load. A re-try might work, or allow adding.");
                            }
                        } else {
                            licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: service type is missing.", "Add Service Error", JOptionPane.ERROR_MESSAGE);
                        }
                    } else {
                        licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: service ID is missing.", "Add Service Error", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }
        return successful;
    }

    @Override
    public boolean removeService() {
        // Removes whatever service is currently selected in the client.
        return removeService(licasGui.getSelectedServicePath());
    }

    /**
     * Remove a service.
     * 
     * @return true if the service was removed
     */
    @Override
    public boolean removeService(Element element) {
        boolean removed = false;
        try {

            CallObject call = new CallObject();
            Element removeParentService;
            String serverPassword;
            Element serverURI = licasGui.getServerURI();
            String lastService = Handle.getLastServiceHandle(element);
            if (element != null) {
                // A nested path is removed by its parent, using the parent's admin key. A path
                // with no separator is removed by the server, using the admin key stored for the
                // path itself.
                if (Handle.separatorCount(element) >= 1) {
                    removeParentService = Handle.removeLastServiceHandle(element);
                    serverPassword = passwordHandler.getAdminKey(removeParentService);
                } else {
                    removeParentService = serverURI;
                    serverPassword = passwordHandler.getAdminKey(element);
                }
                MethodInfo info = new MethodInfo();
                info.setName("removeService");
                info.setRtnType(TypeConst.BOOLEAN);
                info.setServiceURI(removeParentService);
                info.setServerPassword(passwordHandler.getServicePassword(serverURI));
                info.setPassword(licasGui.getServicePassword(removeParentService));
                // Both remote calls pass the last handle name and the same key to the parent.
                info.addParam(lastService);
                info.addParam(serverPassword);
                // The reply to this call is the method's result.
                removed = (Boolean) call.call(info);

                info = new MethodInfo();
                info.setName("removeAllLinksTo");
                info.setRtnType(TypeConst.BOOLEAN);
                info.setServiceURI(removeParentService);
                info.setServerPassword(passwordHandler.getServicePassword(serverURI));
                info.setPassword(licasGui.getServicePassword(removeParentService));
                info.addParam(lastService);
                info.addParam(serverPassword);
                // Links that point at the removed service are cleared next; this reply is ignored.
                call.call(info);

            }
        } catch (Exception e) {
            // Any failure shows a dialog and returns false.
            licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not remove the service from the network.", "Remove Service Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "removeService", "", e);
            removed = false;
        }
        return removed;
    }

    /**
     * Add a user defined service type, from the selected jar class, to the gui.
     */
    private void addAsService() {
        try {
            String serviceType = jTextFieldServiceType.getText().trim();
            Element serverURI = licasGui.getServerURI();
            if (serverURI != null) {
                String xmlServer = XmlHandler.xmlToString(serverURI);
                // An empty type silently does nothing, while a missing server gets a dialog.
                if (serviceType != null && !serviceType.equals("") && xmlServer != null && !xmlServer.equals("")) {
                    String selectedJar = (String) jComboBoxJarFiles.getSelectedItem();
                    // get the jar file paths for the selected jar file
                    Vector allJarFiles = licasGui.getAllJarFiles(selectedJar, Handle.getURL(serverURI));
                    String selectedClass = (String) jComboBoxJarClasses.getSelectedItem();
                    String selectedCategory = (String) jComboBoxAddCategory.getSelectedItem();
                    String description = jTextAreaServiceDescription.getText().trim();
                    // overwrite true lets an existing type of the same name be replaced in meta
                    // storage.
                    addServiceTypeToGui(serviceType, selectedClass, description, selectedJar, allJarFiles, true);

                    // The record is also appended to defaultServices, so the category filter keeps
                    // listing the type; its filePath holds only the selected jar name.
                    ServiceModuleInfo info = new ServiceModuleInfo();
                    info.serviceType = serviceType;
                    info.serviceCategory = selectedCategory;
                    info.className = selectedClass;
                    info.description = description;
                    info.moduleName = selectedJar;
                    info.filePath.addElement(selectedJar);
                    defaultServices.addElement(info);
                }
            } else {
                licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), "There is no network running to add a service description to.", "Add As Service Error", JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception e) {
            licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not add service details.", "Add Service Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "addAsService", null, e);
        }
    }

    /**
     * Get the method details and associated parameter details.
     */
    private Element getConstructorMeta() {
        // Combo index 0 is the select-one entry, and index i maps to constructorMeta element i-1.
        // For example, index 3 gives the third constructor, while index 0 is treated as 1 and
        // gives the first. With no constructors, the previous methodDetails is returned, possibly
        // null.
        if (constructorMeta != null) {
            if (constructorMeta.size() > 0) {
                // work out the selected method details - the first one is always the 'select one' option
                int selectedIndex = jComboBoxConstructor.getSelectedIndex();
                if (selectedIndex == 0) {
                    selectedIndex = 1;
                }
                methodDetails = (Element) constructorMeta.elementAt(selectedIndex - 1);
            }
        }
        return methodDetails;
    }

    /**
     * Display the constructor selected in the network service selected.
     */
    private void displayConstructor() {
        // Arguments collected so far belong to the previous choice, so they are cleared before the
        // new constructor is shown.
        if (isInitialised && constructorMeta != null && constructorMeta.size() > 0) {
            params.clear();
            methodDetails = getConstructorMeta();
            licasGui.showMethodDetails(methodDetails);
        }
    }

    private void categoriesAndTypes() {
        // Rebuilds the type list from defaultServices for the filter category. The filter value
        // All matches every record, and a record whose category is All appears under every filter.
        if (isInitialised) {
            Vector matches = new Vector();
            jComboBoxAllServices.removeAllItems();
            String category = (String) jComboBoxCategory.getSelectedItem();
            FactoryInfo info;
            for (int i = 0; i < defaultServices.size(); i++) {
                // Records are read as FactoryInfo only for their serviceCategory and serviceType.
                info = (FactoryInfo) defaultServices.elementAt(i);
                if (category.equals("All") || info.serviceCategory.equals(category) || info.serviceCategory.equals("All")) {
                    matches.addElement(info.serviceType);
                }
            }
            // Natural String order is used, so uppercase sorts first: types Zeta, alpha and Beta
            // are listed as Beta, Zeta, alpha.
            Collections.sort(matches);
            for (int i = 0; i < matches.size(); i++) {
                jComboBoxAllServices.addItem(matches.elementAt(i));
            }
        }
    }

    private void showServiceMeta() {
        String selectedItem = (String) jComboBoxAllServices.getSelectedItem();
        // With no selected type, nothing is shown.
        if (selectedItem != null && !selectedItem.equals("")) {
            licasGui.outputServiceDetails(selectedItem);
        }
    }

    /**
     * Refresh the list of service types for the selected category.
     */
    @Override
    public void updateServiceDetails() {
        // Only reloads the filtered list; the selected type's details are not refreshed here.
        categoriesAndTypes();
    }

    private void updateServiceClasses() {
        // Runs on every selection event of the type list; it is ignored while listeners are muted
        // or when nothing is selected.
        if (isInitialised) {
            String selectedItem = ((String) jComboBoxAllServices.getSelectedItem());
            if (selectedItem != null && !selectedItem.equals("")) {
                updateServiceDetails(selectedItem);
            }
        }
    }

    /**
     * Update the service details in the current gui description for the
     * selected service type.
     *
     */
    private void updateServiceDetails(String serviceType) {
        if (isInitialised) {
            // Selecting index 0 needs the list to hold at least one item; updateServiceTypes then
            // selects the requested type.
            jComboBoxAllServices.setSelectedIndex(0);
            updateServiceTypes(serviceType);
        }
    }

    @Override
    public void updateServiceTypes(String serviceType) {
        if (serviceType != null) {
            // The flag is saved and cleared so that filling the constructor combo does not run
            // displayConstructor for each added item; at the end it is restored, not forced to
            // true.
            boolean wasInitialised = isInitialised;
            jComboBoxAllServices.setSelectedItem(serviceType);
            isInitialised = false;

            // The type must have stored meta, since its description and constructors are read from
            // it straight away.
            ServiceMeta serviceMeta = licasGui.getServiceMeta(serviceType, "anon");

            // update the description
            Element description = serviceMeta.description;
            if (description != null) {
                jTextAreaStoredServiceDescription.setText(description.getText());
            } else {
                jTextAreaStoredServiceDescription.setText("");
            }

            // update the constructors, sorted by their number of parameters.
            constructorMeta = (Vector) serviceMeta.constructorMeta.clone();
            methodDetails = null;
            params.clear();
            jComboBoxConstructor.removeAllItems();
            jComboBoxConstructor.addItem(GuiConst.SELECTONE);
            Vector sorted = new Vector();
            int parametersCount;
            Element classDetails;
            int index;
            int count;
            // Selection sort by parameter count: each pass moves the constructor with the fewest
            // parameters into sorted, and the earliest one wins ties because of the strict
            // comparison. For example, counts [2, 0, 1, 0] come out as the second, fourth, third,
            // then first entry.
            while (constructorMeta.isEmpty() == false) {
                count = Integer.MAX_VALUE;
                index = -1;
                for (int i = 0; i < constructorMeta.size(); i++) {
                    classDetails = (Element) constructorMeta.elementAt(i);
                    parametersCount = licasGui.parametersCount(classDetails);
                    if (parametersCount < count) {
                        count = parametersCount;
                        index = i;
                    }
                }
                if (index >= 0) {
                    sorted.addElement(constructorMeta.elementAt(index));
                    constructorMeta.removeElementAt(index);
                }
            }
            constructorMeta = sorted;
            // Entries are labelled 1 to n after the select-one item, matching the offset that
            // getConstructorMeta uses.
            for (int i = 0; i < constructorMeta.size(); i++) {
                jComboBoxConstructor.addItem(String.valueOf(i + 1));
            }
            isInitialised = wasInitialised;
        }
    }

    // get the password of a service.
    @Override
    public String getServicePassword(Element element) throws Exception, PasswordException {
        // Delegates to the shared password handler.
        return (passwordHandler.getServicePassword(element));
    }

    private void addParameterValue() {

        // Without a chosen constructor, the combo's current entry, or else the first one, is used.
        if (methodDetails == null) {
            methodDetails = getConstructorMeta();
        }
        // get the parameter value(s) - there should only be one when being input via the JTextField.
        String value = jTextFieldInitialiseServiceParameter.getText().trim();
        // The trimmed field text is added as a single String argument, even when it is empty.
        params.add(value);
        // check that the number of parameters match, and try and pair the parameters and values when possible
        if (licasGui.parametersMatch(methodDetails, params)) {
            licasGui.showMethodAndParameterDetails(methodDetails, params);
        } else {
            params.removeElementAt(params.size() - 1);
            licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), "Parameter numbers mismatch, please check the constructor details.", "Load Parameter Error", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    private void loadXmlParameter() {
        try {
            JFileChooser fc = new JFileChooser();
            FileNameExtensionFilter filter = new FileNameExtensionFilter("Text files | .txt", "txt");
            fc = new JFileChooser();
            filter = new FileNameExtensionFilter("XML files | .xml", "xml");
            // Only the XML filter is applied, and the chooser starts in the scripts directory.
            fc.setFileFilter(filter);
            fc.setCurrentDirectory(new File(ServiceConst.SCRIPTSDIR));
            int returnVal = fc.showOpenDialog(null);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();
                if (file != null) {
                    // The chosen file's path is handed to a ScriptJFrame together with this
                    // module; fileOK is the FileInterface method through which XML text reaches
                    // params.
                    ScriptJFrame scriptJFrame = new ScriptJFrame(this, file.getAbsolutePath());
                    scriptJFrame.setVisible(true);
                }
            }
        } catch (Exception e) {
            licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not load an XML parameter from a file.", "Load Parameter Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "loadXmlParameter", null, e);
        }
    }

    @Override
    public void fileOK(String xml) {
        try {
            String xmlText = xml;
            if (xmlText != null) {
                // Parsing happens before the add, so text that fails to parse leaves params
                // unchanged and ends in the error dialog.
                params.add(XmlHandler.stringToElement(xmlText));
                if (methodDetails == null) {
                    // As in addParameterValue, the current combo entry, or else the first
                    // constructor, stands in when none was chosen.
                    methodDetails = getConstructorMeta();
                }
                // check that the number of parameters match, and try and pair the parameters and values when possible
                if (licasGui.parametersMatch(methodDetails, params)) {
                    licasGui.showMethodAndParameterDetails(methodDetails, params);
                } else {
                    // On a mismatch, the value before the new one is dropped, so the file value
                    // replaces the last typed value: [a, b] plus x becomes [a, b, x], then [a, x].
                    // When only the new value is present, it is dropped itself. The list is
                    // checked once more, and a dialog shows if it still does not match.
                    if (params.size() >= 2) {
                        params.removeElementAt(params.size() - 2);
                    } else {
                        params.removeElementAt(params.size() - 1);
                    }
                    if (licasGui.parametersMatch(methodDetails, params)) {
                        licasGui.showMethodAndParameterDetails(methodDetails, params);
                    } else {
                        licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), "Parameter numbers mismatch, please check the constructor details.", "Load Parameter Error", JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            }
        } catch (Exception e) {
            licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not load an XML parameter from a file.", "Load Parameter Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "fileOK", null, e);
        }
    }

    @Override
    public void setSelectedNetworkService(String name) {
        // Display only; addService takes its target from licasGui's selected path, not from this
        // text.
        jTextFieldNetworkService.setText(name);
    }

    /**
     * Filter the jar classes using the search text.
     */
    private void filterJarClasses() {
        // filter all of the jar classes using the search filter
        String search = jTextFieldSearch.getText().trim();
        // Filtering runs against jarClassList, the full list captured by updateJarFiles, not
        // against the combo's contents, so shortening the search text brings earlier matches back.
        Vector matches = licasGui.filterJarClasses(search, jarClassList);
        jComboBoxJarClasses.removeAllItems();
        for (int i = 0; i < matches.size(); i++) {
            String className = (String) matches.elementAt(i);
            jComboBoxJarClasses.addItem(className);
        }
    }

    @Override
    public void addJarFilePath(String path) {
        // Selecting the new path fires the jar combo's listener, which runs updateJarFiles for it.
        jComboBoxJarFiles.addItem(path);
        jComboBoxJarFiles.setSelectedItem(path);
    }

    /**
     * Update the jar classes for the selected jar file.
     */
    @Override
    public boolean updateJarFiles() {
        boolean successful;
        try {
            // The parser module's jar classes are only updated after this module's class list
            // updated successfully.
            successful = licasGui.updateJarClasses(jComboBoxJarFiles, jComboBoxJarClasses);
            if (successful) {
                successful = licasGui.updateParserModuleJarClasses(jComboBoxJarFiles);
            }
            // reset the search filter
            jTextFieldSearch.setText("");
            jarClassList = new Vector();
            String itemAt;
            for (int i = 0; i < jComboBoxJarClasses.getItemCount(); i++) {
                itemAt = (String) jComboBoxJarClasses.getItemAt(i);
                if (!jarClassList.contains(itemAt)) {
                    jarClassList.addElement(itemAt);
                }
            }
        } catch (Exception e) {
            successful = false;
            licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not update the jar file details.", "Update Jar File Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "updateJarFiles", null, e);
        }
        return successful;
    }

    @Override
    public String getSelectedJarFile() {
        return ((String) jComboBoxJarFiles.getSelectedItem());
    }

    @Override
    public javax.swing.JComboBox getJarFilesComboBox() {
        // Returns the live combo, so a caller that changes it changes this panel directly.
        return jComboBoxJarFiles;
    }

    @Override
    /**
     * Set the text and tooltip of the module button.
     */
    protected void createModuleButton() {
        // Label and tooltip of the button that opens this module.
        moduleButton.setText("Service");
        moduleButton.setToolTipText("Load services and parsers");
    }

    @Override
    /**
     * Create the components and layout of the module pane.
     */
    protected void createModulePane() {

        // create components for the module pane
        // panel required for the module content pane
        modulePanel.setName("jPanelService");

        // panel for displaying and manage the Jar files
        jPanelJarFile = new javax.swing.JPanel();
        // Upper group: pick a jar and a class, name the new type, choose its category and
        // description, then press Add As Service.
        jPanelJarFile.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "Add New Service"));
        jPanelJarFile.setName("jPanelJarFile"); // NOI18N

        // select the jar file
        jLabelJarFiles = new javax.swing.JLabel("Selected jar file: ");
        jLabelJarFiles.setName("jLabelJarFiles"); // NOI18N
        jLabelJarFiles.setPreferredSize(GuiConst.mediumLabelSize());
        jComboBoxJarFiles = new javax.swing.JComboBox();
        jComboBoxJarFiles.setName("jComboBoxJarFiles"); // NOI18N
        jComboBoxJarFiles.setPreferredSize(GuiConst.mediumComboBoxSize());
        // Choosing a jar reloads its class list through updateJarFiles.
        jComboBoxJarFiles.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxJarFilesActionPerformed(evt);
            }
        });

        // display the search filter label
        jLabelJarClasses = new javax.swing.JLabel("Jar classes: ");
        jLabelJarClasses.setName("jLabelJarClasses"); // NOI18N
        jLabelJarClasses.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabelJarClasses.setPreferredSize(GuiConst.verySmallLabelSize());
        jLabelJarClasses.setMinimumSize(GuiConst.verySmallLabelSize());

        // panel for entering search
        jTextFieldSearch = new javax.swing.JTextField();
        jTextFieldSearch.setName("jTextFieldSearch"); // NOI18N
        jTextFieldSearch.setPreferredSize(GuiConst.mediumTextFieldSize());
        jTextFieldSearch.setMaximumSize(GuiConst.mediumTextFieldSize());
        // enter the search parameter
        jTextFieldSearch.addKeyListener(new java.awt.event.KeyListener() {
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
            }

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
            }

            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                // Filtering runs on each key release, so the class list follows the search text as
                // it is typed.
                filterJarClasses();
            }
        });

        // select the jar class
        jComboBoxJarClasses = new javax.swing.JComboBox();
        jComboBoxJarClasses.setName("jComboBoxJarClasses"); // NOI18N
        jComboBoxJarClasses.setPreferredSize(GuiConst.largeComboBoxSize());

        // set a short service name for the model
        jLabelServiceType = new javax.swing.JLabel("Service type: ");
        jLabelServiceType.setName("jLabelServiceType"); // NOI18N
        jLabelServiceType.setPreferredSize(GuiConst.mediumLabelSize());

        // enter the new type name
        jTextFieldServiceType = new javax.swing.JTextField();
        jTextFieldServiceType.setName("jTextFieldServiceType"); // NOI18N
        jTextFieldServiceType.setPreferredSize(GuiConst.smallTextFieldSize());

        // service category label
        jLabelAddCategory = new javax.swing.JLabel("Service category: ");
        jLabelAddCategory.setName("jLabelAddCategory"); // NOI18N
        jLabelAddCategory.setPreferredSize(GuiConst.mediumLabelSize());

        // select the service category
        jComboBoxAddCategory = new javax.swing.JComboBox();
        jComboBoxAddCategory.setName("jComboBoxAddCategory"); // NOI18N
        jComboBoxAddCategory.setPreferredSize(GuiConst.smallComboBoxSize());

        // service description label
        jLabelServiceDescription = new javax.swing.JLabel("Service description: ");
        jLabelServiceDescription.setName("jLabelServiceDescription"); // NOI18N
        jLabelServiceDescription.setPreferredSize(GuiConst.mediumLabelSize());

        // service description field
        jScrollPaneServiceDescription = new javax.swing.JScrollPane();
        jScrollPaneServiceDescription.setName("jScrollPaneServiceDescription"); // NOI18N
        jTextAreaServiceDescription = new javax.swing.JTextArea();
        jTextAreaServiceDescription.setColumns(20);
        jTextAreaServiceDescription.setLineWrap(true);
        jTextAreaServiceDescription.setRows(2);
        jTextAreaServiceDescription.setTabSize(3);
        jTextAreaServiceDescription.setWrapStyleWord(true);
        jTextAreaServiceDescription.setName("jTextAreaServiceDescription"); // NOI18N
        // Uses the text field's font, so the description areas match the single-line fields.
        jTextAreaServiceDescription.setFont(jTextFieldServiceType.getFont());
        jScrollPaneServiceDescription.setViewportView(jTextAreaServiceDescription);

        // add the new service type to the list of service types
        jButtonAddServiceClass = new javax.swing.JButton("Add As Service");
        jButtonAddServiceClass.setName("jButtonAddServiceClass"); // NOI18N
        jButtonAddServiceClass.setForeground(GuiConst.LOCALACTION);
        jButtonAddServiceClass.setPreferredSize(GuiConst.mediumButtonSize());
        jButtonAddServiceClass.setMinimumSize(GuiConst.mediumButtonSize());
        // Add As Service runs addAsService for the selected jar class.
        jButtonAddServiceClass.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddServiceClassActionPerformed(evt);
            }
        });

        // panel for adding a service to an object on the network
        jPanelService = new javax.swing.JPanel();
        // Lower group: choose the target type, ID and constructor arguments, then press Load
        // Service to call addService on the selected network service.
        jPanelService.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 1, true), "Add Service to Server")); // NOI18N
        jPanelService.setName("jPanelService"); // NOI18N

        // display the selected network service
        jLabelNetworkService = new javax.swing.JLabel("Selected network service: ");
        jLabelNetworkService.setName("jLabelNetworkService"); // NOI18N
        jLabelNetworkService.setPreferredSize(GuiConst.mediumLabelSize());
        jTextFieldNetworkService = new javax.swing.JTextField();
        jTextFieldNetworkService.setName("jTextFieldNetworkService"); // NOI18N
        jTextFieldNetworkService.setPreferredSize(GuiConst.mediumTextFieldSize());

        // allow the user to select a service category in order to filter the initial list of services
        jLabelCategory = new javax.swing.JLabel("Service category: ");
        jLabelCategory.setName("jLabelCategory"); // NOI18N
        jLabelCategory.setPreferredSize(GuiConst.mediumLabelSize());
        jComboBoxCategory = new javax.swing.JComboBox();
        jComboBoxCategory.setName("jComboBoxCategory"); // NOI18N
        jComboBoxCategory.setPreferredSize(GuiConst.smallComboBoxSize());
        // Changing the filter category rebuilds the type list.
        jComboBoxCategory.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxCategoryActionPerformed(evt);
            }
        });

        // show the currently available service types (from the user defined and stored default list).
        jLabelAllServices = new javax.swing.JLabel("All service types: ");
        jLabelAllServices.setName("jLabelAllServices"); // NOI18N
        jLabelAllServices.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
        jLabelNetworkService.setPreferredSize(GuiConst.mediumLabelSize());
        jComboBoxAllServices = new javax.swing.JComboBox();
        jComboBoxAllServices.setName("jComboBoxAllServices"); // NOI18N
        jComboBoxAllServices.setPreferredSize(GuiConst.smallTextFieldSize());
        // Selecting a type loads its description and constructors, unless listeners are muted.
        jComboBoxAllServices.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxAllServicesActionPerformed(evt);
            }
        });

        // display the metadata of the selected service type
        jButtonServiceMeta = new javax.swing.JButton("Display Metadata");
        jButtonServiceMeta.setName("jButtonServiceMeta"); // NOI18N
        jButtonServiceMeta.setForeground(GuiConst.LOCALACTION);
        jButtonServiceMeta.setPreferredSize(GuiConst.mediumButtonSize());
        jButtonServiceMeta.setMinimumSize(GuiConst.mediumButtonSize());
        jButtonServiceMeta.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonServiceMetaActionPerformed(evt);
            }
        });

        // service description field
        jScrollPaneStoredServiceDescription = new javax.swing.JScrollPane();
        jScrollPaneStoredServiceDescription.setName("jScrollPaneStoredServiceDescription"); // NOI18N
        jTextAreaStoredServiceDescription = new javax.swing.JTextArea();
        jTextAreaStoredServiceDescription.setColumns(20);
        jTextAreaStoredServiceDescription.setLineWrap(true);
        jTextAreaStoredServiceDescription.setRows(2);
        jTextAreaStoredServiceDescription.setTabSize(3);
        jTextAreaStoredServiceDescription.setWrapStyleWord(true);
        jTextAreaStoredServiceDescription.setName("jTextAreaStoredServiceDescription"); // NOI18N
        jTextAreaStoredServiceDescription.setFont(jTextFieldServiceType.getFont());
        jScrollPaneStoredServiceDescription.setViewportView(jTextAreaStoredServiceDescription);

        // new service id
        jLabelUuid = new javax.swing.JLabel("New service ID: ");
        jLabelUuid.setName("jLabelUuid");
        jLabelUuid.setPreferredSize(GuiConst.mediumLabelSize());
        jTextFieldServiceID = new javax.swing.JTextField();
        jTextFieldServiceID.setName("jTextFieldServiceID"); // NOI18N
        jTextFieldServiceID.setPreferredSize(GuiConst.mediumTextFieldSize());

        // show service constructors list to select from
        jLabelConstructor = new javax.swing.JLabel("Service constructors: ");
        jLabelConstructor.setName("jLabelConstructor"); // NOI18N
        jLabelConstructor.setPreferredSize(GuiConst.mediumLabelSize());
        jComboBoxConstructor = new javax.swing.JComboBox();
        jComboBoxConstructor.setName("jComboBoxConstructor"); // NOI18N
        jComboBoxConstructor.setPreferredSize(GuiConst.mediumComboBoxSize());
        // Picking a constructor shows its details and discards arguments already collected.
        jComboBoxConstructor.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxConstructorActionPerformed(evt);
            }
        });

        // enter the parameter values for the selected constructor
        jLabelParameterValue = new javax.swing.JLabel("Parameter value: ");
        jLabelParameterValue.setName("jLabelParameterValue"); // NOI18N
        jLabelParameterValue.setPreferredSize(GuiConst.mediumLabelSize());
        jTextFieldInitialiseServiceParameter = new javax.swing.JTextField();
        jTextFieldInitialiseServiceParameter.setName("jTextFieldInitialiseServiceParameter"); // NOI18N
        jTextFieldInitialiseServiceParameter.setPreferredSize(GuiConst.mediumTextFieldSize());
        // add the parameter value to the list in order
        jButtonAddParameterValue = new javax.swing.JButton("Add Value");
        jButtonAddParameterValue.setName("jButtonAddParameterValue"); // NOI18N
        jButtonAddParameterValue.setForeground(GuiConst.ADDVALUE);
        jButtonAddParameterValue.setPreferredSize(GuiConst.smallButtonSizePlus());
        // Add Value appends the parameter field's text as the next constructor argument.
        jButtonAddParameterValue.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddParameterValueActionPerformed(evt);
            }
        });
        jButtonXmlParameter = new javax.swing.JButton("Add from File");
        jButtonXmlParameter.setName("jButtonXmlParameter"); // NOI18N
        jButtonXmlParameter.setForeground(GuiConst.ADDVALUE);
        jButtonXmlParameter.setPreferredSize(GuiConst.smallButtonSizePlusPlus());
        // Add from File opens an XML file chooser for an Element argument.
        jButtonXmlParameter.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonXmlParameterActionPerformed(evt);
            }
        });
        jButtonAddService = new javax.swing.JButton("Load Service");
        jButtonAddService.setName("jButtonAddService"); // NOI18N
        jButtonAddService.setForeground(GuiConst.NETWORKACTION);
        jButtonAddService.setPreferredSize(GuiConst.smallButtonSizePlus());
        // Load Service starts the add flow, including the local-jar retry and global registration.
        jButtonAddService.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddServiceActionPerformed(evt);
            }
        });

        // Horizontal layout of the jar panel: one column of full-width rows, except the type and
        // category pairs, which sit side by side with a 5-pixel gap.
        javax.swing.GroupLayout jPanelJarFileLayout = new javax.swing.GroupLayout(jPanelJarFile);
        jPanelJarFile.setLayout(jPanelJarFileLayout);
        jPanelJarFileLayout.setHorizontalGroup(
                jPanelJarFileLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelJarFileLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanelJarFileLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                        .addComponent(jScrollPaneServiceDescription, javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jLabelJarClasses, javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jTextFieldSearch, javax.swing.GroupLayout.Alignment.TRAILING)
                        .addComponent(jComboBoxJarClasses, javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelJarFileLayout.createSequentialGroup()
                                    .addGroup(jPanelJarFileLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(jLabelServiceType, javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(jTextFieldServiceType, javax.swing.GroupLayout.Alignment.LEADING))
                                    .addGap(5)
                                    .addGroup(jPanelJarFileLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(jLabelAddCategory, javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(jComboBoxAddCategory)))
                        .addComponent(jTextFieldServiceType, javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanelJarFileLayout.createSequentialGroup()
                                .addGroup(jPanelJarFileLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(jLabelJarFiles)
                                .addComponent(jComboBoxJarFiles))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED))
                        .addComponent(jLabelServiceDescription, javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jButtonAddServiceClass, javax.swing.GroupLayout.Alignment.LEADING))
                        .addContainerGap())
        );
        // Vertical order: jar file, class search, class list, type and category, description, then
        // the button.
        jPanelJarFileLayout.setVerticalGroup(
                jPanelJarFileLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelJarFileLayout.createSequentialGroup()
                        .addComponent(jLabelJarFiles)
                        .addGap(3, 3, 3)
                        .addGroup(jPanelJarFileLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jComboBoxJarFiles))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelJarFileLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelJarClasses)
                        .addComponent(jTextFieldSearch))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jComboBoxJarClasses)
                        .addGap(5, 5, 5)
                        .addGroup(jPanelJarFileLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelServiceType)
                        .addComponent(jLabelAddCategory))
                        .addGap(3, 3, 3)
                        .addGroup(jPanelJarFileLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jTextFieldServiceType)
                        .addComponent(jComboBoxAddCategory))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelServiceDescription)
                        .addGap(3, 3, 3)
                        .addComponent(jScrollPaneServiceDescription)
                        .addGap(3, 3, 3)
                        .addComponent(jButtonAddServiceClass)
                        .addContainerGap())
        );
        // Fixed height of 250 at the shared group box width.
        jPanelJarFile.setPreferredSize(new Dimension(GuiConst.groupBoxWidth(), 250));

        javax.swing.GroupLayout jPanelServiceLayout = new javax.swing.GroupLayout(jPanelService);
        jPanelService.setLayout(jPanelServiceLayout);
        // Service panel: type list beside the category filter, the ID and constructor rows with
        // their labels in one column, and the three action buttons in a single row at preferred
        // size.
        jPanelServiceLayout.setHorizontalGroup(
                jPanelServiceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelServiceLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanelServiceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jLabelNetworkService)
                        .addGroup(jPanelServiceLayout.createSequentialGroup()
                                    .addGroup(jPanelServiceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(jLabelAllServices)
                                .addComponent(jComboBoxAllServices))
                                    .addGap(5)
                                    .addGroup(jPanelServiceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(jLabelCategory)
                                .addComponent(jComboBoxCategory)))
                        .addComponent(jButtonServiceMeta)
                        .addComponent(jScrollPaneStoredServiceDescription)
                        .addComponent(jTextFieldNetworkService, javax.swing.GroupLayout.Alignment.TRAILING)
                        .addComponent(jTextFieldInitialiseServiceParameter)
                        .addComponent(jLabelParameterValue, javax.swing.GroupLayout.Alignment.TRAILING)
                        .addGroup(jPanelServiceLayout.createSequentialGroup()
                                .addGroup(jPanelServiceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(jPanelServiceLayout.createSequentialGroup()
                                    .addGap(13, 13, 13)
                                    .addComponent(jLabelUuid))
                                .addComponent(jLabelConstructor))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanelServiceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(jComboBoxConstructor)
                                .addComponent(jTextFieldServiceID)))
                        .addGroup(jPanelServiceLayout.createSequentialGroup()
                                .addComponent(jButtonAddParameterValue, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE)
                                .addComponent(jButtonXmlParameter, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE)
                                .addGap(20)
                                .addComponent(jButtonAddService, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE)))
                        .addContainerGap()
        ));
        // Vertical order: network service, type and category, metadata button, stored description,
        // ID, constructor, parameter value, then the buttons.
        jPanelServiceLayout.setVerticalGroup(
                jPanelServiceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelServiceLayout.createSequentialGroup()
                        .addComponent(jLabelNetworkService)
                        .addGap(3, 3, 3)
                        .addComponent(jTextFieldNetworkService)
                        .addGap(7, 7, 7)
                        .addGroup(jPanelServiceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelAllServices)
                        .addComponent(jLabelCategory))
                        .addGroup(jPanelServiceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jComboBoxAllServices)
                        .addComponent(jComboBoxCategory))
                        .addGap(8, 8, 8)
                        .addComponent(jButtonServiceMeta)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPaneStoredServiceDescription)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelServiceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jTextFieldServiceID)
                        .addComponent(jLabelUuid))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelServiceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelConstructor)
                        .addComponent(jComboBoxConstructor))
                        .addGap(10, 10, 10)
                        .addComponent(jLabelParameterValue)
                        .addGap(3, 3, 3)
                        .addComponent(jTextFieldInitialiseServiceParameter)
                        .addGap(10, 10, 10)
                        .addGroup(jPanelServiceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonAddParameterValue, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE)
                        .addComponent(jButtonXmlParameter, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE)
                        .addComponent(jButtonAddService, PREFERREDSIZE, PREFERREDSIZE, PREFERREDSIZE))
                        .addGap(5))
        );
        // Fixed height of 305 at the shared group box width.
        jPanelService.setPreferredSize(new Dimension(GuiConst.groupBoxWidth(), 305));

        // Both panels go on the module panel's default layer, the service panel first.
        modulePanel.add(jPanelService, javax.swing.JLayeredPane.DEFAULT_LAYER);
        modulePanel.add(jPanelJarFile, javax.swing.JLayeredPane.DEFAULT_LAYER);

    }

    private void jComboBoxAllServicesActionPerformed(java.awt.event.ActionEvent evt) {
        // Also fires on programmatic changes; updateServiceClasses checks isInitialised before
        // doing anything.
        updateServiceClasses();
    }

    private void jComboBoxCategoryActionPerformed(java.awt.event.ActionEvent evt) {
        // Rebuilds the type list for the newly chosen category.
        categoriesAndTypes();
    }

    private void jButtonAddServiceActionPerformed(java.awt.event.ActionEvent evt) {
        addService();
    }

    private void jComboBoxConstructorActionPerformed(java.awt.event.ActionEvent evt) {
        displayConstructor();
    }

    private void jButtonAddParameterValueActionPerformed(java.awt.event.ActionEvent evt) {
        addParameterValue();
    }

    private void jButtonXmlParameterActionPerformed(java.awt.event.ActionEvent evt) {
        loadXmlParameter();
    }

    private void jComboBoxJarFilesActionPerformed(java.awt.event.ActionEvent evt) {
        // Also fires when addJarFilePath adds and selects a path.
        updateJarFiles();
    }

    private void jButtonAddServiceClassActionPerformed(java.awt.event.ActionEvent evt) {
        addAsService();
    }

    private void jButtonServiceMetaActionPerformed(java.awt.event.ActionEvent evt) {
        showServiceMeta();
    }

}
