/*
 * Static helpers that reduce raw HTML or XML text to plain content. They slice out the title, head
 * and body, strip style, script, noscript and list blocks from a sequence of text chunks, and
 * collect anchor contents. They also remove comments, CDATA wrappers, tags and entities, and
 * escape or unescape markup. Many methods find case-insensitive markers in a lowercased copy and
 * apply the same index to the original, so both strings must stay the same length. The Vector
 * removers carry a flag from one chunk to the next for a block still open, so chunks must come in
 * document order.
 */
package org.allatra.util;

import java.util.Vector;

import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

public class XmlHtmlHandler {
    
    /**
     * Used only by the error path of removeXmlCoded; the static block turns its debug output off
     * when the class loads.
     */
    private static org.belnotor.Logger logger = org.belnotor.LoggerHandler.getLogger(XmlHtmlHandler.class.getName());
    static { logger.setDebug(false); }
    
    
    // start html content tags
    
    public static boolean isStartHtmlContentTag(String tag) {
        // Exact, case-sensitive match on a bare opening tag, so "<P>" or "<p class=x>" returns
        // false.
        return (tag.equals("<p>") ||
                tag.equals("<div>") ||
                tag.equals("<ul>") ||
                tag.equals("<ol>") ||
                tag.equals("<td>") ||
                tag.equals("<dl>") ||
                tag.equals("<dd>") ||
                tag.equals("<dt>") ||
                tag.equals("<menu>") ||
                tag.equals("<directory>"));
    }
    
    /**
     * Same exact-match rule as the opening list, for the matching closing tags.
     */
    public static boolean isEndHtmlContentTag(String tag) {
        return (tag.equals("</p>") ||
                tag.equals("</div>") ||
                tag.equals("</ul>") ||
                tag.equals("</ol>") ||
                tag.equals("</td>") ||
                tag.equals("</dl>") ||
                tag.equals("</dd>") ||
                tag.equals("</dt>") ||
                tag.equals("</menu>") ||
                tag.equals("</directory>"));
    }
    
    public static boolean isHyperLinkTag(String tag) {
        // Uses "> 0" rather than ">= 0", so "href" at position 0 does not count; in a whole tag
        // such as "<a href=...>" it always sits further in. The match is case-sensitive, so "HREF"
        // is not found.
        return (tag.indexOf("href") > 0);
    }
    
    public static boolean isHyperLink(String text) {
        text = text.toLowerCase();
        return (text.startsWith("http://") ||
                text.startsWith("https://"));
    }
    
    public static boolean isRestQuery(String text) {
        text = text.toLowerCase();
        // True for a "?" anywhere in the text; lowercasing has no effect on this test.
        return (text.contains("?"));
    }
    
    public static String getNameAttr(Element elem) {
        // Tries three spellings in turn and keeps the first non-null value; returns null when none
        // of them is present, and no other casing is tried here.
        String name = elem.getAttributeValue("Name");
        if (name == null) name = elem.getAttributeValue("NAME");
        if (name == null) name = elem.getAttributeValue("name");
        return name;
    }
    
    public static String getTitle(String text) throws Exception {
        String lowerText = text.toLowerCase();
        // When st marks where "<title>" begins and et where "</title>" begins,
        // "<title>Home</title>" gives st=0, et=11 and returns substring(7, 11) = "Home". Without a
        // start marker the text from position 0 up to et is returned. An et of 0 or below gives
        // "".
        int st = HtmlConst.startTitleIndex(lowerText);
        int et = HtmlConst.endTitleIndex(lowerText);
        if (et > 0) {
            if (st >= 0) {
                return text.substring((st + "<title>".length()),
                                      et);
            } else {
                return text.substring(0,
                                      et);
            }
        } else {
            return "";
        }
    }
    
    public static String removeHead(String text) throws Exception {
        String lowerText = text.toLowerCase();
        // Drops everything up to and including "</head>" (8 characters past eh). An index of 0 is
        // treated like "not found" and the text is returned unchanged.
        int eh = HtmlConst.endHeadIndex(lowerText);
        if (eh > 0) {
            text = text.substring(eh + "</head>".length());
        }
        return text;
    }
    
    public static String removeFooter(String text) throws Exception {
        String lowerText = text.toLowerCase();
        // Keeps the text up to and including "</body>" and drops anything after it; an index of 0
        // leaves the text unchanged.
        int eb = HtmlConst.endBodyIndex(lowerText);
        if (eb > 0) {
            text = text.substring(0,
                                  eb + "</body>".length());
        }
        return text;
    }
    
    /**
     * Cuts to the body start, drops the opening tag, then cuts at the first "</body>".
     * "<html><BODY bgcolor=x>Hi</BODY>" goes through the "<body " branch: '>' at 15 leaves
     * "Hi</BODY>", and "</body>" at 2 gives "Hi". Without a body start the text comes back whole.
     */
    public static String getBodyPart(String text) {
        String lowerText = text;
        lowerText = lowerText.toLowerCase();
        if (lowerText != null) {
            int sb = HtmlConst.startBodyIndex(lowerText);
            if (sb >= 0) {
                lowerText = lowerText.substring(sb);
                text = text.substring(sb);
                // A bare "<body>" is skipped by its 6 characters; a tag with attributes is cut at
                // its first '>'.
                if (lowerText.startsWith("<body>")) {
                    lowerText = lowerText.substring("<body>".length());
                    text = text.substring("<body>".length());
                } else if (lowerText.startsWith("<body ")) {
                    int bt = lowerText.indexOf(">");
                    // If "<body " has no closing '>', the opening tag is kept in the result.
                    if (bt >= 0) {
                        lowerText = lowerText.substring(bt + 1);
                        text = text.substring(bt + 1);
                    }
                }
                // Searched in the lowercased copy so "</BODY>" also matches; both strings are cut
                // at the same index to keep them aligned.
                int eb = lowerText.indexOf("</body>");
                if (eb >= 0) {
                    lowerText = lowerText.substring(0,
                                                    eb);
                    text = text.substring(0,
                                          eb);
                }
            }
        }
        return text;
    }
    
    /**
     * Chunks must be Strings in document order, since style tracks a block opened in an earlier
     * chunk. Chunks inside an open block with no end marker are dropped, so the result can be
     * shorter than the input. ["a<style>x", "y", "z</style>b"] gives ["a", "b"].
     */
    public static Vector removeStyles(Vector documents) {
        boolean style = false;
        Vector cleanDocs = new Vector();
        for (int i = 0; i < documents.size(); i++) {
            String text = (String)documents.elementAt(i);
            String lowerText = text;
            lowerText = lowerText.toLowerCase();
            if (lowerText != null) {
                // An end marker comes first: everything up to and past "</style>" is discarded,
                // even when no block was open. That includes text before a start marker earlier in
                // the same chunk, so "a<style>x</style>b" yields "b".
                int n = HtmlConst.endStyleIndex(lowerText);
                if (n >= 0) {
                    lowerText = lowerText.substring(n + "</style>".length());
                    text = text.substring(n + "</style>".length());
                    style = false;
                    // After a block closes, a later start in the same chunk cuts the chunk there
                    // and opens a new block for the chunks that follow.
                    n = HtmlConst.startStyleIndex(lowerText);
                    if (n >= 0) {
                        style = true;
                        lowerText = lowerText.substring(0, n);
                        text = text.substring(0, n);
                    }
                    cleanDocs.addElement(text);
                } else {
                    // No end marker and no open block: the chunk is kept, cut at a style start if
                    // it has one. With a block open, the chunk is skipped entirely.
                    if (style == false) {
                        n = HtmlConst.startStyleIndex(lowerText);
                        if (n >= 0) {
                            style = true;
                            lowerText = lowerText.substring(0, n);
                            text = text.substring(0, n);
                        }
                        cleanDocs.addElement(text);
                    }
                }
            }
        }
        return cleanDocs;
    }
    
    /**
     * Same chunk-by-chunk state machine as removeStyles, for script blocks. Text before a
     * "</script>" in a chunk is always discarded, and chunks inside an open block are dropped.
     */
    public static Vector removeScripts(Vector documents) {
        boolean script = false;
        Vector cleanDocs = new Vector();
        for (int i = 0; i < documents.size(); i++) {
            String text = (String)documents.elementAt(i);
            String lowerText = text;
            lowerText = lowerText.toLowerCase();
            if (lowerText != null) {
                int n = HtmlConst.endScriptIndex(lowerText);
                if (n >= 0) {
                    lowerText = lowerText.substring(n + "</script>".length());
                    text = text.substring(n + "</script>".length());
                    script = false;
                    // A chunk that ends exactly at "</script>" becomes "" and is still added; the
                    // start search is skipped because nothing remains.
                    if (text.length() > 0) {
                        n = HtmlConst.startScriptIndex(lowerText);
                        if (n >= 0) {
                            script = true;
                            lowerText = lowerText.substring(0, n);
                            text = text.substring(0, n);
                        }
                    }
                    cleanDocs.addElement(text);
                } else {
                    if (script == false) {
                        n = HtmlConst.startScriptIndex(lowerText);
                        if (n >= 0) {
                            script = true;
                            lowerText = lowerText.substring(0, n);
                            text = text.substring(0, n);
                        }
                        cleanDocs.addElement(text);
                    }
                }
            }
        }
        return cleanDocs;
    }
    
    /**
     * Same state machine as removeScripts, for noscript blocks, including adding "" for a chunk
     * that ends right at "</noscript>".
     */
    public static Vector removeNoScripts(Vector documents) {
        boolean noscript = false;
        Vector cleanDocs = new Vector();
        for (int i = 0; i < documents.size(); i++) {
            String text = (String)documents.elementAt(i);
            String lowerText = text;
            lowerText = lowerText.toLowerCase();
            if (lowerText != null) {
                int n = HtmlConst.endNoScriptIndex(lowerText);
                if (n >= 0) {
                    lowerText = lowerText.substring(n + "</noscript>".length());
                    text = text.substring(n + "</noscript>".length());
                    noscript = false;
                    if (text.length() > 0) {
                        n = HtmlConst.startNoScriptIndex(lowerText);
                        if (n >= 0) {
                            noscript = true;
                            lowerText = lowerText.substring(0, n);
                            text = text.substring(0, n);
                        }
                    }
                    cleanDocs.addElement(text);
                } else {
                    if (noscript == false) {
                        n = HtmlConst.startNoScriptIndex(lowerText);
                        if (n >= 0) {
                            noscript = true;
                            lowerText = lowerText.substring(0, n);
                            text = text.substring(0, n);
                        }
                        cleanDocs.addElement(text);
                    }
                }
            }
        }
        return cleanDocs;
    }
    
    /**
     * Erase ordered lists from web documents.
     */
    public static Vector removeOrderedLists(Vector documents) {
        boolean orderedList = false;
        Vector cleanDocs = new Vector();
        for (int i = 0; i < documents.size(); i++) {
            String text = (String)documents.elementAt(i);
            String lowerText = text;
            lowerText = lowerText.toLowerCase();
            if (lowerText != null) {
                // Whitespace-only chunks bypass the marker search and do not change the
                // orderedList flag.
                if (!lowerText.trim().equals("")) {
                    int n = HtmlConst.endOrderedListIndex(lowerText);
                    if (n >= 0) {
                        lowerText = lowerText.substring(n + "</ol>".length());
                        text = text.substring(n + "</ol>".length());
                        orderedList = false;
                        n = HtmlConst.startOrderedListIndex(lowerText);
                        if (n >= 0) {
                            orderedList = true;
                            lowerText = lowerText.substring(0, n);
                            text = text.substring(0, n);
                        }
                        cleanDocs.addElement(text);
                    } else {
                        if (orderedList == false) {
                            n = HtmlConst.startOrderedListIndex(lowerText);
                            if (n >= 0) {
                                orderedList = true;
                                lowerText = lowerText.substring(0, n);
                                text = text.substring(0, n);
                            }
                            cleanDocs.addElement(text);
                        }
                    }
                } else {
                    cleanDocs.addElement("");
                }
            }
        }
        return cleanDocs;
    }
    
    /**
     * Erase unordered lists from web documents.
     */
    public static Vector removeUnorderedLists(Vector documents) {
        boolean unorderedList = false;
        Vector cleanDocs = new Vector();
        for (int i = 0; i < documents.size(); i++) {
            String text = (String)documents.elementAt(i);
            String lowerText = text;
            lowerText = lowerText.toLowerCase();
            if (lowerText != null) {
                if (!lowerText.trim().equals("")) {
                    int n = HtmlConst.endUnorderedListIndex(lowerText);
                    if (n >= 0) {
                        lowerText = lowerText.substring(n + "</ul>".length());
                        text = text.substring(n + "</ul>".length());
                        unorderedList = false;
                        n = HtmlConst.startUnorderedListIndex(lowerText);
                        if (n >= 0) {
                            unorderedList = true;
                            lowerText = lowerText.substring(0, n);
                            text = text.substring(0, n);
                        }
                        cleanDocs.addElement(text);
                    } else {
                        if (unorderedList == false) {
                            n = HtmlConst.startUnorderedListIndex(lowerText);
                            if (n >= 0) {
                                unorderedList = true;
                                lowerText = lowerText.substring(0, n);
                                text = text.substring(0, n);
                            }
                            cleanDocs.addElement(text);
                        }
                    }
                } else {
                    cleanDocs.addElement("");
                }
            }
        }
        return cleanDocs;
    }
    
    /**
     * Collects, for each "<a " tag, the text after its opening tag up to and including "</a>"; the
     * opening tag itself is not kept. 'x<A href="u">Go</A>y' finds "<a " at 1, '>' at 11 and
     * "</a>" at 2, and adds "Go</A>".
     */
    public static Vector getAnchors(String text) throws Exception {
        Vector anchors = new Vector();
        int ia = -1;
        int s = -1;
        String lowerText = text.toLowerCase();
        // The search needs "<a " with a space, so "<a>" or "<a" followed by a tab or newline is
        // not collected.
        ia = lowerText.indexOf("<a ");
        try {
            if (ia >= 0) {
                while (ia >= 0) {
                    lowerText = lowerText.substring(ia);
                    text = text.substring(ia);
                    ia = lowerText.indexOf(">");
                    // Here ia is the position of the tag's '>' or -1, never 0, because the string
                    // starts with "<a "; -1 leaves the loop and ends the scan.
                    if (ia > 0) {
                        lowerText = lowerText.substring(ia + 1);
                        text = text.substring(ia + 1);
                        s = lowerText.indexOf("</a>");
                        if (s >= 0) {
                            anchors.addElement("" + text.substring(0, s + "</a>".length()));
                            text = text.substring(s + "</a>".length());
                            // The lowercased copy is rebuilt from the cut original so both keep
                            // the same indices for the next search.
                            lowerText = text.toLowerCase();
                            ia = lowerText.indexOf("<a ");
                        } else {
                            // An anchor without "</a>" ends the scan, and the unmatched tail is
                            // not returned.
                            ia = -1;
                            text = "";
                        }
                    }
                    
                }
            }
        } catch (Exception ex) {
            // Prints the remaining text and both indices to standard output before passing the
            // same exception on.
            System.out.println(text + ": " + ia + ": " + s);
            throw ex;
        }
        return anchors;
    }
    
    /**
     * Remove comments. They starts with '<!--'
     */
    public static String removeCommented(String doc) throws Exception {
        String cleanText = "";
        if (doc != null) {
            // detect comment
            String text = "";
            doc = doc.trim();
            if (!doc.equals("")) {
                boolean comment = true;
                while (comment) {
                    comment = false;
                    int s = doc.indexOf("<!--");
                    // e is the first "-->" anywhere; when one comes before the first "<!--", the
                    // test fails and the rest of the text is kept as it stands.
                    int e = doc.indexOf("-->");
                    if ((s >= 0) &&
                        (e > s)) {
                        if (text.equals("")) {
                            text = doc.substring(0,
                                                 s);
                        } else {
                            text += " " + doc.substring(0,
                                                        s);
                        }
                        doc = doc.substring(e + "-->".length());
                        comment = true;
                    } else {
                        if (doc.length() > 0) {
                            // The leading space this adds when text is still empty is removed by
                            // the trim below.
                            text += " " + doc;
                        }
                    }
                }
            }
            text = text.trim();
            cleanText = cleanText + text + "\n";
        }
        return cleanText;
    }
    
    /**
     * Removes CDATA tags, keeping their content without xml tags.
     */
    public static String removeCDATA(String doc) throws Exception {
        String cleanText = "";
        if (doc != null) {
            // detect CDATA section
            String text = "";
            doc = doc.trim();
            if (!doc.equals("")) {
                boolean comment = true;
                while (comment) {
                    comment = false;
                    int s = doc.indexOf("<![CDATA[");
                    int e = doc.indexOf("]]>");
                    if ((s >= 0) &&
                        (e > s)) {
                        String str = doc.substring(s + "<![CDATA[".length(), e);
                        // removeXmlTags appends "\n", which the trim removes before the content is
                        // spliced in.
                        str = removeXmlTags(str).trim();
                        if (text.equals("")) {
                            text = doc.substring(0, s);
                        } else {
                            text += doc.substring(0, s);
                        }
                        text += str;
                        doc = doc.substring(e + "]]>".length());
                        comment = true;
                    } else {
                        if (doc.length() > 0) {
                            text += doc;
                        }
                    }
                }
            }
            text = text.trim();
            cleanText = cleanText + text + "\n";
        }
        return cleanText;
    }
    
    /**
     * Remove xml tags. They start with '<' and end with '>'
     */
    public static String removeXmlTags(String doc) throws Exception {
        String text = "";
        String cleanText = "";
        if (doc != null) {
            // detect tag
            doc = doc.trim();
            if (!doc.equals("")) {
                boolean comment = true;
                while (comment) {
                    comment = false;
                    int s = doc.indexOf("<");
                    int e = doc.indexOf(">");
                    if ((s >= 0) &&
                        (e > s)) {
                        if (text.equals("")) {
                            text = doc.substring(0, s);
                        } else if (s > 0) {
                            text += " " + doc.substring(0, s);
                        }
                        doc = doc.substring(e + 1, doc.length()).trim();
                        comment = true;
                    } else {
                        if (doc.length() > 0) {
                            text = text + " " + doc;
                            text = text.trim();
                        }
                    }
                }
            }
            text = text.trim();
            cleanText = cleanText + text + "\n";
        }
        return cleanText;
    }
    
    
    /**
     * <p>Get the text inside a XML Element, removing possible embedded tags.</p>
     *
     * @param element Element whose text is to be extracted
     * @return String inner text.
     */
    
    public static String innerText(Element element) throws Exception {
        if (element.hasChildren()) {
            return XmlHtmlHandler.removeXmlTags(XmlHandler.xmlToString(element));
        } else {
            return XmlHtmlHandler.removeXmlTags(element.getText());
        }
    }
    
    /**
     * Get next xml tag.
     */
    public static String getNextWholeTag(String text) throws Exception {
        String tag = null;
        int s = text.indexOf("<");
        int e = text.indexOf(">");
        if ((s >= 0) &&
            (e > s)) {
            tag = text.substring(s, e + 1).trim();
        } else {
            if (e >= 0) {
                tag = text.substring(0, e + 1).trim();
            } else if (s >= 0) {
                tag = text.substring(s).trim();
            }
        }
        return tag;
    }
    
    /**
     * Remove next xml tag.
     */
    public static String removeNextWholeTag(String text) throws Exception {
        String newText = null;
        int s = text.indexOf("<");
        int e = text.indexOf(">");
        if ((s >= 0) &&
            (e > s)) {
            newText = text.substring(0, s) + text.substring(e + 1, text.length());
        } else {
            if (e >= 0) {
                newText = text.substring(e + 1, text.length());
            } else if (s >= 0) {
                newText = text.substring(0, s);
            }
        }
        return newText;
    }
    
    /**
     * Get tagname from html tags.
     */
    public static String getTagName(String tag) throws Exception {
        // first we need to cut of the <
        if (tag.startsWith("</")) {
            tag = tag.substring("</".length());
        } else if (tag.startsWith("<")) {
            tag = tag.substring("<".length());
        }
        // The cuts run in order at space, then '>', then ':'. "</xs:element>" becomes "xs:element"
        // and then "element", and "<a href=x>" becomes "a".
        int i = tag.indexOf(" ");
        if (i >= 0) {
            tag = tag.substring(0, i);
        }
        i = tag.indexOf(">");
        if (i >= 0) {
            tag = tag.substring(0, i);
        }
        i = tag.indexOf(":");
        if (i >= 0) {
            // Only the part after the first ':' is kept, so "a:b:c" gives "b:c".
            tag = tag.substring(i + 1);
        }
        return tag;
    }
    
    public static String removeFormatting(String text) throws Exception {
        // Tag spellings are matched only in the listed all-upper and all-lower forms. Comment
        // markers are removed but the comment text stays, and "&nbsp;" is deleted rather than
        // turned into a space.
        text = org.belnotor.util.StringHandler.replaceAll(text, "<I>", "");
        text = org.belnotor.util.StringHandler.replaceAll(text, "</I>", "");
        text = org.belnotor.util.StringHandler.replaceAll(text, "<i>", "");
        text = org.belnotor.util.StringHandler.replaceAll(text, "</i>", "");
        text = org.belnotor.util.StringHandler.replaceAll(text, "<B>", "");
        text = org.belnotor.util.StringHandler.replaceAll(text, "</B>", "");
        text = org.belnotor.util.StringHandler.replaceAll(text, "<b>", "");
        text = org.belnotor.util.StringHandler.replaceAll(text, "</b>", "");
        text = org.belnotor.util.StringHandler.replaceAll(text, "<U>", "");
        text = org.belnotor.util.StringHandler.replaceAll(text, "</U>", "");
        text = org.belnotor.util.StringHandler.replaceAll(text, "<u>", "");
        text = org.belnotor.util.StringHandler.replaceAll(text, "</u>", "");
        text = org.belnotor.util.StringHandler.replaceAll(text, "<BR/>", "");
        text = org.belnotor.util.StringHandler.replaceAll(text, "<br/>", "");
        text = org.belnotor.util.StringHandler.replaceAll(text, "<BR>", "");
        text = org.belnotor.util.StringHandler.replaceAll(text, "<br>", "");
        text = org.belnotor.util.StringHandler.replaceAll(text, "<HR/>", "");
        text = org.belnotor.util.StringHandler.replaceAll(text, "<hr/>", "");
        text = org.belnotor.util.StringHandler.replaceAll(text, "<STRONG>", "");
        text = org.belnotor.util.StringHandler.replaceAll(text, "</STRONG>", "");
        text = org.belnotor.util.StringHandler.replaceAll(text, "<strong>", "");
        text = org.belnotor.util.StringHandler.replaceAll(text, "</strong>", "");
        text = org.belnotor.util.StringHandler.replaceAll(text, "<!--", "");
        text = org.belnotor.util.StringHandler.replaceAll(text, "-->", "");
        text = org.belnotor.util.StringHandler.replaceAll(text, "&nbsp;", "");
        text = org.belnotor.util.StringHandler.replaceAll(text, "&quot;", "\"");
        text = org.belnotor.util.StringHandler.replaceAll(text, "&apos;", "'");
        text = org.belnotor.util.StringHandler.replaceAll(text, "&pound;", "£");
        text = org.belnotor.util.StringHandler.replaceAll(text, "&gt;", ">");
        text = org.belnotor.util.StringHandler.replaceAll(text, "&lt;", "<");
        text = org.belnotor.util.StringHandler.replaceAll(text, "&#8217;", "\'");
        text = org.belnotor.util.StringHandler.replaceAll(text, "&#8220;", "\"");
        text = org.belnotor.util.StringHandler.replaceAll(text, "&#8221;", "\"");
        text = org.belnotor.util.StringHandler.replaceAll(text, "&#033;", "!");
        text = org.belnotor.util.StringHandler.replaceAll(text, "&#034;", "\"");
        text = org.belnotor.util.StringHandler.replaceAll(text, "&#035;", "#");
        text = org.belnotor.util.StringHandler.replaceAll(text, "&#036;", "$");
        text = org.belnotor.util.StringHandler.replaceAll(text, "&#037;", "%");
        text = org.belnotor.util.StringHandler.replaceAll(text, "&#039;", "\'");
        text = org.belnotor.util.StringHandler.replaceAll(text, "&#040;", "(");
        text = org.belnotor.util.StringHandler.replaceAll(text, "&#041;", ")");
        text = org.belnotor.util.StringHandler.replaceAll(text, "&#042;", "*");
        text = org.belnotor.util.StringHandler.replaceAll(text, "&#043;", "+");
        text = org.belnotor.util.StringHandler.replaceAll(text, "&#044;", ",");
        text = org.belnotor.util.StringHandler.replaceAll(text, "&#045;", "-");
        text = org.belnotor.util.StringHandler.replaceAll(text, "&#046;", ".");
        text = org.belnotor.util.StringHandler.replaceAll(text, "&#047;", "/");
        text = org.belnotor.util.StringHandler.replaceAll(text, "&#038;", "&");
        // With "&amp;" handled last, an escaped entity such as "&amp;lt;" is decoded one level
        // only, to "&lt;", and not on to "<".
        text = org.belnotor.util.StringHandler.replaceAll(text, "&amp;", "&");
        return text;
    }
    
    /**
     * Remove coded entities. They start with '&' and end with ';'
     */
    
    public static String removeXmlCoded(String doc) throws Exception {
        try {
            String text = "";
            String cleanText = "";
            if (doc != null) {
                // detect coded entity
                doc = doc.trim();
                if (!doc.equals("")) {
                    boolean comment = true;
                    while (comment) {
                        comment = false;
                        int s = doc.indexOf("&");
                        int e = doc.indexOf(";");
                        // When the first '&'...';' pair holds whitespace, or ';' comes before '&',
                        // comment stays false. The loop then ends, and every later entity is left
                        // in the text as well.
                        if ((s >= 0) &&
                            (e > s)) {
                            String str = doc.substring(s, e + 1).trim();
                            str = str.toLowerCase();
                            // do not cut if there is a blank inside - then it is no entity
                            if (!org.calmebex.util.TextHandler.containsWhiteSpace(str)) {
                                text = text + doc.substring(0, s);
                                doc = doc.substring(e + 1);
                                comment = true;
                            }
                        }
                    }
                }
                // Whatever is left after the last removed entity, possibly still holding entities,
                // is appended unchanged.
                text = text + doc;
                cleanText = cleanText + text + "\n";
            }
            return cleanText;
        } catch (Exception ex) {
            throw org.belnotor.exception.ExceptionHandler.handleException(logger, "Error", "removeXmlCoded", null, ex);
        }
    }
    
    
    /**
     * Returns a Vector containing formats used by HTML only...
     */
    public static Vector getHtmlFormatList() {
        Vector formatList = new Vector();
        formatList.addElement("<B>");
        formatList.addElement("</B>");
        formatList.addElement("<b>");
        formatList.addElement("</b>");
        formatList.addElement("<EM>");
        formatList.addElement("</EM>");
        formatList.addElement("<em>");
        formatList.addElement("</em>");
        formatList.addElement("<I>");
        formatList.addElement("</I>");
        formatList.addElement("<i>");
        formatList.addElement("</i>");
        formatList.addElement("<U>");
        formatList.addElement("</U>");
        formatList.addElement("<u>");
        formatList.addElement("</u>");
        formatList.addElement("<STRONG>");
        formatList.addElement("<strong>");
        formatList.addElement("<META>");
        formatList.addElement("<meta>");
        formatList.addElement("<PARAM>");
        formatList.addElement("<param>");
        formatList.addElement("&nbsp;");
        formatList.addElement("&amp;");
        return formatList;
    }
    
    /**
     * Returns a Vector with a list containing all format tags used as whitespace in HTML.
     */
    public static Vector getHtmlWhitespaceList() {
        // Only the two plain spellings are listed; the self-closing "<br/>" forms are not.
        Vector formatList = new Vector();
        formatList.addElement("<BR>");
        formatList.addElement("<br>");
        return formatList;
    }
    
    /**
     * Returns a Vector with a list containing all format tags with description (<...>...</...>).
     */
    public static Vector getHtmlFormatWithDescriptionList() {
        Vector formatList = new Vector();
        // Entries keep a trailing space, so they match the start of a font tag that has attributes
        // but not a bare "<font>".
        formatList.addElement("<FONT ");
        formatList.addElement("<font ");
        return formatList;
    }
    
    
    // encode: escape '<', '>' and quotes as entities
    // decode: turn these entities back, then re-escape tags that look like hypertext-links
    public static String encodeString(String s) {
        if (s != null) {
            s = org.belnotor.util.StringHandler.replaceAll(XmlHandler.removeStringSpec(s),
                                                        "<",
                                                        "&lt;");
            s = org.belnotor.util.StringHandler.replaceAll(s, ">",
                                                        "&gt;");
            s = org.belnotor.util.StringHandler.replaceAll(s, "\"",
                                                        "&quot;");
        }
        return s;
    }

    /**
     * Unescapes "<", ">" and quotes, then deletes CR and LF character references in both hex
     * casings instead of restoring the characters. Null is passed through checkOther, which
     * returns it unchanged.
     */
    public static String decodeString(String s) {
        if (s != null) {
            s = org.belnotor.util.StringHandler.replaceAll(XmlHandler.removeStringSpec(s),
                                                        "&lt;",
                                                        "<");
            s = org.belnotor.util.StringHandler.replaceAll(s, "&gt;",
                                                        ">");
            s = org.belnotor.util.StringHandler.replaceAll(s, "&quot;",
                                                        "\"");
            // drop carriage return and line feed entities
            s = org.belnotor.util.StringHandler.replaceAll(s, "&#xd;", "");
            s = org.belnotor.util.StringHandler.replaceAll(s, "&#xD;", "");
            s = org.belnotor.util.StringHandler.replaceAll(s, "&#xa;", "");
            s = org.belnotor.util.StringHandler.replaceAll(s, "&#xA;", "");
        }
        // Runs after the entity decoding, so any "&lt;http" in the input has already become
        // "<http" and is escaped again here.
        s = checkOther(s);
        return s;
    }

    /**
     * Escapes '<', '>' and quotes as entities, so an XML document can travel as the text of a
     * reply; decodeString reverses this. Null stays null.
     */
    public static String encodeXml(String s) {
        // Unlike encodeString, removeStringSpec is not applied first, so the text is escaped
        // exactly as given.
        if (s != null) {
            s = org.belnotor.util.StringHandler.replaceAll(s, "<", "&lt;");
            s = org.belnotor.util.StringHandler.replaceAll(s, ">", "&gt;");
            s = org.belnotor.util.StringHandler.replaceAll(s, "\"", "&quot;");
        }
        return s;
    }

    /**
     * Escapes only '&', as the numeric reference "&#038;"; decodeInnerString reverses this, and
     * removeFormatting also maps "&#038;" back to "&".
     */
    public static String encodeInnerString(String s) {
        if (s != null) {
            s = org.belnotor.util.StringHandler.replaceAll(XmlHandler.removeStringSpec(s),
                                                        "&",
                                                        "&#038;");
        }
        return s;
    }

    /**
     * Restores '&' from "&#038;" and then re-escapes any "<http...>" pseudo-tags that the restored
     * text contains.
     */
    public static String decodeInnerString(String s) {
        if (s != null) {
           s = org.belnotor.util.StringHandler.replaceAll(XmlHandler.removeStringSpec(s),
                                                        "&#038;",
                                                        "&");
        }
        s = checkOther(s);
        return s;
    }

    private static String checkOther(String s) {
        if (s == null) return s;
        // web-documents may contain pseudo-tags like <http...> nested in other tags,
        // which confuse the xml-parser, so we encode such tags
        int t = s.indexOf("<http");
        while (t >= 0) {
            // Starting at t + 5 skips "<http" itself, so the closing '>' is the first one after
            // it; a found et is always at least 5, so the test below only checks that it exists.
            int et = s.indexOf('>', t + 5);
            if (et > 0) {
                String first = s.substring(0, t);
                String second = s.substring(et + 1);
                String tt = s.substring(t + 1, et);
                tt = "&lt;" + tt + "&gt;";
                s = first + tt + second;
                // The rewrite makes the string 6 characters longer: the old '>' at et now starts
                // "&gt;" at et + 3. Resuming at et + 5 lands inside that entity, which cannot hold
                // "<http", so the same tag is never matched twice.
                t = s.indexOf("<http", et + 5);
            } else {
                // An unclosed "<http" ends the scan, and any later "<http" tags stay as they are.
                break;
            }
        }
        return s;
    }
}
