package unnamed;

import java.util.List;

import org.antlr.v4.runtime.tree.ErrorNode;

class ErrorCollectingVisitor extends NoOpGrammarListener {
    final ScriptEditor owner;
    final List errors;

    ErrorCollectingVisitor(ScriptEditor ref, List errors) {
        owner = ref;
        this.errors = errors;
    }

    /**
     * Adds one message per error node to the caller's list, e.g. "Error at line 3, position 7:
     * }.".
     */
    @Override
    public void visitErrorNode(ErrorNode errorNode) {
        StringBuilder buf = new StringBuilder();
        buf.append("Error at line ").append(errorNode.getSymbol().getLine()).append(", ");
        buf.append("position ").append(errorNode.getSymbol().getCharPositionInLine()).append(": ");
        buf.append(errorNode.getText()).append(".");
        errors.add(buf.toString());
    }
}
