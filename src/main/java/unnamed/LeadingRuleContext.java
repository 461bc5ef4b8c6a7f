/*
 * Parse tree node for an alternative holding a BaseContext child and an ArgumentList child. It is
 * built from an existing BaseContext through copyFromContext and reports entry and exit only to
 * GrammarListener listeners.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

public class LeadingRuleContext extends BaseContext {
    
    
    /**
     * Returns the first child that is a BaseContext, or null if there is none. An ArgumentList
     * child is matched only when ArgumentList is itself a BaseContext.
     */
    public BaseContext getFirstChild() {
        return getRuleContext(BaseContext.class,0);
    }

    public ArgumentList getTail() {
        return getRuleContext(ArgumentList.class,0);
    }

    public LeadingRuleContext (BaseContext ctx) {
        copyFromContext(ctx);
        
    }
    
    @Override
    public void enterRule(ParseTreeListener listener) {
        if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterLeadingRuleContext(this);
    }
    
    @Override
    public void exitRule(ParseTreeListener listener) {
        if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitLeadingRuleContext(this);
    }
    
}
