package org.melrafen.abs;

import java.io.Serializable;
import java.util.Vector;

/** 
 * Node interface class.
 * 
 */
public interface Node extends Serializable
{

    /**
     * Set the name of this node.
     * @param name.
     */
    public void setName(String name);
    
    /**
     * Get the name of this node.
     * @return name.
     */
    public String getName();
    
    /**
     * Set  text content of this node.
     * @param  text, the new content text.
     */
    public void setValue(String content);

    /**
     * Get the text content of this node.
     * @return text.
     */
    public String getValue();
    
    /** 
     * Check, if this node has any children (nodes or elements).
     * @return boolean, true if a child exist, false if not.
     */
    public boolean hasChildren();

    /** 
     * Get the count of direct children.
     * @return  int the count of children.
     */
    public int getChildrenCount();

    /** 
     * Add a new child to this node (with algorithms convenient to either
     * element or node).
     * @param node: a child node or element to be added to this node.
     */
    public void addChild(Node node);

    /**
     * Get the first child with given name as element.
     * @param name of the element
     * @return first child with this name as xmlelement object.
     */
    public Element getChild(String name); 
     
    /** 
     * Return the vector with all direct child nodes and elements.
     * @return vector with nodes .
     */
    public Vector getChildren();

    
    /** 
     * Remove the first node or element from the node list, which has 
     * the given name.
     * If no node could be removed, return false.
     * @name of the nodes or elements to search.
     * @return true if a node has been removed, else false.
     */
    public boolean removeChild(String name);

    
    /** 
     * Add a new child to this node
     * @param node: a child node or element to be added to this node.
     */
    public void addContent(Node node);

    
      /** 
     * Insert a new child add a useful place in this node.
     * @param position: the index, where the new node shall be added.
     * @param node: a child node or element to be added to this node.
     */
    public void addContent(int index, Node node);
    
      /** 
     * Detach this node from its parent node.
     * @return this node. 
     */
    public Node detach();

   
    /**
     * Create a deep copy of this node.
     * @return the copy as Node.
     */
    public Object clone();

}
