/*
 * Labeled-alternative node built from a generic BaseContext by copyFromContext. It passes itself
 * to GrammarListener's DotContext callbacks when a walker enters or leaves it.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Expression alternative for a post-increment: operand '++'.
 */
public class DotContext extends BaseContext {
	public DotContext(BaseContext ctx) { copyFromContext(ctx); }
	@Override
	public void enterRule(ParseTreeListener listener) {
		// Listeners that are not GrammarListener instances get no callback.
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterDotContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitDotContext(this);
	}
}
