/*
 * Parse node for rule 38 grouping a KeyNameContext child, a token of type 99 and a KeywordContext
 * child. Each accessor returns the first match, or null when it is absent. Enter and exit events
 * are forwarded to GrammarListener and dropped for other listeners.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.TerminalNode;

public class PairContext extends ParserRuleContext {
	
	public KeyNameContext getKeyName(){
		return getRuleContext(KeyNameContext.class,0);
	}

	public TerminalNode getColonToken(){
		return getToken(99, 0);
	}

	public KeywordContext getValueHolder(){
		return (KeywordContext)getRuleContext(KeywordContext.class,0);
	}

	public PairContext(ParserRuleContext parent, int invokingStateNumber) {
		super(parent, invokingStateNumber);
	}
	@Override public int getRuleIndex() { return 38; }

	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterPairContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitPairContext(this);
	}
}
