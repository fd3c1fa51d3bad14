package org.allatra.search.vendor;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;

/**
 * Search engine for Bing. Its results come back as HTML, and the page number is turned into a
 * result offset in the URI.
 */
public class BingSearchEngine extends VendorEngine {

	private static Logger logger = LoggerHandler.getLogger(BingSearchEngine.class.getName());
	
	static {
		logger.setDebug(false);		
	}
	
	/**
	 * Construct
	 */
	public BingSearchEngine() {
		super();
		this.initialiseValues();
	}
	/**
	 * Initialise Values
	 */
	private void initialiseValues() {
		// bing search
		this.baseUri = "http://www.bing.com/search?q=";
	}
	/**
	 * Reply format
	 * @return
	 */
	public String replyFormat() {
		return VendorEngine.HTML;
	}
	/**
	 * Add the rest of the bing URI
	 * @param intPageCount
	 */
	protected String restOfURI(int intPageCount) {
		// bing's page number
		int intPageNumber = 10;
		int intStartNumber = 1;
		// Ten results per page, starting at 1. Page 1 gives first=1 and page 3 gives 10*2+1 = 21.
		// A page count below 1 gives an offset below 1.
		return "&first=" + String.valueOf(((intPageNumber * (intPageCount - 1)) + intStartNumber)) + "&FORM=PERE"; 
	}
	
}
