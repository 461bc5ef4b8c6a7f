/*
 * Parse-tree node for grammar rule index 30 whose only typed accessors read terminal children of
 * token type 98. They return either all of them in source order or the i-th one, which is null
 * past the end. Listener events reach only GrammarListener instances.
 */
package unnamed;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.TerminalNode;

public class ListLiteralContext extends ParserRuleContext {
    public List getAllTokens() {
        return this.getTokens(98);
    }

    public TerminalNode getTokenAt(int i) {
        return this.getToken(98, i);
    }

    public ListLiteralContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }

    public int getRuleIndex() {
        return 30;
    }

    public void enterRule(ParseTreeListener listener) {
        if (listener instanceof GrammarListener) {
            ((GrammarListener) listener).enterListLiteralContext(this);
        }

    }

    public void exitRule(ParseTreeListener listener) {
        if (listener instanceof GrammarListener) {
            ((GrammarListener) listener).exitListLiteralContext(this);
        }

    }
}
