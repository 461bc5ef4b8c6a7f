/*
 * Parse-tree node that pairs an ExprContext child with a TypeContext child. They are read through
 * getExprContext and getNameContext, and each returns null when that child is absent. Entry and
 * exit are reported to a GrammarListener.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

public class ItemContext extends ParserRuleContext {
	public ExprContext getExprContext() {
		return getRuleContext(ExprContext.class,0);
	}
	public TypeContext getNameContext() {
		return getRuleContext(TypeContext.class,0);
	}
	public ItemContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	@Override public int getRuleIndex() { return 2; }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterItemContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitItemContext(this);
	}
}
