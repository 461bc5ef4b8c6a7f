/*
 * Rule node that statement() creates when the current token is 'throw'; it holds the keyword, the
 * thrown expression sequence and the statement end. It forwards enter and exit events only to a
 * GrammarListener.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Parse-tree node for a throw statement. Rule index 24.
 */
public class ConditionalContext extends ParserRuleContext {
	/**
	 * Built inline in statement() with the current context and state, not through a method of its
	 * own.
	 */
	public ConditionalContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	@Override public int getRuleIndex() { return 24; }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterConditionalContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitConditionalContext(this);
	}
}
