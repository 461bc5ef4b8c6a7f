/*
 * Parse tree node for an alternative with a BaseContext child, an EmptyRuleContext child and an
 * ArgumentList child. It is built from an existing BaseContext through copyFromContext and reports
 * entry and exit only to GrammarListener listeners.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

public class TailedRuleContext extends BaseContext {
    
    
    public BaseContext getFirstChild() {
        return getRuleContext(BaseContext.class,0);
    }

    /**
     * Returns the first EmptyRuleContext child, or null if there is none. The accessor does not
     * show where that child sits among its siblings.
     */
    public EmptyRuleContext getMiddle() {
        return getRuleContext(EmptyRuleContext.class,0);
    }

    public ArgumentList getTail() {
        return getRuleContext(ArgumentList.class,0);
    }

    public TailedRuleContext (BaseContext ctx) {
        copyFromContext(ctx);
        
    }
    
    @Override
    public void enterRule(ParseTreeListener listener) {
        if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterTailedRuleContext(this);
    }
    
    @Override
    public void exitRule(ParseTreeListener listener) {
        if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitTailedRuleContext(this);
    }
    
}
