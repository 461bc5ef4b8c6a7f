/*
 * Writes a date in shell style as ISODate("..."). The value is converted to a date-time in the
 * display time zone from app preferences and printed with a formatter built once per instance.
 */
package unnamed;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

class IsoDateFormatter extends AbstractJsonSerializer {

    private final DateTimeFormatter isoDateFormatter = DateTimes.createIsoMillisOffsetFormatter();

    @Override
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        builder.append("ISODate(\"");
        DateTime dateTime = DateTimes.createDateTimeFromObject(value, AppPreferences.instance.getDateDisplayTZ());
        builder.append(isoDateFormatter.print(dateTime));
        builder.append("\")");
    }
}
