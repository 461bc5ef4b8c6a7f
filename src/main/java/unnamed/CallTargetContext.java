/*
 * Labeled alternative node that iterationStatement swaps in for the generic loop context when 'for
 * (' is followed by no 'var' and no for-in.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Loop alternative for a for loop: 'for' '(' expressions? ';' expressions? ';' expressions? ')' statement.
 */
public class CallTargetContext extends ParentRuleContext {
	public CallTargetContext(ParentRuleContext ctx) { copyFrom(ctx); }
	@Override
	public void enterRule(ParseTreeListener listener) {
		// Listeners of any other type get no callback from this node.
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterCallTargetContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitCallTargetContext(this);
	}
}
