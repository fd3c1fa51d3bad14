/*
 * Writes the local permissions of a SecurityWebManager to a Security_Manager element and reads
 * such an element back into the SecurityWebManager singleton. Permissions are grouped by type, and
 * only File permissions are serialized, each as a Next_Permission with a Type attribute, one
 * File_Path and one Access element per granted access. parse walks the same nesting and calls
 * addPermission once per Access that follows a File_Path, so it changes shared state rather than
 * returning an object.
 */
package org.calvelin.parsers.admin;

import java.util.Hashtable;
import java.util.Vector;

import org.calvelin.security.FilePermission;
import org.calvelin.security.PermissionsList;
import org.calvelin.security.SecurityWebManager;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;

/**
 * Parser class for Security Manager Configuration
 */
public class SecurityManagerParser {


    /**
     * Serialize the security manager configuration
     */
    public Element serialize(SecurityWebManager mgr) throws Exception {

        try {

            // lp maps a permission type name to a PermissionsList of string-keyed entries; for
            // type File each entry is cast to FilePermission.
            Hashtable lp = mgr.getLocalPermissions();

            Element ret = XMLFactory.getInstance().createElement("Security_Manager");

            // With no permissions the root is returned without a Permissions child.
            if (!lp.isEmpty()) {

                Element pe = XMLFactory.getInstance().createElement("Permissions");
                ret.addContent(pe);

                Vector permissionTypes = new Vector(lp.keySet());

                for (int i = 0; i < permissionTypes.size(); i++) {

                    String type = (String) permissionTypes.elementAt(i);

                    PermissionsList perm = (PermissionsList) lp.get(type);

                    Vector pv = new Vector(perm.keySet());

                    for (int j = 0; j < pv.size(); j++) {

                        String key = (String) pv.elementAt(j);

                        // Entries of any type other than File produce no XML, so they are absent
                        // after a save and reload.
                        if (type.equals("File")) {

                            FilePermission fp = (FilePermission) perm.get(key);

                            Element npe = XMLFactory.getInstance().createElement("Next_Permission");
                            npe.setAttribute("Type", type);
                            pe.addContent(npe);

                            Element el = XMLFactory.getInstance().createElement("File_Path");
                            el.setText(fp.folderPath);
                            npe.addContent(el);

                            // Each access string in the FilePermission becomes its own Access
                            // element, placed after File_Path so that parse sees the path first.
                            for (int k = 0; k < fp.permissions.size(); k++) {
                                el = XMLFactory.getInstance().createElement("Access");
                                el.setText((String) fp.permissions.elementAt(k));
                                npe.addContent(el);
                            }
                        }
                    }
                }
            }
            return ret;

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Parse the security manager configuration from the element
     * <p>
     * NOTE: We configure here singleton SecurityWebManager!
     */
    public void parse(Element e) throws Exception {

        // The singleton is fetched first, and parse never clears it, so permissions read here are
        // added to whatever it already holds.
        SecurityWebManager mgr = SecurityWebManager.getInstance();

        try {

            // A null element or a different root name leaves the manager untouched.
            if (e != null && e.getName().equals("Security_Manager")) {

                Vector childs = e.getChildren();
                for (int i = 0; i < childs.size(); i++) {

                    Node n = (Node) childs.elementAt(i);
                    if (!(n instanceof Element)) continue;

                    Element el = (Element) n;

                    if (el.getName().equals("Permissions")) {

                        Vector childs2 = el.getChildren();
                        for (int j = 0; j < childs2.size(); j++) {

                            Node n2 = (Node) childs2.elementAt(j);
                            if (!(n2 instanceof Element)) continue;

                            Element npe = (Element) n2;

                            if (npe.getName().equals("Next_Permission")) {

                                // The Type attribute is passed to addPermission as read, so the
                                // File type written by serialize comes back as the same type.
                                String permType = npe.getAttributeValue("Type");

                                String path = null;
                                String access = null;

                                Vector childs3 = npe.getChildren();
                                for (int k = 0; k < childs3.size(); k++) {

                                    Node n3 = (Node) childs3.elementAt(k);
                                    if (!(n3 instanceof Element)) continue;

                                    Element pe = (Element) n3;

                                    // path resets for each Next_Permission, so an Access before
                                    // any File_Path in that element is ignored, and several Access
                                    // elements after one path each add a permission for that path.
                                    if (pe.getName().equals("File_Path")) {
                                        path = pe.getText();
                                    } else if (pe.getName().equals("Access")) {
                                        access = pe.getText();

                                        if (path != null) {
                                            mgr.addPermission(permType, path, access);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            throw ex;
        }
    }
}
