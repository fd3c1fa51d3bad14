package org.allatra.query.model;

/**
 * Adds nothing to QueryElement; the constructor only passes the name up.
 */
public class AttributeConstraint extends QueryElement
{
   /**
    * Construct a Query Argument From it's Name.
    */
   public AttributeConstraint (String s)
   {
      super(s);
   }
}
