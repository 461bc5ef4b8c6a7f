/*
 * Typed parse-tree node for one expression alternative. Walker events reach only a
 * GrammarListener, through its enterRangeOpContext and exitRangeOpContext methods.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Expression alternative for a bitwise xor: a '^' b.
 */
public class RangeOpContext extends BaseContext {
	public RangeOpContext(BaseContext ctx) { copyFromContext(ctx); }
	@Override
	public void enterRule(ParseTreeListener listener) {
		// A listener of any other type gets no callback for this node.
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterRangeOpContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitRangeOpContext(this);
	}
}
