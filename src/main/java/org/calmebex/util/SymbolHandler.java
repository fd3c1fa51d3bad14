package org.calmebex.util;

import java.util.Vector;

/**
 * Maps between filter codes, which are readable names like "new line", and the characters they
 * stand for.
 */
public final class SymbolHandler {	
	/**
	 * Filter Characters.
	 */
	public final static String NEWLINE = "new line";
	public final static String TAB = "tab";
	public final static String SPACE = "space";
	public final static String FIRSTTAB = "first tab";
	public final static String FIRSTSPACE = "first space";
	public final static String FIRSTLETTER = "first letter";
	public final static String FIRSTNUMBER = "first number";
	public final static String ANYLETTER = "any letter";
	public final static String ANYNUMBER = "any number";
	public final static String ANYSYMBOL = "any symbol";
	public final static String NONE = "  ----";
	/**
	 * Actual Characters/Symbols.
	 * They can exist in messages, they can be defined, etc. 
	 * 
	 */
	public final static String NL = "\n";
	public final static String T = "\t";
	public final static String SP = " ";
	public final static String P = ".";
	public final static String CA = ",";
	public final static String SC = ";";
	public final static String CL = ":";
	public final static String QM = "?";
	public final static String US = "_";
	public final static String FS = "/";
	public final static String BS = "\\";
	public final static String QT = "\'";
	public final static String DQT = "\"";
	public final static String LB = "(";
	public final static String RB = ")";
	public final static String LCB = "{";
	public final static String RCB = "}";
	public final static String LSB = "[";
	public final static String RSB = "]";
	public final static String XMLH = "<?";
	public final static String XMLQ = "<!";
	public final static String XMLSS = "<";
	public final static String XMLSE = ">";
	public final static String XMLES = "</";
	/**
	 * XMLEE has the same value as XMLSE, and XMLH, XMLQ and XMLES are each two characters long.
	 */
	public final static String XMLEE = ">";
	
	/**
	 * Return symbol from symbol code.
	 * 
	 * @param symbol - equals something like "new line", etc.
	 * @return
	 */
	public static String getSymbol(String symbol){
		// A null input gives null. A code other than the three below is returned unchanged, so
		// "new line" gives "\n" while "comma" gives "comma".
		String s = null;
		
		if (symbol != null){
			s = symbol;
			if (symbol.equals(SymbolHandler.NEWLINE)){
				s = SymbolHandler.NL;
			}
			if (symbol.equals(SymbolHandler.SPACE)){
				s = SymbolHandler.SP;
			}
			if (symbol.equals(SymbolHandler.TAB)){
				s = SymbolHandler.T;
			}
		}
		
		return s;
	}
	
	/**
	 * Return symbol code from symbol.
	 * 
	 * @param symbol - equals actual symbol, i.e. "\n" etc.
	 * @return
	 */
	public static String codeSymbol(String symbol){
		// This is the inverse of getSymbol for newline, space and tab only. Any other text is
		// returned as is, so codeSymbol(getSymbol(x)) returns x for those three codes.
		String s = null;
		
		if (symbol != null){
			s = symbol;
			if (symbol.equals(SymbolHandler.NL)){
				s = SymbolHandler.NEWLINE;
			}
			if (symbol.equals(SymbolHandler.SP)){
				s = SymbolHandler.SPACE;
			}
			if (symbol.equals(SymbolHandler.T)){
				s = SymbolHandler.TAB;
			}
		}
		
		return s;
	}
	
	/**
	 * This function returns a list of filter symbol codes.
	 *
	 */
	public static Vector getFilterSymbols() {
		Vector vterms = new Vector();
		
		vterms.addElement(SymbolHandler.SPACE);
		vterms.addElement(SymbolHandler.NEWLINE);
		vterms.addElement(SymbolHandler.TAB);
		
		return vterms;
	}
	
	/**
	 * This function returns a list of general character codes.
	 * 
	 * @return
	 */
	public static Vector getFilterGeneralCharacters() {
		Vector vterms = new Vector();
		
		vterms.addElement(SymbolHandler.ANYNUMBER);
		vterms.addElement(SymbolHandler.ANYLETTER);
		vterms.addElement(SymbolHandler.ANYSYMBOL);
		
		return vterms;
	}
	
	/**
	 * This function tests if given symbol is a general character code.
	 * 
	 * @param s
	 * @return
	 */
	public static boolean isFilterGeneralCharacter(String s) {
		// A null argument throws NullPointerException.
		return( 
			(s.equals(SymbolHandler.ANYNUMBER) ||
			s.equals(SymbolHandler.ANYLETTER) ||
			s.equals(SymbolHandler.ANYSYMBOL) )
		);
	}
	
	/**
	 * This function returns a list of filter characters.
	 *
	 */
	public static Vector getFilterCharacters() {
		Vector vFilter = new Vector();
		
		// ">" appears twice in this list, and "</" is two characters, so not every entry is a
		// single character. Underscore, single quote, "<?" and "<!" are not included.
		vFilter.addElement(SymbolHandler.NL);
		vFilter.addElement(SymbolHandler.SP);
		vFilter.addElement(SymbolHandler.T);
		vFilter.addElement(SymbolHandler.P);
		vFilter.addElement(SymbolHandler.CA);
		vFilter.addElement(SymbolHandler.SC);
		vFilter.addElement(SymbolHandler.CL);
		vFilter.addElement(SymbolHandler.QM);
		vFilter.addElement(SymbolHandler.FS);
		vFilter.addElement(SymbolHandler.BS);
		vFilter.addElement(SymbolHandler.LB);
		vFilter.addElement(SymbolHandler.RB);
		vFilter.addElement(SymbolHandler.LCB);
		vFilter.addElement(SymbolHandler.RCB);
		vFilter.addElement(SymbolHandler.LSB);
		vFilter.addElement(SymbolHandler.RSB);
		vFilter.addElement(SymbolHandler.DQT);
		vFilter.addElement(SymbolHandler.XMLSS);
		vFilter.addElement(SymbolHandler.XMLSE);
		vFilter.addElement(SymbolHandler.XMLES);
		vFilter.addElement(SymbolHandler.XMLEE);

		return vFilter;
	}
	
	/**
	 * This function returns a list of truncate symbol codes.
	 *
	 */
	public static Vector getTruncateSymbols() {
		Vector vterms = new Vector();
		
		vterms.addElement(SymbolHandler.FIRSTSPACE);
		vterms.addElement(SymbolHandler.FIRSTTAB);
		vterms.addElement(SymbolHandler.FIRSTLETTER);
		vterms.addElement(SymbolHandler.FIRSTNUMBER);
		
		return vterms;
	}
	
	/**
	 * Return whether OK to use symbol as a single string item
	 * list separator.
	 * 
	 * @param s
	 * @return
	 */
	public static boolean singleListSeparatorOK(String s){
		// Only a newline is refused. A null argument throws NullPointerException.
		return (!s.equals(SymbolHandler.NL));
	}
	
}
