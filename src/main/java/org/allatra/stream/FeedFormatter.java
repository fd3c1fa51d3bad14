package org.allatra.stream;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.belnotor.util.StringHandler;
import org.allatra.util.XmlHtmlHandler;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

/**
 * Static helpers that turn parsed feeds into an HTML page, or raw feed text into an XML element.
 */
public class FeedFormatter {
	
	/**
	 * Get feed channels and format to html
	 * @param feedVector
	 * @return
	 */
	public static String formatToHtml(Vector feedVector) {
		// messages added?
		ArrayList resultList = new ArrayList();
		// overall strings
		StringBuilder fullSb = new StringBuilder(Math.max(32, Math.min(1024 * 4, feedVector.size() * 256))); 
		// resultList collects every link written so far, across all feeds and channels. A link
		// that shows up again anywhere later is dropped.
		StringBuilder channelSb = null;
		StringBuilder messageSb = null;
		// loop to get channel info
		for (int i = 0; i < feedVector.size(); i++) {
			// retrieve the channels of the feed
			Feed feed = (Feed) feedVector.elementAt(i);
			// Every element of feedVector must be a Feed, or a ClassCastException is thrown. A
			// null feedVector throws NullPointerException.
			List channels = feed.getChannels();
			// loop to parse channels
			for (Iterator it = channels.iterator(); it.hasNext();) {
				FeedChannel channel = (FeedChannel) it.next();
				List messages = channel.getMessages();
				// parse messages for this channel
				if (!messages.isEmpty()) {
					// Buffers start at messages.size()*256, clamped to the range 32 to 4096. For
					// example, 5 messages give 1280 and 20 give 4096. They still grow past that.
					int intMessageCount = 0;
					// init side table in html
					channelSb = new StringBuilder(Math.max(32, Math.min(1024 * 4, messages.size() * 256))); 
					channelSb.append("<TABLE border=\"0\" style=\"width:100%;background-color:blue;color:white\">");
					// 
					// channel title
					channelSb.append("<TR>").append("\n");
					channelSb.append("<TD>");
					// escapeHtml keeps null as null, and StringBuilder then appends the text
					// "null".
					channelSb.append(escapeHtml(channel.getTitle()));
					channelSb.append("</TD>").append("\n");
					channelSb.append("</TR>").append("\n");
					// 
					// channel date
					channelSb.append("<TR>").append("\n");
					channelSb.append("<TD>");
					channelSb.append(escapeHtml(channel.getPubDate()));
					channelSb.append("</TD>").append("\n");
					channelSb.append("</TR>").append("\n");
					// 
					// channel hline
					channelSb.append("<TR>").append("\n");
					channelSb.append("<TD>");
					channelSb.append("<HR/>");
					channelSb.append("</TD>").append("\n");
					channelSb.append("</TR>").append("\n");
					// finish channel table
					channelSb.append("</TABLE>").append("\n");
					// 
					// message table
					messageSb = new StringBuilder(Math.max(32, Math.min(1024 * 4, messages.size() * 256))); 
					messageSb.append("<TABLE border=\"0\">");
					// loop through the messages
					for (Iterator msit = messages.iterator(); msit.hasNext();) {
						FeedMessage msgObj = (FeedMessage) msit.next();
						String strMsgLink = msgObj.getLink();
						// check for any duplicates
						if (!resultList.contains(strMsgLink)) {
							// message link-href
							messageSb.append("<TR>").append("\n");
							messageSb.append("<TD>");
							// Escaping the link keeps a quote inside it from ending the HREF
							// attribute.
							messageSb.append("<A HREF=\"" + escapeHtml(safeLink(strMsgLink)) + "\" target=\"_self\">");
							messageSb.append(escapeHtml(msgObj.getTitle()));
							messageSb.append("</A>");
							messageSb.append("</TD>").append("\n");
							messageSb.append("</TR>").append("\n");
							// message description
							messageSb.append("<TR>").append("\n");
							messageSb.append("<TD>");
							messageSb.append(escapeHtml(msgObj.getDescription()));
							messageSb.append("</TD>").append("\n");
							messageSb.append("</TR>").append("\n");
							// message hline
							messageSb.append("<TR>").append("\n");
							messageSb.append("<TD>");
							messageSb.append("<HR/>");
							messageSb.append("</TD>").append("\n");
							messageSb.append("</TR>").append("\n");
							// 
							intMessageCount++;
							// finally, add to the results
							resultList.add(strMsgLink);
						}
					}
					// finish message table
					messageSb.append("</TABLE>").append("\n");
					// add if some translated
					if (intMessageCount > 0) {
						fullSb.append(channelSb.toString());
						fullSb.append(messageSb.toString());						
					}					
				}
			}
		}
		//
		// formatted html to show
		StringBuilder msgSb = new StringBuilder(512 + fullSb.length()); 
		// A full page is always returned. When no channel added anything, the body is empty.
		msgSb.append("<HTML>");
		msgSb.append("\n").append("<HEAD>").append("\n");
		msgSb.append("<TITLE>").append("Feed List").append("</TITLE>\n");
		msgSb.append("</HEAD>").append("\n");
		msgSb.append("<BODY>").append("\n");
		msgSb.append(fullSb.toString());
		msgSb.append("</BODY>").append("\n"); 
		msgSb.append("</HTML>").append("\n");
		return msgSb.toString();		
	}
	/**
	 * Keep links, except those whose scheme runs a script when clicked, which become "#"
	 * @param link
	 * @return
	 */
	private static String safeLink(String link) {
		if (link == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(link.length());
		for (int i = 0; i < link.length(); i++) {
			char c = link.charAt(i);
			if (c > ' ') {
				sb.append(c);
			}
		}
		String s = sb.toString().toLowerCase();
		int colon = s.indexOf(':');
		if (colon < 0) {
			return link;
		}
		String scheme = s.substring(0, colon);
		if (scheme.indexOf('/') >= 0 || scheme.indexOf('?') >= 0 || scheme.indexOf('#') >= 0) {
			return link;
		}
		return (scheme.equals("javascript") || scheme.equals("vbscript") || scheme.equals("data")) ? "#" : link;
	}
	/**
	 * Encode text for use in html content and attribute values
	 * @param str
	 * @return
	 */
	private static String escapeHtml(String str) {
		// Returns null for null, so callers must expect it.
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(str.length() + 16);
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				// Both quote kinds are escaped, so the result also fits attributes delimited by
				// single quotes.
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	/**
	 * Overloaded method that formats into a standardise feed format
	 * @param feedStr
	 * @return
	 */
	public static Element formatToElement(String feedStr) throws Exception{
		try {
			// rss
			Vector rssTags = new Vector();
			// RSS and rdf roots are both kept. The names are lower-cased before matching, so case
			// does not matter here.
			rssTags.addElement("RSS");
			rssTags.addElement("rdf");
			// format
			rssTags.addElement("Channel");
			rssTags.addElement("Title");
			rssTags.addElement("Description");
			rssTags.addElement("Link");
			rssTags.addElement("Author");
			rssTags.addElement("Language");
			rssTags.addElement("Copyright");
			rssTags.addElement("Item");
			rssTags.addElement("pubDate");
			rssTags.addElement("Guid");
			// 
			// return
			return formatToElement(feedStr,rssTags);			
		}catch(Exception ex) {
			// Checked exceptions come out wrapped in RuntimeException, even though the method
			// declares Exception.
			throw new RuntimeException(ex);
		}
	}
	/**
	 * Reads a feed and formats to a standardise format to process and 
	 * pick out other parts
	 * @param feedStr
	 * @return
	 */
	public static Element formatToElement(String feedStr,Vector _formatTags) throws Exception {
		try {
			// 
			String line = null;
			Vector tokenVector = null;
			// mandatory tags that we want
			// to get into the feed message
			// and leave out any others
			Vector formatTags = new Vector();
			// Each tag gives an opening and a closing prefix: "Item" gives "<item" and "</item".
			// Matching is by prefix, so "<item" also keeps tags such as "<items".
			for (int i = 0; i < _formatTags.size(); i++) {
				String str = (String)_formatTags.elementAt(i);
				str = str.toLowerCase();
				formatTags.addElement("<" + str);
				formatTags.addElement("</" + str);
			}			
			// 
			// format string's content
			feedStr = StringHandler.replaceAll(feedStr,"\n"," ");
			// remove cdata
			feedStr = XmlHtmlHandler.removeCDATA(feedStr);
			// remove formatting
			feedStr = XmlHtmlHandler.removeFormatting(feedStr);
			// crowd-up tags to an xml line. Trick, add a return before the start of every tag
			feedStr = StringHandler.replaceAll(feedStr,"<","\n<");
			// split to lines
			tokenVector = StringHandler.tokenize(feedStr,"\n",false);
			// 
			// get formatted
			// lists of tokens to get by tag
			int intCount = 0;
			// Newlines were turned into spaces first, so the only line breaks left are those put
			// before each "<". Each token therefore starts with one tag and carries its text up to
			// the next tag. The index only advances past tokens that are kept. A removed token
			// takes its text with it.
			while (intCount < tokenVector.size()) {
				//
				// next token and check if we will replace or add the line to use
				line = (String)tokenVector.elementAt(intCount);
				// Lower-cased so the tag prefixes match whatever the case in the feed.
				String ls = line.toLowerCase();
				boolean blnRemove = true;
				for (int sz = 0; (blnRemove) && (sz < formatTags.size()); sz++) {
					blnRemove = !(ls.startsWith((String)formatTags.elementAt(sz)));
				}
				if (!blnRemove) {
					intCount++;
				}else {
					tokenVector.removeElementAt(intCount);
				}
			}		
			String xmlLine = "";
			for (int i = 0; i < tokenVector.size(); i++) {
				String strLine = (String)tokenVector.elementAt(i);
				xmlLine = xmlLine + strLine + "\n";
			}
			// Removing every newline simply joins the kept tokens. For example, "<title>A" and
			// "</title>" become "<title>A</title>".
			xmlLine = StringHandler.replaceAll(xmlLine,"\n","");
			// return an rss viable string
			xmlLine = XmlHtmlHandler.encodeInnerString(xmlLine);
			// create an xml element
			return XmlHandler.stringToElement(xmlLine);
		}catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

}
