/*
 * Provides a client plugin panel that adds a batch of default services of one type to the selected
 * server. clearComponents and addDefaultServiceInfo read the factory's default service module list
 * and pass each entry to addServiceTypeToGui. That method builds a ServiceMeta with constructor
 * XML, registers it with the client view under "anon" and rebuilds the type combo box from the
 * view's type list. Selecting a type shows its stored description, Browse picks a data directory,
 * and Add To Network validates the prefix and count fields, packs everything into a ServiceSpec
 * and hands it to the view's createDefaultServices. The filePaths field is shared between the
 * browse and add paths, and isInitialised is lowered while the combo box is refilled.
 */
package org.lorrania.client.modules;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.belnotor.util.FileLoader;
import org.calvelin.AdminInfo;
import org.calvelin.call.Handle;
import org.calvelin.meta.ServiceMeta;
import org.calvelin.meta.model.ServiceModuleInfo;
import org.calvelin.parsers.ReflectionParser;
import org.calvelin.service.ServiceFactory;
import org.calvelin.service.spec.ServiceSpec;
import org.calvelin.util.Const;
import org.calvelin.util.ReflectionHandler;
import org.calvelin.util.ServiceConst;
import org.calvelin.util.classloader.LoadObject;
import org.belrifen.client.Licas_Client;
import org.belrifen.client.Licas_ClientView;
import org.belrifen.client.interfaces.ServiceGroupModuleInterface;
import org.belrifen.control.modules.PluginModule;
import org.belrifen.util.GuiConst;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

/**
 * This is used to add in a set of Services in a similar mechanism.
 */

public class ServiceGroupModule extends PluginModule implements
		ServiceGroupModuleInterface {

	/**
	 * Class-wide logger, also passed to ExceptionHandler when service creation, browsing or
	 * directory selection fails.
	 */
	private static Logger logger = LoggerHandler
			.getLogger(ServiceGroupModule.class.getName());

	private JPanel jPanelService;
	private JButton jButtonAddService;
	private JLabel jLabelAllServices;
	private JLabel jLabelNetworkService;
	private JLabel jLabelServicesNumber;
	private JTextField jTextFieldNetworkService;
	private JTextField jTextFieldServicesNumber;
	private JComboBox jComboBoxAllServices;
	private JTextArea jTextAreaStoredServiceDescription;
	private JButton jButtonServiceMeta;
	private JScrollPane jScrollPaneStoredServiceDescription;
	private JTextField jTextFieldServicePrefix;
	private JLabel jLabelServicePrefix;

	private JPanel jPanelDatasetFiles;

	private JTextField jTextFieldDataFile;

	private JButton jButtonBrowseProblems;

	private JLabel jLabelDataFiles;

	private JPanel jPanelAddServices;

	/**
	 * Lowered while the combo box is being repopulated or a description is being shown, and raised
	 * again afterwards; updateServiceTypes saves and restores it rather than forcing it true.
	 */
	private boolean isInitialised;

	/**
	 * Full data file paths given to serviceSpec.dataConditions; loadProblemFilePaths resets it to
	 * an empty vector and addServices rebuilds it whenever a data directory is set, so between
	 * runs it keeps whatever the last of these left behind.
	 */
	private Vector filePaths;

	/**
	 * Rebuilt from scratch on every Add To Network press, so no input variables carry over from a
	 * previous attempt.
	 */
	private ServiceSpec serviceSpec;

	/**
	 * Turns off debug logging for this class.
	 */
	static {

		logger.setDebug(false);

	}

	/**
	 * Creates the module for the given client view.
	 */

	public ServiceGroupModule(Licas_ClientView licasGui) {
		super(licasGui);

		// clearComponents dereferences the network and count text fields and the combo box, so
		// these components must already exist when the constructor reaches this point.
		initialiseValues();

	}

	private void initialiseValues() {

		title = "Service Group";
		moduleComment = "Add a group of default services to a server";
		setModuleType("ServiceGroupModule");

		// Fills the combo box with the factory's default service types as part of construction.
		clearComponents();
	}

	@Override
	public void clearComponents() {

		// The network service field is read-only, so this default is the only value it holds
		// unless other code changes it.
		jTextFieldNetworkService.setText("HttpServer");
		jTextFieldServicesNumber.setText("");

		isInitialised = false;

		jComboBoxAllServices.removeAllItems();

		// One empty vector is shared by every entry below; unlike addDefaultServiceInfo, the
		// modules' own file paths are not passed, so the class loader gets no extra jars from this
		// path.
		Vector files = new Vector();

		// add the available service meta
		{

			// With no factory instance the combo box is simply left empty, yet the flag is still
			// raised at the end.
			if (ServiceFactory.getInstance() != null) {

				Vector serviceMeta = ServiceFactory.getInstance()
						.getDefaultServiceInfo();

				for (int i = 0; i < serviceMeta.size(); i++) {

					ServiceModuleInfo moduleInfo = (ServiceModuleInfo) serviceMeta
							.elementAt(i);

					// A failure for one module is discarded so the remaining modules are still
					// offered.
					try {
						addServiceTypeToGui(moduleInfo.serviceType,
								moduleInfo.className, moduleInfo.description,
								null, files, false);
					} catch (Exception e) {
					}

				}
			}
		}

		isInitialised = true;
	}

	/**
	 * This updates the client GUI with the available list of service types.
	 */

	@Override
	public void addDefaultServiceInfo() {

		// Does nothing at all when there is no factory instance, leaving the current list and flag
		// untouched.
		if (ServiceFactory.getInstance() != null) {

			isInitialised = false;

			jComboBoxAllServices.removeAllItems();

			Vector serviceMeta = ServiceFactory.getInstance()
					.getDefaultServiceInfo();

			for (int i = 0; i < serviceMeta.size(); i++) {

				ServiceModuleInfo moduleInfo = (ServiceModuleInfo) serviceMeta
						.elementAt(i);
				try {

					// A fresh vector per module holds a copy of that module's file paths, so later
					// changes made through the meta or the loader do not touch the factory's own
					// list.
					Vector files = new Vector();
					files.addAll(moduleInfo.filePath);

					addServiceTypeToGui(moduleInfo.serviceType,
							moduleInfo.className, moduleInfo.description, null,
							files, false);

				} catch (Exception e) {
				}

			}

			isInitialised = true;
		}

	}

	/**
	 * Update the local GUI with a copy of the correct service meta from the
	 * server.
	 * 
	 * @param confirm
	 *            passed on when the service meta is added.
	 */
	protected void addServiceTypeToGui(String serviceType, String className,
			String description, String module, Vector files, boolean confirm)
			throws Exception {

		// The description is optional; when null the AdminInfo is left without one and the
		// description box later shows an empty string.
		AdminInfo adminInfo = new AdminInfo();

		if (description != null) {

			// The text is wrapped in a Description element because updateServiceTypes later reads
			// it back as an element and takes its text.
			adminInfo.setDescription(XmlHandler.wrapWithElement("Description",
					description));
		}

		// add a name here as will select later on !
		ServiceMeta serviceMeta = new ServiceMeta();

		// The module name may be null, which is what both callers in this class pass.
		serviceMeta.moduleName = module;

		// The service type is passed for both of the first two arguments, so the meta's name and
		// type are the same string.
		serviceMeta.setServiceMeta(serviceType, serviceType, className, null,
				files, adminInfo);

		// The vector is attached to the meta before it is filled; the loop below adds into the
		// same object, so the meta sees every constructor without a second assignment.
		Vector constructorMeta = new Vector();
		serviceMeta.constructorMeta = constructorMeta;

		// A first lookup uses the loaders already known; only when it returns null are the given
		// files added as a new loader and the lookup repeated.
		Class serviceClass = LoadObject.getClass(className);

		if (serviceClass == null) {

			try {

				// Loader errors are ignored here; if the class still cannot be found, the
				// constructor list below stays empty and the type is registered anyway.
				LoadObject.addLoader(files);

				serviceClass = LoadObject.getClass(className);

			} catch (Exception e) {
			}

		}

		try {

			// Each public constructor becomes one short XML element; if reflection or parsing
			// throws, the list keeps the elements added so far.
			Constructor[] constructors = ReflectionHandler
					.getConstructors(serviceClass);

			for (int k = 0; k < constructors.length; k++) {

				Element constructorXML = ReflectionParser
						.constructorToShortXML(constructors[k]);

				constructorMeta.addElement(constructorXML);
			}
		} catch (Exception e) {
		}

		// A null or empty type builds the meta but never registers it or touches the combo box.
		if (serviceType != null && !serviceType.isEmpty()) {

			// Stored under the "anon" key, which is the same key updateServiceTypes uses to read
			// the description back.
			licasGui.addServiceMeta("anon", serviceMeta, confirm);

			// updates the local list
			if (!serviceType.equals("Service_Factory")
			// allows jar factory
					&& !serviceType.equals("Jar_Factory"))

				updateServiceDetails(serviceType);

		}
	}

	/**
	 * Add in a super set of default services by confirming with the server
	 * address and other parametric details.
	 */
	private void addServices() {

		try {

			// The spec is built with the password handler inherited from the plugin module base
			// class.
			serviceSpec = new ServiceSpec(passwordHandler);
			boolean isError = false;

			Element serverURI = licasGui.getServerURI();

			// The server check does not stop the other checks, so a user may see several messages
			// in one press; isError collects the result.
			if (serverURI == null) {
				dialogMessage(Licas_Client.getApplication().getMainFrame(),
						"No server selected, please start one.",
						"Server Details Error",
						JOptionPane.INFORMATION_MESSAGE);

				isError = true;
			}

			try {

				// could be empty
				String servicePrefix = jTextFieldServicePrefix.getText().trim();

				if (servicePrefix == null || servicePrefix.equals("")) {

					dialogMessage(Licas_Client.getApplication().getMainFrame(),
							"Please enter a service ID prefix.",
							"Service Details Error",
							JOptionPane.INFORMATION_MESSAGE);

					isError = true;
				} else {

					// The prefix is passed to the server side under the UUID input variable.
					serviceSpec.inputVariables.put("UUID", servicePrefix);
				}

				// The count is parsed only when nothing has failed so far, so an invalid count is
				// reported only after the server and prefix are in order.
				if (!isError) {

					String numS = jTextFieldServicesNumber.getText().trim();

					// Leading and trailing spaces are removed first: " 5 " becomes 5, while an
					// empty field or "five" throws NumberFormatException and is reported below.
					serviceSpec.servicesNum = Integer.parseInt(numS);

					// Zero and negative counts are rejected; for example "0" parses fine but fails
					// here.
					if (serviceSpec.servicesNum <= 0) {

						dialogMessage(
								Licas_Client.getApplication().getMainFrame(),
								"Number of services must be graeater than 0.",
								"Service Details Error",
								JOptionPane.INFORMATION_MESSAGE);
						isError = true;
					}
				}

			} catch (NumberFormatException v) {

				// Reached for any count that Integer.parseInt rejects, including values beyond the
				// int range such as "3000000000".
				dialogMessage(Licas_Client.getApplication().getMainFrame(),
						"Number of services is incorrect, please check this.",
						"Service Details Error",
						JOptionPane.INFORMATION_MESSAGE);

				isError = true;
			}

			if (!isError) {
				// pull out all the data
				{

					// serverURI is known to be non-null here because a null URI sets isError and
					// skips this block.
					serviceSpec.serverSpec.serverAddress = Handle
							.getURL(serverURI);

					// The currently selected combo item is sent as the service type and may be
					// null if the list is empty.
					serviceSpec.inputVariables.put("Service_Type",
							(String) jComboBoxAllServices.getSelectedItem());

					// The description box is editable, so whatever the user typed there is sent
					// rather than the stored meta description.
					serviceSpec.inputVariables.put("Description",
							jTextAreaStoredServiceDescription.getText());

					String problemDir = jTextFieldDataFile.getText();

					// An empty data field leaves dirPath as the spec's default, which skips the
					// directory scan below.
					if (problemDir != null && !problemDir.equals(""))
						serviceSpec.dirPath = problemDir;

				}

				// previous values based on the directory if one exists
				if (serviceSpec.dirPath != null) {

					String dirPathNew = serviceSpec.dirPath;

					// A trailing separator is appended unless the path already ends in a backslash
					// or Const.DIRSEP, so "problems" becomes "problems" plus DIRSEP and file names
					// can be concatenated directly.
					if (!dirPathNew.endsWith("\\")
							&& !dirPathNew.endsWith(Const.DIRSEP))
						dirPathNew += Const.DIRSEP;

					// look in the DATADIR first
					try {
						// The path is first tried relative to DATADIR; only if that location
						// exists is it used, otherwise the path is kept as typed.
						File testFile = new File(ServiceConst.DATADIR
								+ dirPathNew);

						if (testFile.exists())
							dirPathNew = ServiceConst.DATADIR + dirPathNew;
					} catch (Exception e) {
					}

					// A new vector replaces any paths from an earlier browse or run, so only this
					// directory's files are sent.
					filePaths = new Vector();

					Vector files;

					// Each name returned by the file lister is prefixed with the directory,
					// turning, for example, "a.txt" into the full path under dirPathNew.
					files = FileLoader.getFileList(dirPathNew);

					for (int i = 0; i < files.size(); i++) {

						filePaths.addElement((dirPathNew + (String) files
								.elementAt(i)));
					}
				}

				// previous values based on the list
				if (filePaths != null) {
					// Without a data directory this still passes whatever filePaths held from an
					// earlier browse or run; it stays unset only if neither has happened.
					serviceSpec.dataConditions = filePaths;
				}

				// Creation is delegated to the client view with the same password handler used to
				// build the spec.
				licasGui.createDefaultServices(serviceSpec, passwordHandler);
			}

		} catch (Exception e) {

			// Any failure while building the spec or creating the services ends here with an error
			// dialog and a logged exception.
			licasGui.dialogMessage(Licas_Client.getApplication()
					.getMainFrame(), "Error: could not create the default services.",
					"Create Services Error", JOptionPane.ERROR_MESSAGE);
			ExceptionHandler.handleException(logger, "Error", "createServices",
					null, e);
		}
	}

	/**
	 * Outputs the details of the selected service type.
	 */
	private void showServiceMeta() {

		// An empty combo box returns null here, which the check below turns into a no-op.
		String serviceType = (String) jComboBoxAllServices.getSelectedItem();

		if (serviceType != null && !serviceType.equals("")) {

			// update this
			licasGui.outputServiceDetails(serviceType);
		}
	}

	/**
	 * Refreshes the service details for the selected service type.
	 */
	private void updateServiceClasses() {

		String serviceType = (String) jComboBoxAllServices.getSelectedItem();

		// Empty or missing selections are ignored so the list is not rebuilt for nothing.
		if (serviceType != null && !serviceType.equals(""))
			updateServiceDetails(serviceType);
	}

	/**
	 * Update the local GUI with a copy of the correct service meta from the
	 * server.
	 * 
	 * @param serviceType
	 *            service type to select.
	 */
	private void updateServiceDetails(String serviceType) {

		// The combo box is rebuilt from the client view's full type list, so its contents follow
		// the view, not just the types added by this module.
		jComboBoxAllServices.removeAllItems();

		// add the available service meta
		Vector types = licasGui.getServiceTypes();

		for (int i = 0; i < types.size(); i++) {

			String type = (String) types.elementAt(i);

			jComboBoxAllServices.addItem(type);
		}

		// Needs at least one type in the list; with none, setSelectedIndex(0) throws
		// IllegalArgumentException to the caller.
		jComboBoxAllServices.setSelectedIndex(0);

		// The first item is selected as a fallback before the requested type is selected and
		// described.
		updateServiceTypes(serviceType);

	}

	/**
	 * Update the local GUI with a copy of the correct service meta from the
	 * server.
	 * 
	 * @param originalType
	 *            service type to select and describe.
	 */
	protected void updateServiceTypes(String originalType) {

		String currentType = null;
		// A null type leaves both the selection and the description box unchanged.
		if (originalType != null) {

			currentType = originalType;

		}

		if (currentType != null) {

			// The flag's value on entry is restored at the end, so a caller that lowered it during
			// repopulation keeps it lowered.
			boolean init = isInitialised;

			// If the type is not in the list, the combo box ignores this and keeps its previous
			// selection, but the description below is still looked up for the requested type.
			jComboBoxAllServices.setSelectedItem(currentType);

			isInitialised = false;

			// Reads the meta stored under the same "anon" key that addServiceTypeToGui registers
			// with.
			ServiceMeta localMeta = licasGui.getServiceMeta(currentType,
					"anon");

			Element descriptionXML = localMeta.description;

			if (descriptionXML != null) {
				jTextAreaStoredServiceDescription
						.setText(descriptionXML.getText());

			} else {
				jTextAreaStoredServiceDescription.setText("");
			}

			isInitialised = init;
		}
	}

	/**
	 * Load and use the problem path of directory.
	 */

	private void loadProblemFilePaths() {

		try {

			// The path list is cleared before the chooser opens, so cancelling still leaves it
			// empty.
			filePaths = new Vector();

			File problemDir = loadDataDir();

			// A null directory means the chooser was cancelled or closed; the data field then
			// keeps its earlier text.
			if (problemDir != null) {

				String dir = problemDir.getPath();

				Vector files;

				// look here
				if ((files = FileLoader.getFileList(dir)) != null) {

					// The field is updated only when the directory can be listed; addServices
					// rescans the path from this field when services are added.
					jTextFieldDataFile.setText(problemDir.getPath());

				}
			}

		} catch (Exception e) {

			licasGui.dialogMessage(Licas_Client.getApplication()
					.getMainFrame(), "Could not load the problem file paths.", "Load Problem File Paths", JOptionPane.ERROR_MESSAGE);
			ExceptionHandler.handleException(logger, "Error",
					"loadProblemFilePaths", null, e);
		}
	}

	/**
	 * Lets the user choose a data directory.
	 * 
	 * @return problem data directory, if any.
	 * 
	 * @exception Exception
	 *                handled.
	 */
	private File loadDataDir() throws Exception {

		try {

			File file = null;

			// The chooser opens at DATADIR and allows only directories to be picked.
			JFileChooser chooser = new JFileChooser(ServiceConst.DATADIR);
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

			// With a null parent the dialog is not tied to any frame; any result other than
			// approve returns null.
			if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
				file = chooser.getSelectedFile();
			}

			return file;

		} catch (Exception e) {
			throw ExceptionHandler.handleException(logger, "Error",
					"loadDataDir", null, e);
		}
	}

	protected void dialogMessage(Component parent, Object message, String title,
			int status) {

		try {

			// Exceptions from showing the message are discarded so the calling validation can
			// continue.
			JOptionPane.showMessageDialog(null, message, title, status);

		} catch (Exception e) {
		}

	}

	/**
	 * Button to toggle this module.
	 */
	@Override
	protected void createModuleButton() {

		// The module's toggle button gets its label and tooltip here.
		moduleButton.setText("Service");
		moduleButton.setToolTipText("Load services and parsers");
	}

	/**
	 * Builds the module's panels and their components.
	 */
	@Override
	protected void createModulePane() {

		modulePanel.setName("jPanelModuleService");

		// Three titled panels are built: service configuration, data files and the add button; all
		// are added to the module panel at the end.
		jPanelService = new JPanel();
		jPanelService.setBorder(BorderFactory.createTitledBorder(
				new LineBorder(new Color(0, 0, 0), 1, true),
				"Services Config"));
		jPanelService.setName("jPanelService");

		jPanelDatasetFiles = new JPanel();
		jPanelDatasetFiles.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)),
				"Data Files"));
		jPanelDatasetFiles.setName("jPanelHyperProblemFromFile");

		jPanelAddServices = new JPanel();
		jPanelAddServices.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)),
				"Add Services to Server"));
		jPanelAddServices.setName("jPanelAddServices");

		jLabelNetworkService = new JLabel("Selected network service: ");
		jLabelNetworkService.setName("jLabelNetworkService");
		jLabelNetworkService.setPreferredSize(GuiConst.mediumLabelSize());

		// Read-only; its only text is set in clearComponents.
		jTextFieldNetworkService = new JTextField();
		jTextFieldNetworkService.setName("jTextFieldNetworkService");
		jTextFieldNetworkService.setPreferredSize(GuiConst.mediumTextFieldSize());
		jTextFieldNetworkService.setEditable(false);

		jLabelAllServices = new JLabel("All service types: ");
		jLabelAllServices.setName("jLabelAllServices");
		jLabelAllServices.setPreferredSize(GuiConst.mediumLabelSize());

		// The combo box width runs from 0 to Short.MAX_VALUE in the layout below, so it takes up
		// the space left beside the metadata button.
		jComboBoxAllServices = new JComboBox();
		jComboBoxAllServices.setName("jComboBoxAllServices");
		jComboBoxAllServices.setPreferredSize(GuiConst.smallComboBoxSize());
		// Every selection change runs updateServiceClasses, which rebuilds the list and
		// description for the chosen type.
		jComboBoxAllServices
				.addActionListener(new java.awt.event.ActionListener() {
					@Override
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jComboBoxAllServicesActionPerformed(evt);
					}
				});

		jButtonServiceMeta = new JButton("Display Metadata");
		jButtonServiceMeta.setName("jButtonServiceMeta");
		jButtonServiceMeta.setForeground(GuiConst.LOCALACTION);
		jButtonServiceMeta.setPreferredSize(GuiConst.mediumButtonSize());
		jButtonServiceMeta.setMinimumSize(GuiConst.mediumButtonSize());
		jButtonServiceMeta.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonServiceMetaActionPerformed(evt);
			}
		});

		jScrollPaneStoredServiceDescription = new JScrollPane();
		jScrollPaneStoredServiceDescription
				.setName("jScrollPaneStoredServiceDescription");

		jTextAreaStoredServiceDescription = new JTextArea();
		jTextAreaStoredServiceDescription.setColumns(20);
		jTextAreaStoredServiceDescription.setLineWrap(true);
		jTextAreaStoredServiceDescription.setRows(2);
		jTextAreaStoredServiceDescription.setTabSize(3);
		jTextAreaStoredServiceDescription.setWrapStyleWord(true);
		jTextAreaStoredServiceDescription
				.setName("jTextAreaStoredServiceDescription");
		// The description area borrows the text field's font so both read the same.
		jTextAreaStoredServiceDescription.setFont(jTextFieldNetworkService
				.getFont());

		jScrollPaneStoredServiceDescription
				.setViewportView(jTextAreaStoredServiceDescription);

		jLabelServicePrefix	= new JLabel("Service ID prefix: ");
		jLabelServicePrefix.setName("jLabelServicePrefix");
		jLabelServicePrefix.setPreferredSize(GuiConst.smallLabelSizePlus());
		jLabelServicePrefix.setMinimumSize(GuiConst.smallLabelSizePlus());
		jLabelServicePrefix.setHorizontalAlignment(SwingConstants.TRAILING);
		
		jTextFieldServicePrefix = new JTextField();
		jTextFieldServicePrefix.setName("jTextFieldServicePrefix");
		jTextFieldServicePrefix.setPreferredSize(GuiConst.verySmallTextFieldSize());
		jTextFieldServicePrefix.setMaximumSize(GuiConst.verySmallTextFieldSize());

		jLabelServicesNumber = new JLabel("Number of services: ");
		jLabelServicesNumber.setName("jLabelServicesNumber");
		jLabelServicesNumber.setPreferredSize(GuiConst.smallLabelSizePlus());
		jLabelServicesNumber.setMinimumSize(GuiConst.smallLabelSizePlus());
		jLabelServicesNumber.setHorizontalAlignment(SwingConstants.TRAILING);
		
		jTextFieldServicesNumber = new JTextField();
		jTextFieldServicesNumber.setName("jTextFieldServicesNumber");
		jTextFieldServicesNumber.setPreferredSize(GuiConst.verySmallTextFieldSize());
		jTextFieldServicesNumber.setMaximumSize(GuiConst.verySmallTextFieldSize());

		jLabelDataFiles = new JLabel();
		jLabelDataFiles.setName("jLabelDataFiles");
		jLabelDataFiles.setText("Data files: ");

		// Read-only, so a data directory can only be entered through the Browse button.
		jTextFieldDataFile = new JTextField();
		jTextFieldDataFile.setEditable(false);
		jTextFieldDataFile.setName("jTextFieldDataFile");

		jButtonBrowseProblems = new JButton();
		jButtonBrowseProblems.setText("Browse ...");
		jButtonBrowseProblems.setName("jButtonBrowseProblems"); // NOI18N
		jButtonBrowseProblems.setPreferredSize(GuiConst.smallButtonSize());
		jButtonBrowseProblems.setMinimumSize(GuiConst.smallButtonSize());
		jButtonBrowseProblems.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jButtonBrowseProblemsActionPerformed(evt);
			}
		});

		// buttons
		jButtonAddService = new JButton("Add To Network");
		jButtonAddService.setName("jButtonAddService");
		jButtonAddService.setForeground(GuiConst.NETWORKACTION);
		jButtonAddService.setPreferredSize(GuiConst.mediumButtonSize());
		jButtonAddService.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jButtonAddServiceActionPerformed(evt);
			}
		});

		// JPANEL SERVICE
		{
			// Labels, fields and the description box are stacked in one column; the prefix and
			// count labels are indented by 13 pixels and sit beside their fields on a shared
			// baseline.
			GroupLayout jPanelServiceLayout = new GroupLayout(jPanelService);
			jPanelService.setLayout(jPanelServiceLayout);
			jPanelServiceLayout.setHorizontalGroup(jPanelServiceLayout
					.createParallelGroup(Alignment.LEADING)
					.addGroup(
							jPanelServiceLayout
									.createSequentialGroup()
									.addContainerGap()
									.addGroup(
											jPanelServiceLayout
													.createParallelGroup(
															Alignment.LEADING)
													.addComponent(
															jLabelNetworkService)
													.addComponent(
															jLabelAllServices)
													.addGroup(
															jPanelServiceLayout
																	.createSequentialGroup()
																	.addComponent(
																			jComboBoxAllServices,
																			0,
																			140,
																			Short.MAX_VALUE)
																	.addComponent(
																			jButtonServiceMeta))
													.addComponent(
															jScrollPaneStoredServiceDescription)
													.addComponent(
															jTextFieldNetworkService,
															Alignment.TRAILING)
													.addGroup(
															jPanelServiceLayout
																	.createSequentialGroup()
																	.addGroup(
																			jPanelServiceLayout
																					.createParallelGroup(
																							Alignment.LEADING)
																					.addGroup(
																							jPanelServiceLayout
																									.createSequentialGroup()
																									.addGap(13,
																											13,
																											13)
																									.addComponent(
																											jLabelServicePrefix)))
																	.addPreferredGap(
																			ComponentPlacement.RELATED)
																	.addGroup(
																			jPanelServiceLayout
																					.createParallelGroup(
																							Alignment.LEADING)
																					.addComponent(
																							jTextFieldServicePrefix)))
													.addGroup(
															jPanelServiceLayout
																	.createSequentialGroup()
																	.addGroup(
																			jPanelServiceLayout
																					.createParallelGroup(
																							Alignment.LEADING)
																					.addGroup(
																							jPanelServiceLayout
																									.createSequentialGroup()
																									.addGap(13,
																											13,
																											13)
																									.addComponent(
																											jLabelServicesNumber)))
																	.addPreferredGap(
																			ComponentPlacement.RELATED)
																	.addGroup(
																			jPanelServiceLayout
																					.createParallelGroup(
																							Alignment.LEADING)
																					.addComponent(
																							jTextFieldServicesNumber))))
									.addContainerGap()));
			jPanelServiceLayout
					.setVerticalGroup(jPanelServiceLayout
							.createParallelGroup(
									Alignment.LEADING)
							.addGroup(
									jPanelServiceLayout
											.createSequentialGroup()
											.addComponent(
													jLabelNetworkService)
											.addGap(3, 3, 3)
											.addComponent(
													jTextFieldNetworkService)
											.addPreferredGap(
													ComponentPlacement.RELATED)
											.addComponent(
													jLabelAllServices)
											.addGap(3, 3, 3)
											.addGroup(
													jPanelServiceLayout
															.createParallelGroup(
																	Alignment.BASELINE)
															.addComponent(
																	jComboBoxAllServices)
															.addComponent(
																	jButtonServiceMeta))
											.addPreferredGap(
													ComponentPlacement.RELATED)
											.addComponent(
													jScrollPaneStoredServiceDescription)
											.addPreferredGap(
													ComponentPlacement.RELATED)
											.addGroup(
													jPanelServiceLayout
															.createParallelGroup(
																	Alignment.BASELINE)
															.addComponent(
																	jTextFieldServicePrefix)
															.addComponent(
																	jLabelServicePrefix))
											.addPreferredGap(
													ComponentPlacement.RELATED)
											.addGroup(
													jPanelServiceLayout
															.createParallelGroup(
																	Alignment.BASELINE)
															.addComponent(
																	jTextFieldServicesNumber)
															.addComponent(
																	jLabelServicesNumber))
											.addGap(10, 10, 10)
											.addContainerGap()));
			// The preferred height of 210 pixels is fixed; the width comes from the shared group
			// box width.
			jPanelService.setPreferredSize(new java.awt.Dimension(GuiConst
					.groupBoxWidth(), 210));

		}

		{
			GroupLayout jPanelDatasetFilesLayout = new GroupLayout(
					jPanelDatasetFiles);
			jPanelDatasetFiles.setLayout(jPanelDatasetFilesLayout);
			// The label and Browse button share a row, with the button pushed to the trailing edge
			// and the path field below them.
			jPanelDatasetFilesLayout
					.setHorizontalGroup(jPanelDatasetFilesLayout
							.createParallelGroup(
									Alignment.LEADING)
							.addGroup(
									javax.swing.GroupLayout.Alignment.TRAILING,
									jPanelDatasetFilesLayout
											.createSequentialGroup()
											.addContainerGap()
											.addGroup(
													jPanelDatasetFilesLayout
															.createParallelGroup(
																	javax.swing.GroupLayout.Alignment.TRAILING)
															.addComponent(
																	jLabelDataFiles,
																	javax.swing.GroupLayout.Alignment.LEADING)
															.addComponent(
																	jButtonBrowseProblems,
																	javax.swing.GroupLayout.Alignment.TRAILING)
															.addGroup(
																	javax.swing.GroupLayout.Alignment.LEADING,
																	jPanelDatasetFilesLayout
																			.createSequentialGroup()
																			.addPreferredGap(
																					javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(
																					jTextFieldDataFile)))
											.addGap(8, 8, 8)));
			jPanelDatasetFilesLayout
					.setVerticalGroup(jPanelDatasetFilesLayout
							.createParallelGroup(
									Alignment.LEADING)
							.addGroup(
									jPanelDatasetFilesLayout
											.createSequentialGroup()
											.addGroup(
													jPanelDatasetFilesLayout
															.createParallelGroup(
																	javax.swing.GroupLayout.Alignment.BASELINE)
															.addComponent(
																	jButtonBrowseProblems)
															.addComponent(
																	jLabelDataFiles))
											.addPreferredGap(
													javax.swing.LayoutStyle.ComponentPlacement.RELATED)
											.addComponent(jTextFieldDataFile)
											.addContainerGap(-1,
													Short.MAX_VALUE)));
			// The data files panel is fixed at 85 pixels high.
			jPanelDatasetFiles.setPreferredSize(new java.awt.Dimension(GuiConst
					.groupBoxWidth(), 85));
		}

		{
			GroupLayout jPanelAddServicesLayout = new GroupLayout(
					jPanelAddServices);
			jPanelAddServices.setLayout(jPanelAddServicesLayout);
			// The add button is placed 125 pixels in from the left edge.
			jPanelAddServicesLayout.setHorizontalGroup(jPanelAddServicesLayout
					.createParallelGroup(
							ALIGNMENTLEFT)
					.addGroup(
							jPanelAddServicesLayout
									.createSequentialGroup()
									.addGap(125)
									.addComponent(
											jButtonAddService)));
			// The stretchable trailing gap keeps the button at the top of the panel when the panel
			// is taller than needed.
			jPanelAddServicesLayout.setVerticalGroup(jPanelAddServicesLayout
					.createParallelGroup(
							ALIGNMENTLEFT)
					.addGroup(
							jPanelAddServicesLayout
									.createSequentialGroup()
									.addPreferredGap(
											ComponentPlacement.RELATED)
									.addComponent(
											jButtonAddService)
									.addContainerGap(-1,
											Short.MAX_VALUE)));
			jPanelAddServices
					.setPreferredSize(new java.awt.Dimension(GuiConst
							.groupBoxWidth(), 50));
		}

		// All three panels go into the same default layer of the module panel.
		modulePanel.add(jPanelService, JLayeredPane.DEFAULT_LAYER);
		modulePanel
				.add(jPanelDatasetFiles, JLayeredPane.DEFAULT_LAYER);
		modulePanel.add(jPanelAddServices, JLayeredPane.DEFAULT_LAYER);

	}

	/**
	 * update details
	 */
	private void jComboBoxAllServicesActionPerformed(
			java.awt.event.ActionEvent evt) {
		// Fired whenever the combo box selection changes.
		updateServiceClasses();
	}

	private void jButtonAddServiceActionPerformed(java.awt.event.ActionEvent evt) {
		// Runs the full validation and creation sequence.
		addServices();
	}

	/**
	 * update meta
	 */
	private void jButtonServiceMetaActionPerformed(java.awt.event.ActionEvent evt) {
		// Displays the metadata of the currently selected type.
		showServiceMeta();
	}

	/**
	 * load in file locations
	 */
	private void jButtonBrowseProblemsActionPerformed(
			java.awt.event.ActionEvent evt) {
		// Opens the directory chooser and fills the data field.
		loadProblemFilePaths();
	}

}
