package org.galrirel.query_process.model;

import org.melrafen.abs.Element;

/** Class implementing a Case block in a BPEL event structure.
 *
 */
public class Script_Case extends Script_Event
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
    public Script_Case(String name, String id)
    {
        // The namespace is set after super returns because the Script_Element constructors reset
        // it to null.
        super(name, id);
        initialiseValues();
    }


    /** Basic constructor for linking with target event.
     *
     * @param name       The name of the object
     * @param id         The ID of the node
     * @param processName The process name of the item this points to.
     */
    public Script_Case(String name, String id, String processName)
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
    public Script_Case(String name, String id, String processName, String internalID)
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
    public Script_Case(Element element, Script_Element parentWrite) throws Exception
    {
        super(element, parentWrite);
        // Script_Event has already parsed the child events by the time the namespace becomes
        // "bpel".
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
        namespace = "bpel";
    }


    /** Boolean indicating if this class can be processed directly.
     *
     * @return Boolean indicating if this class can be processed directly.
     */
    public boolean processThis()
    {
        // This returns true where Script_Element returns false, so a case is processable directly.
        return true;
    }


}   // End class Script_Case
