/*
 * Parse tree node created by the parser from a parent and an invoking state. It exposes a
 * LeftPartContext child and a RightPartContext child and reports entry and exit only to
 * GrammarListener listeners.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

public class PairRuleContext extends ParserRuleContext {
    
    /**
     * Returns the first LeftPartContext child, or null when the tree has none. getRight works the
     * same way for RightPartContext.
     */
    public LeftPartContext getLeft() {
        return getRuleContext(LeftPartContext.class,0);
    }

    public RightPartContext getRight() {
        return getRuleContext(RightPartContext.class,0);
    }

    /**
     * Unlike the BaseContext alternatives, which copy an existing context, this uses the standard
     * ANTLR rule-context constructor, which takes the parent and the parser state that invoked the
     * rule.
     */
    public PairRuleContext (ParserRuleContext parent, int invokingState) 
    {
        super(parent, invokingState);
        
    }
    
    public @Override
    int getRuleIndex() { return 32; }
    
    @Override
    public void enterRule(ParseTreeListener listener) {
        if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterPairRuleContext(this);
    }
    
    @Override
    public void exitRule(ParseTreeListener listener) {
        if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitPairRuleContext(this);
    }
    
}
