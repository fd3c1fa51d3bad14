package org.lorrania.client.modules;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calmebex.model.FactoryInfo;
import org.calvelin.meta.LicasConfig;
import org.calvelin.parsers.Parsers;
import org.calvelin.util.classloader.LoadObject;
import org.belrifen.client.Licas_Client;
import org.belrifen.client.Licas_ClientView;
import org.belrifen.client.interfaces.ParserInterface;
import org.belrifen.client.interfaces.ServiceModuleInterface;
import org.belrifen.control.modules.PluginModule;
import org.belrifen.util.GuiConst;
import org.melrafen.model.XmlHandler;

/**
 * Plugin module for the Parser tab. A parser class from the jar selected in the service module is
 * registered for the class of the objects it writes and reads, and may be kept in the config file.
 * An object class, from the jar or one a parser is configured for, can be shown as the XML the
 * parsers write for a new object of it.
 */
public class ParserModule extends PluginModule implements ParserInterface {
	private static Logger logger=LoggerHandler.getLogger(ParserModule.class.getName());
	static {
		logger.setDebug(false);
	}

	private JPanel jPanelAddParser;
	private JLabel jLabelParserClasses;
	private JComboBox jComboBoxParserClasses;
	private JLabel jLabelToParseClasses;
	private JComboBox jComboBoxToParseClasses;
	private JButton jButtonAddParser;

	private JPanel jPanelParserTemplate;
	private JLabel jLabelObjectClasses;
	private JComboBox jComboBoxObjectClasses;
	private JButton jButtonShowTemplate;

	public ParserModule(Licas_ClientView licasView) {
		super(licasView);
		initialiseValues();
	}

	private void initialiseValues() {
		title="Parser";
		moduleComment="Add parsers for object classes";

		setModuleType("ParserModule");

		clearComponents();
	}

	@Override
	public void clearComponents() {
		jComboBoxParserClasses.removeAllItems();
		jComboBoxToParseClasses.removeAllItems();
		jComboBoxObjectClasses.removeAllItems();
	}

	@Override
	public JComboBox getParserClassesComboBox() {
		return jComboBoxParserClasses;
	}

	@Override
	public JComboBox getToParseClassesComboBox() {
		return jComboBoxToParseClasses;
	}

	@Override
	public JComboBox getObjectClassesComboBox() {
		return jComboBoxObjectClasses;
	}

	/**
	 * The object classes were just refilled from the jar, so the configured parser classes are
	 * added to them again.
	 */
	@Override
	public void updateJarClasses() {
		updateParserTemplates();
	}

	/**
	 * Adds each object class a parser is configured for to the object classes, once.
	 */
	@Override
	public void updateParserTemplates() {
		LicasConfig guiConfig=licasGui.getGuiConfig();
		if (guiConfig != null) {
			Hashtable parsers=guiConfig.getAllInfo("Parser");
			if (parsers != null) {
				Vector types=new Vector(parsers.keySet());
				for (int i=0; i < types.size(); i++) {
					if (((DefaultComboBoxModel)jComboBoxObjectClasses.getModel()).getIndexOf(types.elementAt(i)) < 0) {
						jComboBoxObjectClasses.addItem(types.elementAt(i));
					}
				}
			}
		}
	}

	/**
	 * @return the jar URLs of the jar selected in the service module and of its libs
	 */
	private Vector getJarPaths() throws Exception {
		Vector paths=new Vector();
		PluginModule module=licasGui.getModule("ServiceModule");
		if (module != null) {
			String jarName=((ServiceModuleInterface)module).getSelectedJarFile();
			if (jarName != null) {
				paths=licasGui.getAllJarFiles(jarName, null);
			}
		}
		return paths;
	}

	/**
	 * Creates the selected parser class from the jar and registers it for the selected class to
	 * parse. The client view then offers to keep it in the config file, from which it is registered
	 * again when the config is loaded.
	 */
	private void addParser() {
		try {
			String parserClass=(String)jComboBoxParserClasses.getSelectedItem();
			String toParseClass=(String)jComboBoxToParseClasses.getSelectedItem();
			if (parserClass != null && toParseClass != null) {
				Object parser=LoadObject.loadObject(getJarPaths(), parserClass, new Vector());
				Parsers.addParser(toParseClass, parser);

				FactoryInfo info=new FactoryInfo();
				info.serviceType=toParseClass;
				info.className=parserClass;
				licasGui.parserMetaConfig(info);
				updateParserTemplates();

				licasGui.dialogMessage(
								Licas_Client.getApplication().getMainFrame(),
								"Parser "+parserClass+" added for "+toParseClass+".",
								"Add Parser",JOptionPane.INFORMATION_MESSAGE);
			}
			else {
				licasGui.dialogMessage(
								Licas_Client.getApplication().getMainFrame(),
								"Select a jar file with the parser and the class to parse first.",
								"Add Parser",JOptionPane.INFORMATION_MESSAGE);
			}
		}
		catch(Exception ex) {
			licasGui.dialogMessage(
							Licas_Client.getApplication().getMainFrame(),
							"Error: could not add the parser, it must be a parser with an empty constructor.",
							"Add Parser Error",JOptionPane.ERROR_MESSAGE);
			ExceptionHandler.handleException(logger,"Error","addParser", null, ex);
		}
	}

	/**
	 * Creates an object of the selected class with its empty constructor and shows the XML the
	 * parsers write for it in the output area.
	 */
	private void showTemplate() {
		try {
			String objectClass=(String)jComboBoxObjectClasses.getSelectedItem();
			if (objectClass != null) {
				Object object=LoadObject.loadObject(getJarPaths(), objectClass, new Vector());
				licasGui.clearMessageArea();
				licasGui.outputMessage(XmlHandler.xmlToFormattedString(Parsers.serializeToElement(object)));
			}
		}
		catch(Exception ex) {
			licasGui.dialogMessage(
							Licas_Client.getApplication().getMainFrame(),
							"Error: could not write the object as XML, it needs an empty constructor and a parser.",
							"Parser Template Error",JOptionPane.ERROR_MESSAGE);
			ExceptionHandler.handleException(logger,"Error","showTemplate", null, ex);
		}
	}

	@Override
	protected void createModuleButton() {
		moduleButton.setText("Parser");
		moduleButton.setToolTipText("Add parsers for object classes");
	}

	@Override
	protected void createModulePane() {
		GroupLayout layout;

		modulePanel.setName("jPanelParser");

		jPanelAddParser=new JPanel();
		jPanelAddParser.setBorder(BorderFactory.createTitledBorder(
								BorderFactory.createLineBorder(
										new java.awt.Color(0, 0, 0)),
										"Add Parser"));
		jPanelAddParser.setName("jPanelAddParser");

		jPanelParserTemplate=new JPanel();
		jPanelParserTemplate.setBorder(BorderFactory.createTitledBorder(
								BorderFactory.createLineBorder(
										new java.awt.Color(0, 0, 0)),
										"Parser Templates"));
		jPanelParserTemplate.setName("jPanelParserTemplate");

		jLabelParserClasses=new JLabel("Parser class: ");
		jLabelParserClasses.setName("jLabelParserClasses");
		jLabelParserClasses.setPreferredSize(GuiConst.mediumLabelSize());

		jComboBoxParserClasses=new JComboBox();
		jComboBoxParserClasses.setName("jComboBoxParserClasses");
		jComboBoxParserClasses.setPreferredSize(GuiConst.largeComboBoxSize());
		jComboBoxParserClasses.setMinimumSize(GuiConst.smallComboBoxSize());

		jLabelToParseClasses=new JLabel("Class to parse: ");
		jLabelToParseClasses.setName("jLabelToParseClasses");
		jLabelToParseClasses.setPreferredSize(GuiConst.mediumLabelSize());

		jComboBoxToParseClasses=new JComboBox();
		jComboBoxToParseClasses.setName("jComboBoxToParseClasses");
		jComboBoxToParseClasses.setPreferredSize(GuiConst.largeComboBoxSize());
		jComboBoxToParseClasses.setMinimumSize(GuiConst.smallComboBoxSize());

		jButtonAddParser=new JButton("Add Parser");
		jButtonAddParser.setName("jButtonAddParser");
		jButtonAddParser.setForeground(GuiConst.LOCALACTION);
		jButtonAddParser.setPreferredSize(GuiConst.smallButtonSizePlus());
		jButtonAddParser.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonAddParserActionPerformed(evt);
			}
		});

		jLabelObjectClasses=new JLabel("Object class: ");
		jLabelObjectClasses.setName("jLabelObjectClasses");
		jLabelObjectClasses.setPreferredSize(GuiConst.mediumLabelSize());

		jComboBoxObjectClasses=new JComboBox();
		jComboBoxObjectClasses.setName("jComboBoxObjectClasses");
		jComboBoxObjectClasses.setPreferredSize(GuiConst.largeComboBoxSize());
		jComboBoxObjectClasses.setMinimumSize(GuiConst.smallComboBoxSize());

		jButtonShowTemplate=new JButton("Show Template");
		jButtonShowTemplate.setName("jButtonShowTemplate");
		jButtonShowTemplate.setForeground(GuiConst.LOCALACTION);
		jButtonShowTemplate.setPreferredSize(GuiConst.smallButtonSizePlusPlus());
		jButtonShowTemplate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonShowTemplateActionPerformed(evt);
			}
		});

		// add parser
		layout=new GroupLayout(jPanelAddParser);
		jPanelAddParser.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(ALIGNMENTLEFT)
					.addGroup(layout.createSequentialGroup()
							.addContainerGap()
							.addGroup(layout.createParallelGroup(ALIGNMENTLEFT)
								.addComponent(jLabelParserClasses)
								.addComponent(jComboBoxParserClasses)
								.addComponent(jLabelToParseClasses)
								.addComponent(jComboBoxToParseClasses)
								.addComponent(jButtonAddParser,ALIGNMENTRIGHT))
							.addContainerGap())
		);
		layout.setVerticalGroup(
				layout.createParallelGroup(ALIGNMENTLEFT)
					.addGroup(layout.createSequentialGroup()
							.addComponent(jLabelParserClasses)
							.addComponent(jComboBoxParserClasses)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(jLabelToParseClasses)
							.addComponent(jComboBoxToParseClasses)
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(jButtonAddParser)
							.addContainerGap(-1, Short.MAX_VALUE))
		);
		jPanelAddParser.setPreferredSize(new Dimension(GuiConst.groupBoxWidth(),150));
		// end add parser

		// parser template
		layout=new GroupLayout(jPanelParserTemplate);
		jPanelParserTemplate.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(ALIGNMENTLEFT)
					.addGroup(layout.createSequentialGroup()
							.addContainerGap()
							.addGroup(layout.createParallelGroup(ALIGNMENTLEFT)
								.addComponent(jLabelObjectClasses)
								.addComponent(jComboBoxObjectClasses)
								.addComponent(jButtonShowTemplate,ALIGNMENTRIGHT))
							.addContainerGap())
		);
		layout.setVerticalGroup(
				layout.createParallelGroup(ALIGNMENTLEFT)
					.addGroup(layout.createSequentialGroup()
							.addComponent(jLabelObjectClasses)
							.addComponent(jComboBoxObjectClasses)
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(jButtonShowTemplate)
							.addContainerGap(-1, Short.MAX_VALUE))
		);
		jPanelParserTemplate.setPreferredSize(new Dimension(GuiConst.groupBoxWidth(),110));
		// end parser template

		modulePanel.add(jPanelAddParser,JLayeredPane.DEFAULT_LAYER);
		modulePanel.add(jPanelParserTemplate,JLayeredPane.DEFAULT_LAYER);
	}

	private void jButtonAddParserActionPerformed(ActionEvent evt) {
		addParser();
	}

	private void jButtonShowTemplateActionPerformed(ActionEvent evt) {
		showTemplate();
	}

}
