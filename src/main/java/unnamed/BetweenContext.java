/*
 * Labeled alternative of BaseContext that takes over an existing context's state on construction
 * and forwards walker enter and exit events to GrammarListener only.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Expression alternative for a post-decrement: operand '--'.
 */
public class BetweenContext extends BaseContext {
	public BetweenContext(BaseContext ctx) { copyFromContext(ctx); }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterBetweenContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitBetweenContext(this);
	}
}
