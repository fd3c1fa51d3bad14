package org.calvelin.meta;

import java.util.Vector;

/**
 * Holds the keywords that describe a service.
 */
public class KeywordHandler {

	/** The keywords, as Strings. */
	public Vector keywords = new Vector();
}
