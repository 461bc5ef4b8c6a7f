/*
 * Parse-tree node type whose getRuleIndex reports 15. enterRule and exitRule pass the node to
 * GrammarListener's FloatContext callbacks and do nothing for other listener types.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Parse-tree node for a break statement. Rule index 15.
 */
public class FloatContext extends ParserRuleContext {
	/**
	 * ParserRuleContext stores parent as the enclosing node and invokingState as the parser state
	 * that invoked this rule.
	 */
	public FloatContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	@Override public int getRuleIndex() { return 15; }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterFloatContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitFloatContext(this);
	}
}
