/*
 * Parse-tree node for a list of items. getItems returns every ItemContext child in parse order,
 * and getItem(i) returns the i-th one or null when i is out of range. GrammarListener instances
 * are notified on entry and exit.
 */
package unnamed;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

public class ItemListContext extends ParserRuleContext {
	public List<ItemContext> getItems() {
		return getRuleContexts(ItemContext.class);
	}
	public ItemContext getItem(int i) {
		return getRuleContext(ItemContext.class,i);
	}
	public ItemListContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	@Override public int getRuleIndex() { return 1; }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterItemListContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitItemListContext(this);
	}
}
