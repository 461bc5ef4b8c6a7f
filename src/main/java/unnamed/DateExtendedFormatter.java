/*
 * Writes a date as an extended-JSON $date object. The value is converted to a date-time in the
 * display time zone, read from app preferences on each call, and printed with a formatter built
 * once per instance.
 */
package unnamed;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

class DateExtendedFormatter extends AbstractJsonSerializer {

    private final DateTimeFormatter dateFormatter = DateTimes.createIsoMillisOffsetFormatter();

    @Override
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        builder.append("{ \"$date\" : ");
        builder.append('"');
        DateTime dateTime = DateTimes.createDateTimeFromObject(value, AppPreferences.instance.getDateDisplayTZ());
        builder.append(dateFormatter.print(dateTime));
        builder.append('"');
        builder.append(" }");
    }
}
