package org.belrifen.client;

import java.awt.Toolkit;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.meta.LicasConfig;
import org.calvelin.meta.model.ModuleInfo;
import org.calvelin.meta.model.ServiceModuleInfo;
import org.calvelin.service.ModuleServiceFactory;
import org.calvelin.service.ServiceFactory;
import org.calvelin.util.ObjectHandler;
import org.calvelin.util.ServiceConst;
import org.calvelin.util.classloader.LoadObject;
import org.belrifen.util.GuiConst;

/**
 * Configures the service factory and the jar factory from their jar and class, lists the service
 * types the service factory offers, and opens the Icons and Modules forms, which come back to this
 * form when they close. The GUI config is read again each time the form is shown.
 */
public class ServiceFactoryJFrame extends JFrame {

    private static Logger logger = LoggerHandler.getLogger(ServiceFactoryJFrame.class.getName());

    static {
        logger.setDebug(false);
    }

    /**
     * The GUI config, which the Modules form reads its modules from.
     */
    protected LicasConfig licasConfig;
    private final Licas_ClientView licasGui;
    /**
     * The modules whose factories the service factory holds, null while there is no service
     * factory. The service factory takes every module of the config when it is created, so the
     * list starts as the config's modules.
     */
    private Vector loadedModules;

    private JTextField jTextFieldServiceJar;
    private JComboBox jComboBoxServiceClass;
    private JTextField jTextFieldJarJar;
    private JComboBox jComboBoxJarClass;
    private JCheckBox jCheckBoxStartJarFactory;
    private JTable jTableServiceTypes;

    public ServiceFactoryJFrame(Licas_ClientView licasGui) {
        this.licasGui = licasGui;
        initComponents();
        setIconImage(Toolkit.getDefaultToolkit().createImage("resources/licas.png"));
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            updateValues();
        }
        super.setVisible(visible);
    }

    /**
     * Fills the form from the GUI config and the service factory.
     */
    private void updateValues() {
        licasConfig = licasGui.getGuiConfig();
        if (licasConfig != null) {
            if (ServiceFactory.getInstance() != null && loadedModules == null) {
                loadedModules = licasConfig.getModuleKeys();
            }
            setFactory(licasConfig.getDefaultServiceFactory(), jTextFieldServiceJar, jComboBoxServiceClass);
            setFactory(licasConfig.getDefaultJarFactory(), jTextFieldJarJar, jComboBoxJarClass);
            jCheckBoxStartJarFactory.setSelected(licasConfig.getDefaultJarFactory().start);
        }
        Vector rows = new Vector();
        Vector infos = new Vector();
        if (ServiceFactory.getInstance() != null) {
            infos = ServiceFactory.getInstance().getDefaultServiceInfo();
        } else if (licasConfig != null) {
            infos = new Vector(licasConfig.getAllServiceInfo().values());
        }
        for (int i = 0; i < infos.size(); i++) {
            ServiceModuleInfo info = (ServiceModuleInfo) infos.elementAt(i);
            Vector row = new Vector();
            row.addElement(info.serviceType);
            row.addElement(info.className);
            row.addElement(info.moduleName);
            rows.addElement(row);
        }
        Vector columns = new Vector();
        columns.addElement("Service Type");
        columns.addElement("Class");
        columns.addElement("Module");
        ((DefaultTableModel) jTableServiceTypes.getModel()).setDataVector(rows, columns);
    }

    private static void setFactory(LicasConfig.FactoryConfig factory, JTextField jarField, JComboBox classBox) {
        jarField.setText(factory.jarFilePath == null ? "" : factory.jarFilePath);
        classBox.setSelectedItem(factory.factoryClass == null ? "" : factory.factoryClass);
    }

    /**
     * Registers the service module factories of a module jar with the service factory, once per
     * module, and shows their service types in the Service module.
     *
     * @param showDialog true to tell the user how many module factories were added
     * @param moduleInfo the module, named by its jar file
     */
    public void addNewServiceJarFile(boolean showDialog, ModuleInfo moduleInfo) {
        try {
            ServiceFactory factory = ServiceFactory.getInstance();
            if (factory != null && loadedModules != null && !loadedModules.contains(moduleInfo.moduleName)) {
                String jarPath = LoadObject.addJarPrefix(moduleInfo.filePath);
                Vector paths = new Vector();
                paths.addElement(jarPath);
                LoadObject.addLoader(paths);
                int added = 0;
                Vector classes = LoadObject.getAllClasses(jarPath, true);
                for (int i = 0; i < classes.size(); i++) {
                    String className = (String) classes.elementAt(i);
                    try {
                        Class classObj = LoadObject.getClass(className);
                        if (classObj != null && ObjectHandler.classInstance(ModuleServiceFactory.class, classObj)) {
                            factory.addServiceModule((ModuleServiceFactory) LoadObject.loadObject(new Vector(), className, new Vector()));
                            added++;
                        }
                    } catch (Exception e) {
                        // A class that cannot be loaded or made is skipped; the rest of the jar is
                        // still tried.
                    }
                }
                loadedModules.addElement(moduleInfo.moduleName);
                licasGui.updateServiceDetails();
                if (showDialog) {
                    licasGui.dialogMessage(this, added + " service module factories added from " + moduleInfo.moduleName + ".",
                            "Service Factory", JOptionPane.INFORMATION_MESSAGE);
                }
            }
            updateValues();
        } catch (Exception e) {
            licasGui.dialogMessage(this, "Error: could not add the module's services to the service factory.",
                    "Service Factory Error", JOptionPane.ERROR_MESSAGE);
            ExceptionHandler.handleException(logger, "Error", "addNewServiceJarFile", null, e);
        }
    }

    /**
     * Takes the module's default service types out of the service factory. The module factories
     * the service factory holds stay, so the module counts as loaded if it is included again.
     *
     * @param moduleKey the module, its jar file name
     */
    public void removeModuleFile(String moduleKey) {
        ServiceFactory factory = ServiceFactory.getInstance();
        if (factory != null) {
            Vector infos = factory.getDefaultServiceInfo();
            for (int i = 0; i < infos.size(); i++) {
                ServiceModuleInfo info = (ServiceModuleInfo) infos.elementAt(i);
                if (moduleKey.equals(info.moduleName)) {
                    factory.removeServiceClass(ServiceFactory.DEFAULTSERVICES, info);
                }
            }
        }
        updateValues();
    }

    private void loadServiceFactory() {
        String jarPath = jTextFieldServiceJar.getText().trim();
        String factoryClass = selected(jComboBoxServiceClass);
        if (jarPath.isEmpty() || factoryClass.isEmpty()) {
            licasGui.dialogMessage(this, "Choose the factory's jar file and class first.", "Service Factory", JOptionPane.INFORMATION_MESSAGE);
        } else if (licasGui.loadServiceFactory(new File(jarPath), factoryClass)) {
            licasConfig = licasGui.getGuiConfig();
            loadedModules = licasConfig.getModuleKeys();
        }
        updateValues();
    }

    private void loadJarFactory() {
        String jarPath = jTextFieldJarJar.getText().trim();
        String factoryClass = selected(jComboBoxJarClass);
        if (jarPath.isEmpty() || factoryClass.isEmpty()) {
            licasGui.dialogMessage(this, "Choose the factory's jar file and class first.", "Jar Factory", JOptionPane.INFORMATION_MESSAGE);
        } else {
            licasGui.loadJarFactory(new File(jarPath), factoryClass, jCheckBoxStartJarFactory.isSelected());
        }
        updateValues();
    }

    private static String selected(JComboBox box) {
        Object item = box.getSelectedItem();
        return (item == null) ? "" : item.toString().trim();
    }

    /**
     * Chooses a jar and lists its classes as the factory classes to pick from.
     */
    private void browseJar(JTextField jarField, JComboBox classBox) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("Jar files | .jar", "jar"));
        File current = new File(jarField.getText().trim());
        chooser.setCurrentDirectory(current.getParentFile() != null && current.getParentFile().exists()
                ? current.getParentFile() : new File(ServiceConst.SERVICESDIR));
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File jarFile = chooser.getSelectedFile();
            jarField.setText(jarFile.getPath());
            classBox.removeAllItems();
            try {
                Vector classes = LoadObject.getAllClasses(LoadObject.addJarPrefix(jarFile.getAbsolutePath()), true);
                for (int i = 0; i < classes.size(); i++) {
                    classBox.addItem(classes.elementAt(i));
                }
            } catch (Exception e) {
                licasGui.dialogMessage(this, "Error: could not read the classes of the jar file.", "Jar File Error", JOptionPane.ERROR_MESSAGE);
                ExceptionHandler.handleException(logger, "Error", "browseJar", null, e);
            }
        }
    }

    private void openIcons() {
        if (licasGui.getGuiConfig() != null) {
            IconsJFrame icons = new IconsJFrame(this, licasGui);
            icons.setLocationRelativeTo(this);
            setVisible(false);
            icons.setVisible(true);
        } else {
            licasGui.dialogMessage(this, "The GUI config needs to be loaded first.", "Service Icons", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    private void openModules() {
        if (licasGui.getGuiConfig() != null) {
            ModulesJFrame modules = new ModulesJFrame(this, licasGui);
            modules.setLocationRelativeTo(this);
            setVisible(false);
            modules.setVisible(true);
        } else {
            licasGui.dialogMessage(this, "The GUI config needs to be loaded first.", "Service Modules", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setTitle("Service Factory");
        setName("ServiceFactoryJFrame");

        jTextFieldServiceJar = new JTextField();
        jTextFieldServiceJar.setName("jTextFieldServiceJar");
        jComboBoxServiceClass = new JComboBox();
        jComboBoxServiceClass.setName("jComboBoxServiceClass");
        JPanel jPanelServiceFactory = factoryPanel("Service Factory", jTextFieldServiceJar, jComboBoxServiceClass, null,
                button("Load Factory", "jButtonLoadServiceFactory", new Runnable() {
                    public void run() {
                        loadServiceFactory();
                    }
                }));

        jTextFieldJarJar = new JTextField();
        jTextFieldJarJar.setName("jTextFieldJarJar");
        jComboBoxJarClass = new JComboBox();
        jComboBoxJarClass.setName("jComboBoxJarClass");
        jCheckBoxStartJarFactory = new JCheckBox("Start");
        jCheckBoxStartJarFactory.setName("jCheckBoxStartJarFactory");
        JPanel jPanelJarFactory = factoryPanel("Jar Factory", jTextFieldJarJar, jComboBoxJarClass, jCheckBoxStartJarFactory,
                button("Apply", "jButtonLoadJarFactory", new Runnable() {
                    public void run() {
                        loadJarFactory();
                    }
                }));

        jTableServiceTypes = new JTable(new DefaultTableModel()) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        jTableServiceTypes.setName("jTableServiceTypes");
        JScrollPane jScrollPaneServiceTypes = new JScrollPane(jTableServiceTypes);
        jScrollPaneServiceTypes.setBorder(BorderFactory.createTitledBorder("Service Types"));

        JButton jButtonIcons = button("Icons", "jButtonIcons", new Runnable() {
            public void run() {
                openIcons();
            }
        });
        JButton jButtonModules = button("Modules", "jButtonModules", new Runnable() {
            public void run() {
                openModules();
            }
        });
        JButton jButtonClose = button("Close", "jButtonClose", new Runnable() {
            public void run() {
                setVisible(false);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        layout.setAutoCreateGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanelServiceFactory)
                .addComponent(jPanelJarFactory)
                .addComponent(jScrollPaneServiceTypes, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonIcons)
                        .addComponent(jButtonModules)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonClose)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addComponent(jPanelServiceFactory, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jPanelJarFactory, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jScrollPaneServiceTypes, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonIcons).addComponent(jButtonModules).addComponent(jButtonClose)));
        pack();
    }

    /**
     * A titled panel of a factory's jar file with its Browse button, its class, an optional check
     * box and the button that applies them.
     */
    private JPanel factoryPanel(String title, final JTextField jarField, final JComboBox classBox, JCheckBox checkBox, JButton apply) {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder(title));
        JLabel jarLabel = new JLabel("Jar file:");
        jarLabel.setPreferredSize(GuiConst.verySmallLabelSize());
        JLabel classLabel = new JLabel("Class:");
        classLabel.setPreferredSize(GuiConst.verySmallLabelSize());
        jarField.setPreferredSize(GuiConst.largeTextFieldSize());
        classBox.setEditable(true);
        classBox.setPreferredSize(GuiConst.largeComboBoxSize());
        JButton browse = button("Browse", null, new Runnable() {
            public void run() {
                browseJar(jarField, classBox);
            }
        });
        JCheckBox box = (checkBox != null) ? checkBox : new JCheckBox();
        box.setVisible(checkBox != null);
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        layout.setAutoCreateGaps(true);
        layout.setHorizontalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jarLabel).addComponent(classLabel))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jarField).addComponent(classBox))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(browse)
                        .addGroup(layout.createSequentialGroup().addComponent(box).addComponent(apply))));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jarLabel).addComponent(jarField).addComponent(browse))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(classLabel).addComponent(classBox).addComponent(box).addComponent(apply)));
        return panel;
    }

    private static JButton button(String text, String name, final Runnable action) {
        JButton button = new JButton(text);
        button.setName(name);
        button.setPreferredSize(GuiConst.smallButtonSizePlus());
        button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                action.run();
            }
        });
        return button;
    }
}
