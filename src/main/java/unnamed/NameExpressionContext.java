package unnamed;

import org.antlr.v4.runtime.tree.TerminalNode;
import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Expression alternative for a plain identifier used as an expression, such as db.
 */
public class NameExpressionContext extends BaseContext {
	public TerminalNode getIdentifier() { return getToken(98, 0); }
	public NameExpressionContext(BaseContext ctx) { copyFromContext(ctx); }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterNameExpressionContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitNameExpressionContext(this);
	}
}
