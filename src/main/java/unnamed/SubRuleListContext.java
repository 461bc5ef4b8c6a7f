/*
 * Parse tree node, created by the parser from a parent and an invoking state, that holds a list of
 * BaseContext subrules. It reports entry and exit only to GrammarListener listeners.
 */
package unnamed;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

public class SubRuleListContext extends ParserRuleContext {
    
    public List<BaseContext >getSubRules() {
        return getRuleContexts(BaseContext.class);
    }

    /**
     * Counts only BaseContext children, so i = 0 is the first such child even when tokens precede
     * it. The result is null when i is out of range.
     */
    public BaseContext getSubRule(int i) {
        return getRuleContext(BaseContext.class,i);
    }

    public SubRuleListContext (ParserRuleContext parent, int invokingState) 
    {
        super(parent, invokingState);
        
    }
    
    /**
     * Fixed rule index that ANTLR uses to look up this rule's name. It must match the parser's
     * rule table.
     */
    public @Override
    int getRuleIndex() { return 41; }
    
    @Override
    public void enterRule(ParseTreeListener listener) {
        if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterSubRuleListContext(this);
    }
    
    @Override
    public void exitRule(ParseTreeListener listener) {
        if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitSubRuleListContext(this);
    }
    
}
