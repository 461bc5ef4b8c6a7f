/*
 * A buffered rule scanner that returns a token carrying the given text attribute for any text that
 * no rule matches.
 */
package unnamed;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.BufferedRuleBasedScanner;
import org.eclipse.jface.text.rules.Token;

class TokenScanner extends BufferedRuleBasedScanner {
	final SyntaxHighlighter owner;
	public TokenScanner(SyntaxHighlighter highlighter, TextAttribute attr) {
		this.owner = highlighter;
		setDefaultReturnToken(new Token(attr));
	}
}
