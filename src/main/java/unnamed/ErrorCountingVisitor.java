/*
 * Parse-tree listener that counts entered item contexts and error nodes into slot 0 of the two
 * one-element arrays the caller supplies, so the caller can read both totals after the walk.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ErrorNode;

class ErrorCountingVisitor extends NoOpGrammarListener {
    final ScriptEditor owner;
    final int[] visitCounter;
    final int[] errorCounter;

    ErrorCountingVisitor(ScriptEditor ref, int[] visitCounter, int[] errorCounter) {
        owner = ref;
        this.visitCounter = visitCounter;
        this.errorCounter = errorCounter;
    }

    @Override
    public void enterItemContext(ItemContext i) {
        visitCounter[0]++;
    }

    @Override
    public void visitErrorNode(ErrorNode errorNode) {
        errorCounter[0]++;
    }
}
