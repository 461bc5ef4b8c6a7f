package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.TerminalNode;
import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Parse-tree node for an identifier name: an identifier or a reserved word, as after a dot or as an object
 * key. getIdentifier returns null for a reserved word. Rule index 47.
 */
public class KeyNameContext extends ParserRuleContext {
	public TerminalNode getIdentifier() { return getToken(98, 0); }
	public KeyNameContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	@Override public int getRuleIndex() { return 47; }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterKeyNameContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitKeyNameContext(this);
	}
}
