package org.belrifen.client;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.meta.model.ServiceModuleInfo;
import org.calvelin.util.FileObject;
import org.calvelin.util.ServiceConst;

/**
 * This class allows the user to specify an icon resource file for a particular
 * service
 */
public class IconsJFrame extends JFrame {
  // defaults
  private final static String DEFAULTICON = "Uses the default icon";

  // logger
  private static Logger logger = LoggerHandler.getLogger(IconsJFrame.class
      .getName());

  static {
    // Debug output for this form is off.
    logger.setDebug(false);
  }

  private ServiceFactoryJFrame serviceFactory;
  private Licas_ClientView licasGui;

  /**
   * Creates new form Icons
   * 
   * @param serviceFactory
   *          a reference to the service factory form
   * @param licasGui
   *          a reference to the main GUI form
   */
  public IconsJFrame(final ServiceFactoryJFrame serviceFactory,
      Licas_ClientView licasGui) {

    // init components top-down
    initComponents();

    // set the icon
    setIconImage(Toolkit.getDefaultToolkit().createImage("resources/licas.png"));

    // set the references
    this.serviceFactory = serviceFactory;
    // Both references must be set before initialiseValues, which reads licasGui. initComponents
    // has to run first so the table exists.
    this.licasGui = licasGui;

    // display the service icons
    initialiseValues();
  }

  /**
   * Initialise values on the form first time
   */
  private void initialiseValues() {
    // show the services and their icon files
    displayServiceIcons();
    
  }

  /**
   * Resets the icon references table in the form
   * 
   * @param data
   *          the table rows to display
   */
  @SuppressWarnings("unchecked")
  private void resetIconReferencesTable(Vector data) {
    // the column names
    Vector columnNames = new Vector();
    // Column order is relied on: changeIconFile and resetIconFile read the service type from index
    // 1.
    columnNames.addElement("File Path");
    columnNames.addElement("Service Type");

    // reset the table
    DefaultTableModel tableModel = ((DefaultTableModel) jTableIconReferences
        .getModel());
    // setDataVector replaces both rows and columns, which resets the column widths, so they are
    // set again below.
    tableModel.setDataVector(data, columnNames);

    // set up the columns
    jTableIconReferences.getColumnModel().getColumn(0).setPreferredWidth(420);
    // 420 + 135 = 555 pixels, just inside the scroll pane's 559-pixel default width. With
    // auto-resize off these widths are kept as given.
    jTableIconReferences.getColumnModel().getColumn(1).setPreferredWidth(135);

  }// end resetIconReferencesTable

  /**
   * Displays services and icon files in the GUI config object
   */
  private void displayServiceIcons() {
    Vector data = new Vector();

    // get the xmlgui config object to pull icons off
    Hashtable icons = licasGui.getGuiConfig().getAllServiceInfo();
    // Hashtable key order is unspecified, so row order can change between refreshes. Rows are
    // matched back to a service by the name in column 1, never by position.
    Vector serviceNames = new Vector(icons.keySet());
    for (int i = 0; i < serviceNames.size(); i++) {

      // get the next icon filename
      String serviceName = (String) serviceNames.elementAt(i);
      // Every value in the config map is cast to ServiceModuleInfo. Any other type throws
      // ClassCastException here.
      String iconFile = ((ServiceModuleInfo) icons.get(serviceName)).iconFile;

      // if the icon file is empty, that means that default is used
      if (iconFile == null) {
        // Only null maps to the default text; an empty file name is shown as an empty cell.
        iconFile = DEFAULTICON;
      }

      // build the data columns
      Vector file = new Vector();
      file.addElement(iconFile);
      file.addElement(serviceName);
      data.addElement(file);
    }

    // reset the icon references in the table in the form
    resetIconReferencesTable(data);

  }// end displayServiceIcons

  /**
   * Change the icon file for the selected service type in the GUI config object
   */
  private void changeIconFile() {
    // reset the icon used by the selected service in the gui config settings
    // - only one is reset at a time
    try {

      // current data in the table
      DefaultTableModel tableModel = ((DefaultTableModel) jTableIconReferences
          .getModel());

      // use the selected row in the table
      int row = jTableIconReferences.getSelectedRow();
      // getSelectedRow gives -1 when nothing is selected. No row sorter is set, so the view row is
      // also the model row read below.
      if (row >= 0) {

        // choose the new icon for the selected service
        File iconFileName = browseResources("Select icon to use", "Select");

        // browseResources returns null on cancel or when the chooser failed.
        if (iconFileName != null) {

          // the service type for this icon
          String serviceName = (String) tableModel.getDataVector()
              .elementAt(row).elementAt(1);

          // get the xmlgui config object to pull the service info from
          Hashtable serviceInfos = licasGui.getGuiConfig().getAllServiceInfo();
          ServiceModuleInfo serviceInfo = (ServiceModuleInfo) serviceInfos
              .get(serviceName);
          // If the service has left the config since the table was filled, nothing changes and no
          // message is shown. Otherwise the chosen file is stored as an absolute path.
          if (serviceInfo != null) {

            // set the new icon filename
            serviceInfo.iconFile = iconFileName.getAbsolutePath();

            // save the gui config object
            licasGui.saveGuiConfig();

            // reset the icon references in the table in the form
            displayServiceIcons();

          }// end if

        }// end if

      } else {
        // not selected a row
        licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
            "You need to select a row in the table first.", "Change Icon File",
            JOptionPane.INFORMATION_MESSAGE);
      }

    } catch (Exception ex) {
      // Any failure in choosing, saving or refreshing lands here. The config entry may already
      // hold the new path if only the save or the refresh failed.
      licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
          "Error: could not reset the icon file.", "Reset Icon File Error",
          JOptionPane.ERROR_MESSAGE);

      ExceptionHandler.handleException(logger, "Error",
          "resetIconFile", null, ex);
    }
  }

  /**
   * Reset the icon file for the selected service type in the GUI config object
   */
  private void resetIconFile() {

    // reset the icon used by the selected service in the gui config settings
    // - only one is reset at a time
    try {

      // current data in the table
      DefaultTableModel tableModel = ((DefaultTableModel) jTableIconReferences
          .getModel());

      // use the selected row in the table
      int row = jTableIconReferences.getSelectedRow();
      // As in changeIconFile, -1 means nothing is selected.
      if (row >= 0) {

        // the service type for this icon
        String serviceName = (String) tableModel.getDataVector()
            .elementAt(row).elementAt(1);

        // get the xmlgui config object to pull the service info from
        Hashtable serviceInfos = licasGui.getGuiConfig().getAllServiceInfo();
        ServiceModuleInfo serviceInfo = (ServiceModuleInfo) serviceInfos
            .get(serviceName);
        // A service missing from the config is skipped without a prompt.
        if (serviceInfo != null) {

          // confirm reset
          int option = JOptionPane.showConfirmDialog(Licas_Client
              .getApplication().getMainFrame(), "Reset the icon for "
              + serviceName + " to default?", "Reset Icon File",
              JOptionPane.YES_NO_OPTION);

          // Only an explicit Yes resets; No or closing the dialog keeps the current icon. The null
          // set here is what makes the table show the default-icon text.
          if (option == JOptionPane.YES_OPTION) {
            // reset the icon filename
            serviceInfo.iconFile = null;

            // save the gui config object
            licasGui.saveGuiConfig();

            // reset the icon references in the table in the form
            displayServiceIcons();

          }// end if yes option

        }// end if

      } else {
        // not selected a row
        licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
            "You need to select a row in the table first.", "Reset Icon File",
            JOptionPane.INFORMATION_MESSAGE);
      }

    } catch (Exception ex) {
      // iconFile may already be null here if only the save or the refresh failed.
      licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
          "Error: could not reset the icon file.", "Reset icon File Error",
          JOptionPane.ERROR_MESSAGE);

      ExceptionHandler.handleException(logger, "Error",
          "resetIconFile", null, ex);
    }
  }

  /**
   * Copies a new icon file into the resources folder
   */
  private void addIconsFile() {
    // copy a new file into the resources folder
    try {

      // choose the file to copy
      JFileChooser chooser = new JFileChooser();
      // This chooser starts in the chooser's default directory, not in the resources folder.
      int returnVal = chooser.showOpenDialog(null);
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        File transferFileName = chooser.getSelectedFile();
        // The target keeps the chosen file's name and is built by plain string concatenation, so
        // RESOURCESDIR must end with a path separator.
        File toFile = new File(ServiceConst.RESOURCESDIR
            + transferFileName.getName());

        // confirm add
        int option = 0;
        // A file of the same name already in the folder gets a replace prompt, otherwise a copy
        // prompt. Both branches assign option, so its initial value is never read.
        if (toFile.exists()) {
          option = JOptionPane.showConfirmDialog(Licas_Client.getApplication()
              .getMainFrame(), "Replace the file " + transferFileName.getName()
              + " in your resources folder?", "Add Script File",
              JOptionPane.YES_NO_OPTION);
        } else {
          option = JOptionPane.showConfirmDialog(Licas_Client.getApplication()
              .getMainFrame(), "Copy the file " + transferFileName.getName()
              + " to your resources folder?", "Add Icon File",
              JOptionPane.YES_NO_OPTION);
        }

        // Only Yes copies; No or closing the dialog leaves both files untouched.
        if (option == JOptionPane.YES_OPTION) {
          // copy the stream to the resources
          FileObject.copyStream(transferFileName, toFile);

          // Shown only after copyStream returns without throwing.
          licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
              "File copied.", "Copy Icon File",
              JOptionPane.INFORMATION_MESSAGE);
        }// end if yes option

      }// end if

    } catch (Exception ex) {

      licasGui
          .dialogMessage(
              Licas_Client.getApplication().getMainFrame(),
              "Error: could not copy the file to the 'resources' folder.",
              "Add File Error", JOptionPane.ERROR_MESSAGE);

      ExceptionHandler.handleException(logger, "Error",
          "addIconsFile", null, ex);
    }
  }// end addIconsFile

  /**
   * Deletes a chosen icon file from the resources folder
   */
  private void removeIconsFile() {
    // remove the selected file in the resources folder
    try {

      // choose a file to delete
      File transferFileName = browseResources("Select file to delete", "Delete");

      // null means the user cancelled or the chooser failed, and nothing is deleted.
      if (transferFileName != null) {
        // confirm delete
        int option = JOptionPane.showConfirmDialog(Licas_Client
            .getApplication().getMainFrame(), "Delete the file "
            + transferFileName.getPath() + "?", "Delete Icon File",
            JOptionPane.YES_NO_OPTION);

        // File.delete signals failure through its return value, not through an exception.
        if (option == JOptionPane.YES_OPTION) {
          // delete the file
          if (!transferFileName.delete()) {
            throw new Exception("Could not delete " + transferFileName.getPath());
          }

          licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(),
              "File deleted.", "Delete Icon File",
              JOptionPane.INFORMATION_MESSAGE);
        }// end if yes option

      }// end if

    } catch (Exception ex) {

      licasGui
          .dialogMessage(
              Licas_Client.getApplication().getMainFrame(),
              "Error: could not delete the file from the 'resources' folder.",
              "Delete File Error", JOptionPane.ERROR_MESSAGE);

      ExceptionHandler.handleException(logger, "Error",
          "removeIconsFile", null, ex);
    }
  }// end removeIconsFile

  /**
   * Browse the resources folder for a file<br>
   * 
   * @param dialogTitle
   *          the file chooser title
   * @param buttonText
   *          the file chooser button text
   */
  private File browseResources(String dialogTitle, String buttonText) {

    // Stays null unless the user approves a file.
    File fileChosen = null;
    
    // choose a file, starting in the resources folder if it exists
    try {

      JFileChooser chooser = new JFileChooser();
      chooser.setDialogTitle(dialogTitle);
      chooser.setApproveButtonText(buttonText);
      // When the resources folder is missing, the chooser opens in its default directory.
      if (new File(ServiceConst.RESOURCESDIR).exists()) {
        chooser.setCurrentDirectory(new File(ServiceConst.RESOURCESDIR));
      }
      // With a null parent the dialog is not tied to this frame.
      int returnVal = chooser.showOpenDialog(null);
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        fileChosen = chooser.getSelectedFile();
      }// end if

    } catch (Exception ex) {

      licasGui
          .dialogMessage(
              Licas_Client.getApplication().getMainFrame(),
              "Error: could not delete the file from the 'resources' folder.",
              "Delete File Error", JOptionPane.ERROR_MESSAGE);

      // The error is logged here and null is returned, so callers see null, never an exception,
      // from browsing.
      ExceptionHandler.handleException(logger, "Error",
          "removeIconsFile", null, ex);
    }
    return fileChosen;
  }// end browseResources

  /**
   * Closes the form and shows the last service factory form
   */
  private void closeForm() {
    // The service factory form is shown again before this one is released, so serviceFactory must
    // not be null.
    serviceFactory.setVisible(true);
    this.dispose();
  }

  /**
   * This method is called from within the constructor to initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is always
   * regenerated by the Form Editor.
   */
  private void initComponents() {

    jPanelIcons = new JPanel();
    jScrollPaneIconReferences = new JScrollPane();
    jTableIconReferences = new JTable();
    jPanelButtons = new JPanel();
    jButtonExit = new JButton();
    jPanelAddIcons = new JPanel();
    jButtonAdd = new JButton();
    jButtonRemove = new JButton();
    jPanelSetIcon = new JPanel();
    jButtonReset = new JButton();
    jButtonChange = new JButton();

    // Closing the window from its title bar closes this form only. Only the Exit button
    // returns to the service factory form.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

    // Titles, button texts and tooltips come from this class's resource map, under the keys used
    // below.
    ResourceMap resourceMap = Application
        .getInstance(Licas_Client.class).getContext()
        .getResourceMap(IconsJFrame.class);
    setTitle(resourceMap.getString("Form.title")); // NOI18N
    setName("Form"); // NOI18N
    // The size computed by pack() at the end of this method is the size the user gets.
    setResizable(false);

    jPanelIcons.setBorder(BorderFactory.createTitledBorder(
        BorderFactory.createLineBorder(new Color(0, 0, 0)),
        resourceMap.getString("jPanelIcons.border.title"))); // NOI18N
    jPanelIcons.setName("jPanelIcons"); // NOI18N

    jScrollPaneIconReferences.setName("jScrollPaneIconReferences"); // NOI18N

    // The four empty rows and these column names are placeholders. resetIconReferencesTable
    // replaces them with the service data before the constructor returns.
    jTableIconReferences.setModel(new DefaultTableModel(new Object[][] {
        { null, null }, { null, null }, { null, null }, { null, null } },
        new String[] { "File Path", "Include" }) {
      @SuppressWarnings("unchecked")
      Class[] types = new Class[] { String.class, Object.class };

      @SuppressWarnings("unchecked")
      public Class getColumnClass(int columnIndex) {
        // types has two entries, so the model must never get a third column or this throws
        // ArrayIndexOutOfBoundsException. The override still applies after setDataVector because
        // the same model object is kept.
        return types[columnIndex];
      }
    });
    // Auto-resize is off so the preferred widths set in resetIconReferencesTable hold and wide
    // paths scroll horizontally.
    jTableIconReferences.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    jTableIconReferences.setName("jTableIconReferences"); // NOI18N
    jScrollPaneIconReferences.setViewportView(jTableIconReferences);

    GroupLayout jPanelIconsLayout = new GroupLayout(jPanelIcons);
    jPanelIcons.setLayout(jPanelIconsLayout);
    jPanelIconsLayout.setHorizontalGroup(jPanelIconsLayout.createParallelGroup(
        GroupLayout.Alignment.LEADING).addGroup(
        jPanelIconsLayout.createSequentialGroup().addContainerGap()
            .addComponent(jScrollPaneIconReferences,
                GroupLayout.DEFAULT_SIZE, 559, Short.MAX_VALUE)
            .addContainerGap()));
    jPanelIconsLayout.setVerticalGroup(jPanelIconsLayout.createParallelGroup(
        GroupLayout.Alignment.LEADING).addGroup(
        jPanelIconsLayout.createSequentialGroup().addComponent(
            jScrollPaneIconReferences, GroupLayout.DEFAULT_SIZE, 145,
            Short.MAX_VALUE).addContainerGap()));

    jPanelButtons.setName("jPanelButtons"); // NOI18N

    jButtonExit.setText(resourceMap.getString("jButtonExit.text")); // NOI18N
    jButtonExit.setName("jButtonExit"); // NOI18N
    jButtonExit.setPreferredSize(new Dimension(75, 20));
    jButtonExit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButtonExitActionPerformed(evt);
      }
    });

    GroupLayout jPanelButtonsLayout = new GroupLayout(jPanelButtons);
    jPanelButtons.setLayout(jPanelButtonsLayout);
    jPanelButtonsLayout.setHorizontalGroup(jPanelButtonsLayout
        .createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
            GroupLayout.Alignment.TRAILING,
            jPanelButtonsLayout.createSequentialGroup().addContainerGap(22,
                Short.MAX_VALUE).addComponent(jButtonExit,
                GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE)));
    jPanelButtonsLayout.setVerticalGroup(jPanelButtonsLayout
        .createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
            GroupLayout.Alignment.TRAILING,
            jPanelButtonsLayout.createSequentialGroup().addComponent(
                jButtonExit, GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

    jPanelAddIcons.setBorder(BorderFactory.createTitledBorder(
        BorderFactory.createLineBorder(new Color(0, 0, 0)),
        resourceMap.getString("jPanelAddIcons.border.title"))); // NOI18N
    jPanelAddIcons.setToolTipText(resourceMap
        .getString("jPanelAddIcons.toolTipText")); // NOI18N
    jPanelAddIcons.setName("jPanelAddIcons"); // NOI18N

    jButtonAdd.setText(resourceMap.getString("jButtonAdd.text")); // NOI18N
    jButtonAdd.setName("jButtonAdd"); // NOI18N
    jButtonAdd.setPreferredSize(new Dimension(100, 20));
    jButtonAdd.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButtonAddActionPerformed(evt);
      }
    });

    jButtonRemove.setText(resourceMap.getString("jButtonRemove.text")); // NOI18N
    jButtonRemove.setName("jButtonRemove"); // NOI18N
    jButtonRemove.setPreferredSize(new Dimension(100, 20));
    jButtonRemove.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButtonRemoveActionPerformed(evt);
      }
    });

    GroupLayout jPanelAddIconsLayout = new GroupLayout(jPanelAddIcons);
    jPanelAddIcons.setLayout(jPanelAddIconsLayout);
    jPanelAddIconsLayout.setHorizontalGroup(jPanelAddIconsLayout
        .createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
            jPanelAddIconsLayout.createSequentialGroup().addContainerGap()
                .addComponent(jButtonAdd, GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonRemove, GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    jPanelAddIconsLayout
        .setVerticalGroup(jPanelAddIconsLayout.createParallelGroup(
            GroupLayout.Alignment.LEADING).addGroup(
            jPanelAddIconsLayout
                .createSequentialGroup()
                .addContainerGap()
                .addGroup(
                    jPanelAddIconsLayout
                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(
                            jButtonAdd,
                            GroupLayout.PREFERRED_SIZE,
                            GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE)
                        .addComponent(
                            jButtonRemove,
                            GroupLayout.PREFERRED_SIZE,
                            GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

    jPanelSetIcon.setBorder(BorderFactory.createTitledBorder(
        BorderFactory.createLineBorder(new Color(0, 0, 0)),
        resourceMap.getString("jPanelSetIcon.border.title"))); // NOI18N
    jPanelSetIcon.setToolTipText(resourceMap
        .getString("jPanelSetIcon.toolTipText")); // NOI18N
    jPanelSetIcon.setName("jPanelSetIcon"); // NOI18N

    jButtonReset.setText(resourceMap.getString("jButtonReset.text")); // NOI18N
    jButtonReset.setName("jButtonReset"); // NOI18N
    jButtonReset.setPreferredSize(new Dimension(100, 20));
    jButtonReset.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButtonResetActionPerformed(evt);
      }
    });

    jButtonChange.setText(resourceMap.getString("jButtonChange.text")); // NOI18N
    jButtonChange.setName("jButtonChange"); // NOI18N
    jButtonChange.setPreferredSize(new Dimension(100, 20));
    jButtonChange.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButtonChangeActionPerformed(evt);
      }
    });

    GroupLayout jPanelSetIconLayout = new GroupLayout(jPanelSetIcon);
    jPanelSetIcon.setLayout(jPanelSetIconLayout);
    jPanelSetIconLayout.setHorizontalGroup(jPanelSetIconLayout
        .createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
            jPanelSetIconLayout.createSequentialGroup().addContainerGap()
                .addComponent(jButtonChange, GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonReset, GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    jPanelSetIconLayout
        .setVerticalGroup(jPanelSetIconLayout.createParallelGroup(
            GroupLayout.Alignment.LEADING).addGroup(
            jPanelSetIconLayout
                .createSequentialGroup()
                .addContainerGap()
                .addGroup(
                    jPanelSetIconLayout
                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(
                            jButtonChange,
                            GroupLayout.PREFERRED_SIZE,
                            GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE)
                        .addComponent(
                            jButtonReset,
                            GroupLayout.PREFERRED_SIZE,
                            GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

    GroupLayout layout = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout
        .setHorizontalGroup(layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(
                layout
                    .createSequentialGroup()
                    .addContainerGap()
                    .addGroup(
                        layout
                            .createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(
                                layout
                                    .createSequentialGroup()
                                    .addComponent(
                                        jPanelAddIcons,
                                        GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(
                                        jPanelSetIcon,
                                        GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(
                                        jPanelButtons,
                                        GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE))
                            .addComponent(
                                jPanelIcons,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE)).addContainerGap()));
    layout.setVerticalGroup(layout.createParallelGroup(
        GroupLayout.Alignment.LEADING).addGroup(
        layout
            .createSequentialGroup()
            .addContainerGap()
            .addComponent(
                jPanelIcons,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(
                layout
                    .createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(
                        jPanelAddIcons,
                        GroupLayout.Alignment.LEADING,
                        GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE)
                    .addComponent(
                        jPanelSetIcon,
                        GroupLayout.Alignment.LEADING,
                        GroupLayout.DEFAULT_SIZE,
                        GroupLayout.DEFAULT_SIZE,
                        Short.MAX_VALUE)
                    .addComponent(
                        jPanelButtons,
                        GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE))
            .addContainerGap()));

    // Sizes the frame to the layouts' preferred sizes. Because of setResizable(false) above, this
    // is its final size.
    pack();
  }

  /**
   * Each generated handler delegates to one action method.
   */
  private void jButtonExitActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonExitActionPerformed
    closeForm();
  }// GEN-LAST:event_jButtonExitActionPerformed

  private void jButtonAddActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonAddActionPerformed
    addIconsFile();
  }// GEN-LAST:event_jButtonAddActionPerformed

  private void jButtonRemoveActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonRemoveActionPerformed
    removeIconsFile();
  }// GEN-LAST:event_jButtonRemoveActionPerformed

  private void jButtonResetActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonResetActionPerformed
    resetIconFile();
  }// GEN-LAST:event_jButtonResetActionPerformed

  private void jButtonChangeActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonChangeActionPerformed
    changeIconFile();
  }// GEN-LAST:event_jButtonChangeActionPerformed

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton jButtonAdd;
  private JButton jButtonChange;
  private JButton jButtonExit;
  private JButton jButtonRemove;
  private JButton jButtonReset;
  private JPanel jPanelAddIcons;
  private JPanel jPanelButtons;
  private JPanel jPanelIcons;
  private JPanel jPanelSetIcon;
  private JScrollPane jScrollPaneIconReferences;
  private JTable jTableIconReferences;
  // End of variables declaration//GEN-END:variables

}
