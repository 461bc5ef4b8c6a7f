/*
 * Labeled alternative of BaseContext, built by copying an existing context; enterRule and exitRule
 * reach only listeners that implement GrammarListener.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Expression alternative for a bitwise and: a '&' b.
 */
public class BitwiseContext extends BaseContext {
	public BitwiseContext(BaseContext ctx) { copyFromContext(ctx); }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterBitwiseContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitBitwiseContext(this);
	}
}
