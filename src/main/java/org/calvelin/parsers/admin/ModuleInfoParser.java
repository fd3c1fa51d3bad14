/*
 * Converts a ModuleInfo to and from a Module XML element: the module name as an attribute, its
 * file path, any third-party jar paths in a Jar_Files list, the include flag and an optional
 * timestamp. parse mirrors serialize, reading children in any order and ignoring unknown ones.
 */
package org.calvelin.parsers.admin;

import java.util.Vector;

import org.calvelin.meta.model.ModuleInfo;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;

/**
 * Parser for misc service configurations
 */
public class ModuleInfoParser {

    /**
     * Method to create xml-element of the object
     */
    public Element serialize(ModuleInfo obj) throws Exception {

        Element ret = XMLFactory.getInstance().createElement("Module");

        // The Name attribute is written only for a non-null module name.
        if (obj.moduleName != null) ret.setAttribute("Name", obj.moduleName);

        Element el = XMLFactory.getInstance().createElement("File");
        el.setText(obj.filePath);
        ret.addContent(el);

        // Jar_Files is written only when there is at least one jar, so a null list and an empty
        // list both produce no element.
        if (obj.tpJars != null && !obj.tpJars.isEmpty()) {
            //add third party jars
            el = XMLFactory.getInstance().createElement("Jar_Files");
            ret.addContent(el);

            for (int i = 0; i < obj.tpJars.size(); i++) {
                Element el2 = XMLFactory.getInstance().createElement("Jar_File");
                el2.setText((String) obj.tpJars.elementAt(i));
                el.addContent(el2);
            }
        }

        el = XMLFactory.getInstance().createElement("Include");
        el.setText(String.valueOf(obj.include));
        ret.addContent(el);

        // Only positive timestamps are written; zero or negative values leave the element out, and
        // parse then keeps the ModuleInfo default.
        if (obj.timeStamp > 0L) {
            el = XMLFactory.getInstance().createElement("Timestamp");
            el.setText(String.valueOf(obj.timeStamp));
            ret.addContent(el);
        }
        return ret;
    }

    /**
     * Method to parse ModuleInfo object
     */
    public ModuleInfo parse(Element e) throws Exception {

        ModuleInfo ret = null;
        // A root not named Module yields null rather than an empty object.
        if (e.getName().equals("Module")) {
            ret = new ModuleInfo();
            ret.moduleName = e.getAttributeValue("Name");
        } else {
            return ret;
        }

        Vector childs = e.getChildren();
        for (int i = 0; i < childs.size(); i++) {

            Node n = (Node) childs.elementAt(i);
            if (!(n instanceof Element)) continue;

            Element el = (Element) n;
            if (el.getName().equals("File")) {
                ret.filePath = el.getText().trim();
                continue;
            }
            if (el.getName().equals("Include")) {
                // Boolean.valueOf yields true only for the text "true" in any letter case;
                // anything else reads as false.
                ret.include = Boolean.valueOf(el.getText().trim());
                continue;
            }

            //third party jar description
            else if (el.getName().equals("Jar_Files")) {

                Vector childs2 = el.getChildren();
                for (int j = 0; j < childs2.size(); j++) {
                    Node n2 = (Node) childs2.elementAt(j);
                    if (!(n2 instanceof Element)) continue;

                    Element el2 = (Element) n2;
                    if (el2.getName().equals("Jar_File")) {
                        // Each Jar_File text is trimmed and appended in document order.
                        ret.tpJars.addElement(el2.getText().trim());
                    }
                }
            } else if (el.getName().equals("Timestamp")) {
                // A non-numeric timestamp throws NumberFormatException out of parse, while the
                // other fields have no numeric conversion.
                ret.timeStamp = Long.parseLong(el.getText().trim());
            }
        }
        return ret;
    }
}
