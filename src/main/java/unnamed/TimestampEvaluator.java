/*
 * Edits BSON timestamps as text. format renders a timestamp as a date string followed by "(#inc)",
 * and parseTimestamp reads text back, falling back to the last formatted timestamp when it can't
 * get both parts. While active, a tooltip beside the text control previews the parsed input as
 * local time, UTC time, raw seconds and inc, refreshed on each text change, and ESC closes that
 * tooltip first through EscapeKeyHandler. parseInput splits the input into date and inc parts with
 * regexes, and parseDate tries several formatters before plain epoch seconds.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bson.types.BSONTimestamp;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolTip;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatter;

/**
 * cell editor that shows the desearialized timestamp date
 * and allows editing of the inc (increment) attribute
 *
 */
public class TimestampEvaluator extends AbstractValueEditor2 {

	private Text text;
	
	/**
	 * Set by each format call and returned by parseTimestamp when the input can't be parsed, so
	 * bad text keeps the prior value.
	 */
	private BSONTimestamp currentTimestamp = new BSONTimestamp();
	
	/**
	 * Package-visible so EscapeKeyHandler can see whether it is showing; null while inactive.
	 */
	ToolTip tooltip;
	
	private String displayFormat;
	
	private final DateTimeFormatter localFormatter = DateTimes.createShortDateTimeFormatter(AppPreferences.instance.getDateDisplayTZ()); 
	private final DateTimeFormatter isoUtcFormatter = DateTimes.createIsoMillisUtcFormatter();
	private final DateTimeFormatter isoFormatter = DateTimes.createIsoMillisOffsetFormatter();
	private final DateTimeFormatter isoUtcSecondsFormatter = DateTimes.createIsoUtcFormatter();
	private final DateTimeFormatter isoOffsetFormatter = DateTimes.createIsoOffsetFormatter();
	private final DateTimeFormatter shortDateFormatter = DateTimes.createShortDateFormatter(AppPreferences.instance.getDateDisplayTZ());
	private final DateTimeFormatter isoDateFormatter = DateTimes.createIsoDateFormatter();

	/**
	 * Lazily takes everything up to the first '(', e.g. "Timestamp(1500, 3)" gives "Timestamp(".
	 */
	private final Pattern functionPattern = Pattern.compile("^(.*?)\\(");
	/**
	 * Digits after "(#" that end at ")" or end of input, e.g. "x (#7)" gives "7".
	 */
	private final Pattern incPattern = Pattern.compile("(?<=\\(#)\\s*\\d*\\s*(?=($|\\)))");
	/**
	 * Digits right after "Timestamp(" and before a comma or end, e.g. "Timestamp(1500, 3)" gives
	 * "1500".
	 */
	private final Pattern timestampPattern = Pattern.compile("(?<=Timestamp\\()\\s*\\d{1,}\\s*(?=($|,))");
	/**
	 * Digits after the comma that follows "Timestamp(" plus at most 50 non-comma characters, e.g.
	 * " 3" in "Timestamp(1500, 3)".
	 */
	private final Pattern timestampIncPattern = Pattern.compile("(?<=((Timestamp\\([^,]{1,50}),))\\s*\\d*\\s*");

	public TimestampEvaluator() {
		// The four placeholders are filled by updatePreview in the order local, UTC, raw, inc;
		// Windows uses tabs to line the columns up.
		if (OperatingSystem.isWindows()) {
			displayFormat = "Local:\t %s %nISO UTC:\t %s %nRAW:\t %s %n%nINC:\t %s ";
		} else {
			displayFormat = "Local:   %s %nISO UTC: %s %nRAW:     %s %n%nINC:     %s";
		}
	}
	
	@Override
	public void attach(Text textControl) {
		super.attach(textControl);
		
		this.text = textControl;
		
		textControl.addTraverseListener(new EscapeKeyHandler(this));
	}
	
    @Override
	public void onTextChanged() {
		updatePreview();
	}
	

	public BSONTimestamp parseTimestamp(String value) {
		
		ParseResult parsed = parseInput(value);

		if (parsed != null && parsed.date!= null && parsed.inc != null) {
			// Millis are turned into whole seconds for the int field; parseDate has already
			// rejected seconds outside the int range.
			return new BSONTimestamp((int)(parsed.date.getMillis()/1000L), parsed.inc);
		}
		
		// Reached when parseInput returns null or no date was found.
		return currentTimestamp;
	}

	public String format(BSONTimestamp timestamp) {

		currentTimestamp = timestamp;

		// The timestamp holds seconds; multiplying by the long 1000L avoids int overflow.
		DateTime date = DateTimes.createDateTime(currentTimestamp.getTime() * 1000L,	AppPreferences.instance.getDateDisplayTZ());

		String datestring = "";
		if ( AppPreferences.instance.getDateDisplayFormat() == EncodingChoice.ISO ) {
			if (AppPreferences.instance.getDateDisplayTZ().equals("UTC")) {
				datestring = isoUtcFormatter.print(date);
			} else {
				datestring = isoFormatter.print(date);
			}
		} else {
			datestring = localFormatter.print(date);
		}

		// For inc 3 this yields "<date> (#3)", the shape parseInput reads back through
		// functionPattern and incPattern.
		return "" + String.format("%s (#%d)", datestring, currentTimestamp.getInc());

	}
	
	@Override
	public void activate() {

		// Created when absent, on first use or after deactivate disposed it; otherwise it is only
		// repositioned next to the text control.
		if (null == tooltip) {
			tooltip = TooltipHelper.createTooltip(text, "Your input evaluates to:", "");
		} else {
			TooltipHelper.positionTooltip(tooltip, text);
		}
		
		updatePreview();	
		tooltip.setVisible(true);		
	}
	
	@Override
	public void deactivate() {
		
		// Nulling the field makes the next activate create a fresh tooltip and lets updatePreview
		// and EscapeKeyHandler treat it as gone.
		if (null != tooltip && !tooltip.isDisposed()) {
			tooltip.setVisible(false);
			tooltip.dispose();
			tooltip = null;
		}
	}
		
	private void updatePreview() {

		// No preview while inactive, even though onTextChanged calls this on every edit.
		if (null == tooltip) { return; }
		
		String isoTime = "<unknown>";
		String isoUtcTime = "<unknown>";
		String rawTime = "<unknown>";
		String rawInc = "<unknown>";		
		
		ParseResult result = parseInput(text.getText());
		if (result != null && null != result.date) {
			DateTime localTime = new DateTime(result.date.getMillis());
			DateTime utcTime = new DateTime(result.date.getMillis(), DateTimeZone.UTC);

			isoTime = localFormatter.print(localTime);
			isoUtcTime = isoUtcFormatter.print(utcTime);
			// Integer division truncates, e.g. 1500999 ms shows as "1500 s".
			rawTime = Long.toString(result.date.getMillis()/1000L) + " s";
		}
		
		if (result != null && null != result.inc) {
			rawInc = result.inc.toString();
		}
		
		tooltip.setMessage(String.format(displayFormat, isoTime, isoUtcTime, rawTime, rawInc));
		// Toggled off and back on so the tooltip is shown again with the new message.
		tooltip.setVisible(false);
		tooltip.setVisible(true);
	}

	private ParseResult parseInput(String input) {

		ParseResult result = new ParseResult(this);
		
		String datePart = null;
		String incPart = null;
		Matcher functionMatcher = functionPattern.matcher(input);
		// For "Timestamp(1500, 3)" this gives datePart "Timestamp" and no incPart, so the
		// Timestamp patterns below run.
		if (functionMatcher.find()) {
			// text before the first '(' is taken as date part
			datePart = functionMatcher.group().replace('(', ' ').trim();
		}

		Matcher incMatcher = incPattern.matcher(input);
		if (incMatcher.find()) {
			// have an inc value after "(#"
			incPart = incMatcher.group().trim();
		}
		
		// The Timestamp patterns overwrite datePart, so "Timestamp(1500, 3)" ends with date "1500"
		// and inc "3".
		if (datePart == null || incPart == null) {
			// still need part - check if function was Timestamp
			Matcher timestampMatcher = timestampPattern.matcher(input);
			if (timestampMatcher.find()) {
				// have a Timestamp( value )
				datePart = timestampMatcher.group().trim();
			}

			Matcher timestampIncMatcher = timestampIncPattern.matcher(input);
			if (timestampIncMatcher.find()) {
				// have a Timestamp( value, inc )
				incPart = timestampIncMatcher.group().trim();
			}
		}
		
		// Input with no parenthesis, such as "1500", is parsed whole as a date.
		if (datePart == null && incPart == null) {
			// no function, no interior, just take the whole string as date part
			datePart = input;
		}
		
		result.date = parseDate(datePart);
		try {
			// Integer.valueOf(null) throws NumberFormatException, so a missing inc lands in the
			// catch; negative values are dropped.
			result.inc = Integer.valueOf(incPart);
			if (result.inc < 0) {
				result.inc = null;
			}
		} catch (NumberFormatException e) {
			// no inc component specified
			// ignore
		}
		
		// null only when neither part parsed, so callers show "<unknown>" or keep the current
		// timestamp.
		if (result.date == null && result.inc == null) {
			return null;
		}
		// With a date but no inc the result still forms a full timestamp, with inc 0.
		if (result.inc == null) {
			// no inc specified, assume "0"
			result.inc = 0;
		}
		
		return result;
	}

	private DateTime parseDate(String value) {
		
		DateTime date = null;

		value = value.trim();
		
		// try local display format
		if (null == date) {
			try {
				// The first formatter that parses wins; each failure is an
				// IllegalArgumentException and is ignored.
				date = localFormatter.parseDateTime(value);
			} catch (IllegalArgumentException ex) { /* ignore */ }
		}
		
		if (null == date) {
			try {
				date = localFormatter.parseDateTime(value);
			} catch (IllegalArgumentException ex) { /* ignore */ }
		}
		
		// try isoUtc date string
		if (null == date) {
			try {
				date = isoUtcFormatter.parseDateTime(value);
			} catch (IllegalArgumentException ex) { /* ignore */ }
		}

		// try isoUtcSeconds date string
		if (null == date) {
			try {
				date = isoUtcSecondsFormatter.parseDateTime(value);
			} catch (IllegalArgumentException ex) { /* ignore */ }
		}

		// try iso date string with offset
		if (null == date) {
			try {
				date = isoFormatter.parseDateTime(value);
			} catch (IllegalArgumentException ex) { /* ignore */ }
		}
		
		// try offset iso date string
		if (null == date) {
			try {
				date = isoOffsetFormatter.parseDateTime(value);
			} catch (IllegalArgumentException ex) { /* ignore */ }
		}
		
		// try ISO date format
		if (null == date) {
			try {
				date = isoDateFormatter.parseDateTime(value);
			} catch (IllegalArgumentException ex) { /* ignore */ }
		}
		
		// try short date format
		if (null == date) {
			try {
				date = shortDateFormatter.parseDateTime(value);
			} catch (IllegalArgumentException ex) { /* ignore */ }
		}
		
		// try seconds since epoch
		if (null == date) {
			try {
				// "1500" becomes 1500000 ms; non-numeric text throws NumberFormatException, a
				// subclass of IllegalArgumentException, and leaves date null.
				Long millis = Long.valueOf(value) * 1000L;
				date = new DateTime(millis);
			} catch (IllegalArgumentException ex) { /* ignore */ }
		}
		
		if (null != date) {
			Long seconds = date.getMillis() / 1000L;
			
			// BSONTimestamp keeps seconds in an int, so dates outside that range are dropped
			// rather than wrapped by the cast in parseTimestamp.
			if (seconds > Integer.MAX_VALUE || seconds < Integer.MIN_VALUE) {
				// out of range, don't use these seconds
				date = null;
			}
		}
		
		return date;
	}

	@Override
	public String formatValue(Object value) {
		return format((BSONTimestamp) value);
	}

	@Override
	public Object getValue(String val) {
		// Unparsable text returns the last formatted timestamp, not null.
		return parseTimestamp(val);
	}
	
}
