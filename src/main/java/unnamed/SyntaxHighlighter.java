/*
 * Source-viewer configuration that styles two partition types: the default type gets a plain
 * scanner, and SyntaxPartitionScanner's DOCUMENT type gets a code scanner for keywords, quoted
 * strings and numbers. getPresentationReconciler asks getConfiguredContentTypes for the types and
 * createScanner for one scanner per type, so overriding either method changes what is coloured.
 */
package unnamed;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.ITokenScanner;
import org.eclipse.jface.text.rules.IWordDetector;
import org.eclipse.jface.text.rules.NumberRule;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WordRule;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;

/**
 * Viewer configuration that colours shell output: documents and arrays are highlighted as code
 * (keywords, strings, numbers), the text around them stays plain.
 */
public class SyntaxHighlighter extends SourceViewerConfiguration {
    /**
     * Plain JavaScript keywords plus shell names, each matched only as a whole identifier, so "do"
     * inside "document" is not marked.
     */
    private static final String[] KEYWORDS = { "break", "case", "catch", "continue", "default", "delete", "do",
            "else", "false", "finally", "for", "function", "if", "in", "instanceof", "new", "null", "return",
            "switch", "this", "throw", "true", "try", "typeof", "undefined", "var", "void", "while", "with",
            "db", "rs", "sh", "use", "show", "ObjectId", "ISODate", "NumberLong", "NumberInt", "NumberDecimal",
            "BinData", "UUID", "Timestamp", "DBRef", "MinKey", "MaxKey" };

    @Override
    public String[] getConfiguredContentTypes(ISourceViewer sourceViewer) {
        return new String[] { IDocument.DEFAULT_CONTENT_TYPE, SyntaxPartitionScanner.DOCUMENT };
    }

    @Override
    public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {
        PresentationReconciler reconciler = new PresentationReconciler();
        for (String contentType : getConfiguredContentTypes(sourceViewer)) {
            // One object serves as both damager and repairer, so the region it marks as damaged is
            // the one it recolours with this scanner.
            DefaultDamagerRepairer damagerRepairer = new DefaultDamagerRepairer(createScanner(contentType));
            reconciler.setDamager(damagerRepairer, contentType);
            reconciler.setRepairer(damagerRepairer, contentType);
        }
        return reconciler;
    }

    protected ITokenScanner createScanner(String contentType) {
        // With the two configured types, DOCUMENT reaches the code scanner and the default type
        // falls through to the last return; the COMMENT and STRING branches test
        // TextPartitionScanner's type names.
        if (TextPartitionScanner.COMMENT.equals(contentType)) {
            return new TokenScanner(this, new TextAttribute(ColorCache.getColor(new RGB(63, 127, 95))));
        } else if (TextPartitionScanner.STRING.equals(contentType)) {
            return new TokenScanner(this, new TextAttribute(ColorCache.getColor(new RGB(42, 0, 255))));
        } else if (SyntaxPartitionScanner.DOCUMENT.equals(contentType)) {
            return createCodeScanner();
        }
        // A null foreground leaves the widget's own text colour.
        return new TokenScanner(this, new TextAttribute(null));
    }

    /**
     * Keywords and shell names, string literals and numbers.
     */
    protected ITokenScanner createCodeScanner() {
        // Keywords get a colour and bold style; the other tokens change colour only.
        Token keyword = new Token(new TextAttribute(ColorCache.getColor(new RGB(127, 0, 85)), null, SWT.BOLD));
        // Same RGB as the STRING partition above, so quoted text looks alike in both.
        Token string = new Token(new TextAttribute(ColorCache.getColor(new RGB(42, 0, 255))));
        Token number = new Token(new TextAttribute(ColorCache.getColor(new RGB(125, 125, 125))));
        // Identifier rules decide where a word ends, so '$' counts as a letter: in { $sum: 1 } the
        // word read is "$sum", which is not in the list, and unlisted words return UNDEFINED and
        // keep the default style.
        WordRule words = new WordRule(new IWordDetector() {
            @Override
            public boolean isWordStart(char c) {
                return Character.isJavaIdentifierStart(c);
            }

            @Override
            public boolean isWordPart(char c) {
                return Character.isJavaIdentifierPart(c);
            }
        }, Token.UNDEFINED);
        for (String word : KEYWORDS) {
            words.addWord(word, keyword);
        }
        RuleBasedScanner scanner = new RuleBasedScanner();
        // Rules are tried in this order at each position, so quoted text is claimed first: 'case'
        // in quotes stays string-coloured, and a backslash escapes the closing quote.
        scanner.setRules(new IRule[] { new SingleLineRule("\"", "\"", string, '\\'),
                new SingleLineRule("'", "'", string, '\\'), words, new NumberRule(number) });
        return scanner;
    }
}
