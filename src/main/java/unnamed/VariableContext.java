/*
 * Node for one parser rule, hung under its parent context; during a walk, entering and exiting it
 * calls the matching GrammarListener methods, and other listeners get nothing.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Parse-tree node for one case clause: 'case' expressions ':' statements. Rule index 21.
 */
public class VariableContext extends ParserRuleContext {
	public VariableContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	/**
	 * The parser's rule number for this node, which ANTLR uses to find the rule's name.
	 */
	@Override public int getRuleIndex() { return 21; }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterVariableContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitVariableContext(this);
	}
}
