package unnamed;

import org.eclipse.jface.text.rules.IPredicateRule;
import org.eclipse.jface.text.rules.Token;

/**
 * Splits shell output into documents and arrays (with whatever they nest) and plain text (the
 * default partition).
 */
public class SyntaxPartitionScanner extends LineScanner {
    public static final String DOCUMENT = "__shell_document";
    public static final String[] PARTITION_TYPES = { DOCUMENT };

    public SyntaxPartitionScanner() {
        Token document = new Token(DOCUMENT);
        setPredicateRules(new IPredicateRule[] {
                new NestedMultiLineRule("{", "}", document, '\\', true),
                new NestedMultiLineRule("[", "]", document, '\\', true) });
    }
}
