/*
 * Marks comments and quoted strings as partitions whose type names SyntaxHighlighter.createScanner
 * checks for.
 */
package unnamed;

import org.eclipse.jface.text.rules.EndOfLineRule;
import org.eclipse.jface.text.rules.IPredicateRule;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.RuleBasedPartitionScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;

/**
 * Splits script text into comments, string literals and code (the default partition).
 */
public class TextPartitionScanner extends RuleBasedPartitionScanner {
    public static final String COMMENT = "__js_comment";
    public static final String STRING = "__js_string";
    public static final String[] PARTITION_TYPES = { COMMENT, STRING };

    public TextPartitionScanner() {
        Token comment = new Token(COMMENT);
        Token string = new Token(STRING);
        setPredicateRules(new IPredicateRule[] {
                new EndOfLineRule("//", comment),
                new MultiLineRule("/*", "*/", comment, (char) 0, true),
                new SingleLineRule("\"", "\"", string, '\\'),
                new SingleLineRule("'", "'", string, '\\') });
    }
}
