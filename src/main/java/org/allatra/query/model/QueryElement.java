package org.allatra.query.model;

/**
 * Base of the parts of a query pattern: a type or condition (the constructor's argument, e.g.
 * "Contains" or "Attribute"), a name, a value with its value type, and the case-sensitive and
 * wildcards flags.
 */
public class QueryElement
{
   protected String  typeCondition;
   protected String  name;
   protected String  value;
   protected String  valueType;
   protected boolean caseSensitive;
   protected boolean wildcards;

   /**
    * Construct a query element of a type or condition; the name and value type stay null, the
    * value empty and both flags off.
    */
   public QueryElement(String s)
   {
      typeCondition = s;
      name = null;
      value = "";
      valueType = null;
      caseSensitive = false;
      wildcards = false;
   }

   public String getTypeOrCondition()
   {
      return typeCondition;
   }

   public void setName(String val)
   {
      name = val;
   }

   public String getName()
   {
      return name;
   }

   public void setValue(String val)
   {
      value = val;
   }

   public String getValue()
   {
      return value;
   }

   public void setValueType(String val)
   {
      valueType = val;
   }

   public String getValueType()
   {
      return valueType;
   }

   /**
    * Set the case-sensitive and wildcards flags together.
    */
   public void setBooleans(boolean cs, boolean wc)
   {
      caseSensitive = cs;
      wildcards = wc;
   }

   public boolean getCase()
   {
      return caseSensitive;
   }

   public boolean getWildcards()
   {
      return wildcards;
   }
}
