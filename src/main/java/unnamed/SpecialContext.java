/*
 * Parse node for one labelled alternative: the constructor copies the state of the BaseContext it
 * replaces, and a tree walk calls back a GrammarListener on entry and exit.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Expression alternative for the 'this' keyword.
 */
public class SpecialContext extends BaseContext {
	public SpecialContext(BaseContext ctx) { copyFromContext(ctx); }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterSpecialContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitSpecialContext(this);
	}
}
