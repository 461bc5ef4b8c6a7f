/*
 * Alternative-specific parse node: it copies the state of the BaseContext it replaces, and in a
 * tree walk it notifies only a GrammarListener, on entry and on exit.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Expression alternative for a new expression: 'new' operand arguments?.
 */
public class SubscriptContext extends BaseContext {
	public SubscriptContext(BaseContext ctx) { copyFromContext(ctx); }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterSubscriptContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitSubscriptContext(this);
	}
}
