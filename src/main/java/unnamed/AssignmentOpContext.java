/*
 * ANTLR parse-tree node without child accessors whose enterRule and exitRule hand it to
 * GrammarListener; a listener of another type receives nothing for it.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Parse-tree node for a try statement with its catch and/or finally part. Rule index 25.
 */
public class AssignmentOpContext extends ParserRuleContext {
	public AssignmentOpContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	/**
	 * Index 25 is the rule number the ANTLR runtime uses to identify this node's rule.
	 */
	@Override public int getRuleIndex() { return 25; }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterAssignmentOpContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitAssignmentOpContext(this);
	}
}
