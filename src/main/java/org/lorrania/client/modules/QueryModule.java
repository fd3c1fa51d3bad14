package org.lorrania.client.modules;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.belrifen.client.Licas_Client;
import org.belrifen.client.Licas_ClientView;
import org.belrifen.client.interfaces.QueryInterface;
import org.belrifen.control.modules.PluginModule;
import org.belrifen.util.GuiConst;
import org.calvelin.call.CallObject;
import org.calvelin.call.MethodFactory;
import org.calvelin.call.MethodInfo;
import org.calvelin.service.QueryJFrame;
import org.calvelin.util.TypeConst;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

/**
 * Plugin module for the Query tab. It lists the query engine types, the service types the admin
 * module fetched from the server, and shows the query template handed to the client view, which
 * "Query..." builds in a QueryJFrame. "Run" sends each query of the template, with the text of the
 * Document tab as the content it queries, as an executeQuery call to the service of the chosen
 * type on the server (executeServiceType), and writes the replies to the Output tab.
 */
public class QueryModule extends PluginModule implements QueryInterface {

	private static Logger logger = LoggerHandler.getLogger(QueryModule.class.getName());

	private JPanel jPanelQueryEngine;
	private JLabel jLabelQueryEngineTypes;
	private JComboBox jComboBoxQueryEngineTypes;
	private JButton jButtonQueryForm;
	private JButton jButtonRunQuery;

	private JPanel jPanelQueryTemplate;
	private JScrollPane jScrollPaneQueryTemplate;
	private JTextArea jTextAreaQueryTemplate;

	public QueryModule(Licas_ClientView licasView) {
		super(licasView);
		initialiseValues();
	}

	private void initialiseValues() {
		title = "Query";
		moduleComment = "Query templates and query engine types";

		setModuleType("QueryModule");

		clearComponents();
	}

	@Override
	public void clearComponents() {
		jTextAreaQueryTemplate.setText("");
		jComboBoxQueryEngineTypes.removeAllItems();
	}

	@Override
	public void setQueryTemplate(String queryTemplate) {
		jTextAreaQueryTemplate.setText(queryTemplate);
		jTextAreaQueryTemplate.setCaretPosition(0);
	}

	@Override
	public void clearQueryEngineTypes() {
		jComboBoxQueryEngineTypes.removeAllItems();
	}

	/**
	 * The types are added after any already listed, in the order given.
	 */
	@Override
	public void setQueryEngineTypes(Vector engineTypes) {
		for (int i = 0; i < engineTypes.size(); i++) {
			jComboBoxQueryEngineTypes.addItem(engineTypes.elementAt(i));
		}
	}

	private void runQuery() {
		try {
			Element serverURI = licasGui.getServerURI();
			Vector queries = XmlHandler.stringToElement(jTextAreaQueryTemplate.getText()).getChildren();
			for (int i = 0; i < queries.size(); i++) {
				MethodInfo query = new MethodInfo();
				query.setName("executeQuery");
				query.setRtnType(TypeConst.ELEMENT);
				query.addParam(queries.elementAt(i));
				query.addParam(licasGui.getDocument());
				Vector params = new Vector();
				params.addElement(jComboBoxQueryEngineTypes.getSelectedItem());
				params.addElement(query);
				Element reply = (Element) new CallObject().call(MethodFactory.createMethodCall(
						"executeServiceType", TypeConst.ELEMENT, serverURI, params, passwordHandler));
				licasGui.outputMessage(XmlHandler.xmlToFormattedString(reply));
			}
		} catch (Exception e) {
			licasGui.dialogMessage(Licas_Client.getApplication().getMainFrame(), "Error: could not run the query.",
					"Run Query Error", JOptionPane.ERROR_MESSAGE);
			ExceptionHandler.handleException(logger, "Error", "runQuery", null, e);
		}
	}

	@Override
	protected void createModuleButton() {
		moduleButton.setText("Query");
		moduleButton.setToolTipText("Query templates and engines");
	}

	@Override
	protected void createModulePane() {
		GroupLayout layout;

		modulePanel.setName("jPanelQuery");

		jPanelQueryEngine = new JPanel();
		jPanelQueryEngine.setBorder(BorderFactory.createTitledBorder(
								BorderFactory.createLineBorder(
										new java.awt.Color(0, 0, 0)),
										"Query Engines"));
		jPanelQueryEngine.setName("jPanelQueryEngine");

		jPanelQueryTemplate = new JPanel();
		jPanelQueryTemplate.setBorder(BorderFactory.createTitledBorder(
								BorderFactory.createLineBorder(
										new java.awt.Color(0, 0, 0)),
										"Query Template"));
		jPanelQueryTemplate.setName("jPanelQueryTemplate");

		jLabelQueryEngineTypes = new JLabel("Query engine types: ");
		jLabelQueryEngineTypes.setName("jLabelQueryEngineTypes");
		jLabelQueryEngineTypes.setPreferredSize(GuiConst.smallLabelSizePlus());

		jComboBoxQueryEngineTypes = new JComboBox();
		jComboBoxQueryEngineTypes.setName("jComboBoxQueryEngineTypes");
		jComboBoxQueryEngineTypes.setPreferredSize(GuiConst.mediumComboBoxSize());
		jComboBoxQueryEngineTypes.setMinimumSize(GuiConst.smallComboBoxSize());

		jButtonQueryForm = new JButton("Query...");
		jButtonQueryForm.setName("jButtonQueryForm");
		jButtonQueryForm.addActionListener(evt -> new QueryJFrame(licasGui).setVisible(true));
		jButtonRunQuery = new JButton("Run");
		jButtonRunQuery.setName("jButtonRunQuery");
		jButtonRunQuery.addActionListener(evt -> runQuery());

		jTextAreaQueryTemplate = new JTextArea();
		jTextAreaQueryTemplate.setName("jTextAreaQueryTemplate");
		jTextAreaQueryTemplate.setColumns(20);
		jTextAreaQueryTemplate.setTabSize(3);
		jScrollPaneQueryTemplate = new JScrollPane(jTextAreaQueryTemplate);
		jScrollPaneQueryTemplate.setName("jScrollPaneQueryTemplate");

		// query engines
		layout = new GroupLayout(jPanelQueryEngine);
		jPanelQueryEngine.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(ALIGNMENTLEFT)
					.addGroup(layout.createSequentialGroup()
							.addContainerGap()
							.addComponent(jLabelQueryEngineTypes)
							.addComponent(jComboBoxQueryEngineTypes)
							.addComponent(jButtonQueryForm)
							.addComponent(jButtonRunQuery)
							.addContainerGap())
		);
		layout.setVerticalGroup(
				layout.createParallelGroup(ALIGNMENTLEFT)
					.addGroup(layout.createSequentialGroup()
							.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(jLabelQueryEngineTypes)
									.addComponent(jComboBoxQueryEngineTypes)
									.addComponent(jButtonQueryForm)
									.addComponent(jButtonRunQuery))
							.addContainerGap(-1, Short.MAX_VALUE))
		);
		jPanelQueryEngine.setPreferredSize(new Dimension(GuiConst.groupBoxWidth(), 50));
		// end query engines

		// query template
		layout = new GroupLayout(jPanelQueryTemplate);
		jPanelQueryTemplate.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(ALIGNMENTLEFT)
					.addGroup(layout.createSequentialGroup()
							.addContainerGap()
							.addComponent(jScrollPaneQueryTemplate)
							.addContainerGap())
		);
		layout.setVerticalGroup(
				layout.createParallelGroup(ALIGNMENTLEFT)
					.addGroup(layout.createSequentialGroup()
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(jScrollPaneQueryTemplate)
							.addContainerGap())
		);
		jPanelQueryTemplate.setPreferredSize(new Dimension(GuiConst.groupBoxWidth(), 300));
		// end query template

		modulePanel.add(jPanelQueryEngine, JLayeredPane.DEFAULT_LAYER);
		modulePanel.add(jPanelQueryTemplate, JLayeredPane.DEFAULT_LAYER);
	}

}
