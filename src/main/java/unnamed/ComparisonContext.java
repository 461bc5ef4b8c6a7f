/*
 * Labeled expression node for the relational operators. It forwards enter and exit events only to
 * a GrammarListener.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Expression alternative for a relational expression: a ('<' | '>' | '<=' | '>=') b.
 */
public class ComparisonContext extends BaseContext {
	/**
	 * binary() creates it for operator precedence 18, and the expression parsed so far becomes its
	 * first child.
	 */
	public ComparisonContext(BaseContext ctx) { copyFromContext(ctx); }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterComparisonContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitComparisonContext(this);
	}
}
