/*
 * Parse-tree node holding a single terminal token of type 98, read through getStringToken, which
 * returns null when that token is absent. The node reports a fixed rule index and notifies a
 * GrammarListener on entry and exit.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.TerminalNode;

public class LiteralContext extends ParserRuleContext {
	public TerminalNode getStringToken() { return getToken(98, 0); }
	public LiteralContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	@Override public int getRuleIndex() { return 52; }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterLiteralContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitLiteralContext(this);
	}
}
