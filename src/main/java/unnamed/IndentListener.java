/*
 * Handles the reopen button. It raises the panel's indent depth by one and moves the placeholder
 * row right by INDENT_WIDTH pixels per level. It then re-checks whether another reopen is allowed,
 * lays out again and rebuilds the query text.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;

class IndentListener extends SelectionAdapter {

	final QueryBuilderPanel panel;

	IndentListener(QueryBuilderPanel panel) {
		super();
		this.panel = panel;
	}

	public void widgetSelected(SelectionEvent e) {
		++panel.indentDepth;
		((GridLayout) panel.queryRow.getLayout()).marginLeft = panel.indentDepth * QueryBuilderPanel.INDENT_WIDTH;
		// Example: at depth 1, when the last item permits level 2, the button stays enabled for
		// one more click.
		panel.reopenOperatorButton.setEnabled(panel.indentDepth < panel.getNextIndentLevel());
		panel.onSearch();
		panel.updateQueryText();
	}

}
