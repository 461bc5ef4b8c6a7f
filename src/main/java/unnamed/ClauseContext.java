/*
 * Parse-tree node for one grammar rule. It exposes a terminal token, an ArgumentList child and a
 * ValueContext child, and it notifies a GrammarListener on entry and exit.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.TerminalNode;

public class ClauseContext extends ParserRuleContext {
	/**
	 * getToken returns the first child token of type 66, or null if the rule matched without that
	 * token.
	 */
	public TerminalNode getKeyToken() { return getToken(66, 0); }
	public ArgumentList getOptions() {
		return getRuleContext(ArgumentList.class,0);
	}
	public ValueContext getValue() {
		// Like getOptions, this returns the first child of that type, or null when the parse
		// produced none.
		return getRuleContext(ValueContext.class,0);
	}
	public ClauseContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	@Override public int getRuleIndex() { return 16; }
	@Override
	public void enterRule(ParseTreeListener listener) {
		// Listeners of any other type are passed over silently, so a generic ParseTreeListener
		// gets no callback from this node.
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterClauseContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitClauseContext(this);
	}
}
