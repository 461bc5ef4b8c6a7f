/*
 * Reads tokens of a JSON dialect extended with function bodies, Date and ISODate calls, regex
 * literals, NumberInt, NumberLong, plain numbers and object keys. It does so by moving one shared
 * cursor, offset, over source, and tracks line and lineStart for error positions. Most read
 * methods expect the cursor on their token's first character, consume the token and leave the
 * cursor just past it, so callers chain them in source order. advance is the common step; when
 * skipComments is set it also hops over comments and tracks open quotes in quoteChar, while parse
 * turns that off and returns the whole text with its backslash escapes resolved. Date text goes
 * through a fixed chain of Joda-Time formatters held in static fields, so setTimeZone affects
 * every instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

public class ExtendedJsonParser {
    /**
     * Text being read; set by parse, and every read method indexes into it at offset.
     */
    protected String source;
    /**
     * Cursor into source; -1 until parse sets it to 0.
     */
    protected int offset;
    /**
     * Zero-based count of newlines passed; errors report line + 1.
     */
    protected int line;
    /**
     * Offset of the first character of the current line, so an error column is offset - lineStart
     * + 1.
     */
    protected int lineStart;
    /**
     * Quote character of the string advance is currently inside, or '\0' when outside any string.
     */
    protected char quoteChar;
    /**
     * Comment state kept between advance calls, so a comment spanning several steps is still
     * skipped as a whole.
     */
    protected boolean inLineComment;
    protected boolean inBlockComment;
    /**
     * When true, advance skips comments; the constructor sets it and parse clears it.
     */
    protected boolean skipComments;
    /**
     * Shared by all instances: the zoned formatters are rebuilt by setTimeZone, the iso ones are
     * built in the static block, and parseAnyDate and readISODate try them in a fixed order.
     */
    protected static DateTimeFormatter zonedFormatter;
    protected static DateTimeFormatter zonedFormatterB;
    protected static DateTimeFormatter isoFormatA;
    protected static DateTimeFormatter isoFormatB;
    protected static DateTimeFormatter zonedFormatterC;
    protected static DateTimeFormatter isoFormatC;
    protected static DateTimeFormatter isoFormatD;
    protected static DateTimeFormatter isoFormatE;

    public ExtendedJsonParser() {
        offset = -1;
        line = 0;
        lineStart = 0;
        quoteChar = '\0';
        inLineComment = false;
        inBlockComment = false;
        skipComments = true;
    }

    /**
     * The three zoned formatters are static, so this changes date parsing for every instance at
     * once.
     */
    public static void setTimeZone(String tzName) {
        zonedFormatter = DateTimes.createDateTimeMillisFormatter(tzName);
        zonedFormatterB = DateTimes.createShortDateTimeFormatter(tzName);
        zonedFormatterC = DateTimes.createShortDateFormatter(tzName);
    }

    /**
     * Expects offset on the f of the function keyword. Returns the text from that keyword through
     * the matching closing brace and leaves the cursor just past it.
     */
    protected String readFunctionBody() throws JsonParseException {
        int start = offset;
        offset += "function".length();
        if (isEOF())
            throw new JsonParseException("Missing opening '(' of function declaration", offset, line + 1, offset - lineStart + 1);
        // The parameter list must close before any brace, so text like function(a{) is rejected
        // here rather than mis-scanned later.
        int fstart = source.indexOf(')', offset);
        int braceStart = source.indexOf('{', offset);
        int braceEnd = source.indexOf('}', offset);
        if (fstart == -1 || (braceStart >= 0 && braceStart < fstart) || (braceEnd >= 0 && braceEnd < fstart))
            throw new JsonParseException("Missing closing ')' of function declaration", offset, line + 1, offset - lineStart + 1);
        advanceTo(fstart + 1);
        skipWhiteSpace();
        if (isEOF() || source.charAt(offset) != '{')
            throw new JsonParseException("Missing opening '{' of function body", offset, line + 1, offset - lineStart + 1);
        // These locals shadow the comment fields, so scanning the body leaves advance's comment
        // state untouched.
        int bdepth = 0;
        boolean inString = false;
        boolean inLineComment = false;
        boolean inBlockComment = false;
        // The scan starts on the opening '{', so the first brace raises bdepth to 1; for { if (a)
        // {} } the depth goes 1, 2, 1, 0 and the body ends at the last brace.
        for (; !isEOF(); ++offset) {
            char c = source.charAt(offset);
            char c0 = source.charAt(offset - 1);
            if (c == '\n') {
                ++line;
                lineStart = offset + 1;
                inLineComment = false;
                continue;
            }
            // Only double quotes open or close a string here; a quote right after a backslash or a
            // single quote is left alone, so '"' in the body does not start a string.
            if (c == '"') {
                if (!inBlockComment && !inLineComment && c0 != '\\' && c0 != '\'')
                    inString = !inString;
                continue;
            }
            // Outside strings, a slash after '*' ends a block comment and a slash after another
            // slash starts a line comment, which ends at the next newline.
            if (c == '/') {
                if (!inString) {
                    if (c0 == '/' && !inBlockComment && !inBlockComment)
                        inLineComment = true;
                    else if (c0 == '*' && inBlockComment)
                        inBlockComment = false;
                }
                continue;
            }
            if (c == '*') {
                if (!inString && c0 == '/' && !inBlockComment && !inLineComment)
                    inBlockComment = true;
                continue;
            }
            if (c == '{') {
                if (!(inString || inBlockComment || inLineComment))
                    ++bdepth;
                continue;
            }
            // Braces inside strings or comments do not count; depth 0 means the brace matching the
            // body's opening '{' was found.
            if (c == '}') {
                if (inString || inBlockComment || inLineComment)
                    continue;
                --bdepth;
                if (bdepth > 0)
                    continue;
                // The substring end is offset + 1 so the closing brace is included, and advance
                // then steps past it.
                String body = source.substring(start, offset + 1);
                advance();
                return body;
            }
        }
        // Reached only when the text ends before the depth returns to 0.
        throw new JsonParseException("Missing closing '}' of function body", offset, line + 1, offset - lineStart + 1);
    }

    protected char unescapeChar(char ch) {
        switch (ch) {
        case '"':
            return '"';
        case '\\':
            return '\\';
        case '/':
            return '/';
        case 'b':
            return '\b';
        case 'f':
            return '\f';
        case 'n':
            return '\n';
        case 'r':
            return '\r';
        case 't':
            return '\t';
        case '\'':
            return '\'';
        case 'u':
            return 'u';
        default:
            return 0;
        }
    }

    /**
     * Expects offset on the opening quote and stops only at the same quote kind, so an apostrophe
     * inside a double-quoted string is kept. Returns the text without quotes, with escapes
     * resolved.
     */
    protected String readQuotedString() throws JsonParseException {
        char quote = source.charAt(offset);
        if (quote != '"' && quote != '\'')
            throw new JsonParseException("Illegal string marker", offset, line + 1, offset - lineStart + 1);
        advance();
        return readStringUntil(Character.toString(quote)).first;
    }

    protected char readUnicodeEscape() throws JsonParseException {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; !isEOF() && i < 4; ++i) {
            char c = source.charAt(offset);
            if (isNewline(c)) {
                line++;
                lineStart = offset + 1;
                break;
            }
            if (!isHexDigit(c))
                throw new JsonParseException("Not a unicode", offset, line + 1, offset - lineStart + 1);
            hex.append(c);
            advance();
        }
        if (hex.length() != 4)
            throw new JsonParseException("Incomplete unicode", offset, line + 1, offset - lineStart + 1);
        int value;
        try {
            value = Integer.parseInt(hex.toString(), 16);
        } catch (NumberFormatException e) {
            throw new JsonParseException("Couldn't parse unicode value: " + e.getMessage(), offset, line + 1, offset - lineStart + 1);
        }
        return (char) value;
    }

    /**
     * Expects offset on "Date" followed, after optional whitespace, by '('. One argument goes
     * through parseAnyDate; three arguments are read as year, month and day.
     */
    protected Date readDate() {
        try {
            offset += "Date".length();
            skipWhiteSpace();
            if (isEOF() || source.charAt(offset) != '(')
                throw new JsonParseException("Missing opening '(')", offset, line + 1, offset - lineStart + 1);
            advance();
            List<String> args = readArguments();
            DateTime d = null;
            if (args.size() == 1) {
                d = parseAnyDate(args.get(0));
            } else if (args.size() == 3) {
                int year = 0;
                int month = 0;
                int day = 0;
                try {
                    year = Integer.parseInt(args.get(0));
                } catch (NumberFormatException e) {
                    throw new JsonParseException("Invalid year", offset - 1, line + 1, offset - lineStart + 1);
                }
                try {
                    month = Integer.parseInt(args.get(1));
                } catch (NumberFormatException e) {
                    throw new JsonParseException("Invalid month", offset - 1, line + 1, offset - lineStart + 1);
                }
                try {
                    day = Integer.parseInt(args.get(2));
                } catch (NumberFormatException e) {
                    throw new JsonParseException("Invalid day", offset - 1, line + 1, offset - lineStart + 1);
                }
                try {
                    // The month argument is zero-based, so Date(2020, 0, 15) gives 15 January 2020
                    // at midnight in Joda's default time zone.
                    d = new DateTime(year, month + 1, day, 0, 0, 0);
                } catch (IllegalArgumentException e) {
                    throw new JsonParseException("Invalid date format", offset - 1, line + 1, offset - lineStart + 1);
                }
            } else {
                throw new JsonParseException("Illegal number of arguments for Date", offset - 1, line + 1, offset - lineStart + 1);
            }
            if (null == d)
                throw new JsonParseException("Invalid date format", offset - 1, line + 1, offset - lineStart + 1);
            return d.toDate();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Tries each formatter in turn and keeps the first that parses, so earlier formats win when a
     * string fits several. Text that no formatter accepts is read as epoch milliseconds, and null
     * is returned if that fails too.
     */
    public static DateTime parseAnyDate(String source) {
        DateTime d = null;
        if (null == d) {
            try {
                d = zonedFormatter.parseDateTime(source);
            } catch (IllegalArgumentException e) {
                //Ignore
            }
        }
        if (null == d) {
            try {
                d = zonedFormatterB.parseDateTime(source);
            } catch (IllegalArgumentException e) {
                //Ignore
            }
        }
        if (null == d) {
            try {
                d = isoFormatA.parseDateTime(source);
            } catch (IllegalArgumentException e) {
                //Ignore
            }
        }
        if (null == d) {
            try {
                d = isoFormatC.parseDateTime(source);
            } catch (IllegalArgumentException e) {
                //Ignore
            }
        }
        if (null == d) {
            try {
                d = isoFormatE.parseDateTime(source);
            } catch (IllegalArgumentException e) {
                //Ignore
            }
        }
        if (null == d) {
            try {
                d = zonedFormatterC.parseDateTime(source);
            } catch (IllegalArgumentException e) {
                //Ignore
            }
        }
        if (null == d) {
            try {
                // Long.valueOf throws NumberFormatException, a subclass of
                // IllegalArgumentException, so non-numeric text is caught here and d stays null.
                Long ms = Long.valueOf(source);
                d = new DateTime(ms);
            } catch (IllegalArgumentException e) {
                //Ignore
            }
        }
        return d;
    }

    /**
     * Unlike readDate, no whitespace is skipped between ISODate and '('. Zero arguments give the
     * current time; one argument must match one of the five iso formatters, tried from A to E.
     */
    protected Date readISODate() {
        try {
            offset += "ISODate".length();
            if (isEOF() || source.charAt(offset) != '(')
                throw new JsonParseException("Missing opening '(')", offset, line + 1, offset - lineStart + 1);
            advance();
            List<String> args = readArguments();
            if (args.size() > 1)
                throw new JsonParseException("Illegal number of arguments for ISODate", offset - 1, line + 1, offset - lineStart + 1);
            if (args.size() == 0)
                return new Date();
            try {
                return isoFormatA.parseDateTime(args.get(0)).toDate();
            } catch (IllegalArgumentException e) {
                //Ignore
            }
            try {
                return isoFormatB.parseDateTime(args.get(0)).toDate();
            } catch (IllegalArgumentException e) {
                //Ignore
            }
            try {
                return isoFormatC.parseDateTime(args.get(0)).toDate();
            } catch (IllegalArgumentException e) {
                //Ignore
            }
            try {
                return isoFormatD.parseDateTime(args.get(0)).toDate();
            } catch (IllegalArgumentException e) {
                //Ignore
            }
            try {
                return isoFormatE.parseDateTime(args.get(0)).toDate();
            } catch (IllegalArgumentException e) {
                //Ignore
            }
            throw new JsonParseException("Illegal ISO date", offset - 1, line + 1, offset - lineStart + 1);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Expects offset on the opening '/'. Compile errors report the position of that slash, saved
     * in the error* locals because the cursor has moved on by then.
     */
    protected Pattern readRegex() throws JsonParseException {
        int errorOffset = offset;
        int errorLine = line;
        int errorLineStart = lineStart;
        if (source.charAt(offset) != '/')
            throw new JsonParseException("Regex must start with a '/'", offset, line + 1, offset - lineStart + 1);
        offset += 1;
        if (isEOF())
            throw new JsonParseException("Missing closing '/' for regex", offset, line + 1, offset - lineStart + 1);
        // After a slash preceded by a backslash the search resumes one character later, so /a\/b/
        // closes at its last slash and the pattern text is a\/b.
        for (int fstart = offset; ; ++fstart) {
            fstart = source.indexOf('/', fstart);
            if (fstart == -1)
                throw new JsonParseException("Missing closing '/' for regex", offset, line + 1, offset - lineStart + 1);
            if (source.charAt(fstart - 1) == '\\')
                continue;
            String regex = source.substring(offset, fstart);
            advanceTo(fstart + 1);
            int flags = 0;
            // Flag letters follow the closing slash up to the first non-letter; e.g. /ab/im
            // compiles ab with CASE_INSENSITIVE and MULTILINE. 'g' and any other letter are
            // consumed with no effect.
            for (; !isEOF(); advance()) {
                char ch = source.charAt(offset);
                if (ch == 'i') {
                    flags |= Pattern.CASE_INSENSITIVE;
                    continue;
                }
                if (ch == 'm') {
                    flags |= Pattern.MULTILINE;
                    continue;
                }
                if (ch == 'u') {
                    flags |= Pattern.UNICODE_CASE;
                    continue;
                }
                if (ch == 'c') {
                    flags |= Pattern.CANON_EQ;
                    continue;
                }
                if (ch == 'x') {
                    flags |= Pattern.COMMENTS;
                    continue;
                }
                if (ch == 's') {
                    flags |= Pattern.DOTALL;
                    continue;
                }
                if (ch == 'd') {
                    flags |= Pattern.UNIX_LINES;
                    continue;
                }
                if (ch == 't') {
                    flags |= Pattern.LITERAL;
                    continue;
                }
                if (ch == 'g')
                    continue;
                if ("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(ch) >= 0)
                    continue;
                break;
            }
            try {
                return Pattern.compile(regex, flags);
            } catch (PatternSyntaxException | StringIndexOutOfBoundsException ex) {
                throw new JsonParseException("The provided pattern is not valid: " + (ex instanceof PatternSyntaxException ? ((PatternSyntaxException) ex).getDescription() : ""), errorOffset, errorLine + 1, errorOffset - errorLineStart + 1);
            } catch (IllegalArgumentException ex) {
                throw new JsonParseException("Could not compile regex", errorOffset, errorLine + 1, errorOffset - errorLineStart + 1);
            }
        }
    }

    /**
     * Expects offset on "NumberInt" and takes exactly one argument. readArgument strips quotes, so
     * NumberInt(5) and NumberInt("5") both give 5.
     */
    protected Integer readNumberInt() throws JsonParseException {
        offset += "NumberInt".length();
        skipWhiteSpace();
        if (isEOF() || source.charAt(offset) != '(')
            throw new JsonParseException("Expecting a '(' for NumberInt", offset, line + 1, offset - lineStart + 1);
        advance();
        List<String> args = readArguments();
        if (args.size() == 0)
            throw new JsonParseException("Missing parameter for NumberInt", offset - 1, line + 1, offset - lineStart + 1);
        if (args.size() > 1)
            throw new JsonParseException("Too many parameters", offset - 1, line + 1, offset - lineStart + 1);
        try {
            return Integer.parseInt(args.get(0));
        } catch (NumberFormatException e) {
            throw new JsonParseException("Illegal value for NumberInt", offset - 1, line + 1, offset - lineStart + 1);
        }
    }

    /**
     * Same steps as readNumberInt, except the value must fit a long.
     */
    protected Long readNumberLong() throws JsonParseException {
        offset += "NumberLong".length();
        skipWhiteSpace();
        if (isEOF() || source.charAt(offset) != '(')
            throw new JsonParseException("Expecting a '(' for NumberLong", offset, line + 1, offset - lineStart + 1);
        advance();
        List<String> args = readArguments();
        if (args.size() == 0)
            throw new JsonParseException("Missing parameter for NumberLong", offset - 1, line + 1, offset - lineStart + 1);
        if (args.size() > 1)
            throw new JsonParseException("Too many parameters", offset - 1, line + 1, offset - lineStart + 1);
        try {
            return Long.parseLong(args.get(0));
        } catch (NumberFormatException e) {
            throw new JsonParseException("Illegal value for NumberLong", offset - 1, line + 1, offset - lineStart + 1);
        }
    }

    /**
     * A '.' or an exponent selects Double. Other numbers are parsed as Long and narrowed to Integer when
     * they fit, so 42 gives an Integer and 3000000000 gives a Long.
     */
    protected Object readNumber() throws JsonParseException {
        int start = offset;
        // The token is the longest run of characters accepted by isNumeric, so for 12,3 it is 12
        // and the cursor stops on the comma.
        skipNumeric();
        String num = source.substring(start, offset);
        try {
            if (num.contains(".") || num.contains("e") || num.contains("E")) {
                return Double.parseDouble(num);
            } else {
                long r = Long.parseLong(num);
                if (r > Integer.MAX_VALUE || r < Integer.MIN_VALUE)
                    return r;
                else
                    return (int) r;
            }
        } catch (NumberFormatException e) {
            throw new JsonParseException("Illegal number value", offset, line + 1, offset - lineStart + 1);
        }
    }

    protected void skipNumeric() {
        int len = source.length();
        while (offset < len) {
            char c = source.charAt(offset);
            if (!isNumeric(c))
                break;
            if (isNewline(c)) {
                line++;
                lineStart = offset + 1;
            }
            advance();
        }
    }

    /**
     * Reads an object key after optional whitespace and also consumes the ':' that follows it.
     * Returns null at the end of the text.
     */
    protected String readKey() throws JsonParseException {
        skipWhiteSpace();
        if (isEOF())
            return null;
        // An unquoted key ends at a space, colon, closing brace or newline; a quoted key ends only
        // at its matching quote.
        String until = " :}\n";
        char c = source.charAt(offset);
        if (c == '"' || c == '\'') {
            until = Character.toString(c);
            advance();
        }
        Tuple<String, Character> res = readStringUntil(until);
        // e.g. a} stops at '}' and is rejected, while a : stops at the space, after which
        // whitespace is skipped and the ':' consumed.
        if (res.second == '}')
            throw new JsonParseException("Detected key without value", offset, line + 1, offset - lineStart + 1);
        if (res.second != ':') {
            skipWhiteSpace();
            if (isEOF() || source.charAt(offset) != ':')
                throw new JsonParseException("Expected a ':' after key", offset, line + 1, offset - lineStart + 1);
            advance();
        }
        return res.first;
    }

    /**
     * Resets all cursor and comment state so one instance can be reused. With skipComments off and
     * an empty stop set, it reads to the end and returns the whole text with escapes resolved,
     * e.g. a backslash followed by n becomes a newline.
     */
    public String parse(String json) {
        source = json;
        offset = 0;
        quoteChar = '\0';
        inLineComment = false;
        inBlockComment = false;
        skipComments = false;
        line = 0;
        lineStart = 0;
        return readStringUntil("").first;
    }

    /**
     * Reads from offset until any character in until, consumes that character and returns the text
     * together with it. Escapes are resolved first, so an escaped stop character stays text. With
     * an empty until the read runs to the end and returns '\0'; otherwise reaching the end throws
     * "Unterminated string".
     */
    protected Tuple<String, Character> readStringUntil(String until) {
        try {
            StringBuilder sb = new StringBuilder();
            while (!isEOF()) {
                char c = source.charAt(offset);
                if (isNewline(c)) {
                    line++;
                    lineStart = offset + 1;
                }
                if (c == '\\') {
                    advance();
                    if (isEOF())
                        throw new JsonParseException("Unterminated string", offset, line + 1, offset - lineStart + 1);
                    char uc = source.charAt(offset);
                    char escaped = unescapeChar(uc);
                    if (escaped == 0) {
                        // Unknown escapes keep both characters, so \q stays \q.
                        sb.append('\\').append(source.charAt(offset));
                        advance();
                        continue;
                    }
                    if (escaped == 'u') {
                        advance();
                        sb.append(readUnicodeEscape());
                        continue;
                    }
                    sb.append(escaped);
                    advance();
                    continue;
                }
                int cIdx = until.indexOf(c);
                if (cIdx >= 0) {
                    advance();
                    return new Tuple<>(sb.toString(), until.charAt(cIdx));
                }
                sb.append(c);
                advance();
            }
            if (!until.isEmpty())
                throw new JsonParseException("Unterminated string", offset, line + 1, offset - lineStart + 1);
            return new Tuple<>(sb.toString(), '\0');
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Expects offset just past '('. Collects argument strings until ')' and consumes it; commas
     * are skipped, so (1,,2) gives two arguments and () gives none.
     */
    protected List<String> readArguments() throws JsonParseException {
        List<String> args = new ArrayList<>();
        while (!isEOF()) {
            skipWhiteSpace();
            if (isEOF())
                throw new JsonParseException("Missing closing ')'", offset, line + 1, offset - lineStart + 1);
            char c = source.charAt(offset);
            if (c == ',') {
                advance();
                continue;
            }
            if (c == ')') {
                advance();
                return args;
            }
            FunctionArgument arg = readArgument();
            // Only the value is kept; whether it was quoted is dropped.
            args.add(arg.value);
        }
        throw new JsonParseException("Expecting closing ')'", offset, line + 1, offset - lineStart + 1);
    }

    /**
     * A quoted argument is read to its matching quote and unquoted; a bare one runs until a comma,
     * ')' or whitespace, and must be followed by one of them before the end of the text.
     */
    protected FunctionArgument readArgument() throws JsonParseException {
        skipWhiteSpace();
        if (isEOF())
            throw new JsonParseException("Unexpected end of JSON text", offset, line + 1, offset - lineStart + 1);
        FunctionArgument arg = new FunctionArgument();
        char c = source.charAt(offset);
        if (c == '"' || c == '\'') {
            arg.quoted = true;
            arg.value = readQuotedString();
        } else {
            arg.quoted = false;
            int start = offset;
            skipUntil(",)" + getWhiteSpace());
            if (isEOF())
                throw new JsonParseException("Unexpected end of function argument", offset, line + 1, offset - lineStart + 1);
            arg.value = source.substring(start, offset);
        }
        return arg;
    }

    /**
     * Strips one pair of matching outer quotes, e.g. 'ab' becomes ab; a mismatched pair such as
     * "ab' is returned unchanged.
     */
    protected String unquote(String s) {
        char qc = s.charAt(0);
        if (s.length() < 2 || qc != '"' && qc != '\'' || s.charAt(s.length() - 1) != qc)
            return s;
        return s.substring(1, s.length() - 1);
    }

    /**
     * Space, tab, newline, form feed and carriage return.
     */
    protected static final String getWhiteSpace() {
        return " \t\n\f\r";
    }

    protected static boolean isWhiteSpace(char c) {
        return getWhiteSpace().indexOf(c) >= 0;
    }

    /**
     * Sign, point, digits and exponent letters; '+' is not in the set.
     */
    protected static boolean isNumeric(char c) {
        return "-.0123456789Ee".indexOf(c) >= 0;
    }

    protected static boolean isHexDigit(char c) {
        return "0123456789abcdefABCDEF".indexOf(c) >= 0;
    }

    static boolean isNewline(char c) {
        return c == '\n';
    }

    /**
     * The newline is counted before the whitespace test, so line stays right whether the cursor
     * stops on it or moves past it.
     */
    protected void skipWhiteSpace() {
        while (!isEOF()) {
            char c = source.charAt(offset);
            if (isNewline(c)) {
                line++;
                lineStart = offset + 1;
            }
            if (!isWhiteSpace(c))
                break;
            advance();
        }
    }

    protected void skipUntil(String until) {
        while (!isEOF()) {
            char c = source.charAt(offset);
            if (until.indexOf(c) >= 0)
                break;
            if (isNewline(c)) {
                line++;
                lineStart = offset + 1;
            }
            advance();
        }
    }

    protected boolean isEOF() {
        return offset >= source.length();
    }

    /**
     * Moves forward one character at a time to newOffset, capped at the end of source, counting
     * newlines on the way; it never moves backwards.
     */
    protected void advanceTo(int newOffset) {
        try {
            int len = source.length();
            // An offset of -1, as left by the constructor, is rejected.
            if (offset < 0)
                throw new JsonParseException("Illegal state", offset, line + 1, offset - lineStart + 1);
            while (offset < newOffset && offset < len) {
                if (isNewline(source.charAt(offset))) {
                    ++line;
                    lineStart = offset + 1;
                }
                ++offset;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Steps one character; with skipComments set it then keeps going past comments, so the cursor
     * rests on the next character outside them.
     */
    protected void advance() {
        int len = source.length();
        offset += 1;
        if (offset < 0)
            offset = 0;
        // parse clears skipComments, so during parse this is a plain one-character step.
        if (!skipComments)
            return;
        while (offset < len) {
            char ch = source.charAt(offset);
            char nextChar = offset + 1 < len ? source.charAt(offset + 1) : 0;
            // In a line comment the loop stops on the newline without counting it, leaving that to
            // the caller that reads it.
            if (inLineComment) {
                if (isNewline(ch)) {
                    inLineComment = false;
                    break;
                }
            } else if (inBlockComment) {
                if (ch == '*' && nextChar == '/') {
                    inBlockComment = false;
                    ++offset;
                } else if (isNewline(ch)) {
                    ++line;
                    lineStart = offset + 1;
                }
            } else {
                // Inside a string, comment markers are plain text; the loop stops at once and only
                // notes an unescaped closing quote.
                if (quoteChar != 0) {
                    if (ch == quoteChar && !isEscaped())
                        quoteChar = 0;
                    break;
                }
                if (ch == '"' && !isEscaped()) {
                    quoteChar = '"';
                    break;
                }
                if (ch == '\'' && !isEscaped()) {
                    quoteChar = '\'';
                    break;
                }
                // Both comment openers step past two characters, so the scan resumes inside the
                // comment.
                if (ch == '/' && nextChar == '/' && !isEscaped()) {
                    inLineComment = true;
                    ++offset;
                } else {
                    if (ch != '/' || nextChar != '*' || isEscaped())
                        break;
                    inBlockComment = true;
                    ++offset;
                }
            }
            ++offset;
        }
    }

    /**
     * e.g. two backslashes before a quote form an escaped backslash, so the quote is not escaped;
     * three would escape it.
     */
    private boolean isEscaped() {
        int backslashes = 0;
        for (int i = offset - 1; i >= 0; --i) {
            if (source.charAt(i) != '\\')
                break;
            ++backslashes;
        }
        return backslashes % 2 == 1;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Runs once at class load: the zoned formatters start in UTC, and the five iso formatters
        // are built here.
        setTimeZone("UTC");
        isoFormatA = DateTimes.createIsoMillisUtcFormatter();
        isoFormatB = DateTimes.createIsoUtcFormatter();
        isoFormatC = DateTimes.createIsoMillisOffsetFormatter();
        isoFormatD = DateTimes.createIsoOffsetFormatter();
        isoFormatE = DateTimes.createIsoDateFormatter();
    }
}
