package org.galrirel.query_process.model;

import org.melrafen.abs.Element;

/** Abstract class for functionality available to any event including autoevents,
 *  implemented by endpoint classes.
 *
 */
public abstract class Script_Auto extends Script_Element
{
    //********************************************************************************//
    //***************                                                  ***************//
    //***************         *** Class variables***       ***************//
    //***************                                                  ***************//
    //********************************************************************************//

    protected boolean useOpName;      // Uses an operation name to find data
    /**
     * Read timeStamp only while useTimestamp is true. Until a subclass assigns it, it holds the
     * starting value -1.
     */
    protected boolean useTimestamp;   // Uses a timestamp to find data
    protected long    timeStamp;      // The current timestamp for future operations
    protected String  opName;         // The current operation name for future operations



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
    public Script_Auto(String name, String id)
    {
        // Every constructor calls initialiseValues after super, so whichever one is used, the four
        // fields start at false, false, -1 and null.
        super(name, id);
        initialiseValues();
    }


    /** Basic constructor for linking with target event.
     *
     * @param name       The name of the object
     * @param id         The ID of the node
     * @param processName The process name of the item this points to.
     */
    public Script_Auto(String name, String id, String processName)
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
    public Script_Auto(String name, String id, String processName, String internalID)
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
    public Script_Auto(Element element, Script_Element parentWrite) throws Exception
    {
        super(element, parentWrite);
        // None of the four fields is read from the element, so an object built from XML always
        // starts with the defaults.
        initialiseValues();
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
        useOpName   = false;
        useTimestamp = false;
        timeStamp    = -1;
        opName       = null;
    }


    /** A conditional operation indicating whether to use an operation
     *  name for generating event data from the target event.
     *
     * @return boolean condition
     */
    public boolean useOperationName()
    {
        return useOpName;
    }


    /** A conditional operation indicating whether to use a timestamp
     *  for generating event data from the target event.
     *
     * @return boolean condition
     */
    public boolean useTimestamp()
    {
        return useTimestamp;
    }


    /** Returns the operation name if using this value.
     *
     * @return The operation name.
     */
    public String getOperationName()
    {
        // This is null until a subclass assigns it, so check useOperationName() before relying on
        // it.
        return opName;
    }


    /** Returns the timestamp if using this value.
     *
     * @return The timestamp.
     */
    public long getTimestamp()
    {
        return timeStamp;
    }


    /** The overridden toXml method used to package contents.
     *
     * @return Prepared structure of the contents of the class.
     * @throws Exception
     */
    public Element toXml() throws Exception
    {
        // No attribute is added for the four fields, so they are not written out. Writing and then
        // reading back therefore resets them to their defaults.
        Element base = super.toXml();
        return base;
    }


}   // End of class Script_Auto
