package org.galrirel.query_process.model;

import org.melrafen.abs.Element;

/** Class defining a base Link structure for use in generating BPEL invoke events.
 *
 */
public class Script_Link extends Script_Event
{
    //********************************************************************************//
    //***************                                                  ***************//
    //***************         *** Class variables***       ***************//
    //***************                                                  ***************//
    //********************************************************************************//

    protected String  link;     // The Link name.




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
    public Script_Link(String name, String id)
    {
        // Every constructor ends in initialiseValues, so before any parsing a link has namespace
        // "bpel" and no link name.
        super(name, id);
        initialiseValues();
    }


    /** Basic constructor for linking with target event.
     *
     * @param name       The name of the object
     * @param id         The ID of the node
     * @param processName The process name of the item this points to.
     */
    public Script_Link(String name, String id, String processName)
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
    public Script_Link(String name, String id, String processName, String internalID)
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
    public Script_Link(Element element, Script_Element parentWrite) throws Exception
    {
        super(element, parentWrite);
        initialiseValues();
        // parseScript follows initialiseValues so that the link name just read is not reset to
        // null.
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
        // The namespace is set after super returns because Script_Element resets it to null.
        this.link    = null;
        namespace  = "bpel";
    }


    /** Method used to generate information based on script.
     *
     * @param element The element element being read in.
     * @throws Exception
     */
    private void parseScript(Element element) throws Exception
    {
        // This attribute name must match the linkName attribute that toXml writes.
        this.link = element.getAttributeValue("linkName");
    }


    /** Sets the name of this link.
     *
     * @param link The link name.
     */
    public void setLink(String link)
    {
        this.link = link;
    }


    /** Gets the name of this link.
     *
     * @return The link name.
     */
    public String getLink()
    {
        return link;
    }



        /** Method used to package contents for writing.
     *
     * @return the base element for the package
     * @throws Exception
     */
    public Element toXml() throws Exception 
    {
        Element base = super.toXml();
        
        // This attribute is added after Script_Event.toXml has written the sub events. A null link
        // is omitted, so after reading back the field holds whatever getAttributeValue returns for
        // a missing attribute.
        if (this.link != null) base.setAttribute("linkName",this.link);

        return base;
    }

    
}   // End of class Script_Link
