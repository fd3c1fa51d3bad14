package org.galrirel.query_process.model;

import java.util.Hashtable;
import java.util.Vector;

import org.galrirel.query_process.util.Script_Const;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;

/** Base Data structure used for storing WSDL elements.
 *  Stores the element name its ID and its Parent.
 *
 */
public class Script_Element
{
    //********************************************************************************//
    //***************                                                  ***************//
    //***************         *** Class variables***       ***************//
    //***************                                                  ***************//
    //********************************************************************************//

    protected String         name;          // The Name of this device
    /**
     * The constructors here set this to null; subclasses assign their own namespace after this
     * constructor runs.
     */
    protected String         namespace;     // The Namespace of this device
    protected String         id;            // The ID of this device
    /**
     * The two- and three-argument constructors always generate this from
     * Script_Const.getScriptUuid. The others keep a supplied value and generate one only when it
     * is null.
     */
    protected String         internalID;    // An internal ID for correct writing of XML
    protected String         processName;   // The LiCAS process name of the item this points to.
    protected String         type;          // Type of this device for XML write
    /**
     * setValue(Object, Element) packs this into the XML: an Element becomes a child, and anything
     * else becomes text.
     */
    protected Object         value;         // Used for some items such as Methods
    protected Script_Element parentElement; // The Parent of this node




    //********************************************************************************//
    //***************                                                  ***************//
    //***************        *** Constructors ***         ***************//
    //***************                                                  ***************//
    //********************************************************************************//

    /** Default constructor for a new Script Element.
     *
     * @param name The name of this element.
     * @param id   The ID of this element.
     */
    public Script_Element(String name, String id)
    {
        // parentElement is not assigned in any constructor but the element one, so it stays null
        // until setParent is called, for example by a container's setForUse.
        this.name         = name;
        this.id           = id;
        this.processName  = null;
        this.namespace    = null;
        this.type         = null;
        this.value        = null;
        this.internalID   = Script_Const.getScriptUuid();
    }


    /** Default constructor for a new Script Element.
     *
     * @param name        The name of this element.
     * @param id          The ID of this element.
     * @param processName The process name of the item this points to.
     */
    public Script_Element(String name, String id, String processName)
    {
        this.name         = name;
        this.id           = id;
        this.processName  = processName;
        this.namespace    = null;
        this.type         = null;
        this.value        = null;
        this.internalID   = Script_Const.getScriptUuid();
    }


    /** Default constructor for a new Script Element.
     *
     * @param name        The name of this element.
     * @param id          The ID of this element.
     * @param processName The process name of the item this points to.
     * @param internalID  The internal ID of the object.
     */
    public Script_Element(String name, String id, String processName, String internalID)
    {
        this.name         = name;
        this.id           = id;
        this.processName  = processName;
        this.namespace    = null;
        this.type         = null;
        this.value        = null;
        if (internalID == null) 
            this.internalID   = Script_Const.getScriptUuid();
        else
            this.internalID   = internalID;
    }


    /** Constructor for generating from attribute of another script.
     *
     * @param element  The element being generated.
     * @param parentWrite The parent of this element.
     * @throws Exception
     */
    public Script_Element(Element element, Script_Element parentWrite) throws Exception
    {
        // The element's own tag name becomes name. id, type, processName and intId come from
        // attributes with exactly those names.
        String name        = element.getName();
        String type        = element.getAttributeValue("type");
        String processName = element.getAttributeValue("processName");
        String id          = element.getAttributeValue("id");
        String intId       = element.getAttributeValue("intId");

        this.name         = name;
        this.id           = id;
        this.processName  = processName;
        this.type         = type;
        // The namespace is not read from the XML; subclasses set it again in their own
        // initialiseValues.
        this.namespace    = null;
        // toXml does not write an intId attribute, so an element written by this class and then
        // read back gets a freshly generated internal ID.
        if (intId == null)
            this.internalID   = Script_Const.getScriptUuid();
        else
            this.internalID   = intId;
        // value is not read here; a subclass such as Script_Method fills it after this constructor
        // finishes.
        this.value        = null;

        // parentWrite may be null, as in the factory calls in this package. A container's
        // setForUse later overwrites the parent.
        setParent(parentWrite);
    }


    //********************************************************************************//
    //****************                                                   *************//
    //****************       *** Class implementation ***       *************//
    //****************                                                   *************//
    //********************************************************************************//

    /** Boolean indicating if this class can be processed directly.
     *
     * @return Boolean indicating if this class can be processed directly.
     */
    public boolean processThis()
    {
        return false;
    }


    /** Method used to register references needed in structure.
     *
     * @return A hashtable containing id relating to each sub object.
     */
    public Hashtable setForUse()
    {
        // Only this element is registered, under its own id. A null id is skipped because
        // Hashtable rejects null keys.
        Hashtable ret = new Hashtable();
        if (id!= null) ret.put(id,this);
        return ret;
    }


    /** Method called for generating most elements.
     *
     * @return The contained elements, empty here.
     */
    public Vector elementSet()
    {
        // A new empty Vector is returned on each call, so adding to it changes nothing in this
        // element.
        Vector ret = new Vector();
        return ret;
    }


    /** Returns the name of this element.
     *
     * @return The name of this element.
     */
    public String getName()
    {
        return name;
    }


    /** Sets the namespace of this class.
     *
     * @param namespace The namespace of this class.
     */
    public void setNamespace(String namespace)
    {
        this.namespace = namespace;
    }


    /** Returns the namespace of this class.
     *
     * @return The namespace of this class.
     */
    public String getNamespace()
    {
        return namespace;
    }


    /** Returns the id of this class.
     *
     * @return The ID of this event.
     */
    public String getID()
    {
        return id;
    }


    /** Returns the internal ID of this class.
     *
     * @return The ID of this event.
     */
    public String getInternalID()
    {
        return internalID;
    }


    /** Returns the name of the target process this points to.
     *
     * @return The target process name.
     */
    public String getProcessName()
    {
        return processName;
    }


    /** Sets the type of this class for writing purposes.
     *
     * @param type The type of this class.
     */
    public void setType(String type)
    {
        this.type = type;
    }


    /** Returns the type of this class for writing purposes.
     *
     * @return The type of this class.
     */
    public String getType()
    {
        return type;
    }


    /** Some elements may have contents such as Methods.
     *
     * @param content content of the element.
     * @param basic   The base element to pack the content in.
     */
    public void setValue(Object content, Element basic)
    {
        // Null content adds nothing. An Element is attached as a child; any other object becomes
        // the text through String.valueOf, so Integer 5 becomes "5". this.value is not changed.
        if (content != null)
        {
            if (content instanceof Element)
                basic.addContent((Element)content);
            else
            {
                basic.setText(String.valueOf(content));
            }

        }
    }


    /** Some elements may have contents such as Methods.
     *
     * @param value The content of this element.
     */
    public void setValue(Object value)
    {
        this.value = value;
    }


    /** Some elements may have contents such as Methods.
     *
     * @return The content of this element.
     */
    public Object getValue()
    {
        return this.value;
    }


    /** Sets the parent of this element.
     *
     * @param parentWrite The parent to this element.
     */
    public void setParent(Script_Element parentWrite)
    {
        this.parentElement = parentWrite;
    }



    /** Gets the parent of this element.
     *
     * @return The parent to this element.
     */
    public Script_Element getParent()
    {
        return parentElement;
    }



    /** Method used to package contents for writing.
     *
     * @return the base element for the package
     * @throws Exception
     */
    public Element toXml() throws Exception 
    {
        // Attributes are added only for non-null fields, so absent values stay absent when the
        // element constructor parses them back.
        Element base =  XMLFactory.getInstance().createElement(name,namespace);

        if (id != null){
            base.setAttribute("id", id);
        }
        if(type != null){
           base.setAttribute("type", type);
        }
        if (processName != null){
            base.setAttribute("processName", processName);
        }
        // value goes through setValue(Object, Element), so a subclass that overrides that method
        // changes how the content is packed.
        if(value != null)
        {
            this.setValue(value,base);
        }
        return base;
    }

}   // End class Script_Element
