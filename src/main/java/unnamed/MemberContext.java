package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Loop alternative for a for-in loop: 'for' '(' target 'in' expressions ')' statement.
 */
public class MemberContext extends ParentRuleContext {
	public MemberContext(ParentRuleContext ctx) { copyFrom(ctx); }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterMemberContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitMemberContext(this);
	}
}
