/*
 * Swing editor for the jar modules listed in the GUI configuration that licasGui returns: it shows
 * each module's path and include flag in a table, and lists the dependency jars of the module
 * chosen in a combo box. The constructor builds the components and then fills both views. Add,
 * Remove and Save work first on that configuration and then pass the change to the service factory
 * window, whose own licasConfig is what Save reads. Add can also copy a jar and its lib folder
 * into ServiceConst.MODULESDIR, and Remove can delete those copies. The isInitialised flag is
 * false while the form is being filled or a removal is running, and addModuleFile does nothing
 * while it is false.
 */
package org.belrifen.client;

import java.awt.Toolkit;
import java.io.File;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.belnotor.util.FileLoader;
import org.calvelin.meta.LicasConfig;
import org.calvelin.meta.model.ModuleInfo;
import org.calvelin.util.FileObject;
import org.calvelin.util.ServiceConst;
import org.calvelin.util.classloader.LoadObject;
import org.belrifen.util.GuiConst;

/**
  * This class provides an editor to manage the module files for the BelriFen client.
  *
  * @see org.belrifen.client.ServiceFactoryJFrame
  */
public class ModulesJFrame extends javax.swing.JFrame
{
  /**
   * Shared by all instances and passed to ExceptionHandler whenever adding, removing or updating a
   * module fails.
   */
  private static Logger logger   = LoggerHandler.getLogger(ModulesJFrame.class.getName());
  /**
    * Setting to true indicates that the form has been initialised when the 
    * windoe is painted and the parameter values set.
    */
  private boolean      isInitialised;
  /**
    * The module names (keys) from the configuration.
    */
  private Vector       moduleNames;
  /**
    * The serice factory window.
    */
  private ServiceFactoryJFrame serviceFactory;
  /**
    * The Licas Gui object.
    */
  private Licas_ClientView      licasGui;

  /**
   * Runs once, when the class is loaded, so debug output from the shared logger is off before any
   * window exists.
   */
  static
  {
    logger.setDebug(false);
  }

  /**
    * Creates new form ModulesJFrame
    */
  public ModulesJFrame(ServiceFactoryJFrame serviceFactory, Licas_ClientView licasGui)
  {
    // Has to come first: every later step uses the table, combo box and list that this call
    // creates, and those fields are null until it runs.
    initComponents();
    // Toolkit.createImage(String) reads the image from a file path, so this relative path is
    // resolved against the process working directory.
    setIconImage(Toolkit.getDefaultToolkit().createImage("resources/licas.png"));
    this.serviceFactory = serviceFactory;
    this.licasGui    = licasGui;
    // Comes after licasGui is assigned, because filling the table reads licasGui.getGuiConfig().
    initialiseValues();
  }

  /**
    * Initialise the form variables.
    */
  private void initialiseValues()
  {
    // Kept false while the views are filled, so an Add click in that time is ignored.
    isInitialised = false;
    // Clear the dependency and class lists.
    jListDependency.setModel(new javax.swing.DefaultListModel());
    jListDependency.removeAll();
    // The list model was replaced with a DefaultListModel just above. Filling the combo box can
    // fire its action listener, and updateModuleDependencies casts the list model to
    // DefaultListModel, which the designer's AbstractListModel would not pass.
    displayModuleReferences();
    isInitialised = true;
  }
  /**
    * Reset the module references table to display the new files.
    */
  private void resetModuleReferencesTable(Vector rows)
  {
    // Column 0 holds the file path and column 1 the include flag. updateModuleFiles and
    // removeModuleFile read the rows by these positions.
    Vector columns      = new Vector();
    columns.addElement("File Path");
    columns.addElement("Include");

    ((javax.swing.table.DefaultTableModel)jTableModuleReferences.getModel()).setDataVector(rows, columns);
    // setDataVector rebuilds the column model, so the widths, editor and renderer below must be
    // applied again after every call. Without them the columns would go back to their default
    // settings.
    jTableModuleReferences.getColumnModel().getColumn(0).setPreferredWidth(500); // FilePath
    jTableModuleReferences.getColumnModel().getColumn(1).setPreferredWidth(50);  // Include
    // Set the include table column to check/uncheck boxes
    jTableModuleReferences.getColumnModel().getColumn(1).setCellEditor(jTableModuleReferences.getDefaultEditor(Boolean.class));
    // The model reports column 1 as Object, so without this Boolean editor and renderer the flag
    // would show as the text true or false instead of a check box.
    jTableModuleReferences.getColumnModel().getColumn(1).setCellRenderer(jTableModuleReferences.getDefaultRenderer(Boolean.class));
  }

  /**
    * Display the module details in the combo box and table.
    */
  private void displayModuleReferences()
  {
    // Each row is a two-element Vector of filePath and include, built in the order of
    // getModuleKeys. Table row i therefore matches moduleNames element i and combo item i+1.
    Vector allRows = new Vector();
    jComboBoxServiceModule.removeAllItems();
    // The placeholder sits at index 0 and updateModuleDependencies treats it as no selection. A
    // fresh form therefore opens with an empty dependency list.
    jComboBoxServiceModule.addItem(GuiConst.SELECTONE);

    //** Fill the module references table
    LicasConfig moduleRefs = licasGui.getGuiConfig();
    // Reloaded on every display, so the field always follows the last state read from the
    // configuration.
    this.moduleNames = moduleRefs.getModuleKeys();
    for(int i=0; i<moduleNames.size(); i++)
    {
      String moduleKey       = (String)moduleNames.elementAt(i);
      ModuleInfo moduleInfo = moduleRefs.getModuleInfo(moduleKey);
      // Add the values to the table
      Vector rowValues = new Vector();         // One table row of values
      rowValues.addElement(moduleInfo.filePath);
      // Stored as a Boolean, which both the check-box editor and the Boolean cast in
      // updateModuleFiles depend on.
      rowValues.addElement(moduleInfo.include);
      allRows.addElement(rowValues);
      jComboBoxServiceModule.addItem(moduleKey);
    }
    // The table shows file paths while the combo box shows module keys. Both are rebuilt from the
    // same key list in one pass.
    this.resetModuleReferencesTable(allRows);
  }

  /**
    * Add the selected module file to the 'modules' directory. 
    */
  private void addModuleFile()
  {
    try
    {
      // Add is ignored while the form is being filled or a removal is running.
      if(this.isInitialised)
      {
        // Choose the module file to add.
        javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
        javax.swing.filechooser.FileNameExtensionFilter filter = new javax.swing.filechooser.FileNameExtensionFilter("Jar files | .jar", "jar");
        chooser.setFileFilter(filter);
        // The chooser opens in the modules folder. Jars picked there take the already-in-folder
        // branch below and are never copied.
        chooser.setCurrentDirectory(new File(ServiceConst.MODULESDIR));
        // A null parent makes the dialog independent of this frame. Any result other than
        // APPROVE_OPTION, such as cancel or close, leaves without changes.
        int returnVal = chooser.showOpenDialog(null);
        if(returnVal == javax.swing.JFileChooser.APPROVE_OPTION)
        {
          File jarFile = chooser.getSelectedFile(); // The file chosen
          // Get the module jar files (if present) to check
          String libDir     = jarFile.getParent()+"/lib/";
          ModuleInfo newModuleInfo = new ModuleInfo();
          // Gives bare file names, which are joined to libDir below. A null result, checked at
          // each use, means no dependencies are considered.
          Vector tpJars       = FileLoader.getFileList(libDir); // the dependant jars
          Vector moduleJars   = new Vector();
          // Must convert the jar names correctly for Windows etc.
          String moduleJar     = LoadObject.addJarPrefix(jarFile.getAbsolutePath()); // Add the 'file:/' prefix
          moduleJars.addElement(moduleJar);
          if(tpJars != null)
          {
            for(int i=0; i<tpJars.size(); i++)
            {
              String tpJar = libDir+(String)tpJars.elementAt(i);
              moduleJars.addElement(LoadObject.addJarPrefix(tpJar)); // Add the dependancies
            }
          }
          //Create a class loder with all module jars, and lib subdir (if present)
          LoadObject.addLoader(moduleJars);
          // Find the classes in the module jar.
          Vector moduleClasses = LoadObject.getAllClasses(moduleJar, true);
          // See if this jar file contains classes.
          if((moduleClasses != null) && (! moduleClasses.isEmpty()))
          {
            // If this jar is not already in the modules folder, ask whether to copy it
            if(! jarFile.getPath().startsWith(new File(ServiceConst.MODULESDIR).getPath()))
            {
              // Confirm replacement of the module file if present
              if(licasGui.getGuiConfig().getModuleKeys().contains(jarFile.getName()))
                returnVal = JOptionPane.showConfirmDialog(Licas_Client.getApplication().getMainFrame(), 
                  "Replace the file "+jarFile.getName()+" in your modules folder?", "Add Jar Module", JOptionPane.YES_NO_CANCEL_OPTION);
              else
                returnVal = JOptionPane.showConfirmDialog(Licas_Client.getApplication().getMainFrame(), 
                  "Copy the file "+jarFile.getName()+" to your modules folder?", "Add Jar Module", JOptionPane.YES_NO_CANCEL_OPTION);
              // returnVal now holds the confirm answer: YES copies the jar, and NO keeps it where
              // it is but still registers it. Only CANCEL_OPTION stops the process. Closing the
              // dialog returns CLOSED_OPTION, which is handled like NO here.
              if(returnVal != JOptionPane.CANCEL_OPTION)
              {
                // With no lib jars no second question is asked. The NO default then keeps any
                // dependency paths pointing at their original folder.
                int defOp = JOptionPane.NO_OPTION; // by default reference the dependancies where they are
                if((tpJars != null) && (! tpJars.isEmpty()))
                  defOp = JOptionPane.showConfirmDialog(Licas_Client.getApplication().getMainFrame(), 
                    "The main jar has some dependencies.\n"+
                    "These can be referenced from where they are, or copied to a 'lib' folder in your modules folder.\n"+
                    "Click 'Yes' to copy and 'No' to reference them from where they are.",
                    "Copy Jar Dependencies", JOptionPane.YES_NO_CANCEL_OPTION);
                // Cancelling here skips the copying and also the registration below.
                if(defOp == JOptionPane.CANCEL_OPTION) returnVal = JOptionPane.CANCEL_OPTION;
                // Reached only when neither dialog was cancelled. A cancel here also set returnVal
                // to CANCEL_OPTION, so the registration at the end is skipped as well.
                if(defOp != JOptionPane.CANCEL_OPTION)
                {
                  // Copy to modules subdir
                  if(returnVal == JOptionPane.YES_OPTION)
                  {
                    // The copy target is the chosen file name appended to MODULESDIR. A module
                    // with the same name already there becomes the target again.
                    File copyJarFile = new File(ServiceConst.MODULESDIR+jarFile.getName());
                    // An existing target is not recreated; copyStream writes into whichever file
                    // is there.
                    if(! copyJarFile.exists()) copyJarFile.createNewFile();
                    // Copy the file to the 'licasData/module' folder
                    FileObject.copyStream(jarFile, copyJarFile);
                    // From here on jarFile is the copy, so the registered filePath points into the
                    // modules folder. Classes were still listed from the original jar.
                    jarFile = copyJarFile;
                  }
                  // Now copy the dependances, if required
                  if(defOp == JOptionPane.YES_OPTION)
                  {
                    String newLibs = "lib";
                    File libsPath  = new File(ServiceConst.MODULESDIR+newLibs+"/");
                    // mkdir creates only the last folder, so MODULESDIR itself must already exist
                    // for this to succeed.
                    if(! libsPath.exists()) libsPath.mkdir();
                    // Copy the module dependancies
                    if((tpJars != null) && (! tpJars.isEmpty()))
                    {
                      // tpJars changes from bare names to absolute paths of the copies, for
                      // example dep.jar becomes the absolute path of MODULESDIR plus lib/dep.jar.
                      // removeModuleFile compares these paths with the modules lib folder to
                      // decide what to delete.
                      Vector userJars = tpJars;
                      tpJars         = new Vector();
                      for(int j=0; j<userJars.size(); j++)
                      {
                        String userJarName = (String)userJars.elementAt(j);
                        File userJar       = new File(libDir+userJarName);
                        File copyUserJar   = new File(ServiceConst.MODULESDIR+newLibs+"/"+userJarName);
                        // The path is recorded before the copy. If a copy throws, the catch block
                        // runs and nothing is registered, so the partly filled list is dropped.
                        tpJars.addElement(copyUserJar.getAbsolutePath()); // Keep the .jar name
                        if(! copyUserJar.exists()) copyUserJar.createNewFile();
                        // Copies into the target that was just made or already existed. A failure
                        // here leaves the jar copies made so far in place.
                        FileObject.copyStream(userJar, copyUserJar);
                      }
                    }
                  }
                  else
                  {
                    // Keep a reference to the orginal library. 
                    // It needs to cater for different operating systems.
                    if((tpJars != null) && (! tpJars.isEmpty()))
                    {
                      // Taken when the user answered No to copying dependencies or there were
                      // none. Each name becomes an absolute path in the jar's original lib folder,
                      // which removeModuleFile will never delete.
                      Vector userJars = tpJars;
                      tpJars         = new Vector();
                      for(int j=0; j<userJars.size(); j++)
                      {
                        String userJarName = (String)userJars.elementAt(j);
                        File copyUserJar   = new File(libDir+userJarName);
                        // This path stays in the original lib folder, so it never matches the
                        // modules lib folder when a module is removed.
                        tpJars.addElement(copyUserJar.getAbsolutePath()); // Keep the .jar name
                      }
                    }
                  }
                }
              }
            }
            else   // Module already in the modules folder
            {
              // Reached when the chosen path begins with the modules folder path. Nothing is
              // copied, and returnVal still holds APPROVE_OPTION, so the module is registered
              // below.
              licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), 
                "This is already a remotely referenced module file and will not be updated.", "Module Jar File", JOptionPane.INFORMATION_MESSAGE);
              // The dependencies are stored as absolute paths of the jars in its lib folder.
              if(tpJars != null)
              {
                // Converted to absolute paths, the same form the copy branches store, so
                // isSharedDependency and the lib-folder test in removeModuleFile compare like with
                // like.
                Vector userJars = tpJars;
                tpJars         = new Vector();
                // Each bare name from getFileList is joined to libDir and made absolute before it
                // is stored.
                for(int j=0; j<userJars.size(); j++)
                  tpJars.addElement(new File(libDir+(String)userJars.elementAt(j)).getAbsolutePath());
              }
            }
          }
          else
          {
            // Jar file should not be copied to modules folder
            returnVal = JOptionPane.showConfirmDialog(Licas_Client.getApplication().getMainFrame(), 
              "This jar module "+jarFile.getName() +" cannot be properly read."+
              "\nIt would be best to reference it where it is and not copy it to your modules folder.",
              "Add Jar Module", JOptionPane.OK_CANCEL_OPTION);
          }
          // returnVal may hold the chooser result, a YES/NO/CANCEL answer, or an OK/CANCEL answer
          // from the unreadable-jar branch. Only CANCEL_OPTION blocks registration. In the
          // unreadable-jar branch tpJars still holds the bare names returned by getFileList.
          if(returnVal != JOptionPane.CANCEL_OPTION) // If not cancelled do the following
          {
            // Update the module information
            newModuleInfo.filePath  = jarFile.getPath(); // path to the copy file
            // When there is no lib folder listing, newModuleInfo keeps whatever tpJars value
            // ModuleInfo sets by default.
            if(tpJars != null) newModuleInfo.tpJars = tpJars;
            // Registered in the GUI configuration before the redisplay, because
            // displayModuleReferences reads from that configuration and would not show the new row
            // otherwise.
            this.licasGui.addJarModule(newModuleInfo);
            displayModuleReferences();
            // The service factory is told last, after the configuration and table already contain
            // the module.
            this.serviceFactory.addNewServiceJarFile(false, newModuleInfo);
          }
        }
      }
    }
    catch(Exception e)
    {
      // Every failure in the add steps ends here with the same copy message, including chooser or
      // class-loading errors. Steps after the failing one do not run.
      licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), 
        "Error: could not copy the file to the 'licasData/modules' folder.", "Module Jar File Error", JOptionPane.ERROR_MESSAGE);
      ExceptionHandler.handleException(logger, "Error", "addModuleFile", null, e);
    }
  }

  /**
    * Remove the selected module file from the 'modules' directory
    * after confirmation.
    */
  private void removeModuleFile()
  {
    try
    {
      // Blocks Add while a removal is running. The finally block sets the flag back whether the
      // removal succeeds, is declined or fails.
      this.isInitialised = false;
      //** Fill the module jar references
      LicasConfig moduleRefs      = licasGui.getGuiConfig();  // Module references/properties
      DefaultTableModel tableModel = (DefaultTableModel)jTableModuleReferences.getModel();
      // Returns -1 when no row is selected, which leads to the prompt at the end.
      int rowSelected = jTableModuleReferences.getSelectedRow();
      if(rowSelected >= 0)
      {
        // Column 0 of the selected row holds the path that was stored as filePath when the table
        // was filled.
        Vector removeRow         = tableModel.getDataVector().elementAt(rowSelected);
        String removeModuleName  = (String)removeRow.elementAt(0);
        File removeFile         = new File(removeModuleName);
        File modulesDirectory   = new File(ServiceConst.MODULESDIR);
        // Only a file whose parent path equals the modules folder path is deleted from disk. A
        // path with no parent makes getParent return null, which throws and lands in the catch
        // block.
        if(removeFile.getParent().equals(modulesDirectory.getPath()))
        {
          // Permantly remove the module file
          int returnVal = JOptionPane.showConfirmDialog(Licas_Client.getApplication().getMainFrame(), 
            "Remove from the list and permanently delete, the module file "+
            removeFile.getPath()+"?"+
            "\nThis will also remove all associated service, interface defnitions and dependencies.",
            "Remove Module File", JOptionPane.YES_NO_OPTION);
          // Answering No or closing the dialog leaves the table, configuration and files
          // unchanged.
          if(returnVal == JOptionPane.YES_OPTION)
          {
            // The module is looked up by its file name, the same form used in the contains check
            // in addModuleFile.
            String moduleKey = removeFile.getName();
            // Read before removeJarModule is called, so the dependency list is taken while the
            // module is still registered.
            ModuleInfo moduleInfo = moduleRefs.getModuleInfo(moduleKey);
            // Removes the row directly from the data vector without a table event. The redisplay
            // further down rebuilds the table through setDataVector.
            tableModel.getDataVector().removeElementAt(jTableModuleReferences.getSelectedRow());
            // Remove the module reference and tell the serviceFactory
            this.licasGui.removeJarModule(removeFile);
            // Called after the configuration entry is removed, using the same file-name key.
            this.serviceFactory.removeModuleFile(moduleKey);
            // Permanently remove the module files
            removeFile.delete();
            if((moduleInfo != null) && (moduleInfo.tpJars != null))
            {
              // Deletes only the dependency copies in the modules lib folder that no other module
              // lists. Jars referenced from their original folder are left in place.
              File libsDir = new File(ServiceConst.MODULESDIR+"lib").getAbsoluteFile();
              // Both sides are made absolute before they are compared, so a relative MODULESDIR
              // still matches the absolute paths stored when the module was added.
              for(int i=0; i<moduleInfo.tpJars.size(); i++)
              {
                String tpJar = (String)moduleInfo.tpJars.elementAt(i);
                File tpJarFile = new File(tpJar).getAbsoluteFile();
                // For example, a stored tpJar equal to the absolute path of MODULESDIR/lib/a.jar
                // is deleted unless another module's list holds exactly the same string.
                if(libsDir.equals(tpJarFile.getParentFile()) && (! isSharedDependency(moduleRefs, moduleKey, tpJar)))
                  tpJarFile.delete();
              }
            }
            // Rebuilds the table and combo box from the configuration. removeJarModule has already
            // run, so the removed module should not reappear.
            displayModuleReferences();
            licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), "File removed.", 
              "Remove Module File", JOptionPane.INFORMATION_MESSAGE);
          }
        }
        else
        {  // Only remove the module reference from the list
          int returnVal = JOptionPane.showConfirmDialog(Licas_Client.getApplication().getMainFrame(), 
            "Remove from the list, the module file "+
            removeFile.getPath()+"?"+
            "\nThis will also remove all associated service or interface defnitions.",
            "Remove Module File", JOptionPane.YES_NO_OPTION);
          // This branch removes only the reference. The jar and its dependencies stay on disk
          // wherever they are.
          if(returnVal == JOptionPane.YES_OPTION)
          {
            String moduleKey = removeFile.getName();
            tableModel.getDataVector().removeElementAt(jTableModuleReferences.getSelectedRow());
            // Remove the module reference and tell the serviceFactory
            this.licasGui.removeJarModule(removeFile);
            this.serviceFactory.removeModuleFile(moduleKey);
            displayModuleReferences();
            licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), "File removed.", 
              "Remove Module File", JOptionPane.INFORMATION_MESSAGE);
          }
        }
      }
      else licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), 
        "You need to select a row in the table first.", "Remove Module File", JOptionPane.INFORMATION_MESSAGE);
    }
    catch(Exception e)
    {
      licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), 
        "Error: could not remove the module file.", "Remove File Error", JOptionPane.ERROR_MESSAGE);
      ExceptionHandler.handleException(logger, "Error", "removeModuleFile", null, e);
    }
    finally
    {
      // Runs on every path, including the no-selection prompt and exceptions, so Add is never left
      // disabled.
      this.isInitialised = true;
    }
  }

  /**
    * Returns true if a module other than the given one lists the dependency.
    */
  private boolean isSharedDependency(LicasConfig moduleRefs, String moduleKey, String tpJar)
  {
    // The key list is read from the configuration passed in. During a removal this is after
    // removeJarModule, but the removed module's own key is skipped either way.
    Vector keys = moduleRefs.getModuleKeys();
    for(int i=0; i<keys.size(); i++)
    {
      ModuleInfo info = moduleRefs.getModuleInfo((String)keys.elementAt(i));
      // Vector.contains compares with equals, so only the exact same path string counts as shared.
      // The same jar written in a different form is not matched.
      if((! moduleKey.equals(keys.elementAt(i))) && (info != null) && (info.tpJars != null) && info.tpJars.contains(tpJar))
        return true;
    }
    // Reached when no other module lists the jar, and also when the configuration has no keys.
    return false;
  }

  /**
    * Update the module include settings from the table and store them.
    */
  private void updateModuleFiles()
  {
    try
    {
      //** Fill the module jar references
      DefaultTableModel tableModel = (DefaultTableModel)jTableModuleReferences.getModel();
      // Rows are read in table order, so the check-box values the user changed are applied before
      // anything is committed.
      Vector allModuleRows         = tableModel.getDataVector();
      for(int i=0; i<allModuleRows.size(); i++)
      {
        Vector moduleRow     = (Vector)allModuleRows.elementAt(i);
        String filePath      = (String)moduleRow.elementAt(0);
        File removeFile      = new File(filePath);
        // The file name is used as the module key, as in removeModuleFile.
        String filename      = removeFile.getName();
        // Unboxing a null cell, such as a placeholder row, throws here and goes to the catch
        // block.
        boolean include      = ((Boolean)moduleRow.elementAt(1));
        // Looked up in the service factory's licasConfig, not the one returned by licasGui. A
        // missing key gives null, and the next line then throws, skipping the remaining rows and
        // the commit.
        ModuleInfo moduleInfo = this.serviceFactory.licasConfig.getModuleInfo(filename);
        moduleInfo.include   = include;
        // A ticked row is added again to the service factory and an unticked one is removed. Every
        // row is sent one way or the other on each save.
        if(include) this.serviceFactory.addNewServiceJarFile(false, moduleInfo);
        else this.serviceFactory.removeModuleFile(filename);
      }
      //** Commit the changes
      this.licasGui.updateJarModules();
      // Redisplay reads the include values back from the configuration, so the table shows what
      // was actually stored.
      this.displayModuleReferences();
      licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), 
        "Module details updated.", "Module References", JOptionPane.INFORMATION_MESSAGE);
    }
    catch(Exception e)
    {
      licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), 
        "Error: could not update the module files.", "Update Files Error", JOptionPane.ERROR_MESSAGE);
      ExceptionHandler.handleException(logger, "Error", "updateModuleFiles", null, e);
    }
  }

  /**
    * Update the module dependency tab when a different module is selected
    * in the combo box.
    */
  private void updateModuleDependencies()
  {
    // Dependencies shown here come from the GUI configuration, while Save reads the service
    // factory's licasConfig.
    LicasConfig moduleRefs      = licasGui.getGuiConfig();  // Module references/properties
    ((javax.swing.DefaultListModel)jListDependency.getModel()).clear();
    // Combo items are module keys. The SELECTONE entry and an empty combo box both leave the list
    // empty.
    String moduleName = (String)jComboBoxServiceModule.getSelectedItem();
    if((moduleName != null) && (! moduleName.equals(GuiConst.SELECTONE)))
    {
      ModuleInfo moduleInfo = moduleRefs.getModuleInfo(moduleName);
      // A module without a dependency list shows an empty list rather than failing.
      if((moduleInfo != null) && (moduleInfo.tpJars != null))
        for(int i=0; i<moduleInfo.tpJars.size(); i++)
          ((javax.swing.DefaultListModel)jListDependency.getModel()).addElement(moduleInfo.tpJars.elementAt(i));
    }
  }

  /**
    * Close the window.
    */
  private void closeForm()
  {
    // Shows the service factory window again before this form is disposed.
    this.serviceFactory.setVisible(true);
    this.dispose();
  }

  /**
   * This method is called from within the constructor to initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is always
   * regenerated by the Form Editor.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    jTabbedPaneModules = new javax.swing.JTabbedPane();
    jPanelServiceModule = new javax.swing.JPanel();
    jScrollPaneModuleReferences = new javax.swing.JScrollPane();
    jTableModuleReferences = new javax.swing.JTable();
    jPanelButtons = new javax.swing.JPanel();
    jButtonExit = new javax.swing.JButton();
    jButtonAdd = new javax.swing.JButton();
    jButtonRemove = new javax.swing.JButton();
    jButtonSave = new javax.swing.JButton();
    jPanelModuleDependencies = new javax.swing.JPanel();
    jComboBoxServiceModule = new javax.swing.JComboBox();
    jScrollPaneDependency = new javax.swing.JScrollPane();
    jListDependency = new javax.swing.JList();
    jLabelServiceModule = new javax.swing.JLabel();

    // The window's close button closes this form only, while the Exit button also shows the
    // service factory form again.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    // Resources are keyed by component name, so the setName calls below link each component to its
    // title, text and tool tip in the resource map.
    org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance().getContext().getResourceMap(ModulesJFrame.class);
    setTitle(resourceMap.getString("Form.title")); // NOI18N
    setName("Form"); // NOI18N
    setResizable(false);

    jTabbedPaneModules.setName("jTabbedPaneModules"); // NOI18N

    jPanelServiceModule.setName("jPanelServiceModule"); // NOI18N

    jScrollPaneModuleReferences.setName("jScrollPaneModuleReferences"); // NOI18N

    // Four placeholder rows are shown only until the constructor calls setDataVector with the
    // configured modules.
    jTableModuleReferences.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {
        {null, null},
        {null, null},
        {null, null},
        {null, null}
      },
      new String [] {
        "File Path", "Include"
      }
    ) {
      // Column 1 is declared as Object, which is why resetModuleReferencesTable sets the Boolean
      // editor and renderer explicitly.
      Class[] types = new Class [] {
        java.lang.String.class, java.lang.Object.class
      };

      public Class getColumnClass(int columnIndex) {
        return types [columnIndex];
      }
    });
    // With auto resize off, the 500 and 50 pixel preferred widths set later take effect. The
    // scroll pane then scrolls sideways for long paths.
    jTableModuleReferences.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
    jTableModuleReferences.setName("jTableModuleReferences"); // NOI18N
    jScrollPaneModuleReferences.setViewportView(jTableModuleReferences);

    jPanelButtons.setName("jPanelButtons"); // NOI18N

    jButtonExit.setText(resourceMap.getString("jButtonExit.text")); // NOI18N
    jButtonExit.setName("jButtonExit"); // NOI18N
    jButtonExit.setPreferredSize(new java.awt.Dimension(75, 20));
    jButtonExit.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonExitActionPerformed(evt);
      }
    });

    jButtonAdd.setText(resourceMap.getString("jButtonAdd.text")); // NOI18N
    jButtonAdd.setToolTipText(resourceMap.getString("jButtonAdd.toolTipText")); // NOI18N
    jButtonAdd.setName("jButtonAdd"); // NOI18N
    jButtonAdd.setPreferredSize(new java.awt.Dimension(75, 20));
    jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonAddActionPerformed(evt);
      }
    });

    jButtonRemove.setText(resourceMap.getString("jButtonRemove.text")); // NOI18N
    jButtonRemove.setToolTipText(resourceMap.getString("jButtonRemove.toolTipText")); // NOI18N
    jButtonRemove.setName("jButtonRemove"); // NOI18N
    jButtonRemove.setPreferredSize(new java.awt.Dimension(75, 20));
    jButtonRemove.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonRemoveActionPerformed(evt);
      }
    });

    jButtonSave.setText(resourceMap.getString("jButtonSave.text")); // NOI18N
    jButtonSave.setToolTipText(resourceMap.getString("jButtonSave.toolTipText")); // NOI18N
    jButtonSave.setName("jButtonSave"); // NOI18N
    jButtonSave.setPreferredSize(new java.awt.Dimension(75, 20));
    jButtonSave.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonSaveActionPerformed(evt);
      }
    });

    javax.swing.GroupLayout jPanelButtonsLayout = new javax.swing.GroupLayout(jPanelButtons);
    jPanelButtons.setLayout(jPanelButtonsLayout);
    jPanelButtonsLayout.setHorizontalGroup(
      jPanelButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelButtonsLayout.createSequentialGroup()
        .addComponent(jButtonAdd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jButtonRemove, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jButtonSave, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 262, Short.MAX_VALUE)
        .addComponent(jButtonExit, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
    );
    jPanelButtonsLayout.setVerticalGroup(
      jPanelButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanelButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
        .addComponent(jButtonExit, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addComponent(jButtonAdd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addComponent(jButtonRemove, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addComponent(jButtonSave, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
    );

    javax.swing.GroupLayout jPanelServiceModuleLayout = new javax.swing.GroupLayout(jPanelServiceModule);
    jPanelServiceModule.setLayout(jPanelServiceModuleLayout);
    jPanelServiceModuleLayout.setHorizontalGroup(
      jPanelServiceModuleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGap(0, 602, Short.MAX_VALUE)
      .addGroup(jPanelServiceModuleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanelServiceModuleLayout.createSequentialGroup()
          .addContainerGap()
          .addComponent(jScrollPaneModuleReferences, javax.swing.GroupLayout.DEFAULT_SIZE, 582, Short.MAX_VALUE)
          .addContainerGap()))
      .addGroup(jPanelServiceModuleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanelServiceModuleLayout.createSequentialGroup()
          .addContainerGap()
          .addComponent(jPanelButtons, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addContainerGap()))
    );
    jPanelServiceModuleLayout.setVerticalGroup(
      jPanelServiceModuleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGap(0, 284, Short.MAX_VALUE)
      .addGroup(jPanelServiceModuleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanelServiceModuleLayout.createSequentialGroup()
          .addContainerGap()
          .addComponent(jScrollPaneModuleReferences, javax.swing.GroupLayout.PREFERRED_SIZE, 237, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addContainerGap(36, Short.MAX_VALUE)))
      .addGroup(jPanelServiceModuleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelServiceModuleLayout.createSequentialGroup()
          .addContainerGap(253, Short.MAX_VALUE)
          .addComponent(jPanelButtons, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addContainerGap()))
    );

    jTabbedPaneModules.addTab(resourceMap.getString("jPanelServiceModule.TabConstraints.tabTitle"), jPanelServiceModule); // NOI18N

    jPanelModuleDependencies.setName("jPanelModuleDependencies"); // NOI18N

    // These placeholder items are removed by displayModuleReferences before the form is shown.
    jComboBoxServiceModule.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
    jComboBoxServiceModule.setName("jComboBoxServiceModule"); // NOI18N
    // The listener is added after the placeholder model is set, so that setModel call does not
    // reach updateModuleDependencies.
    jComboBoxServiceModule.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jComboBoxServiceModuleActionPerformed(evt);
      }
    });

    jScrollPaneDependency.setName("jScrollPaneDependency"); // NOI18N

    // This model is replaced by a DefaultListModel in initialiseValues. updateModuleDependencies
    // needs that model type.
    jListDependency.setModel(new javax.swing.AbstractListModel() {
      String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
      public int getSize() { return strings.length; }
      public Object getElementAt(int i) { return strings[i]; }
    });
    jListDependency.setName("jListDependency"); // NOI18N
    jScrollPaneDependency.setViewportView(jListDependency);

    jLabelServiceModule.setText(resourceMap.getString("jLabelServiceModule.text")); // NOI18N
    jLabelServiceModule.setName("jLabelServiceModule"); // NOI18N

    javax.swing.GroupLayout jPanelModuleDependenciesLayout = new javax.swing.GroupLayout(jPanelModuleDependencies);
    jPanelModuleDependencies.setLayout(jPanelModuleDependenciesLayout);
    jPanelModuleDependenciesLayout.setHorizontalGroup(
      jPanelModuleDependenciesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanelModuleDependenciesLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanelModuleDependenciesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(jLabelServiceModule, javax.swing.GroupLayout.PREFERRED_SIZE, 266, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jComboBoxServiceModule, 0, 582, Short.MAX_VALUE))
        .addContainerGap())
      .addGroup(jPanelModuleDependenciesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanelModuleDependenciesLayout.createSequentialGroup()
          .addContainerGap()
          .addComponent(jScrollPaneDependency, javax.swing.GroupLayout.DEFAULT_SIZE, 582, Short.MAX_VALUE)
          .addContainerGap()))
    );
    jPanelModuleDependenciesLayout.setVerticalGroup(
      jPanelModuleDependenciesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanelModuleDependenciesLayout.createSequentialGroup()
        .addGap(15, 15, 15)
        .addComponent(jLabelServiceModule)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jComboBoxServiceModule, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap(229, Short.MAX_VALUE))
      .addGroup(jPanelModuleDependenciesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelModuleDependenciesLayout.createSequentialGroup()
          .addContainerGap(112, Short.MAX_VALUE)
          .addComponent(jScrollPaneDependency, javax.swing.GroupLayout.PREFERRED_SIZE, 161, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addContainerGap()))
    );

    jTabbedPaneModules.addTab(resourceMap.getString("jPanelModuleDependencies.TabConstraints.tabTitle"), jPanelModuleDependencies); // NOI18N

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(jTabbedPaneModules, javax.swing.GroupLayout.DEFAULT_SIZE, 607, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(jTabbedPaneModules, javax.swing.GroupLayout.DEFAULT_SIZE, 312, Short.MAX_VALUE)
    );

    // Sizes the frame from the layout's preferred sizes, which is the size it keeps because
    // resizing is turned off.
    pack();
  }// </editor-fold>//GEN-END:initComponents

  private void jButtonExitActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonExitActionPerformed
  {//GEN-HEADEREND:event_jButtonExitActionPerformed
    // Exit also shows the service factory window again, which the window's close button does not.
    closeForm();
  }//GEN-LAST:event_jButtonExitActionPerformed

  private void jButtonAddActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonAddActionPerformed
  {//GEN-HEADEREND:event_jButtonAddActionPerformed
    // Any effect depends on isInitialised, which addModuleFile checks first.
    addModuleFile();
  }//GEN-LAST:event_jButtonAddActionPerformed

  private void jButtonRemoveActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonRemoveActionPerformed
  {//GEN-HEADEREND:event_jButtonRemoveActionPerformed
    // Row selection is checked inside removeModuleFile, which prompts the user when no row is
    // selected.
    removeModuleFile();
  }//GEN-LAST:event_jButtonRemoveActionPerformed

  private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonSaveActionPerformed
  {//GEN-HEADEREND:event_jButtonSaveActionPerformed
    // Sends every row's include flag to the service factory, not only the rows that changed.
    updateModuleFiles();
  }//GEN-LAST:event_jButtonSaveActionPerformed

  private void jComboBoxServiceModuleActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jComboBoxServiceModuleActionPerformed
  {//GEN-HEADEREND:event_jComboBoxServiceModuleActionPerformed
    // Also runs while the combo box is being refilled, because adding items can fire this
    // listener.
    updateModuleDependencies();
  }//GEN-LAST:event_jComboBoxServiceModuleActionPerformed

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JButton jButtonAdd;
  private javax.swing.JButton jButtonExit;
  private javax.swing.JButton jButtonRemove;
  private javax.swing.JButton jButtonSave;
  private javax.swing.JComboBox jComboBoxServiceModule;
  private javax.swing.JLabel jLabelServiceModule;
  private javax.swing.JList jListDependency;
  private javax.swing.JPanel jPanelButtons;
  private javax.swing.JPanel jPanelModuleDependencies;
  private javax.swing.JPanel jPanelServiceModule;
  private javax.swing.JScrollPane jScrollPaneDependency;
  private javax.swing.JScrollPane jScrollPaneModuleReferences;
  private javax.swing.JTabbedPane jTabbedPaneModules;
  private javax.swing.JTable jTableModuleReferences;
  // End of variables declaration//GEN-END:variables
}
