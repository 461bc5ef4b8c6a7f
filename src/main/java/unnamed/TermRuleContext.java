/*
 * Parse tree node for grammar rule 17. It is built from its parent context and the parser state
 * that invoked it. It returns the first child terminal of token type 75 and the first ArgumentList
 * and ExprContext children, each null when absent. Enter and exit events go only to
 * GrammarListener instances, and other listeners are skipped.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.TerminalNode;

public class TermRuleContext extends ParserRuleContext {
	public TerminalNode getOperatorToken() {
		return getToken(75, 0);
	}
	public ArgumentList getValueContext() {
		return (ArgumentList)getRuleContext(ArgumentList.class,0);
	}
	public ExprContext getTypeContext() {
		return (ExprContext)getRuleContext(ExprContext.class,0);
	}
	public TermRuleContext(ParserRuleContext parent, int invokingStateNumber) {
		super(parent, invokingStateNumber);
	}
	@Override public int getRuleIndex() { return 17; }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterTermRuleContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitTermRuleContext(this);
	}
}
