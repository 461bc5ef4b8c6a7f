/*
 * Parse tree node, created by the parser from a parent and an invoking state, that wraps a single
 * SubRuleListContext. It dispatches enter and exit only to GrammarListener listeners.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

public class WrapperRuleContext extends ParserRuleContext {
    
    /**
     * Returns the first SubRuleListContext child, or null if the tree has none, for example when
     * the rule did not complete.
     */
    public SubRuleListContext getInnerRule() {
        return getRuleContext(SubRuleListContext.class,0);
    }

    public WrapperRuleContext (ParserRuleContext parent, int invokingState) 
    {
        super(parent, invokingState);
        
    }
    
    /**
     * Fixed rule index that ANTLR uses to find this rule's name. It must stay in step with the
     * parser's rule table.
     */
    public @Override
    int getRuleIndex() { return 40; }
    
    @Override
    public void enterRule(ParseTreeListener listener) {
        if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterWrapperRuleContext(this);
    }
    
    @Override
    public void exitRule(ParseTreeListener listener) {
        if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitWrapperRuleContext(this);
    }
    
}
