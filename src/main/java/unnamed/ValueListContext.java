/*
 * Node for rule 36 listing value children. getValues returns every ValueContext child in order,
 * subclass alternatives included, and getValueAt(i) returns the i-th one, or null when out of
 * range. Enter and exit events go only to GrammarListener.
 */
package unnamed;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

public class ValueListContext extends ParserRuleContext {
	
	public List getValues() {
		return getRuleContexts(ValueContext.class);
	}
	
	public ValueContext getValueAt(int i) {
		return (ValueContext)getRuleContext(ValueContext.class,i);
	}

	public ValueListContext(ParserRuleContext parent, int invokingStateNumber) {
		super(parent, invokingStateNumber);
	}
	@Override public int getRuleIndex() { return 36; }

	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterValueListContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitValueListContext(this);
	}
}
