/*
 * Turns an RSS 2.0 XML string into an RssFeed using a StAX event reader. The text must begin with
 * one exact XML declaration and rss start tag, or the method logs an error and returns null; any
 * exception while reading also gives null. Title, link and pubDate are held in locals, filled from
 * matching start tags and copied into a new RssItem when an item end tag arrives, so items come
 * out in document order.
 */
package unnamed;

import java.io.StringReader;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Characters;
import javax.xml.stream.events.XMLEvent;

import org.pmw.tinylog.Logger;

public class RssParser {

    static final String itemTag;
    static final String titleTag;
    static final String LINK;
    static final String pubDateTag;

    public static RssFeed parse(final String xml) {
        if (!xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"")) {
            Logger.error("The XML/RSS header is invalid.");
            return null;
        }
        final RssFeed feed = new RssFeed();
        try {
            String title = "";
            String link = "";
            String pubDate = "";
            final XMLInputFactory factory = XMLInputFactory.newInstance();
            // no DTDs or external entities in the feed
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            final XMLEventReader ev = factory.createXMLEventReader(new StringReader(xml));
            while (ev.hasNext()) {
                final XMLEvent e = ev.nextEvent();
                if (e.isStartElement()) {
                    // Only local names are compared, so namespace prefixes are ignored; start tags
                    // other than the four cases fall through and are skipped.
                    switch (e.asStartElement().getName().getLocalPart()) {
                        case "item": {
                            title = "";
                            link = "";
                            pubDate = "";
                            continue;
                        }
                        // Values are reset at the start of each item. An item lacking title, link
                        // or pubDate keeps an empty value for it.
                        case "title": {
                            // A channel-level title or link outside any item also lands in these
                            // locals, but the next item start tag clears it, so it is never
                            // stored.
                            title = readElementText(e, ev);
                            continue;
                        }
                        case "link": {
                            link = readElementText(e, ev);
                            continue;
                        }
                        case "pubDate": {
                            pubDate = readElementText(e, ev);
                            continue;
                        }
                    }
                }
                else {
                    if (e.isEndElement()) {
                        final String colName = e.asEndElement().getName().getLocalPart();
                        // Only an item end tag builds an entry. The end tags of title, link and
                        // pubDate are left by readElementText when their text was read, and they
                        // reach this check and are skipped.
                        if (!colName.equals("item")) {
                            continue;
                        }
                        // Example: an item containing only a title of A and a link of L yields one
                        // RssItem with title "A", link "L" and pubDate "".
                        final RssItem item = new RssItem();
                        item.setLink(link);
                        item.setTitle(title);
                        item.setPubDate(pubDate);
                        feed.getEntries().add(item);
                        // One more event, the one right after the item end tag, is read and
                        // discarded.
                        ev.nextEvent();
                    }
                }
            }
        }
        catch (Exception ex) {
            // Returning null rather than the partly filled feed means items parsed before the
            // error are dropped.
            Logger.error(ex, "Failed to parse the RSS Feed.", new Object[0]);
            return null;
        }
        return feed;
    }

    /**
     * Reads the next event and any Characters events directly following it, joining their text.
     * An empty element gives "" and its end tag is consumed here.
     */
    private static String readElementText(final XMLEvent e, final XMLEventReader ev) throws XMLStreamException {
        String data = "";
        final XMLEvent txtEvent = ev.nextEvent();
        if (txtEvent instanceof Characters) {
            data = txtEvent.asCharacters().getData();
            // peek leaves the following non-text event, such as the end tag, in the reader for the
            // main loop.
            while (ev.peek() instanceof Characters) {
                data += ev.nextEvent().asCharacters().getData();
            }
        }
        return data;
    }

    static {
        itemTag = "item";
        titleTag = "title";
        LINK = "link";
        pubDateTag = "pubDate";
    }
}
