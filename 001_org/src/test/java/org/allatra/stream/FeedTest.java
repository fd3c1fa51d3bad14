package org.allatra.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import org.allatra.parser.AtomParser;
import org.allatra.parser.RssParser;
import org.belnotor.CustomLoggerFactory;
import org.belnotor.LoggerFactory;
import org.calvelin.service.resource.info.InfoStreamXml;
import org.junit.BeforeClass;
import org.junit.Test;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

/**
 * Feeds read from file: URLs by InfoStreamXml into elements, and from there into Feed objects.
 */
public class FeedTest {

    private static final String RSS = "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel>"
            + "<title>Local news</title><link>http://example.org/</link><description>Made up</description>"
            + "<item><title>First</title><link>http://example.org/1</link><description>One &amp; only</description></item>"
            + "<item><title>Second</title><link>http://example.org/2</link><description>Two</description></item>"
            + "</channel></rss>";

    private static final String ATOM = "<?xml version=\"1.0\"?><feed xmlns=\"http://www.w3.org/2005/Atom\">"
            + "<title>Local log</title><updated>2024-01-01T00:00:00Z</updated>"
            + "<entry><title>Entry one</title><id>urn:e1</id><summary>First entry</summary></entry>"
            + "<entry><title>Entry two</title><id>urn:e2</id><summary>Second entry</summary></entry></feed>";

    @BeforeClass
    public static void setUpLogging() throws Exception {
        LoggerFactory.setLoggerFactory(new CustomLoggerFactory());
    }

    private static String fileUrl(String content) throws Exception {
        File file = File.createTempFile("feed", ".xml");
        file.deleteOnExit();
        FileWriter writer = new FileWriter(file);
        writer.write(content);
        writer.close();
        return file.toURI().toURL().toExternalForm();
    }

    private static Element read(String url, String keywords) throws Exception {
        String description = "<Stream><Value>" + url + "</Value>" + keywords + "</Stream>";
        return (Element) new InfoStreamXml("feed", XmlHandler.stringToElement(description)).getValue(null);
    }

    @Test
    public void rssAndAtomFeedsAreReadFromFileUrls() throws Exception {
        Feed rss = (Feed) new RssParser().parse(read(fileUrl(RSS), ""));
        FeedChannel news = rss.getChannels().get(0);
        assertEquals("Local news", news.getTitle());
        assertEquals(2, news.getMessages().size());
        assertEquals("http://example.org/2", news.getMessages().get(1).getLink());
        Vector feeds = new Vector();
        feeds.addElement(rss);
        assertTrue(FeedFormatter.formatToHtml(feeds).contains(">First</A>"));

        String atomTags = "<Keywords><Keyword>Feed</Keyword><Keyword>Entry</Keyword><Keyword>Title</Keyword>"
                + "<Keyword>Summary</Keyword><Keyword>Id</Keyword></Keywords>";
        Feed atom = (Feed) new AtomParser().parse(read(fileUrl(ATOM), atomTags));
        FeedChannel log = atom.getChannels().get(0);
        assertEquals("Local log", log.getTitle());
        assertEquals("urn:e2", log.getMessages().get(1).getGuid());

        Feed streamed = new FeedParser(fileUrl(ATOM)).readFeed();
        assertEquals("Second entry", streamed.getChannels().get(0).getMessages().get(1).getDescription());
    }
}
