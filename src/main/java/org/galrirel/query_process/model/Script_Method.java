package org.galrirel.query_process.model;

import org.melrafen.abs.Element;

/** Class used when calling a variable method via reflection.
 *
 */
public class Script_Method extends Script_Reflection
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
    public Script_Method(String name, String id)
    {
        // The constructors that do not read XML leave value null until setValue is called.
        super(name, id);
        initialiseValues();
    }


    /** Basic constructor for linking with target event.
     *
     * @param name       The name of the object
     * @param id         The ID of the node
     * @param processName The process name of the item this points to.
     */
    public Script_Method(String name, String id, String processName)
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
    public Script_Method(String name, String id, String processName, String internalID)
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
    public Script_Method(Element element, Script_Element parentWrite) throws Exception
    {
        super(element, parentWrite);
        // The namespace is set to "licas" after super returns, since Script_Element left it null.
        initialiseValues();
        // parseScript comes last so no earlier step clears the value it reads. It stores the first
        // element child, if there is one, and Script_Element.toXml writes that value back as a
        // child element.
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
        namespace = "licas";
    }



    /** Method used to generate information based on script.
     *
     * @param element The element element being read in.
     * @throws Exception
     */
    private void parseScript(Element element) throws Exception
    {
        // Get the first and presumably only child if there is one.
        this.value = element.getElementChildAtIndex(0);
    }



}   // End of class Script_Method
