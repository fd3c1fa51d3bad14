package org.allatra.search.vendor;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;

/**
 * Search engine for Yahoo. Its results come back as HTML.
 */
public class YahooSearchEngine extends VendorEngine {

	private static Logger logger = LoggerHandler.getLogger(YahooSearchEngine.class.getName());
	
	static {
		logger.setDebug(false);		
	}
	
	/**
	 * Construct
	 */
	public YahooSearchEngine() {
		super();
		this.initialiseValues();
	}
	/**
	 * Initialise Values
	 */
	private void initialiseValues() {
		// yahoo search
		this.baseUri = "http://search.yahoo.com/search?p=";
	}
	/**
	 * Reply format
	 * @return
	 */
	public String replyFormat() {
		return VendorEngine.HTML;
	}
	/**
	 * Add the rest of the yahoo URI
	 * @param intPageCount
	 */
	protected String restOfURI(int intPageCount) {
		// Unlike the other vendors, the page count is sent unscaled. Page 3 gives b=3, not an
		// offset worked out from a page size.
		return "&b=" + String.valueOf(intPageCount) + "&xargs=0";
	}
	
}
