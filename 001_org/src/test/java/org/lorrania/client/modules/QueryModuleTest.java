package org.lorrania.client.modules;

import static org.belrifen.client.ClientDriver.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.calvelin.call.CallObject;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodInfo;
import org.calvelin.server.LocalServer;
import org.calvelin.service.InformationService;
import org.calvelin.service.QueryJFrame;
import org.calvelin.util.TypeConst;
import org.junit.AfterClass;
import org.junit.Test;
import org.melrafen.model.XmlHandler;

/**
 * Drives the Query module of the running client: a query built in the Query form runs on the
 * Information service of the client's local server over the text of the Document tab.
 */
public class QueryModuleTest {

    @AfterClass
    public static void stopServer() throws Exception {
        LocalServer.getApi("anon").shutDown();
    }

    /** Adds the service and makes it the one for its type, as the Service module does. */
    private static void admin(String name, Object... params) throws Exception {
        MethodInfo call = new MethodInfo();
        call.setName(name);
        call.setRtnType(TypeConst.BOOLEAN);
        call.setServiceURI(Handle.createNewServerHandle(LocalServer.getServerURL()));
        call.setServerPassword("anon");
        call.setPassword("anon");
        for (Object param : params) {
            call.addParam(param);
        }
        assertTrue((Boolean) new CallObject().call(call));
    }

    @Test
    public void aQueryBuiltInTheQueryFormRunsOnATypeOfServiceAndItsRepliesShow() throws Exception {
        start();
        int port = freePort();
        type("jTextFieldPort", String.valueOf(port));
        click("Start Server");
        waitFor(() -> listening(port));
        admin("addService", "anon", "info", "Information", new Vector(), InformationService.class.getName(), false,
                new Vector(java.util.List.of("ipw", "ikey", XmlHandler.stringToElement("<Admin/>"))));
        admin("asTypeService", "Information", "info", "anon");
        click("Get Service Types");

        click("Query Panel");
        click("Query");
        click("jButtonQueryForm");
        QueryJFrame form = window(QueryJFrame.class);
        JPanel text = find(form, JPanel.class, "TextQuery");
        onEdt(() -> {
            find(text, javax.swing.JTextField.class, null).setText("apple");
            return null;
        });
        click(form, "Add");
        click(form, "Add to Main form");
        assertTrue(get(JTextArea.class, "jTextAreaQueryTemplate").getText().contains("<Value>apple</Value>"));

        type("jTextAreaDocument", "an apple\na pear\napple pie");
        select("jComboBoxQueryEngineTypes", "Information");
        click("jButtonRunQuery");
        String replies = output();
        assertTrue(replies, replies.contains("<Query_Reply>an apple\napple pie</Query_Reply>"));
        assertFalse(replies.contains("pear"));
    }
}
