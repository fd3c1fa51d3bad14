/*
 * A node in a query's pattern tree: each element holds value constraints, attribute constraints,
 * child elements in nested and a depth in level. addValueConstraint keeps value constraints free
 * of duplicates through PatternConstraint.isSame, and lookups by condition type are linear scans
 * in insertion order. QueryModel walks the nested vectors to number, move and remove elements, and
 * it writes each found element's depth into level.
 */
package org.allatra.query.model;

import java.util.Vector;

public class PatternElement extends QueryElement
{
   protected Vector attrConstraints;
   protected Vector valueConstraints;
   protected Vector nested;
   /**
    * Depth in the tree, -1 until QueryModel's lookup by index stores it: 0 for a top-level
    * element, 1 for its children, and so on.
    */
   public    int    level;

   public PatternElement(String s)
   {
      super(s);
      value = null;
      attrConstraints = new Vector();
      valueConstraints = new Vector();
      nested = new Vector();
      level = -1;
   }

   /**
    * True when any value constraint has the given condition type; attribute constraints are not
    * searched.
    */
   public boolean containsValueConstraint(String condition)
   {
      for (int i = 0; i < valueConstraints.size(); i++)
      {
         PatternConstraint constraint =
            (PatternConstraint)valueConstraints.elementAt(i);

         if (constraint.typeCondition.equals(condition))
            return true;
      }

      return false;
   }

   /**
    * Add Value Constraint.
    */

   public boolean addValueConstraint(PatternConstraint cons)
   {
      // Checking whether the constraint exists.
      for (int i = 0; i < valueConstraints.size(); i++)
      {
         PatternConstraint pc =
            (PatternConstraint)valueConstraints.elementAt(i);

         if (pc.isSame(cons))
            return false;
      }

      // Reached only when no stored constraint isSame as the new one; the true result lets callers
      // tell an added constraint from a rejected duplicate.
      valueConstraints.addElement(cons);
      return true;
   }

   /**
    * Get Value Constraint.
    */

   public PatternConstraint getValueConstraint(String condition)
   {
      PatternConstraint result = null;

      // Returns the first match in insertion order, or null when no constraint has the condition.
      for (int i = 0; i < valueConstraints.size(); i++) {
         PatternConstraint constraint =
            (PatternConstraint)valueConstraints.elementAt(i);
         if (constraint.typeCondition.equals(condition))
            return constraint;
      }
      return null;
   }

   /**
    * Get List of Value Constraints.
    */

   public Vector getValueConstraints(String condition)
   {
      Vector result = new Vector();

      for (int i = 0; i < valueConstraints.size(); i++) {
         PatternConstraint constraint =
            (PatternConstraint)valueConstraints.elementAt(i);
         if (constraint.typeCondition.equals(condition))
            result.addElement(constraint);
      }
      return result;
   }

   /**
    * Set Value Constraints.
    */

   public void setValueConstraints(Vector val)
   {
      // Replaces the vector itself, so later additions go into the caller's vector and its
      // existing contents are not checked for duplicates.
      valueConstraints = val;
   }

   /**
    * Return List of Value Constraints.
    */

   public Vector getValueConstraints()
   {
      return valueConstraints;
   }

   /**
    * Set Attribute Constraints.
    */

   public void setAttrConstraints(Vector val)
   {
      attrConstraints = val;
   }

   /**
    * Return List of Attribute Constraints.
    */

   public Vector getAttrConstraints()
   {
      return attrConstraints;
   }

   public void setValue(String val)
   {
      // The value is kept as the element's name; the inherited value field is set to null in the
      // constructor and is not read by getValue.
      setName(val);
   }

   public String getValue()
   {
      return getName();
   }

   /**
    * Return the Nested Pattern Elements.
    */

   public Vector getNested()
   {
      return nested;
   }
}
