package org.allatra.stream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Characters;
import javax.xml.stream.events.XMLEvent;

import org.allatra.EventStream;
import org.allatra.parser.RssParser;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

/**
 * Reads an RSS or Atom feed from a URL stream with StAX, or walks an Element that has already been
 * built.
 */
public class FeedParser extends EventStream {
	/**
	 * Construct
	 * @param url
	 */
	public FeedParser(final String url)  {
		super(url);
	}
	/**
	 * Read feed from url
	 * @return
	 */
	public Feed readFeed() {
		try (InputStream in = super.read()) {
			// The field values live across the whole read and are never reset. Before the first
			// item they hold the channel values. After it, an item with no value for a field takes
			// the previous item's value.
			boolean isFeedHeader = true;
			// Set the description to empty
			String description = "";
			String title = "";
			String link = "";
			String language = "";
			String copyright = "";
			String author = "";
			String pubDate = "";
			String guid = "";
			// Return the read feed
			Feed feed = new Feed();
			FeedMessage message = null;
			FeedChannel channel = null;
			// Read the XML document, without resolving external entities
			XMLInputFactory inputFactory = XMLInputFactory.newInstance();
			// The reader does not resolve external entities.
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			XMLEventReader reader = inputFactory.createXMLEventReader(in);
			while (reader.hasNext()) {
				XMLEvent event = reader.nextEvent();
				if (event.isStartElement()) {
					String localPart = event.asStartElement().getName().getLocalPart();
					if (isItem(localPart)) {
						// The first item or entry closes the header. The single channel is built
						// from the values read so far, so channel fields that come after it are
						// not used.
						if (isFeedHeader) {
							isFeedHeader = !isFeedHeader;
							channel = new FeedChannel(title, link, description,language, copyright, pubDate);
							feed.getChannels().add(channel);
						}
						event = reader.peek();
					}else if (isTitle(localPart)) {
						title = getCharacterData(event, reader);							
					}else if (isDescription(localPart)) {
						description = getCharacterData(event, reader);							
					}else if (isLink(localPart)) {
						link = getCharacterData(event, reader);							
					}else if (isGuid(localPart)) {
						guid = getCharacterData(event, reader);							
					}else if (isLanguage(localPart)) {
						language = getCharacterData(event, reader);							
					}else if (isAuthor(localPart)) {
						author = getCharacterData(event, reader);							
					}else if (isPubDate(localPart)) {
						pubDate = getCharacterData(event, reader);							
					}else if (isCopyright(localPart)) {
						copyright = getCharacterData(event, reader);							
					}
				}else if (event.isEndElement()) {
					// A message is built on each closing item or entry tag, case-insensitive, from
					// the latest values. Messages are only stored once a channel exists.
					if (isItem(event.asEndElement().getName().getLocalPart())) {
						message = new FeedMessage();
						message.setAuthor(author);
						message.setDescription(description);
						message.setGuid(guid);
						message.setLink(link);
						message.setTitle(title);
						if (channel != null) {
							channel.getMessages().add(message);
						}
						event = reader.nextEvent();							
					}			        
				}
			}
			return feed;
		} catch (XMLStreamException | IOException e) {
			// Stream errors are rethrown unchecked.
			throw new RuntimeException(e);
		}
	}
	/**
	 * Parse feed for element with data
	 * @param elementFeed
	 * @return
	 * @throws Exception
	 */
	public static Feed parseFeed(Element elementFeed) {
		try {
			Element channelElm = null;
			// Return the read feed
			Feed feed = new Feed();
			// 
			// create rss parser
			RssParser rssParser = new RssParser();
			// check for an rss feed
			boolean blnRss = true;
			// RSS is tried first. Atom is tried only when no RSS or rdf root with a Channel is
			// found.
			channelElm = getRssElement(elementFeed);
			// no channel
			if (channelElm == null) {
				blnRss = false;
				channelElm = getAtomElement(elementFeed);				
			}
			//
			// loop through and process
			if (channelElm != null) {
				//
				// loop through children, 
				// possibility that indeed this is an xml string with several channels
				//
				Vector v = channelElm.getChildren();
				// A channel is kept only when the parser returns one that has at least one
				// message.
				for (int i = 0; i < v.size(); i++) {
					Element eSet = (Element)v.elementAt(i);
					if (blnRss && isChannel(eSet.getName())) {
						// get feed
						FeedChannel feedChannel = rssParser.parseChannel(eSet);
						// if we find a messages not null
						if ((feedChannel != null) && (!feedChannel.getMessages().isEmpty())) {
							feed.getChannels().add(feedChannel);
						}
					}else {
						// get feed
						FeedChannel feedChannel = rssParser.parseChannel(eSet);
						// if we find a messages not null
						if ((feedChannel != null) && (!feedChannel.getMessages().isEmpty())) {
							feed.getChannels().add(feedChannel);
						}						
					}
				}
			}
			return feed;
		} catch(Exception e) {
			// Any error is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}
	/**
	 * Get channel element
	 * @param feedElement
	 * @return
	 * @throws Exception
	 */
	public static Element getFeedElement(Element feedElement) throws Exception {
		// Same order as parseFeed: RSS first, then Atom.
		Element channelElement = getRssElement(feedElement);
		if (channelElement == null) {
			channelElement = getAtomElement(feedElement);				
		}
		return channelElement;
	}
	/**
	 * Get rss element that contains data
	 * @param feedElement
	 * @return
	 */
	public static Element getRssElement(Element feedElement) throws Exception {
		// format for RSS
		Element channelElement = XmlHandler.firstWithName(feedElement,"RSS");
		// rdf is the fallback root for RSS.
		if (channelElement == null) {
			channelElement = XmlHandler.firstWithName(feedElement ,"rdf");
		}
		if (channelElement != null) {
			// Channel is looked up from feedElement, the same start as the root lookup, not from
			// the element just found.
			if (XmlHandler.firstWithName(feedElement,"Channel") == null) {
				channelElement = null;
			}
		}
		return channelElement;
	}
	/**
	 * Get Atom element that contains data
	 * @param feedElement
	 * @return
	 * @throws Exception
	 */
	public static Element getAtomElement(Element feedElement) throws Exception {
		// format for Atom
		Element channelElement = XmlHandler.firstWithName(feedElement,"Feed");
		// rdf is also the Atom fallback. An rdf feed that getRssElement rejects for having no
		// Channel can still be returned here.
		if (channelElement == null) {
			channelElement = XmlHandler.firstWithName(feedElement ,"rdf");
		}
		return channelElement;
	}
	/**
	 * Get character data
	 * @param event
	 * @param eventReader
	 * @return
	 * @throws XMLStreamException
	 */
	private String getCharacterData(final XMLEvent event ,final XMLEventReader eventReader) throws XMLStreamException {
		String result = "";
		XMLEvent dataEvent = eventReader.nextEvent();
		// Only the very next event is read. If it is not text, as with an empty element or a
		// comment, the value is "". The reader is not set to coalesce, so text split across events
		// keeps only its first part.
		if (dataEvent instanceof Characters) {
			result = dataEvent.asCharacters().getData();
		}
		return result;
	}
	/**
	 * Is Title
	 * @param localPart
	 * @return
	 */
	public static boolean isTitle(final String localPart) {
      // Null names return false in all of these checks. All names are compared ignoring case.
      if (localPart  != null) {
        return localPart.equalsIgnoreCase("Title");
      }
      return false;
    }
	/**
	 * Is channel
	 * @param localPart
	 * @return
	 */
	public static boolean isChannel(final String localPart) {
		if (localPart  != null) {
			// Atom's Feed also counts as a channel.
			return (localPart.equalsIgnoreCase("Channel")) || (localPart.equalsIgnoreCase("Feed"));
		}
		return false;
	}
    /**
     * Is Item
     * @param localPart
     * @return
     */
	public static boolean isItem(final String localPart) {
		if (localPart  != null) {
			// Atom's Entry also counts as an item.
			return (localPart.equalsIgnoreCase("Item")) || (localPart.equalsIgnoreCase("Entry"));
		}
		return false;
	}
	/**
	 * Is Description
	 * @param localPart
	 * @return
	 */
	public static boolean isDescription(final String localPart) {
		if (localPart  != null) {
			// Atom's Summary also counts as a description.
			return (localPart.equalsIgnoreCase("Description")) || (localPart.equalsIgnoreCase("Summary"));
		}
		return false;
	}
	/**
	 * Is link
	 * @param localPart
	 * @return
	 */
	public static boolean isLink(final String localPart) {
	    if (localPart != null) {
	      return localPart.equalsIgnoreCase("Link");
	    }
	    return false;
	}
	/**
	 * Is Author
	 * @param localPart
	 * @return
	 */
	public static boolean isAuthor(final String localPart) {
	    if (localPart  != null) {
	      // Creator also counts as an author.
	      return (localPart.equalsIgnoreCase("Author")) || (localPart.equalsIgnoreCase("Creator"));
	    }
	    return false;
	}
	/**
	 * Is GUID
	 * @param localPart
	 * @return
	 */
	public static boolean isGuid(final String localPart) {
	    if (localPart  != null) {
	      // Atom's Id also counts as a guid.
	      return (localPart.equalsIgnoreCase("Guid")) || (localPart.equalsIgnoreCase("Id"));
	    }
	    return false;
	}
	/**
	 * Is Published date
	 * @param localPart
	 * @return
	 */
	public static boolean isPubDate(final String localPart) {
	    if (localPart  != null) {
	      // Atom's updated also counts as the published date.
	      return (localPart.equalsIgnoreCase("pubDate")) || (localPart.equalsIgnoreCase("updated"));
	    }
	    return false;
	}
	/**
	 * Is Copyright
	 * @param localPart
	 * @return
	 */
	public static boolean isCopyright(final String localPart) {
	    if (localPart  != null) {
	      return localPart.equalsIgnoreCase("Copyright");
	    }
	    return false;
	}
	/**
	 * Is Language
	 * @param localPart
	 * @return
	 */
	public static boolean isLanguage(final String localPart) {
	    if (localPart != null) {
	      return localPart.equalsIgnoreCase("Language");
	    }
	    return false;
	} 

}
