package org.calvelin;

import java.util.Hashtable;
import java.util.Vector;

import org.melrafen.abs.Element;

/**
 * The admin information of a service, as held in its Admin element: identity, description,
 * access levels, contracts, autonomic manager and the other admin sections. AdminParser gives its
 * XML form.
 */
public class AdminInfo {

    protected String uuid;
    protected String type;
    protected String category;
    protected boolean nestedAccessAllowed;
    protected Element description;

    /** Access_Level elements by level type, and the level types in document order. */
    protected Hashtable accessLevels;
    protected Vector levelOrder;

    /** Password by level type, group name by level type, levels by group, excluded groups by level. */
    protected Hashtable levelPasswords;
    protected Hashtable levelGroups;
    protected Hashtable allGroups;
    protected Hashtable allExclude;

    protected Element servicelevelContracts;
    protected Element autonomicManagerAdmin;
    protected Element loadServices;
    protected Element instanceValues;
    protected Element serializeValues;

    /** Other sections by element name: Data, Other_Meta, Policy, Instance_Values. */
    protected Hashtable additional;

    /**
     * Constructor for empty admin information that allows nested access.
     */
    public AdminInfo() {
        nestedAccessAllowed = true;
        accessLevels = new Hashtable();
        levelOrder = new Vector();
        additional = new Hashtable();
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean getNestedAccessAllowed() {
        return nestedAccessAllowed;
    }

    public void setNestedAccessAllowed(boolean nestedAccessAllowed) {
        this.nestedAccessAllowed = nestedAccessAllowed;
    }

    public Element getDescription() {
        return description;
    }

    public void setDescription(Element description) {
        this.description = description;
    }

    public Hashtable getAccessLevels() {
        return accessLevels;
    }

    public void setAccessLevels(Hashtable accessLevels) {
        this.accessLevels = accessLevels;
    }

    public Vector getLevelOrder() {
        return levelOrder;
    }

    public void setLevelOrder(Vector levelOrder) {
        this.levelOrder = levelOrder;
    }

    public void setLevelPasswords(Hashtable levelPasswords) {
        this.levelPasswords = levelPasswords;
    }

    public void setLevelGroups(Hashtable levelGroups) {
        this.levelGroups = levelGroups;
    }

    public void setAllGroups(Hashtable allGroups) {
        this.allGroups = allGroups;
    }

    public void setAllExclude(Hashtable allExclude) {
        this.allExclude = allExclude;
    }

    public Element getServicelevelContracts() {
        return servicelevelContracts;
    }

    public void setServiceLevelContracts(Element servicelevelContracts) {
        this.servicelevelContracts = servicelevelContracts;
    }

    public Element getAutonomicManagerAdmin() {
        return autonomicManagerAdmin;
    }

    public void setAutonomicManagerAdmin(Element autonomicManagerAdmin) {
        this.autonomicManagerAdmin = autonomicManagerAdmin;
    }

    public Element getLoadServices() {
        return loadServices;
    }

    public void setLoadServices(Element loadServices) {
        this.loadServices = loadServices;
    }

    public void setInstanceValues(Element instanceValues) {
        this.instanceValues = instanceValues;
    }

    public Element getSerializeValues() {
        return serializeValues;
    }

    public void setSeializeValues(Element serializeValues) {
        this.serializeValues = serializeValues;
    }

    public Hashtable getAdditional() {
        return additional;
    }

    /**
     * @return The Other_Meta element, or null.
     */
    public Element getMeta() {
        return (Element) additional.get("Other_Meta");
    }

    /**
     * @return The Data element, or null.
     */
    public Element getData() {
        return (Element) additional.get("Data");
    }
}
