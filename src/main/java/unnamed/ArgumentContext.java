/*
 * Parse-tree node for grammar rule index 31 that exposes its first ItemListContext child, or null
 * when there is none. It forwards listener enter and exit events only to GrammarListener instances
 * and skips any other listener.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

public class ArgumentContext extends ParserRuleContext {
    public ItemListContext getArgument() {
        return (ItemListContext) this.getRuleContext(ItemListContext.class, 0);
    }

    public ArgumentContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }

    public int getRuleIndex() {
        return 31;
    }

    public void enterRule(ParseTreeListener listener) {
        if (listener instanceof GrammarListener) {
            ((GrammarListener) listener).enterArgumentContext(this);
        }

    }

    public void exitRule(ParseTreeListener listener) {
        if (listener instanceof GrammarListener) {
            ((GrammarListener) listener).exitArgumentContext(this);
        }

    }
}
