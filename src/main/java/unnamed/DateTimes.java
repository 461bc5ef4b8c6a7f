/*
 * Builds Joda-Time formatters and DateTime values for a time zone given by string ID. The three
 * locale-based formatters start from the default locale's short date pattern, widen a two-digit
 * year to four digits and apply the zone from getZone. The fixed-pattern ones cover ISO-style text
 * in UTC, ISO-style text that keeps the parsed offset, plain dates in UTC and RFC 822 text in
 * English. getZone resolves the two special IDs itself and falls back to UTC for an ID it cannot
 * resolve.
 */
package unnamed;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public abstract class DateTimes {
    public static final String UTC_ID = "UTC";
    public static final String LOCAL_ZONE_ID = "Local Time Zone";

    /**
     * Style "SM" means a short date with a medium time in the default locale. replace rewrites
     * every "yy", so a pattern with "M/d/yy" becomes "M/d/yyyy", while a pattern already holding
     * "yyyy" is left alone.
     */
    public static DateTimeFormatter createShortDateTimeFormatter(String tzid) {
        String shortPattern = DateTimeFormat.patternForStyle("SM", (Locale) null);
        if (!shortPattern.contains("yyyy")) {
            shortPattern = shortPattern.replace("yy", "yyyy");
        }
        return DateTimeFormat.forPattern(shortPattern).withZone(getZone(tzid));
    }

    public static DateTimeFormatter createShortDateFormatter(String tzid) {
        String shortPattern = DateTimeFormat.patternForStyle("S-", (Locale) null);
        if (!shortPattern.contains("yyyy")) {
            shortPattern = shortPattern.replace("yy", "yyyy");
        }
        return DateTimeFormat.forPattern(shortPattern).withZone(getZone(tzid));
    }

    /**
     * Uses the same widened pattern as createShortDateTimeFormatter, with ".SSS" appended at its
     * very end for milliseconds.
     */
    public static DateTimeFormatter createDateTimeMillisFormatter(String tzid) {
        String shortPattern = DateTimeFormat.patternForStyle("SM", (Locale) null);
        if (!shortPattern.contains("yyyy")) {
            shortPattern = shortPattern.replace("yy", "yyyy");
        }
        return DateTimeFormat.forPattern(shortPattern + ".SSS").withZone(getZone(tzid));
    }

    /**
     * The quoted 'Z' is literal text, so the offset is always printed as UTC and never parsed.
     */
    public static DateTimeFormatter createIsoMillisUtcFormatter() {
        return DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZoneUTC();
    }

    public static DateTimeFormatter createIsoUtcFormatter() {
        return DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZoneUTC();
    }

    /**
     * An unquoted Z prints an offset such as +0100, and withOffsetParsed makes a parsed DateTime
     * keep that offset instead of the default zone.
     */
    public static DateTimeFormatter createIsoMillisOffsetFormatter() {
        return DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ").withOffsetParsed();
    }

    public static DateTimeFormatter createIsoOffsetFormatter() {
        return DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ").withOffsetParsed();
    }

    public static DateTimeFormatter createIsoDateFormatter() {
        return DateTimeFormat.forPattern("yyyy-MM-dd").withZoneUTC();
    }

    public static DateTimeFormatter createDayMonthYearFormatter() {
        return DateTimeFormat.forPattern("dd MMM yyyy").withZoneUTC();
    }

    /**
     * The English locale fixes the day and month names whatever the default locale is.
     */
    public static DateTimeFormatter createRfc822Formatter() {
        return DateTimeFormat.forPattern("EEE, dd MMM yyyy HH:mm:ss Z").withLocale(Locale.ENGLISH).withOffsetParsed();
    }

    public static DateTime createDateTime(long millis, String tzid) {
        return new DateTime(millis, getZone(tzid));
    }

    /**
     * Takes whatever Joda's instant converters accept; a null instant gives the current time.
     */
    public static DateTime createDateTimeFromObject(Object instant, String tzid) {
        return new DateTime(instant, getZone(tzid));
    }

    /**
     * Both constants are matched exactly and case-sensitively, and a null tzid throws
     * NullPointerException at the first equals.
     */
    public static DateTimeZone getZone(String tzid) {
        if (tzid.equals(UTC_ID)) {
            return DateTimeZone.UTC;
        }
        if (tzid.equals(LOCAL_ZONE_ID)) {
            return DateTimeZone.getDefault();
        }
        try {
            // fall back to UTC if the ID is not recognized
            return DateTimeZone.forID(tzid);
        } catch (IllegalArgumentException argEx) {
            return DateTimeZone.UTC;
        }
    }
}
