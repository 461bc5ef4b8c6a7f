/*
 * Parse-tree listener that throws an unchecked RuntimeException at the first error node, which
 * ends the walk and passes the exception to whoever started it.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ErrorNode;

class ThrowingErrorVisitor extends NoOpGrammarListener {
    final ScriptEditor owner;

    ThrowingErrorVisitor(ScriptEditor ref) {
        owner = ref;
    }

    @Override
    public void visitErrorNode(ErrorNode errorNode) {
        throw new RuntimeException();
    }
}
