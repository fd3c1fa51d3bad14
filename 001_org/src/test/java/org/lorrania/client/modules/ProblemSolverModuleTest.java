package org.lorrania.client.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.belrifen.client.ClientDriver;
import org.belrifen.client.LinkerJFrame;
import org.belrifen.control.modules.ModuleFactory;
import org.belrifen.control.modules.PluginModule;
import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.model.BagOfWords;
import org.calvelin.server.LocalServer;
import org.calvelin.service.InformationService;
import org.calvelin.service.ServiceFactory;
import org.calvelin.util.ServiceConst;
import org.junit.BeforeClass;
import org.junit.Test;
import org.melrafen.model.XmlHandler;

/**
 * Drives the Problem Solver module of the running client as a user does: browse a script in the
 * scripts folder, Run new test, then Run from current, and read the Output area.
 */
public class ProblemSolverModuleTest {

    private static Container solver;

    @BeforeClass
    public static void startClient() throws Exception {
        ClientDriver.start();
        // the Scientific modules: Behaviour and Prob Solver
        ClientDriver.click("jCheckBoxMenuItemSciPanel");
        ClientDriver.click("Sci");
        solver = module("ProblemSolverModule");
    }

    private static Container module(String type) {
        return ((PluginModule) ModuleFactory.getInstance().getModules().get(type)).getModulePanel();
    }

    private static void click(String name) throws Exception {
        AbstractButton button = ClientDriver.find(solver, AbstractButton.class, name);
        SwingUtilities.invokeAndWait(button::doClick);
    }

    private static void loadScript(String name) throws Exception {
        ClientDriver.files.add(new File(ServiceConst.SCRIPTSDIR, name));
        click("jButtonScriptBrowse");
    }

    /** Loads the script with InformationService as its services' class. */
    private static void loadServerScript(String name) throws Exception {
        loadScript(name);
        ClientDriver.onEdt(() -> {
            ClientDriver.find(solver, JComboBox.class, "jComboBoxBehaviourClass").setSelectedItem(InformationService.class.getName());
            return null;
        });
    }

    /** Runs a new test, then from current; returns what each added to Output. */
    private static String[] run() throws Exception {
        String[] runs = new String[2];
        String[] buttons = {"jButtonRun", "jButtonRunNext"};
        for (int i = 0; i < 2; i++) {
            int start = ClientDriver.output().length();
            click(buttons[i]);
            assertTrue(ClientDriver.messages.toString(), ClientDriver.lastMessage("Test completed."));
            runs[i] = ClientDriver.output().substring(start);
        }
        return runs;
    }

    /** The items of a combo, the selected one first. */
    private static List<Object> items(Container panel, String name) throws Exception {
        JComboBox combo = ClientDriver.find(panel, JComboBox.class, name);
        return ClientDriver.onEdt(() -> {
            List<Object> items = new ArrayList<Object>();
            items.add(combo.getSelectedItem());
            for (int i = 0; i < combo.getItemCount(); i++) items.add(combo.getItemAt(i));
            return items;
        });
    }

    @Test
    public void gridScriptRunsNewAndFromCurrent() throws Exception {
        loadScript("grid_script.xml");
        String[] output = run();
        for (int i = 0; i < 2; i++) {
            assertTrue(output[i], output[i].contains("NEXT SOLUTION PAIR:\nSoln 1: b1(2), soln 2: c1(4)"));
            assertTrue(output[i].contains("Stats results:\nGroups: 1\nGroup 1: [b1, c1]"));
        }
        assertTrue(output[0].contains("Final result:"));
        // the same solutions again are no better
        assertTrue(output[1].startsWith("Current tests not better, rollback to previous:\nRollback 2:"));

        // a script without its data folder is reported and not run
        Files.write(new File(ServiceConst.SCRIPTSDIR, "no_data.xml").toPath(),
                "<Test_Script Type=\"Grid_Match\"><Framework>Grid_Match</Framework></Test_Script>".getBytes());
        loadScript("no_data.xml");
        String before = ClientDriver.output();
        click("jButtonRun");
        List<String> messages = ClientDriver.messages;
        assertTrue(messages.get(messages.size() - 2).contains("No data files or data folder are given."));
        assertTrue(ClientDriver.lastMessage("The services could not be initialised."));
        assertEquals(before, ClientDriver.output());
    }

    @Test
    public void knnAndSomScriptsFindTheThreeClusters() throws Exception {
        loadScript("knn_script.xml");
        for (String knn : run()) {
            assertTrue(knn, knn.matches("(?s).*Name: a1\\s+Neighbours: \\[a2\\].*"));
            assertTrue(knn.matches("(?s).*Name: c2\\s+Neighbours: \\[c1\\].*"));
        }
        loadScript("som_script.xml");
        for (String som : run()) {
            // the script's map of one row and three columns
            assertTrue(som, som.contains("Node: 0,2"));
            String[] clusters = som.split("Cluster:");
            assertEquals(4, clusters.length);
            for (int i = 1; i < clusters.length; i++)
                for (String group : new String[] {"a", "b", "c"})
                    assertEquals(clusters[i], clusters[i].contains(group + "1"), clusters[i].contains(group + "2"));
        }
    }

    @Test
    public void knnScriptRunsOnTheServerServices() throws Exception {
        Container server = module("ServerModule");
        JTextComponent port = ClientDriver.find(server, JTextComponent.class, "jTextFieldPort");
        String free = String.valueOf(ClientDriver.freePort());
        SwingUtilities.invokeAndWait(() -> port.setText(free));
        SwingUtilities.invokeAndWait(ClientDriver.find(server, AbstractButton.class, "jButtonStartServer")::doClick);
        ClientDriver.waitFor(() -> ClientDriver.lastMessage("Local server started"));
        loadServerScript("knn_script.xml");
        // Server: copy the running server's details (services made of the data files), start threads
        click("jButtonServer");
        for (String knn : run()) {
            // a service of each file, in name order: a1, a2, b1, b2, c1, c2
            assertTrue(knn, knn.matches("(?s).*Name: InformationService_1\\s+Neighbours: \\[InformationService_2\\].*"));
            assertTrue(knn.matches("(?s).*Name: InformationService_6\\s+Neighbours: \\[InformationService_5\\].*"));
        }
        // Add_Links: the script's Dynamic Links give each service a Linker, and Grid's pair is linked
        ClientDriver.click("jMenuLoadConfig");
        ClientDriver.waitFor(() -> ServiceFactory.getInstance() != null);
        File grid = new File(ServiceConst.SCRIPTSDIR, "grid_script.xml");
        Files.write(grid.toPath(), new String(Files.readAllBytes(grid.toPath())).replace("<Add_Links>false", "<Add_Links>true").getBytes());
        loadServerScript("grid_script.xml");
        click("jButtonLinker");
        ClientDriver.click(ClientDriver.window(LinkerJFrame.class), "OK");
        click("jButtonServer");
        assertTrue(run()[0].contains("Group 1: [InformationService_3, InformationService_5]"));
        assertTrue(XmlHandler.xmlToString(LocalServer.getApi("anon").getServiceMeta("InformationService_3")).contains("InformationService_5"));
        LocalServer.getApi("anon").shutDown();
    }

    @Test
    public void catalogueFillsTheChoices() throws Exception {
        assertEquals(Arrays.asList("None", "None", "Grid_Hill_Climb", "Grid_Match", "K_NN", "Link_Distributed",
                "Search_Hill_Climb", "Som_NN"), items(solver, "jComboBoxSearchFramework"));
        ClientDriver.onEdt(() -> {
            ClientDriver.find(solver, JComboBox.class, "jComboBoxDataType").setSelectedItem(BagOfWords.class.getName());
            return null;
        });
        loadScript("knn_script.xml");
        // the script's dataset type is selected by its class
        assertEquals(MetricDataset.class.getName(), items(solver, "jComboBoxDataType").get(0));
        // a centralised framework is offered no link service
        assertEquals(Arrays.asList("None", "None", InformationService.class.getName()), items(solver, "jComboBoxBehaviourClass"));
        assertTrue(items(solver, "jComboBoxHeuristicType").contains("Metric Only"));
        List<Object> metrics = items(solver, "jComboBoxMetricType");
        assertEquals("Euclidean Function", metrics.get(0));
        assertEquals(12, metrics.size() - 1);
        // the Behaviour module offers the same metrics, and all behaviour classes
        Container behaviour = module("BehaviourModule");
        assertEquals(new HashSet<Object>(metrics.subList(1, 13)), new HashSet<Object>(items(behaviour, "jComboBoxMetricType").subList(1, 13)));
        assertEquals(4, items(behaviour, "jComboBoxBehaviourClass").size() - 1);
    }
}
