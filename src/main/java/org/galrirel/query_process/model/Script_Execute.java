package org.galrirel.query_process.model;

import org.melrafen.abs.Element;

/** Abstract class for an executing instruction element to implement necessary functionality.
 *
 */
public abstract class Script_Execute extends Script_Event
{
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
    public Script_Execute(String name, String id)
    {
        // The namespace becomes "licas" after super returns, replacing the null set by
        // Script_Element. The same order holds in every constructor.
        super(name, id);
        initialiseValues();
    }


    /** Basic constructor for linking with target event.
     *
     * @param name       The name of the object
     * @param id         The ID of the node
     * @param processName The process name of the item this points to.
     */
    public Script_Execute(String name, String id, String processName)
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
    public Script_Execute(String name, String id, String processName, String internalID)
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
    public Script_Execute(Element element, Script_Element parentWrite) throws Exception
    {
        super(element, parentWrite);
        // Script_Event's constructor has already parsed the child events before the namespace is
        // set.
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
        namespace = "licas";
    }


    /** A general method for handling the actual instructional
     *  implementation for implementing.
     *
     * @return boolean step execution success indicator.
     */
    public abstract boolean execute();


    /** Boolean indicating if this class can be processed directly.
     *
     * @return Boolean indicating if this class can be processed directly.
     */
    public boolean processThis()
    {
        // This returns true where Script_Element returns false, so every executing element is
        // processable directly. Subclasses must still supply execute().
        return true;
    }



}   // End of class Script_Execute
