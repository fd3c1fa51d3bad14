/*
 * Swing window where a user builds a query and hands it to the QCInterface given to the
 * constructor. The first tab builds text comparisons and the second builds XML element patterns
 * with constraints. Both tabs add to one shared Vector of query models: each model is one OR
 * branch, and the constraints added to a model are its AND parts. After each change, the text area
 * under the tabs shows a numbered description of every model. Listeners registered in
 * initComponents call private methods that read the widgets, edit the models and redraw the
 * display. "Add to Main form" serialises every model under a root element, disposes the window and
 * passes the element on, while switching tabs or pressing the XML Clear button rebuilds all state
 * through initialiseValues and drops whatever was built.
 */
package org.calvelin.service;

import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.allatra.parser.QueryParser;
import org.allatra.query.QueryEngine;
import org.allatra.query.model.AttributeConstraint;
import org.allatra.query.model.PatternConstraint;
import org.allatra.query.model.PatternElement;
import org.allatra.query.model.QueryModel;
import org.allatra.query.model.QueryModelText;
import org.allatra.query.model.QueryModelXml;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;

public class QueryJFrame extends JFrame {

	/**
	 * Shared by all instances, with debug output turned off in the static block below; it receives
	 * only the error messages from the two submit paths and from nesting.
	 */
	private static Logger logger = LoggerHandler
			.getLogger(QueryJFrame.class.getName());

	static {
		//Turn debugging off
		logger.setDebug(false);
	}

	/**
	 * Receives the finished root element through setQueryTemplate; the window never reads anything
	 * back from it.
	 */
	private QCInterface licasGui;
	/**
	 * Query models in the order they were added; each entry is one OR branch, and it is serialised
	 * and displayed in this order. On the text tab, position i matches item i of
	 * jComboBoxTextPattern, which textAndQuery relies on to find the model to extend.
	 */
	private Vector queries;
	/**
	 * Gets one empty Hashtable for each text query added; initialiseValues replaces it with a new
	 * Vector rather than clearing it.
	 */
	private Vector queryTextList;
	/**
	 * Grows in step with queryTextList, one empty Hashtable per text query, and is also replaced
	 * by initialiseValues.
	 */
	private Vector selectedLinesList;
	/**
	 * False while initialiseValues empties and refills the combo boxes, so the listener methods
	 * textUpdateComparisonTypes, textUpdateConstraintValues and patternUpdateConstraintValues do
	 * nothing during a rebuild. It is set back to true at the end of every rebuild.
	 */
	private boolean isInitialised;
	// Variables declaration - do not modify
	private JButton jButtonAllConstraints;
	/**
	 * Disabled until a text query exists, because AND extends the model selected in
	 * jComboBoxTextPattern and needs an entry there.
	 */
	private JButton jButtonAnd;
	private JButton jButtonNestedChild;
	private JButton jButtonPatternAdd;
	private JButton jButtonPatternCancel;
	private JButton jButtonPatternClear;
	private JButton jButtonPatternConAdd;
	private JButton jButtonPatternExecute;
	private JButton jButtonTextAdd;
	private JButton jButtonTextCancel;
	private JButton jButtonTextClear;
	private JButton jButtonTextQueryExecute;
	/**
	 * One wildcard box serves both tabs: its state is passed to getConstraintTypes for the text
	 * and XML lists and stored on text constraints, while XML patterns and constraints are always
	 * given false.
	 */
	private JCheckBox jCheckBoxAndOrWildcards;
	private JCheckBox jCheckBoxTextCS;
	private JCheckBox jCheckBoxXmlCS;
	private JComboBox jComboBoxConstraintType;
	/**
	 * Editable. Typed text is a new element name, while entries added by patternAddQueryTerm are
	 * makeObj wrappers whose list index is used as the pattern index.
	 */
	private JComboBox jComboBoxPatternTerm;
	private JComboBox jComboBoxTextComparison;
	/**
	 * Holds the generated names q1, q2 and so on for the text queries; the selected index picks
	 * the model in queries.
	 */
	private JComboBox jComboBoxTextPattern;
	private JComboBox jComboBoxTextQueryType;
	private JLabel jLabelAndOrCompareTo;
	private JLabel jLabelAttributeName;
	private JLabel jLabelComparisonType;
	private JLabel jLabelConstraintType;
	private JLabel jLabelConstraintValue;
	private JLabel jLabelPattern;
	private JLabel jLabelValue;
	private JPanel jPanelQueryOutput;
	private JPanel jPanelQueryText;
	private JPanel jPanelQueryXml;
	private JScrollPane jScrollPaneQueryOutput;
	private JTabbedPane jTabbedPaneQueryTypes;
	private JTextArea jTextAreaQueryOutput;
	private JTextField jTextFieldAttributeName;
	private JTextField jTextFieldConstraintValue;
	private JTextField jTextFieldTextValue;

	// End of variables declaration

	/**
	 * Creates new form QueryJFrame
	 */
	public QueryJFrame(final QCInterface bRef) {
		// The owner reference is stored before the widgets exist. initComponents fills the combo
		// boxes and fields with placeholders, which initialiseValues then replaces with the
		// engine's lists and empty values.
		this.licasGui = bRef;
		initComponents();

		// Manually intialise what the IDE forgets...
		initialiseValues();

	}

	/**
	 * Initialises all the text values.
	 */
	private void initialiseValues() {
		String tempString;

		// Cleared first, so the selection events fired while the combo boxes below are emptied and
		// refilled don't reach the update listeners, which would otherwise rebuild lists from a
		// half-filled state.
		isInitialised = false;
		// The relative file name is resolved against the working directory of the process.
		setIconImage(Toolkit.getDefaultToolkit().createImage("resources/licas.png"));
		// New vectors rather than clear(), so whenever this runs again from resetTabValues every
		// model built in this window is dropped.
		queries = new Vector();
		queryTextList = new Vector();

		// Fresh empty models replace the Item 1 to Item 4 placeholder lists set in initComponents.
		final DefaultComboBoxModel textPatternModel = new DefaultComboBoxModel();
		jComboBoxTextPattern.setModel(textPatternModel);

		final DefaultComboBoxModel textModel = new DefaultComboBoxModel();
		jComboBoxTextQueryType.setModel(textModel);

		final DefaultComboBoxModel comparisonModel = new DefaultComboBoxModel();
		jComboBoxTextComparison.setModel(comparisonModel);

		final DefaultComboBoxModel constraintModel = new DefaultComboBoxModel();
		jComboBoxConstraintType.setModel(constraintModel);

		//Could be running each time since the form was closed/re-opened.
		jComboBoxTextQueryType.removeAllItems();

		// Each query type name from the engine becomes an entry. The first one added becomes the
		// selection in the empty model, and the comparison list below is built from that
		// selection.
		for (Iterator thisIt = QueryEngine.getTextTypes().iterator(); thisIt
				.hasNext();) {
			tempString = (String) thisIt.next();
			jComboBoxTextQueryType.addItem(tempString);
		}

		//Set all the constraint types.
		Vector vTypes = QueryEngine
				.getConstraintTypes((String) jComboBoxTextQueryType
						.getSelectedItem(), null, jCheckBoxAndOrWildcards
						.isSelected());
		Iterator vIter;

		// The comparison list depends on the selected query type and the wildcard box; null is
		// passed as the current comparison because none has been chosen yet.
		jComboBoxTextComparison.removeAllItems();

		for (vIter = vTypes.iterator(); vIter.hasNext();) {
			tempString = (String) vIter.next();
			jComboBoxTextComparison.addItem(tempString);
		}

		//Set the xml constraint types.
		Vector xTypes = QueryEngine.getConstraintTypes("As Xml",
				null, jCheckBoxAndOrWildcards.isSelected());
		Iterator xIter;
		// The XML constraint types are always fetched for the fixed type "As Xml", independent of
		// the text query type chosen above.
		jComboBoxConstraintType.removeAllItems();

		for (xIter = xTypes.iterator(); xIter.hasNext();) {
			tempString = (String) xIter.next();
			jComboBoxConstraintType.addItem(tempString);
		}

		// The listeners respond again from here on, after all three lists have been filled.
		isInitialised = true;

		// A new empty model drops every pattern term name the previous model held.
		final DefaultComboBoxModel patternModel = new DefaultComboBoxModel();
		jComboBoxPatternTerm.setModel(patternModel);

		//Reset buttons and text.
		initialiseQueryButtons();

		// After the refill the selection is the first XML constraint type, so the attribute name
		// field starts enabled only when the engine reports that type as an attribute constraint.
		String cType = (String) jComboBoxConstraintType.getSelectedItem();
		jTextFieldAttributeName.setEnabled(QueryEngine.constraintIsAttribute(cType));

		//Clear all query settings.
		jTextFieldConstraintValue.setText("");
		// A new list to go with the fresh queries vector above.
		selectedLinesList = new Vector();
	}

	/**
	 * Resets all the sub panel values.
	 */
	private void resetTabValues() {
		// Re-enables the constraint Add button, then rebuilds every list and query vector from
		// scratch, so a query in progress on either tab is lost. Tab changes and the XML Clear
		// button both come here.
		jButtonPatternConAdd.setEnabled(true);
		initialiseValues();
	}

	/**
	 * Hides a specific tab.
	 * 
	 * @param tabSelect -
	 *            the tab type to hide.
	 */
	public void hideTab(final int tabSelect) {
		// Value 1 removes the tab at index 0 (Text Query) and value 2 the tab at index 1 (XML
		// Query), in the order initComponents adds them; any other value changes nothing.
		if (tabSelect == 1) {
			jTabbedPaneQueryTypes.removeTabAt(0);
		}
		if (tabSelect == 2) {
			jTabbedPaneQueryTypes.removeTabAt(1);
		}
	}

	/**
	 * Resets all query buttons and text fields to their default values.
	 */
	private void initialiseQueryButtons() {
		// Resets only widgets and leaves the query vectors as they are. Callers that also need the
		// models gone clear them first, as clearQueryList does. AND is disabled here because the
		// pattern box it depends on is emptied below.
		jButtonTextAdd.setEnabled(true);
		jButtonAnd.setEnabled(false);
		jTextAreaQueryOutput.setText("");
		jTextFieldTextValue.setText("");

		//Reset the pattern combo box.
		jComboBoxTextPattern.removeAllItems();

		// Tree Based query data.
		jComboBoxPatternTerm.setEditable(true);
		// The box stays editable after its entries are removed, so a new element name can be typed
		// straight away.
		jComboBoxPatternTerm.removeAllItems();
		jButtonPatternConAdd.setEnabled(true);
		jTextFieldAttributeName.setText("");
		jTextFieldConstraintValue.setText("");
	}

	/**
	 * Clears the queries list and resets the query buttons.
	 */
	private void clearQueryList() {
		// Only queries is cleared, while queryTextList and selectedLinesList keep their entries.
		// Because the pattern box is emptied too, the next Add counts zero entries and names its
		// query q1, which again sits at index 0 of queries.
		queries.clear();
		initialiseQueryButtons();
	}

	private void textAfterAddQuery() {
		// Called once a model exists, since AND needs a selected entry in the pattern box to pick
		// a model.
		jButtonAnd.setEnabled(true);
	}

	/**
	 * Resets the comparison combo boxes to show all the comparison types.
	 */
	private void resetToAllTextConstraints() {
		// Unlike textUpdateConstraintValues, this passes no current comparison and false for
		// wildcards whatever the check box shows, so the list it builds depends only on the
		// selected query type.
		final Vector vTypes = QueryEngine.getConstraintTypes(
				(String) jComboBoxTextQueryType.getSelectedItem(), null, false);
		String tempString;

		jComboBoxTextComparison.removeAllItems();

		for (final Iterator vIter = vTypes.iterator(); vIter.hasNext();) {
			tempString = (String) vIter.next();
			jComboBoxTextComparison.addItem(tempString);
		}
	}

	/**
	 * Starts a new OR branch: it builds a text model with one constraint from the current widgets,
	 * names it q<n>, selects it in the pattern box, then redraws the display and the comparison
	 * list. Example: with q1 and q2 listed, cntr is 2, so the new query is q3 and its model goes
	 * to index 2 of queries.
	 */
	private void textAddQuery() {
		// Get the query
		final String qType = (String) jComboBoxTextQueryType.getSelectedItem();
		final String qComp = (String) jComboBoxTextComparison.getSelectedItem();
		String qVal = jTextFieldTextValue.getText().trim();
		final int cntr = jComboBoxTextPattern.getItemCount();
		final String name = "q" + (cntr + 1);

		// The engine maps the displayed query type and comparison to the type string that
		// getQueryType turns into a model type.
		final String ctype = QueryEngine.getCorrectTextType(qType, qComp);

		// The value is trimmed first, so whitespace-only input counts as empty. No model is
		// created. The query list, buttons, pattern box and output area are reset before the
		// message is shown.
		if (qVal == null || qVal.isEmpty()) {
			clearQueryList();
			javax.swing.JOptionPane.showMessageDialog(this,
					"No query value entered. Please reset the query and try again.",
					"Process Query Error",
					javax.swing.JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		//Create the query - this is added to the model, before a model is added to the complex query.
		QueryModelText qTxt = (QueryModelText) QueryModel
				.createModel(getQueryType(ctype, qComp));
		//The model is added to the complex query.
		queries.addElement(qTxt);

		//Used for displaying query lines in the text area.
		final Hashtable textQuery = new Hashtable();
		// One empty table for each query is appended to queryTextList here and to
		// selectedLinesList below.
		queryTextList.addElement(textQuery);

		final Hashtable linesSelect = new Hashtable();
		selectedLinesList.addElement(linesSelect);

		//Add pattern constraints
		final PatternConstraint tmpConstraint = new PatternConstraint(qComp);
		//Each new query method is on *all* the text.
		tmpConstraint.setName("All");
		// Case sensitivity and wildcards are read when the constraint is added and kept on it;
		// changing the boxes later does not change constraints already built.
		tmpConstraint.setBooleans(jCheckBoxTextCS.isSelected(),
				jCheckBoxAndOrWildcards.isSelected());
		tmpConstraint.setValue(qVal);

		qTxt.addQueryConstraint(tmpConstraint);

		//Refresh the query pattern box.
		jComboBoxTextPattern.addItem(name);
		// Selecting the new name makes a following AND extend this query rather than an earlier
		// one.
		jComboBoxTextPattern.setSelectedItem(name);

		//Update the query display.
		displayQueryModelList();

		//Update comparison combo box.
		textUpdateConstraintValues();

		//Now we have an AND option.
		textAfterAddQuery();

	}

	/**
	 * Chooses the type passed to QueryModel.createModel. A numericType equal to "Numerical",
	 * ignoring case, gives "Numerical"; otherwise a comparison starting with "Range:" gives "As
	 * Text" and any other comparison gives "Text". Example: ("numerical", anything) gives
	 * "Numerical", and ("Text", "Range: ...") gives "As Text".
	 */
	private String getQueryType(final String numericType,
			final String queryComp) {
		String qType = null;

		if (numericType != null && numericType.equalsIgnoreCase("Numerical")) {
			qType = "Numerical";
		}

		if (qType == null) {
			if (queryComp.startsWith("Range:")) {
				qType = "As Text";
			} else {
				qType = "Text";
			}
		}

		return qType;
	}

	/**
	 * Takes the current query templates, and AND's it with the next.
	 */
	private void textAndQuery() {
		// Get the query
		final String qComp = (String) jComboBoxTextComparison.getSelectedItem();
		final String qVal = jTextFieldTextValue.getText().trim();
		// The index of the selected pattern entry is the position of its model in queries, because
		// textAddQuery appends the entry and the model together and clearQueryList empties both.
		final int txtSel = jComboBoxTextPattern.getSelectedIndex();

		// Unlike textAddQuery, an empty or whitespace-only value leaves the built queries as they
		// are and only shows the message.
		if (qVal == null || qVal.isEmpty()) {
			javax.swing.JOptionPane.showMessageDialog(this,
					"No query value entered. Please reset the query and try again.",
					"Process Query Error",
					javax.swing.JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		QueryModelText qModel;
		PatternConstraint patConstraint;
		// The chosen model is extended in place; no new OR branch or pattern entry is created, so
		// the pattern box keeps the same names.
		qModel = (QueryModelText) queries.elementAt(txtSel);

		// Each AND part also targets all the text and has its own comparison, value and flags, so
		// one model can combine different comparisons.
		patConstraint = new PatternConstraint(qComp);
		//Each new query method is on *all* the text.
		patConstraint.setName("All");
		patConstraint.setBooleans(jCheckBoxTextCS.isSelected(),
				jCheckBoxAndOrWildcards.isSelected());
		patConstraint.setValue(qVal);
		qModel.addQueryConstraint(patConstraint);

		//Update the query display.
		displayQueryModelList();

		//Update comparison combo box.
		textUpdateConstraintValues();

	}

	/**
	 * Adds the query as a <Licas_Query> to the parent window.
	 */
	private void textProcessQuery() {
		// Every model is serialised before the window closes. If serialisation throws, the form
		// stays open with its queries and the error is shown and logged.
		try {
			final QueryParser queryParser = new QueryParser();
			final Element queryRoot = XMLFactory.getInstance().createElement(
					"Licas_Query");

			// Children follow the order of queries, which is the order the OR branches were added;
			// with no queries the root is handed over with no children.
			for (int i = 0; i < queries.size(); i++) {
				final Element tempEl = queryParser
						.serialize((QueryModel) queries.elementAt(i));
				queryRoot.addContent(tempEl);
			}

			// The window is disposed before the owner receives the element.
			closeQueryForm();
			licasGui.setQueryTemplate(queryRoot);
		} catch (final Exception ex) {
			javax.swing.JOptionPane.showMessageDialog(this,
					"Error: could not process the query: " + ex.getMessage(),
					"Process Query Error",
					javax.swing.JOptionPane.ERROR_MESSAGE);
			LoggerHandler.logMessage(logger, "Error", "textProcessQuery", ex
					.getMessage());
		}

	}

	/**
	 * Updates the query type to display the correct comparison types.
	 */
	private void textUpdateComparisonTypes() {

		String tempString;
		// Runs on each query type selection. It is skipped during initialiseValues, which fills
		// the comparison list itself, and it passes null rather than the previous comparison to
		// the engine.
		if (isInitialised) {
			final Vector vTypes = QueryEngine.getConstraintTypes(
					(String) jComboBoxTextQueryType.getSelectedItem(), null,
					jCheckBoxAndOrWildcards.isSelected());
			jComboBoxTextComparison.removeAllItems();

			for (int i = 0; i < vTypes.size(); i++) {
				tempString = (String) vTypes.get(i);
				jComboBoxTextComparison.addItem(tempString);
			}
		}
	}

	/**
	 * Makes the complex query from the pattern form.
	 */
	private void patternProcessQuery() {
		// Same serialisation and hand-off as textProcessQuery; on this tab queries holds the XML
		// model that patternAddQueryTerm creates.
		try {
			final QueryParser queryParser = new QueryParser();
			final Element queryRoot = XMLFactory.getInstance().createElement(
					"Licas_Query");

			for (int i = 0; i < queries.size(); i++) {
				final Element tempEl = queryParser
						.serialize((QueryModel) queries.elementAt(i));
				queryRoot.addContent(tempEl);
			}

			closeQueryForm();
			licasGui.setQueryTemplate(queryRoot);
		} catch (final Exception ex) {
			javax.swing.JOptionPane.showMessageDialog(this,
					"Error: could not process the query: " + ex.getMessage(),
					"Process Query Error",
					javax.swing.JOptionPane.ERROR_MESSAGE);
			LoggerHandler.logMessage(logger, "Error", "patternProcessQuery", ex
					.getMessage());
		}

	}

	/**
	 * Adds a pattern term to the complex query.
	 */
	private void patternAddQueryTerm() {
		String tpName;

		// An editable combo box returns typed text as a String, but a selected list entry is a
		// makeObj wrapper. For a wrapper the cast fails, tpName becomes null and the message below
		// is shown, so an entry can't be added again without editing its text.
		try {
			tpName = (String) jComboBoxPatternTerm.getSelectedItem();
		} catch (final Exception ex) {
			tpName = null;
		}

		if (tpName != null) {
			tpName = tpName.trim();
		}

		if (tpName == null || tpName.equals("")) {
			javax.swing.JOptionPane.showMessageDialog(this,
					"The query pattern field is illegal, please correct this.",
					"Process Query",
					javax.swing.JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		// The first term creates the XML model. Later terms all go into that same model as further
		// patterns, not as new OR branches.
		if (queries.isEmpty()) {
			final QueryModelXml formQuery = (QueryModelXml) QueryModel
					.createModel("As Xml");
			queries.addElement(formQuery);
		}

		// Only the last element is used.
		QueryModelXml formQuery;
		formQuery = (QueryModelXml) queries.lastElement();

		final PatternElement newPattern = new PatternElement("As Xml");
		// Element patterns take the XML case box and never wildcards.
		newPattern
				.setBooleans(jCheckBoxXmlCS.isSelected(), false);
		newPattern.setValue(tpName);

		formQuery.addQueryPattern(newPattern);

		//Add the new element to the pattern combo box and select it.
		((DefaultComboBoxModel) jComboBoxPatternTerm.getModel()).addElement(makeObj(tpName));
		// Selecting the new last entry makes following constraints and nesting apply to this
		// pattern.
		jComboBoxPatternTerm.setSelectedIndex(jComboBoxPatternTerm.getItemCount() - 1);

		//Add pattern to display.
		displayQueryModelList();

	}

	/**
	 * Adds the current Xml constraint to the query model.
	 */
	private void patternAddQueryConstraint() {
		// Attaches one constraint of the chosen type to the selected pattern of the last model,
		// after checking that a model, a pattern entry and any required value and attribute name
		// exist. Each failed check shows a message and adds nothing. The finally block below
		// empties the value field on every path, including messages and exceptions.
		String tempString;

		//Get sub element constraint value.
		try {
			// qValue holds the chosen constraint type name, not a value; the typed value is read
			// later into qValue2.
			final String qValue = (String) jComboBoxConstraintType
					.getSelectedItem();

			// Constraints need a pattern to attach to, so with no model only the message at the
			// end is shown.
			if (!queries.isEmpty()) {
				// The top element is main query
				final QueryModel query = (QueryModel) queries.lastElement();

				//Get nested element selected - just get the name.
				final int selPatternIndex = jComboBoxPatternTerm
						.getSelectedIndex();
				// Text typed but not yet added leaves the index at -1, which leads to the
				// select-or-add message.
				if (selPatternIndex >= 0) {
					// For a wrapper entry, toString gives the element name it was created with.
					tempString = jComboBoxPatternTerm.getSelectedItem()
							.toString();

					if (tempString != null && !tempString.equals("")) {
						String qValue2 = jTextFieldConstraintValue.getText().trim();
						// A value is required only for types the engine says need one; the
						// attribute name is checked separately below.
						if (QueryEngine.constraintNeedsValue(qValue)
								&& (qValue2 == null || qValue2.equals(""))) {
							javax.swing.JOptionPane
									.showMessageDialog(
											this,
											"The constraint value field is empty, please correct this.",
											"Process Query",
											javax.swing.JOptionPane.INFORMATION_MESSAGE);
						} else {
							// Attribute constraints go to the pattern's attribute list and need a
							// name; every other type goes to its value constraints.
							if (qValue.equals("Attribute")) {
								Vector patternAttrs;

								// An index past the model's pattern count falls back to the last
								// pattern. Example: with 3 patterns and selected index 4, pattern
								// index 2 is used.
								if (query.getTotalPatternCount() > selPatternIndex) {
									final int patIndex = selPatternIndex;
									patternAttrs = query.getPatternNestedAt(patIndex)
											.getAttrConstraints();

								} else {
									final int patIndex = query.getTotalPatternCount() - 1;
									patternAttrs = query.getPatternNestedAt(patIndex)
											.getAttrConstraints();
								}

								// The attribute name is checked even when the type needs no value;
								// without a name nothing is added.
								qValue2 = jTextFieldAttributeName.getText().trim();
								if (qValue2 == null || qValue2.equals("")) {
									javax.swing.JOptionPane
											.showMessageDialog(
													this,
													"An attribute name is also required for attribute constraints.",
													"Process Query",
													javax.swing.JOptionPane.INFORMATION_MESSAGE);
								} else {
									// Built with the fixed type "As Xml": the chosen type name is
									// not stored, only the attribute name, the value and the case
									// flag.
									final AttributeConstraint attrConstraint = new AttributeConstraint(
											"As Xml");
									attrConstraint
											.setBooleans(jCheckBoxXmlCS.isSelected(), false);
									attrConstraint.setName(jTextFieldAttributeName.getText()
											.trim());
									attrConstraint
											.setValue(jTextFieldConstraintValue.getText().trim());

									patternAttrs.addElement(attrConstraint);
								}
							} else {
								Vector patternConstraints;
								// Same fallback to the last pattern as in the attribute branch.
								if (query.getTotalPatternCount() > selPatternIndex) {
									final int patIndex = selPatternIndex;
									patternConstraints = query.getPatternNestedAt(patIndex)
											.getValueConstraints();

								} else {
									final int patIndex = query.getTotalPatternCount() - 1;
									patternConstraints = query.getPatternNestedAt(patIndex)
											.getValueConstraints();
								}

								//Add pattern constraints
								final PatternConstraint tmpConstraint = new PatternConstraint(
										qValue);
								tmpConstraint.setBooleans(jCheckBoxXmlCS.isSelected(),
										false);
								// Types that need no value are stored without one, even if the
								// value field has text.
								if (QueryEngine.constraintNeedsValue(qValue)) {
									tmpConstraint.setValue(jTextFieldConstraintValue
											.getText().trim());
								}
								patternConstraints.addElement(tmpConstraint);
							}

							// Reached after both kinds of constraint, including when a missing
							// attribute name added nothing; the empty-value and pattern-selection
							// messages skip it.
							displayQueryModelList();
						}
					} else {
						javax.swing.JOptionPane.showMessageDialog(this,
								"The query pattern field is empty, please correct this.",
								"Process Query",
								javax.swing.JOptionPane.INFORMATION_MESSAGE);
					}
				} else {
					javax.swing.JOptionPane
							.showMessageDialog(
									this,
									"You need to select a pattern element, or add the currently selected one, to continue.",
									"Process Query",
									javax.swing.JOptionPane.INFORMATION_MESSAGE);
				}

				// The chosen type is read before removeAllItems clears the selection, and it is
				// passed with the wildcard box to the engine to build the next list. This runs
				// after every attempt while a model exists, whether a constraint was added or not.
				String tempString1 = (String) jComboBoxConstraintType
						.getSelectedItem();

				jComboBoxConstraintType.removeAllItems();
				//Set the xml constraint types.
				final Vector xTypes = QueryEngine.getConstraintTypes("As Xml",
						tempString1, jCheckBoxAndOrWildcards.isSelected());
				for (int xIter = 0; xIter < xTypes.size(); xIter++) {
					tempString1 = (String) xTypes.elementAt(xIter);
					jComboBoxConstraintType.addItem(tempString1);
				}

			} else {
				javax.swing.JOptionPane
						.showMessageDialog(this,
								"You need to add a pattern element first.",
								"Process Query",
								javax.swing.JOptionPane.INFORMATION_MESSAGE);
			}
		} finally {
			// Reset query filter text field.
			jTextFieldConstraintValue.setText("");
		}

	}

	/**
	 * Displays the query model.
	 */
	private void displayQueryModelList() {
		// Starts empty, so an empty list clears the output area.
		String qDisplay = "";
		QueryModel tempQuery;
		String tempString;
		try {
			final QueryParser queryParser = new QueryParser();

			if (!queries.isEmpty()) {
				for (int i = 0; i < queries.size(); i++) {
					tempQuery = (QueryModel) queries.elementAt(i);
					// Descriptions are numbered from 1, matching q1, q2 and so on on the text tab.
					// Example: two models give description 1, the -OR- separator, then description
					// 2; no separator follows the last one.
					tempString = queryParser.toStringDescription(i + 1,
							tempQuery);
					qDisplay += tempString;

					//Include OR seperator if not the last element.
					if (i < queries.size() - 1) {
						qDisplay += "\n\n -OR-\n\n";
					}
				}
			}
		} catch (final Exception ex) {
			javax.swing.JOptionPane
					.showMessageDialog(
							this,
							"Error: could not parse the query to display: "
									+ ex.getMessage(),
							"Display Query Error",
							javax.swing.JOptionPane.ERROR_MESSAGE);
		}
		// Runs after the try block, so after a failure the area still shows the text built from
		// the earlier models.
		jTextAreaQueryOutput.setText(qDisplay);
	}

	/**
	 * Updates the tree building form after the constraint type selection has
	 * changed.
	 */
	private void patternUpdateConstraintValues() {
		// Called by the constraint type listener, also while patternAddQueryConstraint refills
		// that box. It re-enables the term box and its Add button and sets the attribute name
		// field from the engine's answer. A null selection, as while the list is empty, leaves the
		// field as it was.
		if (isInitialised) {
			jComboBoxPatternTerm.setEnabled(true);
			jButtonPatternAdd.setEnabled(true);
			String constraintName = (String) jComboBoxConstraintType
					.getSelectedItem();
			if (constraintName != null) {

				jTextFieldAttributeName.setEnabled(QueryEngine
						.constraintIsAttribute(constraintName));
			}

		}
	}

	/**
	 * Sets the query form correct text constraints, after the query type
	 * selection has changed.
	 */
	private void textUpdateConstraintValues() {

		// Both selections are read before removeAllItems clears the comparison, and the old
		// comparison is passed to the engine with the wildcard box. Runs after Add, after AND and
		// when wildcards are toggled.
		if (isInitialised) {
			String qType = (String) jComboBoxTextQueryType.getSelectedItem();
			String compareType = (String) jComboBoxTextComparison
					.getSelectedItem();

			jComboBoxTextComparison.removeAllItems();

			final Vector vTypes = QueryEngine.getConstraintTypes(qType,
					compareType, jCheckBoxAndOrWildcards.isSelected());
			String tempString1;

			for (int i = 0; i < vTypes.size(); i++) {
				tempString1 = (String) vTypes.elementAt(i);
				jComboBoxTextComparison.addItem(tempString1);
			}
		}
	}

	/**
	 * Makes the currently selected element a sub-element of the previous one.
	 */
	private void nestPattern() {
		// Does nothing when no model exists. The combo index goes to patternToNested as it is,
		// including -1 when the text is typed rather than an added entry; anything it throws is
		// shown and logged, not passed on.
		try {
			if (!queries.isEmpty()) {
				//Get selected element.
				final int selPatternIndex = jComboBoxPatternTerm
						.getSelectedIndex();
				// Reads the first model, while adding terms and constraints uses the last one. On
				// the XML tab they are the same model, because patternAddQueryTerm creates a model
				// only when the list is empty and each tab change rebuilds the list.
				final QueryModel query = (QueryModel) queries.elementAt(0);

				//Nest this new sub-element - even if it is the top element.
				query.patternToNested(selPatternIndex);

				//Update the query display.
				displayQueryModelList();
			}
		} catch (final Exception ex) {
			javax.swing.JOptionPane
					.showMessageDialog(
							this,
							"Error: could not nest the pattern: "
									+ ex.getMessage(),
							"Nest Pattern Error",
							javax.swing.JOptionPane.ERROR_MESSAGE);
			LoggerHandler.logMessage(logger, "Error", "nestPattern", ex
					.getMessage());
		}

	}

	/**
	 * Gives item a distinct object identity whose toString returns item, so the combo box shows
	 * the name while equals stays identity-based.
	 */
	private Object makeObj(final String item) {

		return new Object() {
			public String toString() {
				return item;
			}
		};
	}

	/**
	 * Close query form
	 */
	private void closeQueryForm() {
		// Shared by Cancel on both tabs and by both submit paths.
		this.dispose();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		// Every widget is created before any listener is attached or any tab is added, so a
		// listener fired while the form is being built finds all fields set.
		jTabbedPaneQueryTypes = new JTabbedPane();
		jPanelQueryText = new JPanel();
		jLabelValue = new JLabel();
		jComboBoxTextQueryType = new JComboBox();
		jComboBoxTextComparison = new JComboBox();
		jButtonTextCancel = new JButton();
		jLabelAndOrCompareTo = new JLabel();
		jTextFieldTextValue = new JTextField();
		jButtonTextAdd = new JButton();
		jButtonTextQueryExecute = new JButton();
		jButtonTextClear = new JButton();
		jButtonAnd = new JButton();
		jCheckBoxAndOrWildcards = new JCheckBox();
		jLabelComparisonType = new JLabel();
		jCheckBoxTextCS = new JCheckBox();
		jComboBoxTextPattern = new JComboBox();
		jButtonAllConstraints = new JButton();
		jPanelQueryXml = new JPanel();
		jComboBoxPatternTerm = new JComboBox();
		jLabelConstraintType = new JLabel();
		jLabelConstraintValue = new JLabel();
		jButtonPatternConAdd = new JButton();
		jButtonPatternExecute = new JButton();
		jButtonPatternCancel = new JButton();
		jLabelAttributeName = new JLabel();
		jTextFieldConstraintValue = new JTextField();
		jComboBoxConstraintType = new JComboBox();
		jTextFieldAttributeName = new JTextField();
		jButtonPatternClear = new JButton();
		jLabelPattern = new JLabel();
		jButtonPatternAdd = new JButton();
		jCheckBoxXmlCS = new JCheckBox();
		jButtonNestedChild = new JButton();
		jPanelQueryOutput = new JPanel();
		jScrollPaneQueryOutput = new JScrollPane();
		jTextAreaQueryOutput = new JTextArea();

		// Closing the window disposes it just like Cancel, and nothing is sent to the owner.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Query Form");
		setName("QueryJFrame");
		setResizable(false);
		// Each tab selection change runs resetTabValues, so switching tabs discards the queries
		// built on the tab that was left.
		jTabbedPaneQueryTypes
				.addChangeListener(new javax.swing.event.ChangeListener() {
					public void stateChanged(
							final javax.swing.event.ChangeEvent evt) {
						jTabbedPaneQueryTypesStateChanged(evt);
					}
				});

		jPanelQueryText.setBorder(javax.swing.BorderFactory
				.createLineBorder(new java.awt.Color(0, 0, 0)));
		jPanelQueryText.setName("TextQuery");

		jLabelValue.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabelValue.setText("Query type:");
		jLabelValue
				.setToolTipText("Query type: text-based or numerical.");

		// Placeholder list; initialiseValues replaces it with an empty model filled from the
		// engine.
		jComboBoxTextQueryType.setModel(new javax.swing.DefaultComboBoxModel(
				new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		jComboBoxTextQueryType
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(final java.awt.event.ActionEvent evt) {
						jComboBoxTextQueryTypeActionPerformed(evt);
					}
				});

		jComboBoxTextComparison.setModel(new javax.swing.DefaultComboBoxModel(
				new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

		jButtonTextCancel.setText("Cancel");
		jButtonTextCancel.setPreferredSize(new java.awt.Dimension(80, 20));
		jButtonTextCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				jButtonTextCancelActionPerformed(evt);
			}
		});

		jLabelAndOrCompareTo.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabelAndOrCompareTo.setText("Value:");
		jLabelAndOrCompareTo
				.setToolTipText("The value to match with.");

		jButtonTextAdd.setText("Add");
		jButtonTextAdd
				.setToolTipText("Every separate query starts as an OR query.");
		jButtonTextAdd.setPreferredSize(new java.awt.Dimension(80, 20));
		jButtonTextAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				jButtonTextAddActionPerformed(evt);
			}
		});

		jButtonTextQueryExecute.setText("Add to Main form");
		jButtonTextQueryExecute.setPreferredSize(new java.awt.Dimension(170, 20));
		jButtonTextQueryExecute
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(final java.awt.event.ActionEvent evt) {
						jButtonTextQueryExecuteActionPerformed(evt);
					}
				});

		jButtonTextClear.setText("Clear");
		jButtonTextClear.setPreferredSize(new java.awt.Dimension(80, 20));
		jButtonTextClear.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				jButtonTextClearActionPerformed(evt);
			}
		});

		jButtonAnd.setForeground(new java.awt.Color(153, 0, 0));
		jButtonAnd.setText("AND");
		jButtonAnd
				.setToolTipText("Each query can have several AND parts.");
		jButtonAnd.setPreferredSize(new java.awt.Dimension(70, 20));
		jButtonAnd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				jButtonAndActionPerformed(evt);
			}
		});

		jCheckBoxAndOrWildcards.setText("Wildcards");
		jCheckBoxAndOrWildcards
				.setToolTipText("Wildcards allowed, to extend words.");
		// Toggling wildcards rebuilds only the text comparison list; the XML constraint list picks
		// up the box at its next rebuild, after a constraint add or a reset.
		jCheckBoxAndOrWildcards.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				jCheckBoxAndOrWildcardsActionPerformed(evt);
			}
		});

		jLabelComparisonType.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabelComparisonType.setText("Comparison:");
		jLabelComparisonType
				.setToolTipText("The comparison type.");

		jCheckBoxTextCS.setText("Case");
		jCheckBoxTextCS
				.setToolTipText("Makes all comparisons case sensitive.");
		jCheckBoxTextCS.setHorizontalAlignment(SwingConstants.TRAILING);

		jButtonAllConstraints.setText("All Comparisons");
		jButtonAllConstraints
				.setToolTipText("Display all text-based comparison types.");
		jButtonAllConstraints
				.setPreferredSize(new java.awt.Dimension(80, 20));
		jButtonAllConstraints
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(
							final java.awt.event.ActionEvent evt) {
						jButtonAllConstraintsActionPerformed(evt);
					}
				});

		// Text tab across: right-aligned labels (72 wide), the query type and comparison boxes
		// (286), the case box above the pattern name box (95) and the wildcard box (96). Below
		// them the value field spans 485, with Add, AND and submit on the left and, after a 135
		// gap, Clear, Cancel and All Comparisons.
		final GroupLayout jPanelQueryTextLayout = new GroupLayout(
				jPanelQueryText);
		jPanelQueryText.setLayout(jPanelQueryTextLayout);
		jPanelQueryTextLayout
				.setHorizontalGroup(jPanelQueryTextLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanelQueryTextLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanelQueryTextLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addGroup(
																jPanelQueryTextLayout
																		.createSequentialGroup()
																		.addGroup(
																				jPanelQueryTextLayout
																						.createParallelGroup(
																								GroupLayout.Alignment.TRAILING,
																								false)
																						.addComponent(
																								jLabelValue,
																								GroupLayout.Alignment.LEADING,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.addComponent(
																								jLabelComparisonType,
																								GroupLayout.Alignment.LEADING,
																								GroupLayout.DEFAULT_SIZE,
																								72,
																								Short.MAX_VALUE))
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addGroup(
																				jPanelQueryTextLayout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								jComboBoxTextComparison,
																								0,
																								286,
																								Short.MAX_VALUE)
																						.addComponent(
																								jComboBoxTextQueryType,
																								0,
																								286,
																								Short.MAX_VALUE))
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addGroup(
																				jPanelQueryTextLayout
																						.createParallelGroup(
																								GroupLayout.Alignment.TRAILING)
																						.addComponent(
																								jCheckBoxTextCS,
																								GroupLayout.DEFAULT_SIZE,
																								95,
																								Short.MAX_VALUE)
																						.addComponent(
																								jComboBoxTextPattern,
																								0,
																								95,
																								Short.MAX_VALUE))
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				jCheckBoxAndOrWildcards,
																				GroupLayout.PREFERRED_SIZE,
																				96,
																				GroupLayout.PREFERRED_SIZE))
														.addGroup(
																jPanelQueryTextLayout
																		.createSequentialGroup()
																		.addComponent(
																				jLabelAndOrCompareTo,
																				GroupLayout.PREFERRED_SIZE,
																				72,
																				GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addGroup(
																				jPanelQueryTextLayout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								jTextFieldTextValue,
																								GroupLayout.DEFAULT_SIZE,
																								485,
																								Short.MAX_VALUE)
																						.addGroup(
																								jPanelQueryTextLayout
																										.createSequentialGroup()
																										.addGroup(
																												jPanelQueryTextLayout
																														.createParallelGroup(
																																GroupLayout.Alignment.LEADING,
																																false)
																														.addGroup(
																																jPanelQueryTextLayout
																																		.createSequentialGroup()
																																		.addComponent(
																																				jButtonTextAdd,
																																				GroupLayout.PREFERRED_SIZE,
																																				GroupLayout.DEFAULT_SIZE,
																																				GroupLayout.PREFERRED_SIZE)
																																		.addGap(
																																				23,
																																				23,
																																				23)
																																		.addComponent(
																																				jButtonAnd,
																																				GroupLayout.PREFERRED_SIZE,
																																				GroupLayout.DEFAULT_SIZE,
																																				GroupLayout.PREFERRED_SIZE))
																														.addComponent(
																																jButtonTextQueryExecute,
																																GroupLayout.PREFERRED_SIZE,
																																GroupLayout.DEFAULT_SIZE,
																																GroupLayout.PREFERRED_SIZE))
																										.addGap(
																												135,
																												135,
																												135)
																										.addGroup(
																												jPanelQueryTextLayout
																														.createParallelGroup(
																																GroupLayout.Alignment.LEADING,
																																false)
																														.addGroup(
																																GroupLayout.Alignment.TRAILING,
																																jPanelQueryTextLayout
																																		.createSequentialGroup()
																																		.addComponent(
																																				jButtonTextClear,
																																				GroupLayout.PREFERRED_SIZE,
																																				GroupLayout.DEFAULT_SIZE,
																																				GroupLayout.PREFERRED_SIZE)
																																		.addPreferredGap(
																																				LayoutStyle.ComponentPlacement.UNRELATED)
																																		.addComponent(
																																				jButtonTextCancel,
																																				GroupLayout.PREFERRED_SIZE,
																																				GroupLayout.DEFAULT_SIZE,
																																				GroupLayout.PREFERRED_SIZE))
																														.addComponent(
																																jButtonAllConstraints,
																																GroupLayout.DEFAULT_SIZE,
																																GroupLayout.DEFAULT_SIZE,
																																Short.MAX_VALUE))))))
										.addContainerGap()));

		// Text tab downward: type row, comparison row, value row, the Add, AND and All Comparisons
		// row, then a gap that stretches from 19 before the submit, Clear and Cancel row.
		jPanelQueryTextLayout.setVerticalGroup(jPanelQueryTextLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						jPanelQueryTextLayout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										jPanelQueryTextLayout
												.createParallelGroup(
														GroupLayout.Alignment.BASELINE)
												.addComponent(
														jComboBoxTextQueryType,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabelValue)
												.addComponent(
														jComboBoxTextPattern,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										jPanelQueryTextLayout
												.createParallelGroup(
														GroupLayout.Alignment.BASELINE)
												.addComponent(
														jLabelComparisonType)
												.addComponent(
														jComboBoxTextComparison,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(jCheckBoxTextCS)
												.addComponent(
														jCheckBoxAndOrWildcards))
								.addGap(6, 6, 6)
								.addGroup(
										jPanelQueryTextLayout
												.createParallelGroup(
														GroupLayout.Alignment.BASELINE)
												.addComponent(
														jLabelAndOrCompareTo)
												.addComponent(
														jTextFieldTextValue,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										jPanelQueryTextLayout
												.createParallelGroup(
														GroupLayout.Alignment.BASELINE)
												.addComponent(jButtonAnd,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														jButtonAllConstraints,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														jButtonTextAdd,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED,
										19, Short.MAX_VALUE)
								.addGroup(
										jPanelQueryTextLayout
												.createParallelGroup(
														GroupLayout.Alignment.BASELINE)
												.addComponent(
														jButtonTextCancel,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														jButtonTextQueryExecute,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														jButtonTextClear,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
								.addGap(29, 29, 29)));

		// Added first, so the text tab is at index 0, which hideTab(1) removes.
		jTabbedPaneQueryTypes.addTab("Text Query", jPanelQueryText);

		jPanelQueryText.getAccessibleContext().setAccessibleName("TextQuery");
		jPanelQueryText.getAccessibleContext().setAccessibleParent(
				jTabbedPaneQueryTypes);

		jPanelQueryXml.setBorder(javax.swing.BorderFactory
				.createLineBorder(new java.awt.Color(0, 0, 0)));
		jPanelQueryXml.setName("XmlQuery");
		jComboBoxPatternTerm.setEditable(true);

		jLabelConstraintType.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabelConstraintType.setText("Constraint:");
		jLabelConstraintType
				.setToolTipText("The comparison type.");

		jLabelConstraintValue.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabelConstraintValue.setText("Value:");
		jLabelConstraintValue
				.setToolTipText("Element or attribute value.");

		jButtonPatternConAdd.setText("Add");
		jButtonPatternConAdd.setPreferredSize(new java.awt.Dimension(80, 20));
		jButtonPatternConAdd
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(
							final java.awt.event.ActionEvent evt) {
						jButtonPatternConAddActionPerformed(evt);
					}
				});

		jButtonPatternExecute.setText("Add to Main form");
		jButtonPatternExecute.setMargin(new java.awt.Insets(2, 5, 2, 5));
		jButtonPatternExecute
				.setPreferredSize(new java.awt.Dimension(150, 20));
		jButtonPatternExecute
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(
							final java.awt.event.ActionEvent evt) {
						jButtonPatternExecuteActionPerformed(evt);
					}
				});

		jButtonPatternCancel.setText("Cancel");
		jButtonPatternCancel.setPreferredSize(new java.awt.Dimension(80, 20));
		jButtonPatternCancel
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(
							final java.awt.event.ActionEvent evt) {
						jButtonPatternCancelActionPerformed(evt);
					}
				});

		jLabelAttributeName.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabelAttributeName.setText("Attribute:");
		jLabelAttributeName
				.setToolTipText("Attribute name, for attribute comparisons.");

		// Placeholder text, cleared by initialiseQueryButtons.
		jTextFieldConstraintValue.setText("jTextField1");

		jComboBoxConstraintType
				.setModel(new javax.swing.DefaultComboBoxModel(new String[] {
						"Item 1", "Item 2", "Item 3", "Item 4" }));
		jComboBoxConstraintType
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(
							final java.awt.event.ActionEvent evt) {
						jComboBoxConstraintTypeActionPerformed(evt);
					}
				});

		// Placeholder text, cleared by initialiseQueryButtons before the form is used.
		jTextFieldAttributeName.setText("jTextField1");

		jButtonPatternClear.setText("Clear");
		jButtonPatternClear.setPreferredSize(new java.awt.Dimension(80, 20));
		jButtonPatternClear
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(
							final java.awt.event.ActionEvent evt) {
						jButtonPatternClearActionPerformed(evt);
					}
				});

		jLabelPattern.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabelPattern.setText("Pattern:");
		jLabelPattern
				.setToolTipText("The XML element name.");

		jButtonPatternAdd.setText("Add");
		jButtonPatternAdd.setPreferredSize(new java.awt.Dimension(80, 20));
		jButtonPatternAdd
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(
							final java.awt.event.ActionEvent evt) {
						jButtonPatternAddActionPerformed(evt);
					}
				});

		jCheckBoxXmlCS.setText("Case");
		jCheckBoxXmlCS
				.setToolTipText("Makes all comparisons case sensitive.");
		jCheckBoxXmlCS.setHorizontalAlignment(SwingConstants.TRAILING);

		// Style 1 is Font.BOLD.
		jButtonNestedChild.setFont(new java.awt.Font("Tahoma", 1, 11));
		jButtonNestedChild.setText(">>");
		jButtonNestedChild
				.setToolTipText("Sub-element of previous pattern");
		jButtonNestedChild.setMargin(new java.awt.Insets(2, 2, 2, 2));
		jButtonNestedChild.setPreferredSize(new java.awt.Dimension(50, 20));
		jButtonNestedChild
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(
							final java.awt.event.ActionEvent evt) {
						jButtonNestedChildActionPerformed(evt);
					}
				});

		// XML tab across: a column of the case box and labels, then the pattern label (49) with
		// the term box (344), the constraint type box, the attribute and value fields (397), and
		// submit with Clear. The Add, constraint Add and Cancel buttons form a right-hand column.
		final GroupLayout jPanelQueryXmlLayout = new GroupLayout(
				jPanelQueryXml);
		jPanelQueryXml.setLayout(jPanelQueryXmlLayout);
		jPanelQueryXmlLayout
				.setHorizontalGroup(jPanelQueryXmlLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanelQueryXmlLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanelQueryXmlLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																jButtonNestedChild,
																GroupLayout.Alignment.TRAILING,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addGroup(
																jPanelQueryXmlLayout
																		.createSequentialGroup()
																		.addGroup(
																				jPanelQueryXmlLayout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING,
																								false)
																						.addComponent(
																								jCheckBoxXmlCS,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.addComponent(
																								jLabelConstraintValue,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.addComponent(
																								jLabelAttributeName,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.addComponent(
																								jLabelConstraintType,
																								GroupLayout.DEFAULT_SIZE,
																								72,
																								Short.MAX_VALUE))
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addGroup(
																				jPanelQueryXmlLayout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addGroup(
																								jPanelQueryXmlLayout
																										.createSequentialGroup()
																										.addComponent(
																												jLabelPattern,
																												GroupLayout.PREFERRED_SIZE,
																												49,
																												GroupLayout.PREFERRED_SIZE)
																										.addPreferredGap(
																												LayoutStyle.ComponentPlacement.RELATED)
																										.addComponent(
																												jComboBoxPatternTerm,
																												0,
																												344,
																												Short.MAX_VALUE))
																						.addComponent(
																								jTextFieldConstraintValue,
																								GroupLayout.DEFAULT_SIZE,
																								397,
																								Short.MAX_VALUE)
																						.addComponent(
																								jTextFieldAttributeName,
																								GroupLayout.DEFAULT_SIZE,
																								397,
																								Short.MAX_VALUE)
																						.addGroup(
																								GroupLayout.Alignment.TRAILING,
																								jPanelQueryXmlLayout
																										.createSequentialGroup()
																										.addComponent(
																												jButtonPatternExecute,
																												GroupLayout.PREFERRED_SIZE,
																												GroupLayout.DEFAULT_SIZE,
																												GroupLayout.PREFERRED_SIZE)
																										.addPreferredGap(
																												LayoutStyle.ComponentPlacement.RELATED,
																												167,
																												Short.MAX_VALUE)
																										.addComponent(
																												jButtonPatternClear,
																												GroupLayout.PREFERRED_SIZE,
																												GroupLayout.DEFAULT_SIZE,
																												GroupLayout.PREFERRED_SIZE))
																						.addComponent(
																								jComboBoxConstraintType,
																								GroupLayout.Alignment.TRAILING,
																								0,
																								397,
																								Short.MAX_VALUE))))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanelQueryXmlLayout
														.createParallelGroup(
																GroupLayout.Alignment.TRAILING)
														.addComponent(
																jButtonPatternConAdd,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																jButtonPatternAdd,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																jButtonPatternCancel,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap()));

		// XML tab downward: pattern row, the >> nest button on its own row, the constraint type
		// row with its Add, the attribute row, the value row and the button row.
		jPanelQueryXmlLayout
				.setVerticalGroup(jPanelQueryXmlLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								GroupLayout.Alignment.TRAILING,
								jPanelQueryXmlLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanelQueryXmlLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jComboBoxPatternTerm,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																jLabelPattern)
														.addComponent(
																jCheckBoxXmlCS)
														.addComponent(
																jButtonPatternAdd,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED,
												6, Short.MAX_VALUE)
										.addComponent(jButtonNestedChild,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanelQueryXmlLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jLabelConstraintType)
														.addComponent(
																jComboBoxConstraintType,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																jButtonPatternConAdd,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanelQueryXmlLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jLabelAttributeName)
														.addComponent(
																jTextFieldAttributeName,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addGap(7, 7, 7)
										.addGroup(
												jPanelQueryXmlLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jLabelConstraintValue)
														.addComponent(
																jTextFieldConstraintValue,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanelQueryXmlLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jButtonPatternExecute,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																jButtonPatternCancel,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																jButtonPatternClear,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addGap(15, 15, 15)));

		// Added second, so the XML tab is at index 1, which hideTab(2) removes.
		jTabbedPaneQueryTypes.addTab("XML Query", jPanelQueryXml);

		jPanelQueryXml.getAccessibleContext().setAccessibleName("XmlQuery");
		jPanelQueryXml.getAccessibleContext().setAccessibleParent(
				jTabbedPaneQueryTypes);

		jPanelQueryOutput.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Constructed Query"));
		// Read-only output in an 11 point plain monospaced font; displayQueryModelList replaces
		// its whole text on each change.
		jTextAreaQueryOutput.setColumns(20);
		jTextAreaQueryOutput.setEditable(false);
		jTextAreaQueryOutput.setFont(new java.awt.Font("Monospaced", 0, 11));
		jTextAreaQueryOutput.setSelectionColor(new java.awt.Color(204, 255, 255));
		jScrollPaneQueryOutput.setViewportView(jTextAreaQueryOutput);

		final GroupLayout jPanelQueryOutputLayout = new GroupLayout(
				jPanelQueryOutput);
		jPanelQueryOutput.setLayout(jPanelQueryOutputLayout);
		jPanelQueryOutputLayout
				.setHorizontalGroup(jPanelQueryOutputLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(jScrollPaneQueryOutput,
								GroupLayout.DEFAULT_SIZE, 576, Short.MAX_VALUE));
		// The output panel prefers 576 by 247 and grows in both directions.
		jPanelQueryOutputLayout.setVerticalGroup(jPanelQueryOutputLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(
						jScrollPaneQueryOutput, GroupLayout.DEFAULT_SIZE, 247,
						Short.MAX_VALUE));

		// The tabs and the output panel sit in separate parallel groups rather than in one
		// sequence, so their positions come from the gaps set in the vertical group below.
		final GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout
				.setHorizontalGroup(layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(
												jPanelQueryOutput,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addContainerGap())
						.addGroup(
								layout
										.createParallelGroup(
												GroupLayout.Alignment.LEADING)
										.addGroup(
												layout
														.createSequentialGroup()
														.addContainerGap()
														.addComponent(
																jTabbedPaneQueryTypes)
														.addContainerGap())));
		// The tabs are fixed at 209 high below a container gap, while a gap of at least 230 pushes
		// the output panel down; that keeps the panel below the tabs instead of overlapping them.
		layout
				.setVerticalGroup(layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								GroupLayout.Alignment.TRAILING,
								layout
										.createSequentialGroup()
										.addContainerGap(230, Short.MAX_VALUE)
										.addComponent(
												jPanelQueryOutput,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap())
						.addGroup(
								layout
										.createParallelGroup(
												GroupLayout.Alignment.LEADING)
										.addGroup(
												layout
														.createSequentialGroup()
														.addContainerGap()
														.addComponent(
																jTabbedPaneQueryTypes,
																GroupLayout.PREFERRED_SIZE,
																209,
																GroupLayout.PREFERRED_SIZE)
														.addContainerGap(295,
																Short.MAX_VALUE))));

		jTabbedPaneQueryTypes.getAccessibleContext().setAccessibleName(
				"Tabbed Query Panels");
		// pack sizes the frame from the preferred sizes above, and because the frame is not
		// resizable that size stays.
		pack();
	}//GEN-END:initComponents

	/**
	 * Cancel on the text tab disposes the window without sending anything.
	 */
	private void jButtonTextCancelActionPerformed(
			final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonTextCancelActionPerformed
		closeQueryForm();
	}//GEN-LAST:event_jButtonTextCancelActionPerformed

	private void jButtonTextQueryExecuteActionPerformed(
			final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonTextQueryExecuteActionPerformed
		textProcessQuery();
	}//GEN-LAST:event_jButtonTextQueryExecuteActionPerformed

	private void jButtonPatternCancelActionPerformed(
			final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonPatternCancelActionPerformed
		closeQueryForm();
	}//GEN-LAST:event_jButtonPatternCancelActionPerformed

	/**
	 * Any tab change resets both tabs through resetTabValues.
	 */
	private void jTabbedPaneQueryTypesStateChanged(
			final javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jTabbedPaneQueryTypesStateChanged
		resetTabValues();
	}//GEN-LAST:event_jTabbedPaneQueryTypesStateChanged

	/**
	 * The >> button nests the selected pattern under the previous one via nestPattern.
	 */
	private void jButtonNestedChildActionPerformed(
			final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonNestedChildActionPerformed
		nestPattern();
	}//GEN-LAST:event_jButtonNestedChildActionPerformed

	private void jButtonPatternAddActionPerformed(
			final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonPatternAddActionPerformed
		patternAddQueryTerm();
	}//GEN-LAST:event_jButtonPatternAddActionPerformed

	/**
	 * Clear on the XML tab does a full reset through resetTabValues and empties every list and
	 * vector, while Clear on the text tab only empties queries and the input fields.
	 */
	private void jButtonPatternClearActionPerformed(
			final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonPatternClearActionPerformed
		resetTabValues();
	}//GEN-LAST:event_jButtonPatternClearActionPerformed

	private void jButtonPatternConAddActionPerformed(
			final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonPatternConAddActionPerformed
		patternAddQueryConstraint();
	}//GEN-LAST:event_jButtonPatternConAddActionPerformed

	/**
	 * Each change of constraint type, including those caused by refilling the box, updates the
	 * attribute name field.
	 */
	private void jComboBoxConstraintTypeActionPerformed(
			final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboBoxConstraintTypeActionPerformed
		patternUpdateConstraintValues();
	}//GEN-LAST:event_jComboBoxConstraintTypeActionPerformed

	private void jCheckBoxAndOrWildcardsActionPerformed(
			final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxAndOrWildcardsActionPerformed
		textUpdateConstraintValues();
	}//GEN-LAST:event_jCheckBoxAndOrWildcardsActionPerformed

	/**
	 * Rebuilds the comparison list without the previous choice or the wildcard box.
	 */
	private void jButtonAllConstraintsActionPerformed(
			final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAllConstraintsActionPerformed
		resetToAllTextConstraints();
	}//GEN-LAST:event_jButtonAllConstraintsActionPerformed

	private void jButtonPatternExecuteActionPerformed(
			final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonPatternExecuteActionPerformed
		patternProcessQuery();
	}//GEN-LAST:event_jButtonPatternExecuteActionPerformed

	private void jButtonTextClearActionPerformed(
			final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonTextClearActionPerformed
		clearQueryList();
	}//GEN-LAST:event_jButtonTextClearActionPerformed

	private void jButtonTextAddActionPerformed(
			final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonTextAddActionPerformed
		textAddQuery();
	}//GEN-LAST:event_jButtonTextAddActionPerformed

	/**
	 * AND works on the model selected in the pattern box; the button is enabled once Add has
	 * created a model.
	 */
	private void jButtonAndActionPerformed(
			final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAndActionPerformed
		textAndQuery();
	}//GEN-LAST:event_jButtonAndActionPerformed

	/**
	 * A new query type selection rebuilds the comparison list for that type.
	 */
	private void jComboBoxTextQueryTypeActionPerformed(
			final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboBoxTextQueryTypeActionPerformed
		textUpdateComparisonTypes();
	}//GEN-LAST:event_jComboBoxTextQueryTypeActionPerformed

}
