package org.melrafen.abs;

import java.util.List;

/** 
 * Element interface class.
 * 
 */
public interface Element extends Node
{

    /** 
     * Set an attribute. 
     * If the attribute does already exist, overwrite it with new value.
     * @param attribute name
     * @param attribute value
     */
    public void setAttribute(String name, String value);

    /** 
     * Return a list with all attributes.
     * @return List with attributes of this element.
     */
    public List getAttributeList();

    /**
     * Get the value of a specific attribute, given by the name string.
     * If no attribute with this name exists, return null.
     * @param attribute name
     * @return attribute value.
     */
    public String getAttributeValue(String name);

    /**
     * Remove a specific attribute.
     * If no attribute with this name exists, do nothing.
     * @param attribute name
     */
    public void removeAttribute(String name);

    /**
     * Set  text content of this element.
     * @param  text, the new content text.
     */
    public void setText(String text);

    /**
     * Get the text of a element.
     * @return text of this element.
     */
    public String getText();

    /**
     * Get the child with the given index. 
     * @param child index
     * @return child element.
     * @exception Exception if the index is wrong or no children etc.
     */
    public Element getElementChildAtIndex(int index) throws Exception; 
	
    /** 
     * Add a new child to element.
     * @param child element
     */
    public void addContent(Element child);

    /**
     * Create a deep  copy of this element, respectively all its children.
     * @return  the copied element.
     */
    public  Object clone();
    
}
