/*
 * ANTLR parse-tree node with no child accessors; enterRule and exitRule forward to GrammarListener
 * only when the walker's listener implements it, and any other listener skips this node.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Parse-tree node for an empty statement: ';'. Rule index 10.
 */
public class AssignmentContext extends ParserRuleContext {
	public AssignmentContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	/**
	 * Index 10 names this rule to the ANTLR runtime.
	 */
	@Override public int getRuleIndex() { return 10; }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterAssignmentContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitAssignmentContext(this);
	}
}
