package org.calvelin.service.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.allatra.parser.SparqlParser;
import org.allatra.query.sparql.SparqlQuery;
import org.allatra.query.sparql.SparqlResultSet;
import org.allatra.query.sparql.model.SparqlElement;
import org.allatra.query.sparql.model.SparqlSelect;
import org.allatra.query.sparql.model.SparqlTriple;
import org.allatra.util.XmlHtmlHandler;
import org.calmebex.tree.TreeNode;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodInfo;
import org.calvelin.call.ParamInfo;
import org.calvelin.def.MainGuiDef;
import org.calvelin.def.ServiceGuiDef;
import org.calvelin.service.QCInterface;
import org.calvelin.service.QueryJFrame;
import org.calvelin.service.control.TextSearchInterface;
import org.calvelin.service.model.WebQueryConfig;
import org.calvelin.service.parser.WebQueryConfigParser;
import org.calvelin.service.util.ServicesConstM1;
import org.calvelin.util.TypeConst;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

/**
 * The "Web Query" window of a TextSearchService. The SPARQL tab builds a query part by part in its
 * statement tabs (Ontology, SELECT, FROM, WHERE), helped by SparqlAssistJFrame, with
 * SparqlPlusJFrame for WHERE clauses that take a filter or a service; the Store tab keeps a SELECT
 * and nests it in the WHERE clause of the next query. Run sends the query text to
 * the chosen endpoint through the service and shows the result set as a tree. Endpoints,
 * ontologies, resources and variables load from and save to the web query book (web_query.xml).
 * The Server tab builds a query with QueryJFrame and runs it over the last reply on the service
 * of a type on the service's server.
 */
public class TextSearchJFrame extends JFrame implements ServiceGuiDef, QCInterface {

	private static Logger logger = LoggerHandler.getLogger(TextSearchJFrame.class.getName());

	static {
		logger.setDebug(false);
	}

	private TextSearchInterface textSearchInterface;
	private MainGuiDef mainGui;
	private WebQueryConfigParser configParser = new WebQueryConfigParser();
	private WebQueryConfig webQueryConfig = new WebQueryConfig();

	private SparqlQuery sQuery;
	/** The ontology names whose PREFIX the query holds. */
	private Vector prefixIDs;
	/** The id of the query part added last, described in the assistant. */
	private String sparqlID;
	private SparqlAssistJFrame assistForm;
	private SparqlPlusJFrame plusForm;
	/** The last reply, for the data hub. */
	private Element lastResult;
	/** The Select kept by Store, with its Where clause, for Retrieve to nest. */
	private SparqlSelect storedSelect;

	private JComboBox jComboBoxEndpoint = new JComboBox();
	private JTabbedPane jTabbedPaneStatement = new JTabbedPane();
	private JComboBox jComboBoxOntologies = new JComboBox();
	private JTextField jTextFieldOntName = new JTextField(8);
	private JTextField jTextFieldOntNamespace = new JTextField(24);
	private JComboBox jComboBoxSelectFilter = new JComboBox(SparqlQuery.getFilterTypes(SparqlQuery.SELECT));
	private JComboBox jComboBoxSelectVar = new JComboBox();
	private JComboBox jComboBoxFromFilter = new JComboBox(SparqlQuery.getFilterTypes(SparqlQuery.FROM));
	private JTextField jTextFieldFrom = new JTextField(24);
	private JComboBox jComboBoxSubject = new JComboBox();
	private JComboBox jComboBoxPredicate = new JComboBox();
	private JComboBox jComboBoxObject = new JComboBox();
	private JComboBox jComboBoxSubjectOnt = new JComboBox();
	private JComboBox jComboBoxPredicateOnt = new JComboBox();
	private JComboBox jComboBoxObjectOnt = new JComboBox();
	private JComboBox jComboBoxWhereFilter = new JComboBox(SparqlQuery.getFilterTypes(SparqlQuery.WHERE));
	private JTextField jTextFieldService = new JTextField(16);
	private JComboBox jComboBoxClause = new JComboBox(SparqlQuery.getClauseTypes());
	private JTextField jTextFieldClause = new JTextField(6);
	private JTextArea jTextAreaQuery = new JTextArea(8, 60);
	private JTree jTreeResults = new JTree(new QueryTreeNode("No results", "SPARQL"));
	private JLabel jLabelStatus = new JLabel(" ");
	private JTextField jTextFieldServiceType = new JTextField(16);
	private JTextArea jTextAreaServerResult = new JTextArea(20, 60);

	/** Creates the window, hidden until initialiseAndOpen. */
	public TextSearchJFrame() {
		initComponents();
		setVisible(false);
	}

	public void initialiseAndOpen(String serviceHandle, String password, String adminKey, Element serviceURI,
			String serverPassword, MainGuiDef mainGui) throws Exception {
		this.mainGui = mainGui;
		textSearchInterface = new TextSearchInterface(this, Handle.handleToString(serviceURI), serverPassword,
				adminKey, password);
		setTitle("Web Query: " + serviceHandle);
		// A missing or empty book starts with the endpoints the constants name.
		webQueryConfig = configParser.parseFromFile();
		if (webQueryConfig.isEmpty()) {
			webQueryConfig.endpoints.addAll(ServicesConstM1.getSourceTypes());
		}
		loadConfig();
		sparqlClear();
		assistForm = new SparqlAssistJFrame(this);
		plusForm = new SparqlPlusJFrame(this);
		pack();
		setVisible(true);
	}

	public void closeGui() throws Exception {
		if (assistForm != null) {
			assistForm.dispose();
			plusForm.dispose();
		}
		dispose();
	}

	/**
	 * Shows the statement tab of this title ("Ontology", "SELECT", "FROM" or "WHERE").
	 */
	protected void sparqlSetStatementTab(String tab) {
		int index = jTabbedPaneStatement.indexOfTab(tab);
		if (index >= 0) {
			jTabbedPaneStatement.setSelectedIndex(index);
		}
	}

	protected void setSparqlID(String id) {
		sparqlID = id;
	}

	/**
	 * Writes the query into the query area, and the part added last into the assistant.
	 */
	protected void sparqlShowQuery() {
		jTextAreaQuery.setText(sQuery.createQuery());
		if (assistForm != null) {
			SparqlElement part = findPart(sparqlID);
			assistForm.setQueryPartDescription((part == null) ? null : part.queryString());
		}
	}

	/**
	 * Formats a term of a clause. Variables (?x), literals in quotes, IRIs in angle brackets,
	 * numbers and reserved words stay as they are; any other value takes the ontology chosen in
	 * the combo as its prefix (ont:value), and the query gets that PREFIX; with no ontology, a value
	 * holding "://" is written as an IRI (&lt;value&gt;).
	 * 
	 * @param part 0 subject, 1 predicate, 2 object, 5 service
	 * @param ontology the combo of the term's ontology, or null
	 * @throws Exception if the value is empty or the ontology unknown
	 */
	protected SparqlElement sparqlFormatValue(String value, int part, JComboBox ontology) throws Exception {
		if (value == null || value.trim().equals("")) {
			String[] parts = { "subject", "predicate", "object", "", "", "service" };
			throw new Exception("The " + parts[part] + " is empty.");
		}
		value = value.trim();
		String ontName = (ontology == null) ? null : (String) ontology.getSelectedItem();
		if (!value.startsWith(ServicesConstM1.SPARQLVAR) && !value.startsWith("\"")
				&& !value.startsWith(ServicesConstM1.LBCK) && !SparqlQuery.isReservedWord(value)
				&& !value.matches("-?[0-9.]+")) {
			if (ontName != null && !ontName.equals(ServicesConstM1.NONE)) {
				sparqlAddPrefix(ontName);
				value = ontName + ":" + value;
			} else if (value.indexOf("://") > 0) {
				value = ServicesConstM1.LBCK + value + ServicesConstM1.RBCK;
			}
		}
		SparqlTriple element = new SparqlTriple();
		element.setValue(value);
		return element;
	}

	/**
	 * Runs each query of the template built in QueryJFrame over the last reply, on the service of the
	 * type in the Server tab, through the service's executeServerQuery, and shows the replies.
	 */
	public void setQueryTemplate(Element template) {
		try {
			String text = "";
			Element content = lastResult;
			Vector queries = template.getChildren();
			for (int i = 0; i < queries.size(); i++) {
				MethodInfo methodInfo = new MethodInfo();
				methodInfo.setName("executeQuery");
				methodInfo.setRtnType(TypeConst.ELEMENT);
				methodInfo.addParam(new ParamInfo(queries.elementAt(i)));
				methodInfo.addParam(new ParamInfo(content));
				lastResult = textSearchInterface.searchServerQuery(jTextFieldServiceType.getText().trim(), methodInfo);
				text += (lastResult == null) ? "No reply\n" : XmlHandler.xmlToFormattedString(lastResult) + "\n";
			}
			jTextAreaServerResult.setText(text);
		} catch (Exception e) {
			showError("serverQuery", "Could not run the query on the server", e);
		}
	}

	private void sparqlClear() {
		sQuery = new SparqlQuery();
		prefixIDs = new Vector();
		sparqlID = null;
		jTextAreaQuery.setText("");
	}

	private void sparqlAddPrefix(String ontName) throws Exception {
		if (!prefixIDs.contains(ontName)) {
			String namespace = (String) webQueryConfig.ontologies.get(ontName);
			if (namespace == null) {
				throw new Exception("No namespace for the ontology " + ontName + ".");
			}
			sQuery.addPrefix(ontName, new URI(namespace));
			prefixIDs.addElement(ontName);
		}
	}

	/**
	 * @return the part of the query with this id, or null
	 */
	private SparqlElement findPart(String id) {
		Vector parts = new Vector();
		if (sQuery.getSelect() != null) {
			parts.addAll(sQuery.getSelect().getProject());
		}
		if (sQuery.getFrom() != null) {
			parts.addAll(sQuery.getFrom().getProject());
		}
		if (sQuery.getWhere() != null) {
			parts.addAll(sQuery.getWhere().getClauses());
		}
		for (int i = 0; i < parts.size(); i++) {
			if (((SparqlElement) parts.elementAt(i)).getUuid().equals(id)) {
				return (SparqlElement) parts.elementAt(i);
			}
		}
		return null;
	}

	/**
	 * Fills the endpoint, ontology and term combos from the web query book; the endpoint chosen
	 * stays chosen.
	 */
	private void loadConfig() {
		Object endpoint = jComboBoxEndpoint.getSelectedItem();
		jComboBoxEndpoint.removeAllItems();
		for (int i = 0; i < webQueryConfig.endpoints.size(); i++) {
			jComboBoxEndpoint.addItem(webQueryConfig.endpoints.get(i));
		}
		if (endpoint != null) {
			jComboBoxEndpoint.setSelectedItem(endpoint);
		}
		JComboBox[] onts = { jComboBoxOntologies, jComboBoxSubjectOnt, jComboBoxPredicateOnt, jComboBoxObjectOnt };
		ArrayList names = ontologyNames();
		names.add(0, ServicesConstM1.NONE);
		for (int i = 0; i < onts.length; i++) {
			onts[i].removeAllItems();
			for (int j = 0; j < names.size(); j++) {
				onts[i].addItem(names.get(j));
			}
		}
		ArrayList terms = new ArrayList(webQueryConfig.variables);
		terms.addAll(webQueryConfig.resources);
		JComboBox[] boxes = { jComboBoxSelectVar, jComboBoxSubject, jComboBoxPredicate, jComboBoxObject };
		for (int i = 0; i < boxes.length; i++) {
			boxes[i].removeAllItems();
			for (int j = 0; j < terms.size(); j++) {
				boxes[i].addItem(terms.get(j));
			}
		}
	}

	/**
	 * @return a new sorted list of the ontology names in the book
	 */
	private ArrayList ontologyNames() {
		ArrayList names = new ArrayList(webQueryConfig.ontologies.keySet());
		Collections.sort(names);
		return names;
	}

	/**
	 * Keeps a term in the book: variables (?x) as variables, IRIs and prefixed names as resources.
	 */
	private void rememberTerm(String term) {
		if (term.startsWith(ServicesConstM1.SPARQLVAR)) {
			if (!webQueryConfig.variables.contains(term)) {
				webQueryConfig.variables.add(term);
			}
		} else if (term.indexOf(':') > 0 && !webQueryConfig.resources.contains(term)) {
			webQueryConfig.resources.add(term);
		}
	}

	private String text(JComboBox box) {
		Object item = box.getSelectedItem();
		return (item == null) ? "" : item.toString().trim();
	}

	private void addOntology() throws Exception {
		String name = jTextFieldOntName.getText().trim();
		String namespace = jTextFieldOntNamespace.getText().trim();
		if (name.equals("") || namespace.equals("")) {
			throw new Exception("An ontology needs a name and a namespace.");
		}
		new URI(namespace);
		webQueryConfig.ontologies.put(name, namespace);
		prefixIDs.remove(name);
		sparqlAddPrefix(name);
		loadConfig();
		sparqlShowQuery();
	}

	/**
	 * An aggregate (COUNT, MIN, ...) wraps the variable; DISTINCT or REDUCED goes before it.
	 */
	private void addSelect() throws Exception {
		String var = text(jComboBoxSelectVar);
		String filter = (String) jComboBoxSelectFilter.getSelectedItem();
		SparqlTriple triple = new SparqlTriple();
		if (SparqlQuery.isFilterSPO(filter)) {
			triple.setFilter(filter);
			triple.setSubject(sparqlFormatValue(var, 0, null));
		} else {
			triple.setValue(sparqlFormatValue(var, 0, null).getValue());
			if (!filter.equals(SparqlQuery.ANYVAR)) {
				triple.setType(filter);
			}
		}
		sQuery.addSelect(triple);
		rememberTerm(var);
		setSparqlID(triple.getUuid());
		sparqlShowQuery();
	}

	private void addFrom() throws Exception {
		String dataset = jTextFieldFrom.getText().trim();
		if (dataset.equals("")) {
			throw new Exception("The dataset is empty.");
		}
		SparqlTriple triple = new SparqlTriple();
		triple.setValue(dataset.startsWith(ServicesConstM1.LBCK) ? dataset
				: ServicesConstM1.LBCK + dataset + ServicesConstM1.RBCK);
		if (!jComboBoxFromFilter.getSelectedItem().equals(SparqlQuery.ANYVAR)) {
			triple.setType((String) jComboBoxFromFilter.getSelectedItem());
		}
		sQuery.addFrom(triple);
		setSparqlID(triple.getUuid());
		sparqlShowQuery();
	}

	/**
	 * A plain triple is added at once; one with a filter or a service goes to SparqlPlusJFrame,
	 * which adds it as a sub-WHERE clause.
	 */
	private void addWhere() throws Exception {
		String subject = text(jComboBoxSubject);
		String predicate = text(jComboBoxPredicate);
		String object = text(jComboBoxObject);
		String filter = (String) jComboBoxWhereFilter.getSelectedItem();
		String service = jTextFieldService.getText().trim();
		SparqlTriple triple = new SparqlTriple();
		if (filter.equals(SparqlQuery.ANYVAR) && service.equals("")) {
			triple.setSubject(sparqlFormatValue(subject, 0, jComboBoxSubjectOnt));
			triple.setPredicate(sparqlFormatValue(predicate, 1, jComboBoxPredicateOnt));
			triple.setObject(sparqlFormatValue(object, 2, jComboBoxObjectOnt));
			sQuery.addWhere(triple);
			setSparqlID(triple.getUuid());
			sparqlShowQuery();
		} else {
			triple.setSubject(subject);
			triple.setPredicate(predicate);
			triple.setObject(object);
			plusForm.setTuple(subject, predicate, object, service, ontologyNames());
			plusForm.filterValues(filter, sQuery, triple);
			plusForm.setLocationRelativeTo(this);
			plusForm.setVisible(true);
		}
		rememberTerm(subject);
		rememberTerm(predicate);
		rememberTerm(object);
	}

	/**
	 * Keeps the query's Select with its Where clause, and starts a new query with the same
	 * PREFIXes, into whose Where clause Retrieve nests the Select.
	 */
	private void storeSelect() throws Exception {
		if (sQuery.getSelect() == null) {
			throw new Exception("There is no Select to store.");
		}
		storedSelect = sQuery.getSelect();
		storedSelect.setWhere(sQuery.getWhere());
		Vector names = prefixIDs;
		sparqlClear();
		for (int i = 0; i < names.size(); i++) {
			sparqlAddPrefix((String) names.elementAt(i));
		}
		sparqlShowQuery();
	}

	private void retrieveSelect() throws Exception {
		if (storedSelect == null) {
			throw new Exception("No Select is stored.");
		}
		sQuery.addWhere(storedSelect);
		setSparqlID(storedSelect.getUuid());
		sparqlShowQuery();
	}

	/**
	 * Sends the text of the query area to the chosen endpoint and shows the result set.
	 */
	private void runSparql() throws Exception {
		String endpoint = text(jComboBoxEndpoint);
		if (!webQueryConfig.endpoints.contains(endpoint)) {
			webQueryConfig.endpoints.add(endpoint);
			jComboBoxEndpoint.addItem(endpoint);
		}
		String reply = XmlHtmlHandler.decodeString(textSearchInterface.sparqlQuery(endpoint, jTextAreaQuery.getText()));
		SparqlResultSet resultSet;
		if (reply.trim().startsWith("{")) {
			resultSet = new SparqlParser().parseJSON(reply);
			lastResult = XmlHandler.wrapWithElement(ServicesConstM1.JSON, reply);
		} else {
			resultSet = new SparqlParser().parseXML(reply);
			lastResult = XmlHandler.stringToElement(reply);
		}
		QueryTreeNode root = toTreeNode(resultSet.resultSet);
		root.setUserObject("Results " + resultSet.headSet);
		jTreeResults.setModel(new DefaultTreeModel(root));
		jLabelStatus.setText(resultSet.resultSet.getChildNodeKeys().size() + " results from " + endpoint);
	}

	/**
	 * Each node shows its name, with " = value" where it holds one.
	 */
	private QueryTreeNode toTreeNode(TreeNode node) {
		Object value = node.getValue();
		QueryTreeNode treeNode = new QueryTreeNode(node.getName() + ((value == null) ? "" : " = " + value),
				node.getName());
		Vector keys = node.getChildNodeKeys();
		for (int i = 0; i < keys.size(); i++) {
			treeNode.add(toTreeNode(node.getChildNode((String) keys.elementAt(i))));
		}
		return treeNode;
	}

	private void showError(String methodName, String text, Exception e) {
		JOptionPane.showMessageDialog(this, text + ": " + e.getMessage(), "Web Query Error",
				JOptionPane.ERROR_MESSAGE);
		if (mainGui != null) {
			mainGui.logException("Error", methodName, text, e);
		} else {
			LoggerHandler.logMessage(logger, "Error", methodName, e.getMessage());
		}
	}

	/**
	 * @return a button that runs the action and shows its error, if any
	 */
	private JButton button(String label, final String methodName, final Action action) {
		JButton button = new JButton(label);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				try {
					action.run();
				} catch (Exception e) {
					showError(methodName, "Could not " + methodName, e);
				}
			}
		});
		return button;
	}

	private interface Action {
		void run() throws Exception;
	}

	private static JPanel row(JComponent[] components) {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (int i = 0; i < components.length; i++) {
			panel.add(components[i]);
		}
		return panel;
	}

	private void initComponents() {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		jComboBoxEndpoint.setEditable(true);
		JComboBox[] editable = { jComboBoxSelectVar, jComboBoxSubject, jComboBoxPredicate, jComboBoxObject };
		for (int i = 0; i < editable.length; i++) {
			editable[i].setEditable(true);
			editable[i].setPrototypeDisplayValue("?subject_____");
		}
		jComboBoxOntologies.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				String name = text(jComboBoxOntologies);
				if (webQueryConfig.ontologies.containsKey(name)) {
					jTextFieldOntName.setText(name);
					jTextFieldOntNamespace.setText((String) webQueryConfig.ontologies.get(name));
				}
			}
		});

		jTabbedPaneStatement.addTab("Ontology", row(new JComponent[] { jComboBoxOntologies, new JLabel("Name:"),
				jTextFieldOntName, new JLabel("Namespace:"), jTextFieldOntNamespace,
				button("Add", "addOntology", () -> addOntology()) }));
		jTabbedPaneStatement.addTab("SELECT", row(new JComponent[] { jComboBoxSelectFilter, new JLabel("Variable:"),
				jComboBoxSelectVar, button("Add", "addSelect", () -> addSelect()) }));
		jTabbedPaneStatement.addTab("FROM", row(new JComponent[] { jComboBoxFromFilter, new JLabel("Dataset:"),
				jTextFieldFrom, button("Add", "addFrom", () -> addFrom()) }));
		JPanel where = new JPanel(new BorderLayout());
		where.add(row(new JComponent[] { new JLabel("Subject:"), jComboBoxSubject, jComboBoxSubjectOnt,
				new JLabel("Predicate:"), jComboBoxPredicate, jComboBoxPredicateOnt, new JLabel("Object:"),
				jComboBoxObject, jComboBoxObjectOnt }), BorderLayout.NORTH);
		where.add(row(new JComponent[] { new JLabel("Filter:"), jComboBoxWhereFilter, new JLabel("Service:"),
				jTextFieldService, button("Add", "addWhere", () -> addWhere()) }), BorderLayout.SOUTH);
		jTabbedPaneStatement.addTab("WHERE", where);
		jTabbedPaneStatement.addTab("Clauses", row(new JComponent[] { jComboBoxClause, jTextFieldClause,
				button("Set", "setClause", () -> {
					sQuery.addClause((String) jComboBoxClause.getSelectedItem(), jTextFieldClause.getText().trim());
					sparqlShowQuery();
				}) }));
		jTabbedPaneStatement.addTab("Store", row(new JComponent[] {
				button("Store", "storeSelect", () -> storeSelect()),
				button("Retrieve", "retrieveSelect", () -> retrieveSelect()) }));

		JPanel sparqlTop = new JPanel(new BorderLayout());
		sparqlTop.add(row(new JComponent[] { new JLabel("Endpoint:"), jComboBoxEndpoint,
				button("Run", "runSparql", () -> runSparql()),
				button("Clear", "clear", () -> sparqlClear()),
				button("Assist", "assist", () -> assistForm.setVisible(true)),
				button("Save book", "saveBook", () -> configParser.writeToFile(webQueryConfig)),
				button("To data hub", "toDataHub", () -> textSearchInterface.toDataHub("WebQuery", lastResult)) }),
				BorderLayout.NORTH);
		sparqlTop.add(jTabbedPaneStatement, BorderLayout.CENTER);
		JPanel sparql = new JPanel(new BorderLayout());
		sparql.add(sparqlTop, BorderLayout.NORTH);
		sparql.add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(jTextAreaQuery),
				new JScrollPane(jTreeResults)), BorderLayout.CENTER);
		sparql.add(jLabelStatus, BorderLayout.SOUTH);

		JPanel server = new JPanel(new BorderLayout());
		server.add(row(new JComponent[] { new JLabel("Service type:"), jTextFieldServiceType,
				button("Query...", "serverQuery", () -> new QueryJFrame(this).setVisible(true)) }), BorderLayout.NORTH);
		jTextAreaServerResult.setEditable(false);
		server.add(new JScrollPane(jTextAreaServerResult), BorderLayout.CENTER);

		JTabbedPane main = new JTabbedPane();
		main.addTab("SPARQL", sparql);
		main.addTab("Server", server);
		getContentPane().add(main);
		pack();
	}
}
