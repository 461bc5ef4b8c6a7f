/*
 * Parse tree node with no typed child accessors, created from a parent and an invoking state. It
 * dispatches enter and exit only to GrammarListener listeners, and other listeners get nothing
 * here.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

public class EmptyRuleContext extends ParserRuleContext {
    
    

    public EmptyRuleContext (ParserRuleContext parent, int invokingState) 
    {
        super(parent, invokingState);
        
    }
    
    /**
     * ANTLR uses the rule index to look up the rule's name, for example when printing a tree, so
     * this value must match the parser's rule table.
     */
    public @Override
    int getRuleIndex() { return 44; }
    
    @Override
    public void enterRule(ParseTreeListener listener) {
        if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterEmptyRuleContext(this);
    }
    
    @Override
    public void exitRule(ParseTreeListener listener) {
        if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitEmptyRuleContext(this);
    }
    
}
