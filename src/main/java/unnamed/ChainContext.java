/*
 * Rule node built by expressionStatement() around one expression sequence and its statement end.
 * It forwards enter and exit events only to a GrammarListener.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Parse-tree node for an expression statement: expression sequence, end-of-statement. Rule index 11.
 */
public class ChainContext extends ParserRuleContext {
	/**
	 * expressionSequence() builds an ArgumentList, so this returns the first such child, or null
	 * when the parse failed before one was made.
	 */
	public ArgumentList getArgumentList() {
		return getRuleContext(ArgumentList.class,0);
	}
	/**
	 * The parent is the context current when the rule starts, and the invoking state is the parser
	 * state at that moment.
	 */
	public ChainContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	@Override public int getRuleIndex() { return 11; }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterChainContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitChainContext(this);
	}
}
