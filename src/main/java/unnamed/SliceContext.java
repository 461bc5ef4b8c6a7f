/*
 * Takes the place of a BaseContext in the parse tree by copying its state, and reports being
 * entered and exited to a GrammarListener.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Expression alternative for a pre-decrement: '--' operand.
 */
public class SliceContext extends BaseContext {
	public SliceContext(BaseContext ctx) { copyFromContext(ctx); }
	@Override
	public void enterRule(ParseTreeListener listener) {
		// Listeners that are not GrammarListeners are skipped without a call.
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterSliceContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitSliceContext(this);
	}
}
