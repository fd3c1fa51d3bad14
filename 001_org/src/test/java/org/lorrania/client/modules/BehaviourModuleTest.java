package org.lorrania.client.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.belrifen.client.ClientDriver;
import org.belrifen.client.LinkerJFrame;
import org.belrifen.control.modules.ModuleFactory;
import org.belrifen.control.modules.PluginModule;
import org.calmebex.eval.metric.MetricDataset;
import org.calvelin.call.CallObject;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodInfo;
import org.calvelin.server.LocalServer;
import org.calvelin.service.ServiceFactory;
import org.calvelin.service.sci.LinkService;
import org.calvelin.util.TypeConst;
import org.junit.AfterClass;
import org.junit.Test;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

/**
 * Drives the client as a user does: start the local server; in the Behaviour module fill in the
 * script (link services with a Single Link evaluator over the points data folder, and Dynamic
 * Links), Run Script, Start Threads; then link two of the services and add a Linker, as the Server
 * panel does.
 */
public class BehaviourModuleTest {

    @AfterClass
    public static void stopServer() throws Exception {
        LocalServer.getApi("anon").shutDown();
    }

    private static Container module(String type) {
        return ((PluginModule) ModuleFactory.getInstance().getModules().get(type)).getModulePanel();
    }

    private static void set(Container panel, String name, Object value) throws Exception {
        Object component = ClientDriver.find(panel, Object.class, name);
        SwingUtilities.invokeAndWait(() -> {
            if (component instanceof JComboBox) {
                ((JComboBox) component).setSelectedItem(value);
            } else if (component instanceof JTextComponent) {
                ((JTextComponent) component).setText((String) value);
            } else {
                ((AbstractButton) component).doClick();
            }
        });
    }

    private static Object call(String service, String name, String rtnType, Object... params) throws Exception {
        MethodInfo call = new MethodInfo();
        call.setName(name);
        call.setRtnType(rtnType);
        call.setServiceURI(path(service));
        call.setServerPassword("anon");
        call.setPassword("anon");
        for (Object param : params) {
            call.addParam(param);
        }
        return new CallObject().call(call);
    }

    private static Element path(String service) {
        return Handle.addToHandle(Handle.createNewUrlHandle(LocalServer.getServerURL()), Handle.asHandleElement(service));
    }

    /** The services the service's dynamic links go to, as Get Dynamic Links shows them. */
    private static String dynamicLinks(String service) throws Exception {
        ClientDriver.onEdt(() -> {
            ClientDriver.view.clearMessageArea();
            ClientDriver.view.getDynamicLinksInfo(path(service));
            return null;
        });
        String output = ClientDriver.output();
        Vector linked = new Vector();
        for (String key : output.split("<Key>")) {
            if (key.contains("</Key>")) {
                linked.addElement(Handle.getLastServiceHandle(XmlHandler.stringToElement(
                        key.substring(0, key.indexOf("</Key>")).replace("&lt;", "<").replace("&gt;", ">"))));
            }
        }
        Collections.sort(linked);
        return linked.toString();
    }

    @Test
    public void behaviourScriptThenClientLinks() throws Exception {
        ClientDriver.start();
        ClientDriver.click("jCheckBoxMenuItemSciPanel");
        ClientDriver.click("Sci");
        Container server = module("ServerModule");
        set(server, "jTextFieldPort", String.valueOf(ClientDriver.freePort()));
        set(server, "jButtonStartServer", null);
        ClientDriver.waitFor(() -> ClientDriver.lastMessage("Local server started"));

        // (the Service Factory settings name the Linker class)
        ClientDriver.click("jMenuLoadConfig");
        ClientDriver.waitFor(() -> ServiceFactory.getInstance() != null);

        // Write the script in the form, Run Script, Start Threads
        Container behaviour = module("BehaviourModule");
        set(behaviour, "jComboBoxBehaviourClass", LinkService.class.getName());
        set(behaviour, "jComboBoxEvaluateClass", "Single Link");
        set(behaviour, "jComboBoxDataType", MetricDataset.class.getName());
        set(behaviour, "jTextFieldDataFile", "points");
        // Dynamic Links: the Linker form, with its texts, gives the script its link settings
        set(behaviour, "jButtonLinker", null);
        LinkerJFrame linker = ClientDriver.window(LinkerJFrame.class);
        assertEquals("Linker", linker.getTitle());
        ClientDriver.click(linker, "OK");
        // Server: copy the running server's details, without starting the threads on Run Script
        AbstractButton copyServer = ClientDriver.find(behaviour, AbstractButton.class, "jButtonServer");
        SwingUtilities.invokeLater(copyServer::doClick);
        while (!ClientDriver.lastMessage("Copy the currently running server details")) {
            Thread.sleep(1);
        }
        ClientDriver.confirm = "No";
        ClientDriver.waitFor(() -> ClientDriver.lastMessage("Automatically start the service threads?"));
        ClientDriver.confirm = "Yes";
        set(behaviour, "jButtonCreate", null);
        assertTrue(ClientDriver.messages.toString(), ClientDriver.lastMessage("Added behaviour services to the server"));
        Vector names = (Vector) call("HttpServer", "getServiceNames", TypeConst.VECTOR);
        Collections.sort(names);
        assertEquals("[BS_1, BS_2, BS_3, BS_4, BS_5, BS_6]", names.toString());
        // each with the data of one file of the folder
        Element data = (Element) call("HttpServer", "getServiceMetaPart", TypeConst.ELEMENT, "BS_6", "anon", "Data");
        assertEquals(MetricDataset.class.getName(), data.getChild("DataType").getText());
        assertTrue(XmlHandler.xmlToString(data).contains("<Metric_Dataset Name="));
        // and with a Linker of the script's link settings
        ClientDriver.click("jToggleButtonToolbarMetadata");
        Vector paths = new Vector();
        paths.addElement(path("BS_2"));
        Vector ids = new Vector();
        ids.addElement("BS_1");
        call("BS_1", "updateDynamicLinks", "void", paths, ids, Boolean.FALSE, "anon");
        assertEquals("[BS_2]", dynamicLinks("BS_1"));
        set(behaviour, "jButtonRun", null);
        assertTrue(ClientDriver.lastMessage("Services started."));
        // each links the services of its type (its datasets)
        ClientDriver.waitFor(() -> "[BS_2, BS_3, BS_4, BS_5, BS_6]".equals(dynamicLinks("BS_1")));
        // and the Server panel draws them linked
        ClientDriver.click("jButtonToolbarView");
        assertTrue(ClientDriver.messages.toString(), ClientDriver.lastMessage("Services started."));

        // The permanent link from BS_1 to BS_3 removed and made again, as the Server
        // panel's two clicks do
        ClientDriver.onEdt(() -> {
            ClientDriver.view.setRemovePermanentLinkFromPath(path("BS_1"));
            ClientDriver.view.setRemovePermanentLinkToPath(path("BS_3"));
            return null;
        });
        assertEquals("[BS_2, BS_4, BS_5, BS_6]", dynamicLinks("BS_1"));
        ClientDriver.onEdt(() -> {
            ClientDriver.view.setAddPermanentLinkFromPath(path("BS_1"));
            ClientDriver.view.setAddPermanentLinkToPath(path("BS_3"));
            return null;
        });
        assertEquals("[BS_2, BS_3, BS_4, BS_5, BS_6]", dynamicLinks("BS_1"));

        // the Linker utility service for BS_3, as the Linker form gives it
        ClientDriver.onEdt(() -> {
            ClientDriver.view.setLinkerInfo("BS_3", 0.4f, 0.1f, 50, 50, 50, 0.1f, 0.05f, "Memory", null, new Hashtable());
            return null;
        });
        assertTrue(ClientDriver.messages + ClientDriver.output(), ClientDriver.lastMessage("Linker service(s) added and initialised."));
    }
}
