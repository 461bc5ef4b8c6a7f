/*
 * Rule-level parse node attached to a parent context; a tree walk hands its entry and exit to a
 * GrammarListener and nothing to other listeners.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Parse-tree node for a labelled statement: identifier ':' statement. Rule index 23.
 */
public class StatementContext extends ParserRuleContext {
	public StatementContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	/**
	 * ANTLR looks up the rule's name by this index, so it must match the parser's rule numbering.
	 */
	@Override public int getRuleIndex() { return 23; }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterStatementContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitStatementContext(this);
	}
}
