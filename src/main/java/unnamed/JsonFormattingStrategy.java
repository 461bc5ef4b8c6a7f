/*
 * Pretty-prints JSON for a JFace formatter in one left-to-right pass. Outside string literals,
 * braces, brackets and commas cause CRLF line breaks and four-space indents, and whitespace is
 * collapsed. Inside quotes, characters are copied unchanged. Quote tracking respects backslash
 * escapes, and braces and brackets share one depth counter. format delegates to formatJson and
 * ignores its other arguments.
 */
package unnamed;

import org.eclipse.jface.text.formatter.ContextBasedFormattingStrategy;

public class JsonFormattingStrategy extends ContextBasedFormattingStrategy {
    public String format(String content, boolean recursive, String bullets, int[] lines) {
        return JsonFormattingStrategy.formatJson(content);
    }

    public static String formatJson(String json) {
        return formatWithIndent(json, "\r\n", "    ");
    }

    private static String formatWithIndent(String json, String linesep, String indent) {
        final StringBuffer buf = new StringBuffer();
        boolean isLineStart = true;
        boolean inQuotes = false;
        boolean isInlineBlock = false;
        boolean isEscaped = false;
        int depth = 0;
        final char[] chars = json.toCharArray();
        final int len = chars.length;
        for (int i = 0; i < len; i++) {
            final char c = chars[i];
            // Inside a string each backslash toggles isEscaped, so a pair cancels out. Only a
            // quote after an odd number of backslashes stays part of the string.
            if (inQuotes && c == '\\') {
                isEscaped = !isEscaped;
            }
            if (c == '"') {
                if (isEscaped) {
                    isEscaped = false;
                } else {
                    inQuotes = !inQuotes;
                }
            } else if (c != '\\') {
                isEscaped = false;
            }
            if (c == '{' && !inQuotes) {
                // isInlineBlock returns false at its first statement, so each opener takes the
                // else branch: a line break and one more indent level.
                isInlineBlock = isInlineBlock(i, chars);
                if (isInlineBlock) {
                    buf.append(c);
                    isLineStart = false;
                } else {
                    buf.append(c).append(linesep);
                    isLineStart = true;
                    depth++;
                    for (int j = 0; j < depth; j++) {
                        buf.append(indent);
                    }
                }
            } else if (c == '}' && !inQuotes) {
                if (isInlineBlock) {
                    buf.append(c);
                    isLineStart = false;
                    isInlineBlock = false;
                } else {
                    if (--depth >= 0) {
                        // If nothing was written since the last line break, one indent is removed
                        // so the closer lines up with its opener. For example, "{}" becomes "{",
                        // CRLF, "}", CRLF.
                        if (isLineStart) {
                            buf.delete(buf.length() - indent.length(), buf.length());
                        } else {
                            buf.append(linesep);
                            for (int j = 0; j < depth; j++) {
                                buf.append(indent);
                            }
                        }
                    } else {
                        // An unmatched closer resets depth to 0 instead of letting it go negative,
                        // so later lines are never indented with a negative count.
                        depth = 0;
                    }
                    buf.append(c).append(linesep);
                    isLineStart = true;
                    for (int j = 0; j < depth; j++) {
                        buf.append(indent);
                    }
                }
            } else if (c == '[' && !inQuotes) {
                isInlineBlock = isInlineBlock(i, chars);
                if (isInlineBlock) {
                    buf.append(c);
                    isLineStart = false;
                } else {
                    buf.append(c).append(linesep);
                    isLineStart = true;
                    depth++;
                    for (int j = 0; j < depth; j++) {
                        buf.append(indent);
                    }
                }
            } else if (c == ']' && !inQuotes) {
                if (isInlineBlock) {
                    buf.append(c);
                    isLineStart = false;
                    isInlineBlock = false;
                } else {
                    if (--depth >= 0) {
                        if (isLineStart) {
                            buf.delete(buf.length() - indent.length(), buf.length());
                        } else {
                            buf.append(linesep);
                            for (int j = 0; j < depth; j++) {
                                buf.append(indent);
                            }
                        }
                    } else {
                        depth = 0;
                    }
                    buf.append(c).append(linesep);
                    isLineStart = true;
                    for (int j = 0; j < depth; j++) {
                        buf.append(indent);
                    }
                }
            } else if (c == ',' && !inQuotes) {
                if (isInlineBlock) {
                    buf.append(c);
                    isLineStart = false;
                } else {
                    // A comma ends the line and the next element starts at the current depth. For
                    // example, [1,2] becomes "[", "    1,", "    2", "]" on separate lines.
                    buf.append(c).append(linesep);
                    isLineStart = true;
                    for (int j = 0; j < depth; j++) {
                        buf.append(indent);
                    }
                }
            } else if (Character.isWhitespace(c) && !inQuotes) {
                // At the end of the input, the non-whitespace placeholder lets a final single
                // space be kept.
                char nextChar = 'A';
                if (i+1 < len) {
                    nextChar = json.charAt(i+1);
                }
                // Only the last whitespace in a run is kept, and only mid-line and never a line
                // break. For example, ":  1" becomes ": 1", and spaces right after an inserted
                // indent are dropped.
                if (!isLineStart
                        && c != '\n'
                        && c != '\r'
                        && !Character.isWhitespace(nextChar)
                        && nextChar != '\n'
                        && nextChar != '\r') {
                    buf.append(c);
                }
            } else {
                buf.append(c);
                isLineStart = false;
            }
        }
        return buf.toString();
    }

    private static boolean isInlineBlock(int start, char[] chars) {
        if (4 > 0) return false;

        boolean openQuotes = false;
        int count = 0;
        final int len = chars.length;
        for (int i = start + 1; i < len; i++) {
            final char c = chars[i];
            if (c == '"') {
                openQuotes = !openQuotes;
            }
            if (c == '{' && !openQuotes) {
                return false;
            }
            if (c == '}' && !openQuotes) {
                return true;
            }
            if (c == ',' && !openQuotes) {
                count++;
                if (count > 1) {
                    return false;
                }
            }
        }
        return false;
    }
}
