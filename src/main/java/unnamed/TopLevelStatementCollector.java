/*
 * Listener that appends each ItemContext entered at nesting depth 1 to the caller's list, so
 * statements nested inside other statements are skipped.
 */
package unnamed;

import java.util.List;

/**
 * Collects only the outermost statements of a parse tree.
 */
final class TopLevelStatementCollector extends NoOpGrammarListener {
	
	private int depth = 0;

	final List topLevelNodes;

	TopLevelStatementCollector(final List topLevelNodes) {
		this.topLevelNodes = topLevelNodes;
	}

	@Override
	public void enterItemContext(ItemContext ctx) {
		++depth;
		if (depth == 1) {
			topLevelNodes.add(ctx);
		}
	}

	@Override
	public void exitItemContext(ItemContext ctx) {
		--depth;
	}
}
