package unnamed;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Parse-tree node for an expression sequence: expressions separated by commas. Its sub-rules are the
 * expressions, in source order. Rule index 42.
 */
public class ArgumentList extends ParserRuleContext {
	public List<BaseContext> getSubRules() {
		return getRuleContexts(BaseContext.class);
	}
	/**
	 * Returns null when i is past the last expression.
	 */
	public BaseContext getSubRule(int i) {
		return getRuleContext(BaseContext.class,i);
	}
	public ArgumentList(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	@Override public int getRuleIndex() { return 42; }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterArgumentList(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitArgumentList(this);
	}
}
