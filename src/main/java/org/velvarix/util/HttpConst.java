package org.velvarix.util;

/**
 * HTTPCONN and URLCONN are the values ConnectionInfo.connectionType is compared with. Any other
 * value matches neither type.
 */
public class HttpConst {
	
//	the type of connections to try
	public static final String HTTPCONN = "http_conn";
	public static final String URLCONN = "url_conn";
	
	public static final String HTTP = "http://";
	public static final String HTTPS = "https://";

	/**
	 * does the url start with http
	 * @param url the url string
	 * @return whether the string starts with http or https
	 */
	public static boolean startsWithHttp(String url) {
		if (url != null) {
			url = url.toLowerCase();
			if (url.startsWith(HTTP) || url.startsWith(HTTPS)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * get http or https from the string
	 * @param url the url string
	 * @return the start as http or https
	 */
	public static String getHttp(String url) {
		if (url != null) {
			url = url.toLowerCase();
			// Returns the lower-case constant, not the caller's spelling. Gives null for null
			// input or no match.
			if (url.startsWith(HTTPS)) {
				return HTTPS;
			} else if (url.startsWith(HTTP)) {
				return HTTP;
			}
		}
		return null;
	}
	
	/**
	 * trim out http or https from the line
	 * @param url line to trim out
	 * @return trimmed string
	 */
	public static String removeHttp(String url) {
		if (url != null) {
			if (url.toLowerCase().startsWith(HTTPS)) {
				return url.substring(HTTPS.length());
			} else if (url.toLowerCase().startsWith(HTTP)) {
				return url.substring(HTTP.length());
			} 
		}
		return null;
	}

}
