/*
 * A query element that counts as the same as another when its condition type, value, case
 * sensitivity and wildcard flag all match; PatternElement uses that test to reject duplicate
 * constraints.
 */
package org.allatra.query.model;

public class PatternConstraint extends QueryElement
{
   public PatternConstraint(String s)
   {
      super(s);
   }

   public boolean isSame(PatternConstraint val)
   {
      if (!typeCondition.equals(val.typeCondition))
         return false;
      if (!value.equals(val.value))
         return false;
      if (caseSensitive != val.caseSensitive)
         return false;
      if (wildcards != val.wildcards)
         return false;

      return true;
   }

   /**
    * Exposes the inherited condition type, the key by which PatternElement looks constraints up.
    */
   public String getCondition() {
      return typeCondition;
   }
}
