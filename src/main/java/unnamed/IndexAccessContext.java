package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Expression alternative for a member access by index: target '[' expressions ']', as in db['users'].
 */
public class IndexAccessContext extends BaseContext {
	public BaseContext getFirstChild() {
		return getRuleContext(BaseContext.class,0);
	}
	public ArgumentList getArgumentList() {
		return getRuleContext(ArgumentList.class,0);
	}
	public IndexAccessContext(BaseContext ctx) { copyFromContext(ctx); }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterIndexAccessContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitIndexAccessContext(this);
	}
}
