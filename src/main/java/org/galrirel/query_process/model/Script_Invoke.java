package org.galrirel.query_process.model;

import java.util.Hashtable;
import java.util.Vector;

import org.galrirel.query_process.Script_Factory;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;

/** Class implementing a base Action block in a BPEL event structure.
 *
 */
public class Script_Invoke extends Script_Event
{
    //********************************************************************************//
    //***************                                                  ***************//
    //***************         *** Class variables***       ***************//
    //***************                                                  ***************//
    //********************************************************************************//

    protected String        operation;      // The operation run by the invoke command.
    /**
     * setForUse and toXml cast every entry to Script_Target, so anything added through addLink
     * must also be castable to Script_Target.
     */
    protected Vector        targets;        // The target event set for this class.



    //********************************************************************************//
    //***************                                                  ***************//
    //***************        *** Constructors ***         ***************//
    //***************                                                  ***************//
    //********************************************************************************//

    /** Default constructor for generation in creation.
     *
     * @param name The name of the object.
     * @param id   The ID of the object.
     */
    public Script_Invoke(String name, String id)
    {
        super(name, id);
        initialiseValues();
    }


    /** Basic constructor for linking with target event.
     *
     * @param name       The name of the object
     * @param id         The ID of the node
     * @param processName The process name of the item this points to.
     */
    public Script_Invoke(String name, String id, String processName)
    {
        super(name, id, processName);
        initialiseValues();
    }


    /** Constructor for linking with target event and relating to templates
     *  in scripts.
     *
     * @param name       The name of the object
     * @param id         The id of the node
     * @param processName The process name of the item this points to.
     * @param internalID An internal structural id of the node
     */
    public Script_Invoke(String name, String id, String processName, String internalID)
    {
        super(name, id, processName, internalID);
        initialiseValues();
    }


    /** Constructor for generating from attribute of another script.
     *
     * @param element     The element being generated.
     * @param parentWrite My parent write
     * @throws Exception
     */
    public Script_Invoke(Element element, Script_Element parentWrite) throws Exception
    {
        super(element, parentWrite);
        initialiseValues();
        // parseScript runs after initialiseValues; otherwise the targets just read would be
        // replaced by an empty vector. Script_Event's constructor has already offered every child,
        // including a targets block, to the factory.
        parseScript(element);
    }


    //********************************************************************************//
    //****************                                                   *************//
    //****************       *** Class implementation ***       *************//
    //****************                                                   *************//
    //********************************************************************************//

    /** Method is used to set initial values for the class.
     *
     */
    private void initialiseValues()
    {
        // operation stays null when the attribute is absent, and toXml then leaves it out.
        operation   = null;
        targets     = new Vector();
        namespace   = "bpel";
    }


    /** Method used to generate information based on script.
     *
     * @param element The element element being read in.
     * @throws Exception
     */
    private void parseScript(Element element) throws Exception
    {
        this.operation = element.getAttributeValue("operation");
        Vector parts = element.getChildren();
        for(int i=0; i<parts.size(); i++)
        {
            Element structChild = (Element)parts.elementAt(i);
            if(structChild.getName().equalsIgnoreCase("targets"))
            {
                // Each targets block replaces the list, so when there are several blocks only the
                // last one's entries are kept.
                this.targets = new Vector();
                Vector targetList = structChild.getChildren();
                for(int j=0; j<targetList.size(); j++)
                {
                    Element read = (Element)targetList.elementAt(j);
                    // Only children named target, in any case, are read. The factory result is
                    // cast to Script_Target without a catch, so any other type aborts the
                    // constructor with a ClassCastException.
                    if(read.getName().equalsIgnoreCase("target"))
                    {
                        this.targets.addElement((Script_Target)Script_Factory.elementFromScript(read,null));
                    }
                }
            }
        }
    }


    /** Boolean indicating if this class can be processed directly.
     *
     * @return Boolean indicating if this class can be processed directly.
     */
    public boolean processThis()
    {
        return true;
    }




    /** Method used to register references needed in structure.
     *
     * @return A hashtable containing id relating to each sub object.
     */
    public Hashtable setForUse()
    {
        // Sub events are registered first and targets after, under the same rules: the parent is
        // set to this, a first id is kept against siblings, and nested entries may replace it.
        Hashtable ret = super.setForUse();

        Vector activities = targets;
        for(int i=0; i<activities.size(); i++)
        {
            Script_Target read = (Script_Target)activities.elementAt(i);
            read.setParent(this);
            String id = read.getID();
            if (!ret.containsKey(id))
                ret.put(id,read);
            ret.putAll(read.setForUse());
        }
        
        return ret;
    }


    /** Method called for generating most elements.
     *
     * @return The target set of this class.
     */
    public Vector elementSet()
    {
        // This returns targets, not the sub events that Script_Event returns.
        return targets;
    }


    /** Sets the operation for this invoke event.
     *
     * @param operation The operation for this invoke event.
     */
    public void setOperation(String operation)
    {
        this.operation = operation;
    }


    /** Gets the operation for this invoke event.
     *
     * @return The operation for this invoke event.
     */
    public String getOperation()
    {
        return operation;
    }


    /** If there is a contained link activity then add it to this class.
     *
     * @param link The Link to add.
     */
    public void addLink(Script_Link link)
    {
        // The link goes into the same live vector that getLinks and elementSet return.
        targets.addElement(link);
    }


    /** Returns the set of targets this script points to.
     *
     * @return The set of targets this script points to.
     */
    public Vector getLinks()
    {
        return targets;
    }







    /** Method used to package contents for writing.
     *
     * @return the base element for the package
     * @throws Exception
     */
    public Element toXml() throws Exception 
    {
        Element base = super.toXml();
        
        if (this.operation != null) base.setAttribute("operation", this.operation);

        // A targets element is always written, even when empty, after the sub events that
        // super.toXml adds. parseScript finds it by name, ignoring case.
        Element linkList = XMLFactory.getInstance().createElement("targets");
        base.addContent(linkList);
        for(int i=0; i<this.targets.size(); i++) linkList.addContent(((Script_Target)targets.elementAt(i)).toXml());

        return base;
    }






}   // End class Script_Invoke
