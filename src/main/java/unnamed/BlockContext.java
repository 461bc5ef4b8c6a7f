/*
 * Labeled alternative of ParentRuleContext, built by copying an existing context; walker enter and
 * exit events reach it only through a GrammarListener.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Loop alternative for a do-while loop: 'do' statement 'while' '(' expressions ')'.
 */
public class BlockContext extends ParentRuleContext {
	public BlockContext(ParentRuleContext ctx) { copyFrom(ctx); }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterBlockContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitBlockContext(this);
	}
}
