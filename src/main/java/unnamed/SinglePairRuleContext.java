/*
 * Parse tree node for an alternative with a single PairRuleContext child. It is built from an
 * existing BaseContext through copyFromContext and reports entry and exit only to GrammarListener
 * listeners.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

public class SinglePairRuleContext extends BaseContext {
    
    
    /**
     * Returns null when no PairRuleContext child is present.
     */
    public PairRuleContext getPairRule() {
        return getRuleContext(PairRuleContext.class,0);
    }

    public SinglePairRuleContext (BaseContext ctx) {
        copyFromContext(ctx);
        
    }
    
    @Override
    public void enterRule(ParseTreeListener listener) {
        if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterSinglePairRuleContext(this);
    }
    
    @Override
    public void exitRule(ParseTreeListener listener) {
        if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitSinglePairRuleContext(this);
    }
    
}
