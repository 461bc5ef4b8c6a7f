/*
 * Parse tree node for an alternative pairing a BaseContext child with a WrapperRuleContext child.
 * It is built from an existing BaseContext through copyFromContext and reports entry and exit only
 * to GrammarListener listeners.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

public class WrappedRuleContext extends BaseContext {
    
    
    /**
     * Returns the first BaseContext child, or null when there is none.
     */
    public BaseContext getFirstChild() {
        return getRuleContext(BaseContext.class,0);
    }

    public WrapperRuleContext getWrapper() {
        return getRuleContext(WrapperRuleContext.class,0);
    }

    public WrappedRuleContext (BaseContext ctx) {
        copyFromContext(ctx);
        
    }
    
    @Override
    public void enterRule(ParseTreeListener listener) {
        if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterWrappedRuleContext(this);
    }
    
    @Override
    public void exitRule(ParseTreeListener listener) {
        if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitWrappedRuleContext(this);
    }
    
}
