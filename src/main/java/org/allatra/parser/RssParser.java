/*
 * Converts between a Feed object model and an element tree, in both directions. serialize writes
 * an RSS root with one Channel child per channel; each Channel holds its non-null fields followed
 * by one Item per message. parse finds the rss element through FeedParser, hands each channel
 * element to parseChannel, and parseChannel hands each item element to parseMessage. Tag matching
 * on the read side uses FeedParser's is* predicates rather than literal names. The class keeps no
 * state between calls, and every element is created through the XMLFactory instance.
 */
package org.allatra.parser;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.calmebex.def.ParserDef;
import org.allatra.stream.Feed;
import org.allatra.stream.FeedChannel;
import org.allatra.stream.FeedMessage;
import org.allatra.stream.FeedParser;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;

public class RssParser implements ParserDef {
	public RssParser(){
	}

	/**
	 * serialize
	 * 
	 * @throws Exception
	 * @param obj
	 *            Object
	 * @return Element
	 */
	public Element serialize(Object obj) throws Exception {
		// obj must be a Feed, or this cast throws ClassCastException before any element is built.
		Feed _feed = (Feed) obj;
		// A Feed with no channels yields this RSS element with no children.
		Element _element = XMLFactory.getInstance().createElement("RSS");
		for (Iterator _it = _feed.getChannels().iterator(); _it.hasNext(); ) {
			FeedChannel _channel = (FeedChannel) _it.next();
			Element _channelElement = XMLFactory.getInstance().createElement("Channel");
			// The Channel element is attached before its children are filled in, and later
			// additions still land inside it, so fields come before items in document order.
			_element.addContent(_channelElement);
			List _messages = _channel.getMessages();
			if (_channel.getTitle() != null) {
				Element _titleElement = XMLFactory.getInstance().createElement("Title");
				_titleElement.setText(_channel.getTitle());
				_channelElement.addContent(_titleElement);
			}
			if (_channel.getDescription() != null) {
				Element _descriptionElement = XMLFactory.getInstance().createElement("Description");
				_descriptionElement.setText(_channel.getDescription());
				_channelElement.addContent(_descriptionElement);
			}
			if (_channel.getLink() != null) {
				Element _linkElement = XMLFactory.getInstance().createElement("Link");
				_linkElement.setText(_channel.getLink());
				_channelElement.addContent(_linkElement);
			}
			if (_channel.getLanguage() != null) {
				Element _languageElement = XMLFactory.getInstance().createElement("Language");
				_languageElement.setText(_channel.getLanguage());
				_channelElement.addContent(_languageElement);
			}
			if (_channel.getPubDate() != null) {
				Element _pubDateElement = XMLFactory.getInstance().createElement("pubDate");
				_pubDateElement.setText(_channel.getPubDate());
				_channelElement.addContent(_pubDateElement);
			}
			if (_channel.getCopyright() != null) {
				Element _copyrightElement = XMLFactory.getInstance().createElement("Copyright");
				_copyrightElement.setText(_channel.getCopyright());
				_channelElement.addContent(_copyrightElement);
			}
			// Items follow the channel fields, and parseChannel depends on that order because it
			// builds the channel at the first Item from the fields read before it.
			for (Iterator _m = _messages.iterator(); _m.hasNext(); ) {
				FeedMessage _entry = (FeedMessage) _m.next();
				// Only title, description, link, author and guid are written for an item, and
				// parseMessage reads back the same five.
				Element _itemElement = XMLFactory.getInstance().createElement("Item");
				_channelElement.addContent(_itemElement);
				if (_entry.getTitle() != null) {
					Element _titleElement = XMLFactory.getInstance().createElement("Title");
					_titleElement.setText(_entry.getTitle());
					_itemElement.addContent(_titleElement);
				}
				if (_entry.getDescription() != null) {
					Element _descElement = XMLFactory.getInstance().createElement("Description");
					_descElement.setText(_entry.getDescription());
					_itemElement.addContent(_descElement);
				}
				if (_entry.getLink() != null) {
					Element _linkElement = XMLFactory.getInstance().createElement("Link");
					_linkElement.setText(_entry.getLink());
					_itemElement.addContent(_linkElement);
				}
				if (_entry.getAuthor() != null) {
					Element _authorElement = XMLFactory.getInstance().createElement("Author");
					_authorElement.setText(_entry.getAuthor());
					_itemElement.addContent(_authorElement);
				}
				if (_entry.getGuid() != null) {
					Element _guidElement = XMLFactory.getInstance().createElement("Guid");
					_guidElement.setText(_entry.getGuid());
					_itemElement.addContent(_guidElement);
				}
			}
		}
		return _element;
	}

	/**
	 * parse
	 * 
	 * @throws Exception
	 * @param element
	 *            Element
	 * @return Object
	 */
	public Object parse(Element element) throws Exception {
		// This Feed is returned even when no rss element exists, so callers get an empty Feed
		// rather than null.
		Feed _feed = new Feed();
		// These feed-level values come from direct children of the rss element and serve only as
		// the fallback for channels that have no fields or items of their own.
		String _title = null;
		String _link = null;
		String _description = null;
		String _language = null;
		String _copyright = null;
		String _pubDate = null;
		// If no rss element is found, an empty Feed is returned.
		Element rootElement = FeedParser.getRssElement(element);
		if (rootElement != null) {
			Vector _children = rootElement.getChildren();
			for (int i = 0; i < _children.size(); i++) {
				Element _el = (Element) _children.elementAt(i);
				// A repeated field overwrites the earlier value, and children that match no
				// predicate are ignored.
				if (FeedParser.isTitle(_el.getName()))
					_title = _el.getText();
				else if (FeedParser.isDescription(_el.getName()))
					_description = _el.getText();
				else if (FeedParser.isLink(_el.getName()))
					_link = _el.getText();
				else if (FeedParser.isLanguage(_el.getName()))
					_language = _el.getText();
				else if (FeedParser.isCopyright(_el.getName()))
					_copyright = _el.getText();
				else if (FeedParser.isPubDate(_el.getName()))
					_pubDate = _el.getText();
				else if (FeedParser.isChannel(_el.getName())) {
					// A channel with items or fields takes its fields from inside the channel element, as
					// serialize writes them (see parseChannel). A channel with neither gets the
					// sibling field values seen so far; they are not reset, so a later channel
					// inherits any field it does not override.
					FeedChannel _channel = parseChannel(_el);
					if (_channel == null)
						_channel = new FeedChannel(_title, _link, _description, _language, _copyright, _pubDate);
					// Channels are appended in document order.
					_feed.getChannels().add(_channel);
				}
			}
		}
		return _feed;
	}

	/**
	 * parseChannel
	 * 
	 * @throws Exception
	 * @param element
	 *            Element
	 * @return FeedChannel
	 */
	public FeedChannel parseChannel(Element element) throws Exception {
		// Stays null when the element has neither item children nor fields, and null is then returned.
		FeedChannel _channel = null;
		String _title = null;
		String _link = null;
		String _description = null;
		String _language = null;
		String _copyright = null;
		String _pubDate = null;
		// A null element skips the loop and leaves every field null, so it returns null just as an
		// empty element does.
		Element rootElement = element;
		if (rootElement != null) {
			Vector _children = rootElement.getChildren();
			for (int i = 0; i < _children.size(); i++) {
				Element _el = (Element) _children.elementAt(i);
				if (FeedParser.isTitle(_el.getName()))
					_title = _el.getText();
				else if (FeedParser.isDescription(_el.getName()))
					_description = _el.getText();
				else if (FeedParser.isLink(_el.getName()))
					_link = _el.getText();
				else if (FeedParser.isLanguage(_el.getName()))
					_language = _el.getText();
				else if (FeedParser.isCopyright(_el.getName()))
					_copyright = _el.getText();
				else if (FeedParser.isPubDate(_el.getName()))
					_pubDate = _el.getText();
				else if (FeedParser.isItem(_el.getName())) {
					// The channel is created once, at the first item, from the fields read up to
					// that point. Field elements that come after that item are read but do not
					// change the channel.
					if (_channel == null)
						_channel = new FeedChannel(_title, _link, _description, _language, _copyright, _pubDate);
					// Only elements already matched by isItem get here, so the isItem check inside
					// parseMessage passes.
					FeedMessage _message = parseMessage(_el);
					_channel.getMessages().add(_message);
				}
			}
		}
		// A channel with fields but no items is still returned, with no messages added. Example: a
		// Channel whose only child is a Title gives a channel with that title and zero messages.
		if (_channel == null && (_title != null || _link != null || _description != null || _language != null || _copyright != null || _pubDate != null))
			_channel = new FeedChannel(_title, _link, _description, _language, _copyright, _pubDate);
		return _channel;
	}
	/**
	 * Fills a new FeedMessage from the title, description, link, author and guid children of an
	 * item element. A later duplicate overwrites an earlier one through the setter, other children
	 * are ignored, and a non-item element gives a message with nothing set.
	 */
	protected FeedMessage parseMessage(Element element) throws Exception {
		FeedMessage message = new FeedMessage();
		if (FeedParser.isItem(element.getName())) {
			Vector _children = element.getChildren();
			for (int i = 0; i < _children.size(); i++) {
				Element _el = (Element) _children.elementAt(i);
				if (FeedParser.isTitle(_el.getName()))
					message.setTitle(_el.getText());
				else if (FeedParser.isDescription(_el.getName()))
					message.setDescription(_el.getText());
				else if (FeedParser.isLink(_el.getName()))
					message.setLink(_el.getText());
				else if (FeedParser.isAuthor(_el.getName()))
					message.setAuthor(_el.getText());
				else if (FeedParser.isGuid(_el.getName()))
					message.setGuid(_el.getText());
			}
		}
		return message;
	}

}
