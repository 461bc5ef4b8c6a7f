/*
 * Parse node for one parser rule, linked to its parent context at construction, that forwards
 * enter and exit events to a GrammarListener during a tree walk.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Parse-tree node for a function declaration: 'function' name '(' parameters ')' '{' body '}'. Rule index 29.
 */
public class TypeContext extends ParserRuleContext {
	/**
	 * In ANTLR an invokingState of -1 marks a root context.
	 */
	public TypeContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	@Override public int getRuleIndex() { return 29; }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterTypeContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitTypeContext(this);
	}
}
