package org.calmebex.functs;

import java.util.Vector;

import org.calmebex.def.EvaluateMathDef;
import org.calmebex.eval.Evaluate;
import org.calmebex.eval.StringCompare;

/**
 * Static numeric helpers. Most route arithmetic through an EvaluateMathDef and name the value type
 * by its class name, so one method serves int, long, float, double and String values.
 */
public class MathStat 
{
	// static objects
	private static StringCompare stringCompare = null;
  
    /**
     * calculate the absolute value of the value passed in
     * @throws Exception 
     * @returns Object  absolute value, or the passed in value if it could not be converted
     */
    public static Object abs( String valueType, Object obj ) throws Exception
    {
    	// Created on first use and kept for later calls. Only the String branch needs it.
    	if ( stringCompare == null ) {
    		stringCompare = new StringCompare();
    	}
		if ( obj != null ) {
			// Both the primitive name ("int") and the wrapper class name are accepted. The value
			// is re-read from its String.valueOf text, so obj need not already be an Integer.
			if ( valueType.equals( int.class.getName() ) || valueType.equals( Integer.class.getName() ) ) {
				Integer f = (Integer)Evaluate.valueFromString( valueType, String.valueOf( obj ) );
				if ( f != null ) {
					// Integer.MIN_VALUE stays negative because multiplying it by -1 overflows back
					// to itself. Long.MIN_VALUE behaves the same way below.
					if ( 0 > (int)f ) {
						f = new Integer( f.intValue() * -1 );
					}
					return f;
				}
			} 
			else if ( valueType.equals( long.class.getName() ) || valueType.equals( Long.class.getName() ) ) {
				Long f = (Long)Evaluate.valueFromString( valueType, String.valueOf( obj ) );
				if ( f != null ) {
					if ( 0 > (long)f ) {
						f = new Long( f.longValue() * -1 );
					}
					return f;
				}
			}
			else if ( float.class.getName().equals( valueType ) || Float.class.getName().equals( valueType ) ) {
				Float f = (Float)Evaluate.valueFromString( valueType, String.valueOf( obj ) );
				if ( f != null ) {
					// -0.0 is not below 0.0, so it comes back unchanged. NaN also fails the test
					// and is returned as it is.
					if ( 0.0 > (float)f ) {
						f = new Float( f.floatValue() * -1 );
					}
					return f;
				}
			} else if ( double.class.getName().equals( valueType ) || Double.class.getName().equals( valueType ) ) {
				Double d = (Double)Evaluate.valueFromString( valueType, String.valueOf( obj ) );
				if ( d != null ) {
					if ( 0.0 > d ) {
						d = new Double( d.doubleValue() * -1.0 );
					}
					return d;
				}
			} else if ( String.class.getName().equals( valueType ) ) {
				return stringCompare.abs( valueType, obj );
			}
		}
		// Reached on a null obj, an unlisted value type, or when valueFromString gives null. In
		// each case obj is returned untouched.
		return obj;
    }
    
    /**
     * Square the passed in value
     * @param valueType  the value type of the value returned
     * @param def  the evaluation definition to perform the multiplication of the value to create the
     * 	square number.
     * @param f  the decimal value passed in to be squared
     * @returns Object  the square value of the value passed in
     */
    public static Object sqr( String valueType, EvaluateMathDef def, Object f )
    {
        // f is used as both operands, so the result type follows def.multiply.
        return def.multiply( valueType, f, f );  // sqaure the passed in value by its self
    }
    
    /**
     * take a value to a whole number power
     * @param valueType  the value type of the value returned
     * @param def  the evaluation definition to perform the multiplication of the value to perform the
     * 	taking a value to a whole number power.
     * @param f  number that will be taken to a whole number power
     * @param degree  the power value that will have the value taken to
     * @returns Object based upon the value type.
     */
    public static Object pow( String valueType, EvaluateMathDef def, Object f, int degree )
    {
        // Stays null when degree is negative, so a negative degree returns null.
        Object value = null;
        if ( 0 == degree ) {
        	// A zeroth power gives 1 in the requested type without reading f.
        	value = Evaluate.valueFromString( valueType, "1" );
        } // pow of 1 now just equals f
        else if ( 1 <= degree ) {  // return if degree is zero or less as already initialised
            for ( int i=0;i<degree;i++ )
            {
            	// The first pass takes f itself and each later pass multiplies once more, so
            	// degree 3 makes two multiplications: f*f*f.
            	if ( i == 0 ) {
                	value = f;
            	}
            	else {
            		value = def.mathOperation( valueType, value, f, "multiply" );
            	}
            }
            // Round trip through text so the result is held in valueType whatever type def
            // returned.
            value = Evaluate.valueFromString( valueType, Evaluate.valueToString( valueType, value ) );
        }
        return value;
    }
    
    /**
     * take a value to a fractional power
     * @param valueType  the value type of the value returned
     * @param def  the evaluation definition to perform the multiplication of the value to perform the
     * 	taking a value to a whole number power.
     * @param f  decimal values that will be taken to a fractional power
     * @param num  numerator value of the fractional power
     * @returns Object based upon the value type.
     * @throws Exception 
     */
    public static Object powFrac( String valueType, EvaluateMathDef def, Object f, double num ) throws Exception
    {
        // num is read as one over a whole denominator, rounded to the nearest. 0.5 gives 1/0.5+0.5
        // = 2.5, so 2, and 0.333 gives about 3.5, so 3. A numerator other than 1 is not kept:
        // 0.667 gives 1.5+0.5 = 2.
        int denominator = (int)(1/num + 0.5);  // the addition of 0.5 to the number is for rounding
        return rtNum( valueType, def, f, denominator );  // return the new root to the fraction
    }    
    
    // approximates e^x as (1 + x/256)^256 by squaring eight times
    public static Object exp( int x )
    {
        // The dot in 256. forces double division. Integer division would give 0 for any x between
        // -255 and 255.
        double y = 1 + x/256.;  // 1.00390625 e.g. increment, 256 is 2^8
        // Eight squarings raise y to the power 256 (2, 4, ..., 256). For x = 1 the result is about
        // 2.713, against e = 2.718.
        y *= y;  // 2^128 for example 
        y *= y;  // 2^64
        y *= y;  // 2^32
        y *= y;  // 2^16
        y *= y;  // 2^8
        y *= y;  // 2^4
        y *= y;  // 2^2
        y *= y;  // 2^1
        Double db = new Double( y );
        return db;
    }
    
    /**
     * Determine the square root value of the value passed in
     * @param valueType  the value type of the value returned
     * @param def  the evaluation definition to perform the multiplication of the value to perform the
     * 	taking a value to a whole number power.
     * @param n  the value passed in and the value to determine the square root value of
     * @returns Object  
     * @throws Exception 
     */
    public static Object sqrt( String valueType, EvaluateMathDef def, Object n ) throws Exception
    {
        // A negative value has no real square root, so null is returned.
        if ( def.mathCompare( Double.class.getName(), new Double( 0.0 ), n, "GT" ) ) return null;
        // Setup constants
        Object c = def.mathOperation( valueType, n, n, "add" );  // two times n is the value of c
        // c ends as (n+n)/n = 2 in the value type, so each pass sets f to the average of f and
        // n/f.
        c = def.mathOperation( valueType, c, n, "divide" );  // two times n divided by n
  
        // Setup variables
        Object f = n;                          

        // The loop stops once f and n/f are within 0.001. Starting from f = n, n = 9 goes 9, 5,
        // 3.4, 3.0235, 3.0001.
        Double precision = new Double( 0.001 ); // variables to control the math loop
        // The first gap is |n - 1|, so an n within 0.001 of 1 skips the loop and comes back as n.
        Object total = abs( Double.class.getName(), def.subtract( Double.class.getName(), f, def.divide( valueType, n, f ) ) );
        
        for ( ; def.mathCompare( Double.class.getName(), total, precision, "GT" ); 
        		total = abs( Double.class.getName(), def.subtract( Double.class.getName(), f, def.divide( Double.class.getName(), n, f ) ) ) )
        { 
        	// total is reused here as scratch for n/f + f. The update clause then resets it to the
        	// gap for the loop test.
        	total = def.divide( Double.class.getName(), n, f );
        	total = def.add( Double.class.getName(), total, f );
            f = def.divide( Double.class.getName(), total, c );  // repeit until the core passes threshold
        }
        // The loop works in Double, and the result is converted back to valueType through its
        // text.
        return Evaluate.valueFromString( valueType, Evaluate.valueToString( Double.class.getName(), f ) );
    }
    
	/**
	 * Determine the root of the passed in value. This means the nth root value
	 * @param valueType
	 *            the value type of the value returned
	 * @param def
	 *            the evaluation definition to perform the multiplication of the value to perform the
	 *            taking a value to a whole number power.
	 * @param n
	 *            the value passed in to be used to take the nth root value of
	 * @param denominator
	 *            the nth root that root will be taken to
	 * @returns Object
	 * @throws Exception 
	 */
	public static Object rtNum( String valueType, EvaluateMathDef def, Object n, int denominator ) throws Exception
	{
		// The first root is the value itself.
		if ( denominator == 1 ) return n;
		// An even root of a negative value has no real result, so null is returned.
		if ( 0 == ( denominator % 2 ) && def.mathCompare( Double.class.getName(), new Double( 0.0 ), n, "GT" ) ) return null;
		// c is n added denominator times and then divided by n, so it ends as denominator in the
		// value type. Denominator 2 gives c = 2.
		Object c = def.mathOperation( valueType, n, n, "add" );  // calculate what c should be
		for ( int i = 1;i < denominator - 1;i++ )
			c = def.mathOperation( valueType, c, n, "add" );
		c = def.mathOperation( valueType, c, n, "divide" );

		Object f = n;  // capturees the higher end of horse rule

		Double precision = new Double( 0.001 );  // value for horse rules testing against
		// As in sqrt, the first gap is |n - 1|, so an n within 0.001 of 1 is returned without
		// looping.
		Object b = abs( Double.class.getName(), def.subtract( Double.class.getName(), f, def.divide( valueType, n, f ) ) );

		// a starts null, but the loop body always sets it before the update clause reads it.
		for ( Object a = null; def.mathCompare( Double.class.getName(), b, precision, "GT" ); 
				b = abs( Double.class.getName(), def.subtract( Double.class.getName(), f, a ) ) )
		{
			/**
			 * Horse rule focuses upon 2 numbers, one below and
			 *  one above the required root. If it was possible to focus
			 *  upon all numbers there would be infinite number of operations
			 *  required.
			 * This is bisection branch that looks at the higher number.
			 * It assumes that the real root is lesser and
			 *  middle is the lower number.
			 * The add and divide by c should lead to the result lead to
			 *  being closer in impact to the lower number.
			 * As each operation is carried out, the difference maybe
			 *  nullified.
			 * If a large number of iterations are carried out, the
			 *  difference may be small.
			 * By adding the 2 numbers and dividing by c, allows for a
			 *  bisection. Potentially less iterations than usual
			 *  guess and test operations.
			 */
			Object m = def.divide( Double.class.getName(), n, f );  // calculate the divison before the powering operation
			// m ends as n divided by f denominator-1 times, that is n/f^(denominator-1).
			for ( int i = 1;i < denominator - 1;i++ )
				m = def.divide( Double.class.getName(), m, f );
			Object d = def.add( Double.class.getName(), m, f );  // add f to the divided value the required number of times
			// d ends as m plus denominator-1 copies of f.
			for ( int i = 1;i < denominator - 1;i++ )
				d = def.add( Double.class.getName(), d, f );
			f = def.divide( Double.class.getName(), d, c );  // f is used to repeat the process
			// a is recomputed from the new f, so the loop test compares f with n/f^(denominator-1)
			// for the same f. The loop ends once they are within 0.001.
			for ( int i = 0;i < denominator - 1; i++ )
				if ( 0 == i )
					a = def.divide( Double.class.getName(), n, f );
				else
					a = def.divide( Double.class.getName(), a, f );
		}
		return Evaluate.valueFromString( valueType, Evaluate.valueToString( Double.class.getName(), f ) );
	} // the answer maybe only be right even if 2 numbers are close

    // the log base 2 to the value passed in
    public static Double logBaseTwo( Double f, EvaluateMathDef def )
    {
        // Change of base: ln(f)/ln(2), so f = 8 gives 3. Math.log gives -Infinity for 0 and NaN
        // for a negative f.
        Double d = new Double( Math.log( 2.0 ) );
        Double num = new Double( Math.log( f.doubleValue() ) );
        return (Double)def.mathOperation( Double.class.getName(), num, d, "divide" );
    } 
		
	// add all the data items together
	public static Object sum( String valueType, EvaluateMathDef def, Vector vec )
	{
		// An empty vector returns null. The first element seeds the total so no zero of the value
		// type is needed, and a single element is returned as it is.
		Object total = null;
		for ( int i=0;i<vec.size();i++ )
		{
			if ( i == 0 ) {
				total = vec.elementAt( i );
			}
			else
				total = def.add( valueType, total, vec.elementAt( i ) );
		}
		return total;
	} 
    
	// get the mean value of all the data items
	public static Object mean( String valueType, EvaluateMathDef def, Vector vec )
	{
		Object total = null;
		for ( int i=0;i<vec.size();i++ )
		{
			if ( i == 0 ) {
				total = vec.elementAt( i );
			}
			else
				total = def.add( valueType, total, vec.elementAt( i ) );
		}
		// The count is converted to valueType through its text before dividing. An empty vector
		// hands a null total and a zero count to def.divide.
		return def.divide( valueType, total, Evaluate.valueFromString( valueType, String.valueOf( vec.size() ) ) );
	}

	/**
	 * Takes the middle of the vector in its stored order; nothing is sorted here. Five elements
	 * give index 2, and four give the average of indexes 1 and 2. An empty vector throws
	 * ArrayIndexOutOfBoundsException from elementAt(-1).
	 */
	public static Object median( String valueType, EvaluateMathDef def, Vector vec )
	{
		int halfVecSize = vec.size()/2;
		Object returnValue = null;
		if ( 1 == ( vec.size() % 2 ) ) // if the divide achieves a remainder
			returnValue = vec.elementAt( halfVecSize );
		else {
			returnValue = def.divide(  valueType, def.add( valueType, vec.elementAt( halfVecSize-1 ), vec.elementAt( halfVecSize )
					), Evaluate.valueFromString( valueType, String.valueOf( 2.0 ) ) );
		}
		return returnValue;
	}

	/**
	 * Sum of squared distances from the mean, divided by size - 1, with no square root taken. {2,
	 * 4, 6} gives (4 + 0 + 4)/2 = 4. A single element divides by zero through def.
	 */
	public static Object sd ( String valueType, EvaluateMathDef def, Vector vec )
	{
		Object total = null;
		Object meanValue = mean( valueType, def, vec );
		for ( int i=0;i<vec.size();i++ ) // scan the vector list and calculate each members sqr distance from the mean value
		{
			Object sqr = sqr( valueType, def, def.subtract( valueType, vec.elementAt( i ), meanValue  ) );
			if ( i == 0 )
				total = sqr;
			else
				total = def.add( valueType, total, sqr );
		}
		return def.divide( valueType, total, Evaluate.valueFromString( valueType, String.valueOf( vec.size()-1 ) ) );
	}
    
	/**
	 * Create a representation of the whole number passed in.
	 * 
	 * @param valueType
	 * @param num
	 *            the number to be converted to a number of the type provided.
	 * @returns the number represented by an object.
	 * @throws Exception 
	 */
	public static Object numEquiv( String valueType, long num ) throws Exception
	{
		if ( null == stringCompare ) {
			stringCompare = new StringCompare();
		}
		if ( valueType.equals( Integer.TYPE.getName() ) || valueType.equals( Integer.class.getName() ) ) {
			// The int cast keeps only the low 32 bits, so a num outside the int range wraps.
			return Integer.valueOf((int)num);
		}
		else if ( valueType.equals( Long.TYPE.getName() ) || valueType.equals( Long.class.getName() ) ) {
			return Long.valueOf(num);
		}
		else if ( valueType.equals( Float.TYPE.getName() ) || valueType.equals( Float.class.getName() ) ) {
			// A float holds whole numbers exactly only up to 2^24, so a larger num may be rounded.
			return Float.valueOf((float)num);
		}
		else if ( valueType.equals( Double.TYPE.getName() ) || valueType.equals( Double.class.getName() ) ) {
			return Double.valueOf((double)num);
		}
		else if ( valueType.equals( String.class.getName() ) ) {
			return stringCompare.numEquiv( valueType, num );
		}
		// Any other value type gives null.
		return null;

	}
    
	/**
	 * Create a representation of the real number passed in, using the type
	 * provided. Whole number types are truncated towards zero.
	 * 
	 * @param valueType
	 * @param realNum
	 *            a real number to have an equivalent of the type provided.
	 * @returns the number represented by an object.
	 * @throws Exception 
	 */
	public static Object numEquiv( String valueType, double realNum ) throws Exception
	{
		if ( null == stringCompare ) {
			stringCompare = new StringCompare();
		}
		if ( valueType.equals( Integer.TYPE.getName() ) || valueType.equals( Integer.class.getName() ) ) {
			// The cast goes toward zero, so -2.7 gives -2. NaN becomes 0, and out-of-range values
			// clamp to MIN_VALUE or MAX_VALUE.
			return Integer.valueOf((int)realNum);
		} // the cast to int truncates the fraction
		else if ( valueType.equals( Long.TYPE.getName() ) || valueType.equals( Long.class.getName() ) ) {
			return Long.valueOf((long)realNum);
		}
		else if ( valueType.equals( Float.TYPE.getName() ) || valueType.equals( Float.class.getName() ) ) {
			return Float.valueOf((float)realNum);
		}
		else if ( valueType.equals( Double.TYPE.getName() ) || valueType.equals( Double.class.getName() ) ) {
			return Double.valueOf(realNum);
		}
		else if ( valueType.equals( String.class.getName() ) ) {
			// The String type gets only the whole part, so 3.9 becomes 3.
			return stringCompare.numEquiv( valueType, (long)realNum );
		}
		return null;
	}
    
	  /**
     * Determine the sine value of the value passed in
     * @param valueType  the value type of the value returned
     * @param def  the evaluation definition to perform the multiplication of the value to perform the
     * 	taking a value to a whole number power.
     * @param radians  represents an angle. The angle is represented as a length
     *  around the circumference of a unit circle in radians.
     * @param terms  number of terms to be added in the approximation of the sine of the starting number.
     *  the more terms you have the closer to the result the program should take.
     * @returns sine value of the value passed in.
     */
     public static Object sin ( String valueType, EvaluateMathDef def, Object radians, int terms )
     {
         // a counts the odd-power terms kept so far and sets their sign.
         int a = 0;
         Object b = null;
         Object sine = null;
         Object c = null;
         if ( radians != null ) {
             // r starts as 1 in the value type (radians/radians). After pass i it holds radians^i
             // / i!.
             Object r = def.mathOperation( valueType, radians, radians, "divide" );
             // i runs from 1 to 2*terms-1. Every pass updates r, but only odd i add a term, giving
             // terms terms: terms 2 yields x - x^3/6.
             for ( int i=1;i<2*terms;i++ )  // scan over the number range
             {
                 /*
                  * Taylor series - sine
                  * r
                  * - r^3 / 3!
                  * + r^5 / 5!
                  * 
                  * The series is there because the xth number after
                  *  introduces a division of the series by a factor
                  *  and the power operator over the series.
                  * 
                  * Power 3 after the first introduces 3! and power 3,
                  *  subtracting the previous value to divide up the
                  *  number of iterations by the value of the ith
                  *  iteration. Each time the value must be added or
                  *  subtracted as well, depending up on the power.
                  * 
                  */
                 b = radians;                   // create a fraction for each iteration, cumulative fraction with each iteration
                 for ( int j=1;j<i;j++ )  
                     b = def.mathOperation( valueType, b, radians, "add" );  // create a multiplication of the parts before the division
                 // b was i*radians, so (i*radians)/radians = i and b becomes radians/i.
                 b = def.mathOperation( valueType, radians, def.mathOperation( valueType, b, radians, "divide" ),"divide" );
                 r = def.mathOperation( valueType, r, b, "multiply" );  // now multiply the fractional part by the divided value
                 if ( 0 != ( i%2 ) )  // starting with odd values, add them all
                 {
                     a++; // incrementing a only when an odd term is reached
                     if ( sine == null ) { // if on the first iteration, simple assign ready for the next one
                         sine = r;
                     }
                     else {
	                     // The second, fourth and later even-numbered odd terms are subtracted;
	                     // the others are added.
	                     if ( 0 == ( a%2 ) )
	                         sine = def.mathOperation( valueType, sine, r, "subtract" );
	                     else
	                         sine = def.mathOperation( valueType, sine, r, "add" );
                     }
                 }
             }
         }
         // Null radians, or terms of 0 or less, returns null.
         return sine;
     }
     
    // these static methods are designed to return a value for a cosine of a number
    public static Object cos ( String valueType, EvaluateMathDef def, Object x, int terms ) 
    {    
        // a starts at 1 so the first even term (i = 2) is subtracted.
        int a = 1;
        Object b = null;
        Object cosine = null;
        Object c = null;
        if ( x != null ) {
	        // A plain numeric x starts the sum at Double 1.0. Other types use x/x so the 1 is in
	        // their own type.
	        if ( x instanceof Integer || x instanceof Long || x instanceof Double || x instanceof Float ) {
	        	cosine = new Double( 1.0 );
	        	c = new Double( 1.0 );
	        }
	        else {
	            cosine = def.mathOperation( valueType, x, x, "divide" );
	            c = def.mathOperation( valueType, x, x, "divide" );
	        }
	        // The loop is skipped if x/x gave null.
	        if ( null != cosine  && null != c){
		        // Only even i add a term, so the result has terms terms counting the leading 1:
		        // terms 2 yields 1 - x^2/2.
		        for ( int i=1;i<2*terms;i++ )
		        {
		            /*
		             * Taylor series - cosine
		             * 1
		             * - r^2 / 2!
		             * + r^4 / 4!
		             * 
		             * The series is there because the xth number after
		             * 1 introduces a division of the number by a factor
		             * and the power operator over the number.
		             * 
		             * Power 2 after the first introduces 2! and power 2,
		             * subtracting the previous value to divide up the
		             * number of iterations by the value of the ith
		             * iteration. Each time the value must be added or
		             * subtracted as well, depending up on the power.
		             * 
		             */
		            b = x;                   
		            for ( int j=1;j<i;j++ )  
		                b = def.mathOperation( valueType, b, x, "add" );  
		            b = def.mathOperation( valueType, x, def.mathOperation( valueType, b, x, "divide" ),"divide" );
		            // After pass i, c holds x^i / i!, as r does in sin.
		            c = def.mathOperation( valueType, c, b, "multiply" );
		            if ( 0 == ( i%2 ) ) {
		                a++; // incrementing a only when an even term is reached
		                if ( 0 == ( a%2 ) ) {
		                    cosine = def.mathOperation( valueType, cosine, c, "subtract" );
		                }
		                else
		                    cosine = def.mathOperation( valueType, cosine, c, "add" );
		            }
		        }
	        }
        }
        return cosine;
    }
}
