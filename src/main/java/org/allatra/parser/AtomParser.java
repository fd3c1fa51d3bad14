/*
 * Converts between a Feed object and an XML element tree with Atom-style names. serialize writes
 * each channel's non-null header fields, then one Entry per message, all under a single root Feed
 * element. parse works the other way: it locates the Atom element through FeedParser and gathers
 * header texts from its children. It creates a channel when the first item appears and adds each
 * message, read by the inherited parseMessage, to that channel.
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

public class AtomParser extends RssParser implements ParserDef{

	public Element serialize(Object ob) throws Exception{
		Feed feed = (Feed)ob;
		Element out = XMLFactory.getInstance().createElement("Feed");
		for(Iterator da = feed.getChannels().iterator(); da.hasNext();){
			FeedChannel fc = (FeedChannel)da.next();
			// el is always the root, so with two channels both sets of header elements and entries
			// become siblings under one Feed element.
			Element el = out;
			List fmList = fc.getMessages();
			if(fc.getTitle() != null){
				Element e = XMLFactory.getInstance().createElement("Title");
				e.setText(fc.getTitle());
				el.addContent(e);
			}
			if(fc.getDescription() != null){
				Element e = XMLFactory.getInstance().createElement("Summary");
				e.setText(fc.getDescription());
				el.addContent(e);
			}
			if(fc.getLink() != null){
				Element e = XMLFactory.getInstance().createElement("Link");
				e.setText(fc.getLink());
				el.addContent(e);
			}
			if(fc.getLanguage() != null){
				Element e = XMLFactory.getInstance().createElement("Language");
				e.setText(fc.getLanguage());
				el.addContent(e);
			}
			if(fc.getPubDate() != null){
				Element e = XMLFactory.getInstance().createElement("updated");
				e.setText(fc.getPubDate());
				el.addContent(e);
			}
			if(fc.getCopyright() != null){
				Element e = XMLFactory.getInstance().createElement("Copyright");
				e.setText(fc.getCopyright());
				el.addContent(e);
			}
			for(Iterator m = fmList.iterator(); m.hasNext();){
				FeedMessage fm = (FeedMessage)m.next();
				Element el1 = XMLFactory.getInstance().createElement("Entry");
				// The Entry is attached before its fields, so a message whose fields are all null
				// still yields an empty Entry.
				el.addContent(el1);
				
				if(fm.getTitle() != null){
					Element e1 = XMLFactory.getInstance().createElement("Title");
					e1.setText(fm.getTitle());
					el1.addContent(e1);
				}
				if(fm.getDescription() != null){
					Element e1 = XMLFactory.getInstance().createElement("Summary");
					e1.setText(fm.getDescription());
					el1.addContent(e1);
				}
				if(fm.getLink() != null){
					Element e1 = XMLFactory.getInstance().createElement("Link");
					e1.setText(fm.getLink());
					el1.addContent(e1);
				}
				if(fm.getAuthor() != null){
					Element e1 = XMLFactory.getInstance().createElement("Author");
					e1.setText(fm.getAuthor());
					el1.addContent(e1);
				}
				if(fm.getGuid() != null){
					Element e1 = XMLFactory.getInstance().createElement("Id");
					e1.setText(fm.getGuid());
					el1.addContent(e1);
				}
			}
		}
		return out;
	}
	
	
	public Object parse(Element el) throws Exception{
		Feed f = new Feed();
		// fc stays null until the first item, so at most one channel is built per call, and a feed
		// with no items returns no channel at all.
		FeedChannel fc = null;
		String fcLinkText = null,
		fcDescriptionText = null,
		fcTitleText = null,
		fcLanguageText = null,
		fcCopyrightText = null,
		fcPubDateText = null;

		Element itemEl = FeedParser.getAtomElement(el);
		// With no Atom element found, an empty Feed with no channels is returned.
		if(itemEl != null){
			Vector children = itemEl.getChildren();
			for(int s = 0; s < children.size(); s++){
				Element cEl = (Element)children.elementAt(s);
				if(FeedParser.isTitle(cEl.getName())){
					fcTitleText = cEl.getText();
				}else if(FeedParser.isDescription(cEl.getName())){
					fcDescriptionText = cEl.getText();
				}
				else if(FeedParser.isLink(cEl.getName())){
					fcLinkText = cEl.getText();
				}
				else if(FeedParser.isLanguage(cEl.getName())){
					fcLanguageText = cEl.getText();
				}
				else if(FeedParser.isCopyright(cEl.getName())){
					fcCopyrightText = cEl.getText();
				}
				else if(FeedParser.isPubDate(cEl.getName())){
					fcPubDateText = cEl.getText();
				}
				else if(FeedParser.isItem(cEl.getName())){
					if(fc == null){
						// The channel takes only the header values read before the first item. For
						// the children Title, Entry, Link, the channel has a title but a null
						// link, because later header texts are read into locals that are never
						// used.
						fc = new FeedChannel(fcTitleText, fcLinkText, fcDescriptionText, fcLanguageText, fcCopyrightText, fcPubDateText);
						f.getChannels().add(fc);
					}
					FeedMessage fm = parseMessage(cEl);
					fc.getMessages().add(fm);
				}
			}
		}
		return f;	
	}

}
