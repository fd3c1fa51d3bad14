package org.allatra.search.vendor;

import java.net.URL;
import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.velvarix.ConnectionManager;
import org.allatra.search.SearchInfo;

/**
 * Base of the vendor engines. Subclasses set baseUri in their own constructor, which runs after
 * this one has reset it to null. They also supply the paging suffix.
 */
public abstract class VendorEngine {
	
	private static Logger logger = LoggerHandler.getLogger(VendorEngine.class.getName());
	
	static {
		logger.setDebug(false);		
	}
	
	// result formats
	public static String HTML = "HTML";
	/**
	 * replyFormat returns one of these two values, so callers can compare the result with equals.
	 */
	public static String JSON = "JSON";
	
	// 
	// prepare request
	protected String baseUri = null;   // base vendor url
	protected String searchUri = null; // search string on base vendor url
	// 
	// results
	// search urls (html pages from sites loaded)
	protected Vector searchUrls = null;
	
	/**
	 * Construct
	 */
	public VendorEngine() {
		super();
		this.initialiseValues();
	}
	/**
	 * Initialise Values
	 */
	private void initialiseValues() {
		this.baseUri = null;
		this.searchUri = null;
		this.searchUrls = new Vector();
	}
	/**
	 * Return the reply format by this vendor
	 * @return
	 */
	public abstract String replyFormat();
	/**
	 * Add the rest of the vendor URI
	 * @param intPageCount
	 */
	protected abstract String restOfURI(int intPageCount);
	/**
	 * Search with the given search info, rebuilding the uri for each page
	 * @param searchInfo
	 * @throws Exception
	 */
	public Vector vendorSearch(SearchInfo searchInfo) throws Exception {
		return vendorSearch(searchInfo,true);
	}
	/**
	 * Search with the given search info, one request per page
	 * @return
	 */
	public Vector vendorSearch(SearchInfo searchInfo,boolean blnRebuildUri) throws Exception {
		Vector urlVector = new Vector();
		try {			
			// Sends one GET per page, with pages numbered from 1. A pageEntryNumber of zero or
			// less sends nothing and returns an empty vector.
			for (int i = 0; i < searchInfo.pageEntryNumber; i++) {
				// When false, searchUri is sent as it stands for every page, so each request is
				// identical. It is null if setSearchURI was never called.
				if (blnRebuildUri) {
					// for more than one page, for more than one site
					searchUri = baseUri + searchInfo.searchTerm;
					// rest of uri
					searchUri = searchUri + restOfURI((i + 1));
				}
				//
				// search the vendor with the uri created from the search info
				//
				String urlStr = ConnectionManager.sendGetRequest("url_conn",searchUri,null,searchInfo.timeout);
				// Null replies are skipped, so the vector can hold fewer entries than pages.
				// htmlUri is only filled when it is still null, from the first page that answered.
				if (urlStr != null) {
					// if we have no url reference for this search
					if (searchInfo.htmlUri == null) {
						// maybe not accurate in this array for many pages
						searchInfo.htmlUri = new URL(searchUri);
					}					
					urlVector.addElement(urlStr);
				}				
			}			
		}catch(Exception ex){
			// A failure on any page drops the replies gathered so far. The exception the handler
			// returns is thrown instead.
			throw ExceptionHandler.handleException(logger,"Error","vendorSearch",null,ex);
		}				
		return urlVector;
	}
	/**
	 * Sets the URI string url to be called
	 * @param searchUri
	 */
	public void setSearchURI(String searchUri) {
		this.searchUri = searchUri;
	}
	/**
	 * Gets the URI string url to be called
	 * @return
	 */
	public String getSearchURI() {
		return searchUri;
	}
	// 
	// static functions
	//
	/**
	 * Get search vendors
	 * @return
	 */
	public static Vector getSearchVendors() {
		Vector vendorVector = new Vector();
		// These names must match the strings tested in getSearchEngine exactly.
		vendorVector.addElement("Bing");
		vendorVector.addElement("Yahoo");
		vendorVector.addElement("Google");
		vendorVector.addElement("Swoogle");
		return vendorVector;		
	}
	/**
	 * Get the search engine for a vendor name
	 */
	public static VendorEngine getSearchEngine(String strVendor) {
		
		VendorEngine engine = null;
		// The match is case-sensitive. An unknown name returns null, and a null name throws
		// NullPointerException.
		if (strVendor.equals("Swoogle")) {
			engine = new SwoogleSearchEngine();
		} else if (strVendor.equals("Google")) {
			engine = new GoogleApiSearchEngine();
		} else if (strVendor.equals("Bing")) {
			engine = new BingSearchEngine();
		} else if (strVendor.equals("Yahoo")) {
			engine = new YahooSearchEngine();
		}
		return engine;
	}

}
