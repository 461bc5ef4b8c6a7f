/*
 * Typed parse-tree node with rule index 8. A tree walk calls enterSelectorContext and
 * exitSelectorContext on a GrammarListener and gives listeners of any other type no callback.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Parse-tree node for one var declaration: an identifier with an optional initialiser. Rule index 8.
 */
public class SelectorContext extends ParserRuleContext {
	public SelectorContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	/**
	 * The fixed index selects this rule's entry in the parser's rule names.
	 */
	@Override public int getRuleIndex() { return 8; }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterSelectorContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitSelectorContext(this);
	}
}
