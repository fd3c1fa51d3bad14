package org.calmebex.eval;

import java.util.Vector;

import org.calmebex.def.EvaluateMathDef;
import org.calmebex.eval.metric.MetricValue;
import org.belnotor.util.StringHandler;

/**
 * Contains string comparison functions and string arithmetic operations for given String objects.<br><br>
 *
 *
 * <blockquote><pre>
 *
 *	import java.util.Hashtable;
 *	import java.util.Vector;
 *	import org.calmebex.eval.StringCompare;
 *	import org.calmebex.eval.metric.MetricDataset;
 *	import org.calmebex.eval.metric.MetricValue;
 *
 *
 *	public class StringEvalEx {
 *		public StringEvalEx() {}
 *
 *		public static void main(String args[]) {
 *			try {
 *				StringCompare sc	= new StringCompare();
 *				String string1		= "Mr. BrooD";
 *				String string2		= "my Swim";
 *				String chars		= "My ";
 *				String chars1		= "oY ";
 *				String chars2		= "Yn";
 *				String chars3		= "oS";
 *				String number		= "100";
 *
 *				MetricDataset mDataset					= MetricDataset.toDataset(string1);
 *				mDataset.setParams((Hashtable)mDataset.getParams().clone());
 *
 *				//	Compare
 *				StringEvalEx.print("\n[string EQUAL string1]                     Result = ", sc.evaluate(string1, string1, "Equals"));
 *				StringEvalEx.print("[string EQUAL string2]                     Result = ", sc.evaluate(string1, string2, "Equals"));
 *				StringEvalEx.print("[mDataset EQUAL string2]                   Result = ", sc.evaluate((String)mDataset.getDataValue(0), string2, "Equals"));
 *				StringEvalEx.print("[mDataset EQUAL mvChars1]                  Result = ", sc.mathCompare(mDataset.getValueType(), mDataset.getDataValue(0), (MetricValue)MetricValue.toValue(chars1, String.class.getName(), null), "Equals"));
 *				StringEvalEx.print("[mDataset not EQUAL number]                Result = ", sc.mathCompare(mDataset.getValueType(), mDataset.getDataValue(0), number, "Not Equals"));
 *				StringEvalEx.print("[mDataset CONTAINS chars2]                 Result = ", sc.mathCompare(mDataset.getValueType(), mDataset.getDataValue(0), chars2, "Contains"));
 *				StringEvalEx.print("[mDataset not CONTAINS chars3]             Result = ", sc.evaluate((String)mDataset.getDataValue(0), chars3, "Not Contains"));
 *
 *				//	Add
 *				StringEvalEx.print("\n[mDataset1 add string2]                   Result = ", sc.add(mDataset.getValueType(), mDataset.getDataValue(0), string2));
 *				StringEvalEx.print("[mDataset1 add number]                     Result = ", sc.add(mDataset.getValueType(), mDataset.getDataValue(0), number));
 *				StringEvalEx.print("[number add mDataset]                      Result = ", sc.add(mDataset.getValueType(), number, mDataset.getDataValue(0)));
 *				StringEvalEx.print("[mDataset add chars3]                      Result = ", sc.add(mDataset.getValueType(), mDataset.getDataValue(0), chars3));
 *
 *				//	Subtract
 *				StringEvalEx.print("\n[mDataset1 subtract chars]                Result = ", sc.subtract(mDataset.getValueType(), mDataset.getDataValue(0), chars));
 *				StringEvalEx.print("[mDataset1 subtract string2]               Result = ", sc.subtract(mDataset.getValueType(), mDataset.getDataValue(0), string2));
 *
 *				//	Multiply
 *				StringEvalEx.print("\n[mDataset1 multiply chars2]               Result = ", sc.multiply(mDataset.getValueType(), mDataset.getDataValue(0), chars2));
 *				StringEvalEx.print("[mDataset1 multiply string2]               Result = ", sc.multiply(mDataset.getValueType(), mDataset.getDataValue(0), string2));
 *
 *				//	Divide
 *				StringEvalEx.print("\n[mDataset1 divide chars]                  Result = ", sc.divide(mDataset.getValueType(), mDataset.getDataValue(0), chars));
 *				StringEvalEx.print("[mDataset1 divide string2]                 Result = ", sc.divide(mDataset.getValueType(), mDataset.getDataValue(0), string2));
 *			} catch(Exception ev) {
 *				ev.printStackTrace();
 *			}
 *		}
 *
 *		//	Print method
 *		private static void print(String message, Object data) {
 *			if (data!=null) {
 *				if (data instanceof Vector) {
 *					Vector vec = (Vector)data;
 *					System.out.println(message + "[");
 *					for(int i=0; i&lt;vec.size(); i++) System.out.println("    "+vec.elementAt(i));
 *					System.out.println("]");
 *				} else {
 *					System.out.println(message + String.valueOf(data));
 *				}
 *			} else {
 *				System.out.println(message + "null");
 *			}
 *		}
 *	}
 *
 * </pre></blockquote>
 *
 */
public class StringCompare implements EvaluateMathDef
{
	/**
	 *	Constructor
	 */
	public StringCompare() throws Exception {
	}


	/**
	 *	Evaluates the single MetricDataset case for: &nbsp;&nbsp; "left" [operator] "right"
	 *	<br><br>
	 *
	 *	@param valueType_left the value type for the "left" value. Valid types include:<br>
	 *				<ul>
	 *					<li>java.lang.String</li>
	 *				</ul>
	 *	@param value_left This may be either a String or a MetricValue object containing a String value.
	 *	@param value_right This may be either a String or a MetricValue object containing a String value.
	 *	@param operator the comparison operator. Valid operators include:<br>
	 *				<ul>
	 *					<li>EQUAL (i.e. "Equals")</li>
	 *					<li>NOT EQUAL (i.e. "Not Equals")</li>
	 *					<li>CONTAINS (i.e. "Contains")</li>
	 *					<li>NOT CONTAINS (i.e. "Not Contains")</li>
	 *				</ul>
	 *
	 *	@return	true or false.
	 */
	public boolean mathCompare(
		String valueType_left,
		Object value_left,
		Object value_right,
		String operator
	)
	{
		//Test value's
		if (value_left!=null && value_left instanceof MetricValue) value_left = ((MetricValue)value_left).getObjValue();
		// Both sides are unwrapped from MetricValue first, so a MetricValue and a plain String
		// compare the same way. After this step each side must be a String or null.
		if (value_right!=null && value_right instanceof MetricValue) value_right = ((MetricValue)value_right).getObjValue();

		// Test not-null value's
		if (value_left!=null && value_right!=null) {
			// The casts require String contents. Any other unwrapped type throws
			// ClassCastException here instead of returning false.
			return evaluate((String)value_left, (String)value_right, operator);
		}

		// A null on either side yields false for every operator, including "Not Equals" and "Not
		// Contains". With missing data a negated test is therefore not the opposite of its
		// positive form.
		return false;
	}


	/**
	 *	Evaluates the single MetricDataset case for: &nbsp;&nbsp; "left" [operator] "right"
	 *	<br><br>
	 *
	 *	@param valueType_left the value type for the "left" value. Valid types include:<br>
	 *				<ul>
	 *					<li>java.lang.String</li>
	 *				</ul>
	 *	@param value_left This may be either a String or a MetricValue object containing a String value.
	 *	@param value_right This may be either a String or a MetricValue object containing a String value.
	 *	@param operator the comparison operator. Valid operators include:<br>
	 *				<ul>
	 *					<li>add</li>
	 *					<li>subtract</li>
	 *					<li>multiply</li>
	 *					<li>divide</li>
	 *				</ul>
	 *
	 *	@return	an Object containing the evaluation value of the "left" [operator] "right" operation.
	 */
	public Object mathOperation(
		String valueType_left,
		Object value_left,
		Object value_right,
		String operator
	)
	{
		//Test value's
		if (value_left!=null && value_left instanceof MetricValue) value_left = ((MetricValue)value_left).getObjValue();
		if (value_right!=null && value_right instanceof MetricValue) value_right = ((MetricValue)value_right).getObjValue();

		// Test left value
		if (value_left!=null) {
			// Operator names here are lower case and matched exactly, unlike the capitalised names
			// used by evaluate. The operator is only read when the left value is non-null.
			if (value_right==null && !operator.equals("add")) return null;
			if (operator.equals("add")) {
				// Only add accepts a null right value, in which case it returns the left string.
				return add((String)value_left, (String)value_right);
			} else if (operator.equals("subtract")) {
				return subtract((String)value_left, (String)value_right);
			} else if (operator.equals("multiply")) {
				return multiply((String)value_left, (String)value_right);
			} else if (operator.equals("divide")) {
				return divide((String)value_left, (String)value_right);
			}
		}

		// Reached for a null left value or an unrecognised operator.
		return null;
	}


	/**
	 *	Evaluates the case for: "<string1>" [operator] "<string2>"
	 *
	 *	@param	string1
	 *	@param	string2
	 * 	@param	operator the comparison operator. Valid operator values include:
	 *				"Equals", "Not Equals", "Contains", "Not Contains"
	 *	@return true or false.
	 */
	protected boolean evaluate(String string1, String string2, String operator)
	{
		// Test string1 and string2
		if (string1 != null && string2 != null) {
			// Operator names are matched case-sensitively, although the string comparison itself
			// ignores case.
			if (operator.equals("Equals")) {
				// Equality ignores case, so "Abc" Equals "aBC" is true.
				return (string1.equalsIgnoreCase(string2));
			} else if (operator.equals("Not Equals")) {
				return (!string1.equalsIgnoreCase(string2));
			} else if (operator.equals("Contains")) {
				return (StringHandler.contains(string1,string2));
			} else if (operator.equals("Not Contains")) {
				return (!StringHandler.contains(string1,string2));
			}
		}

		// Null input or an unknown operator gives false.
		return false;
	}


	/**
	 *	Evaluates the single MetricDataset case for: "left" [add] "right"
	 *	<br><br>
	 *
	 *	@param valueType_left the value type for the "left" value. Valid types include:<br>
	 *				<ul>
	 *					<li>java.lang.String</li>
	 *				</ul>
	 *	@param value_left This may be either a String or a MetricValue object containing a String value.
	 *	@param value_right This may be either a String or a MetricValue object containing a String value.
	 *	@return	an Object containing the evaluation value of the "left" [add] "right" operation.
	 */
	public Object add(String valueType_left, Object value_left, Object value_right)
	{
		//Test value's
		if (value_left!=null && value_left instanceof MetricValue) value_left = ((MetricValue)value_left).getObjValue();
		if (value_right!=null && value_right instanceof MetricValue) value_right = ((MetricValue)value_right).getObjValue();

		// Test value types
		if (valueType_left.equals(String.class.getName())) {
			// A missing right value returns the left one unchanged, so adding nothing is not an
			// error.
			if (value_right==null) return value_left;
			return add((String)value_left, (String)value_right);
		}

		// Any other declared type yields null.
		return null;
	}


	/**
	 *	Processes the case for: "<string1>" [add] "<string2>"
	 *
	 *	@param	string1
	 *	@param	string2
	 *	@return An string object containing the result of the operation.
	 */
	protected String add(String string1, String string2)
	{
		//Test Null case
		if (string1 == null) return string2;
		// Either side may be null, and then the other is returned as is. Both null gives null.
		if (string2 == null) return string1;

		// Plain concatenation: "ab" add "cd" gives "abcd".
		return (string1 + string2);
	}


	/**
	 *	Evaluates the single MetricDataset case for: "left" [subtract] "right"
	 *	<br><br>
	 *
	 *	@param valueType_left the value type for the "left" value. Valid types include:<br>
	 *				<ul>
	 *					<li>java.lang.String</li>
	 *				</ul>
	 *	@param value_left This may be either a String or a MetricValue object containing a String value.
	 *	@param value_right This may be either a String or a MetricValue object containing a String value.
	 *	@return	an Object containing the evaluation value of the "left" [subtract] "right" operation.
	 */
	public Object subtract(String valueType_left, Object value_left, Object value_right)
	{
		//Test value's
		if (value_left!=null && value_left instanceof MetricValue) value_left = ((MetricValue)value_left).getObjValue();
		if (value_right!=null && value_right instanceof MetricValue) value_right = ((MetricValue)value_right).getObjValue();

		// Test not-null value's and value type
		if (value_left!=null && value_right!=null && valueType_left.equals(String.class.getName())) {
			// Both values must be non-null because the string form of subtract reads both.
			return subtract((String)value_left, (String)value_right);
		}

		return null;
	}


	/**
	 *	Processes the case for: "<string1>" [subtract] "<string2>"
	 *
	 *	@param	string1
	 *	@param	string2
	 *	@return An string object containing the result of the operation.
	 */
	protected String subtract(String string1, String string2)
	{
		// Indices are stored as String values so that Vector.contains can match them by equals.
		Vector removeIndexList = new Vector();

		// Find chars and remove
		char chars[] = string2.toCharArray();
		// Each char of string2 removes only the first matching position in string1. A repeated
		// char finds the same position again, so it removes nothing extra. Matching is
		// case-sensitive.
		for(int i=0; i<chars.length; i++) {

			// Find char
			int index = string1.indexOf(String.valueOf(chars[i]));

			// Add fragment's
			if (index>=0) {
				removeIndexList.addElement(String.valueOf(index));
			}
		}

		// Remove chars
		String result = "";
		// "Mr. BrooD" minus "My " marks index 0 for 'M' and index 3 for ' ', finds no 'y', and
		// yields "r.BrooD".
		for(int i=0; i<string1.length(); i++) {

			// Concatinate string fragment's
			if (!removeIndexList.contains(String.valueOf(i))) {
				result += string1.charAt(i);
			}
		}

		// Null signals that no char was removed, which includes an empty string2.
		if (result.length()==string1.length()) result = null;
		return result;
	}


	/**
	 *	Evaluates the single MetricDataset case for: "left" [multiply] "right"
	 *	<br><br>
	 *
	 *	@param valueType_left the value type for the "left" value. Valid types include:<br>
	 *				<ul>
	 *					<li>java.lang.String</li>
	 *				</ul>
	 *	@param value_left This may be either a String or a MetricValue object containing a String value.
	 *	@param value_right This may be either a String or a MetricValue object containing a String value.
	 *	@return	an Object containing the evaluation value of the "left" [multiply] "right" operation.
	 */
	public Object multiply(String valueType_left, Object value_left, Object value_right)
	{
		//Test value's
		if (value_left!=null && value_left instanceof MetricValue) value_left = ((MetricValue)value_left).getObjValue();
		if (value_right!=null && value_right instanceof MetricValue) value_right = ((MetricValue)value_right).getObjValue();

		// Test not-null value's and value type
		if (value_left!=null && value_right!=null && valueType_left.equals(String.class.getName())) {
			return multiply((String)value_left, (String)value_right);
		}

		return null;
	}


	/**
	 *	Processes the case for: "<string_1>" [multiply] "<string2>"
	 *	@param	string1
	 *	@param	string2
	 *	@return An string object containing the result of the operation.
	 */
	protected String multiply(String string1, String string2)
	{
		// Doubling is applied to this copy so string1 stays intact for the lookups below.
		String insertLeftStr = string1;

		// Find chars
		char chars[] = string2.toCharArray();
		// chars is taken before string2 is edited, so the loop still visits every original char of
		// string2.
		for(int i=0; i<chars.length; i++) {

			// Find char
			String charStr = String.valueOf(chars[i]);
			// The lookup runs against the unchanged string1. A char that appears twice in string2
			// is therefore found both times, and its occurrences are doubled again.
			int index = string1.indexOf(charStr);

			// Add fragment's
			if (index>=0) {
				insertLeftStr = StringHandler.replaceAll(insertLeftStr, charStr, charStr+charStr);
				// Matched chars are dropped from string2 so that only unmatched chars are appended
				// to the result.
				string2 = StringHandler.replaceAll(string2, charStr, "");
			}
		}

		// Unmatched chars of string2 follow the expanded string1. With no matches the result is
		// string1 + string2.
		return (insertLeftStr + string2);
	}


	/**
	 *	Evaluates the single MetricDataset case for: "left" [divide] "right"
	 *	<br><br>
	 *
	 *	@param valueType_left the value type for the "left" value. Valid types include:<br>
	 *				<ul>
	 *					<li>java.lang.String</li>
	 *				</ul>
	 *	@param value_left This may be either a String or a MetricValue object containing a String value.
	 *	@param value_right This may be either a String or a MetricValue object containing a String value.
	 *	@return	an Object containing the evaluation value of the "left" [divide] "right" operation.
	 */
	public Object divide(String valueType_left, Object value_left, Object value_right)
	{
		//Test value's
		if (value_left!=null && value_left instanceof MetricValue) value_left = ((MetricValue)value_left).getObjValue();
		if (value_right!=null && value_right instanceof MetricValue) value_right = ((MetricValue)value_right).getObjValue();

		// Test not-null value's and value type
		if (value_left!=null && value_right!=null && valueType_left.equals(String.class.getName())) {
			return divide((String)value_left, (String)value_right);
		}

		return null;
	}


	/**
	 *	Processes the case for: "<string1>" [divide] "<string2>"
	 *
	 *	@param	string1
	 *	@param	string2
	 *	@return An string object containing the result of the operation.
	 */
	protected String divide(String string1, String string2)
	{
		// Each char is stored once, so a repeated char in string2 adds no extra pass.
		Vector removeStrList = new Vector();

		// Find chars and remove
		char chars[] = string2.toCharArray();
		for(int i=0; i<chars.length; i++) {

			// Find char
			String charStr = String.valueOf(chars[i]);
			int index = string1.indexOf(charStr);

			// Add fragment's
			if (index>=0 && !removeStrList.contains(charStr)) {
				removeStrList.addElement(charStr);
			}
		}

		// Remove chars
		String result = string1;
		// Every occurrence of each listed char is passed to replaceAll, unlike subtract, which
		// drops only the first position.
		for(int i=0; i<removeStrList.size(); i++) {
			result = StringHandler.replaceAll(result, (String)removeStrList.elementAt(i), "");
		}

		// Null means nothing was removed, as in subtract.
		if (result.length()==string1.length()) result = null;
		return result;
	}


	//Counts the matches of str2 found in str1
	private int matchStringsCount(String str1, String str2)
	{
		int matchCount		= 0;
		int indStart		= 0;
		byte b1[]			= str1.getBytes();
		byte b2[]			= str2.getBytes();
		for(int i=indStart; i<b1.length; ) {
			if (b1[i]==b2[i-indStart]) {
				if (b2.length==i+1-indStart) {
					matchCount++;
					i++;
					indStart = i;
				} else {
					i++;
				}
			} else {
					i++;
					indStart = i;
			}
		}

		return matchCount;
	}


	/**
	 * Returns the value unchanged.
	 */
	public Object abs(String valueType_left, Object value_left){return value_left;}


    /**
     * Returns the String form of the given value.
     */
    public Object numEquiv(String type, long value){
		// The type argument is not consulted.
		return (String.valueOf(value));
	}


    /**
     * Returns the length of the string, or 0 for null.
     */
    public static int stringToNum(String str){
		// The string's length serves as its numeric form. Null counts as 0.
		if (str!=null) {
			return str.length();
		}
		return 0;
	}

}
