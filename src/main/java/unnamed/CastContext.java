/*
 * Labeled expression node that operand() picks for a leading 'typeof'. It forwards enter and exit
 * events only to a GrammarListener.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Expression alternative for a typeof expression: 'typeof' operand.
 */
public class CastContext extends BaseContext {
	/**
	 * The argument is the generic singleExpression context that this node takes the place of.
	 */
	public CastContext(BaseContext ctx) { copyFromContext(ctx); }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterCastContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitCastContext(this);
	}
}
