/*
 * Plain rule node with no child accessors. Like the other context classes, it reports a fixed rule
 * index and forwards enter and exit only to a GrammarListener.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Parse-tree node for the end of input. Rule index 54.
 */
public class CloseParenContext extends ParserRuleContext {
	/**
	 * The parent and invoking state place the node in the tree when the rule is entered.
	 */
	public CloseParenContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	@Override public int getRuleIndex() { return 54; }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterCloseParenContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitCloseParenContext(this);
	}
}
