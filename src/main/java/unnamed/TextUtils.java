package unnamed;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;

import java.nio.charset.Charset;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Static string helpers; not instantiable.
 */
public class TextUtils {
    
    /** Convert a text from one character encoding to another. */
    public static String convertCharset(String value, Charset oldCharset, Charset newCharset) {
        if ((value == null) || (oldCharset == null) || (newCharset == null)) {
            return value;
        }
        // Characters that oldCharset cannot encode become its replacement bytes before being read
        // back as newCharset.
        return new String(value.getBytes(oldCharset), newCharset);
    }
    
    public static String trimLeading(String str) {
        return Strings.nullToEmpty(str).replaceFirst("^\\s+", "");
    }
    
    public static String trimTrailing(String str) {
        return Strings.nullToEmpty(str).replaceFirst("\\s+$", "");
    }
    
    /** Remove any whitespace. */
    public static String removeWhitespace(String str) {
    	// Unlike the trim helpers above, str must not be null here.
    	return str.replaceAll("\\s", "");
    }
    
    /**
     * Any count but exactly 1 gets an "s", including 0 and negatives.
     */
    public static String pluralize(String text, int num) {
    	if (1 == num) {
    		return text;
    	}
    	return text + "s";
    }
    
    public static String toStringOrNull(Object value) {
    	 return null == value ? null : value.toString();    
    }
    
    public static String joinLines(List values) {
    	return Joiner.on('\n').join(values);
    }
    
    /** Count of a character in a string. */
    public static int countChar(char theChar, String str) {
    	if (str == null) {
    		return 0;
    	}
    	int count = 0;
    	for (int i = 0; i < str.length(); ++i) {
    		if (str.charAt(i) == theChar) {
    			++count;
    		}
    	}
    	return count;
    }

	/**
	 * Null, empty and single-line text all count as 1; "a\nb\n" counts as 3.
	 */
	public static int countLines(String text) {
		return 1 + countChar('\n', text);
	}

	/** Remove one layer of quotes.  */
	public static String unquote(String value) {
		// Strips only when both ends carry the same kind of quote; a lone quote character is
		// returned unchanged.
		if ((null != value) && (value.length() > 1) && ((value.startsWith("'") && value.endsWith("'")) || (value.startsWith("\"") && value.endsWith("\"")))) {
			value = value.substring(1, value.length() - 1);
		}
		return value;
	}
	
	/**  Convert a string to a numeric value, if possible.  */
	public static Number parseNumber(String object) {		
		if (object == null) {
			return null;
		}
		
		// Convert to the number.  This requires first removing quotes, if any.
		object = TextUtils.unquote(object).trim();
		
		// Check if it's an integer, which may also be hexadecimal or octal.
		try {
			// Long.decode accepts a sign and 0x, # or leading-0 prefixes, so "010" gives 8.
			return Long.decode(object);
		} catch (NumberFormatException ex) {
			// Not a valid long value
		}
		
		// Otherwise parse it as a locale-formatted number
		try {
			// Uses the default locale, and parsing stops at the first unreadable character, so
			// "12abc" gives 12.
			return NumberFormat.getNumberInstance().parse(object);
		} catch (ParseException e) {
			return null;
		}	
	}
	
	public static boolean endsWithNewline(String text) {
		return ! Strings.isNullOrEmpty(text) && (text.charAt(text.length() - 1) == '\n');
	}
	
	public static String stripTrailingNewline(String text) {
		if (endsWithNewline(text)) {
			return text.substring(0, text.length() - 1);
		} else {
			return text;
		}
	}
	
	public static String normalizeNewlines(String text) {
		if (Strings.isNullOrEmpty(text)) {
			return text;
		} else {
			return text.replace("\r\n", "\n");
		}
	}
	
	/** Split a string on newlines, and trim each line. */
	public static List splitLines(String text) {
		if (text == null) {
			return null;
		}
		// Splits on \n only; any \r left at a line end is removed by trim.
		return Splitter.on('\n').splitToList(text).stream().map(String::trim).collect(Collectors.toList());
	}
	
	/** Abbreviate a string to the specified length.  */
	public static String abbreviate(String value, int len) {
		if (Strings.nullToEmpty(value).length() <= len) {
			return value;
		}
		// Splits the remaining len-3 characters between both ends around "...". For example, len 10
		// on a 20-character string gives 4 + 3 + 3 = 10 characters. Below 3 the text is cut to len.
		if (len < 3) {
			return value.substring(0, len);
		}
		int tail = (len - 3) / 2;
		len = len - 3 - tail;
		return value.substring(0, len) + "..." + value.substring(value.length() - tail, value.length());
	}
	
	private TextUtils() {}

	public static int compare(String a, String b) {
		// Nulls sort before any string.
		return Objects.compare(a, b, Comparator.nullsFirst(Comparator.naturalOrder()));
	}
}
