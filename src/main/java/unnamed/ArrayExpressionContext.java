/*
 * Labelled parse-tree alternative that takes its state from a generic ParentRuleContext through
 * copyFrom. It offers typed lookups of its children: terminal tokens of types 69 and 63, a
 * ParameterListContext, an ExprContext and any number of ArgumentList children. Each single lookup
 * returns null when that child is absent, and listener events reach only GrammarListener
 * instances.
 */
package unnamed;

import java.util.List;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.TerminalNode;

public class ArrayExpressionContext extends ParentRuleContext {
    public TerminalNode getOpenToken() {
        return this.getToken(69, 0);
    }

    public TerminalNode getCloseToken() {
        return this.getToken(63, 0);
    }

    public ParameterListContext getParameterList() {
        return (ParameterListContext) this.getRuleContext(ParameterListContext.class, 0);
    }

    public ExprContext getExpression() {
        return (ExprContext) this.getRuleContext(ExprContext.class, 0);
    }

    /**
     * Returns every ArgumentList child in tree order; getArgumentListAt(i) picks the i-th entry of
     * the same sequence and gives null past the end.
     */
    public List getArgumentLists() {
        return this.getRuleContexts(ArgumentList.class);
    }

    public ArgumentList getArgumentListAt(int i) {
        return (ArgumentList) this.getRuleContext(ArgumentList.class, i);
    }

    public ArrayExpressionContext(ParentRuleContext ctx) {
        copyFrom(ctx);
    }

    public void enterRule(ParseTreeListener listener) {
        if (listener instanceof GrammarListener) {
            ((GrammarListener) listener).enterArrayExpressionContext(this);
        }

    }

    public void exitRule(ParseTreeListener listener) {
        if (listener instanceof GrammarListener) {
            ((GrammarListener) listener).exitArrayExpressionContext(this);
        }

    }
}
