package org.allatra.stream;

import java.util.ArrayList;
import java.util.List;

/**
 * The header of one feed channel and its messages. getMessages returns the live list, so parsers
 * add messages to it directly.
 */
public class FeedChannel {

	private final String title;
	private final String link;
	private final String description;
	private final String language;
	private final String copyright;
	private final String pubDate;

	private final List<FeedMessage> messages = new ArrayList<FeedMessage>();

	public FeedChannel(String title, String link, String description, String language,
			String copyright, String pubDate) {
		this.title = title;
		this.link = link;
		this.description = description;
		this.language = language;
		this.copyright = copyright;
		this.pubDate = pubDate;
	}

	public List<FeedMessage> getMessages() {
		return messages;
	}

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public String getDescription() {
		return description;
	}

	public String getLanguage() {
		return language;
	}

	public String getCopyright() {
		return copyright;
	}

	public String getPubDate() {
		return pubDate;
	}

	/**
	 * The header fields, then each message on its own line.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("FeedChannel [title=" + title + ", link=" + link + ", description=" + description
				+ ", language=" + language + ", copyright=" + copyright + ", pubDate=" + pubDate + "]");
		for (int i = 0; i < messages.size(); i++) {
			buffer.append("\n" + messages.get(i).toString());
		}
		return buffer.toString();
	}
}
