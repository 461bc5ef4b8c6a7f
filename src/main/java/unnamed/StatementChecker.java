/*
 * Decides whether shell input text is a complete statement. A leading use command always is;
 * otherwise brackets must balance and the last significant character must not be an operator.
 * Quoted strings and // comments are skipped during the scan, and an unmatched closer or an
 * unclosed quote ends the scan early as complete.
 */
package unnamed;

public class StatementChecker {
    /**
     * A statement whose last non-blank character is one of these, such as a trailing '+' or ',',
     * is still incomplete.
     */
    private static final String OPERATOR_CHARS = "~!%^&*-+=|:,<>/?.";

    public boolean isOperatorChar( char c) {
        for (int i = 0; i < OPERATOR_CHARS.length(); i++) {
            if (OPERATOR_CHARS.charAt( i) == c) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the text before the first space with "use", so "use db" passes but " use db", whose
     * space is at index 0, does not, and neither does "useful".
     */
    public boolean isUseStatement( String text) {
        String p = text;
        if (p.indexOf( " ") > 0) {
            p = p.substring( 0, p.indexOf( " "));
        }
        return "use".equals( p);
    }

    // finds the next c that is not escaped by a single backslash; text length if there is none
    int findUnescapedIndex( String text, int start, char c) {
        int idx = start;
        for (idx = start; idx < text.length(); idx++) {
            idx = text.indexOf( c, idx);
            if (idx == -1) {
                return text.length();
            }
            else if (start == idx) {
                break;
            }
            else if (text.charAt( idx - 1) != '\\') {
                break;
            }
            else if (start == idx - 1) {
                continue;
            }
            else if (text.charAt( idx - 2) == '\\') {
                break;
            }
        }
        return idx;
    }

    // complete when all brackets are balanced and the text does not end with an operator
    public boolean isCompleteStatement( String text) {
        // This is checked before any counting, so "use x(" is complete despite the open bracket.
        if (isUseStatement( text)) {
            return true;
        }

        int operatorCount = 0;
        int squareBracketCount = 0;
        int smoothBracketCount = 0;
        int curlyBraceCount = 0;
        for (int idx = 0; idx < text.length(); idx++) {
            char c = text.charAt( idx);
            switch (c) {
                case '"':
                case '\'':
                    // Jumps to the matching quote; if there is none, the method returns true at
                    // once.
                    idx = findUnescapedIndex( text, idx + 1, text.charAt( idx));
                    if (idx >= text.length()) {
                        return true;
                    }
                    break;
                case '{':
                    curlyBraceCount++;
                    break;
                case '}':
                    // A closer without an opener ends the scan as complete, so "a)" returns true.
                    if (curlyBraceCount <= 0) {
                        return true;
                    }
                    curlyBraceCount--;
                    break;
                case '/':
                    if ((idx + 1) < text.length() && text.charAt( idx + 1) == '/') { // line comment: must assume well formed, so skip to end of line
                        while (idx < text.length() && text.charAt( idx) != '\n') {
                            idx++;
                        }
                    }
                    // continue skips the operator update, so '/' keeps the flag set by the
                    // character before it, and "a /" counts as complete.
                    continue;
                case '+':
                case '-':
                    if ((idx + 1) < text.length() && text.charAt( idx + 1) == c) { // ++ or --: skip the whole thing
                        idx++;
                        continue;
                    }
                    break;
                case '\\':
                    if ((idx + 1) < text.length() && text.charAt( idx + 1) == '/') { // escaped forward slash
                        idx++;
                    }
                    break;
                case ']':
                    if (squareBracketCount <= 0) {
                        return true;
                    }
                    squareBracketCount--;
                    break;
                case '(':
                    smoothBracketCount++;
                    break;
                case ')':
                    if (smoothBracketCount <= 0) {
                        return true;
                    }
                    smoothBracketCount--;
                    break;
                case '[':
                    squareBracketCount++;
                    break;
                default:
                    break;
            }
            if (idx >= text.length()) {
                operatorCount = 0;
                break;
            }

            // Operators set the flag, other non-blank characters clear it, and whitespace keeps
            // it, so "a +\n" is incomplete and "a + b" is complete.
            if (isOperatorChar( text.charAt( idx))) {
                operatorCount = 1;
            }
            else if (!Character.isWhitespace( text.charAt( idx))) {
                operatorCount = 0;
            }
        }
        final boolean result = curlyBraceCount == 0 && squareBracketCount == 0 && smoothBracketCount == 0 && operatorCount == 0;
        return result;
    }
}
