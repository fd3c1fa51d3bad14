/*
 * Holds only string constants for text handling: file extensions, bag-of-words tags and operators,
 * word-type and direction codes, URL and jar prefixes, the character encoding and the XML header.
 */
package org.calmebex.util;

import org.calmebex.model.BagOfWords;
import org.calmebex.model.MetaBagOfWords;

public class TextConst {
	
	/**
	 * File types for installation etc.
	 */
	public final static String TEXTTYPE = ".txt";
	public final static String JARTYPE = ".jar";
	public final static String ZIPTYPE = ".zip";
	public final static String XMLTYPE = ".xml";
	public final static String HTMLTYPE = ".html";
	
	/**
	 * Statics etc for Bag of Words handling.
	 */
	public final static String KEYWORDS = "Keywords";
	public final static String KEYWORD = "Keyword";
	public final static String COUNT = "Count";
	public final static String SEQUENCE = "Sequence";
	public final static String AND = "AND";
	public final static String OR = "OR";
	public final static String EQUALS = "Equals";
	public final static String CONTAINS = "Contains";
	public final static String NOTCONTAINS = "Not Contains";
	public final static String NOTEQUALS = "Not Equals";
	
	public final static String BAGOFWORDSTAG = "Bag_of_Words";
	public final static String TYPELISTS = "TypeLists";
	public final static String TYPES = "Types";
	/**
	 * Holds the fully qualified class name, so it follows the class if the class is moved or
	 * renamed.
	 */
	public final static String BAGOFWORDS = BagOfWords.class.getName();
	public final static String METABAGOFWORDS = MetaBagOfWords.class.getName();
	
	/**
	 * Ws list types.
	 */
	public final static String NOUN = "Noun";
	public final static String VERB = "Verb";
	public final static String ADJECTIVE = "Adjective";
	public final static String ADVERB = "Adverb";
	public final static String DIRECTION = "Direction";
	
	/**
	 * Cardinal Directions.
	 */
	public final static String NODIR = "0";
	public final static String NORTH = "N";
	public final static String SOUTH = "S";
	public final static String EAST = "E";
	public final static String WEST = "W";
	public final static String NORTHWEST = "NW";
	public final static String NORTHEAST = "NE";
	public final static String SOUTHWEST = "SW";
	public final static String SOUTHEAST = "SE";
	
	/**
	 * String to detect HTTP
	 */
	public final static String HTTP = "http://";
	
	/**
	 * String to detect .jar files.
	 *
	 */
	public final static String JAR = "jar:";
	/**
	 * JARFILE and FILEURI hold the same string.
	 */
	public final static String JARFILE = "file:/";
	/**
	 * In a jar URL such as jar:file:/a.jar!/x.txt, this separates the archive path from the entry
	 * inside it.
	 */
	public final static String ENDJAR = "!/";
	public final static String FILEURI = "file:/";
	public final static String LICASJARFILE = "licas.jar";
	
	/**
	 * Character encoding to use.
	 */
	public final static String CHARENCODING = "ISO-8859-1";
	
	/**
	 * XML File Header defaults.
	 */
	public final static String XMLHEADERSTART = "<?xml";
	/**
	 * XMLHEADERSTART is a prefix of this header, so it matches any XML declaration whatever its
	 * version or encoding.
	 */
	public final static String XMLHEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
	/**
	 * XML Loading and Saving defaults.
	 */
	public final static String TRUE = "true";
	/**
	 * XML Export defaults.
	 */
	public final static String TAB = "\t";
	public final static String COLON = ":";
	
	/**
	 * Constants
	 */
	public final static String MINUS = "-";
}
