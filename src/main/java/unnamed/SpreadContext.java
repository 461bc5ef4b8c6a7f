/*
 * Replaces a BaseContext in the tree by copying its state; during a walk, only a GrammarListener
 * receives its enter and exit callbacks, and any other listener is ignored.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Expression alternative for a void expression: 'void' operand.
 */
public class SpreadContext extends BaseContext {
	public SpreadContext(BaseContext ctx) { copyFromContext(ctx); }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterSpreadContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitSpreadContext(this);
	}
}
