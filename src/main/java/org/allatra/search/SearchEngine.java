/*
 * Runs two ways of collecting SearchResult objects for a SearchInfo query. search asks the vendor
 * engine named by query.searchVendor for results, passing through those that are already
 * SearchResult objects and wrapping raw strings with the hyperlinks parsed from them. analyse
 * fetches the page at query.htmlUri and then follows hyperlinks level by level, up to
 * query.pageEntryNumber levels. Both methods report any failure through ExceptionHandler with the
 * one logger the class shares.
 */
package org.allatra.search;

import java.net.URL;
import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.belnotor.util.FileLoader;
import org.allatra.SourceConfig;
import org.allatra.SourceText;
import org.allatra.search.vendor.VendorEngine;

/**
 * Class controling Lisas Search Engine.
 * 
 **/
public class SearchEngine
{
    private static Logger logger = LoggerHandler.getLogger(SearchEngine.class.getName());

    static
    {
        // Runs once, when the class loads, on the logger that every instance shares.
        logger.setDebug(true);
    }

    /**
     * Default Constructor.
     * 
     */
    public SearchEngine()
    {
    }

    /**
     * Method controlling Search Engine functionality. It will perform query and parsing of found pages and return Vector with SearchResult(s).
     * 
     * @param SearchInfo query
     * 
     * @return Vector - contains SearchResult(s).
     * 
     * @see org.allatra.search.SearchResult
     */
    public java.util.Vector search(SearchInfo query) throws Exception
    {
        try
        {
            Vector searchResults = new Vector();

            // With no vendor name, or when getSearchEngine finds no engine for it, the method
            // returns an empty Vector rather than null.
            if (query.searchVendor != null)
            {
                SourceConfig srcConf = new SourceConfig();

                srcConf.parseHyperlinks = true;
                srcConf.removeXmlTags = false;

                srcConf.hyperToKeep.addElement("HttpLinkType");

                VendorEngine vendorEng = VendorEngine.getSearchEngine(query.searchVendor);

                if (vendorEng != null)
                {
                    SourceText st = new SourceText();

                    Vector queryResults = vendorEng.vendorSearch(query);

                    searchResults = new Vector();

                    for (int i = 0; i < queryResults.size(); i++)
                    {
                        SearchResult srchRslt;

                        try
                        {
                            // Vendor results may mix SearchResult objects and raw strings. A
                            // failed cast sends the element to the catch, where it must be a
                            // String; any other type throws again and is reported by the outer
                            // handler.
                            srchRslt = (SearchResult) queryResults.elementAt(i);
                        }
                        catch (Exception exc)
                        {
                            String find = (String) queryResults.elementAt(i);

                            srchRslt = new SearchResult();

                            // The one SourceText is reparsed for each string, and its hyperlinks
                            // are read below for the same element before the next parse.
                            st.parseHyperLinks(find, srcConf.hyperToKeep, vendorEng.replyFormat(), false);

                            // Every wrapped result gets the query's page as its URI; with no
                            // htmlUri the URI stays null.
                            if (query.htmlUri!=null)
                            {
                                srchRslt.setUri(query.htmlUri.toExternalForm());
                            }

                            srchRslt.setContent(find);
                            srchRslt.setHyperlinks(st.getHyperLinks());
                        }

                        searchResults.addElement(srchRslt);
                    }
                }
            }

            return searchResults;
        }
        catch (Exception exc)
        {
            throw ExceptionHandler.handleException(logger, "Error", "search", null, exc);
        }
    }

    /**
     * Method controlling Search Engine functionality. It will perform query and parsing of found pages and return Vector with SearchResult(s).
     * 
     * @param SearchInfo query
     * 
     * @return Vector - contains SearchResult(s).
     * 
     * @see org.allatra.search.SearchResult
     */
     public java.util.Vector analyse(SearchInfo query) throws Exception
    {
        try
        {
            SourceText st = new SourceText();
            
            SourceConfig srcConf = new SourceConfig();

            srcConf.parseHyperlinks = true;

            Vector searchResults = new Vector();
            Vector searchThis = new Vector();

            // htmlUri must be set, because a null value fails at toExternalForm and is reported
            // through the catch below.
            URL uri = query.htmlUri;
            
            String find = st.parseHTML(FileLoader.getInputStream(uri.toExternalForm()), srcConf);

            SearchResult srchRslt = new SearchResult();
            
            srchRslt.setUri(uri.toExternalForm());
            srchRslt.setContent(find);
            srchRslt.setHyperlinks(st.getHyperLinks());
            
            searchResults.addElement(srchRslt);
            // searchThis holds the links to fetch at the next level. Each element is cast to URL
            // later, so hyperlink vectors must hold URL objects.
            searchThis.addAll(srchRslt.getHyperlinks());
            
            // start/repeat iteration on all hyperlinks returned from pages...
            // create SearchResult(s) for each and add it to Vector of SearchResult(s)

            for (int j = 1; j < query.pageEntryNumber; j++)
            {
                // Gathers the links found on this level's pages. With pageEntryNumber 3, the start
                // page is level 1, its links are fetched at j=1 and their links at j=2; with 1 or
                // less, only the start page is returned.
                Vector tempHyperLnks = new Vector();

                for (int i = 0; i < searchThis.size(); i++)
                {
                    uri = (URL) searchThis.get(i);

                    find = st.parseHTML(FileLoader.getInputStream(uri.toExternalForm()), srcConf);

                    srchRslt = new SearchResult();
                    
                    srchRslt.setUri(uri.toExternalForm());
                    srchRslt.setContent(find);
                    srchRslt.setHyperlinks(st.getHyperLinks());

                    searchResults.addElement(srchRslt);

                    tempHyperLnks.addAll(srchRslt.getHyperlinks());
                }

                // Replacing the frontier rather than appending to it means each pass fetches only
                // the links found in the previous pass.
                searchThis = tempHyperLnks;
            }

            return searchResults;
        }
        catch (Exception exc)
        {
            throw ExceptionHandler.handleException(logger, "Error", "analyse", null, exc);
        }
    }
}
