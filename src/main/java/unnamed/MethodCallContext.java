package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Expression alternative for a member access by name: target '.' name, as in db.users or
 * db.users.find. getFirstChild is the target, getKeyName the name after the dot.
 */
public class MethodCallContext extends BaseContext {
	public BaseContext getFirstChild() {
		return getRuleContext(BaseContext.class,0);
	}
	public KeyNameContext getKeyName() {
		return getRuleContext(KeyNameContext.class,0);
	}
	public MethodCallContext(BaseContext ctx) { copyFromContext(ctx); }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterMethodCallContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitMethodCallContext(this);
	}
}
