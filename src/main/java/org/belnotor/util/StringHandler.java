package org.belnotor.util;

import java.util.Vector;

// Class to handle basic operations on Strings
public class StringHandler{

    // Constructor
    public StringHandler(){
    }

    // Method to determine if a string contains a specified substring
    public static boolean contains(String s1, String s2){
	int i;

	// A null on either side counts as not found rather than throwing.
	if((s1 == null) || (s2 == null))
	    i = -1;
	else
	    i = s1.indexOf(s2);

	return (i >= 0);
    }

    // Method to determine if a string contains a specified substring without regard to case
    public static boolean containsIgnoreCase(String s1, String s2){
	int i;

	if((s1 == null) || (s2 == null))
	    i = -1;
	else
	    i = s1.toLowerCase().indexOf(s2.toLowerCase());

	return (i >= 0);
    }

    // Function to replace the first occurrence of a substring in a string with a specified substring
    public static String replaceFirst(String s1, String s2, String s3){
	String result = "";
	int i;

	// With any null argument s1 is returned as is, possibly null. An empty s2 matches at index 0,
	// so s3 is prepended: ("abc", "", "x") gives "xabc".
	if((s1 == null) || (s2 == null) || (s3 == null))
	    result = s1;
	else{
	    i = s1.indexOf(s2);

	    if(i >= 0)
		result = s1.substring(0, i) + s3 + s1.substring(i + s2.length());
	    else
		result = s1;
	}

	return result;
    }

    // Function to replace the first occurrence of a substring in a string with a specified substring without regard to case
    public static String replaceFirstIgnoreCase(String s1, String s2, String s3){
	String result = "";
	String tmpString = "";
	String lc_s1 = "";
	String lc_s2 = "";
	int i;

	if((s1 == null) || (s2 == null) || (s3 == null))
	    result = s1;
	else{
	    lc_s1 = s1.toLowerCase();
	    lc_s2 = s2.toLowerCase();
	    // The position found in the lower-cased copies is cut from s1 itself, so text outside the
	    // match keeps its case: ("ABcd", "bc", "X") gives "AXd".
	    i = lc_s1.indexOf(lc_s2);

	    if(i >= 0)
		result = s1.substring(0, i) + s3 + s1.substring(i + lc_s2.length());
	    else
		result = s1;
	}

	return result;
    }

    // Function to replace all occurrences of a substring in a string with a specified substring
    public static String replaceAll(String s1, String s2, String s3){
	String result = "";
	String tmpString = "";
	int i;

	if((s1 == null) || (s2 == null) || (s3 == null))
	    result = s1;
	else{
	    tmpString = s1;
	    i = tmpString.indexOf(s2);

	    if((i >= 0) && (s2.length() > 0)){
		// Example: ("aa", "a", "ab") gives "abab"; the inserted text is not searched again.
		while(i >= 0){
		    result = tmpString.substring(0, i) + s3 + tmpString.substring(i + s2.length());
		    tmpString = result;
		    // Continue searching after the inserted replacement
		    i = tmpString.indexOf(s2, i + s3.length());
		}
	    }else
		result = s1;
	}

	return result;
    }

    // Function to replace all occurrences of a substring in a string with a specified substring without regard to case
    public static String replaceAllIgnoreCase(String s1, String s2, String s3){
	String result = "";
	String tmpString = "";
	String tmpString1 = "";
	String tmpString2 = "";
	String lc_s1 = "";
	String lc_s2 = "";
	int i;

	if((s1 == null) || (s2 == null) || (s3 == null))
	    result = s1;
	else{
	    tmpString1 = s1;
	    lc_s1 = s1.toLowerCase();
	    lc_s2 = s2.toLowerCase();
	    i = lc_s1.indexOf(lc_s2);

	    if((i >= 0) && (lc_s2.length() > 0)){
		// Two copies are edited in step at the same index: lc_s1 for searching, and tmpString1
		// with the original casing for the result. Example: ("aBab", "ab", "x") gives "xx".
		while(i >= 0){
		    tmpString2 = lc_s1.substring(0, i) + s3 + lc_s1.substring(i + lc_s2.length());
		    lc_s1 = tmpString2;
		    i = i + lc_s2.length();
		    tmpString = tmpString1.substring(0, i - lc_s2.length()) + s3 + tmpString1.substring(i);
		    result = tmpString;
		    tmpString1 = tmpString;
		    i = lc_s1.indexOf(lc_s2, i - lc_s2.length() + s3.length());
		}
	    }else
		result = s1;
	}

	return result;
    }

    // Function to return tokens of the string passed using the delimiter specified
    public static Vector tokenize(String s, String delimiter, boolean showDelimiters){
	// A null string or delimiter gives an empty vector. Example: ("a,,b", ",", false) gives [a,
	// b]. With showDelimiters true it gives [a, ",", ",", b], since the empty token between the
	// commas is dropped.
	Vector result = new Vector();
	String tmpString = "";
	int i;	

	if((s == null) || (delimiter == null)){
	    // Nothing to tokenize
	}else{
	    tmpString = s;
	    i = tmpString.indexOf(delimiter);

	    if((i >= 0) && (delimiter.length() > 0)){
		while(i >= 0){
		    result.addElement(tmpString.substring(0, i));    
		    if(showDelimiters)
			result.addElement(delimiter);
		    tmpString = tmpString.substring(i + delimiter.length(), tmpString.length());  	
		    if(tmpString.length() > 0)
			i = tmpString.indexOf(delimiter);
		    else
			i = -1;
		}

		if(tmpString.length() > 0)
		    if(!tmpString.equals(delimiter))
			result.addElement(tmpString);
		    else if(showDelimiters)
			result.addElement(tmpString);		
	    }else
		result.addElement(s);
	}

	// Remove empty tokens and the delimiter if necessary
	i = 0;
	// Empty tokens are removed here, and delimiter tokens too when they are not wanted. The index
	// advances only when nothing was removed.
	while(i < result.size()){
	    tmpString = (String) result.elementAt(i);

	    if((tmpString == null) || (tmpString.equals(""))) // Check for an empty string
		result.removeElementAt(i);
	    else if((!showDelimiters) && (tmpString.equals(delimiter))) // Check for the delimiter
		result.removeElementAt(i);
	    else
		i++;
	}

	return result;
    }
}
