package org.galrirel.query_process.model;

import org.melrafen.abs.Element;

/** Abstract class for conditional elements necessary for providing
 *  support in many of the Event classes such as a condition attribute.
 *
 */
public abstract class Script_Conditions extends Script_Element
{
    //********************************************************************************//
    //***************                                                  ***************//
    //***************         *** Class variables***       ***************//
    //***************                                                  ***************//
    //********************************************************************************//

    protected String  condition;        // The condition this element represents.
    /**
     * All four fields start null, and toXml writes only the non-null ones.
     */
    protected String  inputVariable;    // The input variables for this element.
    protected String  outputVariable;   // The output variables for this element if there are any
    protected String  source;           // The partner this works on if there is one.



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
    public Script_Conditions(String name, String id)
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
    public Script_Conditions(String name, String id, String processName)
    {
        super(name, id, processName);
        initialiseValues();
    }


    /** Constructor with an explicit internal identification.
     *
     * @param name       The name of the object
     * @param id         The id of the node
     * @param processName The process name of the item this points to.
     * @param internalID The internal script identification of the event
     */
    public Script_Conditions(String name, String id, String processName, String internalID)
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
    public Script_Conditions(Element element, Script_Element parentWrite) throws Exception
    {
        super(element, parentWrite);
        initialiseValues();
        // parseScript must follow initialiseValues; in the reverse order the attributes just read
        // would be wiped back to null. Only this constructor reads them from XML.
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
        this.condition       = null;
        this.inputVariable   = null;
        this.outputVariable  = null;
        this.source          = null;
    }


    /** Method used to generate information based on script.
     *
     * @param element The element element being read in.
     * @throws Exception
     */
    private void parseScript(Element element) throws Exception
    {
        // These attribute names must match the ones toXml writes, including the capitals on Input
        // and Output. Whatever getAttributeValue returns for a missing attribute is stored as it
        // is, and toXml skips a null.
        this.condition       = element.getAttributeValue("condition");
        this.inputVariable   = element.getAttributeValue("Input");
        this.outputVariable  = element.getAttributeValue("Output");
        this.source          = element.getAttributeValue("source");
    }

    
    /** Method used to set up basic condition information.
     *
     * @param condition      The condition this class represents.
     * @param inputVariable  The input variable for this condition.
     * @param outputVariable The output variable for this condition.
     * @param source         The source variable for this class.
     */
    public void setCondition(String condition, String inputVariable, String outputVariable, String source)
    {
        // All four values are replaced at once. Passing null clears a value, and a cleared value
        // is then left out of the XML.
        this.condition      = condition;
        this.inputVariable  = inputVariable;
        this.outputVariable = outputVariable;
        this.source         = source;
    }


    /** Methods used to set variables in class.
     *
     * @param inputVariable The input variable.
     */
    public void setInput(String inputVariable)
    {
        // Only the input changes; condition, output and source keep their values.
        this.inputVariable = inputVariable;
    }


    /** Methods used to set variables in class.
     *
     * @param outputVariable The output variable.
     */
    public void setOutput(String outputVariable)
    {
        this.outputVariable = outputVariable;
    }


    /** Methods used to get variables in class.
     *
     * @return The original condition.
     */
    public String getCondition()
    {
        return condition;
    }


    /** Methods used to get variables in class.
     *
     * @return The input variable.
     */
    public String getInputVariable()
    {
        return inputVariable;
    }


    /** Methods used to get variables in class.
     *
     * @return The output variable.
     */
    public String getOutputVariable()
    {
        return outputVariable;
    }


    /** Methods used to get variables in class.
     *
     * @return The Source partner.
     */
    public String getSource()
    {
        return source;
    }



    /** Method used to package contents for writing.
     *
     * @return the base element for the package
     * @throws Exception
     */
    public Element toXml() throws Exception
    {
        Element base = super.toXml();

        // These attributes follow the Script_Element ones (id, type, processName) and are added
        // only for non-null fields, so a round trip keeps absent values null.
        if (this.condition != null) base.setAttribute("condition", this.condition);
        if (this.inputVariable != null) base.setAttribute("Input", this.inputVariable);
        if (this.outputVariable != null) base.setAttribute("Output", this.outputVariable);
        if (this.source != null) base.setAttribute("source",source);

        return base;
    }




}   // End of class Script_Conditions
