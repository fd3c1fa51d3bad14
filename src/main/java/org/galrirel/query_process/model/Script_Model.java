package org.galrirel.query_process.model;

import java.util.Hashtable;
import java.util.Vector;

import org.galrirel.query_process.Script_Factory;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;

/** Script class used for defining a licas model implemented by sub classes
 *  such as Process and Capsule.
 *
 */
public abstract class Script_Model extends Script_Element
{
    //********************************************************************************//
    //***************                                                  ***************//
    //***************         *** Class variables***       ***************//
    //***************                                                  ***************//
    //********************************************************************************//
   
    public Hashtable        sources;        // The set of sources for the class.

    /**
     * events keeps insertion order. The four Hashtables hold one entry per id and iterate in
     * Hashtable order, not insertion order.
     */
    private Vector         events;          // The event set for the class.
    private Hashtable        variables;          // The variable hashtable set.
    private Hashtable        varInstances;       // The variable instance hashtable set.
    private Hashtable        reflection;         // The reflection hashtable set.

    /**
     * This is null until setForUse first runs, so calling getScriptWithID before that throws
     * NullPointerException. Each setForUse call builds a new map.
     */
    private Hashtable        entityMap;           // The hashtable of all mapped relationships.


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
    public Script_Model(String name, String id)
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
    public Script_Model(String name, String id, String processName)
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
    public Script_Model(String name, String id, String processName, String internalID)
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
    public Script_Model(Element element, Script_Element parentWrite) throws Exception
    {
        super(element, parentWrite);
        initialiseValues();
        // parseScript follows initialiseValues because it adds into the collections that
        // initialiseValues creates.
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
        // entityMap is left null here; only setForUse creates it.
        events      = new Vector();
        sources      = new Hashtable();
        variables    = new Hashtable();
        varInstances = new Hashtable();
        reflection   = new Hashtable();
    }


    /** Method used to generate information based on script.
     *
     * @param element The element element being read in.
     * @throws Exception
     */
    private void parseScript(Element element) throws Exception
    {
        // Sections are matched by name, ignoring case, and may come in any order. Children with
        // any other name are skipped.
        Vector children = element.getChildren();
        for(int c=0; c<children.size(); c++)
        {
            Element child = (Element)children.elementAt(c);
            if( child.getName().equalsIgnoreCase("sources") ) // For sources
            {
                Vector sources = child.getChildren();
                for(int i=0; i<sources.size(); i++)
                {
                    Element sourceElement = (Element)sources.elementAt(i);
                    // Only entries named source are read. The cast has no catch, so a result of
                    // another type fails the whole parse. addSource keeps the first source for an
                    // id and drops later ones without notice.
                    if( sourceElement.getName().equalsIgnoreCase("source") )
                        this.addSource((Script_Source)Script_Factory.elementFromScript(sourceElement,null));
                }
            }
            else if( child.getName().equalsIgnoreCase("variables") ) // For variables
            {
                Vector variables = child.getChildren();
                for(int i=0; i<variables.size(); i++)
                {
                    Element variableElement = (Element)variables.elementAt(i);
                    // Only entries named variable are read, and the first one for each id is kept.
                    if( variableElement.getName().equalsIgnoreCase("variable") )
                        this.addVariable((Script_Variable)Script_Factory.elementFromScript(variableElement,null));
                }
            }
            else if( child.getName().equalsIgnoreCase("variable_instances") ) // For variable instances
            {
                Vector variableInstances = child.getChildren();
                for(int i=0; i<variableInstances.size(); i++)
                {
                    Element variableInstanceElement = (Element)variableInstances.elementAt(i);
                    // Both variable_instance and varmap tags are read as variable instances.
                    if( variableInstanceElement.getName().equalsIgnoreCase("variable_instance") || variableInstanceElement.getName().equalsIgnoreCase("varmap"))
                        this.addVariableInstance((Script_VariableInstance)Script_Factory.elementFromScript(variableInstanceElement,null));
                }
            }
            else if( child.getName().equalsIgnoreCase("reflection") ) // For reflection
            {
                Vector reflections = child.getChildren();
                for(int i=0; i<reflections.size(); i++)
                {
                    Element reflectionElement = (Element)reflections.elementAt(i);
                    // Only entries named method are read under reflection.
                    if( reflectionElement.getName().equalsIgnoreCase("method") )
                        this.addReflection((Script_Reflection)Script_Factory.elementFromScript(reflectionElement,null));
                }
            }
            else if( child.getName().equalsIgnoreCase("events") ) // For events
            {
                // Every child is read as an event, with no name check and no catch, unlike
                // Script_Event.parseScript. A child that the factory cannot turn into a
                // Script_Event therefore fails the constructor.
                Vector events = child.getChildren();
                for(int i=0; i<events.size(); i++)
                    this.addEvent((Script_Event)Script_Factory.elementFromScript((Element)events.elementAt(i),null));
            }

        }
    }




    /** Method used to register references needed in structure.
     *
     * @return A hashtable containing id relating to each sub object.
     */
    public Hashtable setForUse()
    {
        // Any earlier map is replaced, so entries removed from the sets since the last call
        // disappear from it.
        entityMap = new Hashtable();

        Vector activities = new Vector(sources.values());  // To ensure no cross polination with stored objects.
        for(int i=0; i<activities.size(); i++)
        {
            Script_Source read = (Script_Source)activities.elementAt(i);
            // Every source, variable, instance, method and event gets this model as its parent
            // here, replacing the null parent the parse passed in.
            read.setParent(this);
            String id = read.getID();
            // Section order decides clashes: a top-level id already taken by an earlier section
            // keeps its first owner, but nested entries from putAll overwrite. Each id must be
            // non-null, because Hashtable rejects null keys.
            if (!entityMap.containsKey(id)) entityMap.put(id,read);
            entityMap.putAll(read.setForUse());
        }

        activities = new Vector(variables.values());  // To ensure no cross polination with stored objects.
        for(int i=0; i<activities.size(); i++)
        {
            Script_Variable read = (Script_Variable)activities.elementAt(i);
            read.setParent(this);
            String id = read.getID();
            if (!entityMap.containsKey(id)) entityMap.put(id,read);
            entityMap.putAll(read.setForUse());
        }

        activities = new Vector(varInstances.values());  // To ensure no cross polination with stored objects.
        for(int i=0; i<activities.size(); i++)
        {
            Script_VariableInstance read = (Script_VariableInstance)activities.elementAt(i);
            read.setParent(this);
            String id = read.getID();
            if (!entityMap.containsKey(id)) entityMap.put(id,read);
            entityMap.putAll(read.setForUse());
        }

        activities = new Vector(reflection.values());  // To ensure no cross polination with stored objects.
        for(int i=0; i<activities.size(); i++)
        {
            Script_Reflection read = (Script_Reflection)activities.elementAt(i);
            read.setParent(this);
            String id = read.getID();
            if (!entityMap.containsKey(id)) entityMap.put(id,read);
            entityMap.putAll(read.setForUse());
        }

        // events is walked directly, not copied like the Hashtable values.
        activities = events;
        for(int i=0; i<activities.size(); i++)
        {
            Script_Event read = (Script_Event)activities.elementAt(i);
            read.setParent(this);
            String id = read.getID();
            if (!entityMap.containsKey(id)) entityMap.put(id,read);
            entityMap.putAll(read.setForUse());
        }
        
        // The model's own id is not in the map.
        return entityMap;
    }




    /** Sets the events vector for this class.
     *
     * @param inputEvents The input events for this class.
     */
    public void setEvents(Vector inputEvents)
    {
        // The caller's vector itself is stored, so later addEvent calls change it. A null argument
        // makes addEvent, setForUse and toXml throw.
        events = inputEvents;
    }


    /** Adds an additional event to the set for this class.
     *
     * @param event The event to add.
     */
    public void addEvent(Script_Conditions event)
    {
        events.addElement(event);
    }


    /** Gets the vector of contained events.
     *
     * @return The contained events.
     */
    public Vector getEvents()
    {
        return events;
    }


    /** Sets the sources hashtable for this class.
     *
     * @param inputSources The input sources for this class.
     */
    public void setSources(Hashtable inputSources)
    {
        // The caller's Hashtable itself is stored and used directly, as in setEvents.
        sources = inputSources;
    }


    /** Adds an additional source to the set for this class.
     *
     * @param source The source to add.
     * @return Indicates if successful.
     */
    public boolean addSource(Script_Source source)
    {
        // A duplicate id is refused with false and the first entry is kept. A null id throws
        // NullPointerException from Hashtable.
        if (!sources.containsKey(source.getID()))
        {
            sources.put(source.getID(),source);
            return true;
        }
        return false;
    }


    /** Gets the source matching the id.
     *
     * @param id The id of the source to find.
     * @return The source with matching id or null if not found.
     */
    public Script_Source getSource(String id)
    {
        // An unknown id gives null; a null id throws, because Hashtable rejects null keys.
        if (sources.containsKey(id))
            return (Script_Source)sources.get(id);
        return null;
    }


    /** Gets the sources for this class.
     *
     * @return The sources for this class.
     */
    public Hashtable getSources()
    {
        return sources;
    }


    /** Sets the variables hashtable for this class.
     *
     * @param inputVariables The input variables for this class.
     */
    public void setVariables(Hashtable inputVariables)
    {
        variables = inputVariables;
    }


    /** Adds an additional variable to the set for this class.
     *
     * @param variable The variable to add.
     * @return Indicates if successful.
     */
    public boolean addVariable(Script_Variable variable)
    {
        if (!this.variables.containsKey(variable.getID()))
        {
            variables.put(variable.getID(),variable);
            return true;
        }
        return false;
    }


    /** Gets the variable matching the id.
     *
     * @param id The id of the variable to find.
     * @return The variable with matching id or null if not found.
     */
    public Script_Variable getVariable(String id)
    {
        if (variables.containsKey(id))
            return (Script_Variable)variables.get(id);
        return null;
    }


    /** Gets the variables for this class.
     *
     * @return The variables for this class.
     */
    public Hashtable getVariables()
    {
        return variables;
    }


    /** Sets the variable instances hashtable for this class.
     *
     * @param inputVarInstances The input variable instances for this class.
     */
    public void setVariableInstances(Hashtable inputVarInstances)
    {
        varInstances = inputVarInstances;
    }


    /** Adds an additional variable instance to the set for this class.
     *
     * @param instance The variable instance to add.
     * @return Indicates if successful.
     */
    public boolean addVariableInstance(Script_VariableInstance instance)
    {
        if (!this.varInstances.containsKey(instance.getID()))
        {
            varInstances.put(instance.getID(),instance);
            return true;
        }
        return false;
    }


    /** Gets the variable instance  matching the id.
     *
     * @param id The id of the variable instance  to find.
     * @return The variable instance  with matching id or null if not found.
     */
    public Script_VariableInstance getVariableInstance(String id)
    {
        if (varInstances.containsKey(id))
            return (Script_VariableInstance)varInstances.get(id);
        return null;
    }


    /** Gets the variable instances for this class.
     *
     * @return The variable instances for this class.
     */
    public Hashtable getVariableInstances()
    {
        return varInstances;
    }


    /** Sets the reflection hashtable for this class.
     *
     * @param inputReflection The input reflection instances for this class.
     */
    public void setReflection(Hashtable inputReflection)
    {
        reflection = inputReflection;
    }


    /** Adds an additional reflection instance to the set for this class.
     *
     * @param instance The reflection instance to add.
     * @return Indicates if successful.
     */
    public boolean addReflection(Script_Reflection instance)
    {
        if (!this.reflection.containsKey(instance.getID()))
        {
            reflection.put(instance.getID(),instance);
            return true;
        }
        return false;
    }


    /** Gets the reflection instance  matching the id.
     *
     * @param id The id of the reflection instance  to find.
     * @return The reflection instance  with matching id or null if not found.
     */
    public Script_Reflection getReflection(String id)
    {
        if (reflection.containsKey(id))
            return (Script_Reflection)reflection.get(id);
        return null;
    }


    /** Gets the reflection instances for this class.
     *
     * @return The reflection instances for this class.
     */
    public Hashtable getReflection()
    {
        return reflection;
    }


    /** Returns the script event related to the ID input.
     *
     * @param id The ID of the event to find.
     * @return The event related to the input id.
     */
    public Script_Element getScriptWithID(String id)
    {
        // This looks only in the map built by the last setForUse call, so objects added since then
        // are not found until setForUse runs again.
        if (entityMap.containsKey(id))
            return (Script_Element)entityMap.get(id);
        return null;
    }








    /** Method used to package contents for writing.
     *
     * @return the base element for the package
     * @throws Exception
     */
    public Element toXml() throws Exception 
    {
        // All five sections are always written, even when empty, in the order sources, variables,
        // variable_instances, reflection, events. These tag names match the ones parseScript looks
        // for.
        Element base = super.toXml();

        // Write all contents in the appropriate sets.
        Element sources = XMLFactory.getInstance().createElement("sources");
        base.addContent(sources);
        // Hashtable entries are written in Hashtable iteration order, not in the order they were
        // added.
        Vector write = new Vector(this.sources.values());
        for(int i=0; i<write.size(); i++) sources.addContent(((Script_Source)write.elementAt(i)).toXml());

        Element variables = XMLFactory.getInstance().createElement("variables");
        base.addContent(variables);
        write = new Vector(this.variables.values());
        for(int i=0; i<write.size(); i++) variables.addContent(((Script_Variable)write.elementAt(i)).toXml());

        Element varInstances = XMLFactory.getInstance().createElement("variable_instances");
        base.addContent(varInstances);
        write = new Vector(this.varInstances.values());
        for(int i=0; i<write.size(); i++) varInstances.addContent(((Script_VariableInstance)write.elementAt(i)).toXml());

        Element reflection = XMLFactory.getInstance().createElement("reflection");
        base.addContent(reflection);
        write = new Vector(this.reflection.values());
        for(int i=0; i<write.size(); i++) reflection.addContent(((Script_Reflection)write.elementAt(i)).toXml());

        Element events = XMLFactory.getInstance().createElement("events");
        base.addContent(events);
        // Events are written in their list order.
        write = this.events;
        for(int i=0; i<write.size(); i++) events.addContent(((Script_Event)write.elementAt(i)).toXml());

        // entityMap is not written, so a model read back needs setForUse before getScriptWithID
        // works.
        return base;
    }


}   // End of class Script_Model
