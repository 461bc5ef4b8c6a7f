/*
 * Labeled-alternative node built from a generic BaseContext by copyFromContext. On enter and exit
 * it passes itself to GrammarListener's ExistsContext callbacks.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Expression alternative for a delete expression: 'delete' operand.
 */
public class ExistsContext extends BaseContext {
	public ExistsContext(BaseContext ctx) { copyFromContext(ctx); }
	@Override
	public void enterRule(ParseTreeListener listener) {
		// A plain ParseTreeListener of any other type is skipped.
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterExistsContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitExistsContext(this);
	}
}
