/*
 * Converts a ServerConfig to and from a Server_Config element holding the port, an optional
 * address, the password, the admin key, an optional contact and two boolean flags. parse accepts
 * Server_Config or Server as root and sets each field it finds, leaving ServerConfig defaults for
 * absent ones.
 */
package org.calvelin.parsers.admin;

import java.util.Vector;

import org.calvelin.meta.ServerConfig;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;

/**
 * Parser class for Server Configuration
 */
public class ServerConfigParser {


    public Element serialize(ServerConfig sc) throws Exception {

        Element ret = XMLFactory.getInstance().createElement("Server_Config");

        Element el = XMLFactory.getInstance().createElement("Port");
        el.setText(Integer.toString(sc.getServerPort()));
        ret.addContent(el);

        // Address and contact are left out when null or empty, so parse leaves those fields at
        // their defaults.
        if (sc.getServerIP() != null && !sc.getServerIP().equals("")) {
            el = XMLFactory.getInstance().createElement("Server_Address");
            el.setText(sc.getServerIP());
            ret.addContent(el);
        }

        // Password and key are written on every call, without the null or empty check used for
        // address and contact.
        el = XMLFactory.getInstance().createElement("Service_Password");
        el.setText(sc.getServerPassword());
        ret.addContent(el);

        el = XMLFactory.getInstance().createElement("Service_Key");
        el.setText(sc.getServerAdminKey());
        ret.addContent(el);

        if (sc.getServerContact() != null && !sc.getServerContact().equals("")) {
            el = XMLFactory.getInstance().createElement("Server_Contact");
            el.setText(sc.getServerContact());
            ret.addContent(el);
        }

        el = XMLFactory.getInstance().createElement("Passwords_Required");
        el.setText(String.valueOf(sc.getPasswordsRequired()));
        ret.addContent(el);

        el = XMLFactory.getInstance().createElement("As_Https");
        el.setText(String.valueOf(sc.getAsHttps()));
        ret.addContent(el);

        return ret;
    }

    public ServerConfig parse(Element e) throws Exception {

        ServerConfig ret = new ServerConfig();
        // Any other root name returns a ServerConfig with default values.
        if (!e.getName().equals("Server_Config") &&
                !e.getName().equals("Server")) return ret;

        Vector childs = e.getChildren();

        for (int i = 0; i < childs.size(); i++) {

            Node n = (Node) childs.elementAt(i);
            if (!(n instanceof Element)) continue;

            Element el = (Element) n;

            if (el.getName().equals("Port")) {
                // Integer.parseInt gets the raw element text, and a NumberFormatException from it
                // propagates out of parse.
                ret.setServerPort(Integer.parseInt(el.getText()));
            } else if (el.getName().equals("Server_Address")) {
                ret.setServerIP(el.getText());
            } else if (el.getName().equals("Service_Password")) {
                ret.setServerPassword(el.getText());
            } else if (el.getName().equals("Service_Key")) {
                ret.setServerAdminKey(el.getText());
            } else if (el.getName().equals("Server_Contact")) {
                ret.setServerContact(el.getText());
            } else if (el.getName().equals("Passwords_Required")) {
                // Boolean.valueOf reads only "true", in any letter case, as true; any other text
                // gives false.
                ret.setPasswordsRequired(Boolean.valueOf(el.getText()));
            } else if (el.getName().equals("As_Https")) {
                ret.setAsHttps(Boolean.valueOf(el.getText()));
            }
        }
        return ret;
    }
}
