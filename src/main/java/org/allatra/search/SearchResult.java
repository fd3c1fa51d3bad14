/*
 * Holds one page's URI, text content, hyperlink Vector and a float count. These are filled through
 * the setters or in one step by readParseHtml. SearchEngine builds these objects and reads their
 * hyperlinks back to choose the next pages to fetch.
 */
package org.allatra.search;

import java.net.URL;
import java.util.Vector;

import org.allatra.SourceText;
import org.allatra.filter.FilterHtml;

/**
 * Class for retrieval and storage of search result information.
 * 
 **/
public class SearchResult
{
    private String uri;

    private String content;

    private Vector hyperLinks;

    private float count;

    public SearchResult()
    {
        initialiseValues();
    }

    private void initialiseValues()
    {
        uri = null;
        content = null;
        hyperLinks = new Vector();
        count = 0.0f;
    }

    public void readParseHtml(String path) throws Exception
    {
        SourceText st = new SourceText();
        FilterHtml filter = new FilterHtml();

        // new URL throws for a malformed path before any field is assigned, so a failed call
        // leaves the earlier values in place.
        String text = st.readableContent(new URL(path));

        uri = path;
        content = filter.getReadableContent(text, false);
        hyperLinks = st.getHyperLinks();
    }

    public void setUri(String path)
    {
        uri = path;
    }

    public String getUri()
    {
        return uri;
    }

    public void setContent(String text)
    {
        content = text;
    }

    public String getContent()
    {
        return content;
    }

    public void setHyperlinks(Vector links)
    {
        hyperLinks = links;
    }

    public Vector getHyperlinks()
    {
        // Returns the stored Vector itself, so a caller's changes show in this result.
        return hyperLinks;
    }

    public void setCount(float value)
    {
        count = value;
    }

    public float getCount()
    {
        return count;
    }
}
