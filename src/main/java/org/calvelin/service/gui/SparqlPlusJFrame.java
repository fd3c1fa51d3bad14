/*
 * Lets a user refine one SPARQL triple before it is added to a query. The triple's three terms and
 * an optional service are shown read-only, and combo boxes pick a regex suffix and an ontology for
 * each term, a filter function and its negation. The caller fills the dialog through setTuple
 * (terms, service, ontology list) and filterValues (filter text, the SparqlQuery, and the
 * SparqlTriple to change), then shows it. Pressing Add runs addDetails, which wraps the triple in
 * a SparqlSubWhere, adds it to the query, and rewrites each term through the parent window's
 * sparqlFormatValue. It then asks the parent to redisplay the query.
 */
package org.calvelin.service.gui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.allatra.query.sparql.SparqlQuery;
import org.allatra.query.sparql.model.SparqlElement;
import org.allatra.query.sparql.model.SparqlSubWhere;
import org.allatra.query.sparql.model.SparqlTriple;

/**
 * Nothing here makes the dialog modal. Its caller must call setTuple and filterValues before the
 * user can press Add, because addDetails reads the fields those two methods set.
 */
public class SparqlPlusJFrame  extends JDialog {

    /**
     * Shared class logger, whose debug output the static block below switches off. addDetails logs
     * its failures through it under the tag "addFunction".
     */
    private static Logger logger = LoggerHandler.getLogger(SparqlPlusJFrame.class.getName());
    static{logger.setDebug(false);};

    /**
     * Query that addDetails appends the new sub-clause to and, on failure, removes it from again.
     * Only filterValues sets it.
     */
    private SparqlQuery sQuery;
    /**
     * Triple whose subject, predicate and object addDetails replaces with formatted elements, and
     * restores if formatting fails. Only filterValues sets it. If Add is pressed before that,
     * triple.getSubject() in addDetails throws outside its try block.
     */
    private SparqlTriple triple;
    /**
     * Parent window that formats values (sparqlFormatValue), records the new clause id
     * (setSparqlID) and redraws the query (sparqlShowQuery).
     */
    private TextSearchJFrame parentGui;

    /**
     * Creates new form SparqlPlus
     * @param parentGui
     */
    public SparqlPlusJFrame(TextSearchJFrame parentGui) {
        // The dialog starts hidden. initComponents must run before the model swaps below, because
        // it is what creates the combo boxes.
        this.setVisible(false);
        this.initComponents();

        this.parentGui = parentGui;

        // Replaces the designer's "Item 1".."Item 4" placeholder models with empty ones.
        // initialise and sparqlSetFunction cast getModel() to DefaultComboBoxModel, so every combo
        // here must keep a model of that type.
        this.jComboBoxSparqlFunction.setModel(new DefaultComboBoxModel<String>());
        this.jComboBoxSubject.setModel(new DefaultComboBoxModel<String>());
        this.jComboBoxPredicate.setModel(new DefaultComboBoxModel<String>());
        this.jComboBoxObject.setModel(new DefaultComboBoxModel<String>());
        this.jComboBoxSubjectOnt.setModel(new DefaultComboBoxModel<String>());
        this.jComboBoxPredicateOnt.setModel(new DefaultComboBoxModel<String>());
        this.jComboBoxObjectOnt.setModel(new DefaultComboBoxModel<String>());
        this.jComboBoxServiceOnt.setModel(new DefaultComboBoxModel<String>());

        // With null, the regex combos get "---" plus the regex types, and the four ontology combos
        // get only "None".
        this.initialise(null);
    }

    /**
     * Refills the three regex combos and the four ontology combos from scratch. setTuple runs it
     * on every call, so any regex or ontology choice from an earlier use of the dialog is
     * discarded.
     */
    private void initialise(ArrayList list){
        jComboBoxSubject.removeAllItems();
        jComboBoxPredicate.removeAllItems();
        jComboBoxObject.removeAllItems();
        // getRegexTypes returns a copy, so inserting "---" changes only this list, not the one held
        // by SparqlQuery.
        ArrayList listEx = new ArrayList(SparqlQuery.getRegexTypes());
        // "---" goes first so that it is the default selection after refilling, since
        // DefaultComboBoxModel selects the first element added to an emptied model. addDetails
        // reads "---" as no suffix for that term.
        listEx.add(0,"---");
        for (int i=0; i<listEx.size();i++){
            ((DefaultComboBoxModel) jComboBoxSubject.getModel()).addElement(listEx.get(i));
            ((DefaultComboBoxModel) jComboBoxPredicate.getModel()).addElement(listEx.get(i));
            ((DefaultComboBoxModel) jComboBoxObject.getModel()).addElement(listEx.get(i));
        }

        jComboBoxSubjectOnt.removeAllItems();
        jComboBoxPredicateOnt.removeAllItems();
        jComboBoxObjectOnt.removeAllItems();
        jComboBoxServiceOnt.removeAllItems();
        // A null list means no ontologies, so the ontology combos end up holding just "None".
        if (list == null){
            list = new ArrayList();
        }
        // The caller's own list is modified in place: it gains "None" on every call. After
        // sorting, "None" is not guaranteed to be first. For example, ["rdf", "Dc"] becomes
        // ["None", "rdf", "Dc"], which sorts to ["Dc", "None", "rdf"], because String ordering is
        // case-sensitive and puts capitals before lowercase letters.
        list.add(0, "None");
        // The list is raw, so its elements must be mutually Comparable, otherwise Collections.sort
        // throws ClassCastException before any ontology combo is filled.
        Collections.sort(list);
        for (int i=0; i<list.size(); i++){
            ((DefaultComboBoxModel) jComboBoxSubjectOnt.getModel()).addElement(list.get(i));
            ((DefaultComboBoxModel) jComboBoxPredicateOnt.getModel()).addElement(list.get(i));
            ((DefaultComboBoxModel) jComboBoxObjectOnt.getModel()).addElement(list.get(i));
            ((DefaultComboBoxModel) jComboBoxServiceOnt.getModel()).addElement(list.get(i));
        }
    }

    /**
     * Loads the three terms and the optional service into the read-only fields, then rebuilds the
     * combo choices from the ontology list.
     */
    public void setTuple(String subject, String predicate, String object, String service, ArrayList list) {
        this.jTextFieldSubject.setText(subject);
        this.jTextFieldPredicate.setText(predicate);
        this.jTextFieldObject.setText(object);
        // A null service is shown as an empty field. addDetails treats empty text, like "---", as
        // no service.
        if (service != null){
            this.jTextFieldService.setText(service);
        } else {
            this.jTextFieldService.setText("");
        }
        this.initialise(list);
    }

    /**
     * Hands over the filter text, the target query and the triple. The text field is set first
     * because sparqlSetFunction reads the function choices from it, not from the parameter.
     */
    protected void filterValues(String filter, SparqlQuery sQuery, SparqlTriple triple) {
        this.jTextFieldSparqlFilter.setText(filter);
        this.sQuery = sQuery;
        this.triple = triple;
        this.sparqlSetFunction();
    }

    /**
     * Function to set the available functions for a selected SPARQL filter
     */
    private void sparqlSetFunction(){

        // The cast depends on the constructor having installed a DefaultComboBoxModel<String>.
        DefaultComboBoxModel<String> model = (DefaultComboBoxModel<String>) jComboBoxSparqlFunction.getModel();
        model.removeAllElements();
        // The available functions depend on the filter text. The first one added becomes the
        // selection that addDetails reads. If the vector is empty, nothing is selected.
        Vector<String> f = SparqlQuery.getFilterFunctions(jTextFieldSparqlFilter.getText());
        for (int i=0; i<f.size(); i++){
            model.addElement(f.get(i));
        }
    }

    /**
     * Builds a sub-clause for the stored triple, registers it in the query, formats each term with
     * its regex suffix and ontology, applies the filter and function, then notifies the parent and
     * hides the dialog. Any exception inside the try block leaves the query and triple as they
     * were before the call.
     */
    private void addDetails(){
        SparqlSubWhere subClause = new SparqlSubWhere();
        // The original term elements are kept outside the try block so the catch block can put
        // them back. These lines themselves need a non-null triple.
        SparqlElement subject = triple.getSubject();
        SparqlElement predicate = triple.getPredicate();
        SparqlElement object = triple.getObject();
        try {


            String filter = this.jTextFieldSparqlFilter.getText();
            String function = (String) this.jComboBoxSparqlFunction.getSelectedItem();
            String service = this.jTextFieldService.getText();
            // Both the empty string and "---" mean no service, so no service part is added to the
            // sub-clause.
            if (service != null && (service.equals("") || service.equals("---"))){
                service = null;
            }

            // The triple goes into the sub-clause before its terms are rewritten below, so what
            // the sub-clause finally holds depends on how SparqlSubWhere keeps the triple.
            subClause.addClause(triple);

            if (service != null){
                // Position code 5 marks the service value; it is formatted with the service
                // ontology combo.
                subClause.addService(parentGui.sparqlFormatValue(service,5, this.jComboBoxServiceOnt));
            }
            // The sub-clause enters the query before any term is formatted. This is why the catch
            // block must remove it when a later step throws.
            sQuery.addWhere(subClause);


            // A chosen regex type is appended to the term's current raw value before formatting.
            // For example, value "?s" with selection "R" is passed as "?sR". With "---" selected,
            // the raw value is passed unchanged.
            String cmpw = (String) this.jComboBoxSubject.getSelectedItem();
            if (!cmpw.equalsIgnoreCase("---")) {
                // Position codes 0, 1 and 2 identify subject, predicate and object to
                // sparqlFormatValue. Each term is paired with its own ontology combo.
                triple.setSubject(parentGui.sparqlFormatValue(triple.getSubject().getValue()+cmpw, 0, this.jComboBoxSubjectOnt));
            } else {
                triple.setSubject(parentGui.sparqlFormatValue(triple.getSubject().getValue(), 0, this.jComboBoxSubjectOnt));
            }

            cmpw = (String) this.jComboBoxPredicate.getSelectedItem();
            if (!cmpw.equalsIgnoreCase("---")) {
                triple.setPredicate(parentGui.sparqlFormatValue(triple.getPredicate().getValue()+cmpw, 1, this.jComboBoxPredicateOnt));
            } else {
                triple.setPredicate(parentGui.sparqlFormatValue(triple.getPredicate().getValue(), 1, this.jComboBoxPredicateOnt));
            }

            cmpw = (String) this.jComboBoxObject.getSelectedItem();
            if (!cmpw.equalsIgnoreCase("---")) {
                triple.setObject(parentGui.sparqlFormatValue(triple.getObject().getValue()+cmpw, 2, this.jComboBoxObjectOnt));
            } else {
                triple.setObject(parentGui.sparqlFormatValue(triple.getObject().getValue(), 2, this.jComboBoxObjectOnt));
            }

            // A filter of "---" means no filter. A function, and the Not checkbox with it, is
            // applied only when a filter is set and the chosen function is not "---".
            if (!filter.equals("---")){
                subClause.setFilter(filter);
                if (!function.equals("---")){
                    subClause.setFunction(function);
                    subClause.setNot(this.jCheckBoxSparqlFuncNot.isSelected());
                }
            }

            // The parent is given the new sub-clause's uuid before it redraws, so the redrawn
            // query can refer to this clause.
            parentGui.setSparqlID(subClause.getUuid());
            parentGui.sparqlShowQuery();


            // The dialog hides only after every step above succeeded. On failure it stays open
            // with its current choices.
            this.closeForm();
        } catch (Exception e) {
            // Undo step: drops the sub-clause built above from the WHERE clause list if addWhere
            // appended it, and gives the triple back its unformatted terms, so a failure while
            // formatting terms does not leave a partly formatted clause in the query and Add can be
            // pressed again. The dialog stays open because closeForm is only reached on success.
            if (sQuery.getWhere() != null) {
                sQuery.getWhere().getClauses().remove(subClause);
            }
            triple.setSubject(subject);
            triple.setPredicate(predicate);
            triple.setObject(object);
            // The user sees the exception message in an error box, and the same message goes to
            // the log under "addFunction".
            JOptionPane.showMessageDialog(this, "Error: could not add the sparql function: " + e.getMessage() , "SPARQL Error", JOptionPane.ERROR_MESSAGE);
            LoggerHandler.logMessage(logger, "Error", "addFunction", e.getMessage());

        }
    }

    /**
     * Hides the dialog rather than disposing it, so its components and stored fields stay in place
     * for the next setTuple and filterValues.
     */
    private void closeForm(){
        this.setVisible(false);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Form-designer code. The placeholder texts and "Item" models set here are overwritten by
        // the constructor, setTuple and filterValues before the user sees them.
        jPanelControls = new JPanel();
        jTextFieldSparqlFilter = new JTextField();
        jComboBoxSparqlFunction = new JComboBox<String>();
        jCheckBoxSparqlFuncNot = new JCheckBox();
        jButtonAddFunction = new JButton();
        jTextFieldSubject = new JTextField();
        jLabelSubject = new JLabel();
        jLabelFilter = new JLabel();
        jLabelFunction = new JLabel();
        jTextFieldPredicate = new JTextField();
        jTextFieldObject = new JTextField();
        jLabelPredicate = new JLabel();
        jLabelObject = new JLabel();
        jComboBoxSubject = new JComboBox<String>();
        jComboBoxPredicate = new JComboBox<String>();
        jComboBoxObject = new JComboBox<String>();
        jLabelRegEx = new JLabel();
        jButtonCancel = new JButton();
        jComboBoxSubjectOnt = new JComboBox<String>();
        jComboBoxPredicateOnt = new JComboBox<String>();
        jComboBoxObjectOnt = new JComboBox<String>();
        jLabelOntology = new JLabel();
        jTextFieldService = new JTextField();
        jLabelService = new JLabel();
        jComboBoxServiceOnt = new JComboBox<String>();

        // Kept above other windows and at a fixed size, because the group layout below is laid out
        // for the packed size.
        setTitle("Clause Details");
        setAlwaysOnTop(true);
        setResizable(false);

        // The term, filter and service fields are read-only. The user only changes the combos and
        // the Not checkbox, and addDetails reads the field texts as given by setTuple and
        // filterValues.
        jTextFieldSparqlFilter.setEditable(false);
        jTextFieldSparqlFilter.setText("jTextField1");

        jComboBoxSparqlFunction.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jCheckBoxSparqlFuncNot.setText("Not");

        jButtonAddFunction.setText("Add");
        jButtonAddFunction.setPreferredSize(new Dimension(75, 20));
        // Add routes to addDetails through the handler below.
        jButtonAddFunction.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonAddFunctionActionPerformed(evt);
            }
        });

        jTextFieldSubject.setEditable(false);
        jTextFieldSubject.setText("jTextField1");

        jLabelSubject.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabelSubject.setText("Subject:");

        jLabelFilter.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabelFilter.setText("Filter:");

        jLabelFunction.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabelFunction.setText("Function:");

        jTextFieldPredicate.setEditable(false);
        jTextFieldPredicate.setText("jTextField1");

        jTextFieldObject.setEditable(false);
        jTextFieldObject.setText("jTextField2");

        jLabelPredicate.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabelPredicate.setText("Predicate:");

        jLabelObject.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabelObject.setText("Object:");

        jComboBoxSubject.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jComboBoxPredicate.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jComboBoxObject.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jLabelRegEx.setText("RegEx");

        jButtonCancel.setText("Cancel");
        jButtonCancel.setPreferredSize(new Dimension(75, 20));
        // Cancel only hides the dialog. The query and triple are not touched.
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jComboBoxSubjectOnt.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jComboBoxPredicateOnt.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jComboBoxObjectOnt.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jLabelOntology.setText("Ontology");

        jTextFieldService.setEditable(false);

        jLabelService.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelService.setText("Service:");

        jComboBoxServiceOnt.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        // The horizontal layout has four columns: the labels, the ontology combos, the read-only
        // text fields (with Add and Cancel 166 pixels apart beneath), and the regex combos
        // together with the Not checkbox.
        GroupLayout jPanelControlsLayout = new GroupLayout(jPanelControls);
        jPanelControls.setLayout(jPanelControlsLayout);
        jPanelControlsLayout.setHorizontalGroup(
            jPanelControlsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelControlsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelControlsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelControlsLayout.createSequentialGroup()
                        .addGroup(jPanelControlsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jLabelSubject, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabelPredicate, GroupLayout.DEFAULT_SIZE, 59, Short.MAX_VALUE)
                            .addComponent(jLabelObject, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabelOntology, GroupLayout.PREFERRED_SIZE, 177, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelControlsLayout.createSequentialGroup()
                        .addGroup(jPanelControlsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jLabelFunction, GroupLayout.DEFAULT_SIZE, 59, Short.MAX_VALUE)
                            .addComponent(jLabelFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabelService, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(7, 7, 7)
                        .addGroup(jPanelControlsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanelControlsLayout.createSequentialGroup()
                                .addComponent(jButtonAddFunction, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(166, 166, 166)
                                .addComponent(jButtonCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanelControlsLayout.createSequentialGroup()
                                .addGroup(jPanelControlsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(jComboBoxObjectOnt, 0, 65, Short.MAX_VALUE)
                                    .addComponent(jComboBoxPredicateOnt, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jComboBoxSubjectOnt, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jComboBoxServiceOnt, GroupLayout.Alignment.TRAILING, 0, 65, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanelControlsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(jTextFieldService, GroupLayout.Alignment.TRAILING)
                                    .addComponent(jComboBoxSparqlFunction, GroupLayout.Alignment.TRAILING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jTextFieldSparqlFilter, GroupLayout.Alignment.TRAILING)
                                    .addComponent(jTextFieldSubject, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 245, Short.MAX_VALUE)
                                    .addComponent(jTextFieldPredicate, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 245, Short.MAX_VALUE)
                                    .addComponent(jTextFieldObject, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 245, Short.MAX_VALUE))))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelControlsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jComboBoxSubject, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jComboBoxPredicate, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jComboBoxObject, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabelRegEx, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jCheckBoxSparqlFuncNot, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(24, 24, 24))
        );
        // The vertical layout runs in rows: the RegEx/Ontology headings, then the subject,
        // predicate and object rows, then filter, function with Not, service, and the two buttons.
        // The service row has no regex combo.
        jPanelControlsLayout.setVerticalGroup(
            jPanelControlsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelControlsLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(jPanelControlsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelRegEx)
                    .addComponent(jLabelOntology))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelControlsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelSubject)
                    .addComponent(jTextFieldSubject, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBoxSubject, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBoxSubjectOnt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelControlsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldPredicate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelPredicate)
                    .addComponent(jComboBoxPredicate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBoxPredicateOnt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelControlsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldObject, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelObject)
                    .addComponent(jComboBoxObject, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBoxObjectOnt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelControlsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldSparqlFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelFilter))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelControlsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jComboBoxSparqlFunction, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelFunction)
                    .addComponent(jCheckBoxSparqlFuncNot))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 10, Short.MAX_VALUE)
                .addGroup(jPanelControlsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldService, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelService)
                    .addComponent(jComboBoxServiceOnt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelControlsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonAddFunction, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10))
        );

        // The content pane holds only the control panel, at its preferred width. pack sizes the
        // dialog to fit it.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanelControls, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanelControls, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Add handler. Validation, query changes and hiding all happen in addDetails.
     */
    private void jButtonAddFunctionActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonAddFunctionActionPerformed
        this.addDetails();
    }//GEN-LAST:event_jButtonAddFunctionActionPerformed

    /**
     * Cancel handler. It hides the dialog without changing the query or the triple.
     */
    private void jButtonCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        this.closeForm();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonAddFunction;
    private JButton jButtonCancel;
    /**
     * When selected, it marks the chosen filter function as negated. addDetails ignores it when no
     * filter or no function is chosen.
     */
    private JCheckBox jCheckBoxSparqlFuncNot;
    /**
     * Regex suffix choice for the object term. Its first entry, "---", means no suffix.
     */
    private JComboBox<String> jComboBoxObject;
    /**
     * Ontology passed to sparqlFormatValue with the object term. Its entries come from the list
     * given to setTuple, plus "None".
     */
    private JComboBox<String> jComboBoxObjectOnt;
    private JComboBox<String> jComboBoxPredicate;
    private JComboBox<String> jComboBoxPredicateOnt;
    /**
     * Ontology passed to sparqlFormatValue with the service value. It is used only when the
     * service field is neither empty nor "---".
     */
    private JComboBox<String> jComboBoxServiceOnt;
    /**
     * Filter functions for the current filter text, refilled by sparqlSetFunction on each
     * filterValues call.
     */
    private JComboBox<String> jComboBoxSparqlFunction;
    private JComboBox<String> jComboBoxSubject;
    private JComboBox<String> jComboBoxSubjectOnt;
    private JLabel jLabelFilter;
    private JLabel jLabelFunction;
    private JLabel jLabelObject;
    private JLabel jLabelOntology;
    private JLabel jLabelPredicate;
    private JLabel jLabelRegEx;
    private JLabel jLabelService;
    private JLabel jLabelSubject;
    private JPanel jPanelControls;
    private JTextField jTextFieldObject;
    private JTextField jTextFieldPredicate;
    /**
     * Shows the service given to setTuple, or empty text when none was given.
     */
    private JTextField jTextFieldService;
    private JTextField jTextFieldSparqlFilter;
    private JTextField jTextFieldSubject;
    // End of variables declaration//GEN-END:variables

}
