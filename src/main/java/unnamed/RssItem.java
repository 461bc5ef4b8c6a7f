/*
 * One RSS item holding a title, a link and the raw pubDate text. A display form of the date is
 * produced by parsing the raw text with the formatter from DateTimes.createRfc822Formatter and
 * printing it with the one from createDayMonthYearFormatter.
 */
package unnamed;

import com.google.common.base.Strings;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.pmw.tinylog.Logger;

public class RssItem {

    private static final DateTimeFormatter outputFormatter;
    private static final DateTimeFormatter inputFormatter;

    String title;
    String link;
    String pubDate;

    public String getPubDate() {
        return this.pubDate;
    }

    public void setPubDate(final String pubDate) {
        this.pubDate = pubDate;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getLink() {
        return this.link;
    }

    public void setLink(final String link) {
        this.link = link;
    }

    public String getFormattedDate() {
        // A null or empty pubDate gives "" without any logging.
        if (Strings.isNullOrEmpty(this.pubDate)) {
            return "";
        }
        try {
            final DateTime dt = RssItem.inputFormatter.parseDateTime(this.pubDate);
            return RssItem.outputFormatter.print(dt);
        }
        catch (IllegalArgumentException ex) {
            Logger.error(ex, "Failed to parse the date", new Object[0]);
            return "";
        }
    }

    static {
        // Both formatters are built once when the class loads and are shared by every item.
        outputFormatter = DateTimes.createDayMonthYearFormatter();
        inputFormatter = DateTimes.createRfc822Formatter();
    }
}
