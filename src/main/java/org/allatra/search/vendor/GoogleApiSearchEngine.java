package org.allatra.search.vendor;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;

/**
 * Search engine for the Google AJAX API. Unlike the other vendors, its reply format is JSON.
 */
public class GoogleApiSearchEngine extends VendorEngine {

	private static Logger logger = LoggerHandler.getLogger(GoogleApiSearchEngine.class.getName());
	
	static {
		logger.setDebug(false);		
	}
	
	/**
	 * Construct
	 */
	public GoogleApiSearchEngine() {
		super();
		this.initialiseValues();
	}
	/**
	 * Initialise Values
	 */
	private void initialiseValues() {
		// google search
		this.baseUri = "http://ajax.googleapis.com/ajax/services/search/web?rsz=large&v=1.0&q=";
	}
	/**
	 * Reply format
	 * @return
	 */
	public String replyFormat() {
		return VendorEngine.JSON;
	}
	/**
	 * Add the rest of the google URI
	 * @param intPageCount
	 */
	protected String restOfURI(int intPageCount) {
		// google's page number
		int intPageNumber = 8;
		int intStartNumber = 1;
		// Eight results per page, starting at 1. Page 1 gives start=1 and page 3 gives 8*2+1 = 17.
		// A page count below 1 gives an offset below 1.
		return "&start=" + String.valueOf(((intPageNumber * (intPageCount - 1)) + intStartNumber));
	}
	
}
