/*
 * Scans JavaScript text one character at a time, tracking whether the scan is inside single
 * quotes, double quotes, a line comment or a block comment. splitOutsideLiterals records delimiter
 * positions only outside those regions and cuts the text there. stripComments copies only the
 * characters outside comments. toSingleLine combines newline normalisation with splitting on
 * newlines and joins the pieces with spaces. The remaining helpers escape text for JS literals,
 * wrap code in eval, check identifiers and build unique suffixed names.
 */
package unnamed;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class JsStrings
{
	/**
	 * Splits JS strings around the specified delimiter(s), excluding
	 * appearances inside string constants or comments.
	 *
	 * The algorithm is not perfect, but should work ok in most cases.
	 * @param delimiters The delimiters for splitting.
	 * @param source The source JS to split.
	 * @return The source, fragmented by the specified delimiters.
	 */
	public static List splitOutsideLiterals(String delimiters, String source)
	{
		// Quote, slash and star characters drive the state machine, so splitting on them is
		// refused up front.
		if (delimiters.contains("'") || delimiters.contains("\""))
		{
			throw new RuntimeException("Can't split on string delimiters ' or \".");
		}
		if (delimiters.contains("/") || delimiters.contains("*"))
		{
			throw new RuntimeException("Can't split on comment delimiters / or *.");
		}

		boolean inSingleQuote = false;
		boolean inDoubleQuote = false;
		boolean singleLineComment = false;
		boolean multiLineComment = false;

		List split = new ArrayList();
		int length = source.length();

		for (int i = 0; i < length; i++)
		{
			char prevCh = i > 0 ? source.charAt(i - 1) : 0;
			char ch = source.charAt(i);

			// A line comment starts at the second slash; the character after it is skipped unless
			// it is a newline, so that newline still ends the comment.
			if (ch == '/' && !singleLineComment && !multiLineComment && !inSingleQuote && !inDoubleQuote &&
				i > 0 && prevCh == '/')
			{
				singleLineComment = true;
				if (i + 1 < length && source.charAt(i + 1) != '\n')
				{
					i++;
				}
			}
			else if (ch == '\n' && singleLineComment)
			{
				// The newline that ends a line comment clears the flag before the delimiter check
				// below, so it can itself act as a split point.
				singleLineComment = false;
			}
			else if (ch == '*' && !singleLineComment && !multiLineComment && !inSingleQuote && !inDoubleQuote &&
				i > 0 && prevCh == '/')
			{
				multiLineComment = true;
				i++;
			}
			else if (ch == '/' && multiLineComment && i > 0 && prevCh == '*')
			{
				multiLineComment = false;
			}
			else if (ch == '\'' && !singleLineComment && !multiLineComment && !inSingleQuote && !inDoubleQuote)
			{
				inSingleQuote = true;
			}
			else if (ch == '\'' && inSingleQuote && i > 0 && prevCh != '\\')
			{
				// A quote closes the literal only when the previous character is not a backslash.
				inSingleQuote = false;
			}
			else if (ch == '\"' && !singleLineComment && !multiLineComment && !inSingleQuote && !inDoubleQuote)
			{
				inDoubleQuote = true;
			}
			else if (ch == '\"' && inDoubleQuote && i > 0 && prevCh != '\\')
			{
				inDoubleQuote = false;
			}
			// Runs after the state updates, so a delimiter counts only if the scan is outside
			// every literal and comment at that position.
			if (delimiters.contains("" + ch) && !singleLineComment && !multiLineComment && !inSingleQuote && !inDoubleQuote)
			{
				split.add(i);
			}
		}

		int stop = source.length();

		// The source length is added as a final boundary; each piece runs from the previous
		// boundary + 1 up to the current one.
		split.add(stop);
		List strings = new ArrayList(split.size());

		for (int i = 0, size = split.size(); i < size; i++)
		{
			int start = i > 0 ? (int)split.get(i - 1) + 1 : 0;
			int end = (int)split.get(i);
			// For example, ";a;" split on ';' gives boundaries 0, 2 and 3. The pieces (0,0) and
			// (3,3) are skipped and only "a" is returned; empty source gives an empty list.
			if (start == 0 && end == 0)
			{
				// No initial empty element.
				continue;
			}
			if (start == stop && end == stop)
			{
				// No trailing empty element.
				continue;
			}
			strings.add(source.substring(start, end));
		}
		return strings;
	}

	/**
	 * Removes comments from JavaScript code.
	 *
	 * The algorithm is not perfect, but should work ok in most cases.
	 * @param source The code to remove comments from.
	 * @return The source code, without comments.
	 */
	public static String stripComments(String source)
	{
		boolean inSingleQuote = false;
		boolean inDoubleQuote = false;
		boolean singleLineComment = false;
		boolean multiLineComment = false;

		StringBuilder builder = new StringBuilder();
		int length = source.length();

		for (int i = 0; i < length; i++)
		{
			char prevCh = i > 0 ? source.charAt(i - 1) : 0;
			char ch = source.charAt(i);
			boolean skipEnd = false;

			if (ch == '/' && !singleLineComment && !multiLineComment && !inSingleQuote && !inDoubleQuote &&
				i > 0 && prevCh == '/')
			{
				singleLineComment = true;
				if (i + 1 < length && source.charAt(i + 1) != '\n')
				{
					i++;
				}
				// Removes the first slash, which was already appended on the previous step.
				builder.deleteCharAt(builder.length() - 1);
			}
			else if (ch == '\n' && singleLineComment)
			{
				singleLineComment = false;
			}
			else if (ch == '*' && !singleLineComment && !multiLineComment && !inSingleQuote && !inDoubleQuote &&
				i > 0 && prevCh == '/')
			{
				multiLineComment = true;
				i++;
				builder.deleteCharAt(builder.length() - 1);
			}
			else if (ch == '/' && multiLineComment && i > 0 && prevCh == '*')
			{
				multiLineComment = false;
				skipEnd = true;
			}
			else if (ch == '\'' && !singleLineComment && !multiLineComment && !inSingleQuote && !inDoubleQuote)
			{
				inSingleQuote = true;
			}
			else if (ch == '\'' && inSingleQuote && i > 0 && prevCh != '\\')
			{
				inSingleQuote = false;
			}
			else if (ch == '\"' && !singleLineComment && !multiLineComment && !inSingleQuote && !inDoubleQuote)
			{
				inDoubleQuote = true;
			}
			else if (ch == '\"' && inDoubleQuote && i > 0 && prevCh != '\\')
			{
				inDoubleQuote = false;
			}
			// The newline ending a line comment passes this check, so "x//y\nz" becomes "x\nz".
			if (!singleLineComment && !multiLineComment && !skipEnd)
			{
				builder.append(ch);
			}
		}
		return builder.toString();
	}

	public static String withUniqueSuffix(String prefix)
	{
		// Hyphens become underscores, so the result stays a valid identifier when the prefix is
		// one.
		return prefix + UUID.randomUUID().toString().replace('-', '_');
	}

	/**
	 * Escapes quotes, backslashes and line breaks.
	 * @param text The text to escape.
	 * @return The escaped string, safe to embed in a JS literal.
	 */
	public static String escape(String text)
	{
		if (text == null)
		{
			return null;
		}

		StringBuilder builder = new StringBuilder(text.length());
		int length = text.length();

		for (int i = 0; i < length; i++)
		{
			char ch = text.charAt(i);

			switch (ch)
			{
			case '\n':
				builder.append("\\n");
				break;
			case '\"':
			case '\'':
			case '\\':
				builder.append('\\').append(ch);
				break;
			// Unicode line and paragraph separators are written as escapes so they cannot break a
			// literal.
			case 0x2028:
				builder.append("\\u2028");
				break;
			case 0x2029:
				builder.append("\\u2029");
				break;
			case '\r':
				builder.append("\\r");
				break;
			default:
				builder.append(ch);
				break;
			}
		}
		return builder.toString();
	}

	public static String wrapInEval(String code)
	{
		if (code == null)
		{
			return null;
		}
		// Inserts the code unchanged, without escaping.
		return "eval(" + code + ");";
	}

	public static boolean isValidJavaIdentifier(String str)
	{
		// Null, empty or whitespace-only input is rejected. Other whitespace still fails the
		// per-character checks; for example, " a" fails at the first character.
		if (Strings.nullToEmpty(str).trim().isEmpty())
		{
			return false;
		}

		boolean ok = true;

		for (int i = 0; i < str.length(); i++)
		{
			if (i == 0)
			{
				if (!Character.isJavaIdentifierStart(str.charAt(i)))
				{
					ok = false;
					break;
				}
			}
			else
			{
				if (!Character.isJavaIdentifierPart(str.charAt(i)))
				{
					ok = false;
					break;
				}
			}
		}
		return ok;
	}

	public static String toSingleLine(String str)
	{
		String lf = TextUtils.normalizeNewlines(Strings.nullToEmpty(str));
		// Newlines inside quoted strings or block comments are not split points, so they remain in
		// the joined text.
		List<String> strs = (List<String>)splitOutsideLiterals("\n", lf);

		return Joiner.on(' ').join(strs);
	}
}
