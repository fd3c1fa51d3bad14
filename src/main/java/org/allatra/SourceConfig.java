package org.allatra;

import java.util.Vector;

/**
 * The defaults apply every removal but leave hyperlink parsing off. hyperToKeep is checked for
 * "HttpLinkType" and "ImageLinkType".
 */
public class SourceConfig {

	//parse out the hyperlinks
	public boolean parseHyperlinks = false;
	
	//remove formatting
	public boolean removeFormatting = true;

	//remove the head
	public boolean removeHead = true;
	
	//remove html code
	public boolean removeHtmlCoded = true;
	
	//remove XML tags
	public boolean removeXmlTags = true;
	
	//list of hyperlinks to keep
	public Vector hyperToKeep = new Vector();

}
