/*
 * Labeled expression node for '|'. It forwards enter and exit events only to a GrammarListener.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Expression alternative for a bitwise or: a '|' b.
 */
public class ConcatContext extends BaseContext {
	/**
	 * binary() creates it for precedence 12, so a | b ^ c groups as a | (b ^ c), since '^' has
	 * precedence 13.
	 */
	public ConcatContext(BaseContext ctx) { copyFromContext(ctx); }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterConcatContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitConcatContext(this);
	}
}
