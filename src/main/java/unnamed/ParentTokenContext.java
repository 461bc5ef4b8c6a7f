/*
 * Parse tree node for a labelled alternative of ParentRuleContext. Its constructor copies the
 * state of the general context. It exposes a child terminal of token type 71, an ArgumentList
 * child and an ExprContext child. Enter and exit events go only to GrammarListener instances.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.TerminalNode;

public class ParentTokenContext extends ParentRuleContext {
	public TerminalNode getNameToken() {
		// Returns null when no such token is a child.
		return getToken(71, 0);
	}
	public ArgumentList getValueContext() {
		return (ArgumentList)getRuleContext(ArgumentList.class,0);
	}
	public ExprContext getTypeContext() {
		return (ExprContext)getRuleContext(ExprContext.class,0);
	}
	public ParentTokenContext(ParentRuleContext context) { copyFrom(context); }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterParentTokenContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitParentTokenContext(this);
	}
}
