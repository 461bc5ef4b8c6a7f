package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Expression alternative for a bitwise not: '~' operand.
 */
public class LikeContext extends BaseContext {
	public LikeContext(BaseContext ctx) { copyFromContext(ctx); }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterLikeContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitLikeContext(this);
	}
}
