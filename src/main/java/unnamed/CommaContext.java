/*
 * Parse node for rule 39 whose only accessor returns its first child token of type 98, or null
 * when it is missing. enterRule and exitRule forward to GrammarListener callbacks and ignore other
 * listener types.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.TerminalNode;

public class CommaContext extends ParserRuleContext {
	
	public TerminalNode getCommaToken(){
		return getToken(98, 0);
	}

	public CommaContext(ParserRuleContext parent, int invokingStateNumber) {
		super(parent, invokingStateNumber);
	}
	@Override public int getRuleIndex() { return 39; }

	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterCommaContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitCommaContext(this);
	}
}
