/*
 * Parse-tree node type whose getRuleIndex reports 45. A parse-tree walker calls enterRule and
 * exitRule on it, and each passes the node to the matching GrammarListener callback.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Parse-tree node for a literal: null, true/false, string, regular expression or number. Rule index 45.
 */
public class DeclarationContext extends ParserRuleContext {
	public DeclarationContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	@Override public int getRuleIndex() { return 45; }
	@Override
	public void enterRule(ParseTreeListener listener) {
		// Other listener types get no callback from this node.
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterDeclarationContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitDeclarationContext(this);
	}
}
