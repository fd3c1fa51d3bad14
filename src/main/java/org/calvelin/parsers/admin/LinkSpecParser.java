/*
 * Converts a LinkSpec of link thresholds, counts, weights, a link method and an optional
 * activation function with its options to and from a Thresholds_Config XML element. serialize
 * writes one child element per field, and parse reads them back into a new LinkSpec, skipping
 * values that fail to parse so those fields keep their defaults. The static serializeOptions and
 * parseOptions pair handles the function's option table. Each option becomes a Heuristic_Option
 * element holding its value's class name and its string form through ObjectHandler, and a fixed
 * marker string stands for an option without a value in both directions.
 */
package org.calvelin.parsers.admin;

import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.def.ParserDef;
import org.calvelin.service.link.LinkConfig;
import org.calvelin.service.spec.LinkSpec;
import org.calvelin.util.ObjectHandler;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;

/**
 * Parser for misc service configurations
 */
public class LinkSpecParser implements ParserDef {

    /**
     * Method to create xml-element of the object
     */
    @Override
    public Element serialize(Object obj) throws Exception {

        // The root is created before any checks, so a null spec or one without a link method still
        // yields an empty Thresholds_Config element rather than null.
        Element conf = XMLFactory.getInstance().createElement("Thresholds_Config");

        //only if something currently saved...
        if (obj == null) return conf;
        LinkSpec lo = (LinkSpec) obj;
        // A spec with no link method is treated as nothing saved, so none of its numeric fields
        // are written either.
        if (lo.linkMethod == null) return conf;

        Element el = XMLFactory.getInstance().createElement("Monitor_Threshold");
        // Numbers are written with String.valueOf, a form that Float.parseFloat and
        // Integer.parseInt in parse accept, so values round-trip; for example 0.5f is written as
        // "0.5" and read back as 0.5f.
        el.setText(String.valueOf(lo.monitorThreshold));
        conf.addContent(el);

        el = XMLFactory.getInstance().createElement("Link_Threshold");
        el.setText(String.valueOf(lo.linkThreshold));
        conf.addContent(el);

        el = XMLFactory.getInstance().createElement("Possible_Number");
        el.setText(String.valueOf(lo.possibleNumber));
        conf.addContent(el);

        el = XMLFactory.getInstance().createElement("Monitor_Number");
        el.setText(String.valueOf(lo.monitorNumber));
        conf.addContent(el);

        el = XMLFactory.getInstance().createElement("Link_Number");
        el.setText(String.valueOf(lo.linkNumber));
        conf.addContent(el);

        el = XMLFactory.getInstance().createElement("Link_Increment");
        el.setText(String.valueOf(lo.linkIncrement));
        conf.addContent(el);

        el = XMLFactory.getInstance().createElement("Link_Weight_Decrement");
        el.setText(String.valueOf(lo.linkWeightDec));
        conf.addContent(el);

        // Given the return above, linkMethod is non-null here, so Link_Method is written whenever
        // the thresholds are.
        if (lo.linkMethod != null) {
            el = XMLFactory.getInstance().createElement("Link_Method");
            el.setText(lo.linkMethod);
            conf.addContent(el);
        }

        // The function is optional; when present it nests its class name and a Heuristic_Options
        // element, the shape parse reads back with getChild and parseOptions.
        if (lo.functionActivate != null) {

            el = XMLFactory.getInstance().createElement("Function");

            Element el2 = XMLFactory.getInstance().createElement("Class_Name");
            el2.setText(lo.functionActivate);
            el.addContent(el2);

            // serializeOptions calls size on the table, so functionConfig has to be set whenever
            // functionActivate is.
            el2 = serializeOptions(lo.functionConfig);
            el.addContent(el2);

            conf.addContent(el);
        }
        return conf;
    }

    /**
     * Method to parse LinkSpec object
     */
    @Override
    public Object parse(Element e) throws Exception {

        LinkSpec lo = new LinkSpec();

        // Both Thresholds_Config and Dynamic_Links are accepted as root names; any other root
        // returns a LinkSpec with its default values.
        if (!e.getName().equals("Thresholds_Config") &&
                !e.getName().equals("Dynamic_Links")) return lo;

        Vector childs = e.getChildren();
        for (int i = 0; i < childs.size(); i++) {

            Node n = (Node) childs.elementAt(i);
            // Text and other non-element child nodes are skipped.
            if (!(n instanceof Element)) continue;

            Element el = (Element) n;

            Element el2 = null;

            // Each value is parsed in its own try block, so a malformed number leaves only that
            // field at its default and the remaining elements still load.
            if (el.getName().equals("Monitor_Threshold")) {
                try {
                    lo.monitorThreshold = Float.parseFloat(el.getText().trim());
                } catch (Exception ex) {
                }
            }
            // This test starts a new if chain, separate from the Monitor_Threshold test above, and
            // the else-if branches below belong to it.
            if (el.getName().equals("Link_Threshold")) {
                try {
                    lo.linkThreshold = Float.parseFloat(el.getText().trim());
                } catch (Exception ex) {
                }
            } else if (el.getName().equals("Possible_Number")) {
                try {
                    lo.possibleNumber = Integer.parseInt(el.getText().trim());
                } catch (Exception ex) {
                }
            } else if (el.getName().equals("Monitor_Number")) {
                try {
                    lo.monitorNumber = Integer.parseInt(el.getText().trim());
                } catch (Exception ex) {
                }
            } else if (el.getName().equals("Link_Number")) {
                try {
                    lo.linkNumber = Integer.parseInt(el.getText().trim());
                } catch (Exception ex) {
                }
            } else if (el.getName().equals("Link_Increment")) {
                try {
                    lo.linkIncrement = Float.parseFloat(el.getText().trim());
                } catch (Exception ex) {
                }
            } else if (el.getName().equals("Link_Weight_Decrement")) {
                try {
                    lo.linkWeightDec = Float.parseFloat(el.getText().trim());
                } catch (Exception ex) {
                }
            } else if (el.getName().equals("Link_Method")) {
                try {
                    // The method text passes through LinkConfig.fixLinkMethod before it is stored.
                    lo.linkMethod = LinkConfig.fixLinkMethod(el.getText().trim());
                } catch (Exception ex) {
                }
            } else if (el.getName().equals("Function")) {
                // Function is read as a Class_Name child plus a Heuristic_Options child, the same
                // nesting serialize writes.
                el2 = el.getChild("Class_Name");
                String classname = el2.getText();
                Hashtable options = parseOptions(el.getChild("Heuristic_Options"));
                try {
                    lo.functionActivate = classname;
                    lo.functionConfig = options;
                } catch (Exception ex) {
                }

            }
        }
        return lo;
    }

    /**
     * Serialize the options of a heuristic function
     */
    public static Element serializeOptions(Hashtable options) throws Exception {

        // The container is returned even for an empty table, so a function without options still
        // has a Heuristic_Options element for parseOptions to read.
        Element ret = XMLFactory.getInstance().createElement("Heuristic_Options");

        if (options.size() > 0) {
            Element el, el2;
            // Keys are copied into a Vector for indexed iteration; their order follows the
            // Hashtable's key set, so option order in the XML is not fixed.
            Vector v = new Vector(options.keySet());
            for (int i = 0; i < v.size(); i++) {
                String key = (String) v.elementAt(i);
                Object val = options.get(key);
                // Every key gets a Heuristic_Option element with a Name attribute, added before
                // the marker check so valueless options still appear.
                el = XMLFactory.getInstance().createElement("Heuristic_Option");
                el.setAttribute("Name", key);
                ret.addContent(el);

                // options without a value keep only their name
                if (val.equals("d8edc800-55cc")) continue;

                // The runtime class name is stored next to the value so parseOptions can pass both
                // to ObjectHandler.valueFromString to rebuild an object of that class.
                String className = val.getClass().getName();

                el2 = XMLFactory.getInstance().createElement("Class_Name");
                el2.setText(className);
                el.addContent(el2);

                el2 = XMLFactory.getInstance().createElement("Value");
                String s_value = ObjectHandler.valueToString(className, val);
                el2.setText(s_value);
                el.addContent(el2);

            }
        }
        return ret;
    }


    /**
     * Parse the options of a heuristic function
     */
    public static Hashtable parseOptions(Element e) {

        // An element not named Heuristic_Options yields this empty table.
        Hashtable ret = new Hashtable();

        if (!e.getName().equals("Heuristic_Options")) {
            return ret;
        }

        Vector childs = e.getChildren();

        for (int i = 0; i < childs.size(); i++) {

            Node n = (Node) childs.elementAt(i);
            if (!(n instanceof Element)) continue;

            Element el = (Element) n;

            if (!el.getName().equals("Heuristic_Option")) continue;

            // Value is read only when Class_Name exists, so an option needs both children to carry
            // a value.
            String name = el.getAttributeValue("Name");
            String className = null;
            String value = null;
            Element el2 = el.getChild("Class_Name");
            if (el2 != null) {
                className = el2.getText();
                el2 = el.getChild("Value");
                if (el2 != null) {
                    value = el2.getText();
                }
            }
            // Options with both parts are rebuilt through ObjectHandler, and one whose conversion
            // throws is dropped entirely; options missing either part get the marker string,
            // matching the name-only form serializeOptions writes.
            if (value != null && className != null) {
                try {
                    ret.put(name, ObjectHandler.valueFromString(className, value));
                } catch (Exception e2) {
                }
            } else {
                ret.put(name, "d8edc800-55cc");
            }
        }
        return ret;
    }
}
