package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.pmw.tinylog.Logger;

/**
 * Holds a date that is stored as text in the form "nc|&lt;date&gt;".
 */
public class DateStamp {
    private Date date;

    /**
     * Creates a new empty date stamp, currently lacking
     * a date.
     */
    protected DateStamp() {
    }

    /**
     * @return the stored date.
     */
    public Date getDate() {
        return date;
    }

    void setDate(Date date) {
        this.date = date;
    }

    /**
     * Returns whole days since the stored date, truncated toward zero, e.g. 36 hours gives 1. The
     * result is negative for a future date and 0 when no date is set.
     */
    public long getDaysElapsed() {
        if (null == date) {
            return 0;
        }

        Date now = new Date();

        // Obtain the difference in milliseconds between 'now'
        // and the 'date' in this object.  We'll use the TimeUnit
        // enum to convert that to the number of days elapsed.
        long diff = now.getTime() - date.getTime();

        return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
    }

    /**
     * Produces a string representation of this date-and-time
     * object, which is composed as follows:
     * <p>
     * nc|&lt;date&gt;
     *
     * @return A string representation of this date-and-time.
     */
    @Override
    public String toString() {
        // This pattern must match the one in parse, or a written stamp will not read back.
        DateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

        // Without a date the text is just "nc|", which parse rejects.
        return String.format("nc|%s", (getDate() != null ? df.format(getDate()) : ""));
    }

    /**
     * Parses the string passed and attempts to transform it into a
     * properly formatted date and time object.  If the string cannot
     * be parsed because it has an invalid format, a null reference is
     * returned.
     *
     * @param value the value to parse.
     * @return the date and time parsed, or a null reference if not
     * parseable.
     */
    public static DateStamp parse(String value) {
        // Exactly two parts are required. A missing date part or a second pipe makes the result
        // null.
        String[] tDim = value.split("\\|");
        if (tDim.length != 2) {
            return null;
        }

        if (!tDim[0].equals("nc")) {
            return null;
        }

        DateStamp stamp = new DateStamp();

        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing.
            stamp.setDate(sdf.parse(tDim[1]));
        } catch (ParseException pe) {
            Logger.error(pe, "Date Formatting Issue");
            return null;
        }

        return stamp;
    }
}
