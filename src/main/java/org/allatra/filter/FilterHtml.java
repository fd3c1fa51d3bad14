/*
 * Turns HTML into readable plain text and extracts sections and attribute values from it.
 * getReadableContent is the main path: it isolates the body and splits the markup into pieces at
 * block tags. It then drops styles, scripts, noscript blocks and optionally lists through
 * XmlHtmlHandler, and protects paragraph and line breaks with a marker. Tags, comments and coded
 * sequences are stripped until the text stops shrinking, and the marker is turned back into
 * newlines. removeHtmlFormatting and removeTagsInsideTag carry state in removeToFirst and isDocTag
 * between calls, so chunks of one document must pass through the same instance in order, with
 * resetForParsing before a new document.
 */
package org.allatra.filter;

import java.util.Vector;

import org.calmebex.util.TextHandler;
import org.belnotor.Logger;
import org.belnotor.exception.ExceptionHandler;
import org.belnotor.util.StringHandler;
import org.allatra.util.XmlHtmlHandler;

public class FilterHtml {

    private static Logger logger;

    /**
     * Set when a formatting tag was cut off before its closing '>' at the end of a chunk; the next
     * call then discards text up to the first '>'.
     */
    private boolean removeToFirst;

    /**
     * True while inside a tag whose name matches the one given to removeTagsInsideTag; it can stay
     * set across several calls.
     */
    private boolean isDocTag;

    /**
     * Placeholder put in place of <p> and <br/> so those breaks survive tag stripping; markerToNL
     * turns it into newlines.
     */
    private String MARKER = "xxuiaeitop";

    public FilterHtml() {
        initialiseValues();
    }

    private void initialiseValues() {
        resetForParsing();
    }

    /**
     * Clears the state carried between chunks; call it before parsing a new document.
     */
    public void resetForParsing() {
        removeToFirst = false;
        isDocTag = false;
    }

    /**
     * Matches only the exact opening tag without attributes, so "<div class=x>" does not count as
     * section "div".
     */
    public boolean hasSection(String section, String htmlContent) {
        return htmlContent.indexOf("<" + section + ">") >= 0;
    }

    /**
     * Finds param, then the first occurrence of attribute after it, and returns the text between
     * the next pair of double quotes. Returns null when param is absent and an empty string when
     * the attribute does not follow it. Example: param "<img" and attribute "src" on <img
     * src="a.png"> give a.png.
     */
    public String getAttributeContent(String param, String attribute, String html) throws
                    Exception {
        String attrContent = null;
        int i = html.indexOf(param);
        if (i >= 0) {
            String str = html.substring(i + 1); //will be clip of html string from param
            i = str.indexOf(attribute);
            if (i >= 0) {
                str = str.substring(i + 1);
                str = str.substring(str.indexOf("\"") + 1);
                attrContent = str.substring(0, str.indexOf("\""));
            } else {
                attrContent = "";
            }
        }
        return attrContent;
    }

    /**
     * Returns the text from the start of stag, stag included, up to but excluding the first etag
     * after it, or to the end when etag is missing; null when stag is absent. Example: "<title>"
     * and "</title>" on "<title>Hi</title>" give "<title>Hi". With removeTagsAndSymbols, markup
     * and symbols are then stripped and runs of spaces collapsed.
     */
    public String getSectionContent(String stag, String etag, String html,
                                    boolean removeTagsAndSymbols) throws Exception {
        String content = null;
        int i = html.indexOf(stag);
        if (i >= 0) {
            int j = html.indexOf(etag, i);
            if (j >= 0) {
                content = html.substring(i, j);
            } else {
                content = html.substring(i);
            }
        }
        if (removeTagsAndSymbols
            && (content != null)) {
            content = TextHandler.singleSpaces(removeTagsAndSymbols(content));
        }
        return content;
    }

    public static int quoteIndex(String str) {
        return quoteIndex(str, 0);
    }

    /**
     * Returns the earlier position of a double or single quote at or after fromIndex, or -1 when
     * neither occurs. Example: in a'b"c the single quote at 1 wins over the double quote at 3.
     */
    public static int quoteIndex(String str, int fromIndex) {
        int i = str.indexOf("\"", fromIndex);
        int j = str.indexOf("'", fromIndex);
        if (i >= 0 && j >= 0) {
            if (i < j) {
                return i;
            }
            return j;
        } else if (i >= 0) {
            return i;
        }
        return j;
    }

    public String removeTagsHtml(String htmlContent) throws Exception {
        // Comments are removed first, then tags, then coded sequences from what remains.
        return removeHtmlCoded(removeXmlTags(removeCommented(htmlContent)));
    }

    public String removeTagsAndSymbols(String content) throws Exception {
        return TextHandler.removeSymbols(removeTagsHtml(content), false);
    }

    public String getReadableContent(String htmlContent, boolean removeLists) throws Exception {
        try {
            String outStr = "";
            htmlContent = XmlHtmlHandler.getBodyPart(htmlContent);
            // Self-closing forms are needed because symbolsToMarker and emptyLineMarkup recognise
            // only "<br/>"; mixed-case forms such as "<Br>" are not converted.
            htmlContent = StringHandler.replaceAll(htmlContent, "<br>", "<br/>");
            htmlContent = StringHandler.replaceAll(htmlContent, "<BR>", "<BR/>");
            // Existing newlines become spaces, so the only line breaks left are the ones
            // emptyLineMarkup inserts before block tags, giving one vector piece per block.
            htmlContent = StringHandler.replaceAll(htmlContent, "\n", " ");
            Vector htmlVec = StringHandler.tokenize(emptyLineMarkup(htmlContent), "\n", true);
            htmlVec = XmlHtmlHandler.removeNoScripts(XmlHtmlHandler.removeScripts(XmlHtmlHandler.
                removeStyles(htmlVec)));
            if (removeLists) {
                htmlVec = XmlHtmlHandler.removeUnorderedLists(XmlHtmlHandler.removeOrderedLists(htmlVec));
            }
            for (int i = 0; i < htmlVec.size(); i++) {
                // Pieces are joined with a space so words from adjacent blocks do not run
                // together.
                outStr = outStr + (String) htmlVec.elementAt(i) + " ";
            }
            outStr = symbolsToMarker(outStr);
            // Starting at Integer.MAX_VALUE forces at least one pass. Stripping one layer can
            // expose further tags or formatting, so passes repeat until the length stops dropping.
            int count = Integer.MAX_VALUE;
            // repeat until stripping no longer shortens the text
            while (outStr.length() < count) {
                count = outStr.length();
                outStr = removeTagsHtml(outStr);
                outStr = XmlHtmlHandler.removeFormatting(outStr);
            }
            // Marker back to newline, collapse runs of spaces, then trim each line.
            outStr = TextHandler.singleSpaces(markerToNL(outStr));
            return trimBeforeAfterNewlines(outStr.trim());
        } catch (Exception e) {
            throw ExceptionHandler.handleException(logger, "Error", "getReadableContent", null, e);
        }
    }

    private String symbolsToMarker(String content) {
        content = StringHandler.replaceAllIgnoreCase(content, "<p>", MARKER);
        content = StringHandler.replaceAllIgnoreCase(content, "<br/>", MARKER);
        return content;
    }

    private String markerToNL(String content) {
        return StringHandler.replaceAll(content, MARKER, "\n");
    }

    /**
     * Splits on newlines, trims each piece and ends it with "\n", so any output with a piece ends
     * with a newline.
     */
    public String trimBeforeAfterNewlines(String content) throws Exception {
        try {
            String outStr = "";
            Vector contVec = StringHandler.tokenize(content, "\n", false);
            for (int i = 0; i < contVec.size(); i++) {
                outStr = outStr + ( (String) contVec.elementAt(i)).trim() + "\n";
            }
            return outStr;
        } catch (Exception e) {
            throw ExceptionHandler.handleException(logger, "Error", "trimBeforeAfterNewlines", null, e);
        }
    }

    /**
     * Puts a newline, matching case-insensitively, before each opening div, p and br/ tag and each
     * "<h " tag, marking where getReadableContent splits the markup. "<h " matches only a tag
     * named h followed by a space, not h1.
     */
    private String emptyLineMarkup(String htmlContent) throws Exception {
        htmlContent = StringHandler.replaceAllIgnoreCase(htmlContent, "<div>", "\n<div>");
        htmlContent = StringHandler.replaceAllIgnoreCase(htmlContent, "<div ", "\n<div ");
        htmlContent = StringHandler.replaceAllIgnoreCase(htmlContent, "<p>", "\n<p>");
        htmlContent = StringHandler.replaceAllIgnoreCase(htmlContent, "<p ", "\n<p ");
        htmlContent = StringHandler.replaceAllIgnoreCase(htmlContent, "<br/>", "\n<br/>");
        htmlContent = StringHandler.replaceAllIgnoreCase(htmlContent, "<h ", "\n<h ");
        return htmlContent;
    }

    /**
     * Puts the title text, followed by a newline when it is not empty, in front of the document
     * with its head removed.
     */
    public String removeHead(String htmlContent) throws Exception {
        try {
            String head = XmlHtmlHandler.getTitle(htmlContent);
            if (head.length() > 0) {
                head = head + "\n";
            }
            return head + XmlHtmlHandler.removeHead(htmlContent);
        } catch (Exception e) {
            throw ExceptionHandler.handleException(logger, "Error", "removeHead", null, e);
        }
    }

    public String removeHtmlCoded(String htmlContent) throws Exception {
        try {
            return XmlHtmlHandler.removeXmlCoded(htmlContent);
        } catch (Exception e) {
            throw ExceptionHandler.handleException(logger, "Error", "removeHtmlCoded", null, e);
        }
    }

    /**
     * Steps in order: finish a tag left open by the previous chunk, delete every plain formatting
     * string and replace every whitespace-format string with a space. Then cut each formatting tag
     * that carries attributes from its start to its first '>', putting a space in its place. The
     * result finally goes through removeTagsInsideTag for "documentation".
     */
    public String removeHtmlFormatting(String htmlContent) throws Exception {
        try {
            int j;
            if (removeToFirst) {
                j = htmlContent.indexOf(">");
                if (j >= 0) {
                    htmlContent = htmlContent.substring(j);
                    removeToFirst = false;
                } else {
                    htmlContent = "";
                }
            }
            if (!removeToFirst) {
                Vector formatHtml = XmlHtmlHandler.getHtmlFormatList();
                for (int i = 0; i < formatHtml.size(); i++) {
                    htmlContent =
                        StringHandler.replaceAll(htmlContent, (String) formatHtml.elementAt(i), "");
                }
                formatHtml = XmlHtmlHandler.getHtmlWhitespaceList();
                for (int i = 0; i < formatHtml.size(); i++) {
                    htmlContent =
                        StringHandler.replaceAll(htmlContent, (String) formatHtml.elementAt(i), " ");
                }
                formatHtml = XmlHtmlHandler.getHtmlFormatWithDescriptionList();
                for (int i = 0; i < formatHtml.size(); i++) {
                    String formatTag = (String) formatHtml.elementAt(i);
                    j = htmlContent.indexOf(formatTag);
                    while (j >= 0) {
                        // With a formatTag of "<font", "a<font size=2>b" becomes "a b".
                        int k = htmlContent.substring(j).indexOf(">");
                        if (k >= 0) {
                            htmlContent = htmlContent.substring(0, j) + " " +
                                          htmlContent.substring(j + k + 1);
                        } else {
                            // No '>' left in this chunk: keep the text before the tag and flag
                            // that the next call must drop everything up to its first '>'.
                            htmlContent = htmlContent.substring(0, j);
                            removeToFirst = true;
                        }
                        if (!removeToFirst) {
                            // Search again from the start, because the replacement shortened the
                            // string and more occurrences may remain.
                            j = htmlContent.indexOf(formatTag);
                        } else {
                            j = -1;
                        }
                    }
                }
            }
            return removeTagsInsideTag(htmlContent, "documentation");
        } catch (Exception e) {
            throw ExceptionHandler.handleException(logger, "Error", "removeHtmlFormatting", null, e);
        }
    }

    /**
     * When the tag from getNextWholeTag is named tag, keeps that opening tag and removes each
     * following whole tag until one named tag again, or until no tag name is found. The
     * lower-cased found name is compared with tag as given, so tag must be lower case. Finding the
     * matching tag clears isDocTag; otherwise it stays set for the next chunk.
     */
    public String removeTagsInsideTag(String htmlContent, String tag) throws Exception {
        try {
            if (removeToFirst) {
                int j = htmlContent.indexOf(">");
                if (j >= 0) {
                    htmlContent = htmlContent.substring(j + 1);
                    removeToFirst = false;
                } else {
                    htmlContent = "";
                }
            }
            String outStr = htmlContent;
            String htmlContent1 = htmlContent;
            boolean finished = false;
            String whole = XmlHtmlHandler.getNextWholeTag(htmlContent);
            if (whole != null) {
                String tagName = XmlHtmlHandler.getTagName(whole);
                if (!isDocTag) {
                    isDocTag = tagName.toLowerCase().equals(tag);
                    if (isDocTag) {
                        outStr = XmlHtmlHandler.getNextWholeTag(htmlContent);
                        htmlContent1 = XmlHtmlHandler.removeNextWholeTag(htmlContent);
                    }
                }
                if (isDocTag) {
                    if (!removeToFirst) {
                        boolean more = true;
                        finished = false;
                        while (more && !finished) {
                            whole = XmlHtmlHandler.getNextWholeTag(htmlContent1);
                            if (whole != null) {
                                tagName = XmlHtmlHandler.getTagName(whole);
                                // A null or empty tag name ends the scan without finishing, so
                                // isDocTag stays set.
                                more = (tagName != null) &&
                                    (tagName.length() > 0);
                                if (more) {
                                    finished = tagName.toLowerCase().equals(tag);
                                    if (!finished) {
                                        htmlContent1 =
                                            XmlHtmlHandler.removeNextWholeTag(htmlContent1);
                                    }
                                }
                            } else {
                                more = false;
                            }
                        }
                    }
                    outStr = outStr + htmlContent1;
                    if (finished) {
                        isDocTag = false;
                    }
                }
            }
            return outStr;
        } catch (Exception e) {
            throw ExceptionHandler.handleException(logger, "Error", "removeTagsInsideTag", null, e);
        }
    }

    public String removeCommented(String content) throws Exception {
        String str = "";
        return XmlHtmlHandler.removeCommented(content);
    }

    public String removeXmlTags(String content) throws Exception {
        String str = "";
        return XmlHtmlHandler.removeXmlTags(content);
    }
}
