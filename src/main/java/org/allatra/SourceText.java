package org.allatra;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.util.FileLoader;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.allatra.filter.FilterHtml;
import org.allatra.json.LicasJSONParser;
import org.allatra.search.vendor.VendorEngine;
import org.allatra.util.WebResourceHandler;
import org.allatra.util.XmlHtmlHandler;

/**
 * Filters markup out of page text and collects hyperlinks into a Vector kept between calls.
 */
public class SourceText {
	
	private static Logger logger = LoggerHandler.getLogger(SourceText.class.getName());
	static {
		logger.setDebug(false);
	}
	
	//keep the  hyperlink data if generated
	private Vector hyperLinks = new Vector();
		
	public SourceText() {		
	}
	
	//parse the url based on the parse configuration
	public String parseHTML(URL url, SourceConfig config) throws Exception {
		String urlData = FileLoader.getInputStream(url.toExternalForm());
		// With no config the raw page is returned unfiltered, while the String overload applies
		// the defaults instead.
		if (config != null) {
			return parseHTML(urlData, config);
		} else {
			return urlData;
		}
	}

	//parse the data based on the parse configuration
	public String parseHTML(String urlData, SourceConfig config) throws Exception {
		
		String parsedData = urlData;
		FilterHtml filter = new FilterHtml();
		
		if (config == null) {
			// A null config means the defaults: every removal on, links off.
			config = new SourceConfig();
		}
		
		//parse out the hyperlinks
		if (config.parseHyperlinks) {
			Vector hyperTypes = config.hyperToKeep;
			// Links come from the unfiltered urlData, before any removal step, and replace the
			// kept list.
			parseHyperLinks(urlData, hyperTypes, VendorEngine.HTML, true);
		}
		
		//removing formatting
		if (config.removeFormatting) {
			// Each step works on the previous step's output.
			parsedData = XmlHtmlHandler.removeFormatting(parsedData);
		}
		
		//remove the head
		if (config.removeHead) {
			parsedData = filter.removeHead(parsedData);
		}
		
		//remove the html coded characters
		if (config.removeHtmlCoded) {
			parsedData = filter.removeHtmlCoded(parsedData);
		}
		
		//remove the XML tags
		if (config.removeXmlTags) {
			parsedData = filter.removeXmlTags(parsedData);
		}
		return parsedData;
	}
	
	//make parsed content human readable
	public String readableContent(URL url) throws Exception {			
		String urlData = FileLoader.getInputStream(url.toExternalForm());		
		return readableContent(urlData);
	}
	
	//make parsed content human readable
	public String readableContent(String parsedContent) throws Exception {			
		FilterHtml filter = new FilterHtml();
		return filter.getReadableContent(parsedContent, true);
	}
	
	//parse out the hyperlinks
	public Vector parseHyperLinks(String urlData) throws MalformedURLException, Exception {
		return parseHyperLinks(urlData, null, VendorEngine.HTML, true);
	}

	//parse out the hyperlinks for a specific file type
	public Vector parseHyperLinks(String urlData, Vector linkTypes, String engine, boolean newLinkList)	throws MalformedURLException, Exception {
		
		if (engine != null) {
			if (engine.equalsIgnoreCase(VendorEngine.HTML)) {
				return parseHtmlHyperLinks(urlData, linkTypes, newLinkList);
			} else {
				// Any engine name other than HTML is read as JSON.
				return parseJsonHyperLinks(urlData, linkTypes, newLinkList);			
			}
		} else {
			// A null engine returns the kept list unchanged.
			return hyperLinks;
		}
	}
	
	private Vector parseHtmlHyperLinks(String urlData, Vector linkTypes, boolean newLinkList) throws MalformedURLException {
		
		String linkData;
		
		if (newLinkList) {
			// With newLinkList false, new links are appended to earlier results.
			hyperLinks = new Vector();
		}
		
		// Searching in lower case lets "HREF" match. urlData is cut at the same offsets, so links
		// keep their original case.
		String lowerData = urlData.toLowerCase();
		int index = getHrefIndex(lowerData);
		
		//while there is an href element
		while (index > 0) {
			
			//cut the data to start at the href
			lowerData = lowerData.substring(index, lowerData.length());
			urlData = urlData.substring(index, urlData.length());
			
			//get the first quote
			int quoteIndex = FilterHtml.quoteIndex(lowerData);
			if (quoteIndex > 0) {
				
				lowerData = lowerData.substring(quoteIndex+1, lowerData.length());
				urlData = urlData.substring(quoteIndex+1, urlData.length());
				
				//get the ending quote
				int endQuoteIndex = FilterHtml.quoteIndex(lowerData);
				if (endQuoteIndex > 0) {
					
					linkData = urlData.substring(0, endQuoteIndex);
					lowerData = lowerData.substring(endQuoteIndex+1);
					urlData = urlData.substring(endQuoteIndex+1);
					
					linkData = linkData.trim();
					
					if (XmlHtmlHandler.isHyperLink(linkData)) {
						String[] uriTypes = WebResourceHandler.getUriType(linkData);
						// Nothing is added when linkTypes is null or the type lookup gives fewer
						// than two parts.
						if (uriTypes.length > 1) {
							if (linkTypes != null) {
								if (linkTypes.contains("HttpLinkType") && (WebResourceHandler.isHtmlFile(uriTypes[1]) || WebResourceHandler.isTextFile(uriTypes[1]) || (WebResourceHandler.isBinaryFile(uriTypes[0]) && !WebResourceHandler.isImageFile(uriTypes[0])) ) ) {
									hyperLinks.add(new URL(linkData));
								} else if (linkTypes.contains("ImageLinkType") && WebResourceHandler.isImageFile(uriTypes[0])) {
									hyperLinks.add(new URL(linkData));
								}
							}
						}
					} 
				}
			}
			
			// If no quote pair followed, lowerData still starts with "href", the index is 0 and
			// the loop ends.
			index = getHrefIndex(lowerData);
		}
				
		return hyperLinks;	
	}
	
	private Vector parseJsonHyperLinks(String urlData, Vector linkTypes, boolean newLinkList) throws MalformedURLException, Exception {
		
		if (newLinkList) {
			hyperLinks = new Vector();
		}
		
		//parse the JSON string
		LicasJSONParser parser = new LicasJSONParser();
		// Expects responseData.results to be an array of objects with unescapedUrl. Any other
		// shape ends in an exception.
		JSONObject resultObject = (JSONObject) parser.parseObj(urlData).get("responseData");
		
		//get the list of results
		JSONArray resultList = (JSONArray) resultObject.get("results");
		
		for (int i = 0; i < resultList.size(); i++) {
			
			//get the result in a JSONObject
			JSONObject result = (JSONObject) resultList.get(i);
			// String.valueOf turns a missing unescapedUrl into the text "null", which is then
			// tested like any link.
			String linkData = String.valueOf(result.get("unescapedUrl")).trim();
			
			if (XmlHtmlHandler.isHyperLink(linkData)) {
				String[] uriTypes = WebResourceHandler.getUriType(linkData);
				if (uriTypes.length > 1) {
					if (linkTypes != null) {
						if (linkTypes.contains("HttpLinkType") && (WebResourceHandler.isHtmlFile(uriTypes[1]) || WebResourceHandler.isTextFile(uriTypes[0]) || (WebResourceHandler.isBinaryFile(uriTypes[0]) && !WebResourceHandler.isImageFile(uriTypes[0])) ) ) {
							hyperLinks.add(new URL(linkData));
						} else if (linkTypes.contains("ImageLinkType") && WebResourceHandler.isImageFile(uriTypes[0])) {
							hyperLinks.add(new URL(linkData));
						}
					}
				}
			} 

		}
		
		return hyperLinks;
		
	}
	
	//get the index of the href
	private int getHrefIndex(String lowerData) {
		// A plain substring search, so "href" anywhere in the text counts, not only in attributes.
		return lowerData.indexOf("href");
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public Vector getHyperLinks() {
		return hyperLinks;
	}

}
