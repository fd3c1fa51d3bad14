package org.calvelin.service.gui;

import static org.belrifen.client.ClientDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.PopupMenu;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.allatra.query.sparql.SparqlQuery;
import org.allatra.query.sparql.model.SparqlTriple;
import org.belrifen.client.GraphicPanel;
import org.calvelin.server.LocalServer;
import org.calvelin.stubs.LocalSparqlEndpoint;
import org.junit.AfterClass;
import org.junit.Test;
import org.melrafen.model.XmlHandler;

/**
 * Drives the Web Query window of the running client: the module jar gives the "Web Query" type, a
 * service of it is added to the local server and its window opened from its node in the Server
 * panel; a query built with the assistant and the clause form, stored and nested in the next one,
 * runs on the local stand-in endpoint (stubs/), and the web query book keeps the endpoint for the
 * next window.
 */
public class TextSearchJFrameTest {

    private static LocalSparqlEndpoint endpoint;

    @AfterClass
    public static void stop() throws Exception {
        LocalServer.getApi("anon").shutDown();
        endpoint.stop();
    }

    private static Object field(Object owner, Class type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void pick(Object owner, String box, Object item) throws Exception {
        JComboBox combo = (JComboBox) field(owner, owner.getClass(), box);
        SwingUtilities.invokeAndWait(() -> combo.setSelectedItem(item));
    }

    /** Clicks Add in the statement tab shown. */
    private static void add(JTabbedPane statement) throws Exception {
        SwingUtilities.invokeAndWait(() -> find(statement.getSelectedComponent(), JButton.class, "Add").doClick());
    }

    /** Picks "Gui" in the popup menu of the service's node in the Server panel. */
    private static TextSearchJFrame openGui(String uuid) throws Exception {
        GraphicPanel panel = panel(1);
        clickNode(panel, uuid, true);
        choose((PopupMenu) field(panel, GraphicPanel.class, "popupMenu"), "Gui");
        return window(TextSearchJFrame.class);
    }

    @Test
    public void aQueryBuiltWithTheAssistantAndClauseFormRunsAndTheBookKeepsItsEndpoint() throws Exception {
        endpoint = new LocalSparqlEndpoint(0, "stubs/data/sparql_data.ttl");
        endpoint.start();
        start();
        click("Load Gui Config");
        int port = freePort();
        type("jTextFieldPort", String.valueOf(port));
        click("Start Server");
        waitFor(() -> listening(port));
        click("Service");
        clickNode(panel(1), "Server", false);
        type("jTextFieldServiceID", "wq");
        select("jComboBoxAllServices", "Web Query");
        select("jComboBoxConstructor", "1"); // the constructor with no values
        click("Load Service");
        assertTrue(messages.toString(), lastMessage("Added service wq"));
        click("jButtonToolbarView");

        TextSearchJFrame web = openGui("wq");
        pick(web, "jComboBoxEndpoint", endpoint.getUrl());
        JTabbedPane statement = (JTabbedPane) field(web, TextSearchJFrame.class, "jTabbedPaneStatement");
        click(web, "Assist");
        SparqlAssistJFrame assist = window(SparqlAssistJFrame.class);
        click(assist, "References");
        JTextField namespace = (JTextField) field(web, TextSearchJFrame.class, "jTextFieldOntNamespace");
        onEdt(() -> {
            ((JTextField) field(web, TextSearchJFrame.class, "jTextFieldOntName")).setText("foaf");
            namespace.setText("http://xmlns.com/foaf/0.2/");
            return null;
        });
        add(statement);
        SwingUtilities.invokeAndWait(() -> namespace.setText("http://xmlns.com/foaf/0.1/")); // corrected
        add(statement);
        assertTrue(((JTextArea) field(web, TextSearchJFrame.class, "jTextAreaQuery")).getText().startsWith("PREFIX foaf: <http://xmlns.com/foaf/0.1/>"));
        click(assist, "Select");
        pick(web, "jComboBoxSelectVar", "?n");
        add(statement);
        click(assist, "Where");
        pick(web, "jComboBoxSubject", "?p");
        pick(web, "jComboBoxPredicate", "name");
        pick(web, "jComboBoxPredicateOnt", "foaf");
        pick(web, "jComboBoxObject", "?n");
        add(statement);
        pick(web, "jComboBoxSubject", "?n");
        pick(web, "jComboBoxPredicate", "\"^J\"");
        pick(web, "jComboBoxObject", "\"i\"");
        pick(web, "jComboBoxWhereFilter", "FILTER");
        add(statement);
        SparqlPlusJFrame plus = window(SparqlPlusJFrame.class);
        pick(plus, "jComboBoxSparqlFunction", "regex");
        click(plus, "Add");
        assertEquals(" FILTER (regex(?n, \"^J\", \"i\"))", ((JTextArea) field(assist, SparqlAssistJFrame.class, "jTextAreaQuery")).getText());
        click(web, "Store"); // the Select with its Where clause runs nested in the next query
        click(assist, "Select");
        add(statement);
        click(web, "Retrieve");

        click(web, "Run");
        JTree results = (JTree) field(web, TextSearchJFrame.class, "jTreeResults");
        Object root = results.getModel().getRoot();
        assertEquals(1, results.getModel().getChildCount(root));
        assertEquals("n = Jon Foobar", results.getModel().getChild(results.getModel().getChild(root, 0), 0).toString());
        click(web, "To data hub");
        assertTrue(XmlHandler.xmlToString(LocalServer.getApi("anon").getServiceMeta("wq")).contains("Jon Foobar"));

        click(web, "Save book");
        SwingUtilities.invokeAndWait(web::dispose);
        JComboBox endpoints = (JComboBox) field(openGui("wq"), TextSearchJFrame.class, "jComboBoxEndpoint");
        assertTrue(((DefaultComboBoxModel) endpoints.getModel()).getIndexOf(endpoint.getUrl()) >= 0);
    }

    /** A window with an empty query, and its clause form on the triple with the filter, service and ontologies. */
    private static SparqlPlusJFrame plusForm(TextSearchJFrame web, SparqlTriple triple, String service) throws Exception {
        Method clear = TextSearchJFrame.class.getDeclaredMethod("sparqlClear");
        clear.setAccessible(true);
        return onEdt(() -> {
            clear.invoke(web);
            SparqlPlusJFrame plus = new SparqlPlusJFrame(web);
            plus.setTuple(triple.getSubject().getValue(), triple.getPredicate().getValue(), triple.getObject().getValue(),
                    service, new ArrayList(Arrays.asList("dc")));
            plus.filterValues(SparqlQuery.FILTER, (SparqlQuery) field(web, TextSearchJFrame.class, "sQuery"), triple);
            return plus;
        });
    }

    /** Clicks Add in the clause form and closes the error it shows. */
    private static void addFailing(SparqlPlusJFrame plus) throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        SwingUtilities.invokeLater(() -> {
            try {
                find(plus, JButton.class, "Add").doClick();
            } finally {
                done.set(true);
            }
        });
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && find(w, JOptionPane.class, null) != null) {
                    SwingUtilities.invokeLater(w::dispose);
                }
            }
            return done.get();
        });
    }

    private static SparqlTriple triple(String subject, String predicate, String object) {
        SparqlTriple triple = new SparqlTriple();
        triple.setSubject(subject);
        triple.setPredicate(predicate);
        triple.setObject(object);
        return triple;
    }

    @Test
    public void aServiceThatCannotBeFormattedLeavesTheEarlierWhereClauses() throws Exception {
        TextSearchJFrame web = new TextSearchJFrame();
        SparqlPlusJFrame plus = plusForm(web, triple("?p", "?q", "?n"), "svc");
        SparqlQuery query = (SparqlQuery) field(web, TextSearchJFrame.class, "sQuery");
        pick(plus, "jComboBoxServiceOnt", "dc"); // no namespace in the book
        addFailing(plus);
        SparqlTriple earlier = triple("?p", "?q", "?o");
        query.addWhere(earlier);
        addFailing(plus);
        assertEquals(new Vector(Arrays.asList(earlier)), query.getWhere().getClauses());
    }

    @Test
    public void addAfterAFailedAddFormatsEachTermOnce() throws Exception {
        TextSearchJFrame web = new TextSearchJFrame();
        SparqlTriple triple = triple("?p", "name", "?n");
        SparqlPlusJFrame plus = plusForm(web, triple, null);
        pick(plus, "jComboBoxSubject", SparqlQuery.PLUS);
        pick(plus, "jComboBoxPredicateOnt", "dc"); // no namespace in the book
        addFailing(plus);
        pick(plus, "jComboBoxPredicateOnt", "None");
        SwingUtilities.invokeAndWait(() -> find(plus, JButton.class, "Add").doClick());
        assertEquals("?p+", triple.getSubject().getValue());
        assertEquals(1, ((SparqlQuery) field(web, TextSearchJFrame.class, "sQuery")).getWhere().getClauses().size());
    }
}
