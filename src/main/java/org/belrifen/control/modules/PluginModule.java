package org.belrifen.control.modules;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.calvelin.PasswordHandler;
import org.belrifen.client.Licas_ClientView;
import org.belrifen.util.GuiConst;

/**
 * Base for GUI modules. The subclass builds the button and panel, and clicking the button passes
 * the module type to the client view.
 */
public abstract class PluginModule {

	protected static int PREFERREDSIZE = GroupLayout.PREFERRED_SIZE;

	protected static GroupLayout.Alignment ALIGNMENTLEFT = GroupLayout.Alignment.LEADING,
			ALIGNMENTRIGHT = GroupLayout.Alignment.TRAILING;

	protected static int SMALLGAP = 10;

	protected static LayoutStyle.ComponentPlacement UNRELATEDGAP = LayoutStyle.ComponentPlacement.UNRELATED,
			RELATEDGAP = LayoutStyle.ComponentPlacement.RELATED;

	protected String title;
	
	protected String moduleType;
	
	protected String moduleComment;

	protected JButton moduleButton;

	protected JPanel modulePanel;

	protected PasswordHandler passwordHandler;

	protected Licas_ClientView licasGui;

	/**
	 * Constructor.
	 */
	public PluginModule(Licas_ClientView licasGui) {
		this.licasGui = licasGui;

		// licasGui must not be null. Its password handler is captured once, here.
		this.passwordHandler = licasGui.getPasswordHandler();

		this.moduleButton = null;
		this.modulePanel = null;

		// The abstract create methods run from here, before any subclass field initialisers or
		// constructor body. They can rely only on the fields set in this class.
		initialiseValues();
	}

	/**
	 * Initialise the values.
	 */
	private void initialiseValues() {
		moduleButton = new JButton();
		moduleButton.setPreferredSize(GuiConst.smallButtonSize());
		// A narrow margin, so the module names fit the button.
		moduleButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
		
		// The false argument turns off double buffering for the module panel.
		modulePanel = new JPanel(false);
		
		moduleComment = "";

		// Runs after the button exists with its size set and before the listener is added.
		// moduleComment is already "", so a subclass may overwrite it here.
		createModuleButton();
		
		moduleButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// moduleType is read at click time, so setModuleType may be called after
				// construction. If it is never set, null is passed.
				moduleButtonActionPerformed(evt);
			}
		});

		createModulePane();
	}

	/**
	 * Create the module button, the button to pick the module.
	 */
	protected abstract void createModuleButton();

	/**
	 * Create the module pane.
	 */
	protected abstract void createModulePane();

	/**
	 * Clear the components.
	 */
	public abstract void clearComponents();

	/**
	 * Return the panel title for the module.
	 * 
	 * @return
	 */
	public String getPanelTitle() {
		return title;
	}
	
	/**
	 * Return the module comment.
	 * @return
	 */
	public String getModuleComment() {
		return moduleComment;
	}
	
	/**
	 * Set the module type.
	 * 
	 * @param moduleType
	 */
	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}
	
	/**
	 * Return the module type.
	 * @return
	 */
	public String getModuleType() {
		return moduleType;
	}

	/**
	 * Return the module button.
	 * 
	 * @return
	 */
	public JButton getModuleButton() {
		return moduleButton;
	}

	/**
	 * Return the module pane.
	 * 
	 * @return
	 */
	public JPanel getModulePanel() {
		return modulePanel;
	}

	/**
	 * Clean up.
	 */
	public void finalize() {
		try {
			modulePanel = null;

			moduleButton = null;
		} catch (Exception e) {

		}
	}

	/**
	 * Handle the action for the module button by passing the module type to
	 * the client view.
	 * 
	 * @param evt
	 */
	private void moduleButtonActionPerformed(java.awt.event.ActionEvent evt) {
		licasGui.processModuleButton(moduleType);
	}
}
