/*
 * Labelled-alternative parse node: it takes over a BaseContext's state when built, and in a tree
 * walk it passes its entry and exit to a GrammarListener.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Expression alternative for a shift: a ('<<' | '>>' | '>>>') b.
 */
public class ShiftContext extends BaseContext {
	public ShiftContext(BaseContext ctx) { copyFromContext(ctx); }
	@Override
	public void enterRule(ParseTreeListener listener) {
		// Listeners of any other type get no call.
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterShiftContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitShiftContext(this);
	}
}
