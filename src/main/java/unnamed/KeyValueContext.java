/*
 * Value alternative made by copying a generic ValueContext. getPair yields its first PairContext
 * child and getValue its first BaseContext child, each null when absent, and only GrammarListener
 * instances get enter and exit events.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

public class KeyValueContext extends ValueContext {
	
	public PairContext getPair(){
		return getRuleContext(PairContext.class,0);
	}

	public BaseContext getValue(){
		return getRuleContext(BaseContext.class,0);
	}

	public KeyValueContext(ValueContext ctx) { copyFrom(ctx); }

	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterKeyValueContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitKeyValueContext(this);
	}

}
