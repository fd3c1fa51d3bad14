package org.galrirel.query_process.model;

import java.util.Hashtable;
import java.util.Vector;

import org.galrirel.query_process.Script_Factory;
import org.melrafen.abs.Element;

/** Abstract class containing needed functionality for implementing
 *  a BPEL event.
 *  This performs most of the processing for receive activities,
 *  implemented by various descendants.
 *
 */
public abstract class Script_Event extends Script_Conditions
{
    //********************************************************************************//
    //***************                                                  ***************//
    //***************         *** Class variables***       ***************//
    //***************                                                  ***************//
    //********************************************************************************//

    protected Vector       subEvents;  // Any contained sub events such as Sequences or Actions.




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
    public Script_Event(String name, String id)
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
    public Script_Event(String name, String id, String processName)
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
    public Script_Event(String name, String id, String processName, String internalID)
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
    public Script_Event(Element element, Script_Element parentWrite) throws Exception
    {
        super(element, parentWrite);
        initialiseValues();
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
        // Each constructor creates the vector after super returns, so no two events share one. It
        // must exist before parseScript calls addEvent.
        this.subEvents   = new Vector();
    }


    /** Method used to generate information based on script.
     *
     * @param element The element element being read in.
     * @throws Exception
     */
    private void parseScript(Element element) throws Exception
    {
        // Every child element is passed to the factory with a null parent; setForUse assigns the
        // parent later.
        Vector sources = element.getChildren();

        // Run through the generated elements and create ones from the appropriate titles
        for(int i=0; i<sources.size(); i++)
        {
            Element sourceElement = (Element)sources.elementAt(i);
            try
            {
                // Any exception from the factory, or a ClassCastException for a result that is not
                // a Script_Event, skips that child without notice.
                this.addEvent((Script_Event)Script_Factory.elementFromScript(sourceElement,null));
            }
            catch (Exception e) {}   // Might not be an event and this may still be ok.
        }
    }




    /** Method used to register references needed in structure.
     *
     * @return A hashtable containing id relating to each sub object.
     */
    public Hashtable setForUse()
    {
        // This event's own id is not added, only its sub events and their descendants. Each sub
        // event's parent is reset to this.
        Hashtable ret = new Hashtable();

        Vector activities = subEvents;
        for(int i=0; i<activities.size(); i++)
        {
            Script_Event read = (Script_Event)activities.elementAt(i);
            read.setParent(this);
            String id = read.getID();
            // Each sub event needs a non-null id, because Hashtable throws on a null key. A key
            // already present keeps its first value against a later sibling, but putAll lets a
            // nested entry replace it.
            if (!ret.containsKey(id))
                ret.put(id,read);
            ret.putAll(read.setForUse());
        }

        return ret;
    }


    /** Method called for generating most elements.
     *
     * @return The contained sub events.
     */
    public Vector elementSet()
    {
        // This returns the live vector, not a copy, so changes to it change this event.
        return subEvents;
    }


    /** Adds an additional event to the set for this class.
     *
     * @param event The event to add.
     */
    public void addEvent(Script_Conditions event)
    {
        // Any Script_Conditions is accepted here, but setForUse and toXml cast each entry to
        // Script_Event and throw ClassCastException for anything else.
        subEvents.addElement(event);
    }


    /** Gets the vector of contained events.
     *
     * @return The contained events.
     */
    public Vector getEvents()
    {
        return subEvents;
    }





        /** Method used to package contents for writing.
     *
     * @return the base element for the package
     * @throws Exception
     */
    public Element toXml() throws Exception 
    {
        Element base = super.toXml();

        if(subEvents != null)
        {
            for(int i=0; i<subEvents.size(); i++)
            {
                // Sub events are written as child elements in insertion order, after the
                // attributes added by the super classes.
                base.addContent(((Script_Event)subEvents.elementAt(i)).toXml());
            }

        }
        return base;
    }





}   // End of class Script_Event
