package org.allatra.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Vector;

/**
 * Static helpers for language names and codes, file-extension checks and URI encoding. Every
 * method is static, and the class holds no state.
 */
public class WebResourceHandler {
	/**
	 * Names used as keys. getCode and convertCode compare against these exact strings, so changing
	 * one changes which input matches.
	 */
	public static final String WORDNET = "WordNet";
	public static final String WORDNETURI = "http://wordnetweb.princeton.edu/perl/webwn";
	public static final String DEFINITION = "Definition";
	public static final String SYNONYMS = "Synonyms";
	public static final String ALTERNATIVES = "Alternatives";
	/**
	 * Full language names. These are the strings returned by getLanguages and convertCode, and the
	 * strings accepted by getCode.
	 */
	public static final String AFRIKAANS = "Afrikaans";
	public static final String ARABIC = "Arabic";
	public static final String BYELORUSSIAN = "Byelorussian";
	public static final String CZECH = "Czech";
	public static final String DANISH = "Danish";
	public static final String DUTCH = "Dutch";
	public static final String ENGLISH = "English";
	public static final String ESPERANTO = "Esperanto";
	public static final String ESTONIAN = "Estonian";
	public static final String FAROESE = "Faroese";
	public static final String FIJIAN = "Fijian";
	public static final String FINNISH = "Finnish";
	public static final String FRENCH = "French";
	public static final String GALICIAN = "Galician";
	public static final String GEORGIAN = "Georgian";
	public static final String GERMAN = "German";
	public static final String GREEK = "Greek";
	public static final String HAITIAN = "Haitian";
	public static final String HEBREW = "Hebrew";
	public static final String HINDI = "Hindi";
	public static final String HUNGARIAN = "Hungarian";
	public static final String ICELANDIC = "Icelandic";
	public static final String INDONESIAN = "Indonesian";
	public static final String IRISH = "Irish";
	public static final String ITALIAN = "Italian";
	public static final String JAPANESE = "Japanese";
	public static final String JAVANESE = "Javanese";
	public static final String KOREAN = "Korean";
	public static final String KURDISH = "Kurdish";
	public static final String LATVIAN = "Latvian";
	public static final String LITHUANIAN = "Lithuanian";
	public static final String MACEDONIAN = "Macedonian";
	public static final String MALAY = "Malay";
	public static final String MALTESE = "Maltese";
	public static final String MANX = "Manx";
	public static final String MARATHI = "Marathi";
	public static final String MONGOLIAN = "Mongolian";
	public static final String NEPALI = "Nepali";
	public static final String NORWEGIAN = "Norwegian";
	public static final String PALI = "Pali";
	public static final String PERSIAN = "Persian";
	public static final String POLISH = "Polish";
	public static final String PORTUGUESE = "Portuguese";
	public static final String QUECHUA = "Quechua";
	public static final String ROMANIAN = "Romanian";
	public static final String RUSSIAN = "Russian";
	public static final String SERBIAN = "Serbian";
	public static final String SINHALA = "Sinhala";
	public static final String SLOVAK = "Slovak";
	public static final String SLOVENE = "Slovene";
	public static final String SPANISH = "Spanish";
	public static final String SWAHILI = "Swahili";
	public static final String SWEDISH = "Swedish";
	public static final String TAGALOG = "Tagalog";
	public static final String TAMIL = "Tamil";
	public static final String TELUGU = "Telugu";
	public static final String THAI = "Thai";
	public static final String TURKISH = "Turkish";
	public static final String UKRAINIAN = "Ukrainian";
	public static final String URDU = "Urdu";
	public static final String VIETNAMESE = "Vietnamese";
	public static final String WALLOON = "Walloon";
	public static final String WELSH = "Welsh";
	/**
	 * Two-letter codes, used by getCode and convertCode when ThreeLetter is false. Each constant
	 * pairs with the name constant of the same prefix.
	 */
	public static final String AFRIKAANSCODE = "af";
	public static final String ARABICCODE = "ar";
	public static final String BYELORUSSIANCODE = "be";
	public static final String CZECHCODE = "cs";
	public static final String DANISHCODE = "da";
	public static final String DUTCHCODE = "nl";
	public static final String ENGLISHCODE = "en";
	public static final String ESPERANTOCODE = "eo";
	public static final String ESTONIANCODE = "et";
	public static final String FAROESECODE = "fo";
	public static final String FIJIANCODE = "fj";
	public static final String FINNISHCODE = "fi";
	public static final String FRENCHCODE = "fr";
	public static final String GALICIANCODE = "gl";
	public static final String GEORGIANCODE = "ka";
	public static final String GERMANCODE = "de";
	public static final String GREEKCODE = "el";
	public static final String HAITIANCODE = "ht";
	public static final String HEBREWCODE = "he";
	public static final String HINDICODE = "hi";
	public static final String HUNGARIANCODE = "hu";
	public static final String ICELANDICCODE = "is";
	public static final String INDONESIANCODE = "id";
	public static final String IRISHCODE = "ga";
	public static final String ITALIANCODE = "it";
	public static final String JAPANESECODE = "ja";
	public static final String JAVANESECODE = "jv";
	public static final String KOREANCODE = "ko";
	public static final String KURDISHCODE = "ku";
	public static final String LATVIANCODE = "lv";
	public static final String LITHUANIANCODE = "lt";
	public static final String MACEDONIANCODE = "mk";
	public static final String MALAYCODE = "ms";
	public static final String MALTESECODE = "mt";
	public static final String MANXCODE = "gv";
	public static final String MARATHICODE = "mr";
	public static final String MONGOLIANCODE= "mn";
	public static final String NEPALICODE = "ne";
	public static final String NORWEGIANCODE = "no";
	public static final String PALICODE = "pi";
	public static final String PERSIANCODE = "fa";
	public static final String POLISHCODE = "pl";
	public static final String PORTUGUESECODE = "pt";
	public static final String QUECHUACODE = "qu";
	public static final String ROMANIANCODE = "ro";
	public static final String RUSSIANCODE = "ru";
	public static final String SERBIANCODE = "sr";
	public static final String SINHALACODE = "si";
	public static final String SLOVAKCODE = "sk";
	public static final String SLOVENECODE = "sl";
	public static final String SPANISHCODE = "es";
	public static final String SWAHILICODE = "sw";
	public static final String SWEDISHCODE = "sv";
	public static final String TAGALOGCODE = "tl";
	public static final String TAMILCODE = "ta";
	public static final String TELUGUCODE = "te";
	public static final String THAICODE = "th";
	public static final String TURKISHCODE = "tr";
	public static final String UKRAINIANCODE = "uk";
	public static final String URDUCODE = "ur";
	public static final String VIETNAMESECODE = "vi";
	public static final String WALLOONCODE = "wa";
	public static final String WELSHCODE = "cy";
	/**
	 * Three-letter codes, used by getCode and convertCode when ThreeLetter is true. Each constant
	 * pairs with the name constant of the same prefix.
	 */
	public static final String AFRIKAANSCODE3 = "afr";
	public static final String ARABICCODE3 = "arb";
	public static final String BYELORUSSIANCODE3 = "bel";
	public static final String CZECHCODE3 = "ces";
	public static final String DANISHCODE3 = "dan";
	public static final String DUTCHCODE3 = "nld";
	public static final String ENGLISHCODE3 = "eng";
	public static final String ESPERANTOCODE3 = "epo";
	public static final String ESTONIANCODE3 = "ekk";
	public static final String FAROESECODE3 = "fao";
	public static final String FIJIANCODE3 = "fij";
	public static final String FINNISHCODE3 = "fin";
	public static final String FRENCHCODE3 = "fra";
	public static final String GALICIANCODE3 = "glg";
	public static final String GEORGIANCODE3 = "kat";
	public static final String GERMANCODE3 = "deu";
	public static final String GREEKCODE3 = "ell";
	public static final String HAITIANCODE3 = "hat";
	public static final String HEBREWCODE3 = "heb";
	public static final String HINDICODE3 = "hin";
	public static final String HUNGARIANCODE3 = "hun";
	public static final String ICELANDICCODE3 = "isl";
	public static final String INDONESIANCODE3 = "ind";
	public static final String IRISHCODE3 = "gle";
	public static final String ITALIANCODE3 = "ita";
	public static final String JAPANESECODE3 = "jpn";
	public static final String JAVANESECODE3 = "jav";
	public static final String KOREANCODE3 = "kor";
	public static final String KURDISHCODE3 = "kur";
	public static final String LATVIANCODE3 = "lav";
	public static final String LITHUANIANCODE3 = "lit";
	public static final String MACEDONIANCODE3 = "mkd";
	public static final String MALAYCODE3 = "msa";
	public static final String MALTESECODE3 = "mlt";
	public static final String MANXCODE3 = "glv";
	public static final String MARATHICODE3 = "mar";
	public static final String MONGOLIANCODE3= "mon";
	public static final String NEPALICODE3 = "nep";
	public static final String NORWEGIANCODE3 = "nor";
	public static final String PALICODE3 = "pli";
	public static final String PERSIANCODE3 = "fas";
	public static final String POLISHCODE3 = "pol";
	public static final String PORTUGUESECODE3 = "por";
	public static final String QUECHUACODE3 = "que";
	public static final String ROMANIANCODE3 = "ron";
	public static final String RUSSIANCODE3 = "rus";
	public static final String SERBIANCODE3 = "srp";
	public static final String SINHALACODE3 = "sin";
	public static final String SLOVAKCODE3 = "slk";
	public static final String SLOVENECODE3 = "slv";
	public static final String SPANISHCODE3 = "spa";
	public static final String SWAHILICODE3 = "swa";
	public static final String SWEDISHCODE3 = "swe";
	public static final String TAGALOGCODE3 = "tgl";
	public static final String TAMILCODE3 = "tam";
	public static final String TELUGUCODE3 = "tel";
	public static final String THAICODE3 = "tha";
	public static final String TURKISHCODE3 = "tur";
	public static final String UKRAINIANCODE3 = "ukr";
	public static final String URDUCODE3 = "urd";
	public static final String VIETNAMESECODE3 = "vie";
	public static final String WALLOONCODE3 = "wln";
	public static final String WELSHCODE3 = "cym";
	
	/**
	 * Returns a list of string names of languages used for receiving information
	 * from the Web.  None of these languages are codes, they are full names
	 * of languages constructed from the Latin alphabet.  "English" is inserted
	 * as item number zero in the list.
	 * @return list of String names of languages
	 */
	public static Vector getLanguages(){
		// A new Vector is built on every call, so callers may change the returned list without
		// affecting later calls.
		Vector list = new Vector();
		list.add(AFRIKAANS);
	    list.add(ARABIC);
	    list.add(BYELORUSSIAN);
	    list.add(CZECH);
	    list.add(DANISH);
	    list.add(DUTCH);
	    list.add(ESPERANTO);
	    list.add(ESTONIAN);
	    list.add(FAROESE);
	    list.add(FIJIAN);
	    list.add(FINNISH);
	    list.add(FRENCH);
	    list.add(GALICIAN);
	    list.add(GEORGIAN);
	    list.add(GERMAN);
	    list.add(GREEK);
	    list.add(HAITIAN);
	    list.add(HEBREW);
	    list.add(HINDI);
	    list.add(HUNGARIAN);
	    list.add(ICELANDIC);
	    list.add(INDONESIAN);
	    list.add(IRISH);
	    list.add(ITALIAN);
	    list.add(JAPANESE);
	    list.add(JAVANESE);
	    list.add(KOREAN);
	    list.add(KURDISH);
	    list.add(LATVIAN);
	    list.add(LITHUANIAN);
	    list.add(MACEDONIAN);
	    list.add(MALAY);
	    list.add(MALTESE);
	    list.add(MANX);
	    list.add(MARATHI);
	    list.add(MONGOLIAN);
	    list.add(NEPALI);
	    list.add(NORWEGIAN);
	    list.add(PALI);
	    list.add(PERSIAN);
	    list.add(POLISH);
	    list.add(PORTUGUESE);
	    list.add(QUECHUA);
	    list.add(ROMANIAN);
	    list.add(RUSSIAN);
	    list.add(SERBIAN);
	    list.add(SINHALA);
	    list.add(SLOVAK);
	    list.add(SLOVENE);
	    list.add(SPANISH);
	    list.add(SWAHILI);
	    list.add(SWEDISH);
	    list.add(TAGALOG);
	    list.add(TAMIL);
	    list.add(TELUGU);
	    list.add(THAI);
	    list.add(TURKISH);
	    list.add(UKRAINIAN);
	    list.add(URDU);
	    list.add(VIETNAMESE);
	    list.add(WALLOON);
	    list.add(WELSH);
	    // Sort before English is inserted, so that English stays at index zero instead of moving
	    // to its alphabetical place. English is not added above, so it appears exactly once. The
	    // sort uses String natural order, which is case-sensitive, and every name here starts with
	    // a capital letter.
	    Collections.sort(list);
	    list.insertElementAt(ENGLISH,0);
		return list;
	}
	
	
	/**
	 * Returns the code for one of the string language names. It checks the string
	 * against the available languages (case-sensitive), returns the 
	 * code for the language if one is avilable, otherwise it returns null. 
	 * @param s the string to check available string language names with
	 * @param ThreeLetter true for the three letter code, false for the two letter code
	 * @return the code for the string of a language name if available, null otherwise
	 */
	public static String getCode(String s, boolean ThreeLetter){
		
		// s must not be null: s.equals is called first, so a null name throws
		// NullPointerException. Matching is exact and case-sensitive, so "english" or " English"
		// falls through to null.
		if (ThreeLetter){
			if (s.equals(AFRIKAANS)) return AFRIKAANSCODE3;
		    if (s.equals(ARABIC)) return ARABICCODE3;
		    if (s.equals(BYELORUSSIAN)) return BYELORUSSIANCODE3;
		    if (s.equals(CZECH)) return CZECHCODE3;
		    if (s.equals(DANISH)) return DANISHCODE3;
		    if (s.equals(DUTCH)) return DUTCHCODE3;
		    if (s.equals(ENGLISH)) return ENGLISHCODE3;
		    if (s.equals(ESPERANTO)) return ESPERANTOCODE3;
		    if (s.equals(ESTONIAN)) return ESTONIANCODE3;
		    if (s.equals(FAROESE)) return FAROESECODE3;
		    if (s.equals(FIJIAN)) return FIJIANCODE3;
		    if (s.equals(FINNISH)) return FINNISHCODE3;
		    if (s.equals(FRENCH)) return FRENCHCODE3;
		    if (s.equals(GALICIAN)) return GALICIANCODE3;
		    if (s.equals(GEORGIAN)) return GEORGIANCODE3;
		    if (s.equals(GERMAN)) return GERMANCODE3;
		    if (s.equals(GREEK)) return GREEKCODE3;
		    if (s.equals(HAITIAN)) return HAITIANCODE3;
		    if (s.equals(HEBREW)) return HEBREWCODE3;
		    if (s.equals(HINDI)) return HINDICODE3;
		    if (s.equals(HUNGARIAN)) return HUNGARIANCODE3;
		    if (s.equals(ICELANDIC)) return ICELANDICCODE3;
		    if (s.equals(INDONESIAN)) return INDONESIANCODE3;
		    if (s.equals(IRISH)) return IRISHCODE3;
		    if (s.equals(ITALIAN)) return ITALIANCODE3;
		    if (s.equals(JAPANESE)) return JAPANESECODE3;
		    if (s.equals(JAVANESE)) return JAVANESECODE3;
		    if (s.equals(KOREAN)) return KOREANCODE3;
		    if (s.equals(KURDISH)) return KURDISHCODE3;
		    if (s.equals(LATVIAN)) return LATVIANCODE3;
		    if (s.equals(LITHUANIAN)) return LITHUANIANCODE3;
		    if (s.equals(MACEDONIAN)) return MACEDONIANCODE3;
		    if (s.equals(MALAY)) return MALAYCODE3;
		    if (s.equals(MALTESE)) return MALTESECODE3;
		    if (s.equals(MANX)) return MANXCODE3;
		    if (s.equals(MARATHI)) return MARATHICODE3;
		    if (s.equals(MONGOLIAN)) return MONGOLIANCODE3;
		    if (s.equals(NEPALI)) return NEPALICODE3;
		    if (s.equals(NORWEGIAN)) return NORWEGIANCODE3;
		    if (s.equals(PALI)) return PALICODE3;
		    if (s.equals(PERSIAN)) return PERSIANCODE3;
		    if (s.equals(POLISH)) return POLISHCODE3;
		    if (s.equals(PORTUGUESE)) return PORTUGUESECODE3;
		    if (s.equals(QUECHUA)) return QUECHUACODE3;
		    if (s.equals(ROMANIAN)) return ROMANIANCODE3;
		    if (s.equals(RUSSIAN)) return RUSSIANCODE3;
		    if (s.equals(SERBIAN)) return SERBIANCODE3;
		    if (s.equals(SINHALA)) return SINHALACODE3;
		    if (s.equals(SLOVAK)) return SLOVAKCODE3;
		    if (s.equals(SLOVENE)) return SLOVENECODE3;
		    if (s.equals(SPANISH)) return SPANISHCODE3;
		    if (s.equals(SWAHILI)) return SWAHILICODE3;
		    if (s.equals(SWEDISH)) return SWEDISHCODE3;
		    if (s.equals(TAGALOG)) return TAGALOGCODE3;
		    if (s.equals(TAMIL)) return TAMILCODE3;
		    if (s.equals(TELUGU)) return TELUGUCODE3;
		    if (s.equals(THAI)) return THAICODE3;
		    if (s.equals(TURKISH)) return TURKISHCODE3;
		    if (s.equals(UKRAINIAN)) return UKRAINIANCODE3;
		    if (s.equals(URDU)) return URDUCODE3;
		    if (s.equals(VIETNAMESE)) return VIETNAMESECODE3;
		    if (s.equals(WALLOON)) return WALLOONCODE3;
		    if (s.equals(WELSH)) return WELSHCODE3; 
		    
		} else {
			
			// Same lookup as the three-letter branch, but returning the two-letter codes. A
			// language added to one branch needs adding to the other.
			if (s.equals(AFRIKAANS)) return AFRIKAANSCODE;
		    if (s.equals(ARABIC)) return ARABICCODE;
		    if (s.equals(BYELORUSSIAN)) return BYELORUSSIANCODE;
		    if (s.equals(CZECH)) return CZECHCODE;
		    if (s.equals(DANISH)) return DANISHCODE;
		    if (s.equals(DUTCH)) return DUTCHCODE;
		    if (s.equals(ENGLISH)) return ENGLISHCODE;
		    if (s.equals(ESPERANTO)) return ESPERANTOCODE;
		    if (s.equals(ESTONIAN)) return ESTONIANCODE;
		    if (s.equals(FAROESE)) return FAROESECODE;
		    if (s.equals(FIJIAN)) return FIJIANCODE;
		    if (s.equals(FINNISH)) return FINNISHCODE;
		    if (s.equals(FRENCH)) return FRENCHCODE;
		    if (s.equals(GALICIAN)) return GALICIANCODE;
		    if (s.equals(GEORGIAN)) return GEORGIANCODE;
		    if (s.equals(GERMAN)) return GERMANCODE;
		    if (s.equals(GREEK)) return GREEKCODE;
		    if (s.equals(HAITIAN)) return HAITIANCODE;
		    if (s.equals(HEBREW)) return HEBREWCODE;
		    if (s.equals(HINDI)) return HINDICODE;
		    if (s.equals(HUNGARIAN)) return HUNGARIANCODE;
		    if (s.equals(ICELANDIC)) return ICELANDICCODE;
		    if (s.equals(INDONESIAN)) return INDONESIANCODE;
		    if (s.equals(IRISH)) return IRISHCODE;
		    if (s.equals(ITALIAN)) return ITALIANCODE;
		    if (s.equals(JAPANESE)) return JAPANESECODE;
		    if (s.equals(JAVANESE)) return JAVANESECODE;
		    if (s.equals(KOREAN)) return KOREANCODE;
		    if (s.equals(KURDISH)) return KURDISHCODE;
		    if (s.equals(LATVIAN)) return LATVIANCODE;
		    if (s.equals(LITHUANIAN)) return LITHUANIANCODE;
		    if (s.equals(MACEDONIAN)) return MACEDONIANCODE;
		    if (s.equals(MALAY)) return MALAYCODE;
		    if (s.equals(MALTESE)) return MALTESECODE;
		    if (s.equals(MANX)) return MANXCODE;
		    if (s.equals(MARATHI)) return MARATHICODE;
		    if (s.equals(MONGOLIAN)) return MONGOLIANCODE;
		    if (s.equals(NEPALI)) return NEPALICODE;
		    if (s.equals(NORWEGIAN)) return NORWEGIANCODE;
		    if (s.equals(PALI)) return PALICODE;
		    if (s.equals(PERSIAN)) return PERSIANCODE;
		    if (s.equals(POLISH)) return POLISHCODE;
		    if (s.equals(PORTUGUESE)) return PORTUGUESECODE;
		    if (s.equals(QUECHUA)) return QUECHUACODE;
		    if (s.equals(ROMANIAN)) return ROMANIANCODE;
		    if (s.equals(RUSSIAN)) return RUSSIANCODE;
		    if (s.equals(SERBIAN)) return SERBIANCODE;
		    if (s.equals(SINHALA)) return SINHALACODE;
		    if (s.equals(SLOVAK)) return SLOVAKCODE;
		    if (s.equals(SLOVENE)) return SLOVENECODE;
		    if (s.equals(SPANISH)) return SPANISHCODE;
		    if (s.equals(SWAHILI)) return SWAHILICODE;
		    if (s.equals(SWEDISH)) return SWEDISHCODE;
		    if (s.equals(TAGALOG)) return TAGALOGCODE;
		    if (s.equals(TAMIL)) return TAMILCODE;
		    if (s.equals(TELUGU)) return TELUGUCODE;
		    if (s.equals(THAI)) return THAICODE;
		    if (s.equals(TURKISH)) return TURKISHCODE;
		    if (s.equals(UKRAINIAN)) return UKRAINIANCODE;
		    if (s.equals(URDU)) return URDUCODE;
		    if (s.equals(VIETNAMESE)) return VIETNAMESECODE;
		    if (s.equals(WALLOON)) return WALLOONCODE;
		    if (s.equals(WELSH)) return WELSHCODE;
		}
	    // Reached for any name not listed above, in either code length.
	    return null;
	}
	
	/**
	 * Returns a one of the string names of the available languages given the code 
	 * as the argument.
	 * @param s the two or three letter code for the language
	 * @param ThreeLetter true if the code is a three letter code
	 * @return the string name of the language, null if the code is unknown
	 */
	public static String convertCode(String s, boolean ThreeLetter){
		
		// s must not be null, because s.equals throws NullPointerException on null. Checks run in
		// order and the first match returns. The flag must match the code's length: a two-letter
		// code with ThreeLetter true returns null.
		if (ThreeLetter){
			if (s.equals(AFRIKAANSCODE3)) return AFRIKAANS;
		    if (s.equals(ARABICCODE3)) return ARABIC;
		    if (s.equals(BYELORUSSIANCODE3)) return BYELORUSSIAN;
		    if (s.equals(CZECHCODE3)) return CZECH;
		    if (s.equals(DANISHCODE3)) return DANISH;
		    if (s.equals(DUTCHCODE3)) return DUTCH;
		    if (s.equals(ENGLISHCODE3)) return ENGLISH;
		    if (s.equals(ESPERANTOCODE3)) return ESPERANTO;
		    if (s.equals(ESTONIANCODE3)) return ESTONIAN;
		    if (s.equals(FAROESECODE3)) return FAROESE;
		    if (s.equals(FIJIANCODE3)) return FIJIAN;
		    if (s.equals(FINNISHCODE3)) return FINNISH;
		    if (s.equals(FRENCHCODE3)) return FRENCH;
		    if (s.equals(GALICIANCODE3)) return GALICIAN;
		    if (s.equals(GEORGIANCODE3)) return GEORGIAN;
		    if (s.equals(GERMANCODE3)) return GERMAN;
		    if (s.equals(GREEKCODE3)) return GREEK;
		    if (s.equals(HAITIANCODE3)) return HAITIAN;
		    if (s.equals(HEBREWCODE3)) return HEBREW;
		    if (s.equals(HINDICODE3)) return HINDI;
		    if (s.equals(HUNGARIANCODE3)) return HUNGARIAN;
		    if (s.equals(ICELANDICCODE3)) return ICELANDIC;
		    if (s.equals(INDONESIANCODE3)) return INDONESIAN;
		    if (s.equals(IRISHCODE3)) return IRISH;
		    if (s.equals(ITALIANCODE3)) return ITALIAN;
		    if (s.equals(JAPANESECODE3)) return JAPANESE;
		    if (s.equals(JAVANESECODE3)) return JAVANESE;
		    if (s.equals(KOREANCODE3)) return KOREAN;
		    if (s.equals(KURDISHCODE3)) return KURDISH;
		    if (s.equals(LATVIANCODE3)) return LATVIAN;
		    if (s.equals(LITHUANIANCODE3)) return LITHUANIAN;
		    if (s.equals(MACEDONIANCODE3)) return MACEDONIAN;
		    if (s.equals(MALAYCODE3)) return MALAY;
		    if (s.equals(MALTESECODE3)) return MALTESE;
		    if (s.equals(MANXCODE3)) return MANX;
		    if (s.equals(MARATHICODE3)) return MARATHI;
		    if (s.equals(MONGOLIANCODE3)) return MONGOLIAN;
		    if (s.equals(NEPALICODE3)) return NEPALI;
		    if (s.equals(NORWEGIANCODE3)) return NORWEGIAN;
		    if (s.equals(PALICODE3)) return PALI;
		    if (s.equals(PERSIANCODE3)) return PERSIAN;
		    if (s.equals(POLISHCODE3)) return POLISH;
		    if (s.equals(PORTUGUESECODE3)) return PORTUGUESE;
		    if (s.equals(QUECHUACODE3)) return QUECHUA;
		    if (s.equals(ROMANIANCODE3)) return ROMANIAN;
		    if (s.equals(RUSSIANCODE3)) return RUSSIAN;
		    if (s.equals(SERBIANCODE3)) return SERBIAN;
		    if (s.equals(SINHALACODE3)) return SINHALA;
		    if (s.equals(SLOVAKCODE3)) return SLOVAK;
		    if (s.equals(SLOVENECODE3)) return SLOVENE;
		    if (s.equals(SPANISHCODE3)) return SPANISH;
		    if (s.equals(SWAHILICODE3)) return SWAHILI;
		    if (s.equals(SWEDISHCODE3)) return SWEDISH;
		    if (s.equals(TAGALOGCODE3)) return TAGALOG;
		    if (s.equals(TAMILCODE3)) return TAMIL;
		    if (s.equals(TELUGUCODE3)) return TELUGU;
		    if (s.equals(THAICODE3)) return THAI;
		    if (s.equals(TURKISHCODE3)) return TURKISH;
		    if (s.equals(UKRAINIANCODE3)) return UKRAINIAN;
		    if (s.equals(URDUCODE3)) return URDU;
		    if (s.equals(VIETNAMESECODE3)) return VIETNAMESE;
		    if (s.equals(WALLOONCODE3)) return WALLOON;
		    if (s.equals(WELSHCODE3)) return WELSH;
		    
		} else {
			// Same order as the three-letter branch, checked against the two-letter codes.
			if (s.equals(AFRIKAANSCODE)) return AFRIKAANS;
		    if (s.equals(ARABICCODE)) return ARABIC;
		    if (s.equals(BYELORUSSIANCODE)) return BYELORUSSIAN;
		    if (s.equals(CZECHCODE)) return CZECH;
		    if (s.equals(DANISHCODE)) return DANISH;
		    if (s.equals(DUTCHCODE)) return DUTCH;
		    if (s.equals(ENGLISHCODE)) return ENGLISH;
		    if (s.equals(ESPERANTOCODE)) return ESPERANTO;
		    if (s.equals(ESTONIANCODE)) return ESTONIAN;
		    if (s.equals(FAROESECODE)) return FAROESE;
		    if (s.equals(FIJIANCODE)) return FIJIAN;
		    if (s.equals(FINNISHCODE)) return FINNISH;
		    if (s.equals(FRENCHCODE)) return FRENCH;
		    if (s.equals(GALICIANCODE)) return GALICIAN;
		    if (s.equals(GEORGIANCODE)) return GEORGIAN;
		    if (s.equals(GERMANCODE)) return GERMAN;
		    if (s.equals(GREEKCODE)) return GREEK;
		    if (s.equals(HAITIANCODE)) return HAITIAN;
		    if (s.equals(HEBREWCODE)) return HEBREW;
		    if (s.equals(HINDICODE)) return HINDI;
		    if (s.equals(HUNGARIANCODE)) return HUNGARIAN;
		    if (s.equals(ICELANDICCODE)) return ICELANDIC;
		    if (s.equals(INDONESIANCODE)) return INDONESIAN;
		    if (s.equals(IRISHCODE)) return IRISH;
		    if (s.equals(ITALIANCODE)) return ITALIAN;
		    if (s.equals(JAPANESECODE)) return JAPANESE;
		    if (s.equals(JAVANESECODE)) return JAVANESE;
		    if (s.equals(KOREANCODE)) return KOREAN;
		    if (s.equals(KURDISHCODE)) return KURDISH;
		    if (s.equals(LATVIANCODE)) return LATVIAN;
		    if (s.equals(LITHUANIANCODE)) return LITHUANIAN;
		    if (s.equals(MACEDONIANCODE)) return MACEDONIAN;
		    if (s.equals(MALAYCODE)) return MALAY;
		    if (s.equals(MALTESECODE)) return MALTESE;
		    if (s.equals(MANXCODE)) return MANX;
		    if (s.equals(MARATHICODE)) return MARATHI;
		    if (s.equals(MONGOLIANCODE)) return MONGOLIAN;
		    if (s.equals(NEPALICODE)) return NEPALI;
		    if (s.equals(NORWEGIANCODE)) return NORWEGIAN;
		    if (s.equals(PALICODE)) return PALI;
		    if (s.equals(PERSIANCODE)) return PERSIAN;
		    if (s.equals(POLISHCODE)) return POLISH;
		    if (s.equals(PORTUGUESECODE)) return PORTUGUESE;
		    if (s.equals(QUECHUACODE)) return QUECHUA;
		    if (s.equals(ROMANIANCODE)) return ROMANIAN;
		    if (s.equals(RUSSIANCODE)) return RUSSIAN;
		    if (s.equals(SERBIANCODE)) return SERBIAN;
		    if (s.equals(SINHALACODE)) return SINHALA;
		    if (s.equals(SLOVAKCODE)) return SLOVAK;
		    if (s.equals(SLOVENECODE)) return SLOVENE;
		    if (s.equals(SPANISHCODE)) return SPANISH;
		    if (s.equals(SWAHILICODE)) return SWAHILI;
		    if (s.equals(SWEDISHCODE)) return SWEDISH;
		    if (s.equals(TAGALOGCODE)) return TAGALOG;
		    if (s.equals(TAMILCODE)) return TAMIL;
		    if (s.equals(TELUGUCODE)) return TELUGU;
		    if (s.equals(THAICODE)) return THAI;
		    if (s.equals(TURKISHCODE)) return TURKISH;
		    if (s.equals(UKRAINIANCODE)) return UKRAINIAN;
		    if (s.equals(URDUCODE)) return URDU;
		    if (s.equals(VIETNAMESECODE)) return VIETNAMESE;
		    if (s.equals(WALLOONCODE)) return WALLOON;
		    if (s.equals(WELSHCODE)) return WELSH;
		}
	    // Reached for any unknown code, including a code whose length does not match the flag.
	    return null;
	}

	 /**
	  * Check if the extenstion indicates an html file, this checks for several different
	  * extension names that are all used to indicate that a file is a html file, 
	  * ignoring case.  The extension is given without a beginning period.
	  * @param extension the extension, without a beginning period
	  * @return true if the extension is a html file
	  */
	 public static boolean isHtml(String extension) {
		 // A null extension returns false instead of throwing. Unlike isHtmlFile, this set
		 // includes "xhtm" and "mht" but not the domain endings.
		 if (extension != null){
	        	if((extension.equalsIgnoreCase("HTML")) ||
	            		(extension.equalsIgnoreCase("HTM")) ||
	            		(extension.equalsIgnoreCase("XHTML")) ||
	            		(extension.equalsIgnoreCase("XHTM")) ||
	            		(extension.equalsIgnoreCase("MHT"))) return true;
		 }
		 return false;
	 }
	
	/**
	 * Returns true if the extension is one that indicates a text file.
	 * @param extension the file extension of the file
	 * @return true if it is one of several extensions used to indicate text files
	 */
	public static boolean isTextFile(String extension){
		// A null extension returns false. The set includes everything isHtmlFile and isXmlFile
		// accept, plus txt, css, js and csv, all compared ignoring case.
		if (extension != null){
	    	// This calls isHtmlFile, not isHtml. So "com", "net", "org" and "biz" count as text,
	    	// while "xhtm" and "mht" do not. Changing the call would change which web resources
	    	// are treated as text.
	    	if((WebResourceHandler.isHtmlFile(extension)) ||(WebResourceHandler.isXmlFile(extension)) ||
	    		(extension.equalsIgnoreCase("txt")) || (extension.equalsIgnoreCase("css")) ||
	    		(extension.equalsIgnoreCase("js")) || (extension.equalsIgnoreCase("csv"))) return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the extension is one that indicates an xml file.
	 * @param extension the file extension of the file
	 * @return true if it is one of several extensions used to indicate xml files
	 */
	public static boolean isXmlFile(String extension){
		// A null extension returns false. owl, rdf and daml are treated as XML along with xml
		// itself.
		if (extension != null){
	    	if((extension.equalsIgnoreCase("xml")) || (extension.equalsIgnoreCase("owl")) ||
	    			(extension.equalsIgnoreCase("rdf")) || (extension.equalsIgnoreCase("daml"))) return true;
		}
		return false;
	}

	/**
	 * Returns true if the extension is one that is a binary file (an image or a
	 * document format), these often appear in web sites and sometimes contain text.
	 * These cannot be read by "readLine" function, instead they must be read as a byte stream.
	 * @param extension the extension
	 * @return true if that extension is a binary file, false otherwise
	 */
	public static boolean isBinaryFile(String extension){
		// A null extension returns false. Every image extension from isImageFile also counts as
		// binary, so a new image type added there is picked up here too.
		if (extension != null){
			if(WebResourceHandler.isImageFile(extension) || (extension.equalsIgnoreCase("pdf")) ||
					(extension.equalsIgnoreCase("doc"))|| (extension.equalsIgnoreCase("docx")) ||
					(extension.equalsIgnoreCase("ppt"))|| (extension.equalsIgnoreCase("pptx")) ||
					(extension.equalsIgnoreCase("xls"))|| (extension.equalsIgnoreCase("xlsx")) ||
					(extension.equalsIgnoreCase("xlsb"))) return true;
		}
		return false;
	}
	
	
	/**
	 * Returns true if the extension is one that is an image file, often mislabeled
	 * as text files.  Returns false if it is not.
	 * @param extension the extension of the file
	 * @return true if the file is one that is an image file, false otherwise
	 */
	public static boolean isImageFile(String extension){
		// A null extension returns false. Both short and long forms are listed for jpeg and tiff,
		// compared ignoring case.
		if (extension != null){
	    	//GIF, PNG, JPEG, TIFF, BMP and ICO.
	    	if((extension.equalsIgnoreCase("gif")) || (extension.equalsIgnoreCase("png")) 
	    		|| (extension.equalsIgnoreCase("jpg")) || (extension.equalsIgnoreCase("jpeg"))
	    		|| (extension.equalsIgnoreCase("tif")) || (extension.equalsIgnoreCase("tiff"))
	    		|| (extension.equalsIgnoreCase("bmp")) || (extension.equalsIgnoreCase("ico"))) return true;
		}
		return false;
	}
	
	
	/**
	 * Check if the extenstion indicates a html file, this checks for several different
	 * extension names that are all used to indicate that a file is a html file, 
	 * ignoring case. This also checks several different
	 * domain names and the "com" is generally used for ".com." in the suffix and in context
	 * indicates that a the string is intended to be a html file.
	 * @param extension the extension, without a beginning period
	 * @return true if the extension is a html file
	 */
	public static boolean isHtmlFile(String extension) {
		// A null extension returns false. The comparison ignores case, so "COM" and "Html" match.
		if (extension != null){
	    	if(((extension.equalsIgnoreCase("HTML")) || (extension.equalsIgnoreCase("XHTML")) ||
	    		(extension.equalsIgnoreCase("htm")) ||
	    		// these next lines can be part of several different domain names
	    		// and are used to indicate a html file
	    		(extension.equalsIgnoreCase("com")) ||
	    		(extension.equalsIgnoreCase("net")) ||
	    		(extension.equalsIgnoreCase("org")) ||
	    		(extension.equalsIgnoreCase("biz")))) return true;
		}
		return false;	
	}
	
	
	/**
	 * Returns the suffix and the top-level domain of a web page.
	 * @param uri the web page to return the suffix of
	 * @return an array with the suffix and the top-level domain of the uri
	 */
	static public String[] getUriType(String uri){
		// Both slots start as null. A null uri returns {null, null} rather than null, so callers
		// can always index the array.
		String[] parts = new String[2];
		if (uri != null){
			int index = uri.lastIndexOf(".");
			if (index >= 0){
				// Everything after the last dot, including any path, query or fragment that
				// follows it.
				parts[0] = uri.substring(index + 1);
			}
			// Strip the scheme and the slashes after it. Without this step, the first "/" found
			// below would be the one in "//", and the host would be cut down to just the scheme.
			index = uri.indexOf("//");
			if (index >= 0){
				uri = uri.substring(index + 2);
			}
			index = uri.indexOf("/");
			if (index >= 0){
				uri = uri.substring(0,index);
			}
			// Keep only the last label of the host. A host with no dot, such as "localhost", is
			// returned whole as parts[1].
			index = uri.lastIndexOf(".");
			if (index >= 0){
				uri = uri.substring(index + 1);
			}
			// Set only inside the null check, so for a non-null uri this slot is never null,
			// though it may be empty when the host ends in a dot.
			parts[1] = uri;
		}
		return parts;
	}
	
	/**
	 * Encodes the uri with UTF-8, taking care of line feeds and other whitespaces.
	 * @param uriString a uri to encode, this should be just the search string, not the uri
	 * @return the encoded uri, or null if the argument is null
	 * @throws UnsupportedEncodingException 
	*/	
	static public String encodeForURI(String uriString) throws UnsupportedEncodingException {
		if (uriString != null){
			// URLEncoder produces form encoding. A space becomes "+", and line feeds and other
			// reserved characters become %XX escapes of their UTF-8 bytes. For example, "a b\n"
			// becomes "a+b%0A". UTF-8 is always supported by the platform, so the declared
			// exception is not thrown for this charset name.
			uriString = URLEncoder.encode(uriString, "UTF-8");
		}
		return uriString;
	}
	
	
	/**
	 * Decodes the uri with UTF-8.
	 * @param uriString a uri to decode, this should be just the search string, not the uri
	 * @return the decoded String, or null if the argument is null
	 * @throws UnsupportedEncodingException 
	 */	
	static public String decodeURI(String uriString) throws UnsupportedEncodingException {
		if (uriString != null){
			// URLDecoder turns "+" back into a space. A malformed escape such as "%G1" or a
			// trailing "%" throws IllegalArgumentException, and it is not caught here.
			uriString = URLDecoder.decode(uriString, "UTF-8");
		}
		return uriString;
	}


}
