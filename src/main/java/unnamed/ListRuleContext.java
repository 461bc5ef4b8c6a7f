/*
 * Parse tree node whose children are a list of BaseContext subrules. It is built from an existing
 * BaseContext through copyFromContext and reports entry and exit only to GrammarListener
 * listeners.
 */
package unnamed;

import java.util.List;

import org.antlr.v4.runtime.tree.ParseTreeListener;

public class ListRuleContext extends BaseContext {
    
    public List<BaseContext >getSubRules() {
        return getRuleContexts(BaseContext.class);
    }

    /**
     * Returns the i-th BaseContext child, counting only children of that type. ANTLR returns null
     * when i is negative or past the last match.
     */
    public BaseContext getSubRule(int i) {
        return getRuleContext(BaseContext.class,i);
    }

    public ListRuleContext (BaseContext ctx) {
        copyFromContext(ctx);
        
    }
    
    @Override
    public void enterRule(ParseTreeListener listener) {
        if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterListRuleContext(this);
    }
    
    @Override
    public void exitRule(ParseTreeListener listener) {
        if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitListRuleContext(this);
    }
    
}
