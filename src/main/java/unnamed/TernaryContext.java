/*
 * Built from an existing BaseContext whose state it copies, this node reports its entry and exit
 * during a parse-tree walk to GrammarListener instances only.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Expression alternative for a conditional expression: a '?' b ':' c.
 */
public class TernaryContext extends BaseContext {
	public TernaryContext(BaseContext ctx) { copyFromContext(ctx); }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterTernaryContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitTernaryContext(this);
	}
}
