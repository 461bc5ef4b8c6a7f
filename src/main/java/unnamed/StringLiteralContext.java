/*
 * Rule-level node in the parse tree, built with its parent and the state that invoked it; its
 * enter and exit events go only to a GrammarListener.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Parse-tree node for a var statement: 'var' declarations end-of-statement. Rule index 6.
 */
public class StringLiteralContext extends ParserRuleContext {
	public StringLiteralContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	/**
	 * Must agree with the parser's rule numbering, which ANTLR uses to name the node.
	 */
	@Override public int getRuleIndex() { return 6; }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterStringLiteralContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitStringLiteralContext(this);
	}
}
