/*
 * Holds an ordered list of channels that callers fill through the returned list, and prints each
 * channel's text on its own line between "Feed [" and "]".
 */
package org.allatra.stream;

import java.util.ArrayList;
import java.util.List;

public class Feed {

	private final List<FeedChannel> channels = new ArrayList<FeedChannel>();

	/**
	 * Get feed channel
	 * @return
	 */
	public List<FeedChannel> getChannels() {
		// Returns the field itself, so items added to this list belong to the feed.
		return channels;
	}
	/**
	 * Get string representation
	 */
	public String toString() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("Feed [\n");
		for (int i = 0; i < channels.size(); i++) {
			FeedChannel channel = (FeedChannel) channels.get(i);
			buffer.append(channel.toString() + "\n");
		}
		buffer.append("\n]");
		return buffer.toString();
	}

}
