/*
 * Parse tree node for an alternative whose children are any number of BaseContext subrules. It is
 * built from an existing BaseContext through copyFromContext, and it reports entry and exit only
 * to listeners that implement GrammarListener.
 */
package unnamed;

import java.util.List;

import org.antlr.v4.runtime.tree.ParseTreeListener;

public class ChildListRuleContext extends BaseContext {
    
    /**
     * Returns every BaseContext child in tree order. ANTLR returns an empty list, not null, when
     * there are none.
     */
    public List<BaseContext >getSubRules() {
        return getRuleContexts(BaseContext.class);
    }

    public BaseContext getSubRule(int i) {
        return getRuleContext(BaseContext.class,i);
    }

    public ChildListRuleContext (BaseContext ctx) {
        copyFromContext(ctx);
        
    }
    
    @Override
    public void enterRule(ParseTreeListener listener) {
        if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterChildListRuleContext(this);
    }
    
    @Override
    public void exitRule(ParseTreeListener listener) {
        if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitChildListRuleContext(this);
    }
    
}
