package org.allatra.search.vendor;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;

/**
 * Search engine for Swoogle. Its results come back as HTML, and the page number is turned into a
 * result offset in the URI.
 */
public class SwoogleSearchEngine extends VendorEngine {

	private static Logger logger = LoggerHandler.getLogger(SwoogleSearchEngine.class.getName());
	
	static {
		logger.setDebug(false);		
	}
	
	/**
	 * Construct
	 */
	public SwoogleSearchEngine() {
		super();
		this.initialiseValues();
	}
	/**
	 * Initialise Values
	 */
	private void initialiseValues() {
		// swoogle base uri
		this.baseUri = "http://swoogle.umbc.edu/index.php?option=com_frontpage&service=search&queryType=search_swd_all&searchString=";
	}
	/**
	 * Reply format
	 * @return
	 */
	public String replyFormat() {
		return VendorEngine.HTML;
	}
	/**
	 * Add the rest of the swoogle URI
	 * @param intPageCount
	 */
	protected String restOfURI(int intPageCount) {
		// swoogles page number
		int intPageNumber = 10;
		int intStartNumber = 1;
		// Ten results per page, starting at 1. Page 1 gives searchStart=1 and page 4 gives 10*3+1
		// = 31. A page count below 1 gives an offset below 1.
		return "&searchStart=" + String.valueOf(((intPageNumber * (intPageCount - 1)) + intStartNumber)); 
	}
	
}
