/*
 * Parse-tree node holding a terminal token of type 70, a ValueContext child and a
 * BooleanLiteralContext child read through getIndex. Each getter returns the first match or null,
 * and GrammarListener instances are notified on entry and exit.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.TerminalNode;

public class TermContext extends ParserRuleContext {
	public TerminalNode getOperatorToken() { return getToken(70, 0); }
	public ValueContext getValue() {
		return getRuleContext(ValueContext.class,0);
	}
	public BooleanLiteralContext getIndex() {
		return getRuleContext(BooleanLiteralContext.class,0);
	}
	public TermContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	@Override public int getRuleIndex() { return 18; }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterTermContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitTermContext(this);
	}
}
