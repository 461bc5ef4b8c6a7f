/*
 * Labelled parse-tree alternative that takes its state from a generic ParentRuleContext through
 * copyFrom and exposes its children by type. These are terminal tokens of types 69, 63 and 80,
 * plus the first SelectorContext, ArgumentList and ExprContext child. Each accessor returns null
 * when that child is absent, and listener events go only to GrammarListener instances.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.TerminalNode;

public class SelectorExpressionContext extends ParentRuleContext {
    public TerminalNode getOpenToken() {
        return this.getToken(69, 0);
    }

    public TerminalNode getCloseToken() {
        return this.getToken(63, 0);
    }

    public SelectorContext getSelector() {
        return (SelectorContext) this.getRuleContext(SelectorContext.class, 0);
    }

    public TerminalNode getCommaToken() {
        return this.getToken(80, 0);
    }

    public ArgumentList getArgumentList() {
        return (ArgumentList) this.getRuleContext(ArgumentList.class, 0);
    }

    public ExprContext getExpression() {
        return (ExprContext) this.getRuleContext(ExprContext.class, 0);
    }

    public SelectorExpressionContext(ParentRuleContext ctx) {
        copyFrom(ctx);
    }

    public void enterRule(ParseTreeListener listener) {
        if (listener instanceof GrammarListener) {
            ((GrammarListener) listener).enterSelectorExpressionContext(this);
        }

    }

    public void exitRule(ParseTreeListener listener) {
        if (listener instanceof GrammarListener) {
            ((GrammarListener) listener).exitSelectorExpressionContext(this);
        }

    }
}
