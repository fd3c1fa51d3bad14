package org.allatra.search;

import java.net.URL;

/**
 * What a search asks for: the vendor to ask and the term, how many result pages to fetch (or, for
 * an analysis, how many link levels to follow) and the time-out of each request in milliseconds.
 * htmlUri is the page an analysis starts from; a vendor search sets it to the first page that
 * answered.
 */
public class SearchInfo {

	public String searchVendor = null;
	public String searchTerm = null;
	public int pageEntryNumber = 1;
	public int timeout = 0;
	public URL htmlUri = null;
}
