/*
 * Parse-tree node holding a LeftOperandContext child (getBound), a GroupContext child (getExpr)
 * and two terminal tokens of types 51 and 52, read by getStartToken and getEndToken. Each getter
 * returns null when its part is absent, and a GrammarListener is notified on entry and exit.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.TerminalNode;

public class RangeContext extends ParserRuleContext {
	public LeftOperandContext getBound() {
		return getRuleContext(LeftOperandContext.class,0);
	}
	public GroupContext getExpr() {
		return getRuleContext(GroupContext.class,0);
	}
	public TerminalNode getStartToken() { return getToken(51, 0); }
	public TerminalNode getEndToken() { return getToken(52, 0); }
	public RangeContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	@Override public int getRuleIndex() { return 48; }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterRangeContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitRangeContext(this);
	}
}
