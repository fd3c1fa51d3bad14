/*
 * A helper window that guides the user through building a SPARQL query beside a main search form.
 * Each of six buttons puts a two-line explanation into a read-only text area and an HTML example
 * query into a label, with the matching clause shown in red. It then asks the main form, if one
 * was given, to switch to a statement tab named by a string. The constructor builds the widgets,
 * sets the window icon, keeps the main-form reference and shows the intro, but leaves the frame
 * hidden, so the caller must make it visible. Separately, setQueryPartDescription lets other code
 * in the package show text in the lower query area.
 */
package org.calvelin.service.gui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;

/**
 * A single hidden-at-start window that pairs clause buttons with explanatory text and example
 * queries; all of its state lives in the main-form reference and the Swing components built in
 * initComponents.
 */
public class SparqlAssistJFrame extends JFrame
{
	/**
	 * One logger is shared by every instance, because the field is static.
	 */
	private static Logger logger = LoggerHandler.getLogger(SparqlAssistJFrame.class.getName());
	/**
	 * Runs once when the class loads, before any constructor, so the debug setting applies to
	 * every instance.
	 */
	static
	{
		logger.setDebug(false);
	}    
    
    // Text for screen
    private static String INTRO = 
      "This is the SPARQL Query Assistant.\n" +
      "You can select a structure type to add and the assistant will open the appropriate tabs in the main form.";
    /**
     * Each plain help string has exactly two lines, joined with a newline, to suit the three-row
     * assist area, whose vertical scrollbar is turned off.
     */
    private static String REFERENCES = 
      "This is a list of namespace addresses required by your query.\n" +
      "Each prefix associates a namespace with a resource.";   
    private static String SELECT = 
      "The Select clause lists the variables to appear in the query result.\n" +
      "A variable is identified from a value or operator, by using the '?' character.";          
    private static String FROM = 
      "The From clause is optional and can indicate the URI of specific datasets to use.\n" +
      "If missing, then the query service uses a default dataset. Local to endpoint, or full URI.";           
    private static String WHERE = 
      "The Where clause provides the basic graph pattern to match against the data graph. These are\n" +
      "expressed in the form of triples or 'subject-predicate-object' comparisons. Select clauses can be nested.";            
    private static String WHERES = 
      "This is a Where clause that is executed on a specific endpoint service.\n" +
      "A database file is the default, so this changes it to a service address.";    
    private static String NEST = 
      "Construct a Select clause and use the Store panel to store it.\n" +
      "Then select a Where clause and Retrieve it to add.";       

    /**
     * The example strings start with <html> so the JLabel renders them as HTML. The IRIs are
     * escaped as &lt; and &gt; so they show as text and are not parsed as tags.
     */
    private static String INTROQ = 
      "<html>\n"+
      "<body>\n" +
      "Example Query:<br/><br/>\n" +
      "PREFIX<br/>" +
      "foaf: &lt;http://xmlns.com/foaf/0.1/&gt;<br/>\n" +    
      "SELECT ?url<br/>\n" +
      "FROM &lt;bloggers.rdf&gt;<br/>\n" +
      "WHERE  {<br/>\n" +
      "    ?contributor foaf:name \"Jon Foobar\" .<br/>\n" +
      "    ?contributor foaf:weblog ?url .<br/>\n" +
      "}<br/>\n"+
      "</body>\n"+
      "</html>"; 
    /**
     * The example strings are the same query each time; only the part wrapped in a red font tag
     * changes. In this one that part is the PREFIX line, so a new clause example should keep the
     * other lines identical.
     */
    private static String REFERENCESQ = 
      "<html>\n"+
      "<body>\n" +
      "Example Query:<br/><br/>\n" +
      "<font color=red>PREFIX<br/>" +
      "foaf: &lt;http://xmlns.com/foaf/0.1/&gt;</font><br/>\n" +      
      "SELECT ?url<br/>\n" +
      "FROM &lt;bloggers.rdf&gt;<br/>\n" +
      "WHERE  {<br/>\n" +
      "    ?contributor foaf:name \"Jon Foobar\" .<br/>\n" +
      "    ?contributor foaf:weblog ?url .<br/>\n" +
      "}<br/>\n"+
      "</body>\n"+
      "</html>";  
    private static String SELECTQ = 
      "<html>\n"+
      "<body>\n" +
      "Example Query:<br/><br/>\n" +
      "PREFIX<br/>" +
      "foaf: &lt;http://xmlns.com/foaf/0.1/&gt;<br/>\n" +    
      "<font color=red>SELECT ?url</font><br/>\n" +
      "FROM &lt;bloggers.rdf&gt;<br/>\n" +
      "WHERE  {<br/>\n" +
      "    ?contributor foaf:name \"Jon Foobar\" .<br/>\n" +
      "    ?contributor foaf:weblog ?url .<br/>\n" +
      "}<br/>\n"+
      "</body>\n"+
      "</html>"; 
    private static String FROMQ = 
      "<html>\n"+
      "<body>\n" +
      "Example Query:<br/><br/>\n" +
      "PREFIX<br/>" +
      "foaf: &lt;http://xmlns.com/foaf/0.1/&gt;<br/>\n" +    
      "SELECT ?url<br/>\n" +
      "<font color=red>FROM &lt;bloggers.rdf&gt;</font><br/>\n" +
      "WHERE  {<br/>\n" +
      "    ?contributor foaf:name \"Jon Foobar\" .<br/>\n" +
      "    ?contributor foaf:weblog ?url .<br/>\n" +
      "}<br/>\n"+
      "</body>\n"+
      "</html>";       
    private static String WHEREQ = 
      "<html>\n"+
      "<body>\n" +
      "Example Query:<br/><br/>\n" +
      "PREFIX<br/>" +
      "foaf: &lt;http://xmlns.com/foaf/0.1/&gt;<br/>\n" +    
      "SELECT ?url<br/>\n" +
      "FROM &lt;bloggers.rdf&gt;<br/>\n" +
      "<font color=red>WHERE  {<br/>\n" +
      "    ?contributor foaf:name \"Jon Foobar\" .<br/>\n" +
      "    ?contributor foaf:weblog ?url .<br/>\n" +
      "}</font><br/>\n"+
      "</body>\n"+
      "</html>";       
    /**
     * Unlike the other examples, this one replaces the second WHERE triple with a red SERVICE
     * block, using placeholder text where the prefix label or address would go.
     */
    private static String WHERESQ = 
      "<html>\n"+
      "<body>\n" +
      "Example Query:<br/><br/>\n" +
      "PREFIX<br/>" +
      "foaf: &lt;http://xmlns.com/foaf/0.1/&gt;<br/>\n" +    
      "SELECT ?url<br/>\n" +
      "FROM &lt;bloggers.rdf&gt;<br/>\n" +
      "WHERE  {<br/>\n" +
      "    ?contributor foaf:name \"Jon Foobar\" .<br/>\n" +
      "    <font color=red>SERVICE prefix:label or address<br/>\n" +
      "    { ?contributor foaf:weblog ?url }</font><br/>\n" +
      "}<br/>\n"+
      "</body>\n"+
      "</html>";           

    // Attributes
    private TextSearchJFrame mainForm;    
    
    // Form fields
    private JButton jButtonFrom;
    /**
     * One button per query structure; each is wired in initComponents to a handler that calls the
     * matching setup method.
     */
    private JButton jButtonNested;
    private JButton jButtonReferences;
    private JButton jButtonSelect;
    private JButton jButtonWhere;
    private JButton jButtonWherePlusS;
    /**
     * Shows the HTML example query, set first by initialise and then by each setup method.
     */
    private JLabel jLabelSparqlExample;
    /**
     * Heading above the query area; its text is fixed in initComponents.
     */
    private JLabel jLabelTreePart;
    private JPanel jPanelMiddle;
    private JPanel jPanelTop;
    private JScrollPane jScrollPaneAssist;
    private JScrollPane jScrollPaneQuery;
    /**
     * Read-only explanation area whose text each setup method replaces.
     */
    private JTextArea jTextAreaAssist;
    /**
     * Read-only area filled only through setQueryPartDescription.
     */
    private JTextArea jTextAreaQuery; 

    
    /** Creates new form SparqlAssistJFrame */
    public SparqlAssistJFrame(TextSearchJFrame mainForm)
    {
        // Must run before initialise, because initialise dereferences the text area and label that
        // this call creates.
        initComponents();
        
        // Set the system icon in the corner
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // The relative path is resolved against the process working directory, so the icon depends
        // on where the program is started.
        Image icon = toolkit.createImage("resources/iconWebQuery.png");
        setIconImage(icon);   
        
        // Required by form
        this.mainForm = mainForm;
        
        // Initialise
        initialise();
        
        // Off until opens
        setVisible(false);
    }
    
    // Prepare
    private void initialise()
    {
        // Initial
        jTextAreaAssist.setText(INTRO);
        // Starting state: the intro text with an example that has no part highlighted.
        jLabelSparqlExample.setText(INTROQ);
    }   
    
    // Reference example
    private void setupReferences()
    {
        // Change text
        jTextAreaAssist.setText(REFERENCES); 
        jLabelSparqlExample.setText(REFERENCESQ);
        
        // Ask main form to open the right tab
        if (mainForm != null)
        {
            // The References button selects the tab named "Ontology", not one named after the
            // button. These strings are the only link to the main form's tabs.
            mainForm.sparqlSetStatementTab("Ontology");
        }
    }    
    
    // Select example
    private void setupSelect()
    {
        // Change text
        jTextAreaAssist.setText(SELECT);  
        jLabelSparqlExample.setText(SELECTQ);
        
        // Ask main form to open the right tab
        if (mainForm != null)
        {
            // A null main form, allowed by the check above, still updates this window's text and
            // example.
            mainForm.sparqlSetStatementTab("SELECT");
        }        
    }        
    
    // From example
    private void setupFrom()
    {
        // Change text
        jTextAreaAssist.setText(FROM);     
        jLabelSparqlExample.setText(FROMQ);
        
        // Ask main form to open the right tab
        if (mainForm != null)
        {
            mainForm.sparqlSetStatementTab("FROM");
        }          
    }       
    
    // Where example
    private void setupWhere()
    {
        // Change text
        jTextAreaAssist.setText(WHERE);         
        jLabelSparqlExample.setText(WHEREQ);
        
        // Ask main form to open the right tab
        if (mainForm != null)
        {
            // Where, Where+S and Nested all select the same "WHERE" tab and differ only in the
            // text they show.
            mainForm.sparqlSetStatementTab("WHERE");
        }           
    }       
    
    // Service example
    private void setupWherePlusService()
    {
        // Change text
        jTextAreaAssist.setText(WHERES);   
        // Pairs the service explanation with the one example that shows a SERVICE block.
        jLabelSparqlExample.setText(WHERESQ);
        
        // Ask main form to open the right tab
        if (mainForm != null)
        {
            mainForm.sparqlSetStatementTab("WHERE");
        }           
    }     
    
    // Nested example
    private void setupNest()
    {
        // Change text
        jTextAreaAssist.setText(NEST);    
        // Nested has no example of its own; it reuses the Where example while showing the
        // store-and-retrieve steps.
        jLabelSparqlExample.setText(WHEREQ);
        
        // Ask main form to open the right tab
        if (mainForm != null)
        {
            mainForm.sparqlSetStatementTab("WHERE");
        }           
    }         
    
    // Show current SPARQL part
    protected void setQueryPartDescription(String queryDescription)
    {
        // Clearing first means a null argument leaves the area empty rather than keeping the
        // previous description.
        jTextAreaQuery.setText("");
        
        // Valid?
        if (queryDescription != null)
        {
            jTextAreaQuery.setText(queryDescription);
        }
    }
    
    // Hide the form
    private void closeForm()
    {
        // Close
        this.setVisible(false);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanelTop = new JPanel();
        jButtonReferences = new JButton();
        jButtonSelect = new JButton();
        jButtonFrom = new JButton();
        jButtonWhere = new JButton();
        jScrollPaneAssist = new JScrollPane();
        jTextAreaAssist = new JTextArea();
        jButtonWherePlusS = new JButton();
        jButtonNested = new JButton();
        jPanelMiddle = new JPanel();
        jScrollPaneQuery = new JScrollPane();
        jTextAreaQuery = new JTextArea();
        jLabelSparqlExample = new JLabel();
        jLabelTreePart = new JLabel();

        // The window stays above others and cannot be resized, so the fixed sizes in the layouts
        // below decide its final shape.
        setTitle("Sparql Assistant");
        setAlwaysOnTop(true);
        setResizable(false);
        jButtonReferences.setText("References");
        // Each button is 90 by 23. The layout adds them with PREFERRED_SIZE for min and max and
        // DEFAULT_SIZE for preferred (the -2 and -1 constants), so they keep this size.
        jButtonReferences.setPreferredSize(new Dimension(90, 23));
        jButtonReferences.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonReferencesActionPerformed(evt);
            }
        });

        jButtonSelect.setText("Select");
        jButtonSelect.setPreferredSize(new Dimension(90, 23));
        jButtonSelect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSelectActionPerformed(evt);
            }
        });

        jButtonFrom.setText("From");
        jButtonFrom.setPreferredSize(new Dimension(90, 23));
        jButtonFrom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonFromActionPerformed(evt);
            }
        });

        jButtonWhere.setText("Where");
        jButtonWhere.setPreferredSize(new Dimension(90, 23));
        jButtonWhere.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonWhereActionPerformed(evt);
            }
        });

        // The vertical scrollbar is never shown; the assist text has to fit the 50-pixel height
        // that the layout gives this pane.
        jScrollPaneAssist.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        jTextAreaAssist.setEditable(false);
        jTextAreaAssist.setColumns(20);
        // Style 0 is Font.PLAIN, used for both text areas.
        jTextAreaAssist.setFont(new Font("Arial", 0, 12));
        jTextAreaAssist.setRows(3);
        jTextAreaAssist.setTabSize(4);
        jTextAreaAssist.setAutoscrolls(false);
        jScrollPaneAssist.setViewportView(jTextAreaAssist);

        jButtonWherePlusS.setText("Where+S");
        jButtonWherePlusS.setPreferredSize(new Dimension(90, 23));
        jButtonWherePlusS.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonWherePlusSActionPerformed(evt);
            }
        });

        jButtonNested.setText("Nested");
        jButtonNested.setPreferredSize(new Dimension(90, 23));
        jButtonNested.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonNestedActionPerformed(evt);
            }
        });

        GroupLayout jPanelTopLayout = new GroupLayout(jPanelTop);
        jPanelTop.setLayout(jPanelTopLayout);
        // Horizontally the assist pane spans the panel and the buttons sit in one row after it.
        // The final gap can grow up to Short.MAX_VALUE (32767), so extra width goes to the right
        // of the buttons and they stay packed to the left.
        jPanelTopLayout.setHorizontalGroup(
            jPanelTopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTopLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelTopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPaneAssist)
                .addGroup(jPanelTopLayout.createSequentialGroup()
                    .addComponent(jButtonReferences, -2, -1, -2)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jButtonSelect, -2, -1, -2)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jButtonFrom, -2, -1, -2)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jButtonWhere, -2, -1, -2)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jButtonWherePlusS, -2, -1, -2)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jButtonNested, -2, -1, -2)
                    .addGap(0, 0, 32767))).addContainerGap()));
        // Vertically, the leading gap can grow up to Short.MAX_VALUE, which pushes the content to
        // the bottom of the panel. The assist pane is fixed at 50 pixels, and the buttons line up
        // on their text baseline.
        jPanelTopLayout.setVerticalGroup(
            jPanelTopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelTopLayout.createSequentialGroup()
                .addContainerGap(-1, 32767)
                .addComponent(jScrollPaneAssist, -2, 50, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelTopLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButtonReferences, -2, -1, -2)
                .addComponent(jButtonSelect, -2, -1, -2)
                .addComponent(jButtonFrom, -2, -1, -2)
                .addComponent(jButtonWhere, -2, -1, -2)
                .addComponent(jButtonWherePlusS, -2, -1, -2)
                .addComponent(jButtonNested, -2, -1, -2))
                .addContainerGap()));

        jTextAreaQuery.setEditable(false);
        jTextAreaQuery.setColumns(20);
        jTextAreaQuery.setFont(new Font("Arial", 0, 12));
        jTextAreaQuery.setRows(5);
        jScrollPaneQuery.setViewportView(jTextAreaQuery);

        // This placeholder is always replaced by initialise before the frame can be shown.
        jLabelSparqlExample.setText("jLabel1");

        jLabelTreePart.setText("Selected construct:");

        GroupLayout jPanelMiddleLayout = new GroupLayout(jPanelMiddle);
        jPanelMiddle.setLayout(jPanelMiddleLayout);
        // The middle row holds the example label at 201 pixels wide, then a 6-pixel gap, then a
        // 391-pixel column with the heading above the query area. That totals 598 pixels plus
        // container gaps.
        jPanelMiddleLayout.setHorizontalGroup(
            jPanelMiddleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelMiddleLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelSparqlExample, -2, 201, -2)
                .addGap(6, 6, 6)
                .addGroup(jPanelMiddleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabelTreePart, -2, 391, -2)
                .addComponent(jScrollPaneQuery, -2, 391, -2))
                .addContainerGap(-1, 32767)));
        // The example label is fixed at 191 pixels high. The non-resizable parallel group lets the
        // heading and the query area beside it share that height, with the query area taking what
        // is left.
        jPanelMiddleLayout.setVerticalGroup(
            jPanelMiddleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelMiddleLayout.createSequentialGroup()
                .addGroup(jPanelMiddleLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(jLabelSparqlExample, -2, 191, -2)
                .addGroup(GroupLayout.Alignment.LEADING, jPanelMiddleLayout.createSequentialGroup()
                    .addComponent(jLabelTreePart)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jScrollPaneQuery)))
                .addContainerGap(-1, 32767)));

        // The content pane stacks the two panels vertically and lets both stretch to the full
        // width.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanelTop, -1, -1, 32767)
            .addComponent(jPanelMiddle, -1, -1, 32767));
        // The top panel is fixed at 104 pixels high, and the middle panel takes its preferred
        // height below it.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanelTop, -2, 104, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelMiddle, -2, -1, -2)));

        // Sizes the frame to the preferred layout sizes. Because resizing is disabled, this is the
        // window's final size.
        pack();
    }//GEN-END:initComponents

    // Display different dialog section
    private void jButtonReferencesActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonReferencesActionPerformed
    {//GEN-HEADEREND:event_jButtonReferencesActionPerformed
        // Each handler ignores its event and only calls the matching setup method, so clause
        // behaviour belongs in the setup methods.
        setupReferences();
    }//GEN-LAST:event_jButtonReferencesActionPerformed

    private void jButtonSelectActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonSelectActionPerformed
    {//GEN-HEADEREND:event_jButtonSelectActionPerformed
        setupSelect();
    }//GEN-LAST:event_jButtonSelectActionPerformed

    private void jButtonFromActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonFromActionPerformed
    {//GEN-HEADEREND:event_jButtonFromActionPerformed
        setupFrom();
    }//GEN-LAST:event_jButtonFromActionPerformed

    private void jButtonWhereActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonWhereActionPerformed
    {//GEN-HEADEREND:event_jButtonWhereActionPerformed
        setupWhere();
    }//GEN-LAST:event_jButtonWhereActionPerformed

    private void jButtonWherePlusSActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonWherePlusSActionPerformed
    {//GEN-HEADEREND:event_jButtonWherePlusSActionPerformed
        // Where+S goes to setupWherePlusService, which differs from plain Where only in the text
        // and example it shows.
        setupWherePlusService();
    }//GEN-LAST:event_jButtonWherePlusSActionPerformed

    private void jButtonNestedActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonNestedActionPerformed
    {//GEN-HEADEREND:event_jButtonNestedActionPerformed
        // Nested goes to setupNest, which shows the Where example with the store-and-retrieve
        // instructions.
        setupNest();  
    }//GEN-LAST:event_jButtonNestedActionPerformed

    
}
