/*
 * Static helpers that convert values between string form and the Integer, Character, Long, Float,
 * Double and String types, named by either the primitive or the wrapper class name (e.g. "int" or
 * "java.lang.Integer"). They also draw random values of those types between given bounds. Every
 * helper dispatches on the type name and returns null for a name it does not handle. Random bounds
 * must already be of the matching wrapper type, or the casts throw ClassCastException.
 */
package org.calmebex.eval;

import java.util.Random;

/**
 * Support class for values that would be potentially difficult to use without management
 * classes that hide the complexities of their processing.
 */
public abstract class Evaluate 
{
    public Evaluate()
        throws java.lang.Exception
    {
    }
    
    /**
     * char has no random branch here, so "char" falls through to null like any other unhandled
     * name.
     */
    public static Object randomValue(String inTypeName, Random inRandom, Object inValueMin, Object inValueMax)
    {
        if ((inTypeName.equals(int.class.getName()) == true) || (inTypeName.equals(Integer.class.getName()) == true))
        {
            return randomValueInteger(inRandom, inValueMin, inValueMax);
        }
        else if ((inTypeName.equals(long.class.getName()) == true) || (inTypeName.equals(Long.class.getName()) == true))
        {
            return randomValueLong(inRandom, inValueMin, inValueMax);
        }
        else if ((inTypeName.equals(float.class.getName()) == true) || (inTypeName.equals(Float.class.getName()) == true))
        {
            return randomValueFloat(inRandom, inValueMin, inValueMax);
        }
        else if ((inTypeName.equals(double.class.getName()) == true) || (inTypeName.equals(Double.class.getName()) == true))
        {
            return randomValueDouble(inRandom, inValueMin, inValueMax);
        }
        else if (inTypeName.equals(String.class.getName()) == true)
        {
            return randomValueString(inRandom, inValueMin, inValueMax);
        }
        
        return null;
    }
    
    public static Integer randomValueInteger(Random inRandom, Object inValueMin, Object inValueMax)
    {
        int lValueMax = ((Integer) inValueMax).intValue();
        int lValueMin = ((Integer) inValueMin).intValue();
        // nextFloat is in [0,1), so the truncated result normally lies in [min,max); e.g. min 2,
        // max 5 and 0.99 give 4.97, truncated to 4. The clamps below hold it within [min,max]
        // whatever the rounding.
        int lValue = (int) (lValueMin + (inRandom.nextFloat() * (lValueMax - lValueMin)));
                  
        if (lValue < lValueMin)
        {
            lValue = lValueMin;
        }
        
        if (lValue > lValueMax)
        {
            lValue = lValueMax;
        }
        
        return new Integer(lValue);
    }
    
    public static Long randomValueLong(Random inRandom, Object inValueMin, Object inValueMax)
    {
        long lValueMax = ((Long) inValueMax).longValue();
        long lValueMin = ((Long) inValueMin).longValue();
        // The product and sum are computed in float arithmetic before the cast to long, then
        // clamped as for int.
        long lValue = (long) (lValueMin + (inRandom.nextFloat() * (lValueMax - lValueMin)));
                  
        if (lValue < lValueMin)
        {
            lValue = lValueMin;
        }
        
        if (lValue > lValueMax)
        {
            lValue = lValueMax;
        }
        
        return new Long(lValue);
    }
    
    public static Float randomValueFloat(Random inRandom, Object inValueMin, Object inValueMax)
    {
        float lValueMax = ((Float) inValueMax).floatValue();
        float lValueMin = ((Float) inValueMin).floatValue();
        float lValue = lValueMin + (inRandom.nextFloat() * (lValueMax - lValueMin));
                  
        if (lValue < lValueMin)
        {
            lValue = lValueMin;
        }
        
        if (lValue > lValueMax)
        {
            lValue = lValueMax;
        }
        
        return new Float(lValue);
    }
    
    public static Double randomValueDouble(Random inRandom, Object inValueMin, Object inValueMax)
    {
        double lValueMax = ((Double) inValueMax).doubleValue();
        double lValueMin = ((Double) inValueMin).doubleValue();
        // The random fraction comes from nextFloat, so it has float resolution even though the
        // result is a double.
        double lValue = lValueMin + (inRandom.nextFloat() * (lValueMax - lValueMin));
                  
        if (lValue < lValueMin)
        {
            lValue = lValueMin;
        }
        
        if (lValue > lValueMax)
        {
            lValue = lValueMax;
        }
        
        return new Double(lValue);
    }
    
    public static String randomValueString(Random inRandom, Object inValueMin, Object inValueMax)
    {
        String lsString = "";
        
        int lValueMax = ((Integer) inValueMax).intValue();
        int lValueMin = ((Integer) inValueMin).intValue();
        // The bounds are Integer string lengths: the length falls in [min, max-1], and max must
        // exceed min or nextInt throws IllegalArgumentException.
        int lLength = lValueMin + inRandom.nextInt(lValueMax - lValueMin);
        
        for (int k = 0; k < lLength; k++)
        {            
            // Each character is 97 ('a') plus a value below max-min, e.g. min 3 and max 6 give 3
            // to 5 characters drawn from 'a' to 'c'.
            lsString += (char) (97 + inRandom.nextInt(lValueMax - lValueMin));
        }
        
        return lsString;
    }
    
    public static String valueToString(String inTypeName, Object inValue)
    {
        // An empty type name, a null name or a null value all give null.
        if ((inTypeName == null) || (inValue == null) || (inTypeName.equals("") == true))
        {
            return null;
        }
            
        if ((inTypeName.equals(int.class.getName()) == true) || (inTypeName.equals(Integer.class.getName()) == true))
        {
            // Going through Double.parseDouble accepts decimal text and truncates toward zero,
            // e.g. 3.7 gives "3".
            return Integer.toString((int) Double.parseDouble(String.valueOf(inValue)));
        }
        else if ((inTypeName.equals(char.class.getName()) == true) || (inTypeName.equals(Character.class.getName()) == true))
        {
            // The value must already be a Character; other types throw ClassCastException.
            return ((Character) inValue).toString();
        }
        else if ((inTypeName.equals(long.class.getName()) == true) || (inTypeName.equals(Long.class.getName()) == true))
        {
            return Long.toString(parseLongValue(String.valueOf(inValue)));
        }
        else if ((inTypeName.equals(float.class.getName()) == true) || (inTypeName.equals(Float.class.getName()) == true))
        {
            return Float.toString((float) Double.parseDouble(String.valueOf(inValue)));
        }
        else if ((inTypeName.equals(double.class.getName()) == true) || (inTypeName.equals(Double.class.getName()) == true))
        {
            return Double.toString(Double.parseDouble(String.valueOf(inValue)));
        }
        else if (inTypeName.equals(String.class.getName()) == true)
        {
            // The value must already be a String; it is returned as is.
            return (String) inValue;
        }
        
        return null;
    }
    
    public static Object valueFromString(String inTypeName, String inValue)
    {
        // Besides null and empty input, the text "null" in any letter case also means no value.
        if ((inTypeName == null) || (inValue == null) || (inTypeName.equals("") == true) || (inValue.equals("") == true) || (inValue.equalsIgnoreCase("null") == true))
        {
            return null;
        }
            
        if ((inTypeName.equals(int.class.getName()) == true) || (inTypeName.equals(Integer.class.getName()) == true))
        {
            return new Integer((int) Double.parseDouble(inValue));
        }
        else if ((inTypeName.equals(char.class.getName()) == true) || (inTypeName.equals(Character.class.getName()) == true))
        {
            // Only the first character of the text is kept.
            return new Character(inValue.charAt(0));
        }
        else if ((inTypeName.equals(long.class.getName()) == true) || (inTypeName.equals(Long.class.getName()) == true))
        {
            return new Long(parseLongValue(inValue));
        }
        else if ((inTypeName.equals(float.class.getName()) == true) || (inTypeName.equals(Float.class.getName()) == true))
        {
            return new Float((float) Double.parseDouble(inValue));
        }
        else if ((inTypeName.equals(double.class.getName()) == true) || (inTypeName.equals(Double.class.getName()) == true))
        {
            return new Double(Double.parseDouble(inValue));
        }
        else if (inTypeName.equals(String.class.getName()) == true)
        {
            return inValue;
        }
        
        return null;
    }
    
    /**
     * An exact Long.parseLong is tried first, so large values keep every digit. Text with a
     * decimal part or exponent falls back to a double parse truncated toward zero, e.g. "2.9"
     * gives 2, and text that is not a number still throws NumberFormatException.
     */
    private static long parseLongValue(String inValue)
    {
        try
        {
            return Long.parseLong(inValue);
        }
        catch (NumberFormatException e)
        {
            return (long) Double.parseDouble(inValue);
        }
    }
    
}
